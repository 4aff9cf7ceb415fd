/*
 * Posting screen that holds only the attachment part. The attachment tool starts FileEditActivity
 * for a result, and onActivityResult passes results for request codes 4160 and 4161 on to the
 * attachment strip. With a content_id, the post's existing attachments are fetched and handed to
 * showOnSecondEdit. setUnexitTool records the tool in use and hides or shows the attachment tool.
 */
package net.duohuo.magappx.circle.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magapp.R;
import net.duohuo.magappx.API;
import net.duohuo.magappx.attachment.activity.FileEditActivity;
import net.duohuo.magappx.circle.circle.dataview.ShowPostAttachMentLayout;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * 发帖页：只含附件部分。附件工具打开 FileEditActivity（4160），结果交给附件条；
 * 有 content_id 时取这篇帖子已有的附件交给 showOnSecondEdit。
 */
public class ShowPostActivity extends MagBaseActivity {

    /**
     * Only this tool type changes the attachment tool's visibility in setUnexitTool.
     */
    public static final int TYPE_ATTACHMENT_UNEXIT_COLUMN = 5;

    @Extra(def = "")
    String content_id;

    @BindView(R.id.show_post_attach_strip)
    ShowPostAttachMentLayout attachMentLayout;
    @BindView(R.id.show_post_attach_tool)
    View attachmentToolV;

    //正在使用、不能再点的工具
    boolean unexitTool;
    int unexitToolType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_post);
        setTitle("发帖");
        // Without a content_id nothing is fetched, and the strip starts empty.
        if (!TextUtils.isEmpty(content_id)) {
            loadAttachment();
        }
    }

    private void loadAttachment() {
        Net net = Net.url(API.Show.editContentDetail);
        net.param("content_id", content_id);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                // A failed request leaves the strip as it is, with no message.
                if (result.success()) {
                    attachMentLayout.showOnSecondEdit(result.getList());
                }
            }
        });
    }

    @OnClick(R.id.show_post_attach_tool)
    public void attachmentTool() {
        // Started without extras, so FileEditActivity opens with its default empty list.
        startActivityForResult(new Intent(getActivity(), FileEditActivity.class), 4160);
    }

    /**
     * 记下正在使用的工具；附件在时隐藏附件工具（附件条的编辑接手），附件没了再显示。
     */
    public void setUnexitTool(boolean unexit, int type) {
        unexitTool = unexit;
        unexitToolType = type;
        // For any other type, only the two fields are recorded.
        if (type == TYPE_ATTACHMENT_UNEXIT_COLUMN) {
            attachmentToolV.setVisibility(unexit ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here.
        if (requestCode == 4160 || requestCode == 4161) {
            attachMentLayout.onActivityResult(requestCode, resultCode, data);
        }
    }
}
