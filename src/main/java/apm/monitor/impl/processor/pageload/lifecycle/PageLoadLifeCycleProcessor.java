// Stand-in for the app performance monitoring SDK (no registry serves it): a page's load processor, which logs each
// lifecycle step of its activity with the step's time. It lives in src because it implements the tree's
// PageModelLifecycle.IPageLoadLifeCycle (stubs build before src).
package apm.monitor.impl.processor.pageload.lifecycle;

import android.app.Activity;

import com.taobao.monitor.impl.logger.DataLoggerUtils;
import com.taobao.monitor.impl.processor.pageload.PageModelLifecycle;

import java.util.Map;

public class PageLoadLifeCycleProcessor implements PageModelLifecycle.IPageLoadLifeCycle {

    private static final String TAG = "PageLoadLifeCycleProcessor";

    private final String pageName;

    public PageLoadLifeCycleProcessor(String pageName) {
        this.pageName = pageName;
    }

    private void log(String step, long timeStamp) {
        DataLoggerUtils.log(TAG, pageName + " " + step + " " + timeStamp);
    }

    @Override
    public void onActivityCreated(Activity activity, Map<String, Object> data, long timeStamp) {
        log("onActivityCreated", timeStamp);
    }

    @Override
    public void onActivityDestroyed(Activity activity, long timeStamp) {
        log("onActivityDestroyed", timeStamp);
    }

    @Override
    public void onActivityPaused(Activity activity, long timeStamp) {
        log("onActivityPaused", timeStamp);
    }

    @Override
    public void onActivityResumed(Activity activity, long timeStamp) {
        log("onActivityResumed", timeStamp);
    }

    @Override
    public void onActivityStarted(Activity activity, long timeStamp) {
        log("onActivityStarted", timeStamp);
    }

    @Override
    public void onActivityStopped(Activity activity, long timeStamp) {
        log("onActivityStopped", timeStamp);
    }
}
