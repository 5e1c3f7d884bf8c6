/*
 * Checks the HTTP client against the local server. The shared Retrofit instance keeps its first
 * base URL. Date fields parse from the server's "dd-MM-yyyy HH:mm:ss" text. Each request carries
 * the session's auth token, and a different token gets 401. The ad flags turn off only when
 * isRemoveAds is exactly "YES".
 */
package com.valsadex.ieltspractice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.TestHost;
import com.valsadex.ieltspractice.model.Itest24DataResponse;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import retrofit2.Response;
import retrofit2.Retrofit;
import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void firstBaseUrlWinsAndRequestsCarryBasicAuthAndDates() throws Exception {
        StandInServer server = TestHost.start(context);
        Retrofit retrofit = RetrofitClient.getInstance2(context, DateUtils.getApiUrl(context));
        // A later call with a different URL returns the same instance, so within one process the
        // base URL cannot be changed after first use.
        assertSame(retrofit, RetrofitClient.getInstance2(context, "http://127.0.0.2:1/"));
        assertEquals(server.url(), retrofit.baseUrl().toString());

        Itest24TestsForm form = new Itest24TestsForm();
        form.setAppCategoryId(2L);
        Response<Itest24DataResponse> response = retrofit.create(TestApi.class).getTests(form).execute();
        assertEquals(200, response.code());
        // The parsed date equals this value read in the default time zone, which pins both the
        // date pattern and the zone.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse("02-12-2026 10:00:00"),
                response.body().getLstItest24TestsBO().get(0).getCreateDate());

        String token = UserSession.authToken;
        // The token is swapped and then restored in finally, so later tests keep the valid token
        // even when the assertion fails.
        UserSession.authToken = "another-token";
        try {
            // A 401 with the same Retrofit instance shows that the token is read per request, not
            // fixed when the client was built.
            assertEquals(401, retrofit.create(TestApi.class).getTests(form).execute().code());
        } finally {
            UserSession.authToken = token;
        }
    }

    @Test
    public void adFlagsTurnOffOnlyForRemoveAdsExactlyYes() {
        // With no user set, all three ad flags are on.
        UserSession.currentUser = null;
        UserSession.updateAdFlags();
        assertTrue(UserSession.showAdsBanner && UserSession.showAdsInterstitial && UserSession.showAdsNative);
        UsersForm user = new UsersForm();
        UserSession.currentUser = user;
        // Lowercase, "NO", null and a trailing space all keep ads on, so the check is exact and
        // case-sensitive.
        for (String value : new String[]{"yes", "NO", null, "YES "}) {
            user.setIsRemoveAds(value);
            UserSession.updateAdFlags();
            assertTrue(UserSession.showAdsBanner && UserSession.showAdsInterstitial && UserSession.showAdsNative);
        }
        user.setIsRemoveAds("YES");
        UserSession.updateAdFlags();
        assertFalse(UserSession.showAdsBanner || UserSession.showAdsInterstitial || UserSession.showAdsNative);
        // The static session is reset so later tests start with no user and ads on.
        UserSession.currentUser = null;
        UserSession.updateAdFlags();
    }
}
