package com.valsadex.ieltspractice.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.h_2;
import com.facebook.j_2;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.f;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.prefs.user.LoginStorage;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.util.DeviceUtil;
import com.valsadex.ieltspractice.util.LinkUtil;
import com.valsadex.ieltspractice.util.LogUtil;
import com.valsadex.ieltspractice.util.SocialUtil;
import com.valsadex.ieltspractice.util.StorageUtil;
import com.valsadex.ieltspractice.view.activity.main.WelcomeActivity;
import com.valsadex.ieltspractice.view.ui.widget.edittext.ClearEditText;

import i.d.b.c.e.i_2;

import o.t;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements WelcomeActivity.ScreenCheck, f.b {

    private static final String TAG = LogUtil.makeLogTag(LoginFragment.class);

    private static final int RC_SIGN_IN = 2610;

    private ClearEditText emailInput;
    private ClearEditText passwordInput;
    private AppCompatButton loginButton;
    private TextView signUpLink;

    private TextView policyLink;

    private com.google.android.gms.auth.api.signin.b googleSignInClient;
    private SignInButton googleSignInButton;
    private Button googleButton;

    private com.facebook.e callbackManager;
    private LoginButton facebookLoginButton;
    private Button facebookButton;

    private LinearLayout loadingBackground;

    private LinearLayout loginBackground;

    private LoginStorage loginStorage;

    @Override
    public void Q0(ConnectionResult result) {
        Toast.makeText(s(), result.M0(), Toast.LENGTH_SHORT).show();
    }


    public void performLogin(final UsersForm usersForm, final Boolean isLoading) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(s(), SweetAlertDialog.PROGRESS_TYPE);
        if (isLoading) {
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(W(R.string.login_loadding));
            pDialog.setCancelable(false);
            pDialog.show();
        }
        String deviceId = DeviceUtil.getDeviceId(s());
        RetrofitClient
                .getClient(s(), deviceId)
                .b(UserApi.class)
                .authenticate(usersForm)
                .Q(new o.f<Itest24ProfileDataResponse>() {
                    @Override
                    public void b(o.d<Itest24ProfileDataResponse> call, t<Itest24ProfileDataResponse> response) {
                        if (response.b() != 200 || response.a() == null) {
                            if (isLoading)
                                pDialog.dismissWithAnimation();
                            onLoginFailed();
                        } else {
                            UsersForm _usersForm = response.a().getUsersBO();
                            if (_usersForm != null) {
                                ///kiem tra social type
                                if (usersForm.getSocialId() != null) {
                                    try {
                                        JSONObject UserProfileJo = StorageUtil.getUserProfile(s());
                                        // get names
                                        if (UserProfileJo != null) {
                                            String full_name = UserProfileJo.getString("name");
                                            String emailAddress = UserProfileJo.getString("email");
                                            _usersForm.setFullName(full_name);
                                            _usersForm.setEmailAddress(emailAddress);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "ERROR GET DATA FB FROM STORATE");
                                    }
                                }


                                //Set currentUser
                                resetLoginState();
                                UserSession.isLoggedIn = true;
                                UserSession.currentUser = _usersForm;
                                UserSession.updateAdFlags();
                                if (isLoading) {
                                    //neu la social updat them thong tin
                                    if (usersForm.getSocialId() != null) {
                                        updateSocialInfo(usersForm);
                                    }
                                    pDialog.dismissWithAnimation();
                                }
                            } else {
                                if (isLoading)
                                    pDialog.dismissWithAnimation();
                                onLoginFailed();
                            }
                        }

                    }

                    @Override
                    public void a(o.d<Itest24ProfileDataResponse> call, Throwable t) {
                        if (isLoading)
                            pDialog.dismissWithAnimation();
                        onLoginFailed();
                        try {
                            Log.e(TAG, "authenticate err: " + t.getCause().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    void configureGoogleSignIn() {

        GoogleSignInOptions gso = new GoogleSignInOptions.a(GoogleSignInOptions.r)
                .d(W(R.string.default_web_client_id))
                .b()
                .a();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = com.google.android.gms.auth.api.signin.a.a(s(), gso);

    }

    public void attemptLogin() {
        Log.d(TAG, "prepareDataLogin");

        if (!validateInputs()) {
            onLoginFailed();
            return;
        }

        loginButton.setEnabled(false);

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        UsersForm usersForm = new UsersForm();
        usersForm.setEmailAddress(email);
        usersForm.setPassword(password);

        loginStorage.saveLogin(usersForm, "BASIC");

        performLogin(usersForm, Boolean.TRUE);

    }


    public void onLoginFailed() {
        Toast.makeText(s(), R.string.login_fail, Toast.LENGTH_LONG).show();
        loginButton.setEnabled(true);
        loadingBackground.setVisibility(View.GONE);
        loginBackground.setVisibility(View.VISIBLE);
    }

    public void signInWithGoogle() {
        Intent signInIntent = googleSignInClient.o();
        O1(signInIntent, RC_SIGN_IN);
    }


    private void handleGoogleSignInResult(i_2<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.l(com.google.android.gms.common.api.b.class);
            LogUtil.log(TAG, "Login successfully, save fid = " + account.M0());
            UsersForm usersForm = new UsersForm();
            usersForm.setSocialId(account.P0());
            usersForm.setSocialType(2L);
            usersForm.setFullName(account.L0());
            usersForm.setEmailAddress(account.M0());
            usersForm.setPicture(account.R0().toString());

            usersForm.setStatus(1L);
            usersForm.setUserName("TOEIC_" + usersForm.getSocialId());

            loginStorage.saveLogin(usersForm, "SOCIAL");
            performLogin(usersForm, Boolean.TRUE);
        } catch (com.google.android.gms.common.api.b e) {
            Log.w(TAG, "signInResult:failed code=" + e.a());
        }
    }

    // This screen is needed only while no user is logged in.
    @Override
    public boolean shouldShow(Context context) {

        boolean isNeedShowWelcomeActivity = false;
        boolean isLoggedIn = UserSession.isLoggedIn;
        Boolean needToShowScreen = isLoggedIn;
        if (!needToShowScreen) {
            isNeedShowWelcomeActivity = true;
        }

        return isNeedShowWelcomeActivity;
    }

    public void resetLoginState() {
        loginButton.setEnabled(true);
        R1();
    }

    public void updateSocialInfo(final UsersForm usersForm) {
        try {

            JSONObject UserProfileJo = StorageUtil.getUserProfile(s());

            String full_name;
            String emailAddress;
            // get names
            if (UserProfileJo != null) {
                full_name = UserProfileJo.getString("name");
                emailAddress = UserProfileJo.getString("email");

                String deviceId = DeviceUtil.getDeviceId(s());

                usersForm.setEmailAddress(emailAddress);
                usersForm.setFullName(full_name);

                RetrofitClient
                        .getClient(s(), deviceId)
                        .b(UserApi.class)
                        .updateSocialInfo(usersForm)
                        .Q(new o.f<Itest24ProfileDataResponse>() {
                            @Override
                            public void b(o.d<Itest24ProfileDataResponse> call, t<Itest24ProfileDataResponse> response) {
                                if (response.b() != 200 || response.a() == null) {
                                    Log.e(TAG, "Co loi xay ra khi  them thong tin");
                                } else {
                                    Log.i(TAG, "Update them thong tin ok");
                                }

                            }

                            @Override
                            public void a(o.d<Itest24ProfileDataResponse> call, Throwable t) {
                                try {
                                    Log.e(TAG, "updateSocialInfo err: " + t.getCause().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean validateInputs() {
        boolean valid = true;

        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        if (email.isEmpty()) {
            emailInput.setError(W(R.string.notify_login_email_empty));
            valid = false;
        } else if (!email.trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            emailInput.setError(null);
        } else {
            emailInput.setError(W(R.string.notify_login_email_empty));
            valid = false;
        }

        if (password.isEmpty()) {
            passwordInput.setError(W(R.string.notify_login_pass_empty));
            valid = false;
        } else {
            passwordInput.setError(null);
        }
        return valid;
    }

    @Override
    public void o0(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            i_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a.b(data);
            handleGoogleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void t0(Bundle savedInstanceState) {
        super.t0(savedInstanceState);
    }

    @Override
    public View x0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        loginStorage = new LoginStorage(s());
        //binding
        this.loadingBackground = (LinearLayout) view.findViewById(R.id.background_loadding);
        this.loginBackground = (LinearLayout) view.findViewById(R.id.background_login);
        this.signUpLink = (TextView) view.findViewById(R.id.link_signup);
        this.policyLink = (TextView) view.findViewById(R.id.link_policy);
        int i = R.string.str_policy_privacy;
        LinkUtil.makeLink(policyLink, W(i),
                new LinkUtil.OnLinkClickListener() {

                    @Override
                    public void onLinkClick() {
                        Log.i(TAG, "CLICK : str_policy_privacy");
                        //Open Chrome
                        String url = W(R.string.url_policy_privacy);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        try {
                            s().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setPackage(null);
                            s().startActivity(intent);
                        }
                    }
                });


        LinkUtil.makeLink(policyLink, W(R.string.str_terms_of_service),
                new LinkUtil.OnLinkClickListener() {

                    @Override
                    public void onLinkClick() {
                        Log.i(TAG, "CLICK : str_terms_of_service");
                        //Open Chrome
                        String url = W(R.string.url_terms_of_service);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        try {
                            s().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setPackage(null);
                            s().startActivity(intent);
                        }
                    }
                });


        emailInput = (ClearEditText) view.findViewById(R.id.input_email);
        passwordInput = (ClearEditText) view.findViewById(R.id.input_password);
        loginButton = (AppCompatButton) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });


        //cutom google sigin
        googleButton = (Button) view.findViewById(R.id.gg);
        facebookButton = (Button) view.findViewById(R.id.fb);

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginButton.performClick();
            }
        });



        //google sign in
        this.configureGoogleSignIn();

        //Google + SDK
        googleSignInButton = (SignInButton) view.findViewById(R.id.sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });

        //Facebook SDK
        facebookLoginButton = (LoginButton) view.findViewById(R.id.login_button);
        facebookLoginButton.setReadPermissions("email", "public_profile");
        facebookLoginButton.setFragment(LoginFragment.this);


        facebookLoginButton.setHeight(80);
        facebookLoginButton.setTextSize(16);
        facebookLoginButton.setText(Q().getString(R.string.login_via_facebook));

        // Callback registration
        callbackManager = com.facebook.e.a.a();
        facebookLoginButton.A(callbackManager, new h_2<com.facebook.login.h_2>() {
            @Override
            public void c(j_2 error) {
                Toast.makeText(s(), R.string.error_login, Toast.LENGTH_LONG).show();
            }

            @Override
            public void a(com.facebook.login.h_2 loginResult) {
                AccessToken accessToken = loginResult.a();
                if (accessToken != null) {
                    LogUtil.log(TAG, "Login successfully, save fid = " + accessToken.r());
                    UsersForm usersForm = new UsersForm();
                    SocialUtil.fillUserForm(s(), usersForm);
                    usersForm.setSocialId(accessToken.r());
                    usersForm.setSocialType(1L);

                    usersForm.setUserName("IELTS_" + usersForm.getSocialId());
                    loginStorage.saveLogin(usersForm, "SOCIAL");
                    performLogin(usersForm, Boolean.TRUE);
                } else {
                    Toast.makeText(s(), R.string.error_login, Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void b() {

            }
        });

        signUpLink.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                //Open Chrome
                String url = W(R.string.register_cungthi_url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setPackage("com.android.chrome");
                try {
                    s().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    s().startActivity(intent);
                }
            }

        });

        //Goi check storate
        UsersForm usersForm = loginStorage.getSavedLogin();

        if (usersForm != null) {
            loginBackground.setVisibility(View.GONE);
            loadingBackground.setVisibility(View.VISIBLE);
            emailInput.setText(usersForm.getEmailAddress());
            passwordInput.setText(usersForm.getPassword());
            performLogin(usersForm, Boolean.FALSE);
        } else {
            loadingBackground.setVisibility(View.GONE);
            loginBackground.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void y0() {
        super.y0();
    }
}
