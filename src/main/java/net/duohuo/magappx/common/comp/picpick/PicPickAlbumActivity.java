/*
 * Lets the user pick media from the device. Once read permission is granted, load() queries
 * MediaStore on a background thread and hands the newest-first list to the grid on the UI thread.
 * Each tap goes through pick(), which records the tap order in picked and redraws the grid so
 * every chosen cell shows its order number. The 完成 action turns picked into the result, and the
 * optional shoot cell opens the recorder and passes its result straight back.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.BindView;

/**
 * 相册选择：列出 MediaStore 中的图片（onlyLoaderVideo 为 "1" 时不列），loaderVideo 或 onlyLoaderVideo
 * 为 "1" 时也列视频，按时间从新到旧。可按点选顺序选多张图片，或只选一个视频。iscamera 为 1 时首格为拍摄。
 * 返回 "result"（路径的 JSON 数组）和 "mediatype"（视频 2，图片 1）；拍摄的结果原样返回。
 */
public class PicPickAlbumActivity extends MagBaseActivity {

    /**
     * Request code for the shoot screen; onActivityResult forwards only results that carry it.
     */
    static final int REQUEST_SHOOT = 4100;

    @BindView(R.id.album_grid)
    RecyclerView gridV;

    @Extra(def = "")
    String loaderVideo;

    @Extra(def = "")
    String iscamera;

    @Extra(def = "")
    String onlyLoaderVideo;

    /**
     * The whole list is swapped in on the UI thread when loading ends. Until then it is empty, so
     * the grid shows at most the shoot cell.
     */
    List<Media> medias = new ArrayList<>();

    /**
     * Holds the tap order, and holds either pictures only or a single video, as pick() enforces.
     */
    List<Media> picked = new ArrayList<>();

    /**
     * Set once in onCreate from iscamera; when true, the adapter shifts every media position by
     * one.
     */
    boolean camera;

    /**
     * Has no equals, so picked.contains and indexOf match only the same instance taken from
     * medias.
     */
    static class Media {
        String path;
        boolean video;
        long date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pick_album);
        setTitle("相册");
        camera = "1".equals(iscamera);
        gridV.setLayoutManager(new GridLayoutManager(this, 4));
        gridV.setAdapter(new AlbumAdapter());
        getNavigator().setActionText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection keeps the screen open.
                if (picked.isEmpty()) {
                    showToast("请选择图片或视频");
                    return;
                }
                JSONArray paths = new JSONArray();
                for (Media media : picked) {
                    paths.add(media.path);
                }
                Intent intent = new Intent();
                intent.putExtra("result", paths.toJSONString());
                // The first entry decides the type; since pick() never mixes a video with anything
                // else, it stands for the whole list.
                intent.putExtra("mediatype", picked.get(0).video ? 2 : 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // From API 33 both image and video read permissions are needed; older versions use the
        // single storage permission.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // One missing permission is enough to request the full set, and loading then waits for
        // onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return;
            }
        }
        load();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial stops loading with a toast, and the grid stays empty.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast("没有读取相册的权限");
                return;
            }
        }
        load();
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Media> found = new ArrayList<>();
                // Pictures are skipped only when onlyLoaderVideo is exactly "1"; any other value,
                // including the default "", lists them.
                if (!"1".equals(onlyLoaderVideo)) {
                    query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, found);
                }
                if ("1".equals(loaderVideo) || "1".equals(onlyLoaderVideo)) {
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, found);
                }
                // Sorted descending by date added, so pictures and videos interleave by age: items
                // dated 100 and 200 come out with 200 first.
                Collections.sort(found, (a, b) -> Long.compare(b.date, a.date));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread so the adapter never sees a list that is still
                        // being filled.
                        medias = found;
                        gridV.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * Appends one Media per row of the given collection to found, and a null cursor adds nothing.
     * Column 0 is the file path and column 1 the date added, following the projection order.
     */
    private void query(Uri uri, boolean video, List<Media> found) {
        Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED}, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            Media media = new Media();
            media.path = cursor.getString(0);
            media.date = cursor.getLong(1);
            media.video = video;
            found.add(media);
        }
        cursor.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful shoot ends this screen, returning the recorder's intent unchanged; a
        // cancelled shoot leaves the album open.
        if (requestCode == REQUEST_SHOOT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** 一个视频排除其它所选；图片可多选，但不与视频同选。再点已选的取消。 */
    void pick(Media media) {
        if (picked.contains(media)) {
            picked.remove(media);
        } else {
            // Picking a video, or picking a picture while a video is held, first empties the
            // selection: picking A, then B, then video V leaves only V.
            if (media.video || (!picked.isEmpty() && picked.get(0).video)) {
                picked.clear();
            }
            picked.add(media);
        }
        // The whole grid is redrawn because removing one item renumbers every later pick.
        gridV.getAdapter().notifyDataSetChanged();
    }

    class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the shoot cell, found only at position 0 and only when camera is set;
            // every other position is type 0.
            return camera && position == 0 ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    viewType == 1 ? R.layout.item_pic_pick_shoot : R.layout.item_pic_pick_album, parent, false);
            // A quarter of the grid width, matching the four columns so the cells come out square.
            view.getLayoutParams().height = parent.getWidth() / 4;
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The shoot cell binds only its click and returns, so it never reads medias.
            if (getItemViewType(position) == 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlSchemeProxy.videoRecord(getActivity())
                                .uploadType("1".equals(loaderVideo) ? "1" : "2")
                                .goForResult(REQUEST_SHOOT);
                    }
                });
                return;
            }
            // Subtracts the shoot cell's slot: with camera on, position 1 shows medias[0].
            final Media media = medias.get(camera ? position - 1 : position);
            ((FrescoImageView) holder.itemView.findViewById(R.id.album_pic)).loadView(media.video ? "" : media.path, media.video ? R.color.media_video_bg : R.color.image_def);
            holder.itemView.findViewById(R.id.album_video_tag).setVisibility(media.video ? View.VISIBLE : View.GONE);
            TextView indexV = holder.itemView.findViewById(R.id.album_index);
            // indexOf gives -1 for an unpicked cell, which hides the label; otherwise the label
            // shows the 1-based pick order, so the second tap shows 2.
            int index = picked.indexOf(media);
            indexV.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            indexV.setText(String.valueOf(index + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(media);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more than medias when the shoot cell is shown.
            return medias.size() + (camera ? 1 : 0);
        }
    }
}
