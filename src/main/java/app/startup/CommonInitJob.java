/*
 * Main-thread startup job. It sets up analytics tracking with the app's version name, ttid and app
 * key, and routes RxJava errors to the log. It then registers activity-lifecycle callbacks for the
 * activity stack and the dialog queue, and sets the request domains for the online, pre and daily
 * environments.
 */
package app.startup;

import com.global.seller.center.globalui.dialog.DialogQueueManager;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.app.lifecycle.GlobalActivityManager;

import activitystack.ActivityStackCallback;
import app.context.AppContext2;
import com.global.seller.center.middleware.log.LogHelper;
import io.reactivex.plugins.RxJavaPlugins;
import mtopsdk.mtop.intf.MtopSetting;
import tracking.AnalyticsTracker;

public class CommonInitJob extends InitJob.MainThreadJob {
    @Override
    public void run() {
        String versionName = EnvConfig.getEnvProperties().getVersionName();
        String ttId = EnvConfig.getEnvProperties().getTtid();
        String appKey = EnvConfig.getEnvProperties().getAppKey();

        long curTime = System.currentTimeMillis();
        new StringBuilder().append("ut- initData: ").append(EnvConfig.getEnvProperties().getTtid()).append(", ").append(EnvConfig.getEnvProperties().getAppKey());
        AnalyticsTracker.initTracker(AppContext2.getApplication(), versionName, ttId, appKey);
        // Without a global handler RxJava rethrows errors that reach no subscriber, which can
        // crash the app; with this handler they are only logged under the "FirstCommonJob" tag.
        RxJavaPlugins.setErrorHandler(CommonInitJob::logInitError);
        new StringBuilder().append("ut- initData end: ").append(System.currentTimeMillis() - curTime);
        // global activity manager init
        GlobalActivityManager.getInstance().registerCallbacks(new ActivityStackCallback());
        // global dialog manager init
        GlobalActivityManager.getInstance().registerCallbacks(DialogQueueManager.getInstance());
        //日常预发配置
        MtopSetting.setMtopDomain("INNER", EnvConfig.getEnvProperties().getOnlineDomain(), EnvConfig.getEnvProperties().getPreDomain(), EnvConfig.getEnvProperties().getDailyDomain());
    }

    /**
     * Matches RxJava's Consumer signature, which allows throwing; the body only logs the
     * throwable.
     */
    private static void logInitError(Throwable t) throws Exception {
        LogHelper.error("FirstCommonJob", t);
    }
}
