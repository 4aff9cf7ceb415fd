/*
 * Holds the site server's state and builds its answers, with every entry point synchronized on
 * this one instance. reset reads the JSON data file, empties the files dir and rebuilds circles,
 * users, posts and attachments from it; answer needs it to have run first, since data is null
 * until then. Every request is logged as its path and params, which is what lastParams and count
 * search. answer picks a handler by the lower-cased path, and a handler returns either a
 * JSONObject with success and msg, a stored File, or an HTML page. SiteServer reaches reset,
 * lastParams and count through invoke.
 */
package net.duohuo.stub.site;

// Part of the stand-in for the site's server (see SiteServer): the stored data and the endpoints.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;

/** The site's state (data file + what was posted) and its answers; one lock for all. */
final class Site implements DynamicMBean {

    private final File dataFile;
    private final File dir;
    private JSONObject data;
    private final Map<String, JSONObject> circles = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, JSONObject> attachments = new LinkedHashMap<>();
    private final Map<String, JSONObject> posts = new LinkedHashMap<>();
    private final List<Object[]> log = new ArrayList<>();
    private int nextAid;
    private int nextPost;

    Site(File dataFile, File dir) {
        this.dataFile = dataFile;
        this.dir = dir;
    }

    synchronized void reset() {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            for (File f : dir.listFiles()) {
                f.delete();
            }
            log.clear();
            fill(circles, "circles", "circle_id");
            fill(users, "users", "user_id");
            fill(posts, "posts", "content_id");
            attachments.clear();
            for (Object o : data.getJSONArray("attachments")) {
                JSONObject a = (JSONObject) o;
                String aid = a.getString("aid");
                byte[] bytes;
                if ("pic".equals(a.getString("kind"))) {
                    BufferedImage img = new BufferedImage(a.getIntValue("width"), a.getIntValue("height"), BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics g = img.getGraphics();
                    g.setColor(Color.decode(a.getString("color")));
                    g.fillRect(0, 0, img.getWidth(), img.getHeight());
                    g.dispose();
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    ImageIO.write(img, "jpg", out);
                    bytes = out.toByteArray();
                } else {
                    byte[] text = a.getString("text").getBytes(StandardCharsets.UTF_8);
                    bytes = new byte[a.getIntValue("size")];
                    for (int i = 0; i < bytes.length; i++) {
                        bytes[i] = text[i % text.length];
                    }
                }
                store(aid, a.getString("kind"), a.getString("name"), bytes);
            }
            nextAid = data.getIntValue("next_aid");
            nextPost = 1;
            for (String id : posts.keySet()) {
                nextPost = Math.max(nextPost, Integer.parseInt(id) + 1);
            }
        } catch (IOException e) {
            throw new IllegalStateException("site data: " + e, e);
        }
    }

    private void fill(Map<String, JSONObject> map, String key, String idKey) {
        map.clear();
        for (Object o : data.getJSONArray(key)) {
            map.put(((JSONObject) o).getString(idKey), (JSONObject) o);
        }
    }

    synchronized Map<String, String> lastParams(String pathEnd) {
        for (int i = log.size() - 1; i >= 0; i--) {
            if (matches((String) log.get(i)[0], pathEnd)) {
                @SuppressWarnings("unchecked")
                Map<String, String> p = (Map<String, String>) log.get(i)[1];
                return new LinkedHashMap<>(p);
            }
        }
        return null;
    }

    synchronized int count(String pathEnd) {
        int n = 0;
        for (Object[] entry : log) {
            if (matches((String) entry[0], pathEnd)) {
                n++;
            }
        }
        return n;
    }

    private static boolean matches(String path, String pathEnd) {
        String end = pathEnd.toLowerCase().replaceFirst("^https?://[^/]*", "").replaceAll("/+", "/");
        return path.toLowerCase().endsWith(end.startsWith("/") ? end.substring(1) : end);
    }

