/*
 * Runs the app's main screen: a toolbar, a side drawer and a bottom navigation bar that swap
 * fragments inside R.id.frame_content. On create it fills the drawer header with a saved test-date
 * countdown, may start SystemAppService, sets up the rate prompt, loads test categories over
 * Retrofit to show TestCategoryFragment, and preloads a rewarded video ad and an interstitial ad.
 * The drawer's get-coin item shows whichever ad is ready. When the user finishes one, the shared
 * rewardPending flag lets the close or dismiss callback add one coin to UserSession.currentUser
 * and send the new wallet to the server through updateWallet. The static currentTab is read by the
 * bottom bar and the search action to decide what is on screen.
 */
package com.valsadex.ieltspractice.view.activity.main;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.alarm.SystemAppService;
import com.valsadex.ieltspractice.callback.ItemClickListener;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.TestApi;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.model.AppCategory;
import com.valsadex.ieltspractice.model.Itest24CategoryRequest;
import com.valsadex.ieltspractice.model.Itest24CategoryResponse;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.ui.fragment.downloaded.DownloadedFragment;
import com.valsadex.ieltspractice.ui.fragment.lessons.LessonsFragment;
import com.valsadex.ieltspractice.ui.fragment.profile.CountDownDialogFragment;
import com.valsadex.ieltspractice.ui.fragment.profile.ProfileFragment;
import com.valsadex.ieltspractice.ui.fragment.profile.RemoveAdsFragment;
import com.valsadex.ieltspractice.ui.fragment.profile.YesNoAlertFragment;
import com.valsadex.ieltspractice.ui.fragment.saved.SavedFragment;
import com.valsadex.ieltspractice.ui.fragment.test.TestCategoryFragment;
import com.valsadex.ieltspractice.util.AlertUtils;
import com.valsadex.ieltspractice.config.AppConfig;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;
import com.valsadex.ieltspractice.view.activity.search.SearchActivity;
import com.valsadex.ieltspractice.view.activity.test.ListTestAttendHistoryActivity;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Also serves as the ItemClickListener handed to the countdown dialog; onItemClick re-reads the
 * saved countdown and redraws the drawer header.
 */
public class Itest24IOActivity extends BaseActivity implements ItemClickListener {

    /**
     * Log tag used by the activity and by its anonymous callbacks.
     */
    private String tag = Itest24IOActivity.class.getSimpleName();
    /**
     * Assigned only inside the skipContentLoad check in onCreate, so showTestTab and the callbacks
     * in loadCategories rely on that branch having run.
     */
    CircularProgressView loadProgress;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private BottomNavigationView bottomNavigation;
    /**
     * Replaced with a new, freshly loading ad each time a shown ad is closed, so the next get-coin
     * request has its own ad.
     */
    private RewardedAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    private boolean interstitialRewarded;
    private SystemAppService systemService;
    private Intent serviceIntent;
    /**
     * Static, so one value is shared by every instance of this activity in the process; the bottom
     * bar skips reselecting the tab it names, and the search action reads it.
     */
    public static MainTab currentTab;
    /**
     * Raised when a reward is earned (rewarded video) or an ad is displayed (interstitial), and
     * cleared by the matching close or dismiss callback when it pays out. A coin is therefore
     * added only once the ad is closed, and only once per raise.
     */
    private boolean rewardPending = false;

