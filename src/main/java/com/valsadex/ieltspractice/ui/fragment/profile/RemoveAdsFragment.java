/*
 * Runs the remove-ads purchase in two stages. The dialog's buy button starts a billing flow for
 * the remove-ads product, and the server is asked to mark the user only when the purchase callback
 * reports success. If the server's reply carries a user, that user replaces the session user and
 * the ad flags are refreshed. Any other reply, or a network failure, shows a system error toast.
 */
package com.valsadex.ieltspractice.ui.fragment.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.valsadex.ieltspractice.MyApplication;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.billing.BillingClientLifecycle;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.util.DateUtils;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Offers removing ads as a purchase; once it is paid, the server marks the user and the ads go.
 */
public class RemoveAdsFragment extends DialogFragment {

    public static RemoveAdsFragment newInstance() {
        return new RemoveAdsFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured once so the purchase callback still has the activity after the dialog closes.
        final Activity activity = requireActivity();
        // The buy button asks the application's createBillingLifecycle for the remove-ads product
        // alone and launches that purchase on the activity.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.remove_ads_title)
                .setMessage(R.string.remove_ads_message)
                .setPositiveButton(R.string.remove_ads_buy, (dialog, which) ->
                        ((MyApplication) activity.getApplication())
                                .createBillingLifecycle(Collections.singletonList(BillingClientLifecycle.SKU_REMOVE_ADS))
                                .launchPurchase(activity, BillingClientLifecycle.SKU_REMOVE_ADS, purchased -> {
                                    // The callback gets whether the purchase went through; a
                                    // cancelled or failed purchase never reaches the server.
                                    if (purchased) {
                                        buyRemoveAds(activity.getApplicationContext());
                                    } else {
                                        Toast.makeText(activity, R.string.remove_ads_not_completed, Toast.LENGTH_LONG).show();
                                    }
                                }))
                .setNegativeButton(R.string.close_button, null)
                .create();
    }

    /**
     * Static and given the application context, so its toasts do not depend on the dialog or its
     * activity still being there.
     */
    private static void buyRemoveAds(final Context context) {
        UsersForm request = new UsersForm();
        // Only the user id is sent; the other fields of the request stay null.
        request.setUserId(UserSession.currentUser.getUserId());
        RetrofitClient.getInstance2(context, DateUtils.getApiUrl(context)).create(UserApi.class)
                .buyRemoveAds(request).enqueue(new Callback<Itest24ProfileDataResponse>() {
                    @Override
                    public void onResponse(Call<Itest24ProfileDataResponse> call, Response<Itest24ProfileDataResponse> response) {
                        if (response.body() != null && response.body().getUsersBO() != null) {
                            // The returned user replaces the session user before the ad flags are
                            // refreshed, so the flags follow the new record.
                            UserSession.currentUser = response.body().getUsersBO();
                            UserSession.updateAdFlags();
                            Toast.makeText(context, R.string.remove_ads_done, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, R.string.system_error, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Itest24ProfileDataResponse> call, Throwable t) {
                        Toast.makeText(context, R.string.system_error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
