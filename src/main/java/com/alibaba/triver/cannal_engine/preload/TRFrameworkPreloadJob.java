/*
 * Preinstalls widget framework packages once per app start. preLoad acts only at the
 * PROCESS_CREATE point and only in the main process, then installs four framework packages by id
 * and logs any failure instead of throwing. It always returns null, matching the Object result
 * class it reports.
 */
package com.alibaba.triver.cannal_engine.preload;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.framework.TRFrameworkUtils;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.io.Serializable;
import java.util.Map;

import app.util3.TalrenorAppHelper;

public class TRFrameworkPreloadJob implements IPreloadJob<Object>, Serializable {
    public static String TAG = "TRFrameworkPreloadJob";

    @Override
    public Class<Object> getResultClazz() {
        return Object.class;
    }

    @Override
    public Object preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        if (pointType != PreloadScheduler.PointType.PROCESS_CREATE) {
            return null;
        }
        if (!TalrenorAppHelper.isMainProcess()) {
            return null;
        }
        // Preinstall the widget framework packages when the process is created
        try {
            // Each install passes "*" and null. All four share one try block, so a throw from any
            // install skips the ones after it.
            TRFrameworkUtils.installFramework("3000000050943074", "*", null);
            TRFrameworkUtils.installFramework("3000000059492345", "*", null);
            TRFrameworkUtils.installFramework("3000000069082854", "*", null);
            TRFrameworkUtils.installFramework("3000000079517433", "*", null);
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        return null;
    }

    @Override
    public String getJobName() {
        return "WidgetResourcePreloadJob";
    }
}
