/*
 * Exercises the long-post editor under Robolectric as it adds, edits, replaces, previews and
 * deletes text, picture and video paragraphs, checking the paragraph JSON objects in a.list and
 * the calls counted by the stub site. A test opens the editor with open, taps a row or the add
 * popup, builds the screen the editor started with run, and hands that screen's result back with
 * done or back. Album rows come from the Media provider, which serves the static pics and vids
 * lists that setUp clears. Media files are written into the cache directory, and uploaded blocks
 * until a paragraph's "upload" field reaches 2.
 */
package net.duohuo.magappx.circle.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.duohuo.magapp.R;
import net.duohuo.magappx.TestSupport;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.video.videoedit.VideoCoverActivity;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;
import net.duohuo.magappx.video.videorecord.VideoRecordActivity;
import net.duohuo.stub.site.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The editor's text, picture and video screens, each through LongContentPostAcitivity. */
@RunWith(RobolectricTestRunner.class)
public class LongContentMediaTest {

    /**
     * Rows of {path, date} returned for every query whose URI does not contain "video". They are
     * static because Robolectric creates the provider instance itself, so the tests can only reach
     * its data through class fields.
     */
    static List<Object[]> pics = new ArrayList<>();
    /**
     * Rows of {path, date} returned for any URI containing "video"; the tests add at most one.
     */
    static List<Object[]> vids = new ArrayList<>();
    Application app;
    /**
     * The editor under test, replaced by each call to open, so loops that reopen it always work on
     * the newest one.
     */
    LongContentPostAcitivity a;

    /** The device's MediaStore: rows {path, date}. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Selection, arguments and sort order are ignored, so rows come back in list order.
         * MatrixCursor.addRow rejects a row whose length differs from the projection, so these
         * two-element rows only fit a two-column query.
         */
        public Cursor query(Uri u, String[] p, String s, String[] sa, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (Object[] row : u.toString().contains("video") ? vids : pics) c.addRow(row);
            return c;
        }
        /**
         * Only query supplies data; the remaining callbacks return null or 0.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] sa) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
    }

    @Before
    public void setUp() {
        TestSupport.site();
        // These lists are static, so without clearing them rows added by an earlier test would
        // still show in this test's album.
        pics.clear();
        vids.clear();
        app = RuntimeEnvironment.getApplication();
        // "media" is MediaStore's authority, so the album's MediaStore queries reach the Media
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // Grants both media read permissions up front, so the album lists rows without asking for
        // them first.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

    void open(String draft) {
        // The circle id and title are fixed; predata is a draft string from draft, or null for a
        // blank editor.
        Intent i = new Intent(app, LongContentPostAcitivity.class).putExtra("circleId", "3").putExtra("title", "闲聊");
        a = Robolectric.buildActivity(LongContentPostAcitivity.class, i.putExtra("predata", draft)).setup().get();
        // The adapter may be built after setup returns, so no row can be looked up before this
        // wait ends.
        TestSupport.waitFor(() -> a.adapter != null);
    }

    String draft(String text, String pic) {
        // Text and pic are pasted in without escaping, so callers must pass JSON-safe text and a
        // pic object literal. The single paragraph ends up at list position 1, which is why the
        // draft-based tests use row(1, ...).
        return "{\"title\":\"t\",\"richContent\":[{\"content\":\"" + text + "\",\"pic\":[" + pic + "]}]}";
    }

    View row(int pos, int id) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // findViewHolderForLayoutPosition gives null until the row has been laid out, so the wait
        // avoids a NullPointerException on the next line.
        TestSupport.waitFor(() -> rv.findViewHolderForLayoutPosition(pos) != null);
        return rv.findViewHolderForLayoutPosition(pos).itemView.findViewById(id);
    }

    /** Taps the trailing "+" and then a control of the add popup; returns the screen it opened. */
    Intent add(int box) {
        // The "+" control sits in the second-to-last row. Anything added goes in before the last
        // two rows, so one addition lands at size - 3, and two land at size - 4 and size - 3.
        row(a.list.size() - 2, R.id.toast).performClick();
        a.addToastV.findViewById(box).performClick();
        // Null when the tapped control started no screen.
        return next(a);
    }

    Intent next(Activity from) {
        // Each call takes the intent off Robolectric's queue, so a second call returns the
        // following start, or null.
        return shadowOf(from).getNextStartedActivity();
    }

    <T extends Activity> T run(Class<T> type, Intent i) {
        return Robolectric.buildActivity(type, i).setup().get();
    }

