package com.valsadex.ieltspractice.util;

/**
 * The page that plays a test's media file from the file host. The page asks its bridge (AudioJsBridge,
 * registered as "Android") for the host, and runAudio() starts the audio and tells the bridge.
 */
public class AudioHtmlBuilder {
    public static String build(String mediaId) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body>"
                + "<audio id=\"audio\" controls preload=\"auto\" style=\"width:100%\"></audio>"
                + "<script>"
                + "var audio = document.getElementById('audio');"
                + "audio.src = Android.getFileHost() + '/uc?id=" + mediaId + "&export=download';"
                + "function runAudio() { audio.play(); Android.onAudioStarted(); }"
                + "</script></body></html>";
    }
}
