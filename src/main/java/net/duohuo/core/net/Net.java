/*
 * Each Net instance is one request, configured fluently and then sent once by get, post or
 * download. GET and download send the params as a query string; post sends them in the body. The
 * optional progress dialog opens on the calling thread and is closed in the main-thread callback
 * just before the Task runs, so progressDialog is state shared by the two threads. Any failure
 * along the way reaches the Task only as onError, with no detail.
 */
package net.duohuo.core.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.API;
import net.duohuo.magappx.main.login.model.UserPreference;

/**
 * HTTP 请求：Net.url(地址).param(..).get/post(task)。请求在后台线程执行，回调在主线程；
 * 参数里有 File 时 post 以 multipart 上传。每个请求都带 API.getUserAgent 的 User-Agent。
 */
public class Net {

    /**
     * The cached pool creates threads on demand and reuses idle ones; as daemon threads they don't
     * keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "net");
        thread.setDaemon(true);
        return thread;
    });

    private final String url;

    /**
     * Insertion order is kept for the query string and the multipart parts. Setting a key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    private String progressMsg;

    /**
     * Set in showProgress on the caller's thread and read again in the main-thread callback.
     */
    private ProgressDialog progressDialog;

    private Net(String url) {
        this.url = url;
    }

    public static Net url(String url) {
        return new Net(url);
    }

    public Net param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Net progressMsg(String msg) {
        this.progressMsg = msg;
        return this;
    }

    public void get(final Task<Result> task) {
        start(task, false);
    }

    public void post(final Task<Result> task) {
        start(task, true);
    }

    /**
     * Progress is shown on the calling thread, so with a progressMsg set this must be called on
     * the main thread.
     */
    public void download(final String path, final Task<File> task) {
        showProgress();
        final String target = withQuery(url);
        executor.execute(() -> {
            File file = new File(path);
            boolean ok = false;
            try {
                HttpURLConnection conn = open(target);
                // The file is written only on a 2xx status. Any other status, such as 404, leaves
                // ok false, and the file at path is then deleted, even one that existed before.
                if (conn.getResponseCode() / 100 == 2) {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        // The result of mkdirs is ignored; if the folder can't be made,
                        // FileOutputStream throws and the download fails.
                        parent.mkdirs();
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                    ok = true;
                }
                conn.disconnect();
            } catch (IOException e) {
                ok = false;
            }
            if (!ok) {
                // This removes a partly written file, so FrescoImageView's length check won't
                // later show a cut-off image.
                file.delete();
            }
            final boolean success = ok;
            // The Handler is bound to the main looper, so the dialog and the Task callback run on
            // the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                hideProgress();
                if (success) {
                    task.onResult(file);
                } else {
                    task.onError();
                }
            });
        });
    }

    private void start(final Task<Result> task, final boolean post) {
        showProgress();
        executor.execute(() -> {
            Result result = null;
            try {
                // Any exception ends in onError: an IOException, or Result's parse failure when
                // the body is not a JSON object.
                String body = post ? doPost() : doGet();
                result = new Result(body);
            } catch (Exception e) {
                result = null;
            }
            final Result answer = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                hideProgress();
                if (answer != null) {
                    task.onResult(answer);
                } else {
                    task.onError();
                }
            });
        });
    }

    private String doGet() throws IOException {
        // GET carries the params only in the query string.
        HttpURLConnection conn = open(withQuery(url));
        return read(conn);
    }

    private String doPost() throws IOException {
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        boolean multipart = false;
        // A single File value switches the whole body to multipart.
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
            }
        }
        if (multipart) {
            // The boundary is a fixed prefix plus a UUID with its dashes removed.
            String boundary = "----magapp" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = conn.getOutputStream()) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                    Object value = entry.getValue();
                    if (value instanceof File) {
                        File file = (File) value;
                        // A file part carries the file's own name and a generic octet-stream type,
                        // followed by the raw bytes streamed from disk.
                        out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                                + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        try (InputStream in = new FileInputStream(file)) {
                            copy(in, out);
                        }
                    } else {
                        // Any other value is sent as UTF-8 text, and null as empty text.
                        out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                                + (value == null ? "" : String.valueOf(value))).getBytes("UTF-8"));
                    }
                    // Each part ends with a CRLF before the next boundary.
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The boundary with a trailing -- closes the body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            }
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(encode().getBytes("UTF-8"));
            }
        }
        return read(conn);
    }

    private HttpURLConnection open(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        // 15 seconds to connect, and 30 seconds of silence allowed for each read.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // Ioc.get(UserPreference.class) runs on the worker thread and creates the preference
        // object if none was bound.
        conn.setRequestProperty("User-Agent", API.getUserAgent(Ioc.get(UserPreference.class).token));
        return conn;
    }

    private String read(HttpURLConnection conn) throws IOException {
        // For statuses of 400 and above the error body is read, so a JSON error body reaches
        // onResult rather than onError.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (in == null) {
            // getErrorStream can return null when the response has no body.
            throw new IOException("no body");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
            conn.disconnect();
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    private String withQuery(String address) {
        if (params.isEmpty()) {
            return address;
        }
        // Example: a/b?x=1 with y=2 gives a/b?x=1&y=2, and a/b with y=2 gives a/b?y=2.
        return address + (address.contains("?") ? "&" : "?") + encode();
    }

    private String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                // Keys and values are encoded as UTF-8 form data: {q:"a b", v:null} becomes
                // q=a+b&v=.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (IOException e) {
            // The checked encoding exception can't occur for UTF-8; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private void showProgress() {
        Activity activity = Ioc.getCurrentActivity();
        // No dialog appears without a message, without a current activity, or while that activity
        // is finishing. The dialog is indeterminate and can't be dismissed with back.
        if (progressMsg != null && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, progressMsg, true, false);
        }
    }

    private void hideProgress() {
        // The isShowing check skips a dialog that is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
