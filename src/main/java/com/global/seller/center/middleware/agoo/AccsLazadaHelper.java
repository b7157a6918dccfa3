/*
 * Sets up one ACCS long-connection client under a fixed tag, with hosts chosen by environment and
 * country. init builds the client config, stores the client in the shared static accsClient,
 * registers a connection-state listener and binds the app with appReceiver. bindUser and
 * unbindUser act only once that field is set. When the app bind succeeds with code 200,
 * appReceiver calls bindUser with AgooHelper.currentAlias, so the user binding always follows the
 * app binding. Every bind and unbind result is reported to AccsMonitor, and service ids are
 * resolved through the ACCS service map in app config.
 */
package com.global.seller.center.middleware.agoo;

import android.app.Application;
import android.text.TextUtils;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import accs.monitor.AccsMonitor;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.Utils;
import com.taobao.aranger.exception.IPCException;

import java.util.Map;

/**
 * Description : Accs Init Class
 *
 */
public class AccsLazadaHelper {

    /**
     * Log module for every line this class writes; the receiver callbacks reach it through
     * getLogModule.
     */
    public static final LZDLogBase.Module logModule = LZDLogBase.Module.AGOO;

    /**
     * Shared client set by init. It stays null until init reaches the getAccsClient call, and
     * while it is null bindUser, unbindUser and registerConnectListener do nothing.
     */
    public static ACCSClient accsClient;

    public static LZDLogBase.Module getLogModule() {
        return logModule;
    }

    /**
     * bind account
     */
    public static void bindUser(String alias) {
        LZDLogBase.Module module = logModule;
        LogHelper.trace(module, "AccsLazadaHelper_", "bindUser" + alias);
        // Returns without binding when no client exists yet or the alias is null or empty.
        // onBindApp calls this again with the current alias once the app bind succeeds, so an
        // early call is not the only chance to bind.
        if (accsClient != null && !TextUtils.isEmpty(alias)) {
            // Reads the hosts back from the config registered under the same tag in init; used
            // only for logging.
            LogHelper.trace(module, "AccsLazadaHelper_", "bindUser ip" + AccsClientConfig.getConfigByTag
                    ("lazada").getInappHost());
            LogHelper.trace(module, "AccsLazadaHelper_", "bindUser channel" + AccsClientConfig.getConfigByTag
                    ("lazada").getChannelHost());
            accsClient.bindUser(alias, true);
        }
    }

    /**
     * Reads the channel host for this environment and country from app config. Only environment 0
     * replaces an empty or null result with a built-in default; any other environment returns the
     * configured value unchanged, even if it is empty.
     */
    public static String getChannelHost(int configEnv, String countryCode) {
        String host = AppConfigManager.getInstance().getAccsConfig().getLazadaChannelHost(configEnv, countryCode);
        if (configEnv == 0 && StringUtils2.isEmpty(host)) {
            host = "channel-host.example";
        }
        return host;
    }

    /**
     * Same lookup and fallback rule as getChannelHost, applied to the in-app host.
     */
    public static String getInAppHost(int configEnv, String countryCode) {
        String host = AppConfigManager.getInstance().getAccsConfig().getLazadaInAppHost(configEnv, countryCode);
        if (configEnv == 0 && StringUtils2.isEmpty(host)) {
            host = "inapp-host.example";
        }
        return host;
    }

    /**
     * The hosts must be resolved before the config is built, and ACCSClient.init must run before
     * getAccsClient with the same tag. An AccsException is caught and only logged, so callers
     * never see a failure and accsClient keeps whatever value it had before.
     */
    public static void init(int env, String appKey, String ttid) {
        try {
            String countryCode = CountryLocale.getCountryCode();
            LZDLogBase.Module module = logModule;
            LogHelper.warn(module, "AccsLazadaHelper_", "init startcountryCode:" + countryCode);
            String inAppHost = getInAppHost(env, countryCode);
            String channelHost = getChannelHost(env, countryCode);
            LogHelper.info(module, "AccsLazadaHelper_", "inAppHost = " + inAppHost + "; channelHost = " +
                    channelHost);
            LogHelper.info(module, "AccsLazadaHelper_", "ttid = " + ttid + "; appkey = " + appKey);
            Application context = AppContext2.getApplication();
            ACCSClient.init(context, new AccsClientConfig.Builder().setTag("lazada").setAppKey
                    (appKey).setConfigEnv(env).setInappHost(inAppHost).setChannelHost(channelHost).build());

            // Runs only for environment 0 when a client already exists from an earlier init, so
            // the first init skips it. On a later init it clears the stored preferences and the
            // bind cache and stops the service after the new config is registered.
            if (env == 0 && accsClient != null) {
                LogHelper.trace(module, "AccsLazadaHelper_", "init restartcountryCode" + countryCode);
                Utils.clearAllSharePreferences(context);
                Utils.clearAgooBindCache(context);
                Utils.killService(context);
            }

            // Fetches the client for the tag just configured and replaces any earlier client in
            // the shared field.
            accsClient = ACCSClient.getAccsClient("lazada");
            // Must come after the assignment above, because registerConnectListener does nothing
            // while accsClient is null.
            registerConnectListener();
            // The outcome arrives later in appReceiver.onBindApp, which then performs the user
            // bind.
            accsClient.bindApp(ttid, appReceiver);
        } catch (AccsException e) {
            LogHelper.info(logModule, "AccsLazadaHelper_", "init" + e.getMessage());
        }
    }

