/*
 * Builds and sends an MTOP prefetch request for a schedule task, then reports how that prefetch
 * was later used. valid checks the mtop_task_enable switch, prefetch support, the API name and
 * version, and the URL; realExcute then checks login and connectivity, builds an MtopRequest from
 * the context's MtopTaskParams and from data computed by LazScheduleParseManager, configures an
 * MtopBusiness and passes it to prefetch. prefetch wires a LazScheduleMtopComparator, a
 * LazScheduleMtopListener and a callback into the business call, and the callback reads the
 * comparator's hitTime and the listener's finish time to label the outcome before sending tracking
 * events and AppMonitor alarms. The constructor's init step has to run before any execution,
 * because it pre-parses apiParams and adds mobile_prefetch to the ignore list.
 */
package com.zalnotra.android.compat.schedule.task.mtop;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.compat.network.LazMtop;
import com.zalnotra.android.compat.schedule.LazScheduleManager;
import com.zalnotra.android.compat.schedule.config.LazScheduleSwitchCenter;
import com.zalnotra.android.compat.schedule.monitor.LazSchedulePerformance;
import com.zalnotra.android.compat.schedule.parser.LazScheduleParseManager;
import com.zalnotra.android.compat.schedule.task.LazScheduleTask;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.analysis.abtest.ABTestCenter;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopPrefetch;

public class LazScheduleMtopTask extends LazScheduleTask<LazScheduleMtopTaskContext> {

    public LazScheduleMtopTask(String id, LazScheduleMtopTaskContext taskContext){
        super(id, taskContext);
        // init changes taskContext.params in place, so the params object passed in is modified by
        // constructing the task.
        init();
    }

    @Override
    public void realExcute(String url, Object... params) {
        // The task returns early when login is needed and no account id exists; this check is
        // applied only when params is set.
        if (taskContext != null && taskContext.params != null && taskContext.needLogin && TextUtils.isEmpty(LazAccountProvider.getInstance().getId())) {
            return;
        }
        // With no connected active network the task returns without building a request;
        // isConnected also returns false if the lookup throws.
        if (!isConnected(LazScheduleManager.getApplication())) {
            return;
        }

        LazScheduleMtopTaskContext.MtopTaskParams taskParams = taskContext.params;

        // Any failure while building or sending is logged and raised as alarm 2103 with type,
        // bizCode and version, so the exception never reaches the caller.
        try {
            long startTime = System.currentTimeMillis();
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(taskParams.api);
            mtopRequest.setVersion(taskParams.version);
            mtopRequest.setNeedSession(taskParams.needSession);
            mtopRequest.setNeedEcode(taskParams.needEcode);

            // Request data is set only when apiParams is non-empty and calculate returns non-null;
            // otherwise the request is sent without data.
            if (taskParams.apiParams != null && !taskParams.apiParams.isEmpty()) {
                Intent schemeIntent = null;
                // Only a leading Intent argument is used as the scheme intent for calculate; any
                // other argument shape passes null.
                if (params != null && params.length > 0 && params[0] instanceof Intent) {
                    schemeIntent = (Intent)params[0];
                }
                JSONObject calResults = LazScheduleParseManager.calculate(taskParams.apiParams, taskParams.queryBlackList, url, schemeIntent);
                if (calResults != null) {
                    // Every computed payload carries mobile_prefetch=true; init puts the same key
                    // in the ignore list, so the comparator leaves it out when matching a real
                    // request.
                    calResults.put("mobile_prefetch", "true");
                    mtopRequest.setData(JSON.toJSONString(calResults));
                }
            }

            MtopBusiness mtopBusiness = MtopBusiness.k0(LazMtop.getMtopInstance(), mtopRequest);

            if (!TextUtils.isEmpty(taskParams.httpMethod)) {
                MethodEnum method = getHttpMethod(taskParams.httpMethod);
                if (method != null) {
                    mtopBusiness.reqMethod(method);
                }
            }

            // The MtopTaskParams defaults of -1 for the timeouts and 0 for retryTimes mean these
            // settings are applied only when a positive value is configured.
            if (taskParams.connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(taskParams.connectionTimeoutMills);
            }

            if (taskParams.socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(taskParams.socketTimeoutMills);
            }
            if (taskParams.retryTimes > 0) {
                mtopBusiness.z(taskParams.retryTimes);
            }
            if (taskParams.useWua) {
                mtopBusiness.X();
            }
            // Configured headers are copied into a fresh map, so adding EagleEye-UserData below
            // leaves taskParams.headers unchanged.
            Map<String, String> reqHeaders = new HashMap<>();
            if (taskParams.headers != null && !taskParams.headers.isEmpty()) {
                reqHeaders.putAll(taskParams.headers);
            }
            // isolateTag is sent both as the EagleEye-UserData header and through b() under
            // tb_eagleeyex_scm_project, so the header map can be non-empty even with no configured
            // headers.
            if (!TextUtils.isEmpty(taskParams.isolateTag)) {
                reqHeaders.put("EagleEye-UserData", taskParams.isolateTag);
                mtopBusiness.b("tb_eagleeyex_scm_project", taskParams.isolateTag);
            }

            if (!reqHeaders.isEmpty()) {
                mtopBusiness.r(reqHeaders);
            }

            // startTime was taken before the request was built, so the cost and save times in the
            // callback include request construction.
            prefetch(startTime, mtopRequest, mtopBusiness, ((LazScheduleMtopTaskContext)taskContext).params.expiredTime, ((LazScheduleMtopTaskContext)taskContext).params.mtopMatchIgnore);
        } catch (Throwable e) {
            LLog.e("LazSchedule.MtopTask", "execute LazScheduleMtopTask error, type=" + taskContext.type, e);
            LazSchedulePerformance.alarm("2103", taskContext.type + "|" + taskContext.bizCode  + "|" + ((LazScheduleMtopTaskContext)taskContext).version + "|" + e.getMessage());
        }
    }

