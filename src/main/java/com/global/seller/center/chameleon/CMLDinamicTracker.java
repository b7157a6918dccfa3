/*
 * Wraps DinamicX engine calls for creating views, fetching, downloading and rendering templates,
 * and records each attempt and failure to AppMonitor. The static block registers one dimension set
 * under the module "Lazada_DX_Alarm" and point "Lazada_DX_Alarm_Monitor" when the class loads.
 * That happens before any report method can commit against it. Each report builds a
 * DimensionValueSet with bizType from the engine, a monitorType label and usually a templateKey,
 * then commits a stat. Any exception thrown while reporting is caught and sent as a failed alarm
 * with its own code, so monitoring errors never reach the caller. The public wrappers return null
 * on missing input without touching the engine.
 */
package com.global.seller.center.chameleon;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.global.seller.center.chameleon.orange.CMLSwitchOrangeManager;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.List;


/**
 * Description: DX模板监控工具
 */
public class CMLDinamicTracker {
	
	public static final String TAG = "CMLDinamicTracker";
	static {
		// Runs once per class load, so the registration precedes every Stat.commit made by the
		// methods below.
		registerCommonDxAlarmMonitor();
	}
	
	/**
	 * The attempt is reported before the engine call. An error is reported when the result is null
	 * or result.c() is true, and the result is returned either way.
	 */
	public static DXResult<DXRootView> createView(DinamicXEngine dxEngine, Context context, DXTemplateItem dxTemplateItem) {
		if (dxEngine == null || dxTemplateItem == null) {
			return null;
		}
		reportTemplateCreateView(dxEngine, dxTemplateItem);
		DXResult<DXRootView> result = dxEngine.n(context, dxTemplateItem);
		if (result == null || result.c()) {
			reportTemplateCreateViewError(dxEngine, dxTemplateItem, result);
		}
		return result;
	}
	
	/**
	 * An empty or null list is skipped without calling the engine. This method reports nothing
	 * itself; reportDownLoadTemplates is a separate call.
	 */
	public static void downLoadTemplates(DinamicXEngine dxEngine, List<DXTemplateItem> list) {
		if (dxEngine != null && list != null && list.size() > 0) {
			dxEngine.o(list);
		}
	}
	
	/**
	 * isMonitor controls both the attempt report and the error report. Suppose the first engine
	 * lookup returns null and isEnableFetchRetry is on: the lookup runs once more. If that second
	 * call is also null and isMonitor is true, a fetchDxTemplatesError stat is sent.
	 */
	public static DXTemplateItem fetchTemplate(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem, boolean isMonitor) {
		if (dxEngine == null || dxTemplateItem == null) {
			return null;
		}
		if (isMonitor) {
			reportFetchTemplate(dxEngine, dxTemplateItem);
		}
		DXTemplateItem item = dxEngine.q(dxTemplateItem);
		if (item == null && CMLSwitchOrangeManager.INSTANCE.isEnableFetchRetry()) {
			item = dxEngine.q(dxTemplateItem);
		}
		if (item == null && isMonitor) {
			reportFetchTemplateError(dxEngine, dxTemplateItem);
		}
		return item;
	}
	
	/**
	 * Each error info adds its d and e fields, each followed by "_", so two errors give
	 * "d1_e1_d2_e2_". The result is an empty string when there is no result or no error list.
	 */
	public static String generateErrorInfo(DXResult<DXRootView> result) {
		StringBuilder desc = new StringBuilder();
		if (result != null && result.a() != null && result.a().c != null) {
			for (DXError.DXErrorInfo err : result.a().c) {
				desc.append(err.d).append("_")
				    .append(err.e).append("_");
			}
		}
		return desc.toString();
	}
	
	/**
	 * Returns 0 for both null and empty lists, so the count dimensions below never see a null
	 * list.
	 */
	private static int getSize(List list) {
		return (list == null || list.isEmpty()) ? 0 : list.size();
	}
	
	/**
	 * Builds a JSON array from the c() value of each non-null item, skipping null entries; a null
	 * or empty list gives "".
	 */
	private static String getTemplatesString(List<DXTemplateItem> items) {
		if (items == null || items.size() < 1) {
			return "";
		}
		JSONArray jsonArray = new JSONArray();
		for (DXTemplateItem item : items) {
			if (item != null) {
				jsonArray.add(item.c());
			}
		}
		return jsonArray.toJSONString();
	}
	
