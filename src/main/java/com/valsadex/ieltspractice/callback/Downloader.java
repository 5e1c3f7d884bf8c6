/*
 * Starts a download from a URL to a file path and reports progress, errors and completion through
 * the nested DownloadListener.
 */
package com.valsadex.ieltspractice.callback;

public interface Downloader {
    void startDownload(String url, String path, Long size);

    public interface DownloadListener {
        void onProgress(int down, int total, Long size);

        void onError(Exception e);

        void onComplete(String url, String path);
    }
}
