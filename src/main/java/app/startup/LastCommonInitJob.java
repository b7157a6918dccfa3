/*
 * Background startup job that initializes remote config, country, AgooHelper with the current user
 * id, PelriToInitializer with an open-URL event provider, log upload, image loading, the rating
 * and survey managers, and the network listener. Bundles get task-init calls at two points: 6
 * after config and country, and 4 at the end, once everything else has run.
 */
package app.startup;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.agoo.AgooHelper;
import com.sc.lazada.app.feedback.RatingRepository;
import com.sc.lazada.app.feedback.SurveyRepository;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.app.lifecycle.GlobalActivityManager;
import com.ta.utdid2.device.UTDevice;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.TLogInitializer;

import app.bundle.BundleManager;
import app.context.AppContext2;
import app.pelrito.PelriToInitializer;
import app.logging.TLogBootstrap;
import app.navigation.OpenUrlNavigator;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.globalui.rating.RatingManager;
import com.global.seller.center.globalui.survey.SurveyManager;
import imageprocess.ImageLoadHelper;
import intranet.check.IntranetChecker;
import zalvovex.OrangeInitializer;
import country.CountryInitializer;

public class LastCommonInitJob extends InitJob.BackgroundJob {
    @Override
    public void run() {
        long curTime = System.currentTimeMillis();
        OrangeInitializer.init4();
        CountryInitializer.init();
        BundleManager.getInstance().dispatchTaskInit(6);
        AgooHelper.initSdk(LoginModule.getInstance().getUserId());
        PelriToInitializer.init(AppContext2.getContext());
        PelriToInitializer.setEventProvider(new OpenUrlNavigator());
        // Log setup has its own guard, so a failure while reading the device id or wiring the log
        // uploader is printed and the rest of the job still runs.
        try {
            String utdid = UTDevice.getUtdid(AppContext2.getContext());
            TLogBootstrap.initTLog(utdid, LoginModule.getInstance().getLoginEmail());
            TLogUploader logUploader = new TLogUploader();
            TLogInitializer.getInstance().setLogUploader(logUploader);
            TLogMessage logMessage = new TLogMessage();
            TLogInitializer.getInstance().setMessageSender(logMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageLoadHelper.initImageLoader(AppContext2.getApplication());
        // Each manager gets its repository before it is registered for activity callbacks, so it
        // has data access by the time callbacks arrive.
        RatingManager ratingManager = RatingManager.getInstance();
        ratingManager.setRepository(new RatingRepository());
        GlobalActivityManager.getInstance().registerCallbacks(ratingManager);
        SurveyManager surveyManager = SurveyManager.getInstance();
        surveyManager.setRepository(new SurveyRepository());
        GlobalActivityManager.getInstance().registerCallbacks(surveyManager);
        IntranetChecker.registerNetworkListener();
        BundleManager.getInstance().dispatchTaskInit(4);
        LogHelper.debug("LastCommonJob", "TASK_ALL_INIT_FINISH");
    }
}
