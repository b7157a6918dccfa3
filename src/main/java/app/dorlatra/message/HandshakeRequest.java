/*
 * Builds the handshake message for an app. The constructor snapshots the app name, the page list
 * of the bound app, phone details and client details, all fetched through the DorlaTraManager
 * instance from RVProxy. Serialization happens later in toJsonObject, which adds a firstScreen
 * value and a startParam object read from the manager's context at that moment, so those two
 * reflect serialization time rather than construction time. The nested PhoneInfo2 and ClientInfo
 * each gather their own values in their constructors and render themselves as flat JSON objects
 * that toJsonObject nests under "phoneInfo" and "clientInfo".
 */
package app.dorlatra.message;

import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.DorlaTraManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONObject;
import rvutil.DeviceUtils;
import rvutil.ThreadControlUtils;

import java.util.List;

/**
 * Handshake payload. It gathers app, page, phone and client details from DorlaTraManager when the
 * object is constructed.
 */
public class HandshakeRequest extends BaseMessage {
    /**
     * Page list from ThreadControlUtils.listPages for the bound app; toJsonObject may fall back to
     * its first entry for firstScreen.
     */
    public List<String> pages;
    public String appId;
    public String appName;
    public PhoneInfo2 phoneInfo;
    public ClientInfo clientInfo;

    public HandshakeRequest(String appId) {
        super(MessageType.HANDSHAKE);
        this.appId = appId;
        phoneInfo = new PhoneInfo2();
        clientInfo = new ClientInfo();
        DorlaTraManager dorlaTraManager = RVProxy.get(DorlaTraManager.class);
        appName = dorlaTraManager.getContext().c().getAppName();
        pages = ThreadControlUtils.listPages(dorlaTraManager.getBindApp());
    }

    /**
     * Phone description filled once at construction from android.os.Build and DeviceUtils, with
     * the platform fixed to "Android".
     */
    public static class PhoneInfo2 {
        public String platform = "Android";
        public String phoneModel;
        public String phoneId;
        public String osVersion;

        public PhoneInfo2() {
            phoneModel = Build.MODEL;
            phoneId = DeviceUtils.getDeviceId();
            osVersion = Build.VERSION.RELEASE;
        }

        public JSONObject toJsonObject() {
            JSONObject phoneInfo = new JSONObject();
            phoneInfo.put("platform", platform);
            phoneInfo.put("phoneModel", phoneModel);
            phoneInfo.put("phoneId", phoneId);
            phoneInfo.put("osVersion", osVersion);
            return phoneInfo;
        }
    }

    /**
     * Client description. The platform label and client version are always set, while the three
     * package fields start as empty strings and keep them if the app model lookup fails.
     */
    public static class ClientInfo {
        public String clientPlatform;
        public String clientVersion;
        public String developerVersion = "";
        public String packageUrl = "";
        public String packageSize = "";

        public ClientInfo() {
            clientPlatform = detectPlatform();
            clientVersion = RVKernelUtils.getClientVersion();

            // Any Throwable from the app model chain is swallowed. Fields assigned before the
            // failing call keep their new values and the rest stay empty: if getPackageUrl throws,
            // developerVersion is set but packageUrl and packageSize remain "".
            try {
                AppModel appModel = RVProxy.get(DorlaTraManager.class).getContext().c().getAppModel();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                packageUrl = appModel.getAppInfoModel().getPackageUrl();
                packageSize = appModel.getAppInfoModel().getPackageSize();
            } catch (Throwable ignored) {

            }
        }

        /**
         * Labels the host app by a substring match on the current process name. A secondary
         * process whose name is a host package plus a suffix still maps to that host's label, and
         * any other process yields "Unknown".
         */
        public static String detectPlatform() {
            String processName = ProcessUtils.getProcessName();

            if (processName.contains("com.eg.android.AlipayGphone")) {
                return "Alipay";
            } else if (processName.contains("com.taobao.taobao")) {
                return "Taobao";
            } else {
                return "Unknown";
            }
        }

