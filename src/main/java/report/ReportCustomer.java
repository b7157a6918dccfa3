package report;

import com.global.seller.center.foundation.session.LoginModule;
import com.sc.lazada.app.job.InitJob;

import tracking.AnalyticsTracker;
import tracking.CrashReporterHelper;

/**
 * Start job that names the signed-in seller to analytics and to the crash reports.
 */
public class ReportCustomer extends InitJob.BackgroundJob {

    @Override
    public void run() {
        AnalyticsTracker.updateUserProperties();
        CrashReporterHelper.setCrashUserNick(LoginModule.getInstance().getUserName());
    }
}
