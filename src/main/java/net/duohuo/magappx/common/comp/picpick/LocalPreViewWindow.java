/*
 * Shows one image in a full-screen popup and offers delete and edit according to a bit mask. Edit
 * copies the current image into filesDir/media, shares it through FileProvider (authority package
 * name + ".fileprovider") and starts an editor. The host must forward its result to
 * onActivityResult, which points path at that copy. The field path is the state shared between
 * edit, the result and dismiss, which reports it to the listener.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.magapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地图片全屏预览。删除交给 OnClickDeleteListener 后关闭；编辑把图片复制为应用内的新文件，交系统图片编辑
 * （ACTION_EDIT，请求 4168），宿主把结果转给 onActivityResult，之后预览显示新文件。关闭时
 * OnLongPostDismissListener 得到当时显示的路径，与打开时不同即表示图片已被编辑。
 */
public class LocalPreViewWindow extends PopupWindow {

    /**
     * onActivityResult ignores any other request code.
     */
    public static final int REQUEST_EDIT = 4168;

    Activity activity;

    String path;

    /**
     * Set on each edit attempt, and results are ignored while it is still null.
     */
    File editFile;

    Uri editUri;

    FrescoImageView picV;

    OnClickDeleteListener onClickDeleteListener;

    OnLongPostDismissListener onLongPostDismissListener;

    /**
     * @param index 图片在调用方中的序号（这里只预览一张）
     * @param mode  控件：1 删除，2 编辑，3 两者
     */
    public LocalPreViewWindow(Activity activity, String path, int index, int mode) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_local_preview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.path = path;
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.media_preview_bg)));
        View view = getContentView();
        picV = view.findViewById(R.id.preview_pic);
        picV.loadView(path, R.color.image_def);
        // A tap on the picture closes the preview.
        picV.setOnClickListener(v -> dismiss());
        View deleteV = view.findViewById(R.id.preview_delete);
        // Mode is a bit mask: 1 shows delete, 2 shows edit, 3 shows both and 0 shows neither.
        deleteV.setVisibility((mode & 1) != 0 ? View.VISIBLE : View.GONE);
        deleteV.setOnClickListener(v -> {
            if (onClickDeleteListener != null) {
                onClickDeleteListener.onDeletelClick();
            }
            // The delete callback runs before dismiss, so the dismiss listener still gets the path
            // afterwards.
            dismiss();
        });
        View editV = view.findViewById(R.id.preview_edit);
        editV.setVisibility((mode & 2) != 0 ? View.VISIBLE : View.GONE);
        editV.setOnClickListener(v -> edit());
    }

    private void edit() {
        File dir = new File(activity.getFilesDir(), "media");
        // The result of mkdirs is not checked; if the folder can't be made, the copy below fails
        // and no editor starts.
        dir.mkdirs();
        int dot = path.lastIndexOf('.');
        // Each edit gets a new timestamped name that keeps the source extension. For
        // "/sdcard/a.png" the dot (9) comes after the last slash (7), giving ".png"; for
        // "/x.y/photo" the dot (2) comes before the slash (4), giving ".jpg".
        editFile = new File(dir, "edit_" + System.currentTimeMillis() + (dot > path.lastIndexOf('/') ? path.substring(dot) : ".jpg"));
        try (InputStream in = new FileInputStream(path)) {
            copy(in, editFile);
        } catch (IOException e) {
            // If the copy fails, no editor is started and path stays as it was.
            return;
        }
        // getUriForFile throws IllegalArgumentException unless the provider's path configuration
        // covers filesDir/media.
        editUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", editFile);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(editUri, "image/*");
        // EXTRA_OUTPUT asks the editor to write back into the same copy, and the flags grant it
        // both read and write access.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, editUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    /** 编辑器写回了给它的文件，或返回了另存的图片（复制进该文件）。 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling, other request codes, or a result before any edit leave path unchanged.
        if (requestCode != REQUEST_EDIT || resultCode != Activity.RESULT_OK || editFile == null) {
            return;
        }
        Uri saved = data == null ? null : data.getData();
        // If the editor returned a different image, its bytes are copied over the edit file so
        // that path still names an app file; the same URI means the editor wrote in place.
        if (saved != null && !saved.equals(editUri)) {
            try (InputStream in = activity.getContentResolver().openInputStream(saved)) {
                copy(in, editFile);
            } catch (IOException e) {
                return;
            }
        }
        // From here path differs from the opening path, which is how the dismiss listener can tell
        // the image was edited.
        path = editFile.getAbsolutePath();
        picV.loadView(path, R.color.image_def);
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns no more bytes; only the output is closed
            // here, while the caller's try block closes the input.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public void dismiss() {
        // Reports the path once per showing, however many times dismiss is called afterwards.
        if (!isShowing()) {
            return;
        }
        super.dismiss();
        if (onLongPostDismissListener != null) {
            onLongPostDismissListener.onDismiss(path);
        }
    }

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    public void setOnLongPostDismissListener(OnLongPostDismissListener onLongPostDismissListener) {
        this.onLongPostDismissListener = onLongPostDismissListener;
    }

    public interface OnClickDeleteListener {
        void onDeletelClick();
    }

    public interface OnLongPostDismissListener {
        void onDismiss(String filePath);
    }
}