	/**
	 * Every name later passed to setValue must be one of these registered dimensions. The measure
	 * set is passed as null, so stats carry dimensions only.
	 */
	private static void registerCommonDxAlarmMonitor() {
		DimensionSet dimensions = DimensionSet.create();
		dimensions.addDimension("bizType");
		dimensions.addDimension("monitorType");
		dimensions.addDimension("templatesCount");
		dimensions.addDimension("finishedTemplatesCount");
		dimensions.addDimension("failedTemplatesCount");
		dimensions.addDimension("updatedTemplatesCount");
		dimensions.addDimension("failedTemplates");
		dimensions.addDimension("templateKey");
		dimensions.addDimension("featureType");
		dimensions.addDimension("serviceId");
		dimensions.addDimension("errorCode");
		AppMonitor.register("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor",
			null, dimensions, false);
	}
	
	/**
	 * Only the engine, root view and data are required. A null template item still renders, but
	 * reportRenderTemplate and reportRenderTemplateError then return early, so that render goes
	 * unrecorded.
	 */
	public static DXResult<DXRootView> renderTemplate(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem, DXRootView dxRootView, JSONObject dxData) {
		if (dxEngine == null || dxRootView == null || dxData == null) {
			return null;
		}
		reportRenderTemplate(dxEngine, dxTemplateItem);
		DXResult<DXRootView> result = dxEngine.o0(dxRootView, dxData);
		if (result == null || result.c()) {
			reportRenderTemplateError(dxEngine, dxTemplateItem, result);
		}
		return result;
	}
	
	/**
	 * Width and height go through a render-options builder. The engine call uses the root view's
	 * own context rather than one supplied by the caller.
	 */
	public static DXResult<DXRootView> renderTemplateWithSize(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem,
	                                                          DXRootView dxRootView, JSONObject dxData, int width, int height) {
		if (dxEngine == null || dxRootView == null || dxData == null) {
			return null;
		}
		reportRenderTemplate(dxEngine, dxTemplateItem);
		DXRenderOptions.DXRenderOptionsBuilder builder = new DXRenderOptions.DXRenderOptionsBuilder();
		builder.u(width)
			.m(height);
		DXRenderOptions options = builder.k();
		DXResult<DXRootView> result = dxEngine.n0(dxRootView.getContext(),
			dxRootView, dxTemplateItem, dxData, -1, options);
		if (result == null || result.c()) {
			reportRenderTemplateError(dxEngine, dxTemplateItem, result);
		}
		return result;
	}
	
	/**
	 * The exception message is stored under "reason" and serialized with fastjson, and errorCode
	 * and desc identify which report method failed.
	 */
	private static void reportAlarm(Exception e, String errorCode, String desc) {
		HashMap<String, String> map = new HashMap<>();
		map.put("reason", e.getMessage());
		AppMonitor.Alarm.commitFail("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor",
			JSON.toJSONString(map), errorCode, desc);
	}
	
	/**
	 * Sends one downloadDxTemplatesError stat per non-null failed item. The try sits inside the
	 * loop, so an exception on one item does not stop the rest.
	 */
	private static void reportDownLoadError(DinamicXEngine dxEngine, List<DXTemplateItem> errorList) {
		if (dxEngine == null || errorList == null || errorList.size() < 1) {
			return;
		}
		for (DXTemplateItem item : errorList) {
			if (item == null) {
				continue;
			}
			try {
				DimensionValueSet dimensions = DimensionValueSet.create();
				dimensions.setValue("bizType", dxEngine.a());
				dimensions.setValue("monitorType", "downloadDxTemplatesError");
				dimensions.setValue("templateKey", item.c());
				AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
			} catch (Exception e) {
				reportAlarm(e, "1011", "reportDownLoadFinish Exception");
			}
		}
	}
	
