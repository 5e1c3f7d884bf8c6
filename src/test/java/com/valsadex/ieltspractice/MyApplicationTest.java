/*
 * Robolectric tests for the start-up clean-up of downloaded tests. Calling the application's
 * onCreate removes stored records whose file is missing from the cache dir and leaves the
 * surviving ids in UserSession.downloadedIds. The second test pins down the DownloadedTestDao
 * behaviour that this clean-up relies on: replace on an existing id, list, and delete.
 */
package com.valsadex.ieltspractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.db.dao.DownloadedTestDao;
import com.valsadex.ieltspractice.model.Itest24Tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * Builds a minimal record; only the id and the file name matter to the clean-up.
     */
    private static Itest24Tests test(long id, String file) {
        Itest24Tests test = new Itest24Tests();
        test.setTestid(id);
        test.setTestName("Test " + id);
        test.setLinkTestFile(file);
        return test;
    }

    @Test
    public void startDropsStoredTestsWhoseFileIsGone() throws Exception {
        MyApplication app = ApplicationProvider.getApplicationContext();
        DownloadedTestDao store = new DownloadedTestDao(app);
        store.saveTest(test(5, "kept.pdf"));
        store.saveTest(test(6, "gone.pdf"));
        // Only kept.pdf gets a real file in the cache dir, so gone.pdf is the record that should
        // be dropped.
        assertTrue(new File(app.getCacheDir(), "kept.pdf").createNewFile());
        // Cleared first so that the expected ",5," can only come from the onCreate call below.
        UserSession.downloadedIds = "";

        // Robolectric created the application before these records existed, so onCreate is called
        // again to run the clean-up against them.
        app.onCreate();

        List<Itest24Tests> stored = store.getAllTests();
        assertEquals(1, stored.size());
        assertEquals(Long.valueOf(5), stored.get(0).getTestid());
        // Ids are stored wrapped in commas, so a single id 5 reads ",5,".
        assertEquals(",5,", UserSession.downloadedIds);
    }

    /** The store as the clean-up uses it: a second submit of an id replaces it, delete removes it. */
    @Test
    public void storeReplacesListsAndDeletes() {
        DownloadedTestDao store = new DownloadedTestDao(ApplicationProvider.getApplicationContext());
        store.saveTest(test(1, "a.pdf"));
        store.saveTest(test(2, "b.pdf"));
        // Saving id 1 again replaces the earlier row rather than adding a third.
        store.saveTest(test(1, "a2.pdf"));
        List<Itest24Tests> stored = store.getAllTests();
        assertEquals(2, stored.size());
        // Id 1 still comes first in the list and now carries the new file name.
        assertEquals("a2.pdf", stored.get(0).getLinkTestFile());
        store.deleteTest(1L);
        assertEquals(Long.valueOf(2), store.getAllTests().get(0).getTestid());
        assertEquals(1, store.getAllTests().size());
    }
}
