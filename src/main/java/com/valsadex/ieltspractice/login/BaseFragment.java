package com.valsadex.ieltspractice.login;

import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.view.activity.main.WelcomeActivity;

public class BaseFragment extends Fragment {
    /**
     * Ends the login screen: the welcome activity moves on to the main screen.
     */
    protected void onLoginFinished() {
        ((WelcomeActivity) getActivity()).openMainScreen();
    }
}
