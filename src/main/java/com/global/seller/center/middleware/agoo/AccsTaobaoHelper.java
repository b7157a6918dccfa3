/*
 * Runs the same init, bind and unbind flow as the other ACCS helper, but for a second client under
 * the tag "default". It keeps its own static accsClient and reuses the same
 * AgooHelper.currentAlias for the user bind that follows a successful app bind. The hosts depend
 * only on the environment, with no built-in default and no cache reset on re-initialisation. Bind
 * results are logged and are not reported to a monitor.
 */
package com.global.seller.center.middleware.agoo;

import android.text.TextUtils;

import app.config2.AppConfigManager;
import app.context.AppContext2;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.aranger.exception.IPCException;

import java.util.Map;

/**
 * Description : AccsTaobaoHelper
 *
 */
public class AccsTaobaoHelper {

    public static final LZDLogBase.Module logModule = LZDLogBase.Module.AGOO;

    /**
     * Separate from the other helper's client; null until init reaches getAccsClient, and while
     * null every method here does nothing.
     */
    public static ACCSClient accsClient;

    public static LZDLogBase.Module getLogModule() {
        return logModule;
    }

    /**
     * bind account
     */
    public static void bindUser(String alias) {
        // Skips silently when there is no client yet or the alias is null or empty.
        if (accsClient != null && !TextUtils.isEmpty(alias)) {
            accsClient.bindUser(alias, true);
        }
    }

    /**
     * An AccsException from init or getAccsClient is caught and logged, leaving accsClient at its
     * previous value.
     */
    public static void init(int env, String appKey, String ttid) {
        try {
            LogHelper.debug(logModule, "AccsTaobaoHelper", "init start");
            //接入tag
            String tag = "default";
            // The hosts come from config by environment alone, and an empty value is passed to the
            // builder as it is.
            String inAppHost = AppConfigManager.getInstance().getAccsConfig().getTaobaoInAppHost(env);
            String channelHost = AppConfigManager.getInstance().getAccsConfig().getTaobaoChannelHost(env);

            LogHelper.info(logModule, "AccsLazadaHelper_", "inAppHost = " + inAppHost + "; channelHost = " +
                    channelHost);

            // Must precede getAccsClient, which looks the client up by the same tag string.
            ACCSClient.init(AppContext2.getApplication(),
                    new AccsClientConfig.Builder().setTag(tag).setAppKey(appKey).setConfigEnv(env).setInappHost(inAppHost).setChannelHost(channelHost).build());

            accsClient = ACCSClient.getAccsClient(tag);
            // Needs accsClient to be assigned first, or the listener is not registered.
            registerConnectListener();
            // The result arrives asynchronously in appReceiver.onBindApp.
            accsClient.bindApp(ttid, appReceiver);
        } catch (AccsException e) {
            LogHelper.info(logModule, "AccsTaobaoHelper", "init" + e.getMessage());
        }
    }

    /**
     * Registers a logging-only listener on each init call.
     */
    public static void registerConnectListener() {
        if (accsClient != null) {
            accsClient.registerConnectStateListener(new AccsConnectStateListener() {
                @Override
                public void onConnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
                    LogHelper.debug("AccsTaobaoHelper", "onConnected: host = " + connectInfo.host +
                            ", isInApp = " + connectInfo.isInapp);
                }

                @Override
                public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
                    LogHelper.debug("AccsTaobaoHelper", "onDisconnected: host = " + connectInfo.host +
                            ", isInApp = " + connectInfo.isInapp + ", errorCode = " + connectInfo.errorCode +
                            ", errorDetail = " + connectInfo.errordetail);
                }
            });
        }
    }


    public static IAppReceiver appReceiver = new IAppReceiver() {

        @Override
        public void onData(String userId, String dataId, byte[] data) {

        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            // The result is only logged; no success or failure is recorded elsewhere.
            LogHelper.debug(getLogModule(), "AccsTaobaoHelper", "onBindUser" + "errorCode" + errorCode);
        }

        @Override
        public void onBindApp(int errorCode) {
            LogHelper.debug(getLogModule(), "AccsTaobaoHelper", "onBindApp" + "errorCode" + errorCode);
            // Binds the current alias only after a successful app bind (code 200), so the user
            // bind always follows the app bind.
            if (errorCode == 200 && !TextUtils.isEmpty(AgooHelper.currentAlias)) {
                bindUser(AgooHelper.currentAlias);
            }
        }

        @Override
        public void onUnbindUser(int errorCode) {
            LogHelper.debug(getLogModule(), "AccsTaobaoHelper", "onUnbindUser" + "errorCode" + errorCode);
        }

        @Override
        public void onSendData(String dataId, int code) {
        }

        @Override
        public void onUnbindApp(int errorCode) {
            LogHelper.debug(getLogModule(), "AccsTaobaoHelper", "onUnbindApp" + "errorCode" + errorCode);
        }

        @Override
        public Map<String, String> getAllServices() {
            // Both lookups read the service map from config on every call; an unknown id gives
            // null.
            return AppConfigManager.getInstance().getAccsConfig().getAccsServiceConfig();
        }

        @Override
        public String getService(String serviceId) {
            return AppConfigManager.getInstance().getAccsConfig().getAccsServiceConfig().get(serviceId);
        }
    };

    /**
     * unbind account
     */
    public static void unbindUser() {
        if (accsClient != null) {
            accsClient.unbindUser();
        }
    }

}
