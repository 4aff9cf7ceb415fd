package net.duohuo.magappx.circle.show;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Shows a long post as it will look before it goes out. "data" is the editor's JSON: title,
 * content (a JSON string of the paragraphs: text ones with content, img and video ones with a
 * one-entry list of aid and url) and, for an edit, des, cover_type and cover_arr. The user writes
 * a description and picks up to three of the post's pictures as cover; 发布 returns "result":
 * title, content, des, cover_type (the number of cover pictures, "0" for none), pics (their aids,
 * comma-joined, in the order picked) and is_video ("1" when the post holds a video).
 */
public class PreViewActivity extends MagBaseActivity {

    static final int MAX_COVERS = 3;

    @Extra
    String data;

    @BindView(R.id.preview_title)
    TextView titleV;
    @BindView(R.id.preview_content)
    ViewGroup contentV;
    @BindView(R.id.preview_des)
    EditText desV;
    @BindView(R.id.preview_covers)
    ViewGroup coversV;

    JSONObject dataObj;

    /** Aids of the cover pictures, in the order picked. */
    List<String> covers = new ArrayList<>();

    boolean isVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view);
        setTitle("预览");
        dataObj = SafeJsonUtil.parseJSONObject(data);
        titleV.setText(SafeJsonUtil.getString(dataObj, "title"));
        desV.setText(SafeJsonUtil.getString(dataObj, "des"));
        // An edit starts from the cover it had, unless it had none.
        if (!"0".equals(SafeJsonUtil.getString(dataObj, "cover_type"))) {
            JSONArray coverArr = SafeJsonUtil.getJSONArray(dataObj, "cover_arr");
            for (int i = 0; i < coverArr.size(); i++) {
                covers.add(SafeJsonUtil.getString(SafeJsonUtil.getJSONObjectFromArray(coverArr, i), "aid"));
            }
        }
        JSONArray content = SafeJsonUtil.parseJSONArray(SafeJsonUtil.getString(dataObj, "content"));
        List<JSONObject> pics = new ArrayList<>();
        List<String> aids = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < content.size(); i++) {
            JSONObject paragraph = SafeJsonUtil.getJSONObjectFromArray(content, i);
            String type = SafeJsonUtil.getString(paragraph, "type");
            if ("text".equals(type)) {
                TextView textV = (TextView) inflater.inflate(R.layout.pre_view_text_item, contentV, false);
                textV.setText(SafeJsonUtil.getString(paragraph, "content"));
                contentV.addView(textV);
            } else {
                JSONObject pic = SafeJsonUtil.getJSONObjectFromArray(SafeJsonUtil.getJSONArray(paragraph, "list"), 0);
                boolean video = "video".equals(type);
                isVideo |= video;
                View picV = inflater.inflate(R.layout.pre_view_pic_item, contentV, false);
                ((FrescoImageView) picV.findViewById(R.id.pre_view_pic)).loadView(SafeJsonUtil.getString(pic, "url"), R.color.image_def);
                picV.findViewById(R.id.preview_video_mark).setVisibility(video ? View.VISIBLE : View.GONE);
                contentV.addView(picV);
                pics.add(pic);
                aids.add(SafeJsonUtil.getString(pic, "aid"));
            }
        }
        // An edit's cover keeps only the pictures still in the post.
        covers.retainAll(aids);
        for (JSONObject pic : pics) {
            addCover(inflater, pic);
        }
        getNavigator().setActionText("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject result = new JSONObject();
                result.put("title", SafeJsonUtil.getString(dataObj, "title"));
                result.put("content", SafeJsonUtil.getString(dataObj, "content"));
                result.put("des", desV.getText().toString());
                result.put("cover_type", String.valueOf(covers.size()));
                result.put("pics", TextUtils.join(",", covers));
                result.put("is_video", isVideo ? "1" : "0");
                Intent intent = new Intent();
                intent.putExtra("result", result.toJSONString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** A thumbnail in the cover row; a tap picks it, a second tap drops it. */
    private void addCover(LayoutInflater inflater, JSONObject pic) {
        final String aid = SafeJsonUtil.getString(pic, "aid");
        final View coverV = inflater.inflate(R.layout.pre_view_cover_item, coversV, false);
        ((FrescoImageView) coverV.findViewById(R.id.preview_cover_pic)).loadView(SafeJsonUtil.getString(pic, "url"), R.color.image_def);
        final View markV = coverV.findViewById(R.id.preview_cover_mark);
        markV.setVisibility(covers.contains(aid) ? View.VISIBLE : View.GONE);
        coverV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (covers.contains(aid)) {
                    covers.remove(aid);
                } else if (covers.size() < MAX_COVERS) {
                    covers.add(aid);
                } else {
                    showToast("封面最多选" + MAX_COVERS + "张");
                    return;
                }
                markV.setVisibility(covers.contains(aid) ? View.VISIBLE : View.GONE);
            }
        });
        coversV.addView(coverV);
    }
}
