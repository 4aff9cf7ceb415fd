/*
 * Drives the post editor's attachment strip through real clicks. pick() answers the file picker
 * with JSON file entries and waits for the loading view to hide. The strip's three text fields are
 * then compared for file count, total size and price summary. The site server counts uploads and
 * serves an existing post for content_id "100".
 */
package net.duohuo.magappx.circle.circle.dataview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.duohuo.magapp.R;
import net.duohuo.magappx.TestSupport;
import net.duohuo.magappx.circle.show.ShowPostActivity;
import net.duohuo.stub.site.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowPostAttachMentLayoutTest {
    ShowPostActivity act;
    ShowPostAttachMentLayout strip;

    @Before
    public void setUp() {
        TestSupport.site();
    }

    /**
     * With no content_id the editor opens a new post; a content_id loads an existing one.
     */
    void open(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPostActivity.class);
        if (contentId != null) intent.putExtra("content_id", contentId);
        act = Robolectric.buildActivity(ShowPostActivity.class, intent).setup().get();
        strip = act.findViewById(R.id.show_post_attach_strip);
    }

    /**
     * Writes a zero-filled file of the given size to the app's files folder. It returns the entry
     * the picker would return, with both id and path set to that file's path.
     */
    static JSONObject file(String name, int bytes, long price) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), new byte[bytes]);
        JSONObject jo = new JSONObject();
        jo.put("id", f.getPath());
        jo.put("path", f.getPath());
        jo.put("name", name);
        jo.put("fileType", "txt");
        jo.put("size", bytes);
        jo.put("price", price);
        return jo;
    }

    /** Idles after the click: ButterKnife's click debounce is lifted by a task on the main looper. */
    void click(int id) {
        act.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** Clicks the tool or the strip's edit and answers the FileEditActivity it opened. */
    void pick(int clickId, JSONObject... files) {
        click(clickId);
        Intent started = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("result", new JSONArray(Arrays.asList(files)).toJSONString()));
        // The loading view is hidden again once the uploads have finished.
        TestSupport.waitFor(() -> visibility(R.id.loading) == View.GONE);
    }

    int visibility(int id) {
        return act.findViewById(id).getVisibility();
    }

    String text(int id) {
        return ((TextView) strip.findViewById(id)).getText().toString();
    }

    void assertDes(String num, String size, String tips) {
        assertEquals(num, text(R.id.attachment_num));
        assertEquals(size, text(R.id.file_size));
        assertEquals(tips, text(R.id.attachment_tips));
    }

    @Test
    public void newFilesUploadAndDeleteHidesStrip() throws Exception {
        open(null);
        // 1024 + 512 = 1536 bytes gives "1.5KB", and one file priced 5 gives "1个付费，共5个金币".
        pick(R.id.show_post_attach_tool, file("a.txt", 1024, 0), file("b.pdf", 512, 5));
        for (Object o : strip.postAttachArray) {
            // Every uploaded entry carries a non-empty aid from the server.
            assertFalse(((JSONObject) o).getString("aid").isEmpty());
        }
        assertDes("2个文件", "1.5KB", "1个付费，共5个金币");
        // The add tool is hidden while the strip shows files, and deleting the files shows it
        // again.
        assertEquals(View.GONE, visibility(R.id.show_post_attach_tool));
        click(R.id.attachment_delete);
        assertEquals(View.GONE, visibility(R.id.root_layout));
        assertEquals(View.VISIBLE, visibility(R.id.show_post_attach_tool));
    }

    @Test
    public void editKeepsUploadedDropsLeftOut() throws Exception {
        open(null);
        JSONObject a = file("a.txt", 10, 0);
        pick(R.id.show_post_attach_tool, a, file("b.txt", 20, 0));
        // Only the price of the already uploaded file changes. The edit then keeps a, adds c and
        // drops b.
        a.put("price", 3);
        pick(R.id.attachment_edit, a, file("c.txt", 30, 0));
        // Three uploads means a, b and c, with a not sent again. 10 + 30 = 40 bytes gives "40B",
        // and a's price of 3 gives the tip.
        assertEquals(3, SiteServer.count("uploadOssAttach"));
        assertDes("2个文件", "40B", "1个付费，共3个金币");
    }

    @Test
    public void failedUploadLeavesDescription() throws Exception {
        open(null);
        // e.txt is empty and its upload fails, so only a.txt is counted in the description.
        pick(R.id.show_post_attach_tool, file("a.txt", 100, 0), file("e.txt", 0, 0));
        assertDes("1个文件", "100B", "免费");
        // When the only new file fails, the strip goes instead of describing no file.
        pick(R.id.attachment_edit, file("f.txt", 0, 0));
        assertEquals(View.GONE, visibility(R.id.root_layout));
    }

    @Test
    public void secondEditShowsFilesReadOnly() {
        // Content "100" loads its attachments from the server, so the strip appears only after
        // that load.
        open("100");
        TestSupport.waitFor(() -> visibility(R.id.root_layout) == View.VISIBLE);
        assertDes("2个文件", "3.5KB", "1个付费，共3个金币");
        assertEquals(View.GONE, visibility(R.id.attachment_delete));
        assertEquals(View.GONE, visibility(R.id.show_post_attach_tool));
        click(R.id.attachment_edit);
        // For an existing post, edit shows a toast instead of opening the picker.
        assertEquals("暂不支持编辑", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void sizeDescription() {
        // Under 1024 bytes the size is in B. Larger sizes get one decimal: 1536 / 1024 = 1.5 KB
        // and 1048576 / 1024² = 1.0 MB.
        assertEquals("0B", ShowPostAttachMentLayout.getNetFileSizeDescription(0));
        assertEquals("500B", ShowPostAttachMentLayout.getNetFileSizeDescription(500));
        assertEquals("1.5KB", ShowPostAttachMentLayout.getNetFileSizeDescription(1536));
        assertEquals("1.0MB", ShowPostAttachMentLayout.getNetFileSizeDescription(1048576));
    }
}
