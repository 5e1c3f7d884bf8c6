/*
 * Lists the signed-in user's details as plain text rows, built once from the session user when the
 * view is created. Changes to the session show only after the view is rebuilt.
 */
package com.valsadex.ieltspractice.ui.fragment.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valsadex.ieltspractice.MainTab;
import com.valsadex.ieltspractice.R;
import com.valsadex.ieltspractice.api.UserSession;
import com.valsadex.ieltspractice.model.user.UsersForm;
import com.valsadex.ieltspractice.view.activity.main.Itest24IOActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile tab: the signed-in user's name, e-mail, coins and whether ads are removed.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setEmptyView(view.findViewById(R.id.list_empty));
        List<String> lines = new ArrayList<>();
        UsersForm user = UserSession.currentUser;
        // With no signed-in user the list stays empty and the empty view shows.
        if (user != null) {
            lines.add(getString(R.string.profile_name, user.getFullName()));
            lines.add(getString(R.string.profile_email, user.getEmailAddress()));
            // Formatted into the string resource; a null wallet becomes 0.
            lines.add(getString(R.string.profile_coins, user.getWallet() == null ? 0 : user.getWallet()));
            // Only the exact, case-sensitive value YES selects the ads-removed text; null or any
            // other value selects ads shown.
            lines.add(getString("YES".equals(user.getIsRemoveAds()) ? R.string.profile_ads_removed : R.string.profile_ads_shown));
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, lines));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this tab as current whenever it is shown.
        Itest24IOActivity.currentTab = MainTab.PROFILE;
    }
}
