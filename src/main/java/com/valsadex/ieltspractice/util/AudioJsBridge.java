/*
 * Serves as the Java side of the audio page. Its script calls getFileHost to build the media URL
 * and calls onAudioStarted once playback starts.
 */
package com.valsadex.ieltspractice.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The bridge that the audio page of AudioHtmlBuilder calls.
 */
public class AudioJsBridge {
    private static final String TAG = LogUtil.makeLogTag(AudioJsBridge.class);
    private final Context context;

    public AudioJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getFileHost() {
        return DateUtils.getFileHost(context);
    }

    @JavascriptInterface
    public void onAudioStarted() {
        // Only writes a debug log line.
        LogUtil.log(TAG, "Test audio started");
    }
}
