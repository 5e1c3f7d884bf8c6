/*
 * Loads the signed-in user's notification titles into a list on open. Tapping a title requests
 * that notification's detail by id and shows its title and content in a dialog. Both calls use one
 * UserApi on the API_URL address with an Itest24NotificationForm holding the user id; the detail
 * form also carries the notification id. Answers arrive on the main thread. A failure shows a
 * toast and leaves the screen as it was.
 */
package com.valsadex.ieltspractice.view.activity.main;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.UserApi;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.model.user.Itest24Notification;
import com.valsadex.ieltspractice.model.user.Itest24NotificationForm;
import com.valsadex.ieltspractice.model.user.Itest24NotificationResponse;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's notifications; a tapped one shows its detail.
 */
public class MainNotificationActivity extends BaseActivity {
    /**
     * Set in onCreate and reused by showDetail for every tap.
     */
    private UserApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        setTitle(R.string.notification_title);
        ListView listView = findViewById(R.id.list_view);
        // The placeholder shows until a non-empty adapter is set: while loading, after a failure,
        // and when there are no notifications.
        listView.setEmptyView(findViewById(R.id.list_empty));
        api = RetrofitClient.getInstance2(this, DateUtils.getApiUrl(this)).create(UserApi.class);
        Itest24NotificationForm form = new Itest24NotificationForm();
        // Requires a signed-in user, because the id is read without a null check.
        form.setUserId(UserSession.currentUser.getUserId());
        api.getNotificationList(form).enqueue(new Callback<Itest24NotificationResponse>() {
            @Override
            public void onResponse(Call<Itest24NotificationResponse> call, Response<Itest24NotificationResponse> response) {
                // A null body, as with an HTTP error, or a missing list becomes an empty list, so
                // the empty view appears.
                List<Itest24Notification> notifications = response.body() == null || response.body().getLstItest24NotificationBO() == null
                        ? new ArrayList<>() : response.body().getLstItest24NotificationBO();
                List<String> titles = new ArrayList<>();
                for (Itest24Notification notification : notifications) {
                    titles.add(notification.getTitle());
                }
                // titles is built in the same order as notifications, so a row's position indexes
                // both.
                listView.setAdapter(new ArrayAdapter<>(MainNotificationActivity.this, android.R.layout.simple_list_item_1, titles));
                // Every tap sends a fresh detail request; details are not cached.
                listView.setOnItemClickListener((parent, view, position, id) -> showDetail(notifications.get(position).getNotificationId()));
            }

            @Override
            public void onFailure(Call<Itest24NotificationResponse> call, Throwable t) {
                Toast.makeText(MainNotificationActivity.this, R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the user id and notification id, and shows the returned notification in a dialog.
     */
    private void showDetail(Long notificationId) {
        Itest24NotificationForm form = new Itest24NotificationForm();
        form.setUserId(UserSession.currentUser.getUserId());
        form.setNotificationId(notificationId);
        api.getNotificationDetail(form).enqueue(new Callback<Itest24NotificationResponse>() {
            @Override
            public void onResponse(Call<Itest24NotificationResponse> call, Response<Itest24NotificationResponse> response) {
                // When the body holds no notification, the tap ends silently with no dialog and no
                // toast.
                if (response.body() != null && response.body().getItest24NotificationBO() != null) {
                    Itest24Notification detail = response.body().getItest24NotificationBO();
                    // The close button has a null listener, so it only dismisses the dialog.
                    new AlertDialog.Builder(MainNotificationActivity.this).setTitle(detail.getTitle())
                            .setMessage(detail.getContent()).setPositiveButton(R.string.close_button, null).show();
                }
            }

            @Override
            public void onFailure(Call<Itest24NotificationResponse> call, Throwable t) {
                Toast.makeText(MainNotificationActivity.this, R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
