/*
 * Manages the attachment strip of the post editor: it keeps the post's attachment list, shows a
 * summary of file count, total size and paid price, and uploads newly picked files. The file
 * editor returns its picks through onActivityResult, which stores them in attachmentResult and
 * calls uploadAttachment. That merges them with postAttachArray, appends each new file and starts
 * its upload, whose callbacks mark entries uploaded or drop them. When an existing post is edited,
 * showOnSecondEdit installs the saved list instead and turns off editing and the upload check. The
 * host context must be a ShowPostActivity, because visibility changes are reported to it by a
 * cast.
 */
package net.duohuo.magappx.circle.circle.dataview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.attachment.activity.FileEditActivity;
import net.duohuo.magappx.circle.show.ShowPostActivity;
import net.duohuo.magappx.common.util.FileUploaderUtil;
import net.duohuo.magappx.common.view.RichContent;

public class ShowPostAttachMentLayout extends LinearLayout{

    /**
     * Files handed back by FileEditActivity; after deleteDuplicateFile it holds only files not yet
     * in postAttachArray, which are the ones to upload.
     */
    JSONArray attachmentResult = new JSONArray();//现场编辑/编辑已有文件的时候接触来的东西

    /**
     * The post's full attachment list: kept earlier entries plus new ones, each carrying isUpload
     * and aid once its upload succeeds.
     */
    public  JSONArray postAttachArray = new JSONArray();

    /**
     * Set by showOnSecondEdit; makes isUploadOk always true and blocks the edit button.
     */
    boolean isSecondEdit = false;
    View rootlayout;
    View attachmentlayoutV;
    /**
     * Passed on to FileEditActivity as an extra when set.
     */
    JSONObject attachConfigJo;

    public ShowPostAttachMentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // In the layout preview nothing is inflated, so the view fields stay null there.
        if(isInEditMode()) return;
        View view = LayoutInflater.from(context).inflate(R.layout.show_post_attachment_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.rootlayout = view.findViewById(R.id.root_layout);
        // Both containers start hidden and are shown only once there is at least one attachment.
        rootlayout.setVisibility(GONE);
        attachmentlayoutV = view.findViewById(R.id.attachmentlayout);
        attachmentlayoutV.setVisibility(GONE);
        progressBar = view.findViewById(R.id.loading);
        addView(view, params);
        // Wires the edit and delete click handlers to views inside the inflated layout.
        ButterKnife.bind(this, view);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        // Both request codes are handled the same way: the returned JSON replaces attachmentResult
        // and is uploaded.
        if(requestCode == 4160){
            attachmentResult = SafeJsonUtil.parseJSONArray(data.getStringExtra("result"));
            uploadAttachment();
        }else if(requestCode == 4161){
            attachmentResult = SafeJsonUtil.parseJSONArray(data.getStringExtra("result"));
            uploadAttachment();
        }

    }

    ProgressBar progressBar;
    public void uploadAttachment(){
        // Example: postAttachArray ids {A,B}, result ids {B,C}; A is dropped, B keeps its entry
        // with the new price, and only C is left to upload.
        deleteDuplicateFile();//去除重复的文件
        if(postAttachArray.size()+ attachmentResult.size()>0){
            attachmentlayoutV.setVisibility(VISIBLE);
            rootlayout.setVisibility(VISIBLE);
            ((ShowPostActivity)getContext()).setUnexitTool(true, ShowPostActivity.TYPE_ATTACHMENT_UNEXIT_COLUMN);
            if(attachmentResult.size()>0){
                // The spinner appears only when there are new files; kept entries need no upload.
                progressBar.setVisibility(VISIBLE);
            }
        }else{
            attachmentlayoutV.setVisibility(GONE);
            rootlayout.setVisibility(GONE);
            ((ShowPostActivity)getContext()).setUnexitTool(false, ShowPostActivity.TYPE_ATTACHMENT_UNEXIT_COLUMN);
            // With no files left, nothing is uploaded and the summary is not rebuilt.
            return;
        }


        for (int i = 0; i < attachmentResult.size(); i++) {
            final JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(attachmentResult, i);
            // Copies fileType into file_type so the entry has both keys.
            jo.put("file_type",SafeJsonUtil.getString(jo,"fileType"));//为了兼容postAttachArray和FileEditActivity的转化
            postAttachArray.add(jo);
            RichContent.Pic mainPic = new RichContent.Pic();
            mainPic.isChat = true;
            mainPic.url = SafeJsonUtil.getString(jo,"path");

            // Marks the item as a non-image, non-audio attachment that still has to be uploaded.
            mainPic.isUpload = false;
            mainPic.isPic = false;//是否是图片
            mainPic.isAudio = false;//是否是语音
            mainPic.isAttachment = true;//是否是附件
            mainPic.size = SafeJsonUtil.getLong(jo,"size");

            mainPic.setMediaUploadCallback(new RichContent.Pic.MediaUploadCallback() {
                @Override
                public void sucess(RichContent.Pic pic) {
                    // Every list entry whose id equals the uploaded item's url is flagged uploaded
                    // and given the server aid.
                    for (int i = 0; i < postAttachArray.size(); i++) {
                        JSONObject attachment = SafeJsonUtil.getJSONObjectFromArray(postAttachArray, i);
                        if(pic.url.equals(SafeJsonUtil.getString(attachment,"id"))){
                            attachment.put("isUpload",true);
                            attachment.put("aid",pic.attachmentAid);
                        }
                    }
                    // The spinner goes only when every entry, not just this one, is flagged
                    // uploaded.
                    if(isUploadOk()){
                        progressBar.setVisibility(GONE);
                    }
                }
                @Override
                public void failed(RichContent.Pic pic) {
                    // Only the first matching entry is removed. The description is then rebuilt so
                    // the count and size drop the failed file; when no file is left the strip goes.
                    for (int i = 0; i < postAttachArray.size(); i++) {
                        JSONObject attachment = SafeJsonUtil.getJSONObjectFromArray(postAttachArray, i);
                        if(pic.url.equals(SafeJsonUtil.getString(attachment,"id"))){
                            postAttachArray.remove(i);
                            break;
                        }
                    }
                    if(isUploadOk()){
                        progressBar.setVisibility(GONE);
                    }
                    if(postAttachArray.size()>0) showAttachmentDes(); else attachmentDelete();
                }
            });
            // Each new file gets its own upload; callbacks may arrive in any order.
            FileUploaderUtil.getFileUploader("1", mainPic).uploadPic(mainPic);
        }
        // The summary is drawn at once, counting new files before their uploads finish.
        showAttachmentDes();
    }

