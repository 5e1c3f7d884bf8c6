package com.valsadex.ieltspractice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.db.dao.ReportSubmitter;
import com.valsadex.ieltspractice.model.Itest24Tests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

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
        ReportSubmitter store = new ReportSubmitter(app);
        store.submit(test(5, "kept.pdf"));
        store.submit(test(6, "gone.pdf"));
        assertTrue(new File(app.getCacheDir(), "kept.pdf").createNewFile());
        UserSession.sessionId = "";

        app.onCreate();

        List<Itest24Tests> stored = store.getAllTests();
        assertEquals(1, stored.size());
        assertEquals(Long.valueOf(5), stored.get(0).getTestid());
        assertEquals(",5,", UserSession.sessionId);
    }

    /** The store as the clean-up uses it: a second submit of an id replaces it, delete removes it. */
    @Test
    public void storeReplacesListsAndDeletes() {
        ReportSubmitter store = new ReportSubmitter(ApplicationProvider.getApplicationContext());
        store.submit(test(1, "a.pdf"));
        store.submit(test(2, "b.pdf"));
        store.submit(test(1, "a2.pdf"));
        List<Itest24Tests> stored = store.getAllTests();
        assertEquals(2, stored.size());
        assertEquals("a2.pdf", stored.get(0).getLinkTestFile());
        store.deleteTest(1L);
        assertEquals(Long.valueOf(2), store.getAllTests().get(0).getTestid());
        assertEquals(1, store.getAllTests().size());
    }
}
