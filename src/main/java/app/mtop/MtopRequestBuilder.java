/*
 * Creates and configures the shared Mtop instance under the "INNER" key and hands out request
 * builders bound to it. Each factory method reads the ttid from EnvConfig, builds from getMtop(),
 * and passes the result through the static interceptor when one is set. initMtop, updateHeaders
 * and switchEnv push environment, domain and locale values to that key. registerErrorMappings
 * writes localized strings into the shared ErrorMessages.messageMappings map. The interceptor
 * field is process-wide: setInterceptor installs it and onAppCrash clears it.
 */
package app.mtop;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import error.ErrorMessages;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;
import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.mtop.MtopBuilderIntercept;
import com.shop.sellercenter.R;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;

import logging.Logger2;

import java.util.Map;

import app.locale2.CountryLocale;
import app.context.AppContext2;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.intf.a_2;

public class MtopRequestBuilder {

    /**
     * Hook applied to every builder made by the three factory methods below; while it is null,
     * builders are returned unchanged.
     */
    public static MtopBuilderIntercept interceptor;

    /**
     * Does the same work as newMtopBusiness but returns the MtopBusiness under its MtopBuilder
     * supertype.
     */
    public static MtopBuilder newMtopBuilder(MtopRequest request) {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        MtopBusiness rb = MtopBusiness.l0(getMtop(), request, ttid);
        if (interceptor != null) {
            interceptor.intercept(rb);
        }
        return rb;
    }

    /**
     * Unlike the other two factories, this builds a plain MtopBuilder straight from the Mtop
     * instance instead of going through MtopBusiness.
     */
    public static MtopBuilder buildMtopBuilder(MtopRequest request) {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        MtopBuilder rb = getMtop().build(request, ttid);
        if (interceptor != null) {
            interceptor.intercept(rb);
        }
        return rb;
    }

    public static MtopBusiness newMtopBusiness(MtopRequest request) {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        MtopBusiness rb = MtopBusiness.l0(getMtop(), request, ttid);
        if (interceptor != null) {
            interceptor.intercept(rb);
        }
        return rb;
    }

    /**
     * Maps five language codes to full locale tags, matching without regard to case. For example
     * "PK" yields "ur_PK". Any other value, such as "en", is returned unchanged. A null code is
     * also returned as null, because calling equalsIgnoreCase on a literal with a null argument
     * gives false.
     */
    public static String getLocaleCode() {
        String country = CountryLocale.getLanguageCode();
        if ("pk".equalsIgnoreCase(country)) {
            return "ur_PK";
        } else if ("lk".equalsIgnoreCase(country)) {
            return "si_LK";
        } else if ("mm".equalsIgnoreCase(country)) {
            return "my_MM";
        } else if ("bd".equalsIgnoreCase(country)) {
            return "bn_BD";
        } else if ("np".equalsIgnoreCase(country)) {
            return "ne_NP";
        } else {
            return country;
        }
    }

    public static void initMtop(IRemoteLogin login) {
        Application application = AppContext2.getApplication();
        // Offline builds count as debug here, so they also get the relaxed network settings below
        // and the debug flag on the Mtop instance.
        boolean isDebug = AppContext2.isDebug() || AppContext2.isOffline();
        String ttid = EnvConfig.getEnvProperties().getTtid();
        Logger2.d("mtop", "ttid=" + ttid + "  isDebug=" + isDebug + "  ");
        a_2.g("INNER", 0, 2);
        a_2.i("INNER", EnvConfig.getEnvProperties().getVersionName());
        a_2.o("INNER", "ENABLE_NEW_DEVICE_ID", false);

        initUmid(application);
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.VerboseEnable);
        TBSdkLog.setTLogEnabled(true);
        if (isDebug) {
            NetworkConfigCenter.setSSLEnabled(true);
            NetworkConfigCenter.setSpdyEnabled(false);
            NetworkConfigCenter.setHttpsValidationEnabled(false);
            NetworkConfigCenter.setHttpSessionEnable(false);
        }

        a_2.t("INNER", EnvConfig.getEnvProperties().getOnlineDomain(), EnvConfig.getEnvProperties().getPreDomain(), EnvConfig.getEnvProperties().getDailyDomain());

