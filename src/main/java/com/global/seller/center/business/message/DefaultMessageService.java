/*
 * Implements the messaging service registered under the route "message/defaultmessage". It opens
 * the reply setting screens, loads and saves quick and auto replies through presenters, reads and
 * changes the IM push switch, drives the translation switch and agreement checks, and manages the
 * buyer blacklist. Adding to the blacklist is a chain: addToBlacklist shows a loading dialog and
 * queries block reasons, BlockReasonQueryListener either falls back to doAddToBlacklist or shows a
 * reason sheet, and BlockReasonSubmitCallback submits the choice through the same blockRepository.
 * The push switch version is kept per user under "k_switch_version": reading the switch stores it
 * and changing the switch sends it back.
 */
package com.global.seller.center.business.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.business.message.component.autoreply.AutoReplyPresenter;
import com.global.seller.center.business.message.component.quickreply.QuickReplyPresenter;
import com.global.seller.center.business.message.lockscreen.LockScreenInterceptProvider;
import com.global.seller.center.business.message.qa.model.QaModel;
import com.global.seller.center.business.message.setting.ISettingRepository;
import com.global.seller.center.foundation.router.service.im.IAutoView;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.im.IQuickReplyView;
import com.global.seller.center.foundation.router.service.settingsmenu.ISettingsMenuService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.zalnotra.msg.ui.component.translationpanel.TranslationAgreementChecker;
import com.zalnotra.msg.ui.component.translationpanel.TranslationUpdateSettingUtil;
import com.zalnotra.msg.ui.component.translationpanel.newguide.TranslationNewGuideController;
import com.zalnotra.msg.ui.quickandautoreply.AutoReplySettingActivity;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;
import com.zalnotra.msg.ui.util.LanguageUtil;
import com.zalnotra.msg.ui.view.common.SingleLineItem;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.platform.mtop.blacklist.BlockRepository;
import com.taobao.message.platform.mtop.blacklist.IBlockRepository;
import com.taobao.message.platform.service.impl.action.messagesetting.MessageSettingAction;

import app.context.AppContext2;
import app.dialog3.LoadingDialog;
import app.lisa.SettingRepositoryImpl;
import account.AccountProvider;
import prefs.ImSettingStore;
import prefs.UserPreferences;
import app.environment.AppEnvironment;
import message.notification.ForegroundNotificationManager;
import settings.menu.SettingsMenuManager;
import service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default implementation of IMessageService
 */
@Route(path = "message/defaultmessage")
public class DefaultMessageService implements IMessageService {

    /**
     * Log tag used when registerIMSettingItem cannot find the settings menu service.
     */
    public static final String TAG = "DefaultMessageService";
    /**
     * Created the first time translation is switched on and reused afterwards; each enable calls
     * setListener again, with callbacks bound to that call's conversation id and view.
     */
    public TranslationNewGuideController translationGuideController = null;
    /**
     * Shared by all blacklist methods and, through getBlockRepository, by
     * BlockReasonSubmitCallback, so blocking with a reason and blocking without one go through the
     * same repository instance.
     */
    @NonNull
    public final IBlockRepository blockRepository;
    /**
     * Backs getSetting and saveSetting.
     */
    public final ISettingRepository settingRepository;
    /**
     * Each load call replaces the matching reference with a weak one to the view passed in.
     */
    public WeakReference<IQuickReplyView> quickReplyViewRef;
    public WeakReference<IAutoView> autoReplyViewRef;

    /**
     * Both repositories are built here, and init does nothing, so the service can be used right
     * after construction.
     */
    public DefaultMessageService() {
        super();
        blockRepository = new BlockRepository();
        settingRepository = new SettingRepositoryImpl();
    }

    /**
     * These static bridges let BlockReasonQueryListener and BlockReasonSubmitCallback reach this
     * instance's blacklist call, user-type mapping and repository.
     */
    public static void addBlacklistFromService(DefaultMessageService service, String buyerId, int userType, IServiceResultListener listener) {
        service.doAddToBlacklist(buyerId, userType, listener);
    }

