/*
 * Shows the saved tab as a list that never gets an adapter, so only its placeholder text appears,
 * and marks this tab as the current one each time it resumes.
 */
package com.valsadex.ieltspractice.ui.fragment.saved;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

/**
 * The saved tab: nothing saves tests or lessons yet, so it is an empty list that says so.
 */
public class SavedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        TextView empty = view.findViewById(R.id.list_empty);
        empty.setText(R.string.saved_empty);
        ((ListView) view.findViewById(R.id.list_view)).setEmptyView(empty);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the shared static field always names the tab that resumed last.
        Itest24IOActivity.currentTab = MainTab.SAVED;
    }
}
