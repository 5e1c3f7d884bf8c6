/*
 * Lists the test categories passed in the fragment's arguments, and on a tap asks TestPresenter
 * for that category's tests. The presenter answers through the DataCallback methods, and only
 * onTestList acts: it replaces the categories in the same ListView with test names. A tapped test
 * goes to openTest, which stamps the signed-in user's id on it, picks the activity with testScreen
 * and starts it. When that activity is TestingActivity, openTest first asks whether to take or
 * practise the test. openTest and testScreen are static, so other screens such as search reuse
 * them without this fragment.
 */
package com.valsadex.ieltspractice.ui.fragment.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.callback.DataCallback;
import com.valsadex.ieltspractice.data.presenter.test.TestPresenter;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.model.AppCategory;
import com.valsadex.ieltspractice.model.ConstantKey;
import com.valsadex.ieltspractice.model.Itest24AnswersMethodFile;
import com.valsadex.ieltspractice.model.Itest24CategoryRequest;
import com.valsadex.ieltspractice.model.Itest24Questions;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.model.Itest24TestsForm;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;
import com.valsadex.ieltspractice.view.activity.test.TestingActivity;
import com.valsadex.ieltspractice.view.activity.test.TestingActivityV2;
import com.valsadex.ieltspractice.view.activity.test.TestingActivityV2Webview;

import java.util.ArrayList;
import java.util.List;

/**
 * The test tab: the categories handed in; a tapped category lists its tests, a tapped test opens.
 */
public class TestCategoryFragment extends Fragment implements DataCallback {
    /**
     * Holds the category list first and the test list later. It is null until onCreateView runs,
     * which onTestList checks.
     */
    private ListView listView;
    /**
     * Built in onCreateView with this fragment as its callback, so loadTests results come back to
     * onTestList.
     */
    private TestPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = view.findViewById(R.id.list_view);
        listView.setEmptyView(view.findViewById(R.id.list_empty));
        Context context = requireContext();
        presenter = new TestPresenter(DataManager.getInstance(LocalDataSource.getInstance(context),
                RemoteDataSource.getInstance(context)), this);
        // The "CLASS_SELECTED" argument must hold an Itest24CategoryRequest. A null category list
        // becomes an empty one, so the empty view shows instead of a crash.
        Itest24CategoryRequest request = (Itest24CategoryRequest) getArguments().getSerializable("CLASS_SELECTED");
        List<AppCategory> categories = request.getLsAppCategoryBO() == null ? new ArrayList<>() : request.getLsAppCategoryBO();
        listView.setAdapter(new ArrayAdapter<AppCategory>(context, android.R.layout.simple_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                AppCategory category = getItem(position);
                row.setText(category.getCategoryName());
                // The icon is looked up by the category code turned into a string. Explicit 64×64
                // bounds are needed because setCompoundDrawables draws nothing for a drawable
                // without bounds.
                Drawable icon = ConstantKey.getDrawableToeicCateIconMenu(String.valueOf(category.getCategoryCode()), getContext());
                icon.setBounds(0, 0, 64, 64);
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(16);
                return row;
            }
        });
        // The adapter was built on this same categories list, so a row's position indexes it
        // directly. The form carries only the category id.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Itest24TestsForm form = new Itest24TestsForm();
            form.setAppCategoryId(categories.get(position).getAppCategoryId());
            presenter.loadTests(form);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Itest24IOActivity.currentTab = MainTab.TEST;
    }

    @Override
    public void onTestList(List<Itest24Tests> tests) {
        // Skips results that arrive before the view has been created.
        if (listView == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Itest24Tests test : tests) {
            // Uses the bare test name when there is no create date. Otherwise it appends the date
            // in parentheses, formatted by ConstantKey.simpleDateFormat.
            names.add(test.getTestName() + (test.getCreateDate() == null ? ""
                    : " (" + ConstantKey.simpleDateFormat.format(test.getCreateDate()) + ")"));
        }
        // Replaces the category adapter and click listener. From here on, taps open tests, and the
        // categories return only when the view is created again.
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // The tests list keeps the same order as names, so a row's position picks the matching
        // test.
        listView.setOnItemClickListener((parent, v, position, id) -> openTest(requireContext(), tests.get(position)));
    }

    /**
     * Opens a test to take in the screen that testScreen picks. A test without a test file is taken
     * against the clock or practised, as the user chooses in a dialog; dismissing it opens nothing.
     */
    public static void openTest(Context context, Itest24Tests test) {
        // Sets the id only when someone is signed in; otherwise the test keeps whatever user id it
        // already carries.
        if (UserSession.currentUser != null) {
            test.setUserId(UserSession.currentUser.getUserId());
        }
        Class<?> screen = testScreen(test);
        // The V2 screens skip the dialog and always start with the "TESTING" option.
        if (screen != TestingActivity.class) {
            startTest(context, screen, test, "TESTING");
            return;
        }
        // The positive button passes "TESTING" and the negative button passes "PRACTICE" as the
        // option, both to the same TestingActivity.
        new AlertDialog.Builder(context)
                .setTitle(test.getTestName())
                .setMessage(R.string.test_or_practice)
                .setPositiveButton(R.string.take_test, (dialog, which) -> startTest(context, screen, test, "TESTING"))
                .setNegativeButton(R.string.practice_test, (dialog, which) -> startTest(context, screen, test, "PRACTICE"))
                .show();
    }

    /**
     * TestingActivity for a test without a test file; TestingActivityV2 when the server gives the
     * file's size, to download it; TestingActivityV2Webview, showing the file host's viewer page,
     * when it gives none.
     */
    public static Class<?> testScreen(Itest24Tests test) {
        // Example: a test with a link and a size of 0 gets TestingActivityV2Webview. Any size of
        // zero or less counts as no size.
        if (test.getLinkTestFile() == null) {
            return TestingActivity.class;
        }
        return test.getSizeTestFile() > 0 ? TestingActivityV2.class : TestingActivityV2Webview.class;
    }

    /**
     * The started screen reads the test from the "TEST_DETAIL" extra and the mode from the
     * "TESTING_OPTION" extra. Callers pass a fragment or activity context.
     */
    private static void startTest(Context context, Class<?> screen, Itest24Tests test, String option) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("TEST_DETAIL", test);
        intent.putExtra("TESTING_OPTION", option);
        context.startActivity(intent);
    }

    /**
     * This callback and the three after it are empty, so presenter messages, answer files,
     * questions and finish events have no effect on this tab.
     */
    @Override
    public void onAnswerMethods(List<Itest24AnswersMethodFile> answersMethodFiles) {
    }

    @Override
    public void onQuestions(List<Itest24Questions> itest24Lists) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onMessage(String message) {
    }
}
