package middleware;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * The monitor channel that performance records are handed to: each record (its business code,
 * topic, content and sub-topic) is written to the app log under the monitor's tag.
 */
public class AppInfoHelper {
    private static final AppInfoHelper INSTANCE = new AppInfoHelper();

    public static AppInfoHelper getInstance() {
        return INSTANCE;
    }

    /** True once the record was handed to the log. */
    public boolean sendToMonitor(String bizToken, long time, String key, Integer bizCode, String topic,
                                 String content, String subTopic, String extra) {
        RVLogger.d("Monitor", "[" + bizCode + "][" + topic + "][" + subTopic + "] @" + time + " " + content);
        return true;
    }
}