    /**
     * Each tab except test builds a new fragment and replaces R.id.frame_content in one shared
     * transaction; tapping the tab already named by currentTab does nothing.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            switch (item.getItemId()) {
                case R.id.test_tab: {
                    // The test tab builds no fragment here: showTestTab shows the spinner and
                    // reloads categories, and the network callback places the fragment later.
                    if (currentTab != MainTab.TEST) {
                        showTestTab();
                    }
                    break;
                }
                case R.id.lessons_tab: {
                    if (currentTab != MainTab.LESSONS) {
                        LessonsFragment controlFragment = new LessonsFragment();
                        controlFragment = createLessonsFragment(controlFragment, null, null);
                        transaction.replace(R.id.frame_content, controlFragment);
                        // Only the first tab switch from an empty stack adds a back-stack entry
                        // named "test", so these switches never stack more than one entry.
                        if (fm.getBackStackEntryCount() == 0) {
                            transaction.addToBackStack("test");
                        }
                    }
                    break;
                }
                case R.id.saved_tab: {
                    if (currentTab != MainTab.SAVED) {
                        SavedFragment savedFragment = new SavedFragment();
                        transaction.replace(R.id.frame_content, savedFragment);
                        if (fm.getBackStackEntryCount() == 0) {
                            transaction.addToBackStack("test");
                        }
                    }
                    break;
                }
                case R.id.profile_tab: {
                    if (currentTab != MainTab.PROFILE) {
                        ProfileFragment profileFragment = new ProfileFragment();
                        transaction.replace(R.id.frame_content, profileFragment);
                        if (fm.getBackStackEntryCount() == 0) {
                            transaction.addToBackStack("test");
                        }
                    }
                    break;
                }
                case R.id.downloaded_tab: {
                    if (currentTab != MainTab.DOWNLOADED) {
                        DownloadedFragment downloadedFragment = new DownloadedFragment();
                        transaction.replace(R.id.frame_content, downloadedFragment);
                        if (fm.getBackStackEntryCount() == 0) {
                            transaction.addToBackStack("test");
                        }
                    }
                    break;
                }
            }
            // Committed on every tap, including the test tab and reselected tabs, where the
            // transaction holds no operation.
            transaction.commit();
            // Returning true lets the bottom bar show the tapped item as selected.
            return true;
        }
    };

    /**
     * Checks whether a service of the given class is running.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        // Matches on the fully qualified class name from getName(), so a service with the same
        // simple name in another package does not count.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }

    /**
     * Loading starts at once and the ad is returned before it finishes; callers must check
     * isLoaded() before showing. Both load callbacks are empty, so a failed load just leaves
     * isLoaded() false.
     */
    private RewardedAd createRewardedAd(String adUnitId) {
        RewardedAd rewardedAd = new RewardedAd(Itest24IOActivity.this, adUnitId);
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), callback);
        return rewardedAd;
    }

    /**
     * Builds a LessonsFragment whose CLASS_SELECTED argument is a new request. With no dialog
     * request, classSelected is read as a bracketed id list into the parent-id list. With a dialog
     * request, its categories are filtered by parent id.
     */
    private LessonsFragment createLessonsFragment(Fragment controlFragment, Itest24CategoryRequest classSelectedDialog, String classSelected) {
        Itest24CategoryRequest request = new Itest24CategoryRequest();
        if (classSelectedDialog == null) {
            // Anything of length 2 or less, such as "[]", counts as no selection and gets an empty
            // category list instead of a parent-id list.
            if (classSelected != null && !classSelected.isEmpty()
                    && classSelected.length() > 2) {
                // Strips the first and last characters and splits on commas: "[3,8,15]" becomes
                // "3,8,15" and then the pieces 3, 8 and 15.
                String[] arr = classSelected.substring(1, classSelected.length()-1).split(",");
                List<Long> lst = new ArrayList<>();
                if (arr != null && arr.length > 0) {
                    for (String e: arr) {
                        // Each piece must be digits only. A piece with a space, as in "[3, 8]",
                        // makes Long.valueOf throw NumberFormatException, which leaves this method
                        // uncaught.
                        lst.add(Long.valueOf(e));
                    }
                }
                request.setLstParrentId(lst);
            } else {
                request.setLsAppCategoryBO(new ArrayList<>());
            }
        } else {
            List<AppCategory> list = new ArrayList<>();
            for (AppCategory cat : classSelectedDialog.getLsAppCategoryBO()) {
                // Here classSelected must wrap every id in commas: with ",4,9," a category whose
                // parent id is 9 is kept and one with parent id 94 is not, because ",94," does not
                // occur.
                if (classSelected.contains("," + cat.getParentId() + ",")) {
                    list.add(cat);
                }
            }
            request.setLsAppCategoryBO(list);
        }

        // Whatever fragment the caller passed is replaced; only this new instance carries the
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLASS_SELECTED", request);
        controlFragment = new LessonsFragment();
        controlFragment.setArguments(bundle);
        return (LessonsFragment) controlFragment;
    }

    /**
     * Copies only the category list into a new request under CLASS_SELECTED; null data gives an
     * empty list.
     */
    private TestCategoryFragment createCategoryFragment(Fragment controlFragment, Itest24CategoryRequest data) {
        Itest24CategoryRequest request = new Itest24CategoryRequest();
        request.setLsAppCategoryBO(data == null ? new ArrayList<>() : data.getLsAppCategoryBO());
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLASS_SELECTED", request);
        controlFragment = new TestCategoryFragment();
        controlFragment.setArguments(bundle);
        return (TestCategoryFragment) controlFragment;
    }

    /**
     * Shows the yes/no alert dialog.
     */
    private void showYesNoAlert() {
        // Shown under the tag "yesNoAlert" with this activity's own fragment manager.
        FragmentManager fm = getSupportFragmentManager();
        YesNoAlertFragment yesNoAlertFragment = YesNoAlertFragment.newInstance();
        yesNoAlertFragment.show(fm, "yesNoAlert");
    }

    private void showCountDownDialog(Context mContext) {
        try {
            // The cast needs mContext to be an AppCompatActivity. Otherwise the ClassCastException
            // is logged and no dialog appears.
            AppCompatActivity activity = (AppCompatActivity) mContext;
            FragmentManager fm = activity.getSupportFragmentManager();
            // This activity is passed to the dialog as its listener, which is how onItemClick can
            // be reached once a countdown is saved.
            CountDownDialogFragment countDownDialog = CountDownDialogFragment.newInstance(this);
            countDownDialog.show(fm, "DialogSetupCountDownTestFragment");
        } catch (ClassCastException e) {
            Log.d(tag, "Can't get the fragment manager with this");
        }
    }

    @Override
    public void onItemClick(Object object, int position) {
        // Repeats the header logic of onCreate without the service start. A null config hides the
        // date block and shows the "not set" text.
        JSONObject jo = AppConfig.loadCountdown(getApplicationContext());
        View hView = navigationView.getHeaderView(0);
        TextView textNotSetTest = hView.findViewById(R.id.text_countdown_not_set);
        TextView textTestDate = hView.findViewById(R.id.text_countdown_date_test);
        TextView textNumDays = hView.findViewById(R.id.text_countdown_num_days);
        LinearLayout linearTestDate = hView.findViewById(R.id.linear_countdown_test);
        if (jo != null) {
            linearTestDate.setVisibility(View.VISIBLE);
            textNotSetTest.setVisibility(View.GONE);
            try {
                // The stored month is zero-based, so one is added: day "7", month "2" and a year
                // give "7/3/" followed by the year. parseInt also drops leading zeros, so day "07"
                // becomes 7.
                String dateInString = Integer.parseInt(jo.getString("DAY_COUNT_DOWN")) + "/" + (Integer.parseInt(jo.getString("MONTH_COUNT_DOWN")) + 1) + "/" + Integer.parseInt(jo.getString("YEAR_COUNT_DOWN"));
                Log.i(tag, dateInString);
                Date currenDate = new Date();
                Date dateTest = DateUtils.dateFormat.parse(dateInString);
                long diff = dateTest.getTime() - currenDate.getTime(); //result in millis
                // Whole days left come from integer division by 86,400,000 ms, which truncates:
                // 2.5 days (216,000,000 ms) shows 2, and anything under a day shows 0. Dates not
                // after now show the "over" text instead of a count.
                if (dateTest.compareTo(currenDate) > 0) {
                    diff = diff / (24 * 60 * 60 * 1000);
                    textTestDate.setText(getString(R.string.nav_text_date_test, dateInString));
                    textNumDays.setText(getString(R.string.nav_text_num_days, diff + ""));
                } else {
                    textTestDate.setText(getString(R.string.nav_text_date_test, dateInString));
                    textNumDays.setText(getString(R.string.system_service_over_date_test_sort));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            linearTestDate.setVisibility(View.GONE);
            textNotSetTest.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from the drawer listener in onCreate, which closes the drawer afterwards. Store items
     * only set linkApp and are opened at the end; every other item acts at once.
     */
    public void handleDrawerItem(MenuItem item) {
        String linkApp = null;
        // Same enter/exit animation pair as the other screens opened from this activity.
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.act_animation, R.anim.act_animation2).toBundle();
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_app_ielts) {
            linkApp = "com.valsadex.ieltspractice";
        } else if (id == R.id.nav_app_itest24) {
            linkApp = "com.valsadex.itest24";
        } else if (id == R.id.nav_app_toeic) {
            linkApp = "com.valsadex.toeic";
        } else if (id == R.id.nav_app_english_grammar) {
            linkApp = "com.valsadex.english.grammar.exercises";
        } else if (id == R.id.nav_affiliate_app) {
            startActivity(new Intent(Itest24IOActivity.this, AffiliateAppActivity.class), bundle);
        } else if (id == R.id.nav_count_test_service) {
            showCountDownDialog(Itest24IOActivity.this);
        } else if (id == R.id.nav_alarm_study) {
            showYesNoAlert();
        } else if (id == R.id.nav_getcoin) {
            // The confirm button shows the rewarded video if it is loaded, else the interstitial
            // if it is loaded and still valid, else a toast. The coin itself is added later by the
            // ad callbacks through rewardPending.
            SweetAlertDialog alert = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            alert.setCanceledOnTouchOutside(true);
            alert.setTitleText(this.getString(R.string.get_coin))
                    .setContentText(this.getString(R.string.get_coin_desc))
                    .setCancelText(this.getString(R.string.close_button))
                    .setConfirmText(this.getString(R.string.end_test_wath_ads))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The dialog is dismissed before any ad is shown, so it never sits
                            // behind the ad.
                            alert.dismissWithAnimation();
                            // rewardedVideoAd is assigned in onCreate, so this item relies on
                            // onCreate having completed.
                            if (rewardedVideoAd.isLoaded()) {
                                RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdOpened() {

                                    }

                                    @Override
                                    public void onRewardedAdFailedToShow(com.google.android.gms.ads.AdError adError) {

                                    }

                                    @Override
                                    public void onRewardedAdClosed() {
                                        Log.i(tag, "onRewardedVideoAdClosed");
                                        // A new ad starts loading on every close, earned or not.
                                        rewardedVideoAd = createRewardedAd(getString(R.string.admob_video_reward));
                                        if (rewardPending) {
                                            rewardPending = false;
                                            // A null wallet becomes 1, otherwise it rises by one:
                                            // 4 becomes 5. The session value changes before the
                                            // server call in updateWallet.
                                            UserSession.currentUser.setWallet((UserSession.currentUser.getWallet() != null) ? UserSession.currentUser.getWallet() + 1 : 1);
                                            updateWallet();
                                        }
                                    }

                                    @Override
                                    public void onUserEarnedReward(RewardItem rewardItem) {
                                        Log.i(tag, "onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                                                rewardItem.getAmount());
                                        // Only marks the reward; payment waits for
                                        // onRewardedAdClosed, so closing early without earning
                                        // adds nothing.
                                        rewardPending = true;
                                    }
                                };
                                rewardedVideoAd.show(Itest24IOActivity.this, rewardedAdCallback);
                            } else if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                interstitialAd.show();
                            } else {
                                Toast.makeText(getBaseContext(), R.string.video_ads_not_available_get_coin, Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else if (id == R.id.nav_test_history) {
            startActivity(new Intent(Itest24IOActivity.this, ListTestAttendHistoryActivity.class), bundle);
        } else if (id == R.id.nav_remove_ads) {
            try {
                FragmentManager fm = getSupportFragmentManager();
                RemoveAdsFragment removeAdsFragment = RemoveAdsFragment.newInstance();
                removeAdsFragment.show(fm, "DialogRemoveAds");
            } catch (ClassCastException e) {
                Log.d(tag, "Can't get the fragment manager with this");
                AlertUtils.showError(this, getString(R.string.system_error), true);
            }
        }
        // Only the four store items set linkApp, so other items never reach the store.
        if (linkApp != null) {
            openMarketApp(linkApp);
        }
    }

    public void loadCategories() {
        // Runs asynchronously; both callbacks stop and hide loadProgress, so it must have been
        // found in onCreate.
        TestApi api = RetrofitClient.getInstance2(getBaseContext(), DateUtils.getApiUrl(this)).create(TestApi.class);
        Call<Itest24CategoryResponse> call = api.getCategories();
        call.enqueue(new Callback<Itest24CategoryResponse>() {
            @Override
            public void onFailure(Call<Itest24CategoryResponse> call,
                          Throwable t) {
                loadProgress.stopAnimation();
                loadProgress.setVisibility(View.GONE);
                Toast.makeText(Itest24IOActivity.this, R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<Itest24CategoryResponse> call,
                          Response<Itest24CategoryResponse> response) {
                loadProgress.stopAnimation();
                loadProgress.setVisibility(View.GONE);
                TestCategoryFragment categoryFragment = null;
                // Success needs HTTP 200 and a body. Any other response still builds a fragment,
                // but with an empty category list, so the screen is not left blank.
                if (response.code() == 200
                        && response.body() != null) {

                    List<AppCategory> listCategory = response.body().getLsAppCategoryBO();
                    // If a fragment tagged "test" is already attached, the callback returns and
                    // keeps it, without updating its list.
                    categoryFragment = (TestCategoryFragment) getSupportFragmentManager().findFragmentByTag("test");
                    if (categoryFragment == null) {
                        Itest24CategoryRequest request = new Itest24CategoryRequest();
                        request.setLsAppCategoryBO(listCategory);
                        categoryFragment = createCategoryFragment(categoryFragment, request);
                    } else {
                        return;
                    }
                } else {
                    categoryFragment = (TestCategoryFragment) getSupportFragmentManager().findFragmentByTag("test");
                    if (categoryFragment == null) {
                        Itest24CategoryRequest request = new Itest24CategoryRequest();
                        request.setLsAppCategoryBO(new ArrayList<>());
                        categoryFragment = createCategoryFragment(categoryFragment, request);
                    } else {
                        return;
                    }
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_content, categoryFragment);
                // commitAllowingStateLoss, because the response can arrive after the activity
                // saved its state, when a plain commit() throws IllegalStateException.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Used by the bottom bar's test tab; the fragment swap happens later, in loadCategories'
     * callback.
     */
    public void showTestTab() {
        loadProgress.setVisibility(View.VISIBLE);
        loadProgress.startAnimation();
        loadCategories();
    }

    /**
     * Opens the store page of the given app package.
     */
    public void openMarketApp(String appPackage) {
        // The market: scheme opens the store app. If no activity handles it,
        // ActivityNotFoundException switches to the store's web page for the same package.
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.act_animation, R.anim.act_animation2).toBundle();
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            startActivity(i, bundle);
        } catch (android.content.ActivityNotFoundException ex) {
            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage));
            startActivity(i, bundle);
        }
    }

    /**
     * Sends the wallet already stored on UserSession.currentUser; callers raise it first. A
     * blocking progress dialog stays up until the call returns.
     */
    public void updateWallet() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(this.getString(R.string.login_loadding));
        pDialog.setCancelable(false);
        pDialog.show();
        UserApi api = RetrofitClient.getInstance2(this, DateUtils.getApiUrl(this)).create(UserApi.class);
        UsersForm request = new UsersForm();
        request.setUserId(UserSession.currentUser.getUserId());
        // The value sent is the full new balance, not the increment, so the server ends up with
        // whatever the session holds.
        request.setWallet(UserSession.currentUser.getWallet());
        Call<Itest24ProfileDataResponse> call = api.updateWallet(request);
        call.enqueue(new Callback<Itest24ProfileDataResponse>() {
            @Override
            public void onFailure(Call<Itest24ProfileDataResponse> call,
                          Throwable t) {
                pDialog.dismissWithAnimation();
                Log.e(tag, "updateWallet err: " + t.getCause());
            }

            @Override
            public void onResponse(Call<Itest24ProfileDataResponse> call,
                          Response<Itest24ProfileDataResponse> response) {
                // On HTTP 200 with a body, the same dialog turns into a success dialog that states
                // one coin was earned, with "1" fixed in the text.
                if (response.code() == 200
                        && response.body() != null) {
                    pDialog.setTitleText(Itest24IOActivity.this.getString(R.string.get_coin_success_lable))
                            .setContentText(Itest24IOActivity.this.getString(R.string.get_coin_success_noti_menu, "1"))
                            .setConfirmText(Itest24IOActivity.this.getString(R.string.button_close))
                            .setConfirmClickListener(null)
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {
                    // Failure only dismisses the dialog and logs. Neither branch changes the
                    // session wallet, which keeps the raised value.
                    pDialog.dismissWithAnimation();
                    Log.e(tag, "Co loi xay ra khi update coint");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always asks before leaving. super.onBackPressed() is not called, so the back key
        // never pops the fragment back stack and "yes" finishes the activity outright.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage(R.string.exit_app_question);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24dp);

        drawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);
        // Drawer items go to handleDrawerItem and then close every open drawer; returning true
        // marks the item handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                handleDrawerItem(item);
                drawerLayout.closeDrawers();
                return true;
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Same countdown rendering as onItemClick, plus the service start below.
        JSONObject jo = AppConfig.loadCountdown(getApplicationContext());
        View hView = navigationView.getHeaderView(0);
        TextView textNotSetTest = hView.findViewById(R.id.text_countdown_not_set);
        TextView textTestDate = hView.findViewById(R.id.text_countdown_date_test);
        TextView textNumDays = hView.findViewById(R.id.text_countdown_num_days);
        LinearLayout linearTestDate = hView.findViewById(R.id.linear_countdown_test);
        if (jo != null) {
            linearTestDate.setVisibility(View.VISIBLE);
            textNotSetTest.setVisibility(View.GONE);
            try {
                // The service starts only when the saved flag reads "true" in any case and
                // isServiceRunning finds no running instance, so onCreate running again does not
                // start a second copy.
                if ("true".equalsIgnoreCase(jo.getString("IS_RUNNING_SERVICE"))) {
                    systemService = new SystemAppService();
                    serviceIntent = new Intent(this, systemService.getClass());
                    if (!isServiceRunning(this, systemService.getClass())) {
                        startService(serviceIntent);
                    }
                }
                // Zero-based stored month plus one, as in onItemClick; a failure anywhere here
                // also skips the remaining lines of the try.
                String dateInString = Integer.parseInt(jo.getString("DAY_COUNT_DOWN")) + "/" + (Integer.parseInt(jo.getString("MONTH_COUNT_DOWN")) + 1) + "/" + Integer.parseInt(jo.getString("YEAR_COUNT_DOWN"));
                Log.i(tag, dateInString);
                Date currenDate = new Date();
                Date dateTest = DateUtils.dateFormat.parse(dateInString);
                long diff = dateTest.getTime() - currenDate.getTime(); //result in millis
                if (dateTest.compareTo(currenDate) > 0) {
                    diff = diff / (24 * 60 * 60 * 1000);
                    textTestDate.setText(getString(R.string.nav_text_date_test, dateInString));
                    textNumDays.setText(getString(R.string.nav_text_num_days, diff + ""));
                } else {
                    textTestDate.setText(getString(R.string.nav_text_date_test, dateInString));
                    textNumDays.setText(getString(R.string.system_service_over_date_test_sort));
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            linearTestDate.setVisibility(View.GONE);
            textNotSetTest.setVisibility(View.VISIBLE);
        }

        // The rate prompt needs the app installed for at least 2 days and launched at least 3
        // times, and after "later" it waits 2 more days; monitor() records this launch before the
        // check below.
        AppRate config = AppRate.with(this);
        config.setInstallDays(2);
        config.setLaunchTimes(3);
        config.setRemindInterval(2);
        config.setShowLaterButton(true);
        config.setDebug(false);
        config.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int i) {
                Log.d(Itest24IOActivity.class.getName(), Integer.toString(i));
            }
        });
        config.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

        // With skipContentLoad set, no categories load and the bottom bar gets no listener, so tab
        // taps do nothing in that mode.
        if (!skipContentLoad) {
            loadProgress = findViewById(R.id.load_main_progress);
            loadProgress.setVisibility(View.VISIBLE);
            loadProgress.startAnimation();

            loadCategories();
            bottomNavigation = findViewById(R.id.bottom_navigation);
            bottomNavigation.setOnNavigationItemSelectedListener(bottomNavListener);
        }

        // Both ads start loading on create, so they may be ready by the time the user picks
        // get-coin.
        rewardedVideoAd = createRewardedAd(getString(R.string.admob_video_reward));
        interstitialAd = new InterstitialAd(this, getString(R.string.fan_interstitial_ads));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FACEBOOK_INTERS_ADS", "Interstitial ad displayed.");
                // For the interstitial, display alone counts as earning; the coin is paid on
                // dismiss.
                rewardPending = true;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("FACEBOOK_INTERS_ADS", "Interstitial ad dismissed.");
                // Pays one coin the same way as the rewarded close path and sets
                // interstitialRewarded.
                if (rewardPending) {
                    rewardPending = false;
                    interstitialRewarded = true;
                    UserSession.currentUser.setWallet((UserSession.currentUser.getWallet() != null) ? UserSession.currentUser.getWallet() + 1 : 1);
                    updateWallet();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FACEBOOK_INTERS_ADS", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FACEBOOK_INTERS_ADS", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FACEBOOK_INTERS_ADS", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FACEBOOK_INTERS_ADS", "Interstitial ad impression logged!");
            }
        };

        // CacheFlag.ALL asks the SDK to cache all of the ad's media up front.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .withCacheFlags(CacheFlag.ALL)
                        .build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_options_menu, menu);
        MenuItem alertMenuItem = menu.findItem(R.id.action_notification_badge);
        View rootView = MenuItemCompat.getActionView(alertMenuItem);
        TextView textView = rootView.findViewById(R.id.cart_badge);
        if (textView != null) {
            if (textView.getVisibility() != View.GONE) {
                textView.setVisibility(View.GONE);
            }
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.act_animation, R.anim.act_animation2).toBundle();
        switch (item.getItemId()) {
            case R.id.action_search:
                intent = new Intent(this, SearchActivity.class);
                // Search is told "LESSONS" only when currentTab is LESSONS; every other value,
                // including null, sends "TEST".
                intent.putExtra("MAIN_SCREEN_CURRENT", currentTab == MainTab.LESSONS ? "LESSONS" : "TEST");
                startActivity(intent, bundle);
                return true;
            // Consumed without any action.
            case R.id.action_switch_class:
                return true;
            case R.id.action_notification_badge:
                intent = new Intent(this, MainNotificationActivity.class);
                startActivity(intent, bundle);
                return true;
            // The toolbar's home button, set up in onCreate as the menu icon, toggles the side
            // drawer open or closed.
            case android.R.id.home:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                return true;
            // Unknown items go to the superclass, which may handle them or return false.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