        public JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            json.put("clientPlatform", clientPlatform);
            json.put("clientVersion", clientVersion);
            json.put("developerVersion", developerVersion);
            json.put("packageUrl", packageUrl);
            json.put("packageSize", packageSize);
            return json;
        }
    }

    /**
     * Copies a fixed set of thirteen start-parameter keys from the bundle into a JSON object, plus
     * appId, passing an empty string as each lookup's fallback; every key is put into the output.
     * Both the input bundle and the result are logged at debug level.
     */
    public final JSONObject parseStartParam(Bundle bundle) {
        RVLogger.d("HandshakeRequest", "parseStartParam " + bundle);
        String _startParamNbevNbsv = "nbsv";
        String _startParamNbsource = "nbsource";
        String _startParamNbprefer = "nbprefer";
        String _startParamNboffline = "nboffline";
        String _startParamNbtoken = "nbtoken";
        String _startParamEnableBugme = "enableBugme";
        String _startParamCHInfo = "chInfo";
        String _startParamChannelId = "channelId";
        String _startParamEnablePolyfillWorker = "enablePolyfillWorker";
        String _startParamIsRemoteDebugger = "isRemoteDebug";
        String _startParamAppxRoute = "appxRouteFramework";
        String _startParamAppVersion = "appVersion";
        String _startParamVersion = "version";

        JSONObject root = new JSONObject();
        root.put("appId", appId);

        root.put(_startParamNbevNbsv, BundleUtils.getString(bundle, _startParamNbevNbsv, ""));
        root.put(_startParamNbsource, BundleUtils.getString(bundle, _startParamNbsource, ""));
        root.put(_startParamNbprefer, BundleUtils.getString(bundle, _startParamNbprefer, ""));
        root.put(_startParamNboffline, BundleUtils.getString(bundle, _startParamNboffline, ""));
        root.put(_startParamNbtoken, BundleUtils.getString(bundle, _startParamNbtoken, ""));
        root.put(_startParamEnableBugme, BundleUtils.getString(bundle, _startParamEnableBugme, ""));
        root.put(_startParamCHInfo, BundleUtils.getString(bundle, _startParamCHInfo, ""));
        root.put(_startParamChannelId, BundleUtils.getString(bundle, _startParamChannelId, ""));
        root.put(_startParamEnablePolyfillWorker, BundleUtils.getString(bundle, _startParamEnablePolyfillWorker, ""));
        root.put(_startParamIsRemoteDebugger, BundleUtils.getString(bundle, _startParamIsRemoteDebugger, ""));
        root.put(_startParamAppxRoute, BundleUtils.getString(bundle, _startParamAppxRoute, ""));
        root.put(_startParamAppVersion, BundleUtils.getString(bundle, _startParamAppVersion, ""));
        root.put(_startParamVersion, BundleUtils.getString(bundle, _startParamVersion, ""));

        RVLogger.d("HandshakeRequest", "parseStartParam - startParamJson " + root.toJSONString());
        return root;
    }

    /**
     * Queries the manager's context again at call time, so the start parameters reflect the
     * current state rather than the constructor's.
     */
    public JSONObject toJsonObject() {
        JSONObject root = new JSONObject();
        root.put("messageType", getType());
        root.put("appId", appId);
        root.put("appName", appName);
        root.put("phoneInfo", phoneInfo.toJsonObject());
        root.put("clientInfo", clientInfo.toJsonObject());
        root.put("pages", pages);

        DorlaTraManager dorlaTraManager = RVProxy.get(DorlaTraManager.class);

        Bundle startParams = dorlaTraManager.getContext().e();
        // Uses the bundle's firstScreen entry whenever the key exists, even if its value is null.
        // Otherwise it uses the first listed page, so pages must be non-empty in that case.
        String firstScreen = startParams.containsKey("firstScreen") ? startParams.getString("firstScreen") : pages.get(0);
        root.put("firstScreen", firstScreen);

        JSONObject startParamJson = parseStartParam(startParams);
        root.put("startParam", startParamJson);

        return root;
    }

    public String toJsonString() {
        return toJsonObject().toJSONString();
    }
}
