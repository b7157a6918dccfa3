/*
 * Reports metrics about a long-lived connection, all under the "im" module, using an analytics
 * library. It registers two timing points, then commits elapsed milliseconds to them. It counts
 * connects and disconnects, keyed by network type, and records success or failure alarms for data
 * validation and for binding and unbinding an app or a user. The methods are static and keep no
 * state of their own, so they can be called in any order. The timing commits, however, reuse the
 * point, dimension and measure names registered in registerConnectMonitors.
 */
package accs.monitor;

import android.text.TextUtils;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.UTTrackHelper;

public class AccsMonitor {

    /**
     * Registers two stat points, each with one dimension and one measure. The names here must
     * match those committed in commitConnectTime ("timeCost") and commitConnectSuccessTime
     * ("costTime"); renaming one side without the other splits the data.
     */
    public static void registerConnectMonitors() {
        // 长连建联耗时
        List<String> dimensions = new ArrayList<String>();
        dimensions.add("dimension_im_accs_connect_time");
        List<String> measures = new ArrayList<String>();
        measures.add("timeCost");
        AppMonitor.register("im",
                "pointer_im_accs_connect_time",
                MeasureSet.create(measures),
                DimensionSet.create(dimensions));

        List<String> dimensions2 = new ArrayList<String>();
        dimensions2.add("accs_connect_success_cost_time");
        List<String> measures2 = new ArrayList<String>();
        measures2.add("costTime");
        AppMonitor.register("im",
                "pointer_im_accs_connect_success_cost_time",
                MeasureSet.create(measures2),
                DimensionSet.create(dimensions2));
    }

    public static void commitConnectCount() {

        /**
         * 长连建联次数
         */
        try {
            // Any exception from the network lookup or the tracker is swallowed, so counting a
            // connect never disturbs the caller's connection flow.
            String currentNetworkType = NetworkUtil.getNetworkType();
            // Each call adds a count of 1, keyed by the current network type. An empty or null
            // type is reported as "default", so no count is lost to a blank key.
            UTTrackHelper.countStatWithArg("im", "pointer_im_accs_connect_count",
                    (TextUtils.isEmpty(currentNetworkType) ? "default" : currentNetworkType), (double) 1);
        } catch (Exception e) {
            // do nothing
        }
    }

    public static void commitConnectTime(long startConnectTime) {
        // A start time of zero or less means none was recorded, so nothing is sent. Without this
        // check, a start of 0 would report the whole epoch in milliseconds as the cost.
        if (startConnectTime <= 0) {
            return;
        }

        //建联耗时
        //dimension
        Map<String, String> dimensions = new HashMap<String, String>();
        // The dimension value is a constant equal to its key, so every sample lands in the same
        // single bucket.
        dimensions.put("dimension_im_accs_connect_time", "dimension_im_accs_connect_time");

        Map<String, Double> measures = new HashMap<String, Double>();
        long currentTs = System.currentTimeMillis();
        // Cost is wall-clock elapsed time; for example, a start taken 850 ms ago yields 850.0 as
        // "timeCost".
        long costTime = currentTs - startConnectTime;
        measures.put("timeCost", (double) costTime);
        AppMonitor.Stat.commit("im",
                "pointer_im_accs_connect_time",
                DimensionValueSet.fromStringMap(dimensions),
                MeasureValueSet.create(measures));
    }

    /**
     * Works like commitConnectTime but commits to the success point, under the measure name
     * "costTime"; callers choose which point a given start time feeds.
     */
    public static void commitConnectSuccessTime(long startConnectTime) {
        if (startConnectTime <= 0) {
            return;
        }
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("accs_connect_success_cost_time",
                "accs_connect_success_cost_time");
        Map<String, Double> measures = new HashMap<String, Double>();
        long currentTs = System.currentTimeMillis();
        long costTime = currentTs - startConnectTime;
        measures.put("costTime", (double) costTime);
        AppMonitor.Stat.commit("im",
                "pointer_im_accs_connect_success_cost_time",
                DimensionValueSet.fromStringMap(dimensions),
                MeasureValueSet.create(measures));
    }

    /**
     * 数据校验指标监控
     */
    public static void commitDataValidateFailure(String errorCode, String errorMsg) {
        // Failure and success share the point "pointer_im_accs_data_validate", so together they
        // form one success rate, with the error code and message attached to failures.
        AppMonitor.Alarm.commitFail("im",
                "pointer_im_accs_data_validate", errorCode, errorMsg);
    }

    /**
     * 数据校验指标监控
     */
    public static void commitDataValidateSuccess() {
        AppMonitor.Alarm.commitSuccess("im",
                "pointer_im_accs_data_validate");
    }

    /**
     * 长连接断开次数
     */
    public static void commitDisconnectCount() {
        try {
            // Mirrors commitConnectCount on the disconnect point, with the same "default" fallback
            // and the same swallowed exceptions.
            String currentNetworkType = NetworkUtil.getNetworkType();
            UTTrackHelper.countStatWithArg("im",
                    "pointer_im_accs_disconnect_count",
                    (TextUtils.isEmpty(currentNetworkType) ? "default" : currentNetworkType), (double) 1);
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * 绑定应用指标监控
     */
    public static void commitBindAppFailure(String errorCode, String errorMsg) {
        // Paired with commitBindAppSuccess on the same point, so the two calls together give the
        // bind rate.
        AppMonitor.Alarm.commitFail("im",
                "pointer_im_accs_bind_app_rate", errorCode, errorMsg);
    }

    /**
     * 绑定应用指标监控
     */
    public static void commitBindAppSuccess() {
        AppMonitor.Alarm.commitSuccess("im",
                "pointer_im_accs_bind_app_rate");
    }

    /**
     * 绑定用户指标监控
     */
    public static void commitBindUserFailure(String errorCode, String errorMsg) {
        // Paired with commitBindUserSuccess on "pointer_im_accs_bind_user_rate".
        AppMonitor.Alarm.commitFail("im",
                "pointer_im_accs_bind_user_rate", errorCode, errorMsg);
    }

    /**
     * 绑定用户指标监控
     */
    public static void commitBindUserSuccess() {
        AppMonitor.Alarm.commitSuccess("im",
                "pointer_im_accs_bind_user_rate");
    }

    /**
     * 解绑应用指标监控
     */
    public static void commitUnbindAppFailure(String errorCode, String errorMsg) {
        // Paired with commitUnbindAppSuccess; unlike the count methods, these alarm calls have no
        // try/catch.
        AppMonitor.Alarm.commitFail("im",
                "pointer_im_accs_unbind_app_rate", errorCode, errorMsg);
    }

    /**
     * 解绑应用指标监控
     */
    public static void commitUnbindAppSuccess() {
        AppMonitor.Alarm.commitSuccess("im",
                "pointer_im_accs_unbind_app_rate");
    }

    /**
     * 解绑用户指标监控
     */
    public static void commitUnbindUserFailure(String errorCode, String errorMsg) {
        // Paired with commitUnbindUserSuccess on "pointer_im_accs_unbind_user_rate".
        AppMonitor.Alarm.commitFail("im",
                "pointer_im_accs_unbind_user_rate", errorCode, errorMsg);
    }

    /**
     * 解绑用户指标监控
     */
    public static void commitUnbindUserSuccess() {
        AppMonitor.Alarm.commitSuccess("im",
                "pointer_im_accs_unbind_user_rate");
    }

}