    public static String getUserTypeFor(DefaultMessageService service, int userType) {
        return service.getUserType(userType);
    }

    public static IBlockRepository getBlockRepository(DefaultMessageService service) {
        return service.blockRepository;
    }

    @Override
    public void init(Context application) {
    }

    /**
     * Starts the screen from the caller's activity, so the activity is the launch context and no
     * new-task flag is set.
     */
    @Override
    public void openAutoReplyActivity(Activity c) {
        Intent intent = new Intent();
        intent.setClass(c, AutoReplySettingActivity.class);
        c.startActivity(intent);
    }

    @Override
    public void openQuickReplyActivity(Activity c) {
        Intent intent = new Intent();
        intent.setClass(c, QuickReplySettingActivity.class);
        c.startActivity(intent);
    }


    /**
     * 保存自动回复的数据
     */
    @Override
    public void saveAutoData(String data) {
        // Saving builds a presenter with no view attached.
        new AutoReplyPresenter(null).save(data);
    }

    /**
     * 加载自动回复
     */
    @Override
    public void loadAutoReplyMessage(IAutoView autoView) {
        // The view is wrapped and then read straight back, so the presenter receives the same
        // reference the caller passed in.
        autoReplyViewRef = new WeakReference<>(autoView);
        new AutoReplyPresenter(autoReplyViewRef.get()).load();
    }

    /**
     * 保存快捷回复的数据
     */
    @Override
    public void saveQuickReplyData(List<String> list) {
        // As with auto replies, saving builds a presenter with no view attached.
        new QuickReplyPresenter(null).saveReplies(list);
    }

    /**
     * 加载快捷回复的数据
     */
    @Override
    public void loadQuickReplyData(IQuickReplyView quickReplyView) {
        quickReplyViewRef = new WeakReference<>(quickReplyView);
        new QuickReplyPresenter(quickReplyViewRef.get()).loadQuickReplyList();
    }

    @Override
    public void onStarConversation(boolean isStar) {
    }

    @Override
    public View createTitleBar(Context context, View anchorView, List<View.OnClickListener> onClickListeners, List<String> leftUIList, List<String> rightUIList) {
        // No title bar is built; callers receive null.
        return null;
    }

