/*
 * Holds the settings handed to the QAP layer: adapter implementations for logging, login info,
 * push, update, security and web views, plus a host list, an Activity and Fragment class, and an
 * Options bag. A QAPConfig is assembled through the chained setters on Builder, and build() copies
 * the Builder's references into a new instance that exposes only getters. Options is a separate
 * mutable holder with plain getters and setters. Env pairs each deployment stage with a WindVane
 * EnvEnum value. Nothing is validated, so any part left unset reads back as null.
 */
package com.taobao.qianniu.qap;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.config.EnvEnum;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.qianniu.qap.adapter.IQAPAppPushAdapter;
import com.taobao.qianniu.qap.adapter.IQAPAppUpdateAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLogAdapter;
import com.taobao.qianniu.qap.adapter.IQAPLoginInfoAdapter;
import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebResourceAdapter;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;

public class QAPConfig {
    private IQAPSecurityGuardAdapter securityGuardAdapter;

    /**
     * Stored as the exact array passed to Builder.setHosts, so later changes to that array are
     * visible through getHosts.
     */
    private String[] hosts;
    private Class<? extends Activity> activityClass;
    private Class<? extends Fragment> fragmentClass;
    private Options options;
    private IQAPLogAdapter logAdapter;
    private IQAPLoginInfoAdapter loginInfoAdapter;
    private IQAPAppPushAdapter appPushAdapter;
    private IQAPAppUpdateAdapter appUpdateAdapter;
    private WebviewAdapter webviewAdapter;

