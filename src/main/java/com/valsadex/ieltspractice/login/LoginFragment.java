/*
 * Sign-in screen offering email and password, Google and Facebook login, each of which builds a
 * UsersForm, saves it through LoginStorage tagged "BASIC" or "SOCIAL", and passes it to
 * performLogin for the authenticate call. A 200 response carrying a user fills the static
 * UserSession fields, and for interactive social logins a follow-up request sends the stored
 * profile's name and email. When onCreateView finds a saved login, it hides the form, shows the
 * loading layout and re-authenticates with no dialog. Google and Facebook results both come back
 * through onActivityResult, which routes them by request code.
 */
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
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.data.local.prefs.user.LoginStorage;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.util.LinkUtil;
import com.valsadex.ieltspractice.util.LogUtil;
import com.valsadex.ieltspractice.util.SocialUtil;
import com.valsadex.ieltspractice.util.StorageUtil;
import com.valsadex.ieltspractice.view.activity.main.WelcomeActivity;
import com.valsadex.ieltspractice.view.ui.widget.edittext.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements WelcomeActivity.ScreenCheck, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = LogUtil.makeLogTag(LoginFragment.class);

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it so the
     * Google result is told apart from every other result, which goes to the Facebook callback
     * manager.
     */
    private static final int RC_SIGN_IN = 2610;

    private ClearEditText emailInput;
    private ClearEditText passwordInput;
    private AppCompatButton loginButton;
    private TextView signUpLink;

    private TextView policyLink;

    /**
     * Built by configureGoogleSignIn during onCreateView; signInWithGoogle reads it, so it has to
     * exist before either Google button is clicked.
     */
    private GoogleSignInClient googleSignInClient;
    private SignInButton googleSignInButton;
    /**
     * Custom Google button; it and googleSignInButton both start the same signInWithGoogle flow.
     */
    private Button googleButton;

    /**
     * Created in onCreateView before registerCallback; onActivityResult hands it every non-Google
     * result, which is how the registered Facebook callback gets its answer.
     */
    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    /**
     * Custom Facebook button; its click is forwarded to facebookLoginButton so the SDK flow and
     * its registered callback run.
     */
    private Button facebookButton;

    /**
     * Shown while a saved login is re-authenticated on start; onLoginFailed swaps back to
     * loginBackground.
     */
    private LinearLayout loadingBackground;

    private LinearLayout loginBackground;

    /**
     * Created in onCreateView; keeps the last submitted form and its login type so the next start
     * can sign in again without input.
     */
    private LoginStorage loginStorage;

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText(getActivity(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Sends the form to the authenticate endpoint asynchronously with Retrofit enqueue. isLoading
     * true means an interactive login with a progress dialog; false means the silent auto-login
     * from onCreateView. Every failure path, including a non-200 code, an empty body, a null user
     * or a network error, ends in onLoginFailed.
     */
    public void performLogin(final UsersForm usersForm, final Boolean isLoading) {
        // The dialog is always created but only shown, and later dismissed, when isLoading is
        // true; each dismiss below is guarded the same way.
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        if (isLoading) {
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(getString(R.string.login_loadding));
            // Not cancelable, so the user cannot close the dialog while the request is still in
            // flight.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        RetrofitClient
                .getInstance2(getActivity(), DateUtils.getApiUrl(getActivity()))
                .create(UserApi.class)
                .authenticate(usersForm)
                .enqueue(new Callback<Itest24ProfileDataResponse>() {
                    @Override
                    public void onResponse(Call<Itest24ProfileDataResponse> call, Response<Itest24ProfileDataResponse> response) {
                        // Non-200 codes and empty bodies are treated alike; for example a 401, or
                        // a 200 with no body, both reach onLoginFailed.
                        if (response.code() != 200 || response.body() == null) {
                            if (isLoading)
                                pDialog.dismissWithAnimation();
                            onLoginFailed();
                        } else {
                            // A 200 body whose getUsersBO is null also counts as a failed login in
                            // the else branch below.
                            UsersForm loggedInUser = response.body().getUsersBO();
                            if (loggedInUser != null) {
                                ///kiem tra social type
                                if (usersForm.getSocialId() != null) {
                                    try {
                                        // getString throws if a key is missing; the catch only
                                        // logs, so the server values stay and login still goes
                                        // ahead.
                                        JSONObject userProfile = StorageUtil.getUserProfile(getActivity());
                                        // get names
                                        if (userProfile != null) {
                                            String fullName = userProfile.getString("name");
                                            String emailAddress = userProfile.getString("email");
                                            loggedInUser.setFullName(fullName);
                                            loggedInUser.setEmailAddress(emailAddress);
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG, "ERROR GET DATA FB FROM STORATE");
                                    }
                                }


                                //Set currentUser
                                resetLoginState();
                                // Static session state; once it is set, shouldShow returns false,
                                // so the welcome flow no longer needs this screen.
                                UserSession.isLoggedIn = true;
                                UserSession.currentUser = loggedInUser;
                                UserSession.updateAdFlags();
                                // The social info update only runs for interactive logins. A
                                // silent auto-login neither sends it nor has a dialog to dismiss.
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
                    public void onFailure(Call<Itest24ProfileDataResponse> call, Throwable t) {
                        if (isLoading)
                            pDialog.dismissWithAnimation();
                        onLoginFailed();
                        // t.getCause() can be null, and calling toString on it would throw; the
                        // catch keeps that exception from escaping the callback.
                        try {
                            Log.e(TAG, "authenticate err: " + t.getCause().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Requests an ID token for the configured web client id plus the email address. It must run
     * before signInWithGoogle, because that method uses the client built here.
     */
    void configureGoogleSignIn() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

    }

    /**
     * Validates the inputs first, and an invalid form only shows errors and the failure toast. The
     * login button is disabled until onLoginFailed or resetLoginState turns it back on, which
     * blocks repeat submits while a request is pending.
     */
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

        // The form is saved before the request, so the stored login is replaced whether or not
        // authentication succeeds.
        loginStorage.saveLogin(usersForm, "BASIC");

        performLogin(usersForm, Boolean.TRUE);

    }


    /**
     * Shared by validation failure and every failed response. It restores the form layout in case
     * a silent auto-login had hidden it behind the loading layout.
     */
    public void onLoginFailed() {
        Toast.makeText(getActivity(), R.string.login_fail, Toast.LENGTH_LONG).show();
        loginButton.setEnabled(true);
        loadingBackground.setVisibility(View.GONE);
        loginBackground.setVisibility(View.VISIBLE);
    }

    /**
     * The result returns through onActivityResult with RC_SIGN_IN and is handled by
     * handleGoogleSignInResult.
     */
    public void signInWithGoogle() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * getResult throws ApiException when sign-in fails or is cancelled; then only a warning and a
     * toast follow, and nothing is saved or sent.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            LogUtil.log(TAG, "Login successfully, save fid = " + account.getEmail());
            UsersForm usersForm = new UsersForm();
            usersForm.setSocialId(account.getId());
            // Social type 2 marks Google here, while the Facebook callback uses 1.
            usersForm.setSocialType(2L);
            usersForm.setFullName(account.getDisplayName());
            usersForm.setEmailAddress(account.getEmail());
            // The account may have no photo URL, in which case picture stays null instead of
            // failing on toString.
            usersForm.setPicture(account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());

            usersForm.setStatus(1L);
            // The user name is a prefix plus the social id, so id 123 gives "TOEIC_123"; the
            // Facebook path uses the "IELTS_" prefix.
            usersForm.setUserName("TOEIC_" + usersForm.getSocialId());

            loginStorage.saveLogin(usersForm, "SOCIAL");
            performLogin(usersForm, Boolean.TRUE);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_LONG).show();
        }
    }

    // This screen is needed only while no user is logged in.
    @Override
    public boolean shouldShow(Context context) {
        return !UserSession.isLoggedIn;
    }

    /**
     * Called on a successful login: it re-enables the button that attemptLogin disabled, then
     * calls onLoginFinished.
     */
    public void resetLoginState() {
        loginButton.setEnabled(true);
        onLoginFinished();
    }

    /**
     * Overwrites the given form's email and name with the stored profile, then posts it to
     * updateSocialInfo. With no stored profile nothing is sent, and the response is only logged,
     * never shown to the user.
     */
    public void updateSocialInfo(final UsersForm usersForm) {
        try {

            JSONObject userProfile = StorageUtil.getUserProfile(getActivity());

            String fullName;
            String emailAddress;
            // get names
            if (userProfile != null) {
                fullName = userProfile.getString("name");
                // A missing key throws JSONException, which is caught at the end, so the update is
                // skipped without a request.
                emailAddress = userProfile.getString("email");

                usersForm.setEmailAddress(emailAddress);
                usersForm.setFullName(fullName);

                RetrofitClient
                        .getInstance2(getActivity(), DateUtils.getApiUrl(getActivity()))
                        .create(UserApi.class)
                        .updateSocialInfo(usersForm)
                        .enqueue(new Callback<Itest24ProfileDataResponse>() {
                            @Override
                            public void onResponse(Call<Itest24ProfileDataResponse> call, Response<Itest24ProfileDataResponse> response) {
                                if (response.code() != 200 || response.body() == null) {
                                    Log.e(TAG, "Co loi xay ra khi  them thong tin");
                                } else {
                                    Log.i(TAG, "Update them thong tin ok");
                                }

                            }

                            @Override
                            public void onFailure(Call<Itest24ProfileDataResponse> call, Throwable t) {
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
            emailInput.setError(getString(R.string.notify_login_email_empty));
            valid = false;
        } else if (!email.trim().isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            emailInput.setError(null);
        } else {
            emailInput.setError(getString(R.string.notify_login_email_empty));
            valid = false;
        }

        if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.notify_login_pass_empty));
            valid = false;
        } else {
            passwordInput.setError(null);
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google request code is handled here directly.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // Every other request code goes to the Facebook CallbackManager, which then calls the
            // callback registered in onCreateView.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Created before anything else because both attemptLogin and the auto-login at the end of
        // this method use it.
        loginStorage = new LoginStorage(getActivity());
        //binding
        this.loadingBackground = view.findViewById(R.id.background_loadding);
        this.loginBackground = view.findViewById(R.id.background_login);
        this.signUpLink = view.findViewById(R.id.link_signup);
        this.policyLink = view.findViewById(R.id.link_policy);
        // makeLink is called twice on the same policyLink, once for the privacy text and once for
        // the terms text, each opening its own URL.
        LinkUtil.makeLink(policyLink, getString(R.string.str_policy_privacy),
                new LinkUtil.OnLinkClickListener() {

                    @Override
                    public void onLinkClick() {
                        Log.i(TAG, "CLICK : str_policy_privacy");
                        //Open Chrome
                        String url = getString(R.string.url_policy_privacy);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The intent first targets one fixed browser package. If that package is
                        // not installed, startActivity throws ActivityNotFoundException and the
                        // intent is sent again with no package, so any app that handles the URL
                        // can open it.
                        intent.setPackage("com.android.chrome");
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setPackage(null);
                            getActivity().startActivity(intent);
                        }
                    }
                });


        LinkUtil.makeLink(policyLink, getString(R.string.str_terms_of_service),
                new LinkUtil.OnLinkClickListener() {

                    @Override
                    public void onLinkClick() {
                        Log.i(TAG, "CLICK : str_terms_of_service");
                        //Open Chrome
                        String url = getString(R.string.url_terms_of_service);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Same fallback as the privacy link: the fixed package is tried first,
                        // then any handler.
                        intent.setPackage("com.android.chrome");
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setPackage(null);
                            getActivity().startActivity(intent);
                        }
                    }
                });


        emailInput = view.findViewById(R.id.input_email);
        passwordInput = view.findViewById(R.id.input_password);
        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });


        //cutom google sigin
        googleButton = view.findViewById(R.id.gg);
        facebookButton = view.findViewById(R.id.fb);

        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the click so the SDK button runs its own login flow with the
                // permissions and callback set below.
                facebookLoginButton.performClick();
            }
        });



        //google sign in
        this.configureGoogleSignIn();

        //Google + SDK
        googleSignInButton = view.findViewById(R.id.sign_in_button);
        googleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });

        //Facebook SDK
        facebookLoginButton = view.findViewById(R.id.login_button);
        // Asks for the email and public_profile permissions during the Facebook login.
        facebookLoginButton.setReadPermissions("email", "public_profile");
        // Ties the SDK button to this fragment so the result comes back to this fragment's
        // onActivityResult.
        facebookLoginButton.setFragment(LoginFragment.this);


        // setHeight takes pixels and setTextSize takes scaled pixels, so the button's size differs
        // across screen densities.
        facebookLoginButton.setHeight(80);
        facebookLoginButton.setTextSize(16);
        facebookLoginButton.setText(getResources().getString(R.string.login_via_facebook));

        // Callback registration
        callbackManager = CallbackManager.Factory.create();
        // Registration has to follow the CallbackManager creation, because onActivityResult
        // forwards results to that same manager.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null token is treated as a failed login with only a toast. Otherwise the form
                // is filled by SocialUtil and then given the Facebook user id and social type 1.
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    LogUtil.log(TAG, "Login successfully, save fid = " + accessToken.getUserId());
                    UsersForm usersForm = new UsersForm();
                    SocialUtil.fillUserForm(getActivity(), usersForm);
                    usersForm.setSocialId(accessToken.getUserId());
                    usersForm.setSocialType(1L);

                    // For example user id 456 gives the user name "IELTS_456".
                    usersForm.setUserName("IELTS_" + usersForm.getSocialId());
                    loginStorage.saveLogin(usersForm, "SOCIAL");
                    performLogin(usersForm, Boolean.TRUE);
                } else {
                    Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onCancel() {

            }
        });

        signUpLink.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                //Open Chrome
                String url = getString(R.string.register_cungthi_url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.setPackage("com.android.chrome");
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    getActivity().startActivity(intent);
                }
            }

        });

        //Goi check storate
        UsersForm usersForm = loginStorage.getSavedLogin();

        // A saved login triggers a silent re-authentication. The form is hidden behind the loading
        // layout and the saved values are put back into the fields, so a failure returns the user
        // to a form that is already filled in.
        if (usersForm != null) {
            loginBackground.setVisibility(View.GONE);
            loadingBackground.setVisibility(View.VISIBLE);
            emailInput.setText(usersForm.getEmailAddress());
            passwordInput.setText(usersForm.getPassword());
            // No dialog is shown here; if this login fails, onLoginFailed brings back the login
            // layout.
            performLogin(usersForm, Boolean.FALSE);
        } else {
            // With nothing saved, the form is shown straight away.
            loadingBackground.setVisibility(View.GONE);
            loginBackground.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
