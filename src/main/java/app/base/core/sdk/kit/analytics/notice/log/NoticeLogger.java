package app.base.core.sdk.kit.analytics.notice.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * Reports the server's log text of a notice the user opened.
 */
public class NoticeLogger {

    public static void report(String noticeLog) {
        if (TextUtils.isEmpty(noticeLog)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("notifylog", noticeLog);
        AnalyticsTracker.sendEventWithProperties("Page_messagelist", "notice_open", params);
    }
}