    @Override
    public boolean valid(String url, Object... params) {
        // Besides the URL opt-outs, an MTOP task needs non-null params with a non-empty api and
        // version, and isAppSupportMtopPrefetch must return true.
        return taskContext != null 
                && ((LazScheduleMtopTaskContext)taskContext).params != null 
                && LazScheduleSwitchCenter.isSwitchOpen("mtop_task_enable")
                && isAppSupportMtopPrefetch()
                && !TextUtils.isEmpty(((LazScheduleMtopTaskContext)taskContext).params.api)
                && !TextUtils.isEmpty(((LazScheduleMtopTaskContext)taskContext).params.version)
                && !TextUtils.isEmpty(url) && !url.contains("laz_schedule=0") && !url.contains("hybird=1");
    }

    @Override
    public String workThread() {
        // params.workThread defaults to background, so the parent's choice is used only when that
        // field has been set to null or empty.
        if (taskContext != null && taskContext.params != null && !TextUtils.isEmpty(taskContext.params.workThread)) {
            return taskContext.params.workThread;
        }
        return super.workThread();
    }

    /**
     * Returns the first MethodEnum whose getMethod() equals the name exactly; an unmatched name
     * gives GET instead of null.
     */
    private MethodEnum getHttpMethod(String method) {
        MethodEnum[] methods = MethodEnum.values();
        for (MethodEnum methodEnum : methods) {
            if (TextUtils.equals(method, methodEnum.getMethod())) {
                return methodEnum;
            }
        }

        return MethodEnum.GET;
    }

    /**
     * Runs parseExpression on apiParams once at construction, before any realExcute call passes
     * them to calculate.
     */
    private void init() {
        if (taskContext != null && taskContext.params != null) {
            if (taskContext.params.apiParams != null) {
                LazScheduleParseManager.parseExpression(taskContext.params.apiParams);
            }

            // A missing ignore list is created so mobile_prefetch can always be added; an existing
            // list is added to in place, so it must be mutable.
            if (taskContext.params.mtopMatchIgnore == null) {
                taskContext.params.mtopMatchIgnore = new ArrayList<>(1);
            }
            taskContext.params.mtopMatchIgnore.add("mobile_prefetch");
        }
    }

    /**
     * Gives true only when an active network exists and reports connected; a null context or a
     * missing service throws inside the try and yields false.
     */
    public static final boolean isConnected(Context context)  {
        boolean result = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                result = true;
            }
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Support means isPrefetchDuplexFilterContinue returns false, which requires the RemoteConfig
     * prefetch switch on, Mtop.j true, and isTBSpeedEdition true for tsEnable or preUland.
     */
    public static boolean isAppSupportMtopPrefetch() {
        return !isPrefetchDuplexFilterContinue();
    }

