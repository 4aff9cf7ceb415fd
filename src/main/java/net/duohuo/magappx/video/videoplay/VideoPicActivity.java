/*
 * A VideoView plays the url while a Fresco image shows urlPic over it. The image is hidden only
 * after the player reports it is prepared. The optional "删除" action does not delete anything here;
 * it only finishes with RESULT_OK.
 */
package net.duohuo.magappx.video.videoplay;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

import butterknife.BindView;

/**
 * 播放视频 url，开始播放前显示封面 urlPic。isDelete 为 "1" 时导航栏有“删除”，返回 RESULT_OK 由调用方删除。
 */
public class VideoPicActivity extends MagBaseActivity {

    @BindView(R.id.video_play)
    VideoView videoV;

    @BindView(R.id.video_pic)
    FrescoImageView picV;

    @Extra(def = "")
    String url;

    @Extra(def = "")
    String isDelete;

    @Extra(def = "")
    String urlPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pic);
        setTitle("视频");
        picV.loadView(urlPic, R.color.media_preview_bg);
        // If preparation never succeeds, this listener never runs and the cover stays visible.
        videoV.setOnPreparedListener(mp -> {
            picV.setVisibility(View.GONE);
            videoV.start();
        });
        videoV.setVideoPath(url);
        // Any other value, including the default "", leaves the navigator without an action.
        if ("1".equals(isDelete)) {
            getNavigator().setActionText("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No data is attached; RESULT_OK alone is the request to delete.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