    //附件说明
    void showAttachmentDes(){
        TextView attachementNum = attachmentlayoutV.findViewById(R.id.attachment_num);
        FrescoImageView attachmentPic = attachmentlayoutV.findViewById(R.id.attachment_pic);
        TextView attachmentTips = attachmentlayoutV.findViewById(R.id.attachment_tips);
        TextView sizeV = attachmentlayoutV.findViewById(R.id.file_size);
        long size = 0;
        long priceNum = 0;
        int paidCount = 0;
        // An entry counts as paid only when its price is above zero; sizes of all entries are
        // summed.
        for (int i = 0; i < postAttachArray.size(); i++) {
            JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(postAttachArray,i);
            size = size + SafeJsonUtil.getLong(jo,"size");
            if(SafeJsonUtil.getLong(jo,"price")>0){
                paidCount++;
                priceNum = priceNum + SafeJsonUtil.getLong(jo,"price");
            }
        }
        attachementNum.setText(postAttachArray.size()+"个文件");
        sizeV.setText(getNetFileSizeDescription(size));
        if(paidCount==0){
            attachmentTips.setText("免费");
        }else{
            // Example: prices 0, 5 and 10 give two paid files totalling 15 in the site's virtual
            // currency name.
            attachmentTips.setText(paidCount+"个付费，共"+priceNum+"个"+Ioc.get(SiteConfig.class).virName);
        }
        // The icon is chosen from the first entry's fileType only.
        attachmentPic.loadView(Ioc.get(SiteConfig.class).getFileIcon(SafeJsonUtil.getJSONObjectFromArray(postAttachArray, 0).getString("fileType")), R.color.image_def);
    }

    /**
     * 编辑的时候显示附件
     */
    public void showOnSecondEdit(JSONArray array){
        // The caller's array object itself is kept, so later changes here also change it.
        this.postAttachArray = array;
        // An empty list is stored but the strip stays hidden and isSecondEdit stays false.
        if(array.size()<=0) return;
        // From here on the upload check passes without looking at isUpload flags.
        isSecondEdit = true;
        attachmentlayoutV.setVisibility(VISIBLE);
        rootlayout.setVisibility(VISIBLE);
        ((ShowPostActivity)getContext()).setUnexitTool(true, ShowPostActivity.TYPE_ATTACHMENT_UNEXIT_COLUMN);

        TextView attachementNum = attachmentlayoutV.findViewById(R.id.attachment_num);
        FrescoImageView attachmentPic = attachmentlayoutV.findViewById(R.id.attachment_pic);
        TextView attachmentTips = attachmentlayoutV.findViewById(R.id.attachment_tips);
        TextView sizeV = attachmentlayoutV.findViewById(R.id.file_size);
        long size = 0;
        long priceNum = 0;
        int paidCount = 0;
        for (int i = 0; i < postAttachArray.size(); i++) {
            JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(postAttachArray,i);
            size = size + SafeJsonUtil.getLong(jo,"size");
            if(SafeJsonUtil.getLong(jo,"price")>0){
                paidCount++;
                priceNum = priceNum + SafeJsonUtil.getLong(jo,"price");
            }
        }
        attachementNum.setText(postAttachArray.size()+"个文件");
        sizeV.setText(getNetFileSizeDescription(size));
        if(paidCount==0){
            attachmentTips.setText("免费");
        }else{
            attachmentTips.setText(paidCount+"个付费，共"+priceNum+"个"+Ioc.get(SiteConfig.class).virName);
        }

        attachmentPic.loadView(Ioc.get(SiteConfig.class).getFileIcon(SafeJsonUtil.getJSONObjectFromArray(postAttachArray, 0).getString("file_type")), R.color.image_def);
        // Saved attachments cannot be removed in this mode.
        findViewById(R.id.attachment_delete).setVisibility(GONE);
    }


