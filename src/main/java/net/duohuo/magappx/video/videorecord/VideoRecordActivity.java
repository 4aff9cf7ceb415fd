/*
 * shoot() makes a file path in files/media and wraps it in a FileProvider content URI. It then
 * starts the system capture intent with that URI as the output. The output file and the media type
 * are kept in fields and saved in the instance state, so a recreated activity can still answer the
 * capture result. onActivityResult finishes the page whether the capture succeeded or was
 * cancelled.
 */
package net.duohuo.magappx.video.videorecord;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.io.File;

import butterknife.OnClick;

/**
 * 拍摄：请系统相机把照片或视频写进应用的文件（files/media，经 FileProvider 授权），
 * 返回 "result"（含该路径的 JSON 数组）和 "mediatype"（视频 2，照片 1），与相册一致。
 * uploadType "2" 只拍照，"3" 只录像，其它由用户在本页选拍照或录像。
 */
@SchemeName("videoRecord")
public class VideoRecordActivity extends MagBaseActivity {

    static final int REQUEST_CAPTURE = 4101;

    /**
     * The default "1" matches neither branch in onCreate, so nothing is launched and the user
     * picks with the buttons.
     */
    @Extra(def = "1")
    String uploadType;

    File output;

    boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        setTitle("拍摄");
        // Restoring first keeps a recreated activity from starting the camera a second time. The
        // coming result is then matched to the saved file.
        if (savedInstanceState != null) {
            output = new File(savedInstanceState.getString("output"));
            video = savedInstanceState.getBoolean("video");
        } else if ("2".equals(uploadType)) {
            shoot(false);
        } else if ("3".equals(uploadType)) {
            shoot(true);
        }
    }

    @OnClick(R.id.record_photo)
    public void photoClick() {
        shoot(false);
    }

    @OnClick(R.id.record_video)
    public void videoClick() {
        shoot(true);
    }

    private void shoot(boolean video) {
        this.video = video;
        // mkdirs() returns false when the folder already exists, and that result is ignored.
        File dir = new File(getFilesDir(), "media");
        dir.mkdirs();
        // The name is the current time in milliseconds plus the extension, for example
        // "<millis>.mp4".
        output = new File(dir, System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // configured to cover files/media.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write to, and read, the content URI of a file it cannot
        // otherwise reach.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            outState.putString("output", output.getAbsolutePath());
            outState.putBoolean("video", video);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // On cancel, no result is set, so the caller receives the default RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            JSONArray result = new JSONArray();
            result.add(output.getAbsolutePath());
            Intent intent = new Intent();
            intent.putExtra("result", result.toJSONString());
            intent.putExtra("mediatype", video ? 2 : 1);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