    void back(Intent request, Intent result) {
        // Passing the original request lets Robolectric find the request code the editor used, so
        // the editor's onActivityResult sees a genuine reply.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        TestSupport.idle();
    }

    /** Taps the screen's navigator action and hands its result to the editor. */
    void done(Activity screen, Intent request) {
        screen.findViewById(R.id.navigator_action).performClick();
        // Checks RESULT_OK before forwarding, so a screen that set no result fails here rather
        // than at some later assertion.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        back(request, shadowOf(screen).getResultIntent());
    }

    File file(String name) {
        // The nanoTime prefix keeps repeated names such as "1.jpg" from overwriting each other. It
        // also gives each file a different path, and so a different seed in jpg.
        return new File(app.getCacheDir(), System.nanoTime() + name);
    }

    /** A noisy JPEG 2400 px wide, far over Luban's 100 KB. */
    String jpg(File f) throws Exception {
        // At 2400 px wide these pictures come out 1200 wide after compression, as
        // twoPicturesInsertedInPickOrderCompressedAndUploaded checks.
        Bitmap b = Bitmap.createBitmap(2400, 200, Bitmap.Config.ARGB_8888);
        // File.hashCode depends on the path, so each file gets different noise, while the same
        // path always gets the same noise.
        Random r = new Random(f.hashCode());
        int[] px = new int[2400 * 200];
        // Random colours with the alpha bits forced to 0xff, so every pixel is opaque noise that
        // JPEG cannot shrink much.
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt();
        b.setPixels(px, 0, 2400, 0, 0, 2400, 200);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 100 on noise keeps the file large.
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** A JPEG far under Luban's 100 KB. */
    String small(String name) throws Exception {
        File f = file(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 40×40 bitmap, which makes a JPEG of only a few hundred bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** A video file whose first frame the retriever gives. */
    String video() throws Exception {
        File f = file("v.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 2048 zero bytes: no real video, just a file that exists, so the editor finds it on
            // disk.
            out.write(new byte[2048]);
        }
        // Registers a 64×48 bitmap for this path at time 1, so the shadow retriever has a frame to
        // hand out as the cover.
        ShadowMediaMetadataRetriever.addFrame(f.getAbsolutePath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        return f.getAbsolutePath();
    }

    JSONObject uploaded(int pos) {
        JSONObject p = a.list.get(pos);
        // Returns the live object from the list rather than a copy, so later reads in the test see
        // the editor's further changes to it.
        TestSupport.waitFor(() -> p.getIntValue("upload") == 2);
        return p;
    }

    @Test
    public void textAddedThenEditedInPlace() {
        open(null);
        // Starts from the blank editor, so the new paragraph is the only one and sits at size - 3.
        Intent req = add(R.id.text_box);
        LongContentEditTextActivity t = run(LongContentEditTextActivity.class, req);
        t.editV.setText("第一段");
        done(t, req);
        int n = a.list.size();
        JSONObject p = a.list.get(n - 3);
        assertEquals("第一段", p.getString("content"));
        // Tapping the text row reopens the text screen with the paragraph's current text.
        row(n - 3, R.id.long_text).performClick();
        req = next(a);
        t = run(LongContentEditTextActivity.class, req);
        assertEquals("第一段", t.editV.getText().toString());
        t.editV.append("改");
        done(t, req);
        // An unchanged size shows the edit replaced the paragraph instead of adding another.
        assertEquals(n, a.list.size());
        assertEquals("第一段改", a.list.get(n - 3).getString("content"));
    }

    @Test
    public void atUserKeptThroughEditDroppedWhenDeletedAndSentInUsers() {
        open(null);
        Intent req = add(R.id.text_box);
        LongContentEditTextActivity t = run(LongContentEditTextActivity.class, req);
        t.findViewById(R.id.text_at).performClick();
        // text_at opens a user list dialog; item 0 inserts "@阿花 " and item 1 inserts "@老张 ".
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(first).clickOnItem(0);
        assertEquals("@阿花 ", t.editV.getText().toString());
        done(t, req);
        row(a.list.size() - 3, R.id.long_text).performClick();
        req = next(a);
        t = run(LongContentEditTextActivity.class, req);
        // 老张 is named, then his name is deleted again
        t.findViewById(R.id.text_at).performClick();
        // Waits for a new dialog, not the one from the first pick.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("@阿花 @老张 ", t.editV.getText().toString());
        // Setting the text removes the "@老张" mention, so only 阿花's id, 2, may remain in the users
        // sent below.
        t.editV.setText("@阿花 你好");
        done(t, req);
        a.editText.setText("标题");
        a.findViewById(R.id.navigator_action).performClick();
        Intent preview = next(a);
        JSONObject data = JSON.parseObject(preview.getStringExtra("data"));
        assertEquals("2,", data.getString("user"));
        // A preview result carrying "result" makes the editor post it as contentTextAdd.
        back(preview, new Intent().putExtra("result", data.toJSONString()));
        TestSupport.waitFor(() -> SiteServer.lastParams("contentTextAdd") != null);
        assertEquals("2,", SiteServer.lastParams("contentTextAdd").get("users"));
    }

    @Test
    public void twoPicturesInsertedInPickOrderCompressedAndUploaded() throws Exception {
        open(null);
        String p1 = jpg(file("a.jpg"));
        String p2 = jpg(file("b.jpg"));
        pics.add(new Object[]{p1, 1});
        pics.add(new Object[]{p2, 2});
        Intent req = add(R.id.pic_box);
        PicPickAlbumActivity album = run(PicPickAlbumActivity.class, req);
        RecyclerView grid = album.findViewById(R.id.album_grid);
        // Three children: the shoot tile followed by the two pictures, newest date first.
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        // shoot, then newest first: p2, p1; picked p1 then p2
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).performClick();
        done(album, req);
        int n = a.list.size();
        JSONObject first = uploaded(n - 4);
        JSONObject second = uploaded(n - 3);
        assertEquals(p1, first.getString("loca_pic"));
        assertEquals(p2, second.getString("loca_pic"));
        // 1200 is half of jpg's 2400 px width.
        assertEquals(1200, first.getIntValue("width"));
        // Each picture gets its own attachment id from its own upload.
        assertNotEquals(first.getString("pic_aid"), second.getString("pic_aid"));
        assertEquals(2, SiteServer.count("uploadPicNew"));
    }

    /** The editor's compression rules: a GIF, and a picture under 100 KB, are uploaded as they are. */
    @Test
    public void gifAndSmallPictureUploadedAsTheyAre() throws Exception {
        open(null);
        File gif = file("g.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // 300 KB of zeros named .gif; it passes through without recompression whatever its
            // content.
            out.write(new byte[300 * 1024]);
        }
        String small = small("s.jpg");
        // Skips the album and returns the path list straight to the editor, as the album would.
        back(add(R.id.pic_box), new Intent().putExtra("result", JSON.toJSONString(Arrays.asList(gif.getPath(), small))));
        int n = a.list.size();
        // An uploaded size equal to the file length shows neither file was recompressed.
        assertEquals(gif.length(), uploaded(n - 4).getLongValue("size"));
        assertEquals(new File(small).length(), uploaded(n - 3).getLongValue("size"));
    }

    /** A picked picture that cannot be compressed is marked failed, so it no longer blocks adding. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real, so a picture that is no picture fails
    public void pictureFailingCompressionMarkedFailed() throws Exception {
        open(null);
        File bad = file("bad.jpg");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write(new byte[300 * 1024]);
        }
        back(add(R.id.pic_box), new Intent().putExtra("result", JSON.toJSONString(Arrays.asList(bad.getPath()))));
        JSONObject p = a.list.get(a.list.size() - 3);
        // Upload state 3 is the one the editor sets when compression fails.
        TestSupport.waitFor(() -> p.getIntValue("upload") == 3);
        assertEquals("图片上传失败！", ShadowToast.getTextOfLatestToast());
        // Adding text still opens the text screen, so the failed picture no longer blocks adding.
        assertEquals(LongContentEditTextActivity.class.getName(), add(R.id.text_box).getComponent().getClassName());
    }

    /** Replacing a paragraph's picture by three album picks: the first replaces it, the rest follow in pick order. */
    @Test
    public void pictureReplacedByThreePicksKeepsPickOrder() throws Exception {
        open(draft("段落", "{\"url\":\"" + small("a.jpg") + "\",\"aid\":\"7\",\"isPic\":true}"));
        // The replace control opens a dialog whose options carry tags: "0" starts shooting and "1"
        // starts the album.
        row(1, R.id.long_replace).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("1").performClick();
        List<String> picks = Arrays.asList(small("1.jpg"), small("2.jpg"), small("3.jpg"));
        // Three picks come back from the album screen; they should fill positions 1, 2 and 3.
        back(next(a), new Intent().putExtra("result", JSON.toJSONString(picks)));
        for (int i = 0; i < 3; i++) {
            assertEquals(picks.get(i), uploaded(1 + i).getString("loca_pic"));
        }
    }

    /** A video paragraph replaced from the album by one pick, then by two, goes to the preview as a picture. */
    @Test
    public void videoReplacedByPictureGoesOutAsPicture() throws Exception {
        // Runs once with one pick and once with two, reopening the editor each time.
        for (int count = 1; count <= 2; count++) {
            open(draft("段落", "{\"isPic\":false,\"thumbFilePath\":\"" + small("c.jpg") + "\",\"videoFilePath\":\""
                    + video() + "\",\"thumbAid\":\"8\",\"videoAid\":\"9\"}"));
            row(1, R.id.long_replace).performClick();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("1").performClick();
            List<String> picks = Arrays.asList(small("1.jpg"), small("2.jpg")).subList(0, count);
            back(next(a), new Intent().putExtra("result", JSON.toJSONString(picks)));
            JSONObject p = uploaded(1);
            // None of the video's keys may remain after it is replaced by a picture.
            assertFalse(p.containsKey("video_aid") || p.containsKey("video_url") || p.containsKey("original_cover"));
            for (int i = 2; i <= count; i++) {
                uploaded(i);
            }
            a.editText.setText("标题");
            a.findViewById(R.id.navigator_action).performClick();
            String content = JSON.parseObject(next(a).getStringExtra("data")).getString("content");
            // The second entry of the preview's content array stands for the replaced paragraph's
            // media.
            assertEquals("img", JSON.parseArray(content).getJSONObject(1).getString("type"));
        }
    }

    @Test
    public void pickedVideoGetsFrameAsCoverAndUploads() throws Exception {
        open(null);
        String v = video();
        vids.add(new Object[]{v, 1});
        Intent req = add(R.id.video_box);
        PicPickAlbumActivity album = run(PicPickAlbumActivity.class, req);
        RecyclerView grid = album.findViewById(R.id.album_grid);
        // One child: unlike the picture album, this grid shows no shoot tile before the video.
        TestSupport.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        done(album, req);
        JSONObject p = uploaded(a.list.size() - 3);
        assertEquals(v, p.getString("video_url"));
        assertFalse(p.getString("video_aid").isEmpty());
        // The frame registered in video becomes the cover, stored both as original_cover and as
        // the paragraph's local picture.
        assertEquals(p.getString("original_cover"), p.getString("loca_pic"));
        assertEquals(1, SiteServer.count("uploadOssVideoNew"));
    }

    @Test
    public void paragraphPictureReplacedByShooting() throws Exception {
        open(draft("段落", "{\"url\":\"" + jpg(file("a.jpg")) + "\",\"aid\":\"7\",\"isPic\":true}"));
        row(1, R.id.long_replace).performClick();
        // Tag "0" starts the shooting screen rather than the album.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("0").performClick();
        Intent req = next(a);
        VideoRecordActivity rec = run(VideoRecordActivity.class, req);
        rec.findViewById(R.id.record_photo).performClick();
        Intent cam = next(rec);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The shot is written where the test expects the capture's output URI to point, under
        // files/media, named by the URI's last segment.
        String shot = jpg(new File(app.getFilesDir(), "media/" + out.getLastPathSegment()));
        // The camera replies with no data; the picture is read from the EXTRA_OUTPUT file.
        shadowOf(rec).receiveResult(cam, Activity.RESULT_OK, null);
        back(req, shadowOf(rec).getResultIntent());
        JSONObject p = uploaded(1);
        assertEquals(shot, p.getString("loca_pic"));
        assertEquals("段落", p.getString("content"));
        // A shot replaces the picture, so its aid must differ from the draft's "7".
        assertNotEquals("7", p.getString("pic_aid"));
    }

    @Test
    public void pictureDeletedFromPreviewLeavesText() throws Exception {
        // A local picture opens at once; a remote one is downloaded first. Either way it stays deleted.
        for (String url : new String[]{jpg(file("a.jpg")), "https://app.site.example/files/501.jpg"}) {
            open(draft("段落", "{\"url\":\"" + url + "\",\"aid\":\"7\",\"isPic\":true}"));
            row(1, R.id.long_media).performClick();
            // The popup may open late for the remote picture, so the test waits until it is
            // showing.
            TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
            PopupWindow w = shadowOf(app).getLatestPopupWindow();
            w.getContentView().findViewById(R.id.preview_delete).performClick();
            TestSupport.idle();
            JSONObject p = a.list.get(1);
            assertFalse(w.isShowing());
            assertEquals("段落", p.getString("content"));
            // Deleting clears the local picture and sets upload state 4 but keeps the paragraph's
            // text, and nothing is uploaded.
            assertEquals("", p.getString("loca_pic"));
            assertEquals(4, p.getIntValue("upload"));
            assertEquals(0, SiteServer.count("uploadPicNew"));
        }
    }

    @Test
    public void pictureEditedInPreviewIsTakenBackAndUploaded() throws Exception {
        String orig = jpg(file("a.jpg"));
        open(draft("段落", "{\"url\":\"" + orig + "\",\"aid\":\"7\",\"isPic\":true}"));
        row(1, R.id.long_media).performClick();
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        w.getContentView().findViewById(R.id.preview_edit).performClick();
        Intent edit = next(a);
        // The preview's edit control hands the picture to an outside editor with ACTION_EDIT.
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // An empty result still counts as an edit: the editor takes the picture back under a new
        // local path and uploads it.
        back(edit, new Intent());
        w.dismiss();
        JSONObject p = uploaded(1);
        assertNotEquals(orig, p.getString("loca_pic"));
        assertNotEquals("7", p.getString("pic_aid"));
        assertEquals(1, SiteServer.count("uploadPicNew"));
    }

    @Test
    public void videoDeletedFromPlayer() throws Exception {
        String v = video();
        open(draft("", "{\"isPic\":false,\"thumbFilePath\":\"" + jpg(file("c.jpg")) + "\",\"videoFilePath\":\"" + v
                + "\",\"thumbAid\":\"8\",\"videoAid\":\"9\"}"));
        int n = a.list.size();
        row(1, R.id.long_media).performClick();
        Intent req = next(a);
        VideoPicActivity player = run(VideoPicActivity.class, req);
        VideoView vv = player.findViewById(R.id.video_play);
        assertEquals(v, shadowOf(vv).getVideoPath());
        // Once the video is prepared, the cover image video_pic is hidden.
        shadowOf(vv).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.video_pic).getVisibility());
        // The player's navigator action deletes the video, so the editor's list shrinks by one.
        done(player, req);
        assertEquals(n - 1, a.list.size());
        // A video whose file is gone only says so.
        open(draft("", "{\"isPic\":false,\"thumbFilePath\":\"" + jpg(file("d.jpg")) + "\",\"thumbAid\":\"8\"}"));
        row(1, R.id.long_media).performClick();
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void newCoverUploadedAndFailedCoverFallsBackToFrame() throws Exception {
        open(null);
        String v = video();
        // mediatype 2 marks the returned path list as video, bypassing the album.
        back(add(R.id.video_box), new Intent().putExtra("result", "[\"" + v + "\"]").putExtra("mediatype", 2));
        int pos = a.list.size() - 3;
        JSONObject p = uploaded(pos);
        String frame = p.getString("loca_pic");
        String thumbAid = p.getString("pic_aid");
        // An 800 ms duration with frames at 0 and 300000 µs (300 ms) gives the cover screen two
        // frames to list.
        ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "800");
        ShadowMediaMetadataRetriever.addFrame(v, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(v, 300000, Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        row(pos, R.id.long_cover).performClick();
        Intent req = next(a);
        VideoCoverActivity cover = run(VideoCoverActivity.class, req);
        RecyclerView frames = cover.findViewById(R.id.cover_frames);
        TestSupport.waitFor(() -> frames.getChildCount() == 2);
        // Picks the second frame, the 9×9 bitmap, which the width check below confirms.
        frames.getChildAt(1).performClick();
        done(cover, req);
        String chosen = p.getString("loca_pic");
        // A new cover is uploaded under a new aid, so the wait ends only once the aid has changed
        // and upload is back at 2.
        TestSupport.waitFor(() -> !thumbAid.equals(p.getString("pic_aid")) && p.getIntValue("upload") == 2);
        assertEquals(1, SiteServer.count("uploadPicNew"));
        assertEquals(9, p.getIntValue("width"));
        File empty = file("empty.jpg");
        empty.createNewFile();
        row(pos, R.id.long_cover).performClick();
        // A zero-byte file as the new cover cannot be used, so the editor falls back to the
        // original frame.
        back(next(a), new Intent().putExtra("coverpath", empty.getAbsolutePath()));
        TestSupport.waitFor(() -> frame.equals(p.getString("loca_pic")));
        assertEquals(2, p.getIntValue("upload"));
        // The chosen cover and the fallback frame are different files, so the fallback really went
        // back to the frame.
        assertNotEquals(frame, chosen);
    }
}
