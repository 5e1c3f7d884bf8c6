// Stand-in for the Facebook SDK's login flow: reads the login activity's result intent.
// Extras "id", "name" and "email" make a success; a cancelled result cancels; anything else is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallbackManager implements CallbackManager {
    public static final int REQUEST_CODE = 64206;

    private FacebookCallback<LoginResult> callback;

    public void register(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        String id = data == null ? null : data.getStringExtra("id");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (id == null) {
            callback.onError(new FacebookException("Login failed"));
        } else {
            JSONObject profile = new JSONObject();
            try {
                profile.put("id", id).put("name", data.getStringExtra("name")).put("email", data.getStringExtra("email"));
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            // Unlike the SDK, the token here carries the login's profile, which GraphRequest's
            // "me" request later returns without a server.
            AccessToken token = new AccessToken(id, profile);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
