package com.valsadex.ieltspractice.model.user;

import java.io.Serializable;

public class Itest24Notification implements Serializable {
    private Long notificationId;
    private String title;
    private String content;

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
