/*
 * Main-thread startup job that initializes the rating guide with the app context, registers the
 * foreground task manager, and adds the screenshot listener and the rating guide as
 * activity-lifecycle callbacks, so the rating guide is initialized before it receives callbacks.
 */
package app.startup;

import android.content.Context;

import com.global.seller.center.globalui.feedback.ScreenShotListenerManager;
import com.sc.lazada.app.job.InitJob;
import com.sc.lazada.app.lifecycle.ForegroundTaskManager;
import com.sc.lazada.app.lifecycle.GlobalActivityManager;

import app.context.AppContext2;
import com.sc.lazada.app.rating.RatingGuideManager;

public class ForegroundInitJob extends InitJob.MainThreadJob {
    @Override
    public void run() {
        final Context context = AppContext2.getContext();
        RatingGuideManager.getInstance().init(context);
        ForegroundTaskManager.getInstance().register(context);
        GlobalActivityManager.getInstance().registerCallbacks(ScreenShotListenerManager.getInstance());
        GlobalActivityManager.getInstance().registerCallbacks(RatingGuideManager.getInstance());
    }
}
