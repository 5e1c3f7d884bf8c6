/*
 * Plain serializable user record with getters and setters. In the shown code it has two roles. It
 * is a request body where only the user id is set before the remove-ads call. It is also the
 * signed-in user whose name, e-mail, coins and ad flag the profile tab lists.
 */
package com.valsadex.ieltspractice.model.user;

import java.io.Serializable;

public class UsersForm implements Serializable {
    private Long userId;
    private String userName;
    private String password;
    private String emailAddress;
    private String fullName;
    /**
     * picture, socialType and status have setters but no getters, so nothing here reads them back.
     */
    private String picture;
    private String socialId;
    private Long socialType;
    private Long status;
    /**
     * Coin balance; may be null, which the profile tab shows as 0.
     */
    private Long wallet;
    /**
     * Kept as a String, not a boolean: the profile tab treats only the exact value YES as ads
     * removed, so yes in lower case or null counts as ads shown.
     */
    private String isRemoveAds;
    private String affiliateCode;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setSocialType(Long socialType) {
        this.socialType = socialType;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getWallet() {
        return wallet;
    }

    public void setWallet(Long wallet) {
        this.wallet = wallet;
    }

    public String getIsRemoveAds() {
        return isRemoveAds;
    }

    public void setIsRemoveAds(String isRemoveAds) {
        this.isRemoveAds = isRemoveAds;
    }

    public String getAffiliateCode() {
        return affiliateCode;
    }

    public void setAffiliateCode(String affiliateCode) {
        this.affiliateCode = affiliateCode;
    }
}
