package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import net.duohuo.magappx.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LubanTest {

    final File dir = RuntimeEnvironment.getApplication().getCacheDir();
    final List<String> events = new ArrayList<>();
    File result;

    /** A noisy picture: it hardly compresses in PNG or GIF, so it stays large. */
    File picture(String name, String format, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, format.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, random.nextInt());
            }
        }
        File f = new File(dir, name);
        ImageIO.write(img, format, f);
        return f;
    }

    /** The editor's chain. */
    void compress(File f) {
        Luban.with(RuntimeEnvironment.getApplication()).load(f.getAbsolutePath()).ignoreBy(100)
                .setCompressQuality(60).setTargetDir(new File(dir, "out").getAbsolutePath())
                .filter(path -> !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    public void onStart() {
                        events.add("start");
                    }

                    public void onSuccess(File file) {
                        events.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other");
                        result = file;
                    }

                    public void onError(Throwable e) {
                        events.add("error " + e);
                    }
                }).launch();
        TestSupport.waitFor(() -> events.size() == 2);
    }

    @Test
    public void largePictureBecomesSmallerJpeg() throws Exception {
        File big = picture("big.png", "png", 400, 300);
        compress(big);
        assertEquals("[start, main]", events.toString());
        assertNotEquals(big, result);
        assertEquals(new File(dir, "out"), result.getParentFile());
        assertTrue(result.length() < big.length());
        byte[] head = Files.readAllBytes(result.toPath());
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    @Test
    public void smallPictureAndGifComeBackUnchanged() throws Exception {
        File small = picture("small.png", "png", 40, 40);
        compress(small);
        assertEquals(small, result);
        events.clear();
        File gif = picture("big.gif", "gif", 400, 300);
        assertTrue(gif.length() > 100 * 1024);
        compress(gif);
        assertEquals("[start, main]", events.toString());
        assertEquals(gif, result);
    }
}
