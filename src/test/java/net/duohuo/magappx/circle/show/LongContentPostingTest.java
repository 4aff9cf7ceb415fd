/*
 * Takes the long-post editor through the next step, the preview and the post, and checks the
 * parameters the stub site received for each action. It also covers the share popup, a paid
 * circle's confirmation, sending again after a failed post, editing an existing post, changing the
 * circle and keeping drafts. Editors open from intents built by editor, with draft-form predata
 * from predata. post chains next, the preview's navigator action and delivery of the preview's
 * result back to the editor, and waitShared treats the share popup as the sign that a post
 * finished.
 */
package net.duohuo.magappx.circle.show;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.Map;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.TestSupport;
import net.duohuo.magappx.circle.circle.AllCircleActivity;
import net.duohuo.magappx.circle.show.adapter.LongContentAdapter;
import net.duohuo.magappx.common.comp.share.SharePostPopWindow;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.stub.site.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Preview, posting, sharing, change of circle, edit and drafts of the long-post editor. */
@RunWith(RobolectricTestRunner.class)
public class LongContentPostingTest {

    @Before
    public void setUp() {
        TestSupport.site();
        // LongContentAdapter.charSequence is static, so a value left by an earlier test or editor
        // would carry over; it is reset here and again before reopening a draft.
        LongContentAdapter.charSequence = null;
    }

    static Intent editor(String circleId, String predata) {
        return new Intent(RuntimeEnvironment.getApplication(), LongContentPostAcitivity.class)
                .putExtra("circleId", circleId).putExtra("title", "圈").putExtra("predata", predata);
    }

    /** Draft-form predata with text paragraphs. */
    static String predata(String title, String... texts) {
        JSONArray rich = new JSONArray();
        for (String t : texts) {
            // Each text paragraph carries a pic array holding one empty object, the draft form of
            // a paragraph without media.
            rich.add(new JSONObject().fluentPut("content", t).fluentPut("pic", JSON.parseArray("[{}]")));
        }
        return new JSONObject().fluentPut("title", title).fluentPut("richContent", rich).toJSONString();
    }

    static LongContentPostAcitivity open(Intent intent) {
        LongContentPostAcitivity a = Robolectric.buildActivity(LongContentPostAcitivity.class, intent).setup().get();
        // editText may be assigned after setup returns, so callers wait for it before reading or
        // typing the title.
        TestSupport.waitFor(() -> a.editText != null);
        return a;
    }

    static Intent next(LongContentPostAcitivity a) {
        a.findViewById(R.id.navigator_action).performClick();
        // Null when the editor refused to go on, such as with an empty title.
        return shadowOf(a).getNextStartedActivity();
    }

    static PreViewActivity preview(Intent intent) {
        return Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
    }

