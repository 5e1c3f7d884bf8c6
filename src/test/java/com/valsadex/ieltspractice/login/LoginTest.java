/*
 * Drives WelcomeActivity through Robolectric against the server that TestHost starts, covering
 * form validation, password login, login from saved credentials, the gg and fb social buttons and
 * the policy and sign-up links. Each test opens the activity, acts on its views, then waits for
 * the asynchronous result through waitForMainScreen or a polled toast. A successful login is
 * judged by three signals together: the activity finishing, the next started activity being
 * Itest24IOActivity, and the static UserSession.isLoggedIn flag. The server handle is kept so
 * tests can count or look for calls in server.calls().
 */
package com.valsadex.ieltspractice.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.TestHost;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.prefs.user.LoginStorage;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;
import com.valsadex.ieltspractice.view.activity.main.WelcomeActivity;
import com.valsadex.ieltspractice.view.ui.widget.edittext.ClearEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;
    private WelcomeActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start(ApplicationProvider.getApplicationContext());
    }

    private void open() {
        // setup() runs create, start and resume, so a login the activity begins by itself, as with
        // saved credentials, already starts here.
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private void login(String email, String password) {
        ((ClearEditText) activity.findViewById(R.id.input_email)).setText(email);
        ((ClearEditText) activity.findViewById(R.id.input_password)).setText(password);
        // performClick goes through the button's click listener, the same path as a user tap.
        activity.findViewById(R.id.btn_login).performClick();
    }

    private void waitForMainScreen() {
        // Finishing marks the end of login; polling for it lets the server round trip complete
        // first.
        TestHost.waitFor(() -> activity.isFinishing());
        assertEquals(Itest24IOActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // UserSession is static, so this checks the flag the rest of the app reads after login.
        assertTrue(UserSession.isLoggedIn);
    }

    private static String str(CharSequence text) {
        // getError returns a CharSequence; converting lets assertEquals compare with plain
        // strings, and null stays null for a field with no error.
        return text == null ? null : text.toString();
    }

    @Test
    public void invalidInputShowsFieldErrorsAndSendsNothing() {
        open();
        // Call count before any input; the last assertion requires it unchanged, proving
        // validation stops before any request.
        int calls = server.calls().size();
        String emailError = activity.getString(R.string.notify_login_email_empty);
        // Rows are email, password, expected email error, expected password error: a blank email
        // and a malformed one give the same notify_login_email_empty message, while a valid email
        // with an empty password puts the error only on the password field.
        String[][] cases = {{"", "secret123", emailError, null}, {"not-an-email", "secret123", emailError, null},
                {"student@example.com", "", null, activity.getString(R.string.notify_login_pass_empty)}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            assertEquals(c[2], str(((ClearEditText) activity.findViewById(R.id.input_email)).getError()));
            assertEquals(c[3], str(((ClearEditText) activity.findViewById(R.id.input_password)).getError()));
            // Every rejected attempt also shows the login_fail toast.
            assertEquals(activity.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        }
        // The always-true wait only lets pending work run, so a request sent late would still show
        // in the count.
        TestHost.waitFor(() -> true);
        assertEquals(calls, server.calls().size());
    }

    @Test
    public void knownUserLogsInAndMovesOn() {
        open();
        login("student@example.com", "secret123");
        waitForMainScreen();
        // After login the session holds user id 1, and showAdsBanner is on for this account.
        assertEquals(Long.valueOf(1), UserSession.currentUser.getUserId());
        assertTrue(UserSession.showAdsBanner);
    }

    @Test
    public void wrongPasswordShowsFailureAndEnablesButton() {
        open();
        login("student@example.com", "wrong");
        // A wrong password ends in the same login_fail toast as bad input; the wait covers the
        // server round trip.
        TestHost.waitFor(() -> activity.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The button is enabled again so another attempt is possible, and the activity stays open
        // with the session logged out.
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.isLoggedIn);
    }

    @Test
    public void savedLoginLogsInAgainWithoutDialog() {
        UsersForm saved = new UsersForm();
        saved.setEmailAddress("student@example.com");
        saved.setPassword("secret123");
        // Credentials stored with type BASIC before the activity opens make it log in by itself on
        // start.
        new LoginStorage(ApplicationProvider.getApplicationContext()).saveLogin(saved, "BASIC");
        open();
        // No dialog of any kind appears while the saved login runs.
        assertNull(ShadowDialog.getLatestDialog());
        waitForMainScreen();
    }

    @Test
    public void googleSignInAuthenticatesWithSocialId() {
        open();
        activity.findViewById(R.id.gg).performClick();
        // The gg click starts an activity for result; its request intent is passed to
        // receiveResult so the reply reaches the matching request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The returned id g-42 becomes the session user's social id after login.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-42").putExtra("displayName", "Gia Lam")
                .putExtra("email", "gia@example.com"));
        waitForMainScreen();
        assertEquals("g-42", UserSession.currentUser.getSocialId());
    }

    @Test
    public void facebookLoginAuthenticatesThenSendsSocialInfo() {
        open();
        activity.findViewById(R.id.fb).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // This flow reads the full name from the name extra rather than displayName.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("id", "fb-7").putExtra("name", "Fay Bell").putExtra("email", "fay@example.com"));
        waitForMainScreen();
        assertEquals("fb-7", UserSession.currentUser.getSocialId());
        assertEquals("Fay Bell", UserSession.currentUser.getFullName());
        // The social details go to updateSocialInfo as a separate call after login, so this waits
        // for that path in the server's call log.
        TestHost.waitFor(() -> server.calls().contains("/itest24common/updateSocialInfo"));
    }

    @Test
    public void termsPrivacyAndSignUpOpenBrowser() {
        open();
        TextView policy = activity.findViewById(R.id.link_policy);
        // Scans the whole policy text for clickable spans; exactly two are expected.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            // Each span's onClick is called with the policy view, as a tap on the link would.
            link.onClick(policy);
        }
        activity.findViewById(R.id.link_signup).performClick();
        List<String> opened = new ArrayList<>();
        Intent next;
        // Started activities are drained from the application's shadow until none remain, and each
        // must be an ACTION_VIEW carrying a URL.
        while ((next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(Intent.ACTION_VIEW, next.getAction());
            opened.add(next.getDataString());
        }
        // containsAll ignores order, so the check holds whatever order the three links were opened
        // in.
        assertTrue(opened.containsAll(Arrays.asList(activity.getString(R.string.url_policy_privacy),
                activity.getString(R.string.url_terms_of_service), activity.getString(R.string.register_cungthi_url))));
    }
}
