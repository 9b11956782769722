// Stand-in for OkServer (com.lzy.okserver): the registry of download tasks by tag and the default download folder.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private static final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private String folder = new File(System.getProperty("java.io.tmpdir"), "download").getPath();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** Sets the folder new tasks download into (e.g. context.getExternalFilesDir(..) or the cache dir). */
    public OkDownload folder(String folder) {
        this.folder = folder;
        return this;
    }

    /** The task for this tag, created (not yet saved or started) when there is none. */
    public static synchronized DownloadTask request(String tag, String url) {
        DownloadTask task = tasks.get(tag);
        if (task == null) {
            Progress p = new Progress();
            p.tag = tag;
            p.url = url;
            p.folder = INSTANCE.folder;
            task = new DownloadTask(p);
            tasks.put(tag, task);
        }
        return task;
    }

    public static synchronized DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    /** Makes a task for every stored progress that has none yet; returns the tasks of all of them. */
    public static synchronized List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> out = new ArrayList<>();
        for (Progress p : progressList) {
            DownloadTask task = tasks.get(p.tag);
            if (task == null) {
                if (p.status == Progress.WAITING || p.status == Progress.LOADING) p.status = Progress.PAUSE;
                task = new DownloadTask(p);
                tasks.put(p.tag, task);
            }
            out.add(task);
        }
        return out;
    }
}
