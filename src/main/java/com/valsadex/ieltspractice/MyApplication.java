package com.valsadex.ieltspractice;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valsadex.ieltspractice.billing.BillingClientLifecycle;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.db.dao.DownloadedTestDao;
import com.valsadex.ieltspractice.model.Itest24Tests;

import java.io.File;
import java.util.List;

/**
 * Runs once per process before any activity, so the cache cleanup below happens at every app
 * start.
 */
public class MyApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it must come after super.attachBaseContext.
        MultiDex.install(this);
    }

    /**
     * Delegates to BillingClientLifecycle.getInstance with this application as the context.
     */
    public BillingClientLifecycle createBillingLifecycle(List<String> skuList) {
        return BillingClientLifecycle.getInstance(this, skuList);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.admob_id_app));
        FirebaseAnalytics.getInstance(this);
        FirebaseMessaging.getInstance().subscribeToTopic("com.valsadex.ieltspractice");
        DownloadedTestDao downloadedTestDao = new DownloadedTestDao(getApplicationContext());

        // Drop stored tests whose file is gone from the cache; collect the ids of the others
        List<Itest24Tests> storedTests = downloadedTestDao.getAllTests();
        // A null or empty list leaves UserSession.downloadedIds unchanged.
        if (storedTests != null && !storedTests.isEmpty()) {
            for (Itest24Tests test : storedTests) {
                if (!hasCachedFile(test.getLinkTestFile())) {
                    downloadedTestDao.deleteTest(test.getTestid());
                } else {
                    // Kept ids 5 and 9 append ",5,9," to downloadedIds. If every test is deleted, only
                    // "," is appended.
                    UserSession.downloadedIds += "," + test.getTestid();
                }
            }
            UserSession.downloadedIds += ",";
        }
    }

    // A missing or empty file name counts as present
    private boolean hasCachedFile(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return true;
        }
        File file = new File(getCacheDir(), fileName);
        return file.exists() && !file.isDirectory();
    }
}
