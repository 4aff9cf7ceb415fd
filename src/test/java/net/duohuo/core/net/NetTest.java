/*
 * Tests Net's get, form post, multipart upload and download against the local site server that
 * TestSupport.site() starts. run() turns the callback into a value: the Result or File on success,
 * or the string "error" from onError. Its wait also idles the main looper, so callbacks posted
 * there are delivered.
 */
package net.duohuo.core.net;

import static org.junit.Assert.*;


import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import android.graphics.Bitmap;

import net.duohuo.core.util.FileUtil;
import net.duohuo.magappx.API;
import net.duohuo.magappx.TestSupport;
import net.duohuo.stub.site.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Before
    public void setUp() {
        TestSupport.site();
    }

    /**
     * If onResult receives null, `out` stays null, and waitFor fails after 15 s.
     */
    static <T> AtomicReference<Object> run(java.util.function.Consumer<Task<T>> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(new Task<T>() {
            public void onResult(T r) { out.set(r); }
            public void onError() { out.set("error"); }
        });
        TestSupport.waitFor(() -> out.get() != null);
        return out;
    }

    @Test
    public void getSendsQueryAndReadsEnvelope() {
        // The envelope is parsed into success(), a list of three items and the raw JSON fields.
        Result r = (Result) run((Task<Result> t) -> Net.url(API.Show.circleTypeClass).param("circle_id", "1").get(t)).get();
        assertTrue(r.success());
        assertEquals(3, r.getList().size());
        assertEquals("1", r.json().getString("type_require"));
    }

    @Test
    public void postFormThenMultipartThenDownload() throws Exception {
        Result r = (Result) run((Task<Result> t) -> Net.url(API.Show.contentTextAdd).param("circle_id", "3")
                .param("title", "标题 & 内容").param("content", "正文").post(t)).get();
        assertTrue(r.msg(), r.success());
        // The server records the last parameters it received, which shows that "&" and Chinese
        // text in a form value arrive unchanged.
        assertEquals("标题 & 内容", SiteServer.lastParams("contentTextAdd").get("title"));

        File pic = new File(FileUtil.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // An 8×6 JPEG gives the multipart upload real image bytes.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        r = (Result) run((Task<Result> t) -> Net.url(API.Circle.uploadPicNew).param("file", pic).post(t)).get();
        assertTrue(r.msg(), r.success());
        String url = r.getData().getString("url");

        File got = new File(FileUtil.getCacheDir(), "d/got.jpg");
        // download reports the File at the path it was given, here a nested path under the cache
        // folder.
        assertEquals(got.getPath(), ((File) run((Task<File> t) -> Net.url(url).download(got.getPath(), t)).get()).getPath());
        // Identical bytes show that the upload was stored, and then served, without change.
        assertArrayEquals(Files.readAllBytes(pic.toPath()), Files.readAllBytes(got.toPath()));
        // a body that is no JSON is an error
        assertEquals("error", run((Task<Result> t) -> Net.url(url).get(t)).get());
    }

    @Test
    public void fileAtFixedUrlIsDownloaded() throws Exception {
        File got = new File(FileUtil.getCacheDir(), "504.txt");
        // The return value is ignored; run still waits until a callback has fired, so the file is
        // complete before the checks.
        run((Task<File> t) -> Net.url(API.fixUrl("/files/504.txt")).download(got.getPath(), t));
        // 1536 bytes is the whole body, so the download was not cut short.
        assertEquals(1536, got.length());
        assertTrue(new String(Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8).startsWith("牛肉面：牛肉、面条、葱。"));
    }

    @Test
    public void refusedConnectionCallsOnError() {
        // Nothing answers on port 9 of the loopback address, so both post and download must end in
        // onError.
        assertEquals("error", run((Task<Result> t) -> Net.url("http://127.0.0.1:9/x").post(t)).get());
        assertEquals("error", run((Task<File> t) -> Net.url("http://127.0.0.1:9/x").download(
                new File(FileUtil.getCacheDir(), "none").getPath(), t)).get());
    }
}
