package sync.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.Arrays;
import java.util.Collections;

/**
 * The monitoring point of message sync: how long a sync took, by sync type.
 */
public class SyncMonitor {

    public static final String MODULE = "im_sync";
    public static final String POINT = "sync_cost";

    public static void registerMonitor() {
        AppMonitor.register(MODULE, POINT, MeasureSet.create(Collections.singletonList("cost")),
                DimensionSet.create(Arrays.asList("type", "result")));
    }
}
