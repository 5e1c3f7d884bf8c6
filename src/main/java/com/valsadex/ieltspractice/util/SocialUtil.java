package com.valsadex.ieltspractice.util;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.valsadex.ieltspractice.model.user.UsersForm;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialUtil {
    /**
     * Reads the name and e-mail of the Facebook account that just logged in, keeps them through
     * StorageUtil and fills the form with them.
     */
    public static void fillUserForm(Context context, UsersForm form) {
        JSONObject me = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), null)
                .executeAndWait().getJSONObject();
        if (me == null) {
            return;
        }
        JSONObject profile = new JSONObject();
        try {
            profile.put("name", me.optString("name")).put("email", me.optString("email"));
        } catch (JSONException e) {
            return;
        }
        StorageUtil.saveUserProfile(context, profile);
        form.setFullName(profile.optString("name"));
        form.setEmailAddress(profile.optString("email"));
    }
}
