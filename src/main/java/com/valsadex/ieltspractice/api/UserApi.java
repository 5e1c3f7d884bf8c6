/*
 * Declares the account endpoints. Nine POST calls take a UsersForm body and return
 * Itest24ProfileDataResponse, and the two notification calls take an Itest24NotificationForm and
 * return Itest24NotificationResponse. The calls go through the shared client, so each one carries
 * the Authorization header built from UserSession.authToken.
 */
package com.valsadex.ieltspractice.api;

import com.valsadex.ieltspractice.model.user.Itest24NotificationForm;
import com.valsadex.ieltspractice.model.user.Itest24NotificationResponse;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {

    @POST("itest24common/getNotificationDetail")
    Call<Itest24NotificationResponse> getNotificationDetail(@Body Itest24NotificationForm itest24NotificationForm);

    @POST("itest24common/authenticate")
    Call<Itest24ProfileDataResponse> authenticate(@Body UsersForm user);

    @POST("itest24common/buyRemoveAds")
    Call<Itest24ProfileDataResponse> buyRemoveAds(@Body UsersForm user);

    /**
     * The method name and the path differ: this call posts to updateAffiliateCodeUser.
     */
    @POST("itest24common/updateAffiliateCodeUser")
    Call<Itest24ProfileDataResponse> updateAffiliateCode(@Body UsersForm user);

    @POST("itest24common/changeVip")
    Call<Itest24ProfileDataResponse> changeVip(@Body UsersForm user);

    @POST("itest24common/getNotificationList")
    Call<Itest24NotificationResponse> getNotificationList(@Body Itest24NotificationForm itest24NotificationForm);

    @POST("itest24common/buyVip")
    Call<Itest24ProfileDataResponse> buyVip(@Body UsersForm user);

    @POST("itest24common/getAffiliateCode")
    Call<Itest24ProfileDataResponse> getAffiliateCode(@Body UsersForm user);

    @POST("itest24common/updateSocialInfo")
    Call<Itest24ProfileDataResponse> updateSocialInfo(@Body UsersForm user);

    /**
     * The method name and the path differ: this call posts to the getTestHis path.
     */
    @POST("itest24common/getTestHis")
    Call<Itest24ProfileDataResponse> getTestHistory(@Body UsersForm user);

    @POST("itest24common/updateWallet")
    Call<Itest24ProfileDataResponse> updateWallet(@Body UsersForm user);
}
