/*
 * Provides helpers for a notification list: an icon lookup by type id, the in-app route to the
 * notification page, and conversion of a fastjson array into NotificationEntity objects.
 */
package app.notification3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.home.widgets.notification.NotificationEntity;
import com.global.seller.center.middleware.core.nav.NavUri;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

    /**
     * Eight type ids map to fixed image URLs, and unknown ids return null. A null typeId throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static String getIconUrl(String typeId) {
        switch (typeId) {
            case "7001" :
                return "https://gw.alicdn.com/imgextra/i3/O1CN01cJXRWs1PKysU425I8_!!6000000001823-2-tps-300-300.png";
            case "10001" :
                return "https://gw.alicdn.com/imgextra/i1/O1CN01nYEzDP1TTSfkBE7Yz_!!6000000002383-2-tps-300-300.png";
            case "10003" :
                return "https://gw.alicdn.com/imgextra/i3/O1CN01nAGNjm2AKmeDWaBYo_!!6000000008185-2-tps-300-300.png";
            case "10004" :
                return "https://gw.alicdn.com/imgextra/i4/O1CN01n0M99Q1tdF8xcIuCt_!!6000000005924-2-tps-300-300.png";
            case "10005" :
                return "https://gw.alicdn.com/imgextra/i1/O1CN01NS41Tw1vQ4zPz9MvB_!!6000000006166-2-tps-300-300.png";
            case "10006" :
                return "https://gw.alicdn.com/imgextra/i1/O1CN01zfryby1YMeryWiCMB_!!6000000003045-2-tps-300-300.png";
            case "10007" :
                return "https://gw.alicdn.com/imgextra/i4/O1CN01b5SorK1bAEygXyErk_!!6000000003424-2-tps-300-300.png";
            case "10008" :
                return "https://gw.alicdn.com/imgextra/i3/O1CN01894Qfo1aQtpAfLkzY_!!6000000003325-2-tps-72-72.png";
            default:
                return null;
        }
    }

    /**
     * Combines the scheme and host from NavConfig with the fixed path "/flutter/notification", so
     * the result changes whenever NavConfig's values do.
     */
    public static String getNotificationUrl() {
       return NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/flutter/notification")
                .build()
                .toString();
    }

    /**
     * A null array returns null, not an empty list, while an empty array returns an empty list.
     * Otherwise the output has one entity per element, in the same order.
     */
    public static List<NotificationEntity> parseNotifications(JSONArray array) {
        if (array == null) {
            return null;
        }

        List<NotificationEntity> notifications = new ArrayList<>(array.size());
        for (int i=0; i<array.size(); i++) {
            JSONObject object = array.getJSONObject(i);

            NotificationEntity notification = new NotificationEntity();
            String appLink = null;
            String displayName = null;
            String title = null;
            String categoryId = null;

            String time = object.getString("time");
            JSONObject message = object.getJSONObject("message");
            // When "message" is absent, the entity gets only its time, and its display name,
            // title, link and category keep the entity's defaults.
            if (message != null) {
                displayName = message.getString("displayName");
                title = message.getString("title");
                appLink = message.getString("appLink");
                categoryId = message.getString("categoryId");

                notification.setDisplayName(displayName);
                notification.setTitle(title);
                notification.setAppLink(appLink);
                notification.setCategoryId(categoryId);
            }
            // The time comes from the outer object, not from "message", and is set whether or not
            // a message exists.
            notification.setTime(time);

            notifications.add(notification);
        }
        return notifications;
    }

}
