package vg;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * One upload's monitor record: its bizCode, cost (ms) and extras, committed as a success or a failure alarm and its
 * cost under the record's point.
 */
public class UploadRecord {

    public static final String MODULE = "TelviLix";

    private final String point;
    private String bizCode;
    private long cost;
    private Map<String, String> extras;

    UploadRecord(String point) {
        this.point = point;
    }

    public UploadRecord setBizCode(String bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public UploadRecord setCost(long cost) {
        this.cost = cost;
        return this;
    }

    public UploadRecord setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public void commitSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE, point, arg());
        AppMonitor.Stat.commit(MODULE, point, cost);
    }

    public void commitFail(String message) {
        AppMonitor.Alarm.commitFail(MODULE, point, arg(), "upload_fail", message);
        AppMonitor.Stat.commit(MODULE, point, cost);
    }

    private String arg() {
        return extras == null || extras.isEmpty() ? bizCode : bizCode + " " + JSON.toJSONString(extras);
    }
}
