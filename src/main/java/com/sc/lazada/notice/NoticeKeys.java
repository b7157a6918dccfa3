package com.sc.lazada.notice;

import app.context.AppContext2;

public class NoticeKeys {

    /**
     * Read once when the class loads. Every key below is this prefix plus a fixed suffix, so
     * changing the prefix moves all stored entries at once.
     */
    public static final String keyPrefix = AppContext2.getSecretKey();

    /**
     * key to store notification list
     */
    public static final String notificationListKey = keyPrefix + ".notification_list";

    /**
     * key to store notification setting
     */
    public static final String notificationSettingKey = keyPrefix + ".notification_setting";

    /**
     * key to store message dialog
     */
    public static final String msgDialogKey = keyPrefix + ".msgdialog";

}