    /** next, 发布 in the preview, its result back to the editor; gives the request and the result. */
    static Intent[] post(LongContentPostAcitivity a) {
        Intent request = next(a);
        PreViewActivity p = preview(request);
        p.findViewById(R.id.navigator_action).performClick();
        Intent result = shadowOf(p).getResultIntent();
        // The preview's own result is fed back with the original request, as the real return from
        // PreViewActivity would be.
        shadowOf(a).receiveResult(request, RESULT_OK, result);
        return new Intent[]{request, result};
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void waitShared() {
        TestSupport.waitFor(() -> popup() instanceof SharePostPopWindow && popup().isShowing());
    }

    static void click(int which) {
        // Acts on whichever alert dialog opened last, then lets queued work run so the button's
        // effect is visible.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        TestSupport.idle();
    }

    static String text(LongContentPostAcitivity a, int i) {
        return a.list.get(i).getString("content");
    }

    @Test
    public void nextRefusesAnEmptyTitleAndPreviewsTheParagraphsInOrder() {
        LongContentPostAcitivity a = open(editor("3", predata("", "第一段", "第二段")));
        // An empty title starts nothing and shows a toast instead.
        assertNull(next(a));
        assertEquals("请添加标题", ShadowToast.getTextOfLatestToast());
        a.editText.setText("标题");
        PreViewActivity p = preview(next(a));
        assertEquals("标题", p.titleV.getText().toString());
        // Each text paragraph becomes one TextView in the preview, in list order.
        assertEquals(2, p.contentV.getChildCount());
        assertEquals("第一段", ((TextView) p.contentV.getChildAt(0)).getText().toString());
        assertEquals("第二段", ((TextView) p.contentV.getChildAt(1)).getText().toString());
    }

    @Test
    public void postSendsThePostSharesAndOpensItsLink() {
        LongContentPostAcitivity a = open(editor("1", predata("周末吃面", "第一段")));
        ((ViewGroup) a.findViewById(R.id.long_types)).getChildAt(0).performClick();
        a.findViewById(R.id.long_text).performClick();
        // Answers the text screen opened by tapping the paragraph with new content and an atuser
        // list, so users comes out as "2,".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), RESULT_OK, new Intent().putExtra("text",
                "{\"content\":\"好吃 @阿花 \",\"atuser\":[{\"userId\":\"2\",\"name\":\"阿花\"}]}"));
        post(a);
        waitShared();
        Map<String, String> sent = SiteServer.lastParams("contentTextAdd");
        assertEquals("周末吃面", sent.get("title"));
        assertEquals("1", sent.get("circle_id"));
        assertEquals("31", sent.get("type_id"));
        assertEquals("2,", sent.get("users"));
        assertTrue(sent.get("content").contains("好吃"));
        ((ViewGroup) popup().getContentView().findViewById(R.id.share_plats)).getChildAt(0).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().contains("/show/"));
        // The shared text is the title, a newline, then the link.
        assertEquals("周末吃面\n" + link.getDataString(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPaidCirclePostsOnlyOnConfirm() {
        LongContentPostAcitivity a = open(editor("2", predata("作品", "一张照片")));
        Intent[] sent = post(a);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Circle "2" asks for payment first, and its message names the price.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("5元"));
        click(DialogInterface.BUTTON_NEGATIVE);
        // After cancelling, the same preview result is delivered again; only the second attempt is
        // confirmed.
        shadowOf(a).receiveResult(sent[0], RESULT_OK, sent[1]);
        click(DialogInterface.BUTTON_POSITIVE);
        waitShared();
        // One post in total shows the cancelled attempt sent nothing.
        assertEquals(1, SiteServer.count("contentTextAdd"));
    }

    @Test
    public void aFailedPostCanBeSentAgain() {
        // 81 characters, one over the limit named in the toast below.
        String tooLong = new String(new char[81]).replace('\0', '长');
        LongContentPostAcitivity a = open(editor("3", predata(tooLong, "内容")));
        Intent[] sent = post(a);
        TestSupport.waitFor(() -> "标题不能超过80个字".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject result = JSON.parseObject(sent[1].getStringExtra("result")).fluentPut("title", "短标题");
        // Corrects the title inside the result JSON and returns it again, the way a resend would.
        shadowOf(a).receiveResult(sent[0], RESULT_OK, new Intent().putExtra("result", result.toJSONString()));
        waitShared();
        // Two calls: the rejected one and the resend.
        assertEquals(2, SiteServer.count("contentTextAdd"));
        assertEquals("短标题", SiteServer.lastParams("contentTextAdd").get("title"));
    }

    @Test
    public void anEditLoadsThePostAndSendsItBack() {
        LongContentPostAcitivity a = open(new Intent(RuntimeEnvironment.getApplication(), LongContentPostAcitivity.class)
                .putExtra("contentId", "100"));
        // Seven entries once the post with id 100 has loaded: its four content items sit at
        // positions 1 to 4 between the other rows.
        TestSupport.waitFor(() -> a.list.size() == 7);
        assertEquals("藏在老巷子里的一家面馆，汤头很浓。", text(a, 1));
        assertEquals("501", a.list.get(2).getString("pic_aid"));
        assertEquals("后厨拉面的过程 @阿花 也来看看。", text(a, 3));
        assertEquals("503", a.list.get(4).getString("video_aid"));
        // Back on an edit asks first; 继续编辑 stays.
        a.onBackPressed();
        assertEquals("退出后将不保留修改内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On this dialog the positive button keeps editing, so the editor stays open.
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.isFinishing());
        Intent request = next(a);
        PreViewActivity p = preview(request);
        assertEquals("一碗面的故事", p.desV.getText().toString());
        // Picks the second cover, which is sent as cover_type "2".
        p.coversV.getChildAt(1).performClick();
        p.findViewById(R.id.navigator_action).performClick();
        shadowOf(a).receiveResult(request, RESULT_OK, shadowOf(p).getResultIntent());
        waitShared();
        Map<String, String> sent = SiteServer.lastParams("editTextContent");
        assertEquals("100", sent.get("content_id"));
        assertEquals("周末探店：巷子里的牛肉面", sent.get("title"));
        assertEquals("501,502", sent.get("pics"));
        assertEquals("2", sent.get("cover_type"));
        assertEquals("1", sent.get("is_video"));
        assertEquals(4, JSON.parseArray(sent.get("content")).size());
        // Back closes the share popup, which opens the post and ends the editor.
        a.onBackPressed();
        assertFalse(popup().isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aChangeOfCircleReopensTheEditorWithTheSameParagraphs() {
        LongContentPostAcitivity a = open(editor("1", predata("换圈", "一", "二")));
        // Tapping the title bar opens the circle picker.
        a.findViewById(R.id.titlelayout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        AllCircleActivity all = Robolectric.buildActivity(AllCircleActivity.class, pick).setup().get();
        ViewGroup rows = all.findViewById(R.id.circle_list);
        TestSupport.waitFor(() -> rows.getChildCount() == 3);
        // The third row is circle 3, which the reopened editor must carry.
        rows.getChildAt(2).performClick();
        shadowOf(a).receiveResult(pick, RESULT_OK, shadowOf(all).getResultIntent());
        // A new circle ends this editor and starts another with the same title and paragraphs.
        assertTrue(a.isFinishing());
        LongContentPostAcitivity b = open(shadowOf(a).getNextStartedActivity());
        assertEquals("3", b.circleId);
        assertEquals("换圈", b.editText.getText().toString());
        assertEquals("一", text(b, 1));
        assertEquals("二", text(b, 2));

        // With this site setting on, the title bar opens the group tree page instead of the circle
        // list.
        Ioc.get(SiteConfig.class).change_post_is_go_tree = "1";
        b.findViewById(R.id.titlelayout).performClick();
        Intent tree = shadowOf(b).getNextStartedActivity();
        assertEquals("siteapp://groupTree?choose=1", tree.getStringExtra("url"));
        FragmentDisplayActivity groups = Robolectric.buildActivity(FragmentDisplayActivity.class, tree).setup().get();
        ViewGroup treeRows = groups.findViewById(R.id.circle_list);
        TestSupport.waitFor(() -> treeRows.getChildCount() == 5);
        assertEquals("美食圈", ((TextView) treeRows.getChildAt(1)).getText().toString());
        treeRows.getChildAt(1).performClick();
        shadowOf(b).receiveResult(tree, RESULT_OK, shadowOf(groups).getResultIntent());
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals("1", again.getStringExtra("circleId"));
        assertEquals("美食圈", again.getStringExtra("title"));
        // The reopened editor's predata keeps both paragraphs.
        assertEquals(2, JSON.parseObject(again.getStringExtra("predata")).getJSONArray("richContent").size());
    }

    @Test
    public void theDraftIsKeptOpenedLaterAndDeletedByThePost() {
        // Drafts live in this preferences file, each under its own key.
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("post_draft", 0);
        LongContentPostAcitivity a = open(editor("3", predata("", "草稿正文")));
        a.editText.setText("草稿标题");
        // Idling six seconds lets the editor's timed save store the draft under key "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("草稿标题", JSON.parseObject(store.getString("1", "")).getJSONObject("data").getString("title"));
        a.editText.setText("草稿二");
        a.onBackPressed();
        // On the exit dialog the negative button keeps the draft, now with the newer title, and
        // leaves.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        JSONObject draft = JSON.parseObject(store.getString("1", ""));
        assertEquals(2, store.getAll().size());
        // leaving without saving drops what the timer kept
        LongContentPostAcitivity c = open(editor("3", predata("", "另一篇")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(store.contains("2"));
        c.onBackPressed();
        // The positive button leaves without saving and removes what the timer stored.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(c.isFinishing());
        assertFalse(store.contains("2"));

        LongContentAdapter.charSequence = null;
        // Reopens from the stored draft's circle_id, data and id, marked as coming from the draft
        // box.
        LongContentPostAcitivity b = open(editor(draft.getString("circle_id"), draft.getString("data"))
                .putExtra("draftid", draft.getLongValue("id")).putExtra("isFromDraftBox", true));
        assertEquals("草稿二", b.editText.getText().toString());
        assertEquals("草稿正文", text(b, 1));
        post(b);
        waitShared();
        // Posting the draft deletes it from the store.
        assertFalse(store.contains("1"));
    }
}
