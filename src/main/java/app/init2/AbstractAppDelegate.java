package app.init2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.global.seller.center.foundation.platform.bundle.IBundle;
import com.global.seller.center.middleware.kit.context.AppInterface;
import com.global.seller.center.middleware.log.LogHelper;
import com.sc.lazada.app.lifecycle.GlobalActivityManager;

import java.util.ArrayList;
import java.util.List;

import app.bundle.BundleManager;
import init.InitJobGroup;

/**
 * The application's work for one process: it registers the app's modules (bundles) while the base
 * context is attached, and in onCreate runs the two init chains that the subclass fills.
 */
public abstract class AbstractAppDelegate implements AppInterface {

    public static final String TAG = "AppDelegate";

    /** The app's modules; a module whose classes this build leaves out is skipped. */
    public static final String[] BUNDLES = {
            "com.global.seller.center.home.HomeBundle",
            "com.global.seller.center.business.message.MessageBundle",
            "com.sc.lazada.me.MeBundle",
            "com.global.seller.center.foundation.miniapp.MiniBundle",
            "com.global.seller.center.chameleon.ChameleonBundle",
            "com.global.seller.center.foundation.plugin.PluginBundle",
    };

    public final Application application;

    public AbstractAppDelegate(Application application) {
        this.application = application;
    }

    public void initAppModules(Context context) {
        for (String name : BUNDLES) {
            try {
                BundleManager.getInstance().registerBundle((IBundle) Class.forName(name).newInstance());
            } catch (ReflectiveOperationException | LinkageError e) {
                LogHelper.info(TAG, "bundle not in this build: " + name);
            }
        }
        BundleManager.getInstance().initBundles();
    }

    /**
     * Jobs of the first chain run in order, then those of the second; a job that needs its own
     * thread is handed to the task launcher and not awaited. A chain that fails (a job whose
     * service this build leaves out) is logged and the start goes on.
     */
    public void setupChains() {
        InitJobGroup first = new InitJobGroup("init_chain_1");
        InitJobGroup second = new InitJobGroup("init_chain_2");
        connectChains(first, second);
        runChain(first);
        runChain(second);
    }

    private static void runChain(InitJobGroup chain) {
        try {
            chain.runJobs(false);
        } catch (RuntimeException e) {
            LogHelper.error(TAG, chain.name + " stopped", e);
        }
    }

    public abstract void connectChains(InitJobGroup first, InitJobGroup second);

    /** After a crash: the open activities are finished. */
    public void doAppCrash() {
        for (Activity activity : new ArrayList<>(GlobalActivityManager.getInstance().getCreatedActivities())) {
            activity.finish();
        }
    }

    /** Only the main process talks to the gateway per country. */
    public void switchMtopCountry() {
    }

    @Override
    public Activity getTopActivity() {
        return GlobalActivityManager.getInstance().getCurrentActivity();
    }

    @Override
    public List<Activity> getActivityTasks() {
        return GlobalActivityManager.getInstance().getCreatedActivities();
    }
}
