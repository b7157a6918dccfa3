/*
 * Drives one trace-debug session for an app. The constructor creates the TraceDataReporter and the
 * native ZenneLio helper and stamps both reporter base times. initChannel collects device info and
 * opens a WebSocketChannel on a background thread; the channel callbacks then attach the channel
 * to the reporter, answer server commands and tear everything down on close. TraceDebugPoint
 * extensions are notified at init, start and stop. When no WebSocket address is forced, a
 * TraceDebugPanel is shown and toggled on connect and close; a null webSocketUrl is how the
 * callbacks tell which case applies.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import wschannel.WebSocketChannel;

public class TraceDebugManager implements TraceDebugWSChannelCallback {

    public static final String TAG = "TalrenorTraceDebug:" + TraceDebugManager.class.getSimpleName();
    /**
     * Created once per manager and shared with the native helper, the engine and the extensions;
     * it is kept when exitTraceDebug clears the session fields.
     */
    public TraceDataReporter reporter;
    public TraceDebugMode mode;
    public App app;
    public String webSocketUrl;
    public DeviceInfo deviceInfo;
    public WebSocketChannel webSocketChannel;
    public NativeZenneLio zenneLio;
    /**
     * Created only by initChannel when no address was forced.
     */
    public TraceDebugPanel debugSession;

    public TraceDebugManager(App app, String address, TraceDebugMode mode) {
        this.app = app;
        this.webSocketUrl = address;
        this.mode = mode;
        this.reporter = new TraceDataReporter(app);
        this.zenneLio = new NativeZenneLio(app, reporter);
        // Both base times start at the same construction instant; initStartupTime and initChannel
        // may later replace one each.
        long now = System.currentTimeMillis();
        reporter.setAppxStartupBaseTime(now);
        reporter.setVelreRiaStartupBaseTime(now);
        // onInit receives the reporter before any channel exists, so anything it reports at this
        // point is queued.
        TraceDebugPoint point = ((TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(app).create());
        if (point != null) {
            point.onInit(reporter, this.mode);
        }
    }

    public TraceDebugManager(App app, TraceDebugMode mode) {
        this(app, null, mode);
    }

    /**
     * Commands without a "type" key or with an unknown type are ignored; "disconnect" closes the
     * channel directly.
     */
    public final void handleCommand(JSONObject command) {
        if (command.containsKey("type")) {
            String type = command.getString("type");
            switch (type) {
                case "getDeviceInfo":
                    sendDeviceInfo();
                    break;
                case "disconnect":
                    webSocketChannel.close();
                    break;
                case "refresh":
                    sendRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    public final void collectDeviceInfo() {
        // The app info manager's model for this app id is preferred and the model attached to the
        // app is the fallback; if both are null only device, time, page-count and client fields
        // are filled.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(app.getAppId()));
        if (appModel == null) {
            appModel = app.getData(AppModel.class);
        }
        deviceInfo = DeviceInfo.getDeviceInfo();
        if (appModel != null) {
            deviceInfo.setAppId(appModel.getAppId());
            // Requires getAppInfoModel to be non-null whenever the model is; only the model itself
            // is null-checked.
            deviceInfo.setAppName(appModel.getAppInfoModel().getName());
            deviceInfo.setAppVersion(appModel.getAppVersion());
            deviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            deviceInfo.setPackageSize(appModel.getAppInfoModel().getPackageSize());
            deviceInfo.setPackageUrl(appModel.getAppInfoModel().getPackageUrl());
            deviceInfo.setSubPackages(AppInfoUtils.getRealPackageUrl(app.getStartParams(), appModel));
            deviceInfo.setNewPackageSize(appModel.getAppInfoModel().getNewPackageSize());
            deviceInfo.setNewPackageUrl(appModel.getAppInfoModel().getNewPackageUrl());
            deviceInfo.setNewSubPackages(appModel.getAppInfoModel().getNewSubPackages());
        }
        // Copies the reporter's current base times, so device info gathered in initChannel
        // reflects the base time chosen there.
        deviceInfo.setStartTime(reporter.getAppxStartupBaseTime());
        deviceInfo.setBaseTime(reporter.getVelreRiaStartupBaseTime());
        AppConfigModel configModel = app.getData(AppConfigModel.class);
        if (configModel != null) {
            deviceInfo.setConfigPageNum(configModel.getPages().size());
        }
        AppContext appContext = app.getAppContext();
        if (appContext != null) {
            try {
                Context context = appContext.getContext().getApplicationContext();
                deviceInfo.setDevNetworkType(NetworkUtil.getDetailNetworkType(context));
                // Looks up a second, fixed app id; its appxVersion extended info, when present,
                // fills the appxVersion field.
                AppModel appxAppModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make("66666692"));
                if (appxAppModel != null && appxAppModel.getExtendInfos().containsKey("appxVersion")) {
                    deviceInfo.setAppxVersion(appxAppModel.getExtendInfos().getString("appxVersion"));
                }
                String pkg = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
                String appName = null;
                // Client name comes from the label resource when one is set, else from the
                // non-localized label; if both are missing the client name stays unset.
                if (packageInfo.applicationInfo.labelRes != 0) {
                    appName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
                } else if (packageInfo.applicationInfo.nonLocalizedLabel != null) {
                    appName = packageInfo.applicationInfo.nonLocalizedLabel.toString();
                }
                if (!TextUtils.isEmpty(appName)) {
                    deviceInfo.setClientName(appName);
                }
                deviceInfo.setClientVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // Only a missing package is caught here; other exceptions from this block
                // propagate out of collectDeviceInfo and initChannel.
                e.printStackTrace();
            }
        }
        RVLogger.d(TAG, "mDeviceInfo: " + deviceInfo.toString());
    }

    public final void sendDeviceInfo() {
        try {
            // Dropped when the channel is not connected, since only traceData messages are queued
            // by the reporter.
            reporter.sendTraceMessage(TraceProtocolType.getDeviceInfo, deviceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendRefresh() {
        try {
            reporter.sendTraceMessage(TraceProtocolType.refresh, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startNativeZenneLio() {
        if (zenneLio != null) {
            RVLogger.d(TAG, "startNativeZenneLio...");
            zenneLio.start();
        }
    }

    public final void stopNativeZenneLio() {
        if (zenneLio != null) {
            RVLogger.d(TAG, "stopNativeZenneLio...");
            zenneLio.stop();
        }
    }

    /**
     * Stops the native helper before closing the channel, then nulls the session fields so a later
     * initChannel on this manager can open a new channel. A second call finds null fields and only
     * logs.
     */
    public void exitTraceDebug() {
        RVLogger.d(TAG, "exitTraceDebug...");
        stopNativeZenneLio();
        if (webSocketChannel != null) {
            RVLogger.d(TAG, "close channel...");
            webSocketChannel.close();
        }
        zenneLio = null;
        webSocketChannel = null;
        webSocketUrl = null;
        debugSession = null;
    }

    public void forceSetWebSocketAddr(String address) {
        RVLogger.d(TAG, "force set ws addr: " + address);
        this.webSocketUrl = address;
    }

    public TraceDataReporter getReporter() {
        return reporter;
    }

    public void initChannel(App app, String userAgent) {
        // An existing channel means a session is already open or opening, so nothing is repeated.
        if (webSocketChannel != null) {
            return;
        }
        // The channelId start parameter is required; without it no channel, panel or device info
        // is created.
        String id = BundleUtils.getString(app.getStartParams(), "channelId");
        if (TextUtils.isEmpty(id)) {
            RVLogger.d(TAG, "init ws...channelId is null, return");
            return;
        }
        RVLogger.d(TAG, "init...");
        // A positive base time from the TraceDebugPoint wins; zero or negative falls back to the
        // appx startup base time, e.g. a point returning 0 with appx base 1000 sets 1000.
        long baseTime = ((TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(app).create()).getVelreRiaStartupBaseTime();
        if (baseTime <= 0) {
            baseTime = reporter.getAppxStartupBaseTime();
        }
        reporter.setVelreRiaStartupBaseTime(baseTime);
        RVLogger.d(TAG, "setVelreRiaStartupBaseTime: " + baseTime);
        // The native helper runs only in TRACE_DEBUG mode, although the engine also registers
        // extensions for EXPERIENCE_DEBUG.
        if (mode == TraceDebugMode.TRACE_DEBUG) {
            startNativeZenneLio();
        }
        // Device info is collected before the channel exists, so the connect callback and any
        // getDeviceInfo command already have data to send.
        collectDeviceInfo();
        this.webSocketChannel = new WebSocketChannel(app.getAppId(), this);
        String channelUrl = webSocketUrl;
        // without a forced address, connect to the default channel and show the debug panel
        if (channelUrl == null) {
            this.debugSession = new TraceDebugPanel(app, mode);
            this.debugSession.showConnecting();
            channelUrl = String.format("wss://openchannel.example/group/connect/%s?scene=velreRiaDebug&roleType=VELRERIA&roleId=%s", id, app.getAppId());
        }
        RVLogger.d(TAG, "start open channel connect, mWebSocketUrl: " + channelUrl);
        // The connection carries only the page's User-Agent header.
        final Map headers = new HashMap();
        headers.put("User-Agent", userAgent);
        final String finalChannelUrl = channelUrl;
        // Connecting runs on an URGENT executor so the caller's thread is not blocked; failures
        // are logged and not retried here.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(TraceDebugManager.TAG, "connect: " + finalChannelUrl);
                    webSocketChannel.connect(finalChannelUrl, headers);
                } catch (Exception e) {
                    RVLogger.e(TraceDebugManager.TAG, "trace debug connect error!", e);
                }
            }
        });
    }

    public void initStartupTime(long uptime) {
        // Only the appx base time is replaced; the velreRia base time chosen in initChannel stays
        // unchanged.
        reporter.setAppxStartupBaseTime(uptime);
        RVLogger.d(TAG, "on initialTraceDebug, appx: " + reporter.getAppxStartupBaseTime() + ", client: " + reporter.getVelreRiaStartupBaseTime());
    }

    public boolean isConnected() {
        return webSocketChannel != null && webSocketChannel.isConnected();
    }

    @Override
    public void onChannelConnected(String id) {
        RVLogger.d(TAG, "onChannelConnected id: " + id);
        // Attaching the channel lets the reporter flush its pending queue on the next traceData
        // send.
        reporter.setChannel(webSocketChannel);
        // Panel toggling applies only to the default-address case, where initChannel created
        // debugSession.
        if (webSocketUrl == null) {
            debugSession.togglePanel();
        }
        sendDeviceInfo();
        TraceDebugPoint point = (TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        if (point != null) {
            point.onStart(reporter, mode);
        }
    }

    @Override
    public void onConnectClosed(String id) {
        RVLogger.d(TAG, "onConnectClosed id:" + id);
        // Checked before exitTraceDebug, which nulls webSocketUrl and debugSession; the panel is
        // not toggled once the app has exited.
        if (webSocketUrl == null && !app.isExited()) {
            debugSession.togglePanel();
        }
        exitTraceDebug();
        TraceDebugPoint point = ((TraceDebugPoint) ExtensionPoint.as(TraceDebugPoint.class).node(app).create());
        if (point != null) {
            point.onStop();
        }
    }

    @Override
    public void onConnectError(String id, int code, String message) {
        RVLogger.e(TAG, "onConnectError id:" + id + " ,error:" + code + " ,errorMessage:" + message);
    }

    @Override
    public void onMessage(String message) {
        RVLogger.e(TAG, "onMessage message:" + message);
        try {
            JSONObject command = JSON.parseObject(message);
            RVLogger.d(TAG, command.toJSONString());
            handleCommand(command);
        } catch (Exception error) {
            // Parse failures go to onConnectError with code 1 and an empty id, which only logs
            // them; the channel stays open.
            onConnectError("", 1, String.format("data parse error, message=%s", new Object[]{message}));
        }
    }

    @Override
    public void onMessage(byte[] bytes) {
        // Bytes are decoded with the platform default charset.
        onMessage(new String(bytes));
    }

    public interface IdeCommand {
    }
}
