// Stand-in for the messaging SDK (outside code that no registry serves): ImMonitorTrackUtil, the kit's
// monitoring points, handed to the host's monitor provider (through MsgMonitor) under module "im".
package com.taobao.message.kit.monitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method funnels into MsgMonitor under module "im", so all of these points are dropped when
 * no monitor provider is set.
 */
public class ImMonitorTrackUtil {
    private static final String MODULE = "im";

    /**
     * Builds fresh maps per call, one dimension keyed "dimension" and one measure keyed "cost".
     * For example, trackIMSdkInit(120) commits point "im_sdk_init" with dimension "init" and cost
     * 120.0.
     */
    private static void stat(String point, String dimension, long cost) {
        Map<String, String> d = new HashMap<>();
        d.put("dimension", dimension);
        Map<String, Double> m = new HashMap<>();
        m.put("cost", (double) cost);
        MsgMonitor.commitStat(MODULE, point, d, m);
    }

    public static void commitMessageSuccess() { MsgMonitor.commitSuccess(MODULE, "message"); }
    public static void commitMessageFail(String code, String msg) { MsgMonitor.commitFail(MODULE, "message", code, msg); }
    public static void commitMonitorSuccess(String point) { MsgMonitor.commitSuccess(MODULE, point); }
    public static void commitMonitorFailWithArg(String point, String arg, String code, String msg) {
        MsgMonitor.commitFail(MODULE, point, arg, code, msg);
    }
    /**
     * The measure is fixed at 1.0, so each call counts one occurrence for the point and arg.
     */
    public static void commitMonitorCount(String point, String arg) { MsgMonitor.commitCount(MODULE, point, arg, 1.0); }
    /**
     * The chainId goes out as the dimension value. On success the code and msg are ignored.
     */
    public static void trackChainSuccessOrFailRate(String point, boolean success, String code, String msg, String chainId) {
        if (success) MsgMonitor.commitSuccess(MODULE, point, chainId);
        else MsgMonitor.commitFail(MODULE, point, chainId, code, msg);
    }
    /**
     * The cost is the sum of the cached entry's mtop and db times: 300 and 50 give 350. If no
     * entry is cached for chainId, nothing is committed.
     */
    public static void trackChainCostTime(String point, String chainId) {
        IMMonitorInfo info = IMMonitorCacheManager.getInstance().getMonitor(chainId);
        if (info != null) stat(point, "chain", info.getMtopTime() + info.getDbTime());
    }
    public static void trackIMSdkInit(long cost) { stat("im_sdk_init", "init", cost); }
    public static void trackIMSdkMessagePull(String dimension, long cost) { stat("im_sdk_message_pull", dimension, cost); }
    public static void trackIMSdkMessageUiInit(long cost) { stat("im_sdk_message_ui", "init", cost); }
    /**
     * This and the next method share one point name and differ only in their dimension, "init" or
     * "data_return".
     */
    public static void trackIMSdkConversationUiInit(long cost) { stat("im_sdk_conversation_ui", "init", cost); }
    public static void trackIMSdkConversationUiDataReturn(long cost) { stat("im_sdk_conversation_ui", "data_return", cost); }
}
