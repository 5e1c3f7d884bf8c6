/*
 * Serves as the launcher. It asks LoginFragment.shouldShow whether login is needed, and either
 * shows that fragment or goes straight to the main screen.
 */
package com.valsadex.ieltspractice.view.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.login.LoginFragment;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

/**
 * The launcher: shows the login while it is needed, then opens the main screen.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Lets a screen report, for a given context, whether it needs to be shown.
     */
    public interface ScreenCheck {
        boolean shouldShow(Context context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        LoginFragment loginFragment = new LoginFragment();
        // When login is not needed, opens the main screen and finishes without adding the
        // fragment.
        if (!loginFragment.shouldShow(this)) {
            openMainScreen();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.welcome_content, loginFragment).commit();
        }
    }

    /**
     * finish removes this screen, so pressing back on the main screen does not return here.
     */
    public void openMainScreen() {
        startActivity(new Intent(this, Itest24IOActivity.class));
        finish();
    }
}
