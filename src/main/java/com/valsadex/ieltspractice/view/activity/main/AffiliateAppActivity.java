/*
 * On open, asks the server for the user's affiliate code and shows it. The send button posts the
 * typed friend code. Both requests go through one UserApi on the API_URL address and carry a
 * UsersForm built by userForm with the signed-in user's id. Retrofit delivers each answer on the
 * main thread. A failed load only shows a toast, and a failed send is reported the same way as a
 * rejected code.
 */
package com.valsadex.ieltspractice.view.activity.main;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's affiliate code and sends a friend's code.
 */
public class AffiliateAppActivity extends BaseActivity {
    /**
     * Set in onCreate before either request is made, and shared by the load and send calls.
     */
    private UserApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate);
        setTitle(R.string.affiliate_title);
        api = RetrofitClient.getInstance2(this, DateUtils.getApiUrl(this)).create(UserApi.class);
        TextView codeView = findViewById(R.id.affiliate_code);
        EditText friendCode = findViewById(R.id.input_friend_code);
        // The load sends a null affiliate code. If the body or its user is missing, the code view
        // keeps its layout text.
        api.getAffiliateCode(userForm(null)).enqueue(new Callback<Itest24ProfileDataResponse>() {
            @Override
            public void onResponse(Call<Itest24ProfileDataResponse> call, Response<Itest24ProfileDataResponse> response) {
                if (response.body() != null && response.body().getUsersBO() != null) {
                    // Fills the code into R.string.affiliate_your_code as its format argument.
                    codeView.setText(getString(R.string.affiliate_your_code, response.body().getUsersBO().getAffiliateCode()));
                }
            }

            @Override
            public void onFailure(Call<Itest24ProfileDataResponse> call, Throwable t) {
                Toast.makeText(AffiliateAppActivity.this, R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
            }
        });
        // Each tap sends a new request. The text is trimmed, so "  AB12 " goes out as "AB12", and
        // an empty field goes out as "".
        findViewById(R.id.btn_send_code).setOnClickListener(v ->
                api.updateAffiliateCode(userForm(friendCode.getText().toString().trim())).enqueue(new Callback<Itest24ProfileDataResponse>() {
                    @Override
                    public void onResponse(Call<Itest24ProfileDataResponse> call, Response<Itest24ProfileDataResponse> response) {
                        // Acceptance depends only on a user object being present. An HTTP error
                        // gives a null body and so counts as not accepted.
                        boolean accepted = response.body() != null && response.body().getUsersBO() != null;
                        Toast.makeText(AffiliateAppActivity.this, accepted ? R.string.affiliate_accepted
                                : R.string.affiliate_not_accepted, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Itest24ProfileDataResponse> call, Throwable t) {
                        Toast.makeText(AffiliateAppActivity.this, R.string.affiliate_not_accepted, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Requires UserSession.currentUser to be set. Only the user id and the given code are filled
     * in.
     */
    private UsersForm userForm(String affiliateCode) {
        UsersForm form = new UsersForm();
        form.setUserId(UserSession.currentUser.getUserId());
        form.setAffiliateCode(affiliateCode);
        return form;
    }
}
