package app.preload;

import com.alibaba.garbero.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;

import java.util.Map;

/**
 * Registered by PreloadRegistry only; what it would load ahead the tree doesn't show, so it does no
 * work and yields no result, as ProcessPreloadJob does.
 */
public class CloseAppPreloadJob implements IPreloadJob<Void> {
    @Override
    public String getJobName() {
        return "CloseAppPreloadJob";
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
