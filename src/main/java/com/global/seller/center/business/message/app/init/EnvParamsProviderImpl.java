/*
 * Answers the messaging kit's environment questions by asking the app's shared sources: the app
 * key and TTID come from the env properties, the access key and token, remote APIs, namespaces and
 * biz code from the message config, the country from the locale, and the device id from the held
 * application. Only the application is kept in this object, and it is set by the constructor or by
 * setApplication.
 */
package com.global.seller.center.business.message.app.init;

import android.app.Application;
import android.content.Context;
import android.os.Debug;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.kit.config.IMessageConfig;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.ta.utdid2.device.UTDevice;
import com.taobao.message.kit.provider.EnvParamsProvider;

import java.util.HashMap;
import java.util.Map;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;

/**
 * The app's environment as the messaging kit asks for it: keys and settings from the app's
 * message config, the country, the application.
 */
public class EnvParamsProviderImpl implements EnvParamsProvider {

    /**
     * Returned by getApplication and used by getUtdid for the device id; setApplication replaces
     * it.
     */
    private Application application;

    public EnvParamsProviderImpl(Application application) {
        this.application = application;
    }

    /**
     * Fetched afresh on each call, so every config-backed getter gets whatever config the manager
     * returns at that moment.
     */
    private static IMessageConfig config() {
        return AppConfigManager.getInstance().getMessageConfig();
    }

    @Override
    public String getAppKey() {
        return EnvConfig.getEnvProperties().getAppKey();
    }

    @Override
    public String getTTID() {
        return EnvConfig.getEnvProperties().getTtid();
    }

    @NonNull
    @Override
    public String getAusBizType() {
        return config().getAusBizType();
    }

    @Override
    public String getMtopAccessToken() {
        return config().getMtopAccessToken();
    }

    @Override
    public boolean isDebug() {
        return AppContext2.isDebug();
    }

    @Override
    public Map<String, String> getRemoteApis() {
        return config().getRemoteApis();
    }

    @Override
    public boolean isAppBackGround() {
        // The app counts as in the background whenever no activity is current.
        return AppContext2.getCurrentActivity() == null;
    }

    @Override
    public String getMtopAccessKey() {
        return config().getMtopAccessKey();
    }

    @Override
    public Map<String, String> getBusinessParams() {
        // A new empty map on each call, so the kit gets no extra business parameters and any
        // change it makes to the map is not kept.
        return new HashMap<>();
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public boolean isSeller() {
        // Fixed to true: the kit is always told the user is a seller.
        return true;
    }

    @Override
    public int getNamespace(String prefix) {
        return config().getNamespace(prefix);
    }

    @Override
    public String getCountry() {
        return CountryLocale.getCountryCode();
    }

    @Override
    public boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    /** Message data is kept as it is (the config asks for no encryption). */
    @Override
    public String encrypt(String source) {
        return source;
    }

    @Override
    public String decrypt(String source) {
        // Same as encrypt, so whatever the kit stores and reads back is the original text.
        return source;
    }

    @Override
    public long getBizCode() {
        return config().getBizCode();
    }

    @Override
    public int pageSize() {
        // Fixed page size of 20 handed to the kit.
        return 20;
    }

    @Override
    public String getUtdid() {
        return UTDevice.getUtdid(application);
    }

    @Override
    public Context getLocalContext() {
        return AppContext2.getContext();
    }
}
