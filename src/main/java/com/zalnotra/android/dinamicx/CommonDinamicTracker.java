/*
 * Wraps template engine calls with monitoring. Each public wrapper commits a start point, invokes
 * the engine, and for create, fetch and render also commits an error point when the outcome is
 * null or c() on it returns true (fetch checks only for null). Every point goes to the same module
 * and monitor point, whose dimensions the static initializer registers when the class loads,
 * before any wrapper can run. Download completion arrives separately through
 * AbstractDXNotificationListener, which reports finish counts and one error point per failed
 * template. An exception inside reporting raises a basic app alarm with a per-method code instead
 * of reaching the caller.
 */
package com.zalnotra.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.alarm.LazAppAlarm;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.e0;
import com.taobao.android.dinamicx.n0_2;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.List;

import n10.b_2;

/**
 * Wraps PelriTo engine calls so that each create, fetch, download and render is committed to one
 * AppMonitor point. A second commit follows when the call's result signals an error.
 */
public class CommonDinamicTracker {

    public static final String TAG = "CommonDinamicTracker";

    static {
        // This runs once per class load, so the dimension set is registered before the first
        // commit from any method here.
        registerCommonDxAlarmMonitor();
    }

    /**
     * Returns null without reporting when engine or templateItem is null. Otherwise the start
     * point is committed before engine.n, and the error point follows when the result is null or
     * result.c() is true. The result is returned either way, so callers still need their own
     * checks.
     */
    public static e0<DXRootView> createView(n0_2 engine, Context context, DXTemplateItem templateItem) {
        if (engine == null || templateItem == null) {
            return null;
        }
        reportTemplateCreateView(engine, templateItem);
        e0<DXRootView> result = engine.n(context, templateItem);
        if (result == null || result.c()) {
            reportTemplateCreateViewError(engine, templateItem, result);
        }
        return result;
    }

    /**
     * Only the count of requested templates is committed here, for example templatesCount "3" for
     * three items, before engine.o is called. The outcome of each template is reported later
     * through the notification listener. A null or empty list reaches neither step.
     */
    public static void downLoadTemplates(n0_2 engine, List<DXTemplateItem> templateList) {
        if (engine == null || templateList == null || templateList.size() <= 0) {
            return;
        }
        reportDownLoadTemplates(engine, templateList);
        engine.o(templateList);
    }

    /**
     * An error here means only a null return from engine.q; the key committed with the error point
     * is the one from the requested item.
     */
    public static DXTemplateItem fetchTemplate(n0_2 engine, DXTemplateItem dxTemplateItem) {
        if (engine == null || dxTemplateItem == null) {
            return null;
        }
        reportFetchTemplate(engine, dxTemplateItem);
        DXTemplateItem templateItem = engine.q(dxTemplateItem);
        if (templateItem == null) {
            //模板获取异常
            reportFetchTemplateError(engine, dxTemplateItem);
        }
        return templateItem;
    }