    /**
     * Called from every init and registers a fresh listener each time; the listener only logs
     * host, in-app flag and error details.
     */
    public static void registerConnectListener() {
        if (accsClient != null) {
            accsClient.registerConnectStateListener(new AccsConnectStateListener() {
                @Override
                public void onConnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
                    LogHelper.debug("AccsLazadaHelper_", "onConnected: host = " + connectInfo.host +
                            ", isInApp = " + connectInfo.isInapp);
                }

                @Override
                public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) throws IPCException {
                    LogHelper.debug("AccsLazadaHelper_", "onDisconnected: host = " + connectInfo.host +
                            ", isInApp = " + connectInfo.isInapp + ", errorCode = " + connectInfo.errorCode +
                            ", errorDetail = " + connectInfo.errordetail);
                }
            });
        }
    }


    /**
     * Receiver handed to bindApp. It turns bind and unbind result codes into monitor events.
     */
    public static IAppReceiver appReceiver = new IAppReceiver() {

        // Incoming app-level data is ignored here.
        @Override
        public void onData(String userId, String dataId, byte[] data) {

        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            LogHelper.debug(getLogModule(), "AccsLazadaHelper_onBindUser", "errorCode:" + errorCode);
            // Only 200 counts as success; any other code is reported as a failure, with the code
            // as text and an empty detail.
            if (errorCode == 200) {
                AccsMonitor.commitBindUserSuccess();
            } else {
                AccsMonitor.commitBindUserFailure("" + errorCode, "");
            }
        }

        @Override
        public void onBindApp(int errorCode) {
            LogHelper.debug(getLogModule(), "AccsLazadaHelper_onBindApp", "errorCode:" + errorCode);
            // For example, code 200 with currentAlias "abc" binds "abc" and then commits success.
            // Code 200 with an empty alias only commits success, and code 500 commits failure
            // "500" without binding.
            if (errorCode == 200 && !TextUtils.isEmpty(AgooHelper.currentAlias)) {
                bindUser(AgooHelper.currentAlias);
            }
            if (errorCode == 200) {
                AccsMonitor.commitBindAppSuccess();
            } else {
                AccsMonitor.commitBindAppFailure("" + errorCode, "");
            }
        }

        @Override
        public void onUnbindUser(int errorCode) {
            LogHelper.debug(getLogModule(), "AccsLazadaHelper_onUnbindUser", "errorCode:" + errorCode);
            if (errorCode == 200) {
                AccsMonitor.commitUnbindUserSuccess();
            } else {
                AccsMonitor.commitUnbindUserFailure("" + errorCode, "");
            }
        }

        @Override
        public void onSendData(String dataId, int code) {
        }

        @Override
        public void onUnbindApp(int errorCode) {
            LogHelper.debug(getLogModule(), "AccsLazadaHelper_onUnbindApp", "errorCode:" + errorCode);
            if (errorCode == 200) {
                AccsMonitor.commitUnbindAppSuccess();
            } else {
                AccsMonitor.commitUnbindAppFailure("" + errorCode, "");
            }
        }

        // Reads the service map from config on every call.
        @Override
        public Map<String, String> getAllServices() {
            return AppConfigManager.getInstance().getAccsConfig().getAccsServiceConfig();
        }

        @Override
        public String getService(String serviceId) {
            // Map.get returns null for a service id that has no entry.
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
