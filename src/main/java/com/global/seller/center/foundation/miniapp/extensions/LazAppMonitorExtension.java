/*
 * A bridge extension that gives mini-app pages two calls, gs_am_register and gs_am_commit. Each
 * call turns JSON arrays of dimension and measure descriptors into AppMonitor model objects. Both
 * first require the page's activity to be alive and answer UNKNOWN_ERROR if it is not. They then
 * run the matching static helper and answer with the shared SUCCESS response. register declares a
 * monitor point's dimension and measure names, optionally with constant values and measure ranges.
 * commitMonitorStat sends one set of named values for a point.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class LazAppMonitorExtension implements BridgeExtension {

    /**
     * get() builds a new JSON object on each call, holding success true and error 0.
     */
    public static BridgeResponse SUCCESS = new BridgeResponse(null) {
        @Override
        public JSONObject get() {
            JSONObject data = new JSONObject();
            data.put("success", true);
            data.put("error", 0);
            return data;
        }
    };

    // 注册监控点
    public static void register(String module, String monitorPoint, JSONArray dimensions, JSONArray measures) {
        // Any null argument makes this return silently. The bridge call still answers SUCCESS
        // afterwards.
        if (module == null || monitorPoint == null || dimensions == null || measures == null) return;

        DimensionSet dimensionSet = DimensionSet.create();
        if (!dimensions.isEmpty()) {
            for (int i = 0; i < dimensions.size(); i++) {
                // Each element is an object with a required "name" and an optional "value".
                JSONObject dimension = dimensions.getJSONObject(i);
                String name = dimension.getString("name");
                // Entries without a name are skipped rather than failing the whole registration.
                if (TextUtils.isEmpty(name)) continue;
                Dimension dim = new Dimension(name);
                String value = dimension.getString("value");
                // A present value makes the dimension constant. Without one, the value is expected
                // at commit time.
                if (value != null) dim.setConstantValue(value);
                dimensionSet.addDimension(dim);
            }
        }

        MeasureSet measureSet = MeasureSet.create();
        if (!measures.isEmpty()) {
            for (int i = 0; i < measures.size(); i++) {
                JSONObject jsonMeasure = measures.getJSONObject(i);
                String name = jsonMeasure.getString("name");
                if (TextUtils.isEmpty(name)) continue;
                Measure measure = new Measure(name);
                // fastjson's getDouble returns null for a missing key, which the null checks rely
                // on.
                Double value = jsonMeasure.getDouble("value");
                if (value != null) measure.setConstantValue(value);

                Double min = jsonMeasure.getDouble("min");
                Double max = jsonMeasure.getDouble("max");
                // A range is set only when both bounds are present. For example, min 0 and max 100
                // give a range of 0 to 100, while min alone sets none.
                if (min != null && max != null) measure.setRange(min, max);

                measureSet.addMeasure(measure);
            }
        }
        // AppMonitor takes the measure set before the dimension set here, the reverse of the JSON
        // parameter order.
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
    }

    // 上报valueSet
    public static void commitMonitorStat(String module, String monitorPoint, JSONArray dimensions, JSONArray measures) {
        // Same silent return on null as register.
        if (module == null || monitorPoint == null || dimensions == null || measures == null) return;

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        if (!dimensions.isEmpty()) {
            for (int i = 0; i < dimensions.size(); i++) {
                JSONObject dimension = dimensions.getJSONObject(i);
                String name = dimension.getString("name");
                String value = dimension.getString("value");
                // Unlike register, a dimension needs both a name and a value here. Entries missing
                // either are dropped.
                if (!TextUtils.isEmpty(name) && value != null)
                    dimensionValueSet.setValue(name, value);
            }
        }

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        if (!measures.isEmpty()) {
            for (int i = 0; i < measures.size(); i++) {
                JSONObject jsonMeasure = measures.getJSONObject(i);
                String name = jsonMeasure.getString("name");
                Double value = jsonMeasure.getDouble("value");
                // Measures are filtered the same way. For example,
                // [{"name":"cost","value":12.5},{"name":"size"}] commits only cost = 12.5.
                if (!TextUtils.isEmpty(name) && value != null) measureValueSet.setValue(name, value);
            }
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);

    }

    @Override
    public void onInitialized() {}

    @Override
    public void onFinalized() {}

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_am_commit(@BindingNode(App.class) App app,
                             @BindingNode(Page.class) Page page,
                             @BindingRequest JSONObject request,
                             @BindingParam(name = "module") String module,
                             @BindingParam(name = "monitorPoint") String monitorPoint,
                             @BindingParam(name = "dimensions") JSONArray dimensions,
                             @BindingParam(name = "measures") JSONArray measures,
                             @BindingCallback BridgeCallback callback) {
        PageContext pageContext = page.getPageContext();
        // A null activity or a non-Activity context fails isActivityAlive, so both answer
        // UNKNOWN_ERROR along with a missing page context.
        if (pageContext == null || !isActivityAlive((Context) pageContext.getActivity())) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        commitMonitorStat(module, monitorPoint, dimensions, measures);
        callback.sendBridgeResponse(SUCCESS);
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_am_register(@BindingNode(App.class) App app,
                               @BindingNode(Page.class) Page page,
                               @BindingRequest JSONObject request,
                               @BindingParam(name = "module") String module,
                               @BindingParam(name = "monitorPoint") String monitorPoint,
                               @BindingParam(name = "dimensions") JSONArray dimensions,
                               @BindingParam(name = "measures") JSONArray measures,
                               @BindingCallback BridgeCallback callback) {
        PageContext pageContext = page.getPageContext();
        // Same liveness guard as gs_am_commit.
        if (pageContext == null || !isActivityAlive((Context) pageContext.getActivity())) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        register(module, monitorPoint, dimensions, measures);
        callback.sendBridgeResponse(SUCCESS);
    }

    /**
     * Returns false unless the context is an Activity that is neither finishing nor destroyed. A
     * null context is not an Activity, so it gives false.
     */
    private boolean isActivityAlive(Context context) {
        boolean isAlive = false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            isAlive = (!activity.isFinishing() && !activity.isDestroyed());
        }
        return isAlive;
    }
}