	public static void reportDownLoadFinish(DinamicXEngine dxEngine, n10.b_2 result) {
		if (dxEngine == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "downloadDxTemplatesFinish");
			// A null result reports "0" for all three counts. Otherwise result.a, result.b and
			// result.c feed the finished, failed and updated counts; for example, lists of 3, 1
			// and 0 give "3", "1" and "0".
			dimensions.setValue("finishedTemplatesCount", result == null ? "0" : String.valueOf(getSize(result.a)));
			dimensions.setValue("failedTemplatesCount", result == null ? "0" : String.valueOf(getSize(result.b)));
			dimensions.setValue("updatedTemplatesCount", result == null ? "0" : String.valueOf(getSize(result.c)));
			// When failures exist, their keys are attached as JSON, and per-item error stats are
			// committed before this summary stat.
			if (result != null && result.b != null && result.b.size() > 0) {
				dimensions.setValue("failedTemplates", getTemplatesString(result.b));
				reportDownLoadError(dxEngine, result.b);
			}
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1011", "reportDownLoadFinish Exception");
		}
	}
	
	public static void reportDownLoadTemplates(DinamicXEngine dxEngine, List<DXTemplateItem> list) {
		try {
			// The null and empty checks sit inside the try, so an empty list returns without
			// reporting anything.
			if (dxEngine == null || list == null || list.isEmpty()) {
				return;
			}
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "downloadDxTemplates");
			dimensions.setValue("templatesCount", String.valueOf(list.size()));
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1010", "reportDownLoadTemplates Exception");
		}
	}
	
	private static void reportFetchTemplate(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem) {
		if (dxEngine == null || dxTemplateItem == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "fetchDxTemplates");
			dimensions.setValue("templateKey", dxTemplateItem.c());
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1012", "reportFetchTemplate Exception");
		}
	}
	
	private static void reportFetchTemplateError(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem) {
		if (dxEngine == null || dxTemplateItem == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "fetchDxTemplatesError");
			dimensions.setValue("templateKey", dxTemplateItem.c());
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1013", "reportFetchTemplateError Exception");
		}
	}
	
	private static void reportRenderTemplate(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem) {
		if (dxEngine == null || dxTemplateItem == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "renderDxTemplateView");
			dimensions.setValue("templateKey", dxTemplateItem.c());
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1016", "reportRenderTemplate Exception");
		}
	}
	
	private static void reportRenderTemplateError(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem, DXResult<DXRootView> dxResult) {
		if (dxEngine == null || dxTemplateItem == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "renderDxTemplateViewError");
			dimensions.setValue("templateKey", dxTemplateItem.c());
			// Only the first error info supplies featureType, serviceId and errorCode, taken from
			// its c, b and d fields. The errorCode is turned into a string by concatenation.
			if (dxResult != null && dxResult.a() != null && dxResult.a().c != null
				&& dxResult.a().c.size() > 0 && dxResult.a().c.get(0) != null) {
				dimensions.setValue("featureType", dxResult.a().c.get(0).c);
				dimensions.setValue("serviceId", dxResult.a().c.get(0).b);
				dimensions.setValue("errorCode", dxResult.a().c.get(0).d + "");
			}
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1017", "reportRenderTemplateError Exception");
		}
	}
	
	private static void reportTemplateCreateView(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem) {
		if (dxEngine == null || dxTemplateItem == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "createViewDxTemplate");
			dimensions.setValue("templateKey", dxTemplateItem.c());
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1014", "reportTemplateCreateView Exception");
		}
	}
	
	private static void reportTemplateCreateViewError(DinamicXEngine dxEngine, DXTemplateItem dxTemplateItem, DXResult<DXRootView> dxResult) {
		if (dxEngine == null || dxTemplateItem == null) {
			return;
		}
		try {
			DimensionValueSet dimensions = DimensionValueSet.create();
			dimensions.setValue("bizType", dxEngine.a());
			dimensions.setValue("monitorType", "createDxTemplateViewError");
			dimensions.setValue("templateKey", dxTemplateItem.c());
			// Same extraction as the render error path: only the first error info supplies
			// featureType, serviceId and errorCode.
			if (dxResult != null && dxResult.a() != null && dxResult.a().c != null
				&& dxResult.a().c.size() > 0 && dxResult.a().c.get(0) != null) {
				dimensions.setValue("featureType", dxResult.a().c.get(0).c);
				dimensions.setValue("serviceId", dxResult.a().c.get(0).b);
				dimensions.setValue("errorCode", dxResult.a().c.get(0).d + "");
			}
			AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", dimensions, null);
		} catch (Exception e) {
			reportAlarm(e, "1015", "reportTemplateCreateViewError Exception");
		}
	}
}
