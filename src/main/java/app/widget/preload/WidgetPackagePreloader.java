/*
 * Queues widget package installs onto a static two-thread pool. preloadWidgetPackages parses the
 * meta info of each widget into an AppModel and hands it to preloadPackage. preloadPackage runs
 * ResourceUtils.a with that model on the pool, and its callback only logs the boolean result.
 * Callers get the shared object from getInstance, and the pool is created by the first constructor
 * call.
 */
package app.widget.preload;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.cannal_engine.widgetInfo.TRWidgetInfo;
import com.alibaba.triver.utils.ResourceUtils;
import com.taobao.android.virtual_thread.face.ThreadNameFactory;
import com.taobao.android.virtual_thread.face.VExecutors;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class WidgetPackagePreloader {

    public static ExecutorService executor;
    public static volatile WidgetPackagePreloader instance;

    public WidgetPackagePreloader() {
        // The null check keeps later constructions from replacing the pool; getInstance runs the
        // constructor under the class lock, so the pool is created once on that path.
        if (executor == null) {
            executor = VExecutors.newFixedThreadPool(2, new ThreadNameFactory() {
                @NonNull
                @Override
                public String newThreadName() {
                    return "TRWidgetPackagePreloaderExecutor";
                }
            });
        }
    }

    public static WidgetPackagePreloader getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (WidgetPackagePreloader.class) {
                if (instance == null) {
                    instance = new WidgetPackagePreloader();
                }
            }
        }
        return instance;
    }

    public void preloadPackage(final AppModel appModel) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResourceUtils.a(new PackageInstallCallback() {
                    @Override
                    public void onResult(boolean z, String str) {
                        RVLogger.e("TRWidgetPackagePreloader", String.valueOf(z));
                    }
                }, appModel);
            }
        });
    }

    public void preloadWidgetPackages(List<TRWidgetInfo> list) {
        // The list must be non-null, and entries that are null or have empty meta info are
        // skipped.
        for (TRWidgetInfo tRWidgetInfo : list) {
            if (tRWidgetInfo == null || TextUtils.isEmpty(tRWidgetInfo.getMetaInfo())) {
                continue;
            }
            // Failures are caught per entry, so a bad JSON string is logged and the loop goes on;
            // the success log means the install was queued, not that it finished.
            try {
                AppModel appModel = (AppModel) JSON.parseObject(tRWidgetInfo.getMetaInfo(), AppModel.class);
                preloadPackage(appModel);
                RVLogger.e("TRWidgetPackagePreloader", appModel.getAppId() + " preloadPackages success!");
            } catch (Exception e) {
                RVLogger.e("TRWidgetPackagePreloader", e);
            }
        }
    }
}
