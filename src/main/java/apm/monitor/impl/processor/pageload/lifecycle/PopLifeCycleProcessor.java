// Stand-in for the app performance monitoring SDK (no registry serves it): the processor of an activity shown again
// (a pop back to it), which logs its start and stop. It lives in src because it implements the tree's
// PageModelLifecycle.IPopLifeCycle (stubs build before src).
package apm.monitor.impl.processor.pageload.lifecycle;

import android.app.Activity;

import com.taobao.monitor.impl.logger.DataLoggerUtils;
import com.taobao.monitor.impl.processor.pageload.PageModelLifecycle;

public class PopLifeCycleProcessor implements PageModelLifecycle.IPopLifeCycle {

    private static final String TAG = "PopLifeCycleProcessor";

    @Override
    public void onActivityStarted(Activity activity) {
        DataLoggerUtils.log(TAG, activity.getClass().getName() + " onActivityStarted " + System.currentTimeMillis());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        DataLoggerUtils.log(TAG, activity.getClass().getName() + " onActivityStopped " + System.currentTimeMillis());
    }
}