    /** A JSONObject, a File to serve, an HTML page (String), or null when no endpoint has the path. */
    synchronized Object answer(SiteRequest r) throws IOException {
        log.add(new Object[]{r.path, r.params()});
        String p = r.path.toLowerCase();
        if (p.startsWith("files/")) {
            File f = new File(dir, r.path.substring(6));
            return f.isFile() && f.getParentFile().equals(dir) ? f : null;
        }
        if (p.startsWith("show/")) {
            return page(r, posts.get(r.path.substring(5)));
        }
        switch (p) {
            case "mag/circle/v2/show/getcircleclass":
                return circleClass(r);
            case "mag/circle/v1/circle/allcirclelist":
                return ok("").fluentPut("list", circleList(null));
            case "mag/circle/v1/circle/circletree":
                return circleTree();
            case "mag/user/v1/publicvest/getvestlist":
                return vestList(r);
            case "mag/user/v1/usernotify/myfollowslist":
                return followList(r);
            case "core/attachment/attachment/uploadpicnew":
                return uploadPic(r);
            case "core/attachment/attachment/uploadossvideonew":
                return uploadVideo(r);
            case "core/attachment/attachment/uploadossattach":
                return uploadAttachment(r);
            case "mag/circle/v1/show/contenttextadd":
                return savePost(r, null);
            case "mag/circle/v1/show/edittextcontent":
                return savePost(r, r.get("content_id"));
            case "mag/circle/v1/show/editlongtextdetail":
                return longTextDetail(r);
            case "mag/circle/v1/show/editcontentdetail":
                return contentDetail(r);
            default:
                return null;
        }
    }

    // ---- circles, users ----

    private JSONObject circleClass(SiteRequest r) {
        JSONObject c = circles.get(r.get("circle_id"));
        if (c == null) {
            return fail("圈子不存在");
        }
        JSONObject niming = new JSONObject().fluentPut("is_open", c.getIntValue("niming_open"));
        return ok("")
                .fluentPut("list", c.getJSONArray("types"))
                .fluentPut("type_require", c.getIntValue("type_require"))
                .fluentPut("pay_config", c.getJSONObject("pay_config"))
                .fluentPut("user_publish_privacy", new JSONObject().fluentPut("niming_config", niming))
                .fluentPut("publish_tips_text", c.getString("publish_tips_text"))
                .fluentPut("circle_name", c.getString("title"));
    }

    private JSONArray circleList(String groupId) {
        JSONArray list = new JSONArray();
        for (JSONObject c : circles.values()) {
            if (groupId == null || groupId.equals(c.getString("group_id"))) {
                list.add(new JSONObject()
                        .fluentPut("circle_id", c.getString("circle_id"))
                        .fluentPut("fid", c.getString("fid"))
                        .fluentPut("title", c.getString("title"))
                        .fluentPut("des", c.getString("des"))
                        .fluentPut("group_id", c.getString("group_id")));
            }
        }
        return list;
    }

    private JSONObject circleTree() {
        JSONArray groups = new JSONArray();
        for (Object o : data.getJSONArray("groups")) {
            JSONObject g = (JSONObject) o;
            groups.add(new JSONObject()
                    .fluentPut("group_id", g.getString("group_id"))
                    .fluentPut("name", g.getString("name"))
                    .fluentPut("list", circleList(g.getString("group_id"))));
        }
        return ok("").fluentPut("list", groups);
    }

    /** The user whose token ends the User-Agent (its 8th part), else the data's default user. */
    private JSONObject me(SiteRequest r) {
        String[] parts = r.userAgent.split("\\|");
        if (parts.length >= 8) {
            for (JSONObject u : users.values()) {
                if (parts[7].equals(u.getString("token"))) {
                    return u;
                }
            }
        }
        return users.get(data.getString("default_user"));
    }

