/*
 * Streams debug reports from the running app to an IDE panel over a WebSocket. enable opens a
 * session under a key, and disconnect, pause and resume must repeat that key. connect starts a
 * dedicated HandlerThread and opens the socket on it; disconnect, or a socket close or error,
 * tears both down. Report methods build a payload, wrapMessage tags it with a type, and sendJson
 * posts it to the worker, which adds a message id and writes it, or queues it while the socket is
 * not yet open. The flags are volatile because report methods read them without the class lock.
 */
package com.alibaba.garbero.kit.api.idePanel;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IPerfToolSocketEventProxy;
import com.alipay.android.phone.mobilesdk.socketcraft.api.WebSocketCallback;

import app.zennelio.ZenneLio;

import websocket.SocketClient;

import crashreport.CrashInfo;

import java.io.Serializable;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import crashreport.CrashInfo;

import app.util3.TalrenorAppHelper;

import app.widget.config.ZalvoVexController;

public class IDEPanelUtils {

    /**
     * enabled, paused and sessionKey are written only inside synchronized methods but are read
     * unlocked from any reporting thread.
     */
    public volatile static boolean enabled = false;
    public volatile static boolean paused = false;
    public volatile static String sessionKey;
    public volatile static BlackListConfig blackList;


    /**
     * startWorker replaces the thread and handler together and stopWorker clears all three fields;
     * socket itself is set on the worker thread inside connect.
     */
    public static SocketClient socket;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    /**
     * Holds outgoing strings while a session is enabled but the socket is not open. The queue is
     * drained when the socket opens and cleared by stopWorker.
     */
    public static Queue<String> pendingMessages = new ConcurrentLinkedQueue<>();
    /**
     * Data messages and heartbeats share this counter, so their ids increase from 0 after each
     * worker restart; stopWorker resets it.
     */
    public static final AtomicInteger messageIdCounter = new AtomicInteger();

    /**
     * An empty key is ignored and leaves the current state as it was. The black list is reloaded
     * before enabled is set, so the first reports already see the current config.
     */
    public static synchronized void enable(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        loadBlackList();
        enabled = true;
        sessionKey = key;
        ZenneLio.getInstance().start();
    }

    /**
     * disconnect, pause and resume must be called with "APP_GLOBAL" to act on this session.
     */
    public static synchronized void enableGlobal() {
        enable("APP_GLOBAL");
    }

