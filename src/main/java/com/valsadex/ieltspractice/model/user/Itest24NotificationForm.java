package com.valsadex.ieltspractice.model.user;

import java.io.Serializable;

/**
 * Serializable form naming a user and a notification by id; both fields are boxed Longs, so each
 * stays null until its setter is called.
 */
public class Itest24NotificationForm implements Serializable {
    private Long userId;
    private Long notificationId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }
}
