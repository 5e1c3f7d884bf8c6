/*
 * Copies a URL's body to a local file, on a new background thread for each download. Progress,
 * failure and completion are posted to the supplied Handler, so the listener runs on that
 * Handler's thread. Progress is throttled to roughly every 10 KB. On an IOException the partial
 * file is closed and deleted before onError is posted. With a null Handler the download still
 * runs, but no listener method is ever called.
 */
package com.valsadex.ieltspractice.download;

import android.content.Context;
import android.os.Handler;

import com.valsadex.ieltspractice.callback.Downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader implements Downloader {
    /**
     * Each notify method returns early when this is null, which drops the event.
     */
    Handler mHandler;
    /**
     * The constructor replaces this default with whatever listener it is given.
     */
    DownloadListener listener = new NoOpDownloadListener();

    public FileDownloader(Context context, Handler handler, DownloadListener listener) {
        mHandler = handler;
        this.listener = listener;
    }

    private void notifyProgress(final int down, final int total, final Long size) {
        if (mHandler == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(down, total, size);
            }
        });
    }

    @Override
    public void startDownload(final String url, final String path, final Long size) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count;
                URL downloadUrl;
                File file = new File(path);
                FileOutputStream fos = null;
                try {
                    int downFileLen = 0;
                    byte[] buffer = new byte[1024];
                    int unreportedBytes = 0;
                    // Opening the stream creates or truncates the file before connecting, so a
                    // failed connection still leaves a file, which discard then removes.
                    fos = new FileOutputStream(file);

                    downloadUrl = new URL(url);
                    URLConnection connection = downloadUrl.openConnection();
                    HttpURLConnection urlConnection = (HttpURLConnection) connection;
                    // This is -1 when the server sends no length, and it is passed on to
                    // onProgress as the total unchanged.
                    int totalFileSize = connection.getContentLength();

                    InputStream inputStream = new BufferedInputStream(connection.getInputStream());

                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((count = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                        downFileLen += count;
                        unreportedBytes += count;
                        if (listener != null) {
                            // do not send progress too much that nearly every byte, will create more lag
                            if (unreportedBytes > (10 * 1024)/* 10 Kb */) {
                                notifyProgress(downFileLen, totalFileSize, size);

                                // Reset only after a report, so the count carries over across
                                // reads until the threshold is passed.
                                unreportedBytes = 0;
                            }
                        }
                    }
                    urlConnection.disconnect();
                    fos.close();
                    // Only a download that got this far completes; a failure reports onError alone.
                    notifyComplete(url, path);
                } catch (MalformedURLException e) {
                    discard(fos, file);
                    notifyError(e);
                } catch (IOException e) {
                    discard(fos, file);
                    notifyError(e);
                }
            }
        }).start();
    }

    /**
     * Closes and deletes what a failed download wrote, so that no empty or partial file passes for a
     * cached copy.
     */
    private static void discard(FileOutputStream fos, File file) {
        // A failure to close is ignored so that the delete below still runs.
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException ignored) {
        }
        // The result of the delete is not checked, so if it fails the file remains.
        file.delete();
    }

    protected void notifyError(final Exception e) {
        if (mHandler == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }

    protected void notifyComplete(final String url, final String path) {
        if (mHandler == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(url, path);
            }
        });
    }


    /**
     * The default listener, which ignores every event.
     */
    protected class NoOpDownloadListener implements Downloader.DownloadListener {
        @Override
        public void onProgress(int down, int total, Long size) {
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete(String url, String path) {
        }
    }
}