    /**
     * Any key other than the current one, or an empty key, is ignored. enabled is cleared before
     * teardown, so reports stop queueing before the worker and socket go away.
     */
    public static synchronized void disconnect(String key) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(key) || !key.equals(sessionKey)) {
            return;
        }
        enabled = false;
        sessionKey = null;
        ZenneLio.getInstance().stop();
        stopWorker();
    }

    /**
     * The socket is copied to a local, so stopWorker nulling the field between the check and
     * isOpen cannot cause a null dereference. Any exception counts as not connected.
     */
    public static boolean isDebugConnected() {
        try {
            if (!enabled) {
                return false;
            }
            SocketClient socket = IDEPanelUtils.socket;
            if (socket == null) {
                return false;
            }
            return socket.isOpen();
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
        return false;
    }

    /**
     * When not connected, the string is queued only if the session is enabled and the socket is
     * missing or closed; with the session disabled it is dropped. sendJson and postMessage call
     * this on the worker thread.
     */
    public static void sendMessage(String jsonString) {
        if (jsonString == null) {
            return;
        }
        try {
            if (!isDebugConnected()) {
                if (enabled && (socket == null || !socket.isOpen())) {
                    pendingMessages.offer(jsonString);
                }
                return;
            }
            socket.send(jsonString);
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
    }

    /**
     * Any existing worker, socket and pending queue are torn down first, so each call gives a
     * fresh thread and a counter at 0. A failure is logged and can leave workerHandler null, which
     * connect checks.
     */
    public static synchronized void startWorker() {
        try {
            stopWorker();
            workerThread = new HandlerThread("IDE_DEBUG_CONNECT");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
    }

    /**
     * Each resource is released in its own try, so a failure stopping the thread still lets the
     * socket close. removeCallbacksAndMessages(null) also drops queued sends and the heartbeat.
     * quitSafely exists only from API 18, so older releases use quit.
     */
    public static synchronized void stopWorker() {
        try {
            pendingMessages.clear();
            if (workerHandler != null) {
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler = null;
            }
            if (workerThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    workerThread.quitSafely();
                } else {
                    workerThread.quit();
                }
                workerThread = null;
            }
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
        messageIdCounter.set(0);
    }

    /**
     * An empty config, or one that fails to parse, yields a BlackListConfig whose lists are null,
     * and the report methods treat null lists as no filtering.
     */
    public static void loadBlackList() {
        String json = ZalvoVexController.getPerfDebugBlackList();
        if (TextUtils.isEmpty(json)) {
            blackList = new BlackListConfig();
            return;
        }

        try {
            blackList = JSON.parseObject(json, BlackListConfig.class);
        } catch (Exception e) {
            RVLogger.w("IDEPanel", "parse black list error", e);
            blackList = new BlackListConfig();
        }
    }

    /**
     * Needs an enabled session and a non-empty path. The socket URL is the configured base string
     * with path appended as is, with no separator added.
     */
    public static synchronized void connect(final String path) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        startWorker();

        // Read into a local because startWorker can fail and leave the field null.
        final Handler handler = workerHandler;
        if (handler == null) {
            return;
        }

        // Socket setup runs on the worker thread, and an already open socket makes the task return
        // without reconnecting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isDebugConnected()) {
                        return;
                    }

                    final String url = ZalvoVexController.getPerfDebugSocketUrl() + path;
                    // The field is assigned before connect is called so the callbacks, which read
                    // socket, see this instance.
                    socket = new SocketClient(new URI(url), null, new WebSocketCallback() {
                        @Override
                        public void onSocketOpen() {
                            RVLogger.d("IDEPanel", "onSocketOpen");
                            TalrenorAppHelper.showToastMessage("链接IDE调试服务器成功");
                            JSONObject clientConnectJson = new JSONObject();
                            clientConnectJson.put("type", "ClientConnected");
                            sendJson(clientConnectJson);

                            // The first heartbeat runs 30 seconds after open; HeartbeatTask then
                            // reschedules itself every 30 seconds while the handler exists.
                            if (workerHandler != null) {
                                workerHandler.postDelayed(new HeartbeatTask(), 30 * 1000);
                            }
                            // Each queued message is posted back to the worker rather than written
                            // inline, and the loop stops early if the socket closes in the
                            // meantime.
                            while (pendingMessages != null && pendingMessages.size() > 0 && socket != null && socket.isOpen()) {
                                postMessage(pendingMessages.poll());
                            }
                        }

                        @Override
                        public void onSocketClose() {
                            RVLogger.d("IDEPanel", "onSocketClose");
                            // Passing the current sessionKey makes disconnect accept it, so a
                            // remote close ends the whole session, not just the socket.
                            disconnect(sessionKey);
                        }

                        @Override
                        public void onSocketMessage(String message) {
                            RVLogger.d("IDEPanel", "onSocketMessage : " + message);
                            if (TextUtils.isEmpty(message)) {
                                return;
                            }
                            try {
                                // The expected shape is an object whose data.type names a command.
                                // Only commitAppLaunchStat and clearUcHttpCache are acted on,
                                // through the registered proxy; other types, or a missing proxy,
                                // are ignored.
                                JSONObject jsonObject = JSON.parseObject(message);
                                if (jsonObject == null) {
                                    return;
                                }
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson != null && dataJson.getString("type") != null) {
                                    String commend = dataJson.getString("type");
                                    IPerfToolSocketEventProxy socketEventProxy = RVProxy.get(IPerfToolSocketEventProxy.class);
                                    if (socketEventProxy != null) {
                                        if ("commitAppLaunchStat".equals(commend)) {
                                            socketEventProxy.onCommitAppLaunchStat();
                                        } else if ("clearUcHttpCache".equals(commend)) {
                                            socketEventProxy.onClearUcHttpCache();
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                RVLogger.e("IDEPanel", e);
                            }
                        }

                        @Override
                        public void onSocketMessage(ByteBuffer message) {
                            RVLogger.d("IDEPanel", "onSocketMessageByteBuffer");
                        }

                        @Override
                        public void onSocketError(String reason) {
                            RVLogger.e("IDEPanel", "onSocketError : " + reason);
                            TalrenorAppHelper.showToastMessage("链接IDE调试服务器出错 ：" + reason);
                            disconnect(sessionKey);
                        }
                    });
                    TalrenorAppHelper.showToastMessage("开始链接IDE调试服务器");
                    socket.connect();
                } catch (Exception e) {
                    RVLogger.e("IDEPanel", e);
                }
            }
        });
    }

    /**
     * Only the report methods check this flag, so heartbeats and already queued messages still go
     * out.
     */
    public static synchronized void pause(String key) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(key) || !key.equals(sessionKey)) {
            return;
        }
        paused = true;
    }

    public static synchronized void resume(String key) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(key) || !key.equals(sessionKey)) {
            return;
        }
        paused = false;
    }

    /**
     * A null json or a missing worker drops the message silently, so reports made before connect
     * are lost rather than queued. On the worker the id is taken at run time, so ids follow the
     * order in which the worker runs the sends.
     */
    public static void sendJson(final JSONObject json) {
        if (json == null) {
            return;
        }
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject newJson = new JSONObject();
                newJson.put("messageId", messageIdCounter.getAndIncrement());
                newJson.put("type", "send");
                newJson.put("data", json);
                sendMessage(newJson.toJSONString());
            }
        });
    }

    /**
     * Sends an already serialized string without adding the messageId envelope; queued messages
     * replayed this way already carry one.
     */
    public static void postMessage(final String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (workerHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(json);
            }
        });
    }

    /**
     * True only for an enabled session opened with this exact key.
     */
    public static boolean isSessionActive(String key) {
        if (!enabled) {
            return false;
        }
        return !TextUtils.isEmpty(key) && key.equals(sessionKey);
    }

    /** Reports a container error (its code, message, app and page) to the connected IDE panel. */
    public static void w(CrashInfo crashInfo) {
        // Unlike reportError, this forwards every error code without filtering.
        if (!enabled || paused || crashInfo == null) {
            return;
        }
        JSONObject error = new JSONObject();
        error.put("errorCode", crashInfo.errorCode);
        error.put("errorMessage", crashInfo.errorMessage);
        error.put("appId", crashInfo.appId);
        error.put("appVersion", crashInfo.appVersion);
        error.put("url", crashInfo.url);
        error.put("pageUrl", crashInfo.pageUrl);
        sendJson(wrapMessage("Error", error));
    }

    public static void reportPerf(JSONObject json) {
        if (!enabled || paused) {
            return;
        }
        if (json == null) {
            return;
        }

        sendJson(wrapMessage("Perf", json));
    }

    /**
     * 上传 资源请求情况
     */
    public static void reportResource(String url, int statusCode, long requestTime, long responseTime, long dataSize) {
        if (!enabled || paused) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Resource entries are prefixes: any url that starts with an entry is dropped.
        if (blackList != null && blackList.resource != null && blackList.resource.size() > 0) {
            for (String s : blackList.resource) {
                if (url.startsWith(s)) {
                    return;
                }
            }
        }
        JSONObject resource = new JSONObject();
        resource.put("url", url);
        resource.put("statusCode", statusCode);
        resource.put("requestTime", requestTime);
        resource.put("responseTime", responseTime);
        // timeCost is derived in the callers' units; for example, requestTime 1200 and
        // responseTime 1500 give 300.
        resource.put("timeCost", responseTime - requestTime);
        resource.put("dataSize", dataSize);
        sendJson(wrapMessage("Resource", resource));
    }

    /**
     * 上传 调试面板 阶段信息
     */
    public static void reportStageInfo(String stageInfo, String info) {
        if (!enabled || paused) {
            return;
        }
        try {
            // time records when the report is made, not when the stage happened.
            long nowTime = System.currentTimeMillis();
            JSONObject stageJson = new JSONObject();
            stageJson.put("stage", stageInfo);
            stageJson.put("info", info);
            stageJson.put("time", nowTime);
            sendJson(wrapMessage("stageInfo", stageJson));
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }

    }

    /**
     * 上传 小程序的启动模型字符串
     */
    public static void reportStartUp(String startUpJson) {
        if (!enabled || paused) {
            return;
        }
        try {
            // A parse failure is logged and nothing is sent.
            sendJson(wrapMessage("startUpModel", JSON.parseObject(startUpJson)));
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
    }

    /**
     * 上传 页面启动模型
     */
    public static void reportPageStart(String json, String url, long startCost) {
        if (!enabled || paused) {
            return;
        }
        try {
            // A json that parses to null makes the put throw, and the exception is logged. A
            // startCost of 0 or less is left out.
            JSONObject pageStart = JSON.parseObject(json);
            pageStart.put("pageUrl", url);
            if (startCost > 0) {
                pageStart.put("pageStartCost", startCost);
            }
            sendJson(wrapMessage("pageStartModel", pageStart));
        } catch (Exception e) {
            RVLogger.e("IDEPanel", e);
        }
    }

    /**
     * 上传 小程序的api_call 接口
     *
     * @param apiName   api名字
     * @param timeCost  接口执行耗时
     * @param param     接口参数
     * @param retData   接口返回
     * @param isSync    是否为同步调用
     * @param startTime 接口开始时间
     * @param endTime   接口结束时间
     * @param source    接口来源
     */
    public static void reportApiCall(String apiName, long timeCost, JSONObject param, JSONObject retData,
                                     boolean isSync, long startTime, long endTime, String source) {
        if (!enabled || paused) {
            return;
        }
        // jsapi entries are exact names. An internalAPI call with method "getInfo" is matched as
        // "internalAPI.getInfo", and a call with source "render" is matched as "render." plus its
        // apiName.
        if (blackList != null && blackList.jsapi != null && blackList.jsapi.size() > 0) {
            // the black list is matched against a qualified name; the reported apiName stays unchanged
            String blackListName = apiName;
            if ("internalAPI".equals(apiName) && param != null && param.containsKey("method")) {
                blackListName = "internalAPI." + param.getString("method");
            } else if ("render".equals(source)) {
                blackListName = "render." + apiName;
            }

            if (blackList.jsapi.contains(blackListName)) {
                return;
            }
        }

        JSONObject api = new JSONObject();
        api.put("apiName", apiName);
        api.put("timeCost", timeCost);
        api.put("isSync", isSync);
        api.put("param", param);
        api.put("retData", retData);
        api.put("startTime", startTime);
        api.put("endTime", endTime);
        api.put("source", source);

        sendJson(wrapMessage("Api", api));
    }

    /**
     * 上传 小程序的 system info
     */
    public static void reportSystemInfo(String appName, String appVersion) {
        if (!enabled || paused) {
            return;
        }
        JSONObject systemInfo = new JSONObject();
        systemInfo.put("deviceModel", android.os.Build.BRAND + " " + android.os.Build.MODEL);
        systemInfo.put("osVersion", Build.VERSION.RELEASE);
        systemInfo.put("clientVersion", RVKernelUtils.getClientVersion());
        systemInfo.put("appxVersion", appVersion);
        systemInfo.put("appName", appName);
        systemInfo.put("platform", "Android");

        sendJson(wrapMessage("SystemInfo", systemInfo));
    }

    /**
     * 上传 jsError
     */
    public static void reportError(CrashInfo info) {
        if (!enabled || paused) {
            return;
        }
        if (info == null) {
            return;
        }
        // Only these two error codes are reported here.
        if (!"RV_JSAPI_RESULT_ERROR".equals(info.errorCode) && !"RV_JSFRAMEWORK_ERROR".equals(info.errorCode)) {
            return;
        }
        long nowTime = System.currentTimeMillis();

        JSONObject error = new JSONObject();
        error.put("errorType", info.errorCode);
        error.put("errorCode", info.versionName == null ? "" : info.versionName);
        error.put("errorMsg", info.appVersion == null ? "" : info.appVersion);
        error.put("timeStamp", nowTime);
        // commonDatas is parsed and reduced to its non-empty appId, pluginId and url, then stored
        // as a JSON string. A parse failure is logged and extDatas is still added.
        if (info.extras != null && info.extras.size() > 0) {
            try {
                if (!TextUtils.isEmpty(info.extras.get("commonDatas"))) {
                    JSONObject commonInfo = JSON.parseObject(info.extras.get("commonDatas"));
                    if (null != commonInfo) {
                        JSONObject jo = new JSONObject();
                        String appId = commonInfo.getString("appId");
                        String pluginId = commonInfo.getString("pluginId");
                        String url = commonInfo.getString("url");
                        if (!TextUtils.isEmpty(appId)) {
                            jo.put("appId", appId);
                        }
                        if (!TextUtils.isEmpty(pluginId)) {
                            jo.put("pluginId", pluginId);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            jo.put("url", url);
                        }
                        error.put("commonInfo", jo.toJSONString());
                    }
                }
            } catch (Throwable e) {
                RVLogger.e("IDEPanel", e);
            }
            if (!TextUtils.isEmpty(info.extras.get("extDatas"))) {
                error.put("extraInfo", info.extras.get("extDatas"));
            }
        }

        sendJson(wrapMessage("Error", error));
    }

    /**
     * 上传 心跳协议
     */
    public static void pulseHeartbeat() {
        // Skipped while not connected, so heartbeats are never queued. It writes through
        // sendMessage directly, on the worker thread when HeartbeatTask runs it.
        if (!isDebugConnected()) {
            return;
        }
        JSONObject heartBeat = new JSONObject();
        heartBeat.put("messageId", messageIdCounter.getAndIncrement());
        heartBeat.put("type", "heartbeat");
        sendMessage(heartBeat.toJSONString());
    }


    /**
     * Removing its own pending posts first keeps this instance from being scheduled twice. Once
     * stopWorker nulls the handler, the chain ends at the next run.
     */
    public static class HeartbeatTask implements Runnable {

        @Override
        public void run() {
            if (workerHandler != null) {
                try {
                    workerHandler.removeCallbacks(this);
                    pulseHeartbeat();
                    workerHandler.postDelayed(this, 30 * 1000);
                } catch (Throwable e) {
                    RVLogger.e("IDEPanel", e);
                }
            }
        }
    }

    /**
     * sendJson nests this pair inside its own envelope, so a report goes out as messageId, type
     * "send", and data holding type and data.
     */
    public static JSONObject wrapMessage(String messageType, JSONObject data) {
        JSONObject dataJson = new JSONObject();
        dataJson.put("data", data);
        dataJson.put("type", messageType);
        return dataJson;
    }

    /**
     * Filled by fastjson from the configured black list; jsapi holds exact API names and resource
     * holds URL prefixes.
     */
    public static class BlackListConfig implements Serializable {
        public List<String> jsapi;
        public List<String> resource;
    }
}
