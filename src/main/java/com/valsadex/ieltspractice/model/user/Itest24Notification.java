package com.valsadex.ieltspractice.model.user;

import java.io.Serializable;

/**
 * Serializable notification record with an id, a title and content; there are no setters or
 * constructor, so only deserialization fills the fields.
 */
public class Itest24Notification implements Serializable {
    private Long notificationId;
    private String title;
    private String content;

    public Long getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
