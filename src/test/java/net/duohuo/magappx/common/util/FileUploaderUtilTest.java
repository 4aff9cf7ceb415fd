/*
 * Tests picture upload through FileUploaderUtil against the site server that TestSupport.site()
 * sets up. Each test writes a file into the app's cache dir and uploads it on a new Pic. It then
 * waits until the callback has recorded an outcome in ends, and checks the Pic's fields and the
 * request the server logged.
 */
package net.duohuo.magappx.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.duohuo.magappx.TestSupport;
import net.duohuo.magappx.common.view.RichContent.Pic;
import net.duohuo.stub.site.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderUtilTest {

    /**
     * Outcomes the callback records, in order; JUnit 4 builds a new test instance per test method,
     * so each test starts with an empty list.
     */
    final List<String> ends = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.site();
    }

    /** Uploads like addImage: the callback is set only after uploadPic has returned. */
    Pic upload(File file) {
        Pic pic = new Pic();
        pic.url = file.getAbsolutePath();
        FileUploaderUtil.getFileUploader("1", pic).uploadPic(pic);
        pic.setMediaUploadCallback(new Pic.MediaUploadCallback() {
            public void sucess(Pic p) {
                ends.add("sucess");
            }

            public void failed(Pic p) {
                ends.add("failed");
            }
        });
        // Blocks until the first outcome arrives; the tests then expect exactly one entry.
        TestSupport.waitFor(() -> !ends.isEmpty());
        return pic;
    }

    @Test
    public void pictureUploadFillsThePic() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        // A 320x180 JPEG, so the expected width, height and non-zero size are known up front.
        ImageIO.write(new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB), "jpg", file);
        Pic pic = upload(file);
        assertEquals("[sucess]", ends.toString());
        assertFalse(pic.aid.isEmpty());
        assertEquals(file.length(), pic.size);
        assertEquals(320, pic.width);
        assertEquals(180, pic.height);
        assertTrue(pic.isUpload);
        // The server logs every request; this reads the params of the last one whose path ends in
        // uploadPicNew.
        assertEquals("shot.jpg", SiteServer.lastParams("uploadPicNew").get("file"));
        // The server stores an upload as <aid>.<ext> and serves it under files/, so the URL must
        // carry the aid.
        assertTrue(pic.pic_url.endsWith("/files/" + pic.aid + ".jpg"));
    }

    @Test
    public void emptyFileIsRefused() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        // A zero-byte file, which the server's upload handler answers with a failure.
        file.createNewFile();
        Pic pic = upload(file);
        assertEquals("[failed]", ends.toString());
        assertNull(pic.aid);
        assertFalse(pic.isUpload);
    }
}
