/*
 * Startup job that sets up app services in a fixed order: security guard, login, crash reporting,
 * the mtop layer with its session and headers, TelviLixSDK, an optional APM block, and referrer
 * collection. Login has to come before mtop, since registerSession reads the user and session ids
 * from LoginModule. BundleManager init tasks are dispatched once after login and again after mtop
 * setup. The enableApm flag passed to the constructor decides whether APM and page monitoring
 * start. Failures in security and crash-reporter setup are caught so the rest of startup still
 * runs.
 */
package app.startup;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.sc.lazada.app.cpx.CpxManager;
import com.sc.lazada.app.job.InitJob;
import com.ta.utdid2.device.UTDevice;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

import apmconfig.ApmSwitches;
import apmcontext.ApmGlobalContext;
import apmlog.ApmLogger;
import app.bundle.BundleManager;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.util.DeviceInfo2;
import prefs.UserPreferences;
import telvilix.TelviLixConfig;
import app.mtop.MtopRequestBuilder;
import pagemonitor.PageMonitorConfig;
import service.ServiceLocator;
import tracking.AnalyticsTracker;
import tracking.CrashReporterHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppInitJob extends InitJob.Job {

    /**
     * Set once by the constructor and read only in run to gate the APM block.
     */
    public boolean enableApm = false;

    public AppInitJob(boolean enableApm) {
        this.enableApm = enableApm;
    }

    @Override
    public void run() {
        // Global properties are refreshed here, while user properties wait until after login has
        // been set up.
        AnalyticsTracker.updateGlobalProperties();
        try {
            long now = System.currentTimeMillis();
            // A SecException is printed and ignored, so the job goes on without security guard.
            SecurityGuardManager.getInitializer().initialize(AppContext2.getContext());
            new StringBuilder().append("run: job- security initData end ").append(System.currentTimeMillis() - now);
        } catch (SecException e) {
            e.printStackTrace();
        }
        //login
        long now = System.currentTimeMillis();
        // init runs before notifyInitFinish, so listeners are told only once the module is set up.
        LoginModule.getInstance().init();
        LoginModule.getInstance().notifyInitFinish();
        BundleManager.getInstance().dispatchTaskInit(5);
        new StringBuilder().append("job- login initData end ").append(System.currentTimeMillis() - now);

        AnalyticsTracker.updateUserProperties();
        // crash
        try {
            now = System.currentTimeMillis();
            // Any Throwable from the crash reporter is swallowed silently.
            CrashReporterHelper.initCrashReporter();
            new StringBuilder().append("run: job- crash end ").append(System.currentTimeMillis() - now);
        } catch (Throwable e) {
        }
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        // A null adapter is passed when no login service is registered.
        MtopRequestBuilder.initMtop(loginService != null ? loginService.getMtopLoginAdapter() : null);
        // Uses the ids LoginModule holds after init above; with no signed-in user these may be
        // empty.
        MtopRequestBuilder.registerSession(LoginModule.getInstance().getUserId(), LoginModule.getInstance().getSessionId());
        BundleManager.getInstance().dispatchTaskInit(1);
        // Headers are applied only after initMtop, so the mtop layer is already set up when they
        // are added.
        setMtopHeaders();
        setupEagleEyeHeader();
        TelviLixSDK.initialize(AppContext2.getApplication(), new TelviLixConfig());

        // init apm
        if (enableApm) {
            long start = System.currentTimeMillis();
            ApmLogger.setDebug(AppContext2.isDebug());

            com.taobao.monitor.impl.common.c_2.u = true;
            ApmSwitches.pageVisibleAlgorithm = PageVisibleAlgorithm.SHADOW;

            //配置全局上下文信息
            ApmGlobalContext.getInstance().init(AppContext2.getContext(),
                    AppContext2.getHost(),
                    EnvConfig.getEnvProperties().getAppKey(),
                    AppContext2.getAppVersion(),
                    getChannel(),
                    LoginModule.getInstance().getUserName()
            );

            //启动配置
            HashMap<String, Object> appParam = new HashMap<>();
            // deviceId comes from the IMEI helper and ttid from the UTDevice utdid; the channel
            // uses the same lookup as the global context above.
            appParam.put("deviceId", DeviceInfo2.getImei(AppContext2.getContext()));
            appParam.put("onlineAppKey", EnvConfig.getEnvProperties().getAppKey());
            appParam.put("appVersion", AppContext2.getAppVersion());
            appParam.put("ttid", UTDevice.getUtdid(AppContext2.getContext()));
            appParam.put("channel", getChannel());

            // Starts APM only after the global context has been set up with the same app key,
            // version and channel.
            new com.taobao.monitor.adapter.SimpleApmInitiator().init(AppContext2.getApplication(), appParam);

            // Registers the splash screen and a fixed set of activities, named by class string,
            // with the page monitor.
            PageMonitorConfig.setSplashActivity("com.sc.lazada.app.activity.ad.SplashActivity");
            PageMonitorConfig.addActivity("com.sc.lazada.app.activity.main.MainActivity");
            PageMonitorConfig.addActivity("com.sc.lazada.notice.LazThirdNotifyClickedActivity");
            PageMonitorConfig.addActivity("com.global.seller.center.foundation.login.LoginActivity");
            PageMonitorConfig.addActivity("com.global.seller.center.foundation.login.RegisterLoginEntryActivity");
            PageMonitorConfig.addActivity("com.global.seller.center.foundation.plugin.ui.activity.QAPCustomLoadingActivity");
            PageMonitorConfig.addActivity("com.global.seller.center.foundation.plugin.ui.activity.QAPCustomActivity");

            new StringBuilder().append("APM- initData end: ").append(System.currentTimeMillis() - start);
        }
        CpxManager.getInstance().collectReferrer();
    }

    /**
     * Reads the "channel_name" meta-data as a String, then as an int if that is empty or throws.
     * Example: integer meta-data 1001 gives getString null, so getInt gives "1001"; an absent key
     * gives getInt 0, so "0" is returned, not the default. Only when the lookup itself throws, for
     * instance with no meta-data bundle, does channel stay empty and fall back to "212200".
     */
    public final String getChannel() {
        String channel = "";
        try {
            ApplicationInfo applicationInfo = AppContext2.getApplication().getPackageManager().getApplicationInfo(AppContext2.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            try {
                channel = applicationInfo.metaData.getString("channel_name");
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(channel)) {
                channel = String.valueOf(applicationInfo.metaData.getInt("channel_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(channel)) {
            channel = "212200";
        }
        return channel;
    }

    /**
     * Runs only in debug builds. It first tries to call a static init(Application) by reflection
     * on a class that may be absent, ignoring any failure, then forwards a stored
     * "eagleeye-userdata" preference, if present, through the same call setMtopHeaders uses.
     */
    public final void setupEagleEyeHeader() {
        if (!AppContext2.isDebug()) {
            return;
        }
        try {
            Class<?> cls = Class.forName("com.tmall.wireless.disguiser.TMDisguiser");
            Method method = cls.getDeclaredMethod("init", Application.class);
            method.invoke(null, AppContext2.getApplication());
        } catch (Throwable e) {

        }
        String eagleEyeUserData = UserPreferences.getPreferences().getString("eagleeye-userdata", null);
        if (eagleEyeUserData != null) {
            mtopsdk.mtop.intf.a_2.w("INNER", "HEADER", "eagleeye-userdata", eagleEyeUserData);
        }
    }

    /**
     * Takes the header map from the app's mtop config and returns early when it is null or empty.
     * Each entry goes through the same INNER/HEADER call, and any exception, including a null
     * config object, is printed and ignored.
     */
    public final void setMtopHeaders() {
        try {
            Map<String, String> mtopHeaders = AppConfigManager.getInstance().getMtopConfig().getMtopHeader();
            if (mtopHeaders == null || mtopHeaders.isEmpty()) {
                return;
            }
            for (Map.Entry<String, String> entry : mtopHeaders.entrySet()) {
                mtopsdk.mtop.intf.a_2.w("INNER", "HEADER", entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
