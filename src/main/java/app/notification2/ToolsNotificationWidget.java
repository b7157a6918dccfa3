/*
 * Shows a notification bar on the tools page and hides messages the current user has closed.
 * Closing an item stores a per-user flag keyed by the message id, then refreshes the bar through
 * updateView, whose filter drops every entry whose flag is set. A null list reports an alarm
 * instead of updating the view. Each bound item and each close tap sends an analytics event.
 */
package app.notification2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.home.widgets.notificationbar.NotificationBarWidget;
import com.global.seller.center.home.widgets.notificationbar.NotificationEntity;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class ToolsNotificationWidget extends NotificationBarWidget {
    @NonNull
    public final ISessionService sessionService;

    public ToolsNotificationWidget(Context context, WidgetClickListener clickListener) {
        super(context, clickListener);
        // Looked up once at construction; the user id is read from it on each filter and each
        // close, so flags follow whichever user is current at that moment.
        sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
    }

    /**
     * These static accessors let the anonymous close listener reach the session service and the
     * widget's entity list.
     */
    public static ISessionService getSessionService(ToolsNotificationWidget widget) {
        return widget.sessionService;
    }

    public static List getNotificationList(ToolsNotificationWidget widget) {
        return widget.entities;
    }


    /**
     * 过滤用户点击x关闭的消息
     */
    public void removeClosedNotifications(List<NotificationEntity> entities) {
        // Removing through the iterator changes the caller's list in place without a
        // ConcurrentModificationException.
        Iterator<NotificationEntity> iterator = entities.iterator();
        UserPreferences preferences = UserPreferences.forUser(sessionService.getUserId());
        while (iterator.hasNext()) {
            NotificationEntity item = iterator.next();
            // The flag defaults to true, meaning shown, and a stored false marks the message
            // closed; null entries are dropped as well. For id "42" the key is
            // "key_notification_close_42".
            if (item == null || !preferences.getBoolean("key_notification_close_" + item.id, true)) {
                // 用户展示的时候，清除一下手动关闭的消息
                iterator.remove();
            }
        }
    }

    @Override
    public void updateView(List<NotificationEntity> entities) {
        //埋点上报请求数据解析异常
        if (entities == null) {
            // Returns before filtering, so super.updateView is not called for a null list.
            AppMonitor.Alarm.commitFail("Page_tools", "tools_widget_error", "notification_bar", "");
            return;
        }
        // Filtering runs before super, so the base widget receives only entries that are still
        // open.
        removeClosedNotifications(entities);
        super.updateView(entities);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tools_notification_item_layout;
    }

    @Override
    public void bindNoticeView(View itemView, NotificationEntity notificationEntity) {

        ImageView close = (ImageView) itemView.findViewById(R.id.iv_close);
        TextView content = (TextView) itemView.findViewById(R.id.tv_content);
        // Copied to a final local so the click listener keeps the id of the entity bound here.
        final String id = notificationEntity.id;
        content.setText(notificationEntity.title);
        final ToolsNotificationWidget ryself = this;
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this message closed for the current user, then re-runs updateView on the
                // widget's current list, whose filter now removes it.
                UserPreferences.forUser(getSessionService(ryself).getUserId()).putBoolean("key_notification_close_" + id, false);

                ryself.updateView(getNotificationList(ryself));
                Map<String, String> properties = new HashMap<>();
                properties.put("id", id);
                AnalyticsTracker.sendEventWithProperties("Page_tools", "Page_tools_click_close_notification", properties);
            }
        });

        Map<String, String> properties = new HashMap<>();
        properties.put("id", notificationEntity.id);
        // Sent each time an item is bound, not once per message.
        AnalyticsTracker.sendExposureEventWithProperties("Page_tools", "Page_tools_exposure_notification", properties);
    }


}
