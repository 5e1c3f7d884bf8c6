package com.valsadex.ieltspractice.api;

import com.valsadex.ieltspractice.model.user.Itest24NotificationForm;
import com.valsadex.ieltspractice.model.user.Itest24NotificationResponse;
import com.valsadex.ieltspractice.model.user.Itest24ProfileDataResponse;
import com.valsadex.ieltspractice.model.user.UsersForm;

import o.a0.l_2;

/**
 * User account calls. Each sends a UsersForm, except the two notification calls, which take
 * Itest24NotificationForm.
 */
public interface UserApi {

    @l_2("itest24common/getNotificationDetail")
    o.d<Itest24NotificationResponse> getNotificationDetail(@o.a0.a Itest24NotificationForm itest24NotificationForm);

    @l_2("itest24common/authenticate")
    o.d<Itest24ProfileDataResponse> authenticate(@o.a0.a UsersForm user);

    /**
     * UserSession.updateAdFlags reads only currentUser, so the ad flags change only after
     * currentUser is updated and updateAdFlags runs again.
     */
    @l_2("itest24common/buyRemoveAds")
    o.d<Itest24ProfileDataResponse> buyRemoveAds(@o.a0.a UsersForm user);

    @l_2("itest24common/updateAffiliateCodeUser")
    o.d<Itest24ProfileDataResponse> updateAffiliateCode(@o.a0.a UsersForm user);

    @l_2("itest24common/changeVip")
    o.d<Itest24ProfileDataResponse> changeVip(@o.a0.a UsersForm user);

    @l_2("itest24common/getNotificationList")
    o.d<Itest24NotificationResponse> getNotificationList(@o.a0.a Itest24NotificationForm itest24NotificationForm);

    @l_2("itest24common/buyVip")
    o.d<Itest24ProfileDataResponse> buyVip(@o.a0.a UsersForm user);

    @l_2("itest24common/getAffiliateCode")
    o.d<Itest24ProfileDataResponse> getAffiliateCode(@o.a0.a UsersForm user);

    @l_2("itest24common/updateSocialInfo")
    o.d<Itest24ProfileDataResponse> updateSocialInfo(@o.a0.a UsersForm user);

    @l_2("itest24common/getTestHis")
    o.d<Itest24ProfileDataResponse> getTestHistory(@o.a0.a UsersForm user);

    @l_2("itest24common/updateWallet")
    o.d<Itest24ProfileDataResponse> updateWallet(@o.a0.a UsersForm user);
}
