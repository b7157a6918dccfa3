/*
 * Builds a TemplateSnapshot during preloading, using snapshot data fetched through an ITSRProxy
 * for the launch URL found in the start parameters. The scheduler calls preLoad, and
 * getResultClazz tells it that a TemplateSnapshot is the result type.
 */
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.io.Serializable;
import java.util.Map;

import snapshot.TemplateSnapshot;

public class TSRPreloadJob implements IPreloadJob<TemplateSnapshot>, Serializable {

    /**
     * Reads the "ori_url" start parameter from the StartClientBundle that params holds under the
     * key "startParamsBundle".
     */
    private String getLaunchUrl(Map<String, Object> params) {
        StartClientBundle startParamsBundle = (StartClientBundle) params.get("startParamsBundle");
        return startParamsBundle.startParams.getString("ori_url");
    }

    @Override
    public Class<TemplateSnapshot> getResultClazz() {
        return TemplateSnapshot.class;
    }

    @Override
    public final TemplateSnapshot preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {

        // Calls the scheduler's takeResult with -1L for the TemplateSnapshot type and discards the
        // returned value.
        PreloadScheduler.getInstance().takeResult(-1L, TemplateSnapshot.class);
        ITSRProxy proxy = RVProxy.get(ITSRProxy.class);
        // Starts as empty, so a TemplateSnapshot is still returned when no ITSRProxy is
        // registered.
        String data = "";

        if (proxy != null) {
            data =  proxy.getTemplateSnapshotData(params, getLaunchUrl(params));
        }

        return new TemplateSnapshot(data);
    }

    @Override
    public String getJobName() {
        return "TSRPreloadJob";
    }
}
