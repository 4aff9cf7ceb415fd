/*
 * Edits the attachment list handed in as the result JSON and returns it. onCreate rebuilds one row
 * per entry through addFile, and pickFile opens the system document picker. onActivityResult
 * copies each chosen document into the app's files/attachment folder, then adds it with a price of
 * 0. The files array and the rows of listV are kept in the same order, because addFile finds a row
 * by the index of its entry. 完成 returns files as the "result" extra.
 */
package net.duohuo.magappx.attachment.activity;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.Inject;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.circle.circle.dataview.ShowPostAttachMentLayout;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * 附件编辑：列出 result 里的文件，用系统文件选择器添加（复制到应用目录，每个文件有路径），
 * 设置每个文件的价格、删除文件；完成时返回 result：[{id, path, name, fileType, size, price}]，id 即路径。
 */
public class FileEditActivity extends MagBaseActivity {

    /**
     * Request code that onActivityResult checks to tell picker results from any others.
     */
    static final int PICK_FILE = 1;

    /**
     * JSON array of the attachments the caller already has; "[]" when absent gives an empty list.
     */
    @Extra(def = "[]")
    String result;
    // 附件条有设置时传来的附件配置，原样收下
    @Extra(def = "")
    String attachConfigJo;

    @Inject
    SiteConfig siteConfig;

    @BindView(R.id.file_edit_list)
    LinearLayout listV;

    /**
     * The entries being edited, each {id, path, name, fileType, size, price}; entry i always
     * belongs to row i of listV.
     */
    JSONArray files = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_edit);
        setTitle("编辑附件");
        // Saved entries go through addFile too, so a path that appears twice is listed once.
        JSONArray array = SafeJsonUtil.parseJSONArray(result);
        for (int i = 0; i < array.size(); i++) {
            JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(array, i);
            addFile(SafeJsonUtil.getString(jo, "path"), SafeJsonUtil.getString(jo, "name"),
                    SafeJsonUtil.getString(jo, "fileType"), SafeJsonUtil.getLong(jo, "size"), SafeJsonUtil.getLong(jo, "price"));
        }
        getNavigator().setActionText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the entries as edited, prices included, even when nothing changed.
                intent.putExtra("result", files.toJSONString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.file_edit_add)
    public void pickFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // With several picks the URIs come in ClipData; a single pick may come only as getData, so
        // both places are read.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String name = displayName(uri);
            // The copy is named after the display name, so two documents with the same name go to
            // the same file. The later copy overwrites the earlier one, and addFile only updates
            // that row's size.
            File file = new File(new File(getFilesDir(), "attachment"), name);
            if (!copy(uri, file)) {
                showToast("文件读取失败");
                continue;
            }
            // fileType is the text after the last dot, lowercased: "Report.PDF" gives "pdf",
            // "README" gives "".
            int dot = name.lastIndexOf('.');
            addFile(file.getAbsolutePath(), name, dot < 0 ? "" : name.substring(dot + 1).toLowerCase(), file.length(), 0);
        }
    }

    /**
     * Asks the provider for OpenableColumns.DISPLAY_NAME, and falls back to the URI's last path
     * segment when the cursor is missing, has no row or holds an empty name.
     */
    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return TextUtils.isEmpty(name) ? uri.getLastPathSegment() : name;
    }

    /**
     * Streams the document into file in 8 KB chunks. Any IOException or RuntimeException while
     * opening or reading returns false, so the caller skips that document with a toast.
     */
    private boolean copy(Uri uri, File file) {
        // Creates files/attachment on first use; FileOutputStream cannot create the folder itself.
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    //同一路径只列一次：再选同一个文件时只更新它的大小
    private void addFile(String path, String name, String fileType, long size, long price) {
        // A match by id (the path) means the row at the same index in listV is this entry's row.
        for (int i = 0; i < files.size(); i++) {
            JSONObject jo = SafeJsonUtil.getJSONObjectFromArray(files, i);
            if (path.equals(SafeJsonUtil.getString(jo, "id"))) {
                jo.put("size", size);
                ((TextView) listV.getChildAt(i).findViewById(R.id.file_edit_size))
                        .setText(ShowPostAttachMentLayout.getNetFileSizeDescription(size));
                return;
            }
        }
        final JSONObject jo = new JSONObject();
        jo.put("id", path);
        jo.put("path", path);
        jo.put("name", name);
        jo.put("fileType", fileType);
        jo.put("size", size);
        jo.put("price", price);
        // The entry is added to files before its row is added to listV, so both end up at the same
        // index.
        files.add(jo);

        final View row = LayoutInflater.from(this).inflate(R.layout.item_file_edit, listV, false);
        ((FrescoImageView) row.findViewById(R.id.file_edit_icon)).loadView(siteConfig.getFileIcon(fileType), R.color.image_def);
        ((TextView) row.findViewById(R.id.file_edit_name)).setText(name);
        ((TextView) row.findViewById(R.id.file_edit_size)).setText(ShowPostAttachMentLayout.getNetFileSizeDescription(size));
        EditText priceV = row.findViewById(R.id.file_edit_price);
        priceV.setHint("价格(" + siteConfig.virName + ")");
        // A price of 0 leaves the field empty, so only the hint shows.
        if (price > 0) {
            priceV.setText(String.valueOf(price));
        }
        priceV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or non-numeric text, and numbers beyond the long range, store a price of
                // 0. The write goes into the same jo held in files, so 完成 returns the latest
                // price.
                long value = 0;
                try {
                    value = Long.parseLong(s.toString());
                } catch (NumberFormatException e) {
                }
                jo.put("price", value);
            }
        });
        row.findViewById(R.id.file_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry and its row are removed together, so the indexes in files and listV
                // stay aligned.
                files.remove(jo);
                listV.removeView(row);
            }
        });
        listV.addView(row);
    }
}
