/*
 * Holds app-wide login and ad state in mutable static fields that other classes read, such as
 * authToken, which the HTTP client sends with each request.
 */
package com.valsadex.ieltspractice.api;

import com.valsadex.ieltspractice.model.user.UsersForm;

public class UserSession {
    public static String authToken = "YOUR_API_AUTH_TOKEN";
    public static String downloadedIds = "";
    public static boolean isLoggedIn = false;
    public static boolean showAdsBanner = true;
    public static boolean showAdsInterstitial = true;
    public static boolean showAdsNative = true;
    public static UsersForm currentUser = null;

    /**
     * Not run automatically when currentUser changes, so callers must call it after setting the
     * user. The three flags always move together: all are true with no user, and all are false
     * only when getIsRemoveAds returns exactly "YES"; null, "yes" or any other value keeps ads on.
     */
    public static void updateAdFlags() {
        if (currentUser == null) {
            showAdsBanner = true;
            showAdsInterstitial = true;
            showAdsNative = true;
        } else {
            showAdsBanner = !"YES".equals(currentUser.getIsRemoveAds());
            showAdsInterstitial = !"YES".equals(currentUser.getIsRemoveAds());
            showAdsNative = !"YES".equals(currentUser.getIsRemoveAds());
        }
    }
}
