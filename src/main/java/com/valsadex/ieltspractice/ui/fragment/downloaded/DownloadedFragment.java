/*
 * Lists the tests stored on the device by name and opens a tapped one in the testing screen in
 * TESTING mode. The list is read once, when the view is created, so tests stored later show only
 * after the view is rebuilt.
 */
package com.valsadex.ieltspractice.ui.fragment.downloaded;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.data.source.DataManager;
import com.valsadex.ieltspractice.data.source.local.LocalDataSource;
import com.valsadex.ieltspractice.data.source.remote.RemoteDataSource;
import com.valsadex.ieltspractice.model.Itest24Tests;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;
import com.valsadex.ieltspractice.view.activity.test.TestingActivityV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded tab: the tests stored on the device; a tapped one opens with its cached file.
 */
public class DownloadedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setEmptyView(view.findViewById(R.id.list_empty));
        // Returns the list directly, so the read runs on the calling thread, here the main thread.
        List<Itest24Tests> tests = DataManager.getInstance(LocalDataSource.getInstance(requireContext()),
                RemoteDataSource.getInstance(requireContext())).getDownloadedTests();
        // Names keep the order of tests, so a row position indexes both lists.
        List<String> names = new ArrayList<>();
        for (Itest24Tests test : tests) {
            names.add(test.getTestName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // The test object itself goes under TEST_DETAIL, picked by the clicked row's position.
        listView.setOnItemClickListener((parent, v, position, id) -> startActivity(
                new Intent(getContext(), TestingActivityV2.class)
                        .putExtra("TEST_DETAIL", tests.get(position))
                        .putExtra("TESTING_OPTION", "TESTING")));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the tab is shown again it sets the main activity's static current-tab field.
        Itest24IOActivity.currentTab = MainTab.DOWNLOADED;
    }
}