    private static boolean isPrefetchDuplexFilterContinue() {
        if (!RemoteConfig.getInstance().prefetch) {
            return true;
        }
        if (!Mtop.j) {
            return true;
        }
        if (ABTestCenter.isTBSpeedEdition("tsEnable") || ABTestCenter.isTBSpeedEdition("preUland")) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless the request has an API name and version and business is non-null. Each
     * call creates its own comparator and listener, which go into the call chain at the end and
     * are read back by the callback.
     */
    public static final void prefetch(final long startTime, MtopRequest request, MtopBusiness business, int expiredTime, final List<String> ignoreParams) {
        if (request != null && !TextUtils.isEmpty(request.getApiName())) {
            if (!TextUtils.isEmpty(request.getVersion()) && business != null) {
                final LazScheduleMtopComparator comparator = new LazScheduleMtopComparator();
                final LazScheduleMtopListener listener = new LazScheduleMtopListener();
                MtopPrefetch.IPrefetchCallback callback = new MtopPrefetch.IPrefetchCallback() {
                    @Override
                    public void onPrefetch(String type, HashMap<String, String> data) {
                        String hitType = type;
                        long endTime = System.currentTimeMillis();
                        long requestFinishTime = listener.mtopFinishTime;
                        String saveTime;
                        // Times are absolute ms. For example, with startTime 0, a finish at 800
                        // and a match at 1200, the label is hitCache and saveTime is 800; a finish
                        // at 800 and a match at 300 gives requestMerge with saveTime 300.
                        if (requestFinishTime > 0 && requestFinishTime < comparator.hitTime) {
                            saveTime = String.valueOf(requestFinishTime - startTime);
                            hitType = "hitCache";
                        } else if (requestFinishTime > comparator.hitTime && comparator.hitTime > 0) {
                            saveTime = String.valueOf(comparator.hitTime - startTime);
                            hitType = "requestMerge";
                        } else {
                            // Otherwise, including equal times or no recorded finish, the
                            // callback's own type stays as the label and saveTime is still taken
                            // from hitTime.
                            saveTime = String.valueOf(comparator.hitTime - startTime);
                        }

                        String costTime = String.valueOf(endTime - startTime);
                        LLog.e("LazSchedule.MtopTask", " MtopPrefetch.IPrefetchCallback: type=" + type + " ,api=" + request.getApiName() + ", version=" + request.getVersion() + ", costTime=" + costTime + ", saveTime=" + saveTime + "， hitType=" + hitType);
                        // API name and version are joined with no separator, e.g.
                        // api=mtop.x.get1.0&hit_type=hitCache&cost_time=900&save_time=800.
                        String mesurePoint = "api=" + request.getApiName() + request.getVersion() + "&hit_type=" + hitType + "&cost_time=" + costTime + "&save_time=" + saveTime;
                        int typeIndex;
                        // Only the zero versus non-zero distinction is used below: TYPE_HIT is
                        // reported as a success, and every other type, including unknown ones
                        // mapped to -1, is reported as a failure.
                        switch (type) {
                            case "TYPE_FULL":
                                typeIndex = 4;
                                break;
                            case "TYPE_MISS":
                                typeIndex = 1;
                                break;
                            case "TYPE_HIT":
                                typeIndex = 0;
                                break;
                            case "TYPE_CLEAR":
                                typeIndex = 2;
                                break;
                            case "TYPE_EXPIRE":
                                typeIndex = 3;
                                break;
                            default:
                                typeIndex = -1;
                                break;
                        }

                        if (typeIndex != 0) {
                            // On failure the raw callback data is sent as a custom UT event with
                            // event id 19999, followed by an alarm whose message is built from
                            // selected data entries.
                            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("Lazada_Prefetch", 19999, "Lazada_Prefetch_Mtop", (String)null, (String)null, data);
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                            StringBuilder failReason = new StringBuilder();

                            try {
                                if (data != null && data.size() > 0) {
                                    for (String k : data.keySet()) {
                                        // only the miss reason and data cost time go into the fail reason
                                        switch (k) {
                                            case "missKey":
                                            case "missMsg":
                                            case "data_cost_time":
                                                // Entries are joined with &, e.g.
                                                // missKey=apiKey&missMsg=missApi; their order
                                                // follows HashMap iteration, which is not fixed.
                                                if (failReason.length() > 0) {
                                                    failReason.append("&");
                                                }

                                                failReason.append(k);
                                                failReason.append("=");
                                                failReason.append((String)data.get(k));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The error code is the callback's type string, such as TYPE_MISS.
                            AppMonitor.Alarm.commitFail("Lazada_Prefetch", "Lazada_Prefetch_Mtop", mesurePoint, type, failReason.toString());
                        } else {
                            AppMonitor.Alarm.commitSuccess("Lazada_Prefetch", "Lazada_Prefetch_Mtop", mesurePoint);
                        }

                        // Runs for every callback, success or failure.
                        LazSchedulePerformance.debugToast(mesurePoint);
                    }
                };
                business.w(comparator).G0(listener).u(expiredTime, ignoreParams, callback).l1();
            }
        }
    }

    /**
     * Records when the request finished, whichever of the three callbacks fires; mtopFinishTime
     * stays -1 until then, which the prefetch callback treats as not finished. The private
     * constructor means only code inside LazScheduleMtopTask can create one.
     */
    public static class LazScheduleMtopListener implements IRemoteBaseListener {

        public long mtopFinishTime = -1;

        private LazScheduleMtopListener() {
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object requestContext) {
            mtopFinishTime = System.currentTimeMillis();
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
            mtopFinishTime = System.currentTimeMillis();
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            mtopFinishTime = System.currentTimeMillis();
        }
    }
}
