/*
 * Router provider for notifications: IPC setup, O2O and system notifications, message popups,
 * incoming messages and unread refresh.
 */
package com.global.seller.center.foundation.router.service.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface INoticeService extends IProvider {
    void initIPC();

    /**
     * O2o的通知
     */
    void showO2ONotification(Context context,Bundle args);

    /**
     * 在MainProcess 处理消息弹窗事件
     */
    void onMessagePopupInMainProcess(String pushMsgSource);

    /**
     * 检查消息弹窗
     */
    void checkMessagePopup();

    void onMessageReceived(JSONObject o2OMessage);

    void refreshMessageUnread();

    /**
     * 跳转到系统弹窗后续操作
     * @param activity
     */
    boolean showSystemNotification(Activity activity);

    void onNotificationClick(String type, Context context, Bundle data);

    /**
     * Click handling has two overloads: one takes a type string with a Context and Bundle, and
     * this one takes a fastjson message with a flag that marks whether the click came from a
     * message popup.
     */
    void onNotificationClick(JSONObject message, boolean isMessagePopupClick);
}
