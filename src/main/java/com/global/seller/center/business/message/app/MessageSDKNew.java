/*
 * Connects the messaging kit to the app and starts it. initMessageSdk first injects a
 * DependencyProvider of app-side adapters. It then sets the locale, registers the connections and
 * card extensions, and installs event listeners that turn chat UI events into navigation, API
 * calls and offer requests. It ends by running MessageStartup. registerConnections attaches the
 * Mtop and ACCS channels to ConnectionAdapterManager and adds the push listeners to AgooHelper.
 * ConnectionDataReceiver tags each pushed payload with its dataId and passes it to
 * MessageSyncFacade. Login and logout callbacks start and reset per-account state, keyed by the
 * identifier AccountProvider returns when each callback runs.
 */
package com.global.seller.center.business.message.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.app.init.LazadaMasterAccountProvider;
import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.global.seller.center.business.message.app.init.LoginProviderImpl;
import com.global.seller.center.business.message.app.init.MessageUTTrackReporter;
import com.global.seller.center.business.message.app.init.MsgUIParamsProvider2;
import com.global.seller.center.business.message.app.init.UTTrackReporter;
import com.global.seller.center.business.message.app.init.TimeAdapter;
import com.global.seller.center.business.message.app.init.MonitorProviderImpl;
import com.global.seller.center.business.message.app.init.ZalvoVexProvider;
import com.global.seller.center.business.message.component.messageflow.message.order.SendOrderGuideLinkDialog;
import com.global.seller.center.business.message.connection.MtopConnectionImpl;
import com.global.seller.center.business.message.connection.AccsConnectionAdapterImpl;
import com.global.seller.center.business.message.connection.ConnectionInitializer;
import com.global.seller.center.business.message.ConversationUtils;
import com.global.seller.center.business.message.MessageKvStore;
import com.global.seller.center.telvilix.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.agoo.AgooHelper;
import com.global.seller.center.middleware.agoo.AgooPushTracker;
import com.global.seller.center.middleware.agoo.dispatcher.IntentServiceDataListener;
import com.global.seller.center.middleware.agoo.login.LoginCallback;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.global.seller.center.middleware.net.NetFileResolver;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.zalnotra.msg.ui.component.messageflow.message.IIMCustomUIConfig;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateData;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.IDxMsgCardTemplateProvider;
import com.zalnotra.msg.ui.notification.IMessageNotificationDataProvider;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.open.IAusManager;
import com.zalnotra.msg.ui.open.IShareCustomer;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.open.IUploadPicture;
import com.zalnotra.msg.ui.util.BaseMultiLanguageProvider;
import com.shop.sellercenter.R;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.network.AccsConnectionAdapter;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.INavigatorProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.NewMessageUserTrackProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.platform.DependencyProvider;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.init.IMAccsDataListener;
import com.taobao.message.platform.init.MessageSDKInit;
import com.taobao.message.ripple.channel.MessagePushReceiver;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.SyncContext;
import com.taobao.message.sync.sdk.model.SyncModelConverter;
import com.taobao.message.sync.track.IMKeyLinkTrack;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.login2.LoginCallbackExecutor;
import account.AccountProvider;
import app.environment.AppEnvironment;
import locale.LocaleProvider;
import i18n.ContextLocaleWrapper;
import app.locale2.CountryLocale;
import service.ServiceLocator;
import config.NavConfig;
import prefs.UserPreferences;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.util.Logger2;
import app.util.UrlUtils2;
import app.util.ViewUtils2;
import app.toast.ToastUtils2;
import app.chat.message.MessageFactory;
import app.chat.service.CustomerRegistry;
import app.chat.service.TitlebarCustomer;
import offer.MakeOfferRequest;
import app.bundle.BundleManager;
import app.message.transform.TransformerRegistry;
import app.message.transform.ProductCardTransformer;
import application.ApplicationProvider;
import device.DeviceNotifier;
import im.config.ImConfigParamProvider;
import message.core.EventListenerRegistry;
import message.core.MessageSdkInitializer;
import tracking.AnalyticsTracker;
import accs.monitor.AccsMonitor;

/**
 * Holds only static members. The one piece of mutable state is the connectTime field inside the
 * anonymous ACCS listener that registerConnections creates.
 */
public class MessageSDKNew {
    /**
     * Event key 5 in the main listener calls this entry point; the three arguments are passed to
     * requestMtopApi unchanged.
     */
    public static void requestApi(String apiName, String actionCode, String accountId) {
        requestMtopApi(apiName, actionCode, accountId);
    }