        //设置环境，ONLINE：线上环境；PREPARE：预发环境；TEST：测试环境
        EnvModeEnum eme = EnvModeEnum.ONLINE;
        // When both flags are set, pre-release wins over daily. When neither is set, the mode
        // stays ONLINE.
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            eme = EnvModeEnum.PREPARE;
        } else if (EnvConfig.getEnvProperties().isDailyEnv()) {
            eme = EnvModeEnum.TEST;
        }

        //初始化Mtop
        Mtop mtop = Mtop.instance("INNER", application, ttid)
                .u(isDebug)
                .K(eme);
        mtop.B(ttid);
        Logger2.d("mtop", "mtop" + mtop + "  " + mtop.t());
        com.taobao.tao.remotebusiness.login.d_2.k(mtop, login);

        // Runs last so that the map holds strings from the current context's resources.
        // updateHeaders calls it again to reload them.
        registerErrorMappings();
    }

    /**
     * Uses the same "INNER" key and ttid as initMtop, so callers reach the instance that initMtop
     * configured.
     */
    public static Mtop getMtop() {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        return Mtop.instance("INNER", AppContext2.getContext(), ttid);
    }

    /**
     * Acts only when an old session id exists. With a null or empty old id nothing happens, even
     * if a new id is given. Note that the old id is passed first.
     */
    public static void registerSession(String newSessionId, String oldSessionId) {
        if (!TextUtils.isEmpty(oldSessionId)) {
            Application application = AppContext2.getApplication();
            String ttid = EnvConfig.getEnvProperties().getTtid();
            Mtop.instance("INNER", application, ttid).z(oldSessionId, newSessionId);
        }
    }

    /** After a crash: the request hook is dropped, so the app starts again without it. */
    public static void onAppCrash() {
        interceptor = null;
    }

    public static void setInterceptor(MtopBuilderIntercept interceptor) {
        MtopRequestBuilder.interceptor = interceptor;
    }

    /**
     * Failures are only logged, never thrown. If SecurityGuardManager cannot be obtained, umidComp
     * stays null and UMID initialization is skipped.
     */
    public static void initUmid(final Context context) {
        int authCode = 0;

        SecurityGuardManager securityGuardManager = null;
        IUMIDComponent umidComp = null;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(context);
            umidComp = securityGuardManager.getUMIDComp();
        } catch (SecException e) {
            Logger2.d("MtopWrapper", "SecurityGuardManager.getInstance(context) Error: " + e.getErrorCode());
        }

        if (umidComp != null) {
            try {
                umidComp.initUMID(authCode, new IUMIDInitListenerEx() {
                    @Override
                    public void onUMIDInitFinishedEx(String tk, int error) {
                        // The token is passed on with the "x-umidtoken" name under "HEADER" only
                        // for code 200. Any other code is ignored without logging.
                        if (error == 200) {
                            Logger2.info("MtopWrapper", "umid token received");
                            a_2.w("INNER", "HEADER",
                                    "x-umidtoken", tk);
                        }
                    }
                });
            } catch (SecException e) {
                Logger2.d("MtopWrapper", "umidComponent.registerInitListener Error: " + e.getErrorCode());
            }
        }
    }

    /**
     * Sends region and language values taken from CountryLocale, reloads the error strings, and
     * reapplies the three domains in the same way initMtop does.
     */
    public static void updateHeaders() {
        a_2.w("INNER", "HEADER",
                "x-i18n-regionID", CountryLocale.getCountryCode());
        a_2.w("INNER", "HEADER",
                "x-i18n-language", getLocaleCode());
        registerErrorMappings();
        a_2.t("INNER", EnvConfig.getEnvProperties().getOnlineDomain(), EnvConfig.getEnvProperties().getPreDomain(), EnvConfig.getEnvProperties().getDailyDomain());
    }

    /**
     * Chooses the mode with the same precedence as initMtop and applies it to the instance
     * returned by getMtop().
     */
    public static void switchEnv() {
        EnvModeEnum eme = EnvModeEnum.ONLINE;
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            eme = EnvModeEnum.PREPARE;
        } else if (EnvConfig.getEnvProperties().isDailyEnv()) {
            eme = EnvModeEnum.TEST;
        }
        getMtop().K(eme);
    }

    public static void logout() {
        String ttid = EnvConfig.getEnvProperties().getTtid();
        Mtop.instance("INNER", AppContext2.getContext(), ttid).L();
    }

    /**
     * Overwrites the same three keys on each call, so repeated calls leave one entry per key and
     * the latest resource strings win.
     */
    public static void registerErrorMappings() {
        Map<String, String> mapper = ErrorMessages.messageMappings;
        mapper.put("NETWORK_ERROR_MAPPING", AppContext2.getContext().getString(R.string.lazada_mtop_networkerror));
        mapper.put("FLOW_LIMIT_ERROR_MAPPING", AppContext2.getContext().getString(R.string.lazada_mtop_flowlimiterror));
        mapper.put("SERVICE_ERROR_MAPPING", AppContext2.getContext().getString(R.string.lazada_mtop_serviceerror));
    }

}
