/*
 * Records sync-pipeline tracking events and reports them in two ways. utLog commits each event at
 * once through the configured UT track provider. realTimeLog turns each event into a JSON record
 * and posts it to a main-looper Handler, which batches records for about one second and then sends
 * the batch in one asynchronous network request. The getCollectResult overloads build the
 * collect_result string that callers pass in: a JSON array holding at most one message entry. All
 * buffered records sit in one static list, and only the Handler callback reads or changes it.
 */
package com.taobao.message.sync.track;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.sync.sdk.model.SyncContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点
 */
public class IMKeyLinkTrack {
    /**
     * Pending realtime records. Only the HANDLER callback touches this list, and it runs on the
     * main looper, so callers on any thread hand records over by message instead of adding to the
     * list directly.
     */
    private static final JSONArray REALTIME_LOGS = new JSONArray();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Message code 1 flushes the batch and code 2 appends one record (msg.obj). Other
            // codes fall through and return false.
            if (msg.what == 1) {
                JSONArray jsonArray = new JSONArray();
                // The batch is copied and the shared list cleared before the upload, so the
                // request owns its own array and the next record starts a new batch.
                jsonArray.addAll(REALTIME_LOGS);
                REALTIME_LOGS.clear();
                realtimeTracking(jsonArray);
                return true;
            } else if (msg.what == 2) {
                REALTIME_LOGS.add(msg.obj);
                // At most one flush is pending at a time: the first record of a batch starts the
                // 1000 ms timer and later records join it. For example, records posted at 0, 300
                // and 900 ms all go out together at about 1000 ms.
                if (!HANDLER.hasMessages(1)) {
                    HANDLER.sendMessageDelayed(HANDLER.obtainMessage(1), 1000);
                }
                return true;
            }
            return false;
        }
    });

    private static JSONObject createRealtimeLog(@NonNull SyncContext syncContext, String phase, String handleTime, String collectResult) {
        JSONObject root = new JSONObject();
        root.put("dataId", syncContext.dataId);
        root.put("syncId", syncContext.syncId);
        // Server push triggers are tagged type "3" and every other trigger type "2".
        if (TextUtils.equals(syncContext.triggerType, "server_sync_push")) {
            root.put("type", "3");
        } else {
            root.put("type", "2");
        }
        JSONObject ext = new JSONObject();
        ext.put("trigger_type", syncContext.triggerType);
        ext.put("phase", phase);
        ext.put("handle_time", handleTime);
        // A null collectResult leaves the key out, but an empty string is still written.
        if (collectResult != null) {
            ext.put("collect_result", collectResult);
        }
        ext.put("event_Id", String.valueOf(19999));
        ext.put("event_name", "im_client_statis_collection");
        ext.put("site_id", ConfigManager.getInstance().getEnvParamsProvider().getCountry());
        ext.put("device_id", ConfigManager.getInstance().getEnvParamsProvider().getUtdid());
        ext.put("app_key", ConfigManager.getInstance().getEnvParamsProvider().getAppKey());
        // ext is stored as a serialized JSON string inside the record, not as a nested object.
        root.put("ext", ext.toJSONString());
        return root;
    }

    public static void logSyncPushGrayHit() {
        ConfigManager.getInstance().getUtTrackProvider()
                .commitCustomUTEvent("PageSync", 19999,
                        "accs_receive_detail_data_hit",null,null,null);
    }

    /**
     * 解析syncExt中的eventArrays，返回格式化的结果
     */
    public static String getCollectResult(Bundle syncExt) {
        JSONArray eventArrays = new JSONArray();
        if (syncExt != null) {
            try {
                if (syncExt.containsKey("type")) {
                    // The value is read through String.valueOf before parsing, so it works whether
                    // the Bundle holds an int or a string. A present but null or non-numeric value
                    // throws, is caught, and leaves the array empty.
                    int msgType = Integer.parseInt(String.valueOf(syncExt.get("type")));
                    // Example: type 5 with messageId "m1" gives [{"type":"msg","id":"m1"}], while
                    // type 0, a negative type or type 12 gives "[]".
                    if (msgType > 0 && 12 != msgType) {
                        JSONObject event = new JSONObject();
                        event.put("type", "msg");
                        event.put("id", syncExt.getString("messageId"));
                        eventArrays.add(event);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return eventArrays.toJSONString();
    }

    /**
     * 解析byteBody中的eventArrays，返回格式化的结果，只针对msg信息进行收集上报
     */
    public static String getCollectResult(JSONObject byteBody) {
        JSONArray eventArrays = new JSONArray();
        if (byteBody != null && byteBody.containsKey("type")) {
            try {
                // Same rule as the Bundle overload. A type value that can't be read as an int
                // throws, is caught, and the result stays "[]".
                int msgType = byteBody.getIntValue("type");
                // 排除类型12
                if (msgType > 0 && 12 != msgType) {
                    JSONObject event = new JSONObject();
                    event.put("type", "msg");
                    event.put("id", byteBody.getString("messageId"));
                    eventArrays.add(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return eventArrays.toJSONString();
    }

    public static void realTimeLog(@NonNull SyncContext syncContext, String phase, String collectResult) {
        realTimeLog(syncContext, phase, String.valueOf(TimeStamp.getCurrentTimeStamp()), collectResult);
    }

    public static void realTimeLog(@NonNull SyncContext syncContext, String phase, String handleTime, String collectResult) {
        // The record is built on the caller's thread. Only appending it to the batch is deferred
        // to the main looper.
        Message message = HANDLER.obtainMessage(2, createRealtimeLog(syncContext, phase, handleTime, collectResult));
        message.sendToTarget();
    }

    public static void utLog(SyncContext syncContext, String phase, String handleTime, String collectResult) {

        Map<String, String> map = new HashMap<>();
        map.put("trigger_type", syncContext.triggerType);
        map.put("phase", phase);
        // hasBizData is added only for direct pushes and is otherwise absent, not "false".
        if(syncContext.directPush) {
            map.put("hasBizData", String.valueOf(true));
        }
        map.put("handle_time",handleTime);
        // Unlike the realtime record, both null and empty collectResult values are left out here.
        if (!TextUtils.isEmpty(collectResult)) {
            map.put("collect_result", collectResult);
        }

        ConfigManager.getInstance().getUtTrackProvider()
                .commitCustomUTEvent("PageSync", 19999,
                        "im_client_statis_collection",null,null,map);
    }

    /**
     * 使用当前时间戳作为handle_time
     */
    public static void utLog(SyncContext syncContext, String phase, String collectResult) {
        utLog(syncContext, phase, String.valueOf(TimeStamp.getCurrentTimeStamp()), collectResult);
    }

    private static void realtimeTracking(JSONArray logs) {
        // logList and requestData are each serialized to strings, so the log array is nested as
        // JSON text inside the JSON text of requestData.
        Map<String, Object> params = new HashMap<>();
        JSONObject requestDataFromMap = new JSONObject();
        requestDataFromMap.put("accessKey", Env.getMtopAccessKey());
        requestDataFromMap.put("accessToken", Env.getMtopAccessToken());
        requestDataFromMap.put("logList", logs.toJSONString());
        params.put("apiName", "mtop.im.use.app.seller.mtopLogService.uploadLog");
        params.put("requestMode", "post");
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        params.put("requestData", requestDataFromMap.toJSONString());

        // Connection type 1 sends the request asynchronously, and the flush returns before any
        // response arrives.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> params) {
                if (200 == code) {
                    try {
                        JSON response = JSON.parseObject((String) params.get("responseData"));
                        String result = response != null ? response.toJSONString() : "null";
                        new StringBuilder().append("success:").append(result);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    new StringBuilder().append("failed:").append(code);
                }
            }
        });
    }

}