    private List<JSONObject> vestsOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("vests")) {
            if (user.getString("user_id").equals(((JSONObject) o).getString("owner"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private JSONObject vestList(SiteRequest r) {
        JSONObject me = me(r);
        JSONArray list = new JSONArray();
        list.add(new JSONObject().fluentPut("user_id", me.getString("user_id")).fluentPut("vest_id", "")
                .fluentPut("name", me.getString("name")).fluentPut("head", me.getString("head")).fluentPut("is_self", 1));
        for (JSONObject v : vestsOf(me)) {
            list.add(new JSONObject().fluentPut("user_id", v.getString("vest_id")).fluentPut("vest_id", v.getString("vest_id"))
                    .fluentPut("name", v.getString("name")).fluentPut("head", v.getString("head")).fluentPut("is_self", 0));
        }
        return ok("").fluentPut("list", list);
    }

    private JSONObject followList(SiteRequest r) {
        String keyword = r.get("keyword");
        JSONArray list = new JSONArray();
        for (Object id : me(r).getJSONArray("follows")) {
            JSONObject u = users.get(String.valueOf(id));
            if (u != null && u.getString("name").contains(keyword)) {
                list.add(new JSONObject().fluentPut("user_id", u.getString("user_id"))
                        .fluentPut("name", u.getString("name")).fluentPut("head", u.getString("head")));
            }
        }
        return ok("").fluentPut("list", list);
    }

    // ---- uploads ----

    /** Writes the bytes as <aid>.<ext> and records the attachment (pictures get their size read). */
    private JSONObject store(String aid, String kind, String name, byte[] bytes) throws IOException {
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : "";
        int width = 0;
        int height = 0;
        if ("pic".equals(kind)) {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            if (img != null) {
                width = img.getWidth();
                height = img.getHeight();
            }
        }
        String file = aid + (ext.isEmpty() ? "" : "." + ext);
        Files.write(new File(dir, file).toPath(), bytes);
        JSONObject a = new JSONObject()
                .fluentPut("aid", aid).fluentPut("kind", kind).fluentPut("name", name)
                .fluentPut("file_type", ext).fluentPut("size", (long) bytes.length)
                .fluentPut("width", width).fluentPut("height", height).fluentPut("file", file);
        attachments.put(aid, a);
        return a;
    }

    /** Stores the upload of the field, or answers why not (missing, empty). */
    private JSONObject storeUpload(SiteRequest r, String field, String kind, String name) throws IOException {
        SiteRequest.Upload u = r.files.get(field);
        if (u == null) {
            return fail("请选择要上传的文件");
        }
        if (u.data.length == 0) {
            return fail("文件为空，上传失败");
        }
        return store(String.valueOf(nextAid++), kind, name.isEmpty() ? u.filename : name, u.data);
    }

    private String url(SiteRequest r, String aid) {
        JSONObject a = attachments.get(aid);
        return a == null ? "" : r.base + "files/" + a.getString("file");
    }

    private JSONObject uploadPic(SiteRequest r) throws IOException {
        JSONObject a = storeUpload(r, "file", "pic", "");
        if (a.containsKey("success")) {
            return a;
        }
        return ok("上传成功").fluentPut("data", new JSONObject()
                .fluentPut("aid", a.getString("aid")).fluentPut("url", url(r, a.getString("aid")))
                .fluentPut("width", a.getIntValue("width")).fluentPut("height", a.getIntValue("height"))
                .fluentPut("size", a.getLongValue("size")).fluentPut("uploadkey", a.getString("file")));
    }

    private JSONObject uploadVideo(SiteRequest r) throws IOException {
        SiteRequest.Upload thumb = r.files.get("thumb");
        if (thumb != null && thumb.data.length == 0) {
            return fail("封面为空，上传失败");
        }
        JSONObject video = storeUpload(r, "file", "video", "");
        if (video.containsKey("success")) {
            return video;
        }
        JSONObject cover = thumb == null ? new JSONObject() : storeUpload(r, "thumb", "pic", "");
        return ok("上传成功").fluentPut("data", new JSONObject()
                .fluentPut("video_aid", video.getString("aid")).fluentPut("video_url", url(r, video.getString("aid")))
                .fluentPut("thumb_aid", cover.getString("aid") == null ? "" : cover.getString("aid"))
                .fluentPut("thumb_url", url(r, cover.getString("aid")))
                .fluentPut("width", cover.getIntValue("width")).fluentPut("height", cover.getIntValue("height"))
                .fluentPut("size", video.getLongValue("size")).fluentPut("uploadkey", video.getString("file")));
    }

    private JSONObject uploadAttachment(SiteRequest r) throws IOException {
        JSONObject a = storeUpload(r, "file", "attach", r.get("name"));
        if (a.containsKey("success")) {
            return a;
        }
        return ok("上传成功").fluentPut("data", new JSONObject()
                .fluentPut("aid", a.getString("aid")).fluentPut("url", url(r, a.getString("aid")))
                .fluentPut("name", a.getString("name")).fluentPut("file_type", a.getString("file_type"))
                .fluentPut("size", a.getLongValue("size")).fluentPut("uploadkey", a.getString("file")));
    }

    // ---- posts ----

    /** New post (contentId null) or the replacement of a stored one. */
    private JSONObject savePost(SiteRequest r, String contentId) {
        JSONObject old = contentId == null ? null : posts.get(contentId);
        if (contentId != null && old == null) {
            return fail("内容不存在或已删除");
        }
        String title = r.get("title").trim();
        if (title.isEmpty()) {
            return fail("请填写标题");
        }
        if (title.codePointCount(0, title.length()) > 80) {
            return fail("标题不能超过80个字");
        }
        JSONArray content = parseContent(r.get("content"));
        if (content.isEmpty()) {
            return fail("请填写内容");
        }
        JSONObject circle = circles.get(r.get("circle_id"));
        if (circle == null) {
            return fail("圈子不存在");
        }
        String typeId = r.get("type_id");
        boolean typeKnown = false;
        for (Object t : circle.getJSONArray("types")) {
            typeKnown |= typeId.equals(((JSONObject) t).getString("id"));
        }
        if (!typeId.isEmpty() && !typeKnown) {
            return fail("主题分类不存在");
        }
        if (typeId.isEmpty() && circle.getIntValue("type_require") == 1 && !circle.getJSONArray("types").isEmpty()) {
            return fail("请选择主题分类");
        }
        JSONObject me = me(r);
        String vestId = r.get("vest_id");
        boolean vestKnown = vestId.isEmpty();
        for (JSONObject v : vestsOf(me)) {
            vestKnown |= vestId.equals(v.getString("vest_id"));
        }
        if (!vestKnown) {
            return fail("马甲不存在");
        }
        String id = contentId == null ? String.valueOf(nextPost++) : contentId;
        JSONObject post = new JSONObject()
                .fluentPut("content_id", id).fluentPut("circle_id", circle.getString("circle_id"))
                .fluentPut("user_id", old == null ? me.getString("user_id") : old.getString("user_id"))
                .fluentPut("vest_id", vestId).fluentPut("title", title).fluentPut("des", r.get("des"))
                .fluentPut("type_id", typeId).fluentPut("cover_type", r.get("cover_type"))
                .fluentPut("pics", ids(r.get("pics"))).fluentPut("is_video", r.get("is_video"))
                .fluentPut("users", ids(r.get("users"))).fluentPut("content", content)
                .fluentPut("attachments", old == null ? new JSONArray() : old.getJSONArray("attachments"));
        posts.put(id, post);
        String link = r.base + "show/" + id;
        JSONArray covers = covers(r, post);
        String pic = covers.isEmpty() ? "" : covers.getJSONObject(0).getString("url");
        for (int i = 0; pic.isEmpty() && i < content.size(); i++) {
            JSONObject item = content.getJSONObject(i);
            pic = url(r, item.containsKey("aid") ? item.getString("aid") : item.getString("pic_aid"));
        }
        String des = post.getString("des");
        for (int i = 0; des.isEmpty() && i < content.size(); i++) {
            des = content.getJSONObject(i).containsKey("content") ? content.getJSONObject(i).getString("content") : "";
        }
        JSONObject share = new JSONObject().fluentPut("title", title).fluentPut("url", link).fluentPut("pic", pic)
                .fluentPut("des", des.length() > 60 ? des.substring(0, 60) : des).fluentPut("type_value", id);
        return ok(contentId == null ? "发布成功" : "修改成功")
                .fluentPut("data", new JSONObject().fluentPut("content_id", id))
                .fluentPut("sharedata", share).fluentPut("link", link);
    }

    /**
     * The paragraphs as stored: {type text, content}, {type img, aid}, {type video, pic_aid,
     * video_aid}. Text that is not a JSON array becomes one text paragraph; empty text paragraphs
     * and pictures without an aid are dropped.
     */
    private static JSONArray parseContent(String raw) {
        JSONArray out = new JSONArray();
        JSONArray in;
        try {
            in = raw.trim().startsWith("[") ? JSON.parseArray(raw) : null;
        } catch (RuntimeException e) {
            in = null;
        }
        if (in == null) {
            if (!raw.trim().isEmpty()) {
                out.add(new JSONObject().fluentPut("type", "text").fluentPut("content", raw));
            }
            return out;
        }
        for (Object o : in) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) o;
            String type = item.getString("type");
            JSONArray list = item.getJSONArray("list");
            JSONObject media = list == null || list.isEmpty() ? new JSONObject() : list.getJSONObject(0);
            String picAid = media.containsKey("aid") ? media.getString("aid") : media.getString("pic_aid");
            if ("text".equals(type) && !item.getString("content").trim().isEmpty()) {
                out.add(new JSONObject().fluentPut("type", "text").fluentPut("content", item.getString("content")));
            } else if ("img".equals(type) && picAid != null && !picAid.isEmpty()) {
                out.add(new JSONObject().fluentPut("type", "img").fluentPut("aid", picAid));
            } else if ("video".equals(type) && media.getString("video_aid") != null && !media.getString("video_aid").isEmpty()) {
                out.add(new JSONObject().fluentPut("type", "video").fluentPut("pic_aid", picAid == null ? "" : picAid)
                        .fluentPut("video_aid", media.getString("video_aid")));
            }
        }
        return out;
    }

    /** Ids from a JSON array (strings, numbers or objects with aid/pic_aid) or a comma list. */
    private static JSONArray ids(String raw) {
        JSONArray out = new JSONArray();
        JSONArray in = null;
        if (raw.trim().startsWith("[")) {
            try {
                in = JSON.parseArray(raw);
            } catch (RuntimeException e) {
                in = null;
            }
        }
        if (in == null) {
            in = new JSONArray();
            for (String s : raw.split(",")) {
                in.add(s);
            }
        }
        for (Object o : in) {
            String id = o instanceof JSONObject
                    ? (((JSONObject) o).containsKey("aid") ? ((JSONObject) o).getString("aid") : ((JSONObject) o).getString("pic_aid"))
                    : String.valueOf(o);
            if (id != null && !id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private JSONArray covers(SiteRequest r, JSONObject post) {
        JSONArray out = new JSONArray();
        for (Object aid : post.getJSONArray("pics")) {
            if (attachments.containsKey(String.valueOf(aid))) {
                out.add(new JSONObject().fluentPut("aid", String.valueOf(aid)).fluentPut("url", url(r, String.valueOf(aid))));
            }
        }
        return out;
    }

    private JSONObject postHead(JSONObject post) {
        return new JSONObject().fluentPut("content_id", post.getString("content_id"))
                .fluentPut("circle_id", post.getString("circle_id"))
                .fluentPut("circle_name", circles.get(post.getString("circle_id")).getString("title"))
                .fluentPut("title", post.getString("title")).fluentPut("des", post.getString("des"));
    }

    private int dim(String aid, String key) {
        JSONObject a = attachments.get(aid);
        return a == null ? 0 : a.getIntValue(key);
    }

    private JSONObject longTextDetail(SiteRequest r) {
        JSONObject post = posts.get(r.get("content_id"));
        if (post == null) {
            return fail("内容不存在或已删除");
        }
        JSONArray content = new JSONArray();
        for (Object o : post.getJSONArray("content")) {
            JSONObject item = (JSONObject) o;
            String type = item.getString("type");
            if ("text".equals(type)) {
                content.add(new JSONObject().fluentPut("type", "text").fluentPut("content", item.getString("content")));
            } else if ("img".equals(type)) {
                String aid = item.getString("aid");
                JSONObject pic = new JSONObject().fluentPut("aid", aid).fluentPut("url", url(r, aid))
                        .fluentPut("pic_width", dim(aid, "width")).fluentPut("pic_height", dim(aid, "height"));
                content.add(new JSONObject().fluentPut("type", "img").fluentPut("list", new JSONArray().fluentAdd(pic)));
            } else {
                String picAid = item.getString("pic_aid");
                String videoAid = item.getString("video_aid");
                JSONObject video = new JSONObject().fluentPut("pic_aid", picAid).fluentPut("pic_url", url(r, picAid))
                        .fluentPut("video_aid", videoAid).fluentPut("video_url", url(r, videoAid))
                        .fluentPut("pic_width", dim(picAid, "width")).fluentPut("pic_height", dim(picAid, "height"));
                content.add(new JSONObject().fluentPut("type", "video").fluentPut("list", new JSONArray().fluentAdd(video)));
            }
        }
        return ok("").fluentPut("data", postHead(post)
                .fluentPut("type_id", post.getString("type_id")).fluentPut("cover_type", post.getString("cover_type"))
                .fluentPut("cover_arr", covers(r, post)).fluentPut("content", content));
    }

    private JSONObject contentDetail(SiteRequest r) {
        JSONObject post = posts.get(r.get("content_id"));
        if (post == null) {
            return fail("内容不存在或已删除");
        }
        JSONArray list = new JSONArray();
        for (Object o : post.getJSONArray("attachments")) {
            JSONObject ref = (JSONObject) o;
            JSONObject a = attachments.get(ref.getString("aid"));
            if (a != null) {
                list.add(new JSONObject().fluentPut("id", a.getString("aid")).fluentPut("aid", a.getString("aid"))
                        .fluentPut("name", a.getString("name")).fluentPut("file_type", a.getString("file_type"))
                        .fluentPut("size", a.getLongValue("size")).fluentPut("price", ref.getIntValue("price"))
                        .fluentPut("url", url(r, a.getString("aid"))));
            }
        }
        return ok("").fluentPut("data", postHead(post)).fluentPut("list", list);
    }

    /** The shared post's page (the link answered on posting). */
    private String page(SiteRequest r, JSONObject post) {
        if (post == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(post.getString("title"))).append("</title></head><body><h1>")
                .append(esc(post.getString("title"))).append("</h1>");
        for (Object o : post.getJSONArray("content")) {
            JSONObject item = (JSONObject) o;
            if (item.containsKey("content")) {
                html.append("<p>").append(esc(item.getString("content"))).append("</p>");
            } else if (item.containsKey("video_aid")) {
                html.append("<video controls poster=\"").append(url(r, item.getString("pic_aid"))).append("\" src=\"")
                        .append(url(r, item.getString("video_aid"))).append("\"></video>");
            } else {
                html.append("<img src=\"").append(url(r, item.getString("aid"))).append("\">");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String contentType(String file) {
        String f = file.toLowerCase();
        if (f.endsWith(".jpg") || f.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (f.endsWith(".png") || f.endsWith(".gif") || f.endsWith(".webp")) {
            return "image/" + f.substring(f.lastIndexOf('.') + 1);
        }
        if (f.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (f.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return f.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    private static JSONObject ok(String msg) {
        return new JSONObject().fluentPut("success", true).fluentPut("msg", msg);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("success", false).fluentPut("msg", msg);
    }

    // ---- DynamicMBean: how SiteServer's static methods reach this instance from any class loader ----

    @Override
    public Object invoke(String op, Object[] params, String[] signature) {
        if ("reset".equals(op)) {
            reset();
            return null;
        }
        if ("lastParams".equals(op)) {
            return lastParams((String) params[0]);
        }
        return count((String) params[0]);
    }

    @Override
    public MBeanInfo getMBeanInfo() {
        return new MBeanInfo(getClass().getName(), "stand-in site server", null, null, null, null);
    }

    @Override
    public Object getAttribute(String attribute) {
        return null;
    }

    @Override
    public void setAttribute(Attribute attribute) {
    }

    @Override
    public AttributeList getAttributes(String[] attributes) {
        return new AttributeList();
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) {
        return new AttributeList();
    }
}
