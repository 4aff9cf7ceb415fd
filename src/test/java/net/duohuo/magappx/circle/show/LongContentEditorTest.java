/*
 * Opens the long-post editor with Robolectric on a fixed screen size, so positions and heights
 * stay the same between runs. open() builds the activity from key/value extras and waits until row
 * 0 is bound. Clicks, touches and dialog buttons are then checked against the editor's list, its
 * popup and its identity sheet. Each test first resets the site server and the adapter's static
 * charSequence, so no state carries over from an earlier test.
 */
package net.duohuo.magappx.circle.show;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.TestSupport;
import net.duohuo.magappx.circle.show.adapter.LongContentAdapter;
import net.duohuo.magappx.main.login.model.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The long-post editor's list, add popup, bottom sheet and identity, through the real editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LongContentEditorTest {

    /**
     * Single-quoted JSON that fastjson accepts. Tests pass it on as a standard JSON string through
     * toJSONString. The draft has a title, an identity with vest_id 21, two text paragraphs and
     * one picture-only entry with aid 501.
     */
    private static final String DRAFT = "{'title':'草稿标题','vest':{'vest_id':'21','name':'美食小编','head':''},'richContent':["
            + "{'content':'第一段','pic':[{'isPic':true,'url':''}]},{'content':'第二段','pic':[{'isPic':true,'url':''}]},"
            + "{'content':'','pic':[{'isPic':true,'url':'/nowhere/a.jpg','aid':'501'}]}]}";

    private LongContentPostAcitivity a;

    @Before
    public void setUp() {
        TestSupport.site();
        // The field is static and outlives a test, so it is cleared here.
        LongContentAdapter.charSequence = null;
    }

    /**
     * Extras come in key/value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private void open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongContentPostAcitivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        a = Robolectric.buildActivity(LongContentPostAcitivity.class, intent).setup().get();
        // An editor that finished in onCreate never binds its list, so waiting for row 0 would
        // time out.
        if (!a.isFinishing()) {
            TestSupport.waitFor(() -> a.adapter != null && a.recyclerV.findViewHolderForAdapterPosition(0) != null);
        }
    }

    private View row(int pos) {
        return a.recyclerV.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Idling afterwards runs the work the button handler posted to the main looper.
     */
    private void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        TestSupport.idle();
    }

    @Test
    public void closedPostingFinishesWithTheSiteText() {
        // Set before open(), because the editor checks this flag while it is created.
        Ioc.get(UserPreference.class).openUserPost = false;
        open("circleId", "1");
        assertTrue(a.isFinishing());
        assertEquals(Ioc.get(SiteConfig.class).post_user_post_txt, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPostShowsTitleTypesTopicAndPopupAtTrailingParagraph() {
        // The topic arrives as the first paragraph, shown as " #美食# ".
        open("circleId", "1", "title", "美食圈", "topicTitle", "美食");
        assertTrue(row(0).findViewById(R.id.long_title) instanceof EditText);
        ViewGroup types = row(0).findViewById(R.id.long_types);
        assertEquals(3, types.getChildCount());
        assertEquals("家常菜", ((TextView) types.getChildAt(1)).getText().toString());
        assertEquals(" #美食# ", text(row(1), R.id.long_text));
        assertEquals(4, a.list.size());
        TestSupport.waitFor(() -> a.addToastV.getChildCount() > 0);
        assertEquals(View.VISIBLE, a.addToastV.getVisibility());
        // The add popup is tagged with position 2, the trailing paragraph.
        assertEquals(2, a.addToastV.getTag());
        assertNotNull(a.addToastV.findViewById(R.id.pic_box));
    }

    @Test
    public void draftComesBackWithParagraphsTitleAndIdentity() {
        open("circleId", "1", "title", "美食圈", "predata", JSON.parseObject(DRAFT).toJSONString());
        // The draft's three entries, together with the other rows, make six rows.
        assertEquals(6, a.list.size());
        assertEquals("第一段", text(row(1), R.id.long_text));
        assertEquals("第二段", text(row(2), R.id.long_text));
        // The picture's aid is copied to row 3 as pic_aid, and that row shows its media view.
        assertEquals("501", a.list.get(3).getString("pic_aid"));
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.long_media).getVisibility());
        assertEquals("草稿标题", a.editText.getText().toString());
        assertEquals("美食小编", a.userNameV.getText().toString());
        assertEquals("21", a.vest_user_id);
    }

    @Test
    public void paragraphIsDeletedOnlyAfterConfirming() {
        open("circleId", "3", "title", "闲聊", "topicTitle", "#话题#");
        row(1).findViewById(R.id.long_delete).performClick();
        // The negative button keeps the paragraph unchanged.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("#话题#", a.list.get(1).getString("content"));
        row(1).findViewById(R.id.long_delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the list shrinks from 4 rows to 3, and the row now at position 1 has
        // isShow false.
        assertEquals(3, a.list.size());
        assertFalse(a.list.get(1).getBooleanValue("isShow"));
    }

    @Test
    public void dragMovesAParagraphButNeverTheTitleRow() {
        open("circleId", "1", "title", "美食圈", "predata", JSON.parseObject(DRAFT).toJSONString());
        View handle = row(2).findViewById(R.id.long_drag);
        int[] h = new int[2];
        int[] r = new int[2];
        handle.getLocationInWindow(h);
        a.recyclerV.getLocationInWindow(r);
        // Coordinates are relative to the RecyclerView and fall 5 px inside the handle.
        float x = h[0] - r[0] + 5;
        float y = h[1] - r[1] + 5;
        long t = SystemClock.uptimeMillis();
        // Down on the handle of paragraph 2, then up until its top is above the list's top: past
        // paragraph 1 and over the title row. At the edge the helper scrolls every frame, so only
        // a few frames run between the moves.
        float top = row(2).getTop();
        // A down event, a 5 px move to start the drag, and then moves that lift the row's top
        // 10–11 px above the list's top. The last move repeats the same y, and an up event ends
        // the drag.
        float[] ys = {y, y - 5, y - top - 10, y - top - 11, y - top - 11};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            a.recyclerV.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
            for (int f = 0; f < 5; f++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The title row, item_type 1001, stays first, while the two paragraphs swap places.
        assertEquals(1001, a.list.get(0).getIntValue("item_type"));
        assertEquals("第二段", a.list.get(1).getString("content"));
        assertEquals("第一段", a.list.get(2).getString("content"));
    }

    @Test
    public void typeIsRequiredWhenTheCircleSaysSo() {
        open("circleId", "1", "title", "美食圈");
        // A title is set but no type is chosen, so the send action is refused and nothing starts.
        a.editText.setText("标题");
        a.findViewById(R.id.navigator_action).performClick();
        assertEquals("请选择主题分类", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((ViewGroup) row(0).findViewById(R.id.long_types)).getChildAt(1).performClick();
        a.findViewById(R.id.navigator_action).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PreViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("32", JSON.parseObject(next.getStringExtra("data")).getString("type_id"));
    }

    @Test
    public void identityPanelOpensOnlyWhenOpenAndShowsTheChoice() {
        open("circleId", "1", "title", "美食圈");
        // Circle 1 does not open the identity panel, so the container stays empty; circle 2 does
        // open it.
        a.findViewById(R.id.titlelayout).performLongClick();
        assertEquals(0, a.popupContainerV.getChildCount());
        open("circleId", "2", "title", "摄影圈");
        a.findViewById(R.id.titlelayout).performLongClick();
        assertEquals(View.VISIBLE, a.markV.getVisibility());
        ViewGroup users = a.popupContainerV.findViewById(R.id.mag_user_list);
        // Idling after the three users load lets the sheet settle, with its bottom at the
        // coordinator's bottom, fully open.
        TestSupport.waitFor(() -> users.getChildCount() == 3);
        TestSupport.idle();
        assertEquals(a.coordinatorV.getHeight(), a.panel.getBottom());
        // Choosing user 1 sets the name and vest id, hides the mask and moves the panel's top to
        // the coordinator's bottom.
        users.getChildAt(1).performClick();
        assertEquals("美食小编", a.userNameV.getText().toString());
        assertEquals("21", a.vest_user_id);
        assertEquals(View.GONE, a.markV.getVisibility());
        assertEquals(a.coordinatorV.getHeight(), a.panel.getTop());
    }

    @Test
    public void backCollapsesTheSheetThenOffersADraft() {
        open("circleId", "2", "title", "摄影圈");
        a.findViewById(R.id.titlelayout).performLongClick();
        // The first back only collapses the sheet and shows no dialog. The second asks for
        // confirmation, and the negative button closes the editor.
        a.onBackPressed();
        assertEquals(View.GONE, a.markV.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.onBackPressed();
        assertEquals("内容还没有发布，确定退出？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }
}