    /**
     * Entry point for building a config; the Context is accepted but the Builder constructor does
     * not use it.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public IQAPAppPushAdapter getAppPushAdapter() {
        return appPushAdapter;
    }

    /**
     * Null when the Builder never received an activity class.
     */
    @Nullable
    public Class getActivityClass() {
        return activityClass;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    @Nullable
    public Options getOptions() {
        return options;
    }

    public IQAPAppUpdateAdapter getAppUpdateAdapter() {
        return appUpdateAdapter;
    }

    public IQAPLogAdapter getLogAdapter() {
        return logAdapter;
    }

    public IQAPLoginInfoAdapter getLoginInfoAdapter() {
        return loginInfoAdapter;
    }

    public WebviewAdapter getWebviewAdapter() {
        return webviewAdapter;
    }

    public IQAPSecurityGuardAdapter getSecurityGuardAdapter() {
        return securityGuardAdapter;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getHosts() {
        return hosts;
    }

    /**
     * Copies each reference from the Builder once, so setter calls on the Builder after build() do
     * not change this instance. Objects such as Options and the hosts array are shared rather than
     * copied, however.
     */
    private QAPConfig(Builder builder) {
        activityClass = Builder.getActivityClass(builder);
        fragmentClass = Builder.getFragmentClass(builder);
        options = Builder.getOptions(builder);
        hosts = Builder.getHosts(builder);
        securityGuardAdapter = Builder.getSecurityGuardAdapter(builder);
        appPushAdapter = Builder.getAppPushAdapter(builder);
        logAdapter = Builder.getLogAdapter(builder);
        appUpdateAdapter = Builder.getAppUpdateAdapter(builder);
        webviewAdapter = Builder.getWebviewAdapter(builder);
        // Read straight from the field, since Builder has no static accessor for this adapter.
        loginInfoAdapter = builder.loginInfoAdapter;
    }

    public static class Builder {

        private Class<? extends Activity> activityClass;

        private Class<? extends Fragment> fragmentClass;

        private IQAPLogAdapter logAdapter;

        private Options options;

        private IQAPLoginInfoAdapter loginInfoAdapter;

        private IQAPAppUpdateAdapter appUpdateAdapter;

        private WebviewAdapter webviewAdapter;

        private IQAPAppPushAdapter appPushAdapter;

        private IQAPSecurityGuardAdapter securityGuardAdapter;

        private String[] hosts;



        /**
         * Private, so builder(Context) is the only way to obtain a Builder.
         */
        private Builder(Context context) {

        }

        /**
         * The static accessors let the outer constructor read Builder state; each one just returns
         * the field of the Builder it is given.
         */
        public static Class getActivityClass(Builder builder) {
            return builder.activityClass;
        }

        public static Class getFragmentClass(Builder builder) {
            return builder.fragmentClass;
        }

        public static Options getOptions(Builder builder) {
            return builder.options;
        }

        public static String[] getHosts(Builder builder) {
            return builder.hosts;
        }

        public static IQAPSecurityGuardAdapter getSecurityGuardAdapter(Builder builder) {
            return builder.securityGuardAdapter;
        }

        public static IQAPAppPushAdapter getAppPushAdapter(Builder builder) {
            return builder.appPushAdapter;
        }

        public static IQAPLogAdapter getLogAdapter(Builder builder) {
            return builder.logAdapter;
        }

        public static IQAPAppUpdateAdapter getAppUpdateAdapter(Builder builder) {
            return builder.appUpdateAdapter;
        }

        public static WebviewAdapter getWebviewAdapter(Builder builder) {
            return builder.webviewAdapter;
        }

        /**
         * May be called more than once; each call produces a separate QAPConfig holding the
         * Builder's current references.
         */
        public QAPConfig build() {
            return new QAPConfig(this);
        }

        public Builder setAppPushAdapter(IQAPAppPushAdapter appPushAdapter) {
            this.appPushAdapter = appPushAdapter;
            return this;
        }

        public Builder setAppUpdateAdapter(IQAPAppUpdateAdapter appUpdateAdapter) {
            this.appUpdateAdapter = appUpdateAdapter;
            return this;
        }

        /**
         * Takes a raw Class, so callers must pass an Activity subclass for the stored Class<?
         * extends Activity> to match its type.
         */
        public Builder setActivityClass(Class activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public Builder setFragmentClass(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
            return this;
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setLogAdapter(IQAPLogAdapter logAdapter) {
            this.logAdapter = logAdapter;
            return this;
        }

        public Builder setLoginInfoAdapter(IQAPLoginInfoAdapter loginInfoAdapter) {
            this.loginInfoAdapter = loginInfoAdapter;
            return this;
        }

        public Builder setSecurityGuardAdapter(IQAPSecurityGuardAdapter securityGuardAdapter) {
            this.securityGuardAdapter = securityGuardAdapter;
            return this;
        }

        public Builder setHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }

        public Builder setWebviewAdapter(WebviewAdapter webviewAdapter) {
            this.webviewAdapter = webviewAdapter;
            return this;
        }
    }

    /**
     * Mutable bag of request and environment settings, set after construction through its setters.
     */
    public static class Options {

        private String url;
        private String appKey;
        private String host;
        /**
         * ttid and proxyHost start as "" and are public, so they can be changed directly as well
         * as through their setters. The other strings start as null.
         */
        public String ttid = "";
        private String bizName;
        private boolean debug;
        private String secret;
        public String proxyHost = "";
        /**
         * Left null unless setEnv is called.
         */
        private Env env;
        private String version;
        private String path;
        private String namespace;
        private boolean secure;

        public String getUrl() {
            return url;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getHost() {
            return host;
        }

        public String getTtid() {
            return ttid;
        }

        public String getBizName() {
            return bizName;
        }

        public String getProxyHost() {
            return proxyHost;
        }

        public boolean isDebug() {
            return debug;
        }

        public Env getEnv() {
            return env;
        }

        public String getVersion() {
            return version;
        }

        public String getPath() {
            return path;
        }

        public String getSecret() {
            return secret;
        }

        public String getNamespace() {
            return namespace;
        }

        public boolean isSecure() {
            return secure;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public void setProxyHost(String proxyHost) {
            this.proxyHost = proxyHost;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setEnv(Env env) {
            this.env = env;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSecure(boolean secure) {
            this.secure = secure;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }
    }

    /**
     * Each constant wraps one WindVane EnvEnum value, which getEnvEnum returns; for example PREPUB
     * yields EnvEnum.PRE.
     */
    public enum Env {
        DAILY(EnvEnum.DAILY),

        PREPUB(EnvEnum.PRE),

        PRODUCT(EnvEnum.ONLINE);

        private Env(EnvEnum envEnum) {
            mEnvEnum = envEnum;
        }

        private EnvEnum mEnvEnum;

        public EnvEnum getEnvEnum() {
            return mEnvEnum;
        }
    }

    /**
     * Supplies two related adapters, one for the web view and one for web resources, through a
     * single object that is stored in QAPConfig.
     */
    public interface WebviewAdapter {
        IQAPWebViewAdapter getWebviewAdapater();

        IQAPWebResourceAdapter getWebResourceAdapter();
    }
}
