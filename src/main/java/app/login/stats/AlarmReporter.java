/*
 * Collects key/value parameters and commits success or failure alarms to AppMonitor under the
 * module name and a monitor point that each subclass supplies. Parameters are joined into one
 * string at commit time and are never cleared, so a reused reporter sends everything added so far.
 */
package app.login.stats;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

public abstract class AlarmReporter {

    public Map<String, String> params;

    public AlarmReporter() {
        params = new HashMap<>();
    }

    public String getModuleName() {
        return "lazada_login";
    }

    public abstract String getMonitorPoint();

    /**
     * Null values are skipped, others are stored through String.valueOf, and a repeated key
     * overwrites the earlier value. Returns this for chaining.
     */
    public AlarmReporter addParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Example: {a=1, b=x} gives "a:1;b:x", in the order of the HashMap; an empty map gives null.
     */
    public String joinParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            sb.append(entry.getKey() + ":" + entry.getValue());
            sb.append(";");
        }
        if (sb.length() > 0) {
            // 删除最后一个;号分隔符
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void commitFail(String errorMsg) {
        commitFail("-1", errorMsg);
    }

    public void commitFail(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(getModuleName(), getMonitorPoint(), joinParams(params), errorCode, errorMsg);
    }

    public void commitSuccess() {
        AppMonitor.Alarm.commitSuccess(getModuleName(), getMonitorPoint(), joinParams(params));
    }
}
