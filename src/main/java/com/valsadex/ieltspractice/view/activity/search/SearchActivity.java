/*
 * Searches tests, or lessons when the "MAIN_SCREEN_CURRENT" extra is "LESSONS". The mode is fixed
 * at creation. Each tap on the search button sends the trimmed text as searchText to TestApi on
 * the API_URL address, and resultCallback fills the list with the names that come back. A tapped
 * test opens through TestCategoryFragment.openTest; a tapped lesson does nothing.
 */
package com.valsadex.ieltspractice.view.activity.search;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.RetrofitClient;
import com.valsadex.ieltspractice.api.TestApi;
import com.valsadex.ieltspractice.model.Itest24DataResponse;
import com.valsadex.ieltspractice.model.Itest24Lessons;
import com.valsadex.ieltspractice.model.Itest24LessonsForm;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.ui.fragment.test.TestCategoryFragment;
import com.valsadex.ieltspractice.util.DateUtils;
import com.valsadex.ieltspractice.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches tests, or lessons when opened from the lessons tab (MAIN_SCREEN_CURRENT "LESSONS").
 */
public class SearchActivity extends BaseActivity {
    /**
     * Shared between onCreate and the response callbacks.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(R.string.search_title);
        // A missing extra or any value other than "LESSONS" means test search.
        boolean lessons = "LESSONS".equals(getIntent().getStringExtra("MAIN_SCREEN_CURRENT"));
        EditText input = findViewById(R.id.search_input);
        listView = findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.list_empty));
        TestApi api = RetrofitClient.getInstance2(this, DateUtils.getApiUrl(this)).create(TestApi.class);
        // Each tap sends a new request, and each answer replaces the whole list.
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (lessons) {
                Itest24LessonsForm form = new Itest24LessonsForm();
                form.setSearchText(text);
                api.getLessons(form).enqueue(resultCallback(true));
            } else {
                Itest24TestsForm form = new Itest24TestsForm();
                form.setSearchText(text);
                api.getTests(form).enqueue(resultCallback(false));
            }
        });
    }

    /**
     * The flag must match the request type, because it decides which list of the shared
     * Itest24DataResponse is read and whether taps open anything.
     */
    private Callback<Itest24DataResponse> resultCallback(final boolean lessons) {
        return new Callback<Itest24DataResponse>() {
            @Override
            public void onResponse(Call<Itest24DataResponse> call, Response<Itest24DataResponse> response) {
                List<String> names = new ArrayList<>();
                List<Itest24Tests> tests = new ArrayList<>();
                // A null body, or a missing list for the current mode, leaves names empty, so the
                // empty view shows.
                if (response.body() != null && lessons && response.body().getLstItest24LessonsBO() != null) {
                    for (Itest24Lessons lesson : response.body().getLstItest24LessonsBO()) {
                        names.add(lesson.getLessonsName());
                    }
                } else if (response.body() != null && !lessons && response.body().getLstItest24TestsBO() != null) {
                    tests = response.body().getLstItest24TestsBO();
                    for (Itest24Tests test : tests) {
                        names.add(test.getTestName());
                    }
                }
                // tests is reassigned above, so this final copy is what the click lambda can
                // capture.
                final List<Itest24Tests> found = tests;
                listView.setAdapter(new ArrayAdapter<>(SearchActivity.this, android.R.layout.simple_list_item_1, names));
                // In lessons mode found stays empty and taps are ignored. In tests mode found and
                // names share order, so position picks the matching test.
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    if (!lessons) {
                        TestCategoryFragment.openTest(SearchActivity.this, found.get(position));
                    }
                });
            }

            @Override
            public void onFailure(Call<Itest24DataResponse> call, Throwable t) {
                // A failure leaves the previous results in the list.
                Toast.makeText(SearchActivity.this, R.string.error_cannot_load_data, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
