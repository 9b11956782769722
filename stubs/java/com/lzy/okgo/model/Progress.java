// Stand-in for OkGo (com.lzy.okgo.model): the state of one download - where it comes from, where it goes, how far it got.
package com.lzy.okgo.model;

public class Progress {
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public volatile float fraction;
    public volatile int status; // 0 until started
}
