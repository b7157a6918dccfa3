package com.global.seller.center.home.widgets.notificationbar;

import androidx.annotation.Nullable;

import com.global.seller.center.onboarding.api.bean.TodoData;

import java.io.Serializable;

/**
 * Notification entity model, params for construct Notification item data.
 *
 */

public class NotificationEntity implements Serializable {

    /**
     * Fields are filled by name when fastjson parses the model array. Only "system" and
     * "onboarding" types get special styling and click actions.
     */
    public String id;
    /**
     * Title.
     */
    public String title;
    /**
     * Icon url.
     */
    public String icon;
    /**
     * Message type (system/onboarding).
     */
    public String type;

    /**
     * Routed action for onboarding type, after clicked notification.
     */
    @Nullable
    public String href;

    /**
     * Message id, used in tracking events.
     */
    public long msgId;

    /**
     * System bar protocol to open action.
     */
    public Object openProtocolAction;

    /**
     * Data for onboarding.
     */
    @Nullable
    public TodoData data;

}
