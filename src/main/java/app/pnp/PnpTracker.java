/*
 * Reports user actions on the pick-and-pack job page and the item scan page to AnalyticsTracker.
 * Each method builds a fresh string map from its arguments and sends one event under a fixed page
 * name and event name. Only trackJobDetailInfo sends an exposure event; the others send plain
 * events. Booleans go out as "true" or "false" through String.valueOf. Methods that take a
 * CommonResult copy its success flag, error code and error message, so that result must not be
 * null.
 */
package app.pnp;

import java.util.HashMap;
import java.util.Map;

import result.CommonResult;
import app.context.AppContext2;
import tracking.AnalyticsTracker;

public class PnpTracker {

    /**
     * Built once when the class loads, so AppContext2 must be ready before PnpTracker is first
     * used.
     */
    public static final String jobDetailEventId = AppContext2.getSecretKey() + ".pnp_job_detail";
    public static final String itemScanEventId = AppContext2.getSecretKey() + ".pnp_item_scan";

    public static void trackJobDetailInfo(String jobId, boolean isToPack) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        // Tells apart the to-pack view of the job from the to-pick view in the same exposure
        // event.
        params.put("isToPack", String.valueOf(isToPack));
        AnalyticsTracker.sendExposureEventWithProperties("Page_pnp_job_detail", "pnp_job_detail_info", params);
    }

    public static void trackJobDetailRefresh(String jobId) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_job_detail_refresh", params);
    }

    public static void trackCloseJobClick(String jobId) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_close_job_click", params);
    }

    /**
     * The out-of-stock choice made when closing is sent as a string flag.
     */
    public static void trackCloseJobConfirm(String jobId, boolean isOOS) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("isOOS", String.valueOf(isOOS));
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_close_job_confirm", params);
    }

    public static void trackCloseJob(String jobId, String containers, CommonResult result) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        // The caller passes the container list already joined into a single string.
        params.put("containers", containers);
        params.put("isSuccess", String.valueOf(result.success));
        // On success, errorCode and errorMessage may be null, as the manager builds success
        // results with null for both; HashMap keeps them as null values.
        params.put("errorCode", result.errorCode);
        params.put("errorMsg", result.errorMessage);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_close_job", params);
    }

    public static void trackAddContainerClick(String jobId) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_add_container_click", params);
    }

    public static void trackEditContainer(String jobId, String containerId, boolean isAdd) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("containerId", containerId);
        params.put("isAdd", String.valueOf(isAdd));
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_edit_container", params);
    }

    public static void trackAddContainer(String jobId, String containerId, boolean isScan, CommonResult result) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("containerId", containerId);
        // The scan-or-typed flag is sent under the key isCamera, so reports must look for that
        // name, not isScan.
        params.put("isCamera", String.valueOf(isScan));
        params.put("isSuccess", String.valueOf(result.success));
        params.put("errorCode", result.errorCode);
        params.put("errorMsg", result.errorMessage);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_job_detail", "pnp_add_container", params);
    }

    public static void trackContainerUnpack(String jobId, String containerId, boolean fromJobPage) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("containerId", containerId);
        // The same unpack event is credited to whichever page triggered it.
        String pageName = fromJobPage ? "Page_pnp_job_detail" : "Page_pnp_item_scan";
        AnalyticsTracker.sendEventWithProperties(pageName, "pnp_container_unpack", params);
    }

    public static void trackStartItemScan(String jobId, String containerId) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("containerId", containerId);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_item_scan", "pnp_add_item_start_scan", params);
    }

    public static void trackItemScan(String jobId, String containerId, String barcode, boolean isScan, CommonResult result) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("containerId", containerId);
        // The raw barcode is sent whether or not it matched a SKU.
        params.put("barcode", barcode);
        params.put("isCamera", String.valueOf(isScan));
        params.put("isSuccess", String.valueOf(result.success));
        params.put("errorCode", result.errorCode);
        params.put("errorMsg", result.errorMessage);

        AnalyticsTracker.sendEventWithProperties("Page_pnp_item_scan", "pnp_add_item", params);
    }

    public static void trackContainerClose(String jobId, String containerId) {
        Map<String, String> params = new HashMap<>();
        params.put("jobId", jobId);
        params.put("containerId", containerId);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_item_scan", "pnp_container_close", params);
    }

    /**
     * Not tied to a job; only the error code and message are sent.
     */
    public static void trackCameraException(String errorCode, String errorMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        AnalyticsTracker.sendEventWithProperties("Page_pnp_item_scan", "pnp_camera_exception", params);
    }
}
