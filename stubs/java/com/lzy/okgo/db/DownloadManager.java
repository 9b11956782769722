// Stand-in for OkGo (com.lzy.okgo.db): the list of known downloads (kept in memory for the app's lifetime), by tag.
package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, Progress> byTag = new LinkedHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        return new ArrayList<>(byTag.values());
    }

    public synchronized void replace(Progress progress) {
        byTag.put(progress.tag, progress);
    }
}
