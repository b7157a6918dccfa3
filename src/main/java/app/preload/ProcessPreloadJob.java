/*
 * Registers a preload job named process-preload that does no work: preLoad ignores its inputs and
 * returns null, and the result class is reported as null.
 */
package app.preload;

import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

public class ProcessPreloadJob implements IPreloadJob<Void> {
    @Override
    public String getJobName() {
        return "process-preload";
    }

    @Override
    public Class<Void> getResultClazz() {
        return null;
    }

    @Override
    public Void preLoad(Map<String, Object> map, PreloadScheduler.PointType pointType) {
        return null;
    }
}
