/*
 * Declares the chat-message features that other modules obtain through ARouter as an IProvider. It
 * covers quick-reply and auto-reply screens, blacklist and translation settings, push and
 * do-not-disturb switches, unread refresh and building a title bar. Asynchronous calls report
 * through an IServiceResultListener typed by the result: Void for plain completion, Boolean for a
 * status and Object for a setting. Quick-reply and auto-reply content goes back to the
 * IQuickReplyView and IAutoView callbacks declared in the same package.
 */
package com.global.seller.center.foundation.router.service.im;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.router.api.IServiceResultListener;

import java.util.List;

/**
 * messageService
 */
public interface IMessageService extends IProvider {
    void openQuickReplyActivity(Activity activity);

    void onStarConversation(boolean star);

    /**
     * 获取Setting信息
     *
     * @param key
     */
    void getSetting(String key, IServiceResultListener<Object> serviceResultListener);

    /**
     * 作为Push的推广
     */
    void showForegroundNotification();

    /**
     * The add, delete and status calls for the blacklist share the same pair of a member-sequence
     * string and an int type; add and delete report completion as Void, and status reports a
     * Boolean.
     */
    void addToBlacklist(String memberSeq, int type, IServiceResultListener<Void> listener);

    void deleteFromBlacklist(String memberSeq, int type, IServiceResultListener<Void> listener);

    void getBlacklistStatus(String memberSeq, int type, IServiceResultListener<Boolean> listener);

    void checkTranslationPermission(String userNumber, IServiceResultListener<Boolean> listener);

    void onMessageCardClick(Object data);

    boolean getTranslationSwitchStatus(String userId);

    void setTranslationSettingRedPointShow(String s);

    boolean translationSettingRedPointShow();

    boolean getImSettingBooleanValue(String orangeChannelNewMessageDesc);

    void saveSetting(String key, String value, IServiceResultListener<Void> listener);

    /**
     * Quick-reply data is saved as a list of strings, the same shape
     * IQuickReplyView.showQuickReplyList receives; auto-reply data is saved as one string but is
     * shown through IAutoView as an Object.
     */
    void saveQuickReplyData(List<String> beans);

    void saveAutoData(String beans);

    void loadAutoReplyMessage(IAutoView view);

    void loadQuickReplyData(IQuickReplyView view);

    void updateImSettingValue(String imSwitchType, Object switchStatus);

    /**
     * Returns a boolean and also takes a Boolean listener, so the status is offered both as a
     * return value and through the callback.
     */
    boolean getDisturbSwitchStatus(IServiceResultListener<Boolean> listener);

    void saveDisturbSwitch(Context context, boolean switchStatus);

    boolean needShowUpdateTip();

    void openAutoReplyActivity(Activity activity);

    boolean isReplyFromLockScreenOpen();

    boolean isOpenTranslation();
    /**
     * 切换聊天信息开关 接收push或者不接收push
     * @param pushToken  false是不接收，true是接收
     */
    void switchMessageSettingData(boolean pushToken, IServiceResultListener<Boolean> serviceResultListener);

    void getPushStatusBySwitchType(IServiceResultListener<Boolean> serviceResultListener);

    void refreshMessageUnread();

    /**
     * 注册settings聊天信息设置项
     */
    void registerIMSettingItem(Context context);

    void saveTranslationSwitch(Context activity, String userId, String value, View switchButton);

    /**
     * Click listeners, ids and texts arrive as separate lists next to the centre content view.
     */
    View createTitleBar(Context context, View centerContentView, List<View.OnClickListener> listeners, List<String> ids, List<String> texts);
}
