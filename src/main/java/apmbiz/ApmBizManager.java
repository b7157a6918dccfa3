/*
 * Collects per-business monitoring data in one process-wide instance, kept in three maps: stage
 * times, free-form data and A/B test info, each keyed by name. The adders are synchronized on the
 * instance, so calls from different threads do not interleave inside a map. Calls with a null name
 * or a null value are ignored.
 */
package apmbiz;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a business adds to the performance monitoring: the stages it passed (with their times), its
 * data and the A/B tests it runs, kept by business name until read.
 */
public class ApmBizManager {

    private static final ApmBizManager INSTANCE = new ApmBizManager();

    private final Map<String, Map<String, Long>> stages = new HashMap<>();
    private final Map<String, Map<String, Object>> data = new HashMap<>();
    private final Map<String, Map<String, String>> abTests = new HashMap<>();

    public static ApmBizManager getInstance() {
        return INSTANCE;
    }

    public void addBizStage(String bizName, String stageName) {
        // Stamps the stage with the current wall-clock time in milliseconds.
        addBizStage(bizName, stageName, System.currentTimeMillis());
    }

    public synchronized void addBizStage(String bizName, String stageName, long timestamp) {
        if (bizName == null || stageName == null) {
            return;
        }
        Map<String, Long> bizStages = stages.get(bizName);
        if (bizStages == null) {
            // LinkedHashMap keeps stages in the order they were first added. Adding the same stage
            // again replaces its time but keeps its place.
            bizStages = new LinkedHashMap<>();
            stages.put(bizName, bizStages);
        }
        bizStages.put(stageName, timestamp);
    }

    public synchronized void addBizData(String bizName, Map<String, ?> dataMap) {
        if (bizName == null || dataMap == null) {
            return;
        }
        Map<String, Object> bizData = data.get(bizName);
        if (bizData == null) {
            bizData = new HashMap<>();
            data.put(bizName, bizData);
        }
        // New data is merged into what the business already has, and a key given again overwrites
        // the old value.
        bizData.putAll(dataMap);
    }

    public synchronized void addABTest(String name, Map<String, String> statisticInfo) {
        if (name != null && statisticInfo != null) {
            // Each A/B test replaces any earlier entry with the same name. Its info is copied, so
            // later changes to the caller's map do not show here.
            abTests.put(name, new HashMap<>(statisticInfo));
        }
    }
}