    /**
     * Sends a fire-and-forget Mtop call. The outer map holds apiName, apiVersion "1.0" and
     * requestData, which is the JSON text of lang, actionCode, accessKey, accessToken and
     * targetAccountId. For example, requestApi("a.b", "read", "42") sends apiName "a.b", and its
     * requestData carries actionCode "read" and targetAccountId "42". The caller gets no result.
     */
    public static void requestMtopApi(String apiName, String actionCode, String accountId) {
        List<String> mList = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("apiName", apiName);
        map.put("apiVersion", "1.0");
        JSONObject data = new JSONObject();
        // If reading the language or a provider value throws, the fields already put stay in data
        // and the request is still sent with that partial body.
        try {
            data.put("lang", I18NUtil.getCurrentLanguage().getCode());
            data.put("actionCode", actionCode);
            data.put("accessKey", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey());
            data.put("accessToken", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken());
            data.put("targetAccountId", accountId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body goes to the server as one serialized string under requestData, not as nested
        // map entries.
        map.put("requestData", data.toString());
        // Each callback only logs the response under the apiName tag, so no error or success
        // result reaches the code that raised the event.
        NetUtil.requestMtop(apiName, map, (new IRemoteBaseListener() {
            public void onError(int i, MtopResponse paramMtopResponse, Object o) {
                LogHelper.error(apiName, paramMtopResponse.toString());
            }

            public void onSuccess(int i, MtopResponse paramMtopResponse, BaseOutDo baseOutDo, Object o) {
                LogHelper.info(apiName, paramMtopResponse.toString());
            }

            public void onSystemError(int i, MtopResponse paramMtopResponse, Object o) {
                LogHelper.error(apiName, paramMtopResponse.toString());
            }
        }));
    }


    /**
     * The order of steps matters. Dependencies are injected before initConfig reads them.
     * Connections and services are registered before MessageSDKInit.init. initAll runs before
     * configureChatSettings. UI providers are registered before MessageStartup runs. The two
     * dispatchTaskInit calls come right after configuration and at the very end.
     */
    public static void initMessageSdk() {
        LogHelper.info("SyncJob", "initData start");
        // onPostLogin refreshes the master account, then starts the initializer, registers
        // notification channel listeners and reruns MessageStartup for the current identifier.
        // onPreLogout resets the same pieces and cancels the heartbeat sync task. Both build their
        // one-element list from AccountProvider when the callback runs; they do not use the
        // account argument.
        LoginCallbackExecutor.getInstance().addCallback(new LoginCallback() {
            @Override
            public void onPostLogin(String account) {
                LazadaMasterAccountProvider.refresh();
                List<String> list = new ArrayList<>();
                list.add(AccountProvider.getIdentifier());
                MessageInitializer.start(list);
                MessageNotificationManager.getInstance().registerChannelListeners(list);
                MessageStartup.getInstance().run();
            }

            @Override
            public void onPreLogout(String account) {
                List<String> list = new ArrayList<>();
                list.add(AccountProvider.getIdentifier());
                MessageInitializer.reset(list);
                MessageNotificationManager.getInstance().unregisterChannelListeners(list);
                // Cancelling here stops the periodic refresh from running on after this account's
                // message state has been reset.
                MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().cancelSyncTask();
            }
        });

        // This provider is created once and captured, so getEnvParamsProvider returns the same
        // instance on every call. Most other getters below build a new object each time they are
        // called.
        EnvParamsProviderImpl envParamsProvider = new EnvParamsProviderImpl(AppContext2.getApplication());
        // Supplies the app-side implementation of every kit service: config, env params, key-value
        // stores, logging, login, tracking, monitoring, UI params, language, navigation and time.
        DependencyProvider adapter = new DependencyProvider() {
            @Override
            public ConfigurableInfoProvider getConfigurableInfoProvider() {
                return new ZalvoVexProvider();
            }

            @Override
            public EnvParamsProvider getEnvParamsProvider() {
                return envParamsProvider;
            }

            @Override
            public KVStoreProvider getKVStoreProvider() {
                return new SharedPreferencesUtil();
            }

            @Override
            public LogProvider getLogAdapter() {
                // Maps kit log levels to LogHelper. Level 4 goes to error without a module, 3 to
                // warn and 1 to info under the IM module. Every other level, such as 2 or 5, goes
                // to debug.
                return new LogProvider() {
                    @Override
                    public void log(int level, String tag, String msg) {
                        if (level == 4) {
                            LogHelper.error(tag, msg);
                        } else if (level == 3) {
                            LogHelper.warn(LZDLogBase.Module.IM, tag, msg);
                        } else if (level == 1) {
                            LogHelper.info(LZDLogBase.Module.IM, tag, msg);
                        } else {
                            LogHelper.debug(LZDLogBase.Module.IM, tag, msg);
                        }
                    }
                };
            }

            @Override
            public LoginProvider getLoginAdapter() {
                return new LoginProviderImpl();
            }

            @Override
            public MessageUTTrackProvider getMessageUTTrackProvider() {
                return new MessageUTTrackReporter();
            }

            @Override
            public MonitorProvider getMonitorProvider() {
                return new MonitorProviderImpl();
            }

            @Override
            public MsgUIParamsProvider getMsgUIParamsProvider() {
                return new MsgUIParamsProvider2();
            }

            @Override
            public MultiLanguageProvider getMultiLanguageProvider() {
                // Uses the app's country locale language code. A code of "th" gives new
                // Language("th"), and a null or empty code falls back to Language.EN.
                return new BaseMultiLanguageProvider() {
                    @Override
                    public com.taobao.message.kit.provider.Language getCurrentLanguage() {
                        String code = CountryLocale.getLanguageCode();
                        if (!TextUtils.isEmpty(code)) {
                            return new Language(code);
                        } else {
                            return Language.EN;
                        }
                    }
                };
            }

            @Override
            public INavigatorProvider getNavigatorProvider() {
                // Both overloads look up INavigatorService on each call and return its result. The
                // kit therefore follows whatever navigator is registered at the moment of the
                // call.
                return new INavigatorProvider() {
                    @Override
                    public boolean navigate(Context context, String url) {
                        return ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
                    }

                    @Override
                    public boolean navigate(Context context, String url, Bundle bundle) {
                        return ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url, bundle);
                    }
                };
            }

            @Override
            public NewMessageUserTrackProvider getNewMessageUserTrackProvider() {
                // Forwards accountId, messageId and messageType from the click params to push
                // tracking; a key that is missing is passed as null. logKey is not forwarded.
                return new NewMessageUserTrackProvider() {
                    @Override
                    public void onPushNotificationClicked(Map<String, String> params, String logKey) {
                        AgooPushTracker.trackAgooPushClick(params.get("accountId"), params.get("messageId"), params.get("messageType"));
                    }
                };
            }

            @Override
            public KVStoreProvider getOpenKVStoreProvider() {
                // A second key-value store, kept separate from the SharedPreferences-backed one
                // returned by getKVStoreProvider.
                return new MessageKvStore();
            }

            @Override
            public TimeProvider getTimeProvider() {
                return new TimeAdapter();
            }

            @Override
            public UTTrackProvider getUTTrackProvider() {
                return new UTTrackReporter();
            }
        };
        // Must run before initConfig below, which reads its settings through these injected
        // providers.
        MessageInitializer.injectDependency(adapter, null);
        //sdk初始化流程--------------------------------------------------------------
        // The kit's settings from the resources (the seller flag among them); it reads them through the
        // injected dependencies, and configureChatSettings sets its fixed values after it.
        MessageSdkInitializer.initConfig();
        //设置语言
        AppEnvironment.getInstance().setLocale(LocaleProvider.getLocale());

        // Installed after initConfig, so the config param provider is in place before the
        // connections and initAll run.
        ConfigManager.getInstance().setConfigParamProvider(new ImConfigParamProvider());
        BundleManager.getInstance().dispatchTaskInit(2);
        //语言变化监听
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String type = intent.getStringExtra("com.taobao.qianniu.qap.broadcast.key");
                //语言切换
                if ("LocaleChange".equals(type)) {
                    try {
                        Locale locale = LocaleProvider.getLocale();
                        ConfigManager.getInstance().getEnvParamsProvider().setApplication((Application) ContextLocaleWrapper.wrap(AppContext2.getContext(), locale));
                    } catch (Exception ignore) {
                        //ignore
                    }
                }
            }
        }, new IntentFilter("com.taobao.qianniu.qap.broadcast.action_global"));

        // A one-element list with the current identifier, shared by MessageSDKInit.init and
        // initAll so both set up the same account.
        List<String> list = new ArrayList<>();
        list.add(AccountProvider.getIdentifier());
        // Connections and connection monitors are registered before MessageSDKInit.init, so the
        // kit finds both channels in ConnectionAdapterManager when it starts.
        registerConnections();
        initMessageServices();
        MessageSDKInit.init(list);
        //扩展点处理----------------------------------------------------------------------
        TransformerRegistry.registerTransformer(10003, new ProductCardTransformer() {
            @Override
            public void enrichCard(@NonNull Context context, @NonNull MessageVO messageVO, @NonNull JSONObject data) {
                super.enrichCard(context, messageVO, data);
                data.put("isSupplySeller", LoginModule.getInstance().getAccount().isSupplyModeSeller());
            }
        });
        // Default templates for three card names. Each entry holds version fields and a download
        // address, and a new map is built on every call.
        MessageSdkInitializer.setDxCardTemplateProvider(new IDxMsgCardTemplateProvider() {
            @Override
            public Map<String, DxMsgCardTemplateData> getDefaultDxMsgCardTemplate() {
                Map<String, DxMsgCardTemplateData> map = new HashMap<>();
                map.put("im_send_order_item", new DxMsgCardTemplateData("3.5.0", "im_send_order_item", "30.0.0", "https://pelrito.alibabausercontent.com/pub/im_send_order_item/1712125758561/im_send_order_item.zip"));
                map.put("im_send_product_item", new DxMsgCardTemplateData("3.5.0", "im_send_product_item", "16.0.0", "https://pelrito.alibabausercontent.com/pub/im_send_product_item/1712043011714/im_send_product_item.zip"));
                map.put("im_voucher_list_item", new DxMsgCardTemplateData("3.5.0", "im_voucher_list_item", "9.0.0", "https://ossgw.alicdn.com/rapid-oss-bucket/1639729281425/im_voucher_list_item.zip"));
                return map;
            }
        });
        //事件注册----------------------------------------------------------------------
        MessageSdkInitializer.initAll(list);   //MessageSDK 初始化
        configureChatSettings();
        // The main UI event handler. Every event is reported under Page_imchat using its ext
        // value, and a null event is reported as "no_event". When the event has no context, the
        // application context is used instead. The switch handles a fixed set of keys, and the
        // method returns true for every event, including keys it does not handle.
        EventListenerRegistry.addListener(new EventListener() {
            @Override
            public boolean onEvent(Event<?> event) {
                if (event == null) {
                    AnalyticsTracker.sendEventWithProperties("Page_imchat", "no_event", null);
                    return true;
                }
                AnalyticsTracker.sendEventWithProperties("Page_imchat", String.valueOf(event.ext), null);
                Context ctx = event.context;
                if (ctx == null) {
                    ctx = AppContext2.getApplication().getApplicationContext();
                }
                switch (event.key) {
                    // Opens the URL in arg0 when it is non-empty. It navigates with
                    // AppContext2.getContext(), not ctx.
                    case 6:
                        if (!TextUtils.isEmpty((String) event.arg0)) {
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), (String) event.arg0);
                        }
                        break;
                    // When arg0 is empty and arg1 is present, arg1 is read as a JSONObject and
                    // arg0 is rebuilt from its orderIdOrigin. For example, arg1
                    // {"orderIdOrigin":"123"} sets arg0 to getOrderDetailUrl("123"). A failed cast
                    // or lookup is caught and printed. Navigation then runs with whatever arg0
                    // holds.
                    case 1:
                        if (TextUtils.isEmpty((String) event.arg0) && event.arg1 != null) {
                            try {
                                String orderIdOrigin = ((JSONObject) (event.arg1)).getString("orderIdOrigin");
                                if (!TextUtils.isEmpty(orderIdOrigin)) {
                                    event.arg0 = ConversationUtils.getOrderDetailUrl(orderIdOrigin);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), (String) event.arg0);
                        break;
                    // All three arguments must be Strings. If any is missing or has another type,
                    // the event is dropped and no request is made.
                    case 5:
                        /**
                         * It is used for request some api.
                         * api, actionCode, accountId
                         */
                        if (event.arg0 instanceof String && event.arg1 instanceof String && event.arg2 instanceof String) {
                            String api = (String) event.arg0;
                            String actionCode = (String) event.arg1;
                            String account = (String) event.arg2;
                            MessageSDKNew.requestApi(api, actionCode, account);
                        }
                        break;
                    // Opens the product page built from the product id in arg0, using the event's
                    // context or the application fallback.
                    case 102:
                        if (event.arg0 instanceof String) {
                            String productId = (String) event.arg0;
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(ctx, ConversationUtils.getProductUrl(productId));
                        }
                        break;
                    // Picks the first available link: miniAppSellerUrl, then appSellerUrl, then a
                    // voucher page made from the env domain and a remotely configured path. For
                    // example, with neither URL and voucherId "77", {voucher_id} in the path
                    // becomes 77. With no voucherId the placeholder is left in the URL.
                    case 101:
                        /**
                         * object: JSONObject include: appSellerUrl, miniAppSellerUrl,voucherId
                         */
                        if (event.object instanceof JSONObject) {
                            JSONObject contentObj = (JSONObject) event.object;
                            String miniAppUrl = contentObj.getString("miniAppSellerUrl");
                            if (!TextUtils.isEmpty(miniAppUrl)) {
                                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(ctx, miniAppUrl);
                                // This break leaves the switch, so the seller and voucher
                                // fallbacks are skipped once the mini-app link is used.
                                break;
                            }
                            String sellerUrl = contentObj.getString("appSellerUrl");
                            if (TextUtils.isEmpty(sellerUrl)) {
                                // should handle voucher only
                                sellerUrl = EnvConfig.getEnvProperties().getLazadaDomain() + OrangeConfig.getInstance().getConfig("msg_vouchers", "voucherSellerViewUrl", "/m/voucher/edit?promotionId={voucher_id}&navbar=%7b%22visible%22%3afalse%7d+");
                                String voucherId = contentObj.getString("voucherId");
                                if (!TextUtils.isEmpty(voucherId)) {
                                    sellerUrl = UrlUtils2.replaceDecoded(sellerUrl, "{voucher_id}", voucherId);
                                }
                            }
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(ctx, sellerUrl);
                        }
                        break;
                    // The action "help" only shows a tips toast. Any other action copies nine
                    // fields into offerDetailInfo and sends the offer request. isAgree is true
                    // only for exactly "agree", so "reject" or any other string produces the
                    // reject summary and action type "2".
                    case 106:
                        /**
                         * object: make offer message json
                         * arg0: click action, such as agree, reject or help
                         */
                        if (event.object instanceof JSONObject && event.arg0 instanceof String) {
                            JSONObject makeOfferInfo = (JSONObject) event.object;
                            String action = (String) event.arg0;
                            if (TextUtils.equals(action, "help")) {
                                ToastUtils2.showShortToast(ctx, ctx.getString(R.string.lz_im_make_offer_tips));
                                break;
                            }
                            // messageId and conversationId identify which offer message the
                            // request acts on; they are passed separately from the detail JSON.
                            String messageId = makeOfferInfo.getString("messageId");
                            String cid = makeOfferInfo.getString("conversationId");

                            //进行rpc调用
                            JSONObject offerDetailInfo = new JSONObject();
                            offerDetailInfo.put("makeOfferState", makeOfferInfo.get("makeOfferState"));
                            offerDetailInfo.put("summary", makeOfferInfo.get("summary"));
                            offerDetailInfo.put("title", makeOfferInfo.get("title"));
                            offerDetailInfo.put("subTitle", makeOfferInfo.get("subTitle"));
                            offerDetailInfo.put("offerAmount", makeOfferInfo.get("offerAmount"));
                            offerDetailInfo.put("originalAmount", makeOfferInfo.get("originalAmount"));
                            offerDetailInfo.put("products", makeOfferInfo.get("products"));
                            offerDetailInfo.put("offerDiscount", makeOfferInfo.get("offerDiscount"));
                            offerDetailInfo.put("currency", makeOfferInfo.get("currency"));
                            // These copies exist because ctx is reassigned above, so it is not
                            // effectively final and cannot be captured by the anonymous listener.
                            String makeOfferAction = action;
                            boolean isAgree = TextUtils.equals(makeOfferAction, "agree");
                            Context finalContext = ctx;
                            new MakeOfferRequest().makeOfferRequestAction(offerDetailInfo.toJSONString(), cid, makeOfferAction, messageId, new AbsMtopListener() {
                                @Override
                                public void onResponseSuccess(String api, String version, org.json.JSONObject object) {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("onlyForSelf", String.valueOf(true));
                                    param.put("summary", finalContext.getString(isAgree ? R.string.lazada_im_chat_product_make_offer_agree_summary : R.string.lazada_im_chat_product_make_offer_reject_summary));
                                    try {
                                        List<EventListener> mListenerList = EventListenerRegistry.getListeners();
                                        if (!mListenerList.isEmpty()) {
                                            Event event = new Event<>("send_message");
                                            event.object = MessageFactory.buildActionMessageFull(isAgree ? String.valueOf(1) : String.valueOf(2),
                                                    null, null, null, makeOfferInfo.getJSONArray("products").getJSONObject(0),
                                                    makeOfferInfo.getString("originalAmount"), makeOfferInfo.getString("offerAmount"),
                                                    makeOfferInfo.getString("offerDiscount"), makeOfferInfo.getString("currency"),
                                                    null, param);
                                            event.context = finalContext;
                                            // Listeners are tried from last to first, and dispatch
                                            // stops at the first one that returns true. Both
                                            // listeners registered in this file return true for
                                            // every event.
                                            for (int i = mListenerList.size() - 1; i >= 0; i--) {
                                                if (mListenerList.get(i).onEvent(event)) {
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onResponseError(String api, String errorCode, org.json.JSONObject object) {
                                    String errorMsg = null;
                                    if (object.has("errorMessage")) {
                                        errorMsg = object.optString("errorMessage");
                                    }
                                    if (!TextUtils.isEmpty(errorMsg)) {
                                        ToastUtils2.showShortFailToast(finalContext, errorMsg);
                                    } else if (!TextUtils.isEmpty(errorCode)) {
                                        ToastUtils2.showShortFailToast(finalContext, errorCode);
                                    } else {
                                        ToastUtils2.showShortFailToast(finalContext, finalContext.getString(R.string.lazada_im_message_bizexception));
                                    }
                                }
                            });
                        }
                        break;
                    // Opens the guide-link dialog for the order id in arg0; any other arg0 type is
                    // ignored.
                    case 107: {
                        if (event.arg0 instanceof String) {
                            SendOrderGuideLinkDialog.showDialog(ctx, (String) event.arg0, null);
                        }
                    }
                    break;
                    // Opens the send-voucher page for result. direction true means the current
                    // side sent the message, so the buyer is receiverId; otherwise the buyer is
                    // senderId. For example, direction true with receiverId "b1" puts buyerId "b1"
                    // in the bundle, along with the session seller id and the cemTag channel type.
                    case 108: {
                        /**
                         * object: JSONObject include: direction, receiverId, senderId, cemTag
                         */
                        Object param = event != null ? (event.object instanceof JSONObject ? event.object : null) : null;
                        if (param == null) {
                            break;
                        }
                        Bundle bundle = new Bundle();
                        JSONObject paramJson = (JSONObject) param;
                        boolean isSender = paramJson.getBooleanValue("direction");
                        bundle.putString("buyerId", paramJson.getString(isSender ? "receiverId" : "senderId"));
                        bundle.putString("sellerId", ServiceLocator.getInstance().getService(ISessionService.class).getSellerId());
                        bundle.putString("channelType", paramJson.getString("cemTag"));
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigateForResult((Activity) ctx, 0x0003, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/flutter/im/sendvoucher").build().toString(), bundle);
                    }
                    break;
                }
                // Returning true here marks every event as consumed, which ends the reverse
                // dispatch loop in the offer success path at this listener.
                return true;
            }
        });
        // Sent to the kit alongside the listeners; isSeller is the string "true", not a boolean.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isSeller", "true");
        EventListenerRegistry.addParams(params);
        // UI customers are registered before MessageStartup runs. MessageStartup also runs again
        // in onPostLogin, so it can run once more on every login.
        registerUiProviders(AppContext2.getApplication());
        MessageStartup.getInstance().run();

        //IM初始化完毕
        BundleManager.getInstance().dispatchTaskInit(3);
        LogHelper.info("SyncJob", "TASK_IM_INIT_FINISH");
    }


    //accs注册数据处理
    public static void registerConnections() {
        // 1. MTOP协议会话连接
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());
        // 2. ACCS协议私信通道连接
        AccsConnectionAdapter adapter = new AccsConnectionAdapterImpl();
        // The service ids come from the app's ACCS config, and each id gets its own
        // ConnectionDataReceiver. A null array registers no service receivers.
        String[] services = AppConfigManager.getInstance().getAccsConfig().getAccsServiceId();
        if (services != null) {
            for (String service : services) {
                adapter.registerReceiver(service, new ConnectionDataReceiver());
            }
        }
        // 私信状态监听
        AgooHelper.getAccsDataListeners().add(new IMAccsDataListener() {
            // Set to the wall-clock time of the last successful connect and passed to
            // commitConnectTime on disconnect. It stays 0 until the first connect.
            public long connectTime;

            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                LogHelper.info(LZDLogBase.Module.IM, "Accs", connectInfo.toString());
                if (connectInfo.connected) {
                    MessageInitializer.checkMessageDataInit(AccountProvider.getIdentifier());
                    AccsMonitor.commitConnectCount();
                    connectTime = System.currentTimeMillis();
                } else {
                    AccsMonitor.commitDisconnectCount();
                    AccsMonitor.commitConnectTime(connectTime);
                }
            }

            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                AccsMonitor.commitDisconnectCount();
                AccsMonitor.commitConnectTime(connectTime);
            }
        });
        // The agoo receiver is added before the adapter is registered under 2, so this channel has
        // all its receivers in place when registration happens.
        adapter.registerReceiver("agoo-receiver", new MessagePushReceiver());
        ConnectionAdapterManager.instance().registerConnection(2, adapter);
        // Only onMessage acts; the registration and error callbacks are empty.
        AgooHelper.getIntentServiceListeners().add(new IntentServiceDataListener() {
            @Override
            public void onRegistered(Context context, String s) {
            }

            @Override
            public void onUnregistered(Context context, String s) {
            }

            @Override
            public void onMessage(Context context, Intent intent) {
                // Each push intent is logged to the key-link track. When both ids are present,
                // messageId is stored mapped to AliAgooMsgID. A sync for the current identifier is
                // then started even if the ids are missing.
                IMKeyLinkTrack.utLog(new SyncContext(null, "server_sync_push", false), "sync_cmd_receive", IMKeyLinkTrack.getCollectResult(intent.getExtras()));
                Logger2.logDebug("MessageSDK", "onMessage:" + intent);
                String AliAgooMsgID = intent.getStringExtra("AliAgooMsgID");
                String messageId = intent.getStringExtra("messageId");
                LZDLogBase.Module.AGOO.name();
                new StringBuilder().append("onMessage: receive agoo message [").append(AliAgooMsgID)
                        .append("], messageId = ").append(messageId);
                if (!TextUtils.isEmpty(AliAgooMsgID) && !TextUtils.isEmpty(messageId)) {
                    OpenKVStore.addStringKV(messageId, AliAgooMsgID);
                }
                MessageSyncFacade.getInstance().syncByIdentifier(AccountProvider.getIdentifier(), 5);
            }

            @Override
            public void onError(Context context, String s) {
            }
        });
    }

    /**
     * Every setter writes a constant: the enabled and option flags become true, and the name and
     * env-type fields get fixed values. Each call therefore leaves the same state.
     */
    public static void configureChatSettings() {
        AppEnvironment.getInstance().setEnabled(true);
        AppEnvironment.getInstance().setAppName("lazada");
        AppEnvironment.getInstance().setModuleName("lazada-im");
        AppEnvironment.getInstance().setEnvType(1);
        AppEnvironment.getInstance().setOptionEnabled(true);
        AppEnvironment.getInstance().setExtraOptionEnabled(true);
    }

    //注册对应实现——————————————————————————————————————————————————————————————————————————————————
    public static void registerUiProviders(final Application application) {
        // A second listener that passes arg0 of any event to IMessageService.onMessageCardClick,
        // whatever the key. If the service is missing, the event is ignored, and the method still
        // returns true.
        EventListenerRegistry.addListener(new EventListener() {
            public boolean onEvent(Event<?> event) {
                IMessageService iMessageService = ServiceLocator.getInstance().getService(IMessageService.class);
                if (iMessageService != null) {
                    iMessageService.onMessageCardClick(event.arg0);
                }
                return true;
            }
        });
        // IM自定义UI实现------------------------------------------------------------------
        CustomerRegistry.getInstance().registerCustomer(ITitleBarCustomer.class, new TitlebarCustomer());
        // IM自定义UI配置-------------------------------------------------------------
        CustomerRegistry.getInstance().registerCustomer(IIMCustomUIConfig.class, new IIMCustomUIConfig() {

            // Style 1 gives italic, 5 gives bold and every other value gives normal. The string
            // argument is not read.
            public Typeface getCurrentTypeface(@NonNull Context context, int i, @Nullable String s) {
                if (i == 1) {
                    return Typeface.defaultFromStyle(Typeface.ITALIC);
                } else if (i == 5) {
                    return Typeface.defaultFromStyle(Typeface.BOLD);
                } else {
                    return Typeface.defaultFromStyle(Typeface.NORMAL);
                }
            }

            // Sender bubbles use the text variant of the chat background; receiver bubbles use the
            // plain one.
            public Drawable getmImSenderTextBubbleDrawable(Context context) {
                return context.getResources().getDrawable(R.drawable.lzd_im_chatfrom_bg_text);
            }

            public Drawable getmImReciverTextBubbleDrawable(Context context) {
                return context.getResources().getDrawable(R.drawable.lzd_im_chatfrom_bg);
            }

            // The background color of the message flow comes from a resource, so it follows the
            // app's theme resources.
            public int getmImDetailBackgroundColor(Context context) {
                return context.getResources().getColor(R.color.im_detail_message_flow_background);
            }
        });
        // 上传图片实现
        CustomerRegistry.getInstance().registerCustomer(IUploadPicture.class, new IUploadPicture() {
            // The upload runs through Coordinator.doBackGroundTask, so the listener is called from
            // that task. Only the first upload entry is used. A null or empty list, a null entry
            // or an empty url all lead to onError("Unknown", "Url is empty").
            public void uploadImage(final String imagePath, String filePath, final UploadPictureListener uploadPictureListener) {
                BaseMsgRunnable imagePicTask = new BaseMsgRunnable() {
                    public void execute() {
                        String imageUrl = null;
                        List<FileUploadInfo> netFileEntryList = NetFileResolver.upload(imagePath, "lsa-order-reject-", true);
                        if (netFileEntryList != null && !netFileEntryList.isEmpty()) {
                            FileUploadInfo netFileEntry = netFileEntryList.get(0);
                            if (netFileEntry != null) {
                                imageUrl = netFileEntry.url;
                            }
                        }
                        if (TextUtils.isEmpty(imageUrl)) {
                            uploadPictureListener.onError("Unknown", "Url is empty");
                        } else {
                            uploadPictureListener.onSuccess(imageUrl);
                        }
                    }
                };
                Coordinator.doBackGroundTask(imagePicTask);
            }
        });
        //分享video实现
        CustomerRegistry.getInstance().registerCustomer(IShareCustomer.class, new IShareCustomer() {
            @Override
            public void share(Context context, String url) {
                // If no share service is registered, nothing happens. Otherwise the URL is shared
                // with the localized share-video title and empty extra fields.
                IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
                if (shareService != null) {
                    shareService.shareUrl(context, url, 3000, context.getString(R.string.lazada_im_share_video), "", "", "");
                }
            }
        });

        //通知栏自定义UI实现
        MessageNotificationManager.getInstance().setDataProvider(new IMessageNotificationDataProvider() {
            //自定义大小图标
            public void assembleSmallAndLargeIcon(NotificationCompat.Builder builder) {
                // Icons are set on the builder from the application context passed to
                // registerUiProviders.
                ViewUtils2.setNotifyIconCompat(builder, application);
            }

            //自定义通知栏声音
            public void assembleSound(Notification notification) {
                // Sound and vibration are added only when k_need_sound is true, and it defaults to
                // true. DeviceNotifier is then applied whether or not they were added.
                if (UserPreferences.getPreferences().getBoolean("k_need_sound", true)) {
                    notification.defaults = notification.defaults | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                }
                DeviceNotifier.applyNotification(AppContext2.getContext(), notification, 1);
            }
        });
        //采用filebroker上传文件
        String useFileBroke = OrangeConfig.getInstance().getConfig("MESSAGE_TELVILIX_SWITCH", "use_telvilix", "true");
        if (Boolean.parseBoolean(useFileBroke)) {
            CustomerRegistry.getInstance().registerCustomer(IAusManager.class, new IAusManager() {
                @Override
                public void uploadFile(@NonNull String storeFilePath, @NonNull AusListener ausListener) {
                    if (TextUtils.isEmpty(storeFilePath)) {
                        LogHelper.warn("IAusManager", "uploaded filePath is null");
                        if (ausListener != null) {
                            ausListener.onError("-1", "uploaded filePath is null", null);
                        }
                        return;
                    }
                    File file = new File(storeFilePath);
                    if (!file.exists()) {
                        LogHelper.warn("IAusManager", "uploaded file is not exist, filePath: " + storeFilePath);
                        if (ausListener != null) {
                            ausListener.onError("-1", "uploaded file is not exist", null);
                        }
                        return;
                    }
                    TelviLixSDK.upload(ApplicationProvider.get(), new TelviLixSDK.Callback() {
                        @Override
                        public void onSuccess(String s, TelviLixUploadResult telviLixUploadResult) {
                            // 成功后回调，回传文件访问地址(url)
                            if (ausListener != null && telviLixUploadResult != null) {
                                if (!TextUtils.isEmpty(telviLixUploadResult.url)) {
                                    ausListener.onSuccess("imgUrl", telviLixUploadResult.url, null);
                                } else {
                                    ausListener.onError("-1", "result url is empty", null);
                                }
                            }
                        }

                        @Override
                        public void onTimeout(String s, Throwable throwable) {
                            if (ausListener != null) {
                                ausListener.onError("-2", throwable.getMessage(), throwable);
                            }
                        }

                        @Override
                        public void onFail(String s, Throwable throwable) {
                            if (ausListener != null) {
                                ausListener.onError("-1", throwable.getMessage(), throwable);
                            }
                        }
                    }, storeFilePath);
                }
            });
        }
    }

    /**
     * Called from initMessageSdk right after registerConnections and before MessageSDKInit.init.
     */
    public static void initMessageServices() {
        ConnectionInitializer.init();
        AccsMonitor.registerConnectMonitors();
    }


    //数据接收器
    public static class ConnectionDataReceiver implements IConnectionReceiver {
        /**
         * Holds no state, so one instance per ACCS service id is enough.
         */
        public ConnectionDataReceiver() {
        }

        @Override
        public void onReceive(String service, Map<String, Object> data) {
            // A null map is dropped before anything is synced or tracked.
            if (data == null) {
                return;
            }
            // The raw bytes are decoded with the platform default charset.
            byte[] dataData = (byte[]) data.get("data");
            String payload = new String(dataData);
            // A non-null dataId is turned into a String, so a numeric 987 becomes "987". A missing
            // dataId stays null.
            String dataId = null;
            if (data.get("dataId") != null) {
                dataId = String.valueOf(data.get("dataId"));
            }
            // If the payload is not a JSON object, the parse error is caught and the original text
            // is synced without a dataId.
            try {
                JSONObject json = JSON.parseObject(payload);
                json.put("dataId", dataId);
                payload = json.toJSONString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sync happens before tracking, so a failure while parsing for tracking cannot stop
            // the payload from being delivered.
            MessageSyncFacade.getInstance().sync(payload);
            try {
                // Parses the payload again to build the tracking context. It flags whether
                // bizDataV2 is present and uses the im id from syncBody as syncId.
                JSONObject syncBody = JSON.parseObject(payload).getJSONObject("syncBody");
                SyncContext syncContext = new SyncContext(dataId, "server_sync_push",
                        JSON.parseObject(payload).containsKey("bizDataV2"));
                syncContext.syncId = getImIdFromTypeMap(syncBody);
                String syncCollectResult = IMKeyLinkTrack.getCollectResult(syncBody);
                IMKeyLinkTrack.utLog(syncContext, "sync_cmd_receive", syncCollectResult);
                IMKeyLinkTrack.realTimeLog(syncContext, "sync_cmd_receive", syncCollectResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Validation runs last and in the background, and only reports to AccsMonitor. Its
            // result does not change what was already synced.
            processSyncPayload(payload);
        }

        /**
         * Reads typeAndIdMap.im from the sync body, so {"typeAndIdMap":{"im":"55"}} gives "55". A
         * null body, or a body without the map, throws inside the try and returns null.
         */
        public final String getImIdFromTypeMap(JSONObject syncBody) {
            try {
                JSONObject typeAndIdMap = syncBody.getJSONObject("typeAndIdMap");
                return typeAndIdMap.getString("im");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Converts the payload to CommandSyncModel on a background task. A null model or a missing
         * sync body is reported as Error_syncModel_Empty, and any exception as Parse_Error. Only
         * success or failure counts are recorded.
         */
        public final void processSyncPayload(String payload) {
            BaseMsgRunnable parseTask = new BaseMsgRunnable() {
                @Override
                public void execute() {
                    try {
                        CommandSyncModel syncModel = SyncModelConverter.convert(payload, CommandSyncModel.class);
                        if (syncModel == null || syncModel.getSyncBody() == null) {
                            AccsMonitor.commitDataValidateFailure("Error_syncModel_Empty", payload);
                            return;
                        }
                        AccsMonitor.commitDataValidateSuccess();
                    } catch (Exception e) {
                        AccsMonitor.commitDataValidateFailure("Parse_Error", payload);
                    }
                }
            };
            Coordinator.doBackGroundTask(parseTask);
        }
    }
}