    /**
     * Reads the push switch list for the current account. Cached and fresh results go through the
     * same handler, so the listener can be called once for the cached list and again for the fresh
     * one.
     */
    @Override
    public void getPushStatusBySwitchType(final IServiceResultListener<Boolean> listener) {
        MessageSettingAction action = new MessageSettingAction();
        CallContext context = CallContext.obtain(AccountProvider.getIdentifier());
        action.getPushSwitchData(new GetResultCacheListener<List<MessageSettingDO>, Object>() {
            @Override
            public void onCache(List<MessageSettingDO> result, Object o) {
                onSuccess(result, o);
            }

            @Override
            public void onSuccess(List<MessageSettingDO> result, Object o) {
                // A null list ends quietly: neither onSuccess nor onError reaches the listener.
                if (result == null) return;
                for (MessageSettingDO s : result) {
                    // Only an enabled entry (status 1) of type "im" counts. Its version is saved
                    // for switchMessageSettingData to send with the next change; if several
                    // entries match, the listener hears each one and the last version stored wins.
                    if (s.status == 1 && "im".equals(s.switchType)) {
                        if (listener != null) listener.onSuccess(s.pushStatus);
                        UserPreferences.forUser(LoginModule.getInstance().getUserId()).putLong("k_switch_version", s.version);
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                if (listener != null) listener.onError(s, s1);
            }
        }, context);
    }

    /**
     * Sends the new IM switch value together with the version last stored for this user, or 0 if
     * none was stored yet. On success only the stored version is updated and the listener is not
     * called; it hears only about errors.
     */
    @Override
    public void switchMessageSettingData(boolean value, final IServiceResultListener<Boolean> listener) {
        MessageSettingAction action = new MessageSettingAction();
        CallContext context = CallContext.obtain(AccountProvider.getIdentifier());
        action.switchSettingBtn("im", value, UserPreferences.forUser(LoginModule.getInstance().getUserId()).getLong("k_switch_version", 0L), new GetResultCacheListener<List<MessageSettingDO>, Object>() {

            // Cached data is ignored for this write request.
            @Override
            public void onCache(List<MessageSettingDO> result, Object o) {

            }

            @Override
            public void onSuccess(List<MessageSettingDO> result, Object o) {
                // Unlike the read path, status is not checked here: any entry of type "im" updates
                // the stored version.
                for (MessageSettingDO s : result) {
                    if (TextUtils.equals(s.switchType, "im")) {
                        UserPreferences.forUser(LoginModule.getInstance().getUserId()).putLong("k_switch_version", s.version);
                    }
                }
            }

            @Override
            public void onError(String s, String s1, Object o) {
                if (listener != null) listener.onError(s, s1);
            }
        }, context);
    }

    @Override
    public void showForegroundNotification() {
        // Delegates to the foreground notification manager, which schedules the unread check.
        ForegroundNotificationManager.getInstance().scheduleUnreadCheck();
    }

    @Override
    public void refreshMessageUnread() {
        // A new QaModel is built on each call, and the refresh happens as the side effect of
        // loadQaUnread.
        QaModel qaModel = new QaModel();
        qaModel.loadQaUnread();
    }

    @Override
    public void registerIMSettingItem(Context context) {
        // Without the settings menu service the IM items are not registered, and the miss is
        // logged only at debug level.
        ISettingsMenuService settingsMenuService = ServiceLocator.getInstance().getService(ISettingsMenuService.class);
        if (settingsMenuService == null) {
            LogHelper.debug(TAG, "ISettingsMenuService not registed");
            return;
        }
        // Orders the four IM items as admin account, work time, quick reply and auto reply, at
        // indices 0 to 3.
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getAdminAccountMenu(context), 0);
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getWorkTimeMenu(context), 1);
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getQuickReplyMenu(context), 2);
        SettingsMenuManager.getInstance().setMenuIndex(settingsMenuService.getAutoReplyMenu(context), 3);
    }

    @Override
    public void onMessageCardClick(Object object) {
        // Only RichContent is handled. Content type 2 opens its actionUrl directly, type 1 opens
        // the order detail page built from orderId, and any other type or object does nothing.
        if (!(object instanceof RichContent)) return;
        RichContent richContent = (RichContent) object;
        if (richContent.contentType == 2) {
            String url = richContent.actionUrl;
            INavigatorService naviService = ServiceLocator.getInstance().getService(INavigatorService.class);
            naviService.navigate(AppContext2.getContext(), url);
        } else if (richContent.contentType == 1) {
            String url = ConversationUtils.getOrderDetailUrl(richContent.orderId);
            INavigatorService naviService = ServiceLocator.getInstance().getService(INavigatorService.class);
            naviService.navigate(AppContext2.getContext(), url);
        }
    }

    @Override
    public void saveTranslationSwitch(Context context, final String conversationId, String status, final View view) {
        // The requested status is stored locally before any dialog or network call; the callbacks
        // below overwrite it if the change does not go through.
        LanguageUtil.setIconOpen(conversationId, status);
        // Only "1" means enable; any other status, null included, takes the disable path.
        if (TextUtils.equals(status, "1")) {
            if (translationGuideController == null) translationGuideController = new TranslationNewGuideController();
            // On enable the switch waits for the agreement dialog. Accept checks it. Cancel
            // and error uncheck it and store "0".
            translationGuideController.setListener(new TranslationNewGuideController.OnAgreementDialogBtnClickListener() {
                @Override
                public void onAcceptBtnClicked() {
                    if (view instanceof SwitchMenuLayout) ((SwitchMenuLayout) view).setChecked(true);
                    else if (view instanceof SingleLineItem) ((SingleLineItem) view).setCheck(true);
                }

                @Override
                public void onCancelBtnClicked() {
                    LanguageUtil.setIconOpen(conversationId, "0");
                    if (view instanceof SwitchMenuLayout) ((SwitchMenuLayout) view).setChecked(false);
                    else if (view instanceof SingleLineItem) ((SingleLineItem) view).setCheck(false);
                }

                @Override
                public void onError() {
                    LanguageUtil.setIconOpen(conversationId, "0");
                    if (view instanceof SwitchMenuLayout) ((SwitchMenuLayout) view).setChecked(false);
                    else if (view instanceof SingleLineItem) ((SingleLineItem) view).setCheck(false);
                }
            });
            // The dialog result comes back through the listener set just above, so setListener
            // must be called before this check starts.
            translationGuideController.checkTranslationAgreement(context, conversationId, true);
        } else {
            // On disable the remote setting is sent as "false". Success stores "0" and unchecks
            // the view. Error stores "1" and re-checks it.
            TranslationUpdateSettingUtil.updateTranslationSetting(conversationId, "false", null, null, null, new TranslationUpdateSettingUtil.OnUpdateListener() {
                @Override
                public void onSuccess() {
                    LanguageUtil.setIconOpen(conversationId, "0");
                    if (view instanceof SwitchMenuLayout) ((SwitchMenuLayout) view).setChecked(false);
                    else if (view instanceof SingleLineItem) ((SingleLineItem) view).setCheck(false);
                }

                @Override
                public void onError() {
                    LanguageUtil.setIconOpen(conversationId, "1");
                    if (view instanceof SwitchMenuLayout) ((SwitchMenuLayout) view).setChecked(true);
                    else if (view instanceof SingleLineItem) ((SingleLineItem) view).setCheck(true);
                }
            });
        }

    }

    @Override
    public boolean getTranslationSwitchStatus(String sessionId) {
        return LanguageUtil.checkIconOpen(sessionId);
    }

    @Override
    public void setTranslationSettingRedPointShow(String s) {
        LanguageUtil.setSettingRedPoint(s);
    }

    @Override
    public boolean translationSettingRedPointShow() {
        return LanguageUtil.isSettingRedPoint();
    }

    @Override
    public boolean needShowUpdateTip() {
        return false;
    }

    /**
     * Maps the remote agreement state to a boolean. It gives true when a dialog is to be shown, or
     * when the switch state is known (that state is also stored locally as "1" or "0"). It gives
     * true when the agreement is closed with any status except 1, and false when closed with
     * status 1 or on error. Example: onClose(1) yields false and onClose(0) yields true.
     */
    @Override
    public void checkTranslationPermission(final String sessionId, final IServiceResultListener<Boolean> resultListener) {
        TranslationAgreementChecker.requestAgreementStatus(sessionId, new TranslationAgreementChecker.OnGetRemoteStatus() {
            @Override
            public void onShowDialog() {
                if (resultListener != null) {
                    resultListener.onSuccess(true);
                }
            }

            @Override
            public void onOpen(boolean isTranslateSwitchOpen) {
                LanguageUtil.setIconOpen(sessionId, isTranslateSwitchOpen ? "1" : "0");
                if (resultListener != null) {
                    resultListener.onSuccess(true);
                }
            }

            @Override
            public void onClose(int agreementStatus) {
                if (resultListener != null) {
                    if (agreementStatus == 1) {
                        resultListener.onSuccess(false);
                    } else {
                        resultListener.onSuccess(true);
                    }
                }
            }

            @Override
            public void onError() {
                if (resultListener != null) {
                    resultListener.onSuccess(false);
                }
            }
        });
    }

    /**
     * Starts the block flow that asks for a reason. A loading dialog is shown only when a current
     * activity exists. The dialog and activity are handed to BlockReasonQueryListener, so with no
     * activity both are null and the listener falls back to a block without a reason.
     */
    @Override
    public void addToBlacklist(final String userId, final int userType, IServiceResultListener<Void> resultListener) {
        Activity activity = AppContext2.getCurrentActivity();
        LoadingDialog loadingDialog = null;
        if (activity != null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        }
        blockRepository.queryBlockReasonList(
                userId,
                new BlockReasonQueryListener(
                        this, loadingDialog, activity, userId, userType, resultListener
                )
        );
    }

    /**
     * Blocks the buyer without a reason; the int user type is mapped by getUserType, and success
     * reports null to the listener.
     */
    public final void doAddToBlacklist(final String buyerId, final int userType, final IServiceResultListener<Void> listener) {
        blockRepository.addToBlackList("buyerUserId", buyerId, getUserType(userType), "LAZADA_SELLER", new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void result, Void extra) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onError(String code, String msg, Void extra) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void deleteFromBlacklist(String buyerId, int userType, final IServiceResultListener<Void> listener) {
        // Uses the same buyer id key, type mapping and seller biz type as doAddToBlacklist, so it
        // undoes blocks made by either blocking path.
        blockRepository.deleteFromBlackList("buyerUserId", buyerId, getUserType(userType), "LAZADA_SELLER", new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void result, Void extra) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onError(String code, String msg, Void extra) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void getBlacklistStatus(String buyerId, int userType, final IServiceResultListener<Boolean> listener) {
        // The seller id comes from the session service, so the status is checked between the
        // signed-in seller and the given buyer.
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        blockRepository.queryBlockStatus(sessionService.getSellerId(), buyerId, "LAZADA_SELLER", getUserType(userType), new GetResultListener<Boolean, Void>() {
            @Override
            public void onSuccess(Boolean blocked, Void extra) {
                if (listener != null) {
                    listener.onSuccess(blocked);
                }
            }

            @Override
            public void onError(String code, String msg, Void extra) {
                if (listener != null) {
                    listener.onError(code, msg);
                }

            }
        });
    }

    /**
     * Type 4 maps to "ISV"; every other value, 0 and negatives included, maps to the buyer type
     * string.
     */
    public final String getUserType(int userType) {
        return userType == 4 ? "ISV" : "LAZADA_BUYER";
    }

    @Override
    public void getSetting(final String type, final IServiceResultListener<Object> listener) {
        // Reports the boolean "value" found inside the response's "result" object.
        settingRepository.getSetting(type, new AbsMtopListener() {
            @Override
            public void onResponseError(String code, String message, JSONObject response) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onResponseSuccess(String code, String message, JSONObject response) {
                try {
                    JSONObject result = response.optJSONObject("result");
                    // If "result" is missing, the listener is not called at all. If "value" is
                    // missing or cannot be read as a boolean, getBoolean throws, the exception is
                    // only printed, and again the listener hears nothing.
                    if (result != null) {
                        boolean isOpen = result.getBoolean("value");
                        if (listener != null) {
                            listener.onSuccess(isOpen);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean getDisturbSwitchStatus(IServiceResultListener<Boolean> uiListener) {
        // Returns false and does not call the listener.
        return false;
    }

    @Override
    public boolean getImSettingBooleanValue(String key) {
        // Reads from the "im_share" store with false as the default; updateImSettingValue writes
        // to the same store.
        return ImSettingStore.getBoolean("im_share", key, false);
    }

    @Override
    public void saveSetting(String type, String isOpen, final IServiceResultListener<Void> listener) {
        // Success is reported with null, without reading the response body.
        settingRepository.saveSetting(type, isOpen, new AbsMtopListener() {
            @Override
            public void onResponseError(String code, String message, JSONObject response) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onResponseSuccess(String code, String message, JSONObject response) {
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }

    @Override
    public void saveDisturbSwitch(Context context, boolean isOn) {

    }

    @Override
    public boolean isOpenTranslation() {
        return AppEnvironment.getInstance().isTranslationEnabled();
    }

    @Override
    public void updateImSettingValue(String key, Object value) {
        // Writes to the same "im_share" store that getImSettingBooleanValue reads.
        ImSettingStore.put("im_share", key, value);
    }

    @Override
    public boolean isReplyFromLockScreenOpen() {
        return LockScreenInterceptProvider.getInstance().isLockScreenEnabled();
    }
}
