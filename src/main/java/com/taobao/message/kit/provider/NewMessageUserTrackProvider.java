/*
 * Reports a push notification click with its trace info and user id.
 */
package com.taobao.message.kit.provider;

import java.util.Map;

public interface NewMessageUserTrackProvider {

    void onPushNotificationClicked(Map<String, String> traceInfoMap, String userId);
}