    /**
     * Null and empty lists both map to 0, so the count dimensions below never read a null list.
     */
    private static int getSize(List list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    /**
     * Builds a JSON array from the c() value of each non-null item, skipping null entries. Two
     * items give a two-element array string, while a null or empty list gives "" rather than "[]".
     */
    private static String getTemplatesString(List<DXTemplateItem> templateItems) {
        if (templateItems == null || templateItems.size() < 1) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (DXTemplateItem templateItem : templateItems) {
            if (templateItem != null) {
                jsonArray.add(templateItem.c());
            }
        }
        return jsonArray.toJSONString();
    }

    /**
     * Every dimension name passed to setValue elsewhere in this class must be one of the eleven
     * registered here.
     */
    private static void registerCommonDxAlarmMonitor() {

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("bizType");
        dimensionSet.addDimension("monitorType");
        dimensionSet.addDimension("templatesCount");
        dimensionSet.addDimension("finishedTemplatesCount");
        dimensionSet.addDimension("failedTemplatesCount");
        dimensionSet.addDimension("updatedTemplatesCount");
        dimensionSet.addDimension("failedTemplates");
        dimensionSet.addDimension("templateKey");
        dimensionSet.addDimension("featureType");
        dimensionSet.addDimension("serviceId");
        dimensionSet.addDimension("errorCode");


        AppMonitor.register("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", null, dimensionSet, false);

    }

    /**
     * 渲染模板到指定视图上
     *
     * @param dxTemplateItem 模板信息
     * @param rootView       视图
     * @param data           数据
     */
    public static e0<DXRootView> renderTemplate(n0_2 engine, DXTemplateItem dxTemplateItem, DXRootView rootView, JSONObject data) {
        // Unlike createView, dxTemplateItem is not required here. With a null item, rendering
        // still proceeds, but both report calls return early, so nothing is committed. The error
        // point follows a null result or result.c() being true.
        if (engine == null || rootView == null || data == null) {
            return null;
        }
        reportRenderTemplate(engine, dxTemplateItem);
        e0<DXRootView> result = engine.o0(rootView, data);
        if (result == null || result.c()) {
            //数据渲染错误
            reportRenderTemplateError(engine, dxTemplateItem, result);
        }
        return result;
    }

    /**
     * Besides the template key, featureType, serviceId and errorCode are read from the first entry
     * of result.a().c. This happens only when every step of that chain is non-null and the list is
     * non-empty; otherwise the point carries just bizType, monitorType and templateKey. The
     * entry's d field becomes a string by concatenating it with "".
     */
    private static void reportRenderTemplateError(n0_2 engine, DXTemplateItem dxTemplateItem, e0<DXRootView> result) {
        if (engine == null || dxTemplateItem == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "renderDxTemplateViewError");
            valueSet.setValue("templateKey", dxTemplateItem.c());
            if (result != null && result.a() != null && result.a().c != null && result.a().c.size() > 0 && result.a().c.get(0) != null) {
                valueSet.setValue("featureType", result.a().c.get(0).c);
                valueSet.setValue("serviceId", result.a().c.get(0).b);
                valueSet.setValue("errorCode", (result.a().c.get(0).d + ""));
            }
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            // Errors from reporting never reach the caller. The exception message, which may be
            // null, goes into the alarm's reason map under code 1017.
            LazAppAlarm.Basic.alarm("common","1017","reportRenderTemplateError Exception", reason);

        }
    }

