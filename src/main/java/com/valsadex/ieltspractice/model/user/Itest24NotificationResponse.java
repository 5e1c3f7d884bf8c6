/*
 * Carries a notification reply in two read-only forms, a list of notifications and a single one;
 * each getter returns null unless the field was filled elsewhere.
 */
package com.valsadex.ieltspractice.model.user;

import java.io.Serializable;
import java.util.List;

public class Itest24NotificationResponse implements Serializable {
    private List<Itest24Notification> lstItest24NotificationBO;
    private Itest24Notification itest24NotificationBO;

    public List<Itest24Notification> getLstItest24NotificationBO() {
        return lstItest24NotificationBO;
    }

    public Itest24Notification getItest24NotificationBO() {
        return itest24NotificationBO;
    }
}
