/*
 * Shared wrapper that owns one DownloadedTestDao and returns the tests stored in it.
 */
package com.valsadex.ieltspractice.data.source.local;

import android.content.Context;

import com.valsadex.ieltspractice.data.local.db.dao.DownloadedTestDao;
import com.valsadex.ieltspractice.model.Itest24Tests;

import java.util.List;

/**
 * What the device holds: the downloaded tests.
 */
public class LocalDataSource {
    private static LocalDataSource instance;
    private final DownloadedTestDao downloadedTestDao;

    private LocalDataSource(Context context) {
        downloadedTestDao = new DownloadedTestDao(context);
    }

    public static synchronized LocalDataSource getInstance(Context context) {
        if (instance == null) {
            // The application context is passed on instead of the caller's, so an activity given
            // here is not held for the life of the process.
            instance = new LocalDataSource(context.getApplicationContext());
        }
        return instance;
    }

    public List<Itest24Tests> getDownloadedTests() {
        return downloadedTestDao.getAllTests();
    }
}
