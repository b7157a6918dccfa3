/*
 * Reports events of the light add-product flow to AnalyticsTracker, all under the page name
 * "Page_lightAddProduct". Each static method builds its own string map or none, so callers share
 * no state and need no call order. Render and submit outcomes go through the error-event calls
 * with a success or fail event name, while clicks and the source go through the plain event and
 * exposure calls.
 */
package addproduct.tracking;

import android.text.TextUtils;

import com.sc.lazada.addproduct.helper.ProductSource;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * 光上传相关埋点
 */
public class AddProductTracker {
    /**
     * 统计来源
     */
    public static void trackSource(ProductSource source){
        //光上传来源
        AnalyticsTracker.sendExposureEvent("Page_lightAddProduct", source.name().toLowerCase());
    }

    /**
     * 发布结果
     */
    public static void trackPublishResult(int smartReanderType, long opTime, String schema, boolean success){
        // Numbers are sent as decimal strings because the property map holds only strings; schema
        // is stored under "from" as given, even when empty.
        Map<String,String> params = new HashMap<>();
        params.put("opt_time",String.valueOf(opTime));
        params.put("render_type", String.valueOf(smartReanderType));
        params.put("from", schema);
        AnalyticsTracker.sendErrorEventWithProperties("Page_lightAddProduct", success ? "publish_submit_success":"publish_submit_fail", params);
    }

    /**
     * 点击发布
     */
    public static void trackPublishClick(String fromSchema){
        Map<String,String> properties = new HashMap<>();
        // Unlike the publish result, the click leaves out "from" when the schema is null or empty,
        // so the event may carry an empty map.
        if(!TextUtils.isEmpty(fromSchema)){
            properties.put("from", fromSchema);
        }
        AnalyticsTracker.sendEventWithProperties("Page_lightAddProduct", "publish_submit_click", properties);
    }

    /**
     * 可疑推荐
     */
    public static void trackSmartRenderInaccurate(String categoryId){
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        AnalyticsTracker.sendErrorEventWithProperties("Page_lightAddProduct", "smart_render_inaccurate", params);
    }

    /**
     * 渲染结果统计
     */
    public static void trackSmartRenderResult(boolean success){
        AnalyticsTracker.sendErrorEvent("Page_lightAddProduct",success ? "smart_render_success":"smart_render_fail");
    }

    /**
     * 开始渲染
     */
    public static void trackSmartRenderStart(){
        AnalyticsTracker.sendErrorEvent("Page_lightAddProduct", "smart_render_start");
    }

    /**
     * 更新商品
     */
    public static void trackUpdateResult(int smartReanderType,long opTime, boolean success){
        Map<String,String> params = new HashMap<>();
        params.put("opt_time",String.valueOf(opTime));
        params.put("render_type", String.valueOf(smartReanderType));
        AnalyticsTracker.sendErrorEventWithProperties("Page_lightAddProduct", success ? "update_submit_success":"update_submit_fail", params);
    }

    /**
     * Sent as a plain event with no properties, unlike the update result, which goes through the
     * error-event call.
     */
    public static void trackUpdateClick(){
        AnalyticsTracker.sendEvent("Page_lightAddProduct","update_submit_click");
    }
}
