/*
 * Frame sampling runs on a worker thread and publishes its results to the main thread in one step,
 * where they become the adapter's list. The field `chosen` is shared by the preview, the adapter's
 * selected state and the "完成" action. Every exit with a result goes through back(), whether the
 * cover is a saved frame or an album image.
 */
package net.duohuo.magappx.video.videoedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 选视频封面：从 key_video_editer_path 的视频均匀取若干帧，点选一帧，完成时存为 JPEG 并以 "coverpath" 返回；
 * 也可从相册选一张图片直接作封面。onlayAlbum 非空（编辑已发布的帖子）时只能从相册选。
 */
public class VideoCoverActivity extends MagBaseActivity {

    /**
     * Each frame is sampled at i/8 of the duration, so a 10 s clip is sampled at 0, 1.25, … 8.75
     * s, and the last moment is never taken.
     */
    static final int FRAME_COUNT = 8;

    /**
     * Only a result carrying this code is read as an album pick.
     */
    static final int REQUEST_ALBUM = 4154;

    @BindView(R.id.cover_preview)
    ImageView previewV;

    @BindView(R.id.cover_frames)
    RecyclerView framesV;

    /**
     * When this path is empty or unreadable, setDataSource throws, no frames are found, and the
     * page shows a toast.
     */
    @Extra(def = "")
    String key_video_editer_path;

    @Extra(def = "")
    String onlayAlbum;

    /**
     * The list is swapped whole on the main thread, never filled in place, so the adapter never
     * sees a partial list.
     */
    List<Bitmap> frames = new ArrayList<>();

    /**
     * Null until a frame is loaded or tapped. An album pick returns at once and never sets it.
     */
    Bitmap chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cover);
        setTitle("选择封面");
        framesV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        framesV.setAdapter(new FrameAdapter());
        getNavigator().setActionText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With onlayAlbum set, no frames are loaded, so `chosen` stays null and this toast
                // is all "完成" can do.
                if (chosen == null) {
                    showToast("请选择封面");
                    return;
                }
                back(ImageUtil.saveBitmapFile(chosen));
            }
        });
        if (TextUtils.isEmpty(onlayAlbum)) {
            loadFrames();
        }
    }

    private void loadFrames() {
        // MediaMetadataRetriever decoding blocks, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> found = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(key_video_editer_path);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The duration metadata is in milliseconds, while getFrameAtTime takes
                    // microseconds, hence the × 1000. A missing duration gives 0, and then all
                    // eight requests ask for time 0.
                    long durationUs = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration) * 1000;
                    for (int i = 0; i < FRAME_COUNT; i++) {
                        // Example: durationUs 10,000,000 and i = 3 give 3,750,000 µs.
                        // OPTION_CLOSEST_SYNC returns the nearest sync frame, so nearby samples
                        // may show the same picture.
                        Bitmap frame = retriever.getFrameAtTime(durationUs * i / FRAME_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // Null frames are skipped, so the list may hold fewer than eight.
                        if (frame != null) {
                            found.add(frame);
                        }
                    }
                } catch (RuntimeException e) {
                    // 视频读不出来时没有可选的帧
                }
                // This runs whether or not decoding failed. release() is declared to throw
                // IOException, which is why it is caught.
                try {
                    retriever.release();
                } catch (IOException e) {
                    // 已读完
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (found.isEmpty()) {
                            showToast("无法读取视频画面");
                            return;
                        }
                        frames = found;
                        // The first frame is preselected so that "完成" works without a tap.
                        choose(found.get(0));
                        framesV.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Updates only the preview and `chosen`. The caller must refresh the list for the selected
     * state to change.
     */
    void choose(Bitmap frame) {
        chosen = frame;
        previewV.setImageBitmap(frame);
    }

    @OnClick(R.id.cover_album)
    public void albumClick() {
        Intent intent = new Intent(this, PicPickAlbumActivity.class);
        intent.putExtra("loaderVideo", "");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves the user on this page.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            JSONArray result = SafeJsonUtil.parseJSONArray(data.getStringExtra("result"));
            // The result is a JSON array of paths, and only the first is used. Text that cannot be
            // parsed gives an empty array (see SafeJsonUtilTest), so nothing is returned.
            if (!result.isEmpty()) {
                back(result.getString(0));
            }
        }
    }

    private void back(String coverpath) {
        Intent intent = new Intent();
        intent.putExtra("coverpath", coverpath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each item view is cast to ImageView, so the item layout's root must be an ImageView.
     */
    class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_cover_frame, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Bitmap frame = frames.get(position);
            ImageView frameV = (ImageView) holder.itemView;
            frameV.setImageBitmap(frame);
            // Comparing by reference means only the frame object held in `chosen` is marked.
            frameV.setSelected(frame == chosen);
            frameV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(frame);
                    // A full refresh clears the mark on the frame chosen before.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }
}