    /**
     * The start point for rendering uses engine.a() as bizType and the item's c() as templateKey.
     * The create-view and fetch start points below follow the same pattern, each with its own
     * monitorType and alarm code.
     */
    private static void reportRenderTemplate(n0_2 engine, DXTemplateItem dxTemplateItem) {
        if (engine == null || dxTemplateItem == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "renderDxTemplateView");
            valueSet.setValue("templateKey", dxTemplateItem.c());
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1016","reportRenderTemplate Exception",reason);

        }
    }

    /**
     * The extraction matches reportRenderTemplateError; only the monitorType and the alarm code
     * 1015 differ.
     */
    private static void reportTemplateCreateViewError(n0_2 engine, DXTemplateItem templateItem, e0<DXRootView> result) {
        if (engine == null || templateItem == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "createDxTemplateViewError");
            valueSet.setValue("templateKey", templateItem.c());
            if (result != null && result.a() != null && result.a().c != null && result.a().c.size() > 0 && result.a().c.get(0) != null) {
                valueSet.setValue("featureType", result.a().c.get(0).c);
                valueSet.setValue("serviceId", result.a().c.get(0).b);
                valueSet.setValue("errorCode", (result.a().c.get(0).d + ""));
            }
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1015","reportTemplateCreateViewError Exception",reason);
        }
    }

    private static void reportTemplateCreateView(n0_2 engine, DXTemplateItem templateItem) {
        if (engine == null || templateItem == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "createViewDxTemplate");
            valueSet.setValue("templateKey", templateItem.c());
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1014","reportTemplateCreateView Exception",reason);
        }
    }

    /**
     * Only the key is committed, since fetchTemplate has nothing but the null return to go on.
     */
    private static void reportFetchTemplateError(n0_2 engine, DXTemplateItem templateItem) {
        if (engine == null || templateItem == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "fetchDxTemplatesError");
            valueSet.setValue("templateKey", templateItem.c());
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1013","reportFetchTemplateError Exception",reason);
        }
    }

    private static void reportFetchTemplate(n0_2 engine, DXTemplateItem dxTemplateItem) {
        if (engine == null || dxTemplateItem == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "fetchDxTemplates");
            valueSet.setValue("templateKey", dxTemplateItem.c());
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1012","reportFetchTemplate Exception",reason);
        }
    }

    /**
     * The null and empty checks sit inside the try but return before any commit, so an empty list
     * produces neither a point nor an alarm.
     */
    private static void reportDownLoadTemplates(n0_2 engine, List<DXTemplateItem> templateItemList) {
        try {
            if (engine == null || templateItemList == null || templateItemList.isEmpty()) {
                return;
            }
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "downloadDxTemplates");
            valueSet.setValue("templatesCount", templateItemList.size() + "");
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1010","reportDownLoadTemplates Exception",reason);
        }
    }

    /**
     * For example, a result whose a holds 3 items, whose b is null and whose c holds 1 gives
     * finishedTemplatesCount "3", failedTemplatesCount "0" and updatedTemplatesCount "1". A null
     * result gives "0" for all three.
     */
    private static void reportDownLoadFinish(n0_2 engine, b_2 templateResult) {
        if (engine == null) {
            return;
        }
        try {
            DimensionValueSet valueSet = DimensionValueSet.create();
            valueSet.setValue("bizType", engine.a());
            valueSet.setValue("monitorType", "downloadDxTemplatesFinish");
            valueSet.setValue("finishedTemplatesCount", templateResult == null ? "0" : String.valueOf(getSize(templateResult.a)));
            valueSet.setValue("failedTemplatesCount", templateResult == null ? "0" : String.valueOf(getSize(templateResult.b)));
            valueSet.setValue("updatedTemplatesCount", templateResult == null ? "0" : String.valueOf(getSize(templateResult.c)));

            // When failures are present, their keys are added as a JSON array. One error point per
            // failed template is committed inside this block, so those points precede this summary
            // point.
            if (templateResult != null && templateResult.b != null && templateResult.b.size() > 0) {
                valueSet.setValue("failedTemplates", getTemplatesString(templateResult.b));
                reportDownLoadError(engine, templateResult.b);
            }
            AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, String> reason = new HashMap<>();
            reason.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common","1011","reportDownLoadFinish Exception",reason);
        }
    }

    private static void reportDownLoadError(n0_2 engine, List<DXTemplateItem> failedTemplates) {
        if (engine == null || failedTemplates == null || failedTemplates.size() < 1) {
            return;
        }
        // Each failed template is committed in its own try, so an exception on one item is alarmed
        // and the loop moves on. Null entries are skipped.
        for (DXTemplateItem failedTemplate : failedTemplates) {
            if (failedTemplate == null) {
                continue;
            }
            try {
                DimensionValueSet valueSet = DimensionValueSet.create();
                valueSet.setValue("bizType", engine.a());
                valueSet.setValue("monitorType", "downloadDxTemplatesError");
                valueSet.setValue("templateKey", failedTemplate.c());
                AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", valueSet, null);
            } catch (Exception e) {
                e.printStackTrace();
                HashMap<String, String> reason = new HashMap<>();
                reason.put("reason", e.getMessage());
                LazAppAlarm.Basic.alarm("common","1011","reportDownLoadFinish Exception",reason);
            }
        }
    }


    /**
     * Subclasses get the finish reporting by inheriting onNotificationListener, and the engine
     * given to the constructor supplies bizType. A null engine makes reportDownLoadFinish return
     * without committing, and an override that does not call super drops the finish report.
     */
    public static abstract class AbstractDXNotificationListener implements IDXNotificationListener {
        public n0_2 engine;

        public AbstractDXNotificationListener(n0_2 engine) {
            this.engine = engine;
        }

        @Override
        public void onNotificationListener(b_2 templateResult) {
            CommonDinamicTracker.reportDownLoadFinish(engine, templateResult);
        }
    }

}
