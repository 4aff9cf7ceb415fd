/*
 * Edits the text of one long-post paragraph. onCreate reads content and atuser from precontent and
 * fills the field. atClick loads the follow list for a pick, and addAt inserts the mention at the
 * caret and records the user. 完成 returns the text with atuser pruned to names still in it. atuser
 * is shared by these steps and grows with every pick.
 */
package net.duohuo.magappx.circle.show;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.base.MagBaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 长文段落的文字编辑：precontent 为上次返回的 {content, atuser}，完成时以 "text" 返回同样格式。
 * "@" 从关注列表选人，在光标处插入 "@名字 " 并把 {userId, name} 加进 atuser；完成时只留文字中仍有 "@名字" 的人。
 */
public class LongContentEditTextActivity extends MagBaseActivity {

    @BindView(R.id.text_edit)
    EditText editV;

    @Extra(def = "")
    String precontent;

    @Extra(def = "")
    String hint;

    /**
     * Mentioned users as {userId, name}, first from precontent and then from each pick; picking
     * the same person twice records them twice.
     */
    JSONArray atuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_content_edit_text);
        setTitle("编辑文字");
        JSONObject pre = SafeJsonUtil.parseJSONObject(precontent);
        atuser = SafeJsonUtil.getJSONArray(pre, "atuser");
        editV.setHint(hint);
        editV.setText(SafeJsonUtil.getString(pre, "content"));
        // Puts the caret after the existing text, so typing or a mention continues at the end.
        editV.setSelection(editV.length());
        getNavigator().setActionText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editV.getText().toString();
                JSONArray kept = new JSONArray();
                // Example: atuser holds Ann and Bo and the text is "hi @Ann ". Only Ann is kept,
                // because "@Bo" no longer appears. The test is a plain substring match on "@" plus
                // the name.
                for (int i = 0; i < atuser.size(); i++) {
                    if (content.contains("@" + SafeJsonUtil.getString(atuser.getJSONObject(i), "name"))) {
                        kept.add(atuser.get(i));
                    }
                }
                JSONObject text = new JSONObject();
                text.put("content", content);
                text.put("atuser", kept);
                Intent intent = new Intent();
                intent.putExtra("text", text.toJSONString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.text_at)
    public void atClick() {
        // The list arrives asynchronously; an empty or missing list shows a toast instead of the
        // dialog.
        Net.url(API.Chat.followList).get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (!result.success()) {
                    showToast(result.msg());
                    return;
                }
                final JSONArray users = result.getList();
                if (users == null || users.isEmpty()) {
                    showToast("还没有关注的人");
                    return;
                }
                // The dialog labels follow the list order, so the chosen index maps straight back
                // to users.
                String[] names = new String[users.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = SafeJsonUtil.getString(users.getJSONObject(i), "name");
                }
                new AlertDialog.Builder(getActivity()).setTitle("选择要@的人")
                        .setItems(names, (dialog, which) -> addAt(users.getJSONObject(which)))
                        .show();
            }
        });
    }

    private void addAt(JSONObject user) {
        String name = SafeJsonUtil.getString(user, "name");
        int start = Math.min(editV.getSelectionStart(), editV.getSelectionEnd());
        int end = Math.max(editV.getSelectionStart(), editV.getSelectionEnd());
        editV.getText().replace(start, end, "@" + name + " ");
        JSONObject at = new JSONObject();
        at.put("userId", SafeJsonUtil.getString(user, "user_id"));
        at.put("name", name);
        atuser.add(at);
    }
}
