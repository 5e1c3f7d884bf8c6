/*
 * On open, fetches the signed-in user's recorded test results and shows one line per result. The
 * request is a UsersForm holding only the user id, sent through UserApi.getTestHistory on the
 * API_URL address. Each line is R.string.history_item filled with the test name, the number
 * correct and the number of questions. The answer arrives on the main thread, and a failure only
 * shows a toast.
 */
package com.valsadex.ieltspractice.view.activity.test;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.model.Itest24EndTestDataRequest;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The results the user recorded.
 */
public class ListTestAttendHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        setTitle(R.string.history_title);
        ListView listView = findViewById(R.id.list_view);
        // The placeholder shows while loading, after a failure and when there are no results.
        listView.setEmptyView(findViewById(R.id.list_empty));
        UsersForm form = new UsersForm();
        // Requires a signed-in user, because the id is read without a null check.
        form.setUserId(UserSession.currentUser.getUserId());
        RetrofitClient.getInstance2(this, DateUtils.getApiUrl(this)).create(UserApi.class)
                .getTestHistory(form).enqueue(new Callback<Itest24ProfileDataResponse>() {
                    @Override
                    public void onResponse(Call<Itest24ProfileDataResponse> call, Response<Itest24ProfileDataResponse> response) {
                        List<String> lines = new ArrayList<>();
                        // A null body, as with an HTTP error, or a missing history list leaves
                        // lines empty, so the empty view shows.
                        if (response.body() != null && response.body().getLstItest24TestHisBO() != null) {
                            for (Itest24EndTestDataRequest result : response.body().getLstItest24TestHisBO()) {
                                // The name, correct count and question count are passed in that
                                // order, so the history_item format must take them in that order.
                                lines.add(getString(R.string.history_item, result.getTestName(),
                                        result.getNumCorrect(), result.getNumQuestion()));
                            }
                        }
                        listView.setAdapter(new ArrayAdapter<>(ListTestAttendHistoryActivity.this,
                                android.R.layout.simple_list_item_1, lines));
                    }

                    @Override
                    public void onFailure(Call<Itest24ProfileDataResponse> call, Throwable t) {
                        // On failure no adapter is set, so the empty placeholder stays visible
                        // behind the toast.
                        Toast.makeText(ListTestAttendHistoryActivity.this, R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
