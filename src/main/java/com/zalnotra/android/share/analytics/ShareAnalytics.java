/*
 * Builds tracking events for the share flow. Each public method assembles a string map and sends
 * it through AnalyticsHelper as a click, exposure or custom event under the fixed page name. Most
 * methods then forward the same event to the share monitor when one is configured. recordRequest
 * stores the current ShareRequest in a weak reference. assemblyCommonParams reads that request for
 * its fields, and the monitor calls receive it. Methods that reach a monitor call read that
 * reference without a null check, so recordRequest has to run before any of them.
 */
package com.zalnotra.android.share.analytics;

import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareAnalytics {
    /**
     * Holds the latest request without keeping it alive. get() may return null once the request is
     * collected, and the monitor then receives null.
     */
    private static WeakReference<ShareRequest> softReference;

    // 日志点位：源头固定不变，请勿参与修改
    public static final String PAGE = "lazada_share_sdk";

    // 分享点击
    public static final String node_lazada_share_sdk_platform_click = "lazada_share_sdk_platform_click";

    // 分享结果
    public static final String node_lazada_share_sdk_share_result = "lazada_share_sdk_share_result";

    // 平台错误
    public static final String node_lazada_share_sdk_node_error = "lazada_share_sdk_node_error";

    // 显示分享面板
    public static final String node_lazada_share_sdk_panel_show = "lazada_share_sdk_panel_show";

    // 点击取消按钮
    public static final String node_lazada_share_sdk_cancel_click = "lazada_share_sdk_cancel_click";

    // banner按钮点击
    public static final String node_lazada_share_sdk_banner_click = "lazada_share_sdk_banner_click";

    // banner按钮展示
    public static final String node_lazada_share_sdk_banner_show = "lazada_share_sdk_banner_show";

    /**
     * "country" is added whenever params is non-null. source_id, a non-empty activity_id and
     * share_type are added only while the recorded request is still reachable.
     */
    private static void assemblyCommonParams(HashMap<String, String> params) {
        ShareRequest request = null;
        if (softReference != null) request = softReference.get();

        if (params != null) {
            params.put("country", ShareInitializer.getInstance().getRegionId());
            if (request != null) {
                params.put("source_id", "" + request.getBizCode());
                if (!StringUtil.isNull(request.getActivityId())) {
                    params.put("activity_id", request.getActivityId());
                }
                if (request.getShareInfo() != null) {
                    params.put("share_type", "" + request.getShareInfo().getMediaType().getValue());
                }
            }
        }
    }

    /**
     * Copies every extra entry except "bizData" as a string. Callers run this after setting their
     * fixed keys, so an extra named "spm" or "platform_id" replaces the value already set; for
     * example, extra {"spm":"x"} makes spm "x".
     */
    private static void assemblyExtraParams(ShareInfo shareInfo, HashMap<String, String> params) {
        Map<String, Object> extra = shareInfo.getExtra();
        if (extra != null) {
            for (String key : extra.keySet()) {
                if ("bizData".equals(key)) {
                    continue;
                }
                params.put(key, StringUtil.toString(extra.get(key)));
            }
        }
    }

    private static String getFullSPM(String node) {
        // For example, if getSPMA() returned "a", the panel-show node gives
        // "a.11441445.lazada_share_sdk.lazada_share_sdk_panel_show".
        return ShareInitializer.getInstance().getSPMA() + ".11441445." + PAGE + "." + node;
    }

    /**
     * 分享平台点击：用户分享结果，这里是必需的点位，不然会影响后续平台的统计信息。请务必保证保证此点位信息的正确
     *
     * @param platformId
     * @param shareInfo
     */
    public static void lazada_share_sdk_platform_click(int platformId, ShareInfo shareInfo) {
        HashMap<String, String> params = new HashMap<>();

        // Common params go in first, so the event-specific keys put afterwards take precedence on
        // any clash.
        assemblyCommonParams(params);

        params.put("platform_id", "" + platformId);
        params.put("shareUrl", shareInfo.getUrl());
        params.put("spm", getFullSPM(node_lazada_share_sdk_platform_click));

        assemblyExtraParams(shareInfo, params);

        // Sent as a control click, with the node name as the control name and the map as
        // properties.
        AnalyticsHelper.trackClickEvent(PAGE, node_lazada_share_sdk_platform_click, params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            // The monitor gets the recorded request, which is null if it has been collected.
            ShareMonitor.lazada_share_sdk_platform_click(softReference.get(), platformId);
        }
    }

    /**
     * 分享结果：用户分享结果，这里是必需的点位
     *
     * @param platformId
     * @param result
     * @param shareInfo
     */
    public static void lazada_share_sdk_share_result(int platformId, String result, ShareInfo shareInfo) {
        HashMap<String, String> params = new HashMap<>();

        assemblyCommonParams(params);

        params.put("platform_id", "" + platformId);
        params.put("result", result);
        params.put("shareUrl", shareInfo.getUrl());
        params.put("spm", getFullSPM(node_lazada_share_sdk_share_result));

        // Extras are applied last, after result, shareUrl and spm, so matching extra keys replace
        // those values.
        assemblyExtraParams(shareInfo, params);

        AnalyticsHelper.trackClickEvent(PAGE, node_lazada_share_sdk_share_result, params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            ShareMonitor.lazada_share_sdk_share_result(softReference.get(), platformId, result);
        }
    }

    /**
     * 平台错误
     *
     * @param errorCode
     * @param phase
     * @param message
     */
    public static void lazada_share_sdk_node_error(String errorCode, String phase, String message) {
        // The error code is stored under the "platform_id" key. This event is sent as a custom
        // event with id 19999, carries no spm, and is not forwarded to the monitor.
        HashMap<String, String> params = new HashMap<>(6);
        assemblyCommonParams(params);
        params.put("platform_id", errorCode);
        params.put("node", phase);
        params.put("message", message);
        AnalyticsHelper.utCustomEvent(PAGE, node_lazada_share_sdk_node_error, params);
    }

    /**
     * banner 按钮点击
     *
     * @param activityId
     */
    public static void lazada_share_sdk_banner_click(String activityId) {
        HashMap<String, String> params = new HashMap<>();

        assemblyCommonParams(params);
        // The banner activity id goes under "activityId", separate from the "activity_id" key that
        // assemblyCommonParams takes from the request.
        params.put("activityId", activityId);

        params.put("spm", getFullSPM(node_lazada_share_sdk_banner_click));

        AnalyticsHelper.trackClickEvent(PAGE, node_lazada_share_sdk_banner_click, params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            ShareMonitor.lazada_share_sdk_banner_click(softReference.get());
        }
    }


    /**
     * banner 按钮展示
     *
     * @param activityId
     */
    public static void lazada_share_sdk_banner_show(String activityId) {
        HashMap<String, String> params = new HashMap<>();

        assemblyCommonParams(params);
        params.put("activityId", activityId);

        params.put("spm", getFullSPM(node_lazada_share_sdk_banner_show));

        // Banner display is reported as an exposure, so it goes out with event id 2201 and the
        // node name as arg1.
        AnalyticsHelper.pageExposure(PAGE, node_lazada_share_sdk_banner_show, params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            ShareMonitor.lazada_share_sdk_banner_show(softReference.get());
        }
    }

    /**
     * 显示分享面板
     */
    public static void lazada_share_sdk_panel_show() {
        HashMap<String, String> params = new HashMap<>();

        assemblyCommonParams(params);

        params.put("spm", getFullSPM(node_lazada_share_sdk_panel_show));

        // Panel display is also an exposure with id 2201; the spm travels in the property map.
        AnalyticsHelper.pageExposure(PAGE, node_lazada_share_sdk_panel_show, params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            ShareMonitor.lazada_share_sdk_panel_show(softReference.get());
        }
    }

    /**
     * 点击分享面板取消按钮
     */
    public static void lazada_share_sdk_cancel_click() {
        HashMap<String, String> params = new HashMap<>();

        assemblyCommonParams(params);

        params.put("spm", getFullSPM(node_lazada_share_sdk_cancel_click));

        AnalyticsHelper.trackClickEvent(PAGE, node_lazada_share_sdk_cancel_click, params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            ShareMonitor.lazada_share_sdk_cancel_click(softReference.get());
        }
    }

    /**
     * 图片同步结果
     *
     * @param picUrl
     * @param result
     */
    public static void lazada_share_sdk_pic_sync_result(String picUrl, String result) {
        HashMap<String, String> params = new HashMap<>(5);

        assemblyCommonParams(params);

        params.put("pic_url", picUrl);
        params.put("message", result);
        // Sent as a custom event with id 19999 and "task_init_result" as arg1.
        AnalyticsHelper.utCustomEvent(PAGE, "task_init_result", params);

        IShareMonitor ShareMonitor = ShareInitializer.getInstance().getShareMonitor();
        if (ShareMonitor != null) {
            // The monitor's pic_sync_error callback is called for every result passed in, not only
            // for failures.
            ShareMonitor.lazada_share_sdk_pic_sync_error(softReference.get(), picUrl, result);
        }
    }


    /**
     * 记录每一次分享的请求
     *
     * @param request
     */
    public static void recordRequest(ShareRequest request) {
        // Each call replaces the previous reference, so common params and monitor calls always use
        // the most recently recorded request.
        softReference = new WeakReference<>(request);
    }


}
