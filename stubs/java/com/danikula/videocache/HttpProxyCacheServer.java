// Stand-in for the video cache proxy (com.danikula.videocache): no proxy server is run. getProxyUrl returns the url as it
// is, or the file:// url of a copy already cached under <cacheDir>/video-cache/<name of the url's hash>.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        if (url == null) return "";
        File cached = new File(cacheDir, Integer.toHexString(url.hashCode()));
        return cached.isFile() ? Uri.fromFile(cached).toString() : url;
    }
}
