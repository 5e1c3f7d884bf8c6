/*
 * Shows the lesson names for the classes chosen earlier. The request comes in as the
 * CLASS_SELECTED argument and is sent with Retrofit, and the list is filled when the reply
 * arrives. Until then, or if the reply has no lessons or the call fails, the empty view shows; a
 * failure also shows a short toast.
 */
package com.valsadex.ieltspractice.ui.fragment.lessons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.TestApi;
import com.valsadex.ieltspractice.model.Itest24CategoryRequest;
import com.valsadex.ieltspractice.model.Itest24CategoryResponse;
import com.valsadex.ieltspractice.model.Itest24Lessons;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lessons tab: the lessons of the selected classes.
 */
public class LessonsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setEmptyView(view.findViewById(R.id.list_empty));
        // Requires arguments holding a serializable CLASS_SELECTED request; with no arguments set,
        // getArguments returns null and this line throws.
        Itest24CategoryRequest request = (Itest24CategoryRequest) getArguments().getSerializable("CLASS_SELECTED");
        // The call is queued, so the view is returned at once and Retrofit runs the callbacks
        // later on the main thread.
        RetrofitClient.getInstance2(requireContext(), DateUtils.getApiUrl(requireContext())).create(TestApi.class)
                .getMainLessons(request).enqueue(new Callback<Itest24CategoryResponse>() {
                    @Override
                    public void onResponse(Call<Itest24CategoryResponse> call, Response<Itest24CategoryResponse> response) {
                        // The fragment may be detached by the time the reply arrives; with no
                        // context, or a missing body or lesson list, the reply is dropped.
                        if (getContext() == null || response.body() == null || response.body().getLstItest24LessonsBO() == null) {
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        for (Itest24Lessons lessons : response.body().getLstItest24LessonsBO()) {
                            names.add(lessons.getLessonsName());
                        }
                        // Names keep the order of the server list.
                        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onFailure(Call<Itest24CategoryResponse> call, Throwable t) {
                        // Same detach check as above, since a toast needs a context.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Itest24IOActivity.currentTab = MainTab.LESSONS;
    }
}
