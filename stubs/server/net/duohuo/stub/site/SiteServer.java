package net.duohuo.stub.site;

// Stand-in for the site's server behind API.basePre (https://app.site.example/), which is not
// reachable here. A JDK HttpsServer answering the endpoints the long-post editor and the attachment
// strip call, computed from stubs/server/site-data.json and from what was posted and uploaded.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.SSLContext;

/**
 * The stand-in site server. It binds the address the name app.site.example resolves to (so the
 * JVM's -Djdk.net.hosts.file decides it), port 443, with the key of -Djavax.net.ssl.keyStore
 * (build/site-key.sh makes it).
 *
 * <p>Every answer is the envelope {"success":true|false,"msg":...} plus "data", "list" or the
 * top-level keys below. A refusal is HTTP 200 with success false and the reason in msg; an unknown
 * path is HTTP 404. Fields come from the query, a form-urlencoded body or a multipart body.
 *
 * <ul>
 * <li>API.Show.circleTypeClass (circle_id): list [{id, name}] (the circle's types), type_require
 * (int), pay_config {is_open_pay, pay_num}, user_publish_privacy {niming_config {is_open}},
 * publish_tips_text, circle_name. Unknown circle: refused.</li>
 * <li>API.Circle.allCircle: list [{circle_id, fid, title, des, group_id}].</li>
 * <li>API.Circle.circleTree: list [{group_id, name, list [circles as in allCircle]}].</li>
 * <li>API.Show.getVestList: list [{user_id, vest_id, name, head, is_self}], the user's own first
 * with vest_id "" and is_self 1. The user is the one whose token ends the User-Agent, else the
 * data's default_user.</li>
 * <li>API.Chat.followList (keyword optional, matched in the name): list [{user_id, name, head}],
 * the users the user follows.</li>
 * <li>API.Circle.uploadPicNew (multipart "file"): data {aid, url, width, height, size, uploadkey}.</li>
 * <li>API.Common.oss_video_save (multipart "file" the video, "thumb" its cover, optional): data
 * {video_aid, video_url, thumb_aid, thumb_url, width, height (the cover's), size (the video's),
 * uploadkey}.</li>
 * <li>API.Common.oss_attachment_save (multipart "file", "name" optional): data {aid, url, name,
 * file_type, size, uploadkey}.</li>
 * <li>Uploads refuse a missing or empty file (and an empty thumb). Stored files are served at the
 * url answered, https://host/files/&lt;aid&gt;.&lt;ext&gt;.</li>
 * <li>API.Show.contentTextAdd and API.Show.editTextContent (+ content_id) (title, content,
 * circle_id, type_id, vest_id, des, cover_type, pics, is_video, users): data {content_id},
 * sharedata {title, url, pic, des, type_value}, link (the post's page https://host/show/&lt;id&gt;).
 * content is the JSON array the editor builds ({type text, content} / {type img|video, list
 * [{aid|pic_aid, video_aid}]}); text that is no JSON array is kept as one text paragraph.
 * Refused: unknown content_id (edit), empty title, a title over 80 characters, no paragraph,
 * unknown circle, a type_id not of the circle, no type_id where the circle has types and
 * type_require 1, a vest_id not among the user's identities.</li>
 * <li>API.Show.editLongTextDetail (content_id): data {content_id, circle_id, circle_name, title,
 * des, type_id, cover_type, cover_arr [{aid, url}], content [{type text, content} | {type img,
 * list [{aid, url, pic_width, pic_height}]} | {type video, list [{pic_aid, pic_url, video_aid,
 * video_url, pic_width, pic_height}]}]}; urls filled from the stored aids.</li>
 * <li>API.Show.editContentDetail (content_id): data {content_id, circle_id, circle_name, title,
 * des}, list [{id, aid, name, file_type, size, price, url}] (the post's attachments; id = aid).</li>
 * </ul>
 */
public final class SiteServer {

    private static final String NAME = "net.duohuo.stub:type=SiteServer";

    private SiteServer() {
    }

    /**
     * Starts the server once per JVM. The running server is kept in the platform MBean server, so
     * a copy of this class loaded by another Robolectric sandbox finds it too.
     */
    public static void start() {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        synchronized (mbs) {
            try {
                ObjectName name = new ObjectName(NAME);
                if (mbs.isRegistered(name)) {
                    return;
                }
                final File dir = Files.createTempDirectory("site-files").toFile();
                final Site site = new Site(new File(System.getProperty("user.dir"), "stubs/server/site-data.json"), dir);
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    for (File f : dir.listFiles()) {
                        f.delete();
                    }
                    dir.delete();
                }));
                site.reset();
                final HttpsServer server = HttpsServer.create(
                        new InetSocketAddress(InetAddress.getByName("app.site.example"), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
                server.createContext("/", ex -> handle(site, ex));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "site-server");
                    t.setDaemon(true);
                    return t;
                }));
                // Started from a daemon thread, so the dispatcher thread is a daemon and never
                // keeps a test JVM alive.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                mbs.registerMBean(site, name);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in site server did not start: " + e, e);
            }
        }
    }

    /** Reloads site-data.json and drops every post, upload and logged request since. */
    public static void reset() {
        call("reset", null);
    }

    /** Fields of the latest request whose path ends with pathEnd (case ignored), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> lastParams(String pathEnd) {
        return (Map<String, String>) call("lastParams", pathEnd);
    }

    /** How many requests since the last reset had a path ending with pathEnd (case ignored). */
    public static int count(String pathEnd) {
        return (Integer) call("count", pathEnd);
    }

    /** Runs the server alone (e.g. to look at it with curl, given the -Djavax.net.ssl.keyStore of the
     * tests' argLine) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in site server on " + new File("stubs/server/site-data.json").getAbsolutePath());
        Thread.currentThread().join();
    }

    private static Object call(String op, String arg) {
        start();
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), op,
                    new Object[]{arg}, new String[]{String.class.getName()});
        } catch (Exception e) {
            throw new IllegalStateException(op + " failed: " + e, e);
        }
    }

    private static void handle(Site site, HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            SiteRequest r = new SiteRequest(ex);
            Object answer = site.answer(r);
            if (answer instanceof File) {
                type = Site.contentType(((File) answer).getName());
                body = Files.readAllBytes(((File) answer).toPath());
            } else if (answer instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else if (answer != null) {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "{\"success\":false,\"msg\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }
}