    //去除重复的文件
    public  void deleteDuplicateFile () {
        // First pass gathers entries of postAttachArray whose id is absent from attachmentResult;
        // removing them keeps only files the editor still returned.
        JSONArray array = new JSONArray();
        for (int i = 0; i < postAttachArray.size(); i++) {
            JSONObject joa = SafeJsonUtil.getJSONObjectFromArray(postAttachArray,i);
            boolean unduplicate = true;//是非重复的
            for (int j = 0; j < attachmentResult.size(); j++) {
                JSONObject job = SafeJsonUtil.getJSONObjectFromArray(attachmentResult,j);
                if(SafeJsonUtil.getString(joa,"id").equals(SafeJsonUtil.getString(job,"id"))){
                    unduplicate = false;
                }
            }
            if(unduplicate){
                array.add(joa);
            }
        }
        postAttachArray.removeAll(array);

        //去除原有已上传过了的图片
        array.clear();
        // Second pass copies the price from each returned file onto its kept entry and drops that
        // file from attachmentResult so it is not uploaded twice.
        JSONArray existing = new JSONArray();
        for (int i = 0; i < attachmentResult.size(); i++) {
            JSONObject job = SafeJsonUtil.getJSONObjectFromArray(attachmentResult,i);
            for (int j = 0; j < postAttachArray.size(); j++) {
                JSONObject joa = SafeJsonUtil.getJSONObjectFromArray(postAttachArray,j);
                if(SafeJsonUtil.getString(job,"id").equals(SafeJsonUtil.getString(joa,"id"))){
                    joa.put("price",SafeJsonUtil.getLong(job,"price"));
                    existing.add(job);
                }
            }
        }
        attachmentResult.removeAll(existing);
    }

    public boolean isUploadOk(){
        // Editing a saved post skips the check, so it reports ready at once.
        if(isSecondEdit) return true;
        for (int i = 0; i < postAttachArray.size(); i++) {
            if(!SafeJsonUtil.getBoolean(SafeJsonUtil.getJSONObjectFromArray(postAttachArray,i),"isUpload")){
                return false;
            }
        }
        return true;
    }
    /**
     * 是否有附件
     * @return
     */
    public boolean hasAttachement(){
        return postAttachArray.size()>0;
    }

    public JSONArray getPostAttachArray(){
        return postAttachArray;
    }
    public JSONArray getAttachmentResult(){
        return postAttachArray;
    }
    public void setAttachConfigJo(JSONObject attachConfigJo) {
        this.attachConfigJo = attachConfigJo;
    }

    @OnClick(R.id.attachment_edit)
    public void attachementEdit(){
        // A saved post's attachments cannot be reopened in the file editor.
        if(isSecondEdit){
            Ioc.get(IDialog.class).showToastLong(getContext(), "暂不支持编辑");
            return;
        }
        Intent intent = new Intent(getContext(),FileEditActivity.class);
        // The current list is sent so the editor opens with the files already chosen; its reply
        // comes back with request code 4161.
        intent.putExtra("result",getAttachmentResult().toJSONString());
        if(attachConfigJo !=null)
            intent.putExtra("attachConfigJo",attachConfigJo.toJSONString());
        ((Activity) getContext()).startActivityForResult(intent, 4161);
    }
    @OnClick(R.id.attachment_delete)
    public void attachmentDelete(){
        ((ShowPostActivity)getContext()).setUnexitTool(false, ShowPostActivity.TYPE_ATTACHMENT_UNEXIT_COLUMN);
        rootlayout.setVisibility(GONE);
        postAttachArray.clear();
        attachmentResult.clear();
    }
    public static String getNetFileSizeDescription(long size) {
        StringBuffer bytes = new StringBuffer();
        // Keeps one decimal place, e.g. 1536 bytes gives 1.5 then "1.5KB" and 1048576 gives
        // "1.0MB".
        DecimalFormat format = new DecimalFormat("###.0");
        // Thresholds use 1024 steps; 1024*1024*1024 still fits in an int.
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        }
        else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        }
        else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        }
        else if (size < 1024) {
            // Zero and negative sizes are shown as "0B"; other sizes below 1024 are shown as whole
            // bytes.
            if (size <= 0) {
                bytes.append("0B");
            }
            else {
                bytes.append(size).append("B");
            }
        }
        return bytes.toString();
    }
}
