// Stand-in for OkServer (com.lzy.okserver.download): one download. start() fetches the url with HttpURLConnection on a
// background thread into the task's folder, updating its Progress; listeners hear about it on the main thread.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Progress progress;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * OkServer throws if start() is called before save(). This stub saves by itself. It also
     * starts a new thread for each task, where OkServer runs tasks on a shared pool.
     */
    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).isFile()) {
            post(l -> l.onFinish(new File(progress.filePath), progress));
            return;
        }
        progress.status = Progress.WAITING;
        save();
        post(l -> l.onStart(progress));
        new Thread(this::download, "download-" + progress.tag).start();
    }

    private void download() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(progress.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
            if (name.isEmpty()) name = "download_" + Math.abs(progress.tag.hashCode());
            File dir = new File(progress.folder);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File file = new File(dir, name);
            progress.filePath = file.getAbsolutePath();
            long total = conn.getContentLengthLong(), done = 0;
            progress.fraction = 0;
            progress.status = Progress.LOADING;
            long lastPost = 0;
            // Each run writes the file from its first byte and overwrites it. OkServer instead
            // resumes a partial download from the bytes it already has.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) progress.fraction = done / (float) total;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 200) {
                        lastPost = now;
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            save();
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(file, progress));
        } catch (IOException | RuntimeException e) {
            progress.status = Progress.ERROR;
            save();
            post(l -> l.onError(progress));
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private void post(Call call) {
        MAIN.post(() -> {
            ArrayList<DownloadListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<>(listeners.values());
            }
            for (DownloadListener l : copy) call.on(l);
        });
    }
}
