/*
 * Static helpers for a mini-app container that read switches and numbers from the
 * "garbero_common_config" group with fixed fallbacks, convert units, build hex, MD5 and
 * percent-encoded text, edit URLs, resolve content Uris to file paths, and send tracking or global
 * events. No instance state is kept, and every config getter asks the config proxy again on each
 * call. toHexString and percentEncode share the hexDigits table, appendQueryParams relies on
 * percentEncode, and percentEncode in turn relies on isUrlSafeChar. getRealPathFromUri and
 * getFilePathFromUri end in getDataColumn. Many methods catch their own exceptions and return a
 * default (0, "", null, false or a config fallback) rather than throwing.
 */
package app.util3;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.DynamicPluginInfo;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoAppMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.IUserTrackProxy;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonUtils2 {

    /**
     * Uppercase hex digits indexed by a 4-bit value from 0 to 15. toHexString and percentEncode
     * both read this table, so changing a character here changes both the MD5 text and every
     * percent escape.
     */
    public static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    /**
     * Asks the platform's "status_bar_height" dimen for the real pixel height, with 25 dp
     * converted through dpToPx as the fallback (75 px at density 3.0).
     */
    public static int getStatusBarHeight(Context context) {
        int result = dpToPx(context, 25);
        try {
            // When the dimen is absent the id is 0 and getDimensionPixelSize throws, so the catch
            // keeps the fallback. With a null context, dpToPx gives 0 and the NullPointerException
            // that follows is caught, so 0 is returned.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            RVLogger.e("CommonUtils", "getStatusBarHeight error", e);
        }
        return result;
    }

    /**
     * Returns the host application's targetSdkVersion, or 28 when the environment service has no
     * application context.
     */
    public static int getTargetSdkVersion() {
        int targetSdkVersion = 28;
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (application != null) {
            targetSdkVersion = application.getApplicationInfo().targetSdkVersion;
        }
        return targetSdkVersion;
    }

    /**
     * Reads "totalAddTimes" from the common config group. The default of 3 holds when the group or
     * key is missing or empty, and a non-number such as "abc" is logged and also leaves 3.
     */
    public static int getTotalAddTimes() {
        int result = 3;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String totalAddTimes = configs.get("totalAddTimes");
            if (!TextUtils.isEmpty(totalAddTimes)) {
                try {
                    result = Integer.parseInt(totalAddTimes);
                } catch (Exception e) {
                    RVLogger.e("GarberoKitApi.CommonUtils", "parseAddTimes", e);
                }
            }
        }
        return result;
    }

    /**
     * True only for ASCII letters, digits and the four marks _ - . ~ (the unreserved URI
     * characters). percentEncode copies these through unchanged and escapes every other character.
     */
    public static boolean isUrlSafeChar(final char c) {
        return (c >= 65 && c<= 90) // A-Z
                || (c >= 97 && c <= 122) // a-z
                || (c >= 48 && c <= 57) // 0-9
                || ("_-.~".indexOf(c) != -1);
    }


    /**
     * Tests FLAG_DEBUGGABLE on the application held by the environment service. A null application
     * or any exception gives false.
     */
    public static boolean isDebuggable() {
        boolean debuggable = false;
        try {
            Application application = getApplication();
            debuggable = (application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ignore) {
        }
        return debuggable;
    }

    /**
     * Performs the same flag test starting from a caller's context. If getApplicationContext does
     * not return an Application, the cast throws inside the try and the result is false.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        if (context == null) {
            return false;
        }
        try {
            Application app = (Application)context.getApplicationContext();
            debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception ignore) {
        }
        return debuggable;
    }

    /**
     * Downloads.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * External Storage.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Compares with a fixed literal id through TextUtils.equals, so null never matches and the
     * comparison is exact and case-sensitive.
     */
    public static boolean isSpecialAppId(String appId) {
        return TextUtils.equals("YOUR_APP_ID", appId);
    }


    /**
     * Photos.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Photos.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Media.
     *
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * A bundle counts as a debug launch only when "nbsource" is present and its value equals the
     * String "debug". A non-String value never matches.
     */
    public static boolean isDebugStartParams(Bundle startParams) {
        if (startParams == null) {
            return false;
        }
        return startParams.containsKey("nbsource") && "debug".equals(startParams.get("nbsource"));
    }

    public static boolean isDebugApp(App app) {
        if (app == null) {
            return false;
        }

        //我们认为新版调试，就是 startParams 中携带了一个 nbsource: debug
        return app.getStartParams() != null && isDebugStartParams(app.getStartParams());
    }

    public static String md5(String string) {
        try {
            // Hashes the UTF-8 bytes of the text into 32 uppercase hex characters. On any
            // Throwable, including a null string, it logs and returns "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
            return toHexString(digest);
        } catch (Throwable e) {
            RVLogger.e("GarberoKitApi.CommonUtils", e.getMessage());
        }
        return "";
    }

    public static String md5(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Produces the same digest for raw bytes; a null array fails inside the try and yields
            // "".
            byte[] digest = md.digest(bytes);
            return toHexString(digest);
        } catch (Throwable e) {
            RVLogger.e("GarberoKitApi.CommonUtils", e.getMessage());
        }
        return "";
    }

    /**
     * Reports an authorization outcome to the app monitor, but only when action is exactly
     * "getAuthorize"; every other action does nothing.
     */
    public static void trackAuthorize(NativeCallContext context, JSONObject param, Page page, long timeCost, String action, String errorCode, String errorMsg) {
        // Monitor Authorize 埋点
        try {
            if (TextUtils.equals(action, "getAuthorize")) {
                JSONObject args = new JSONObject();
                // With no page or no app, args stays empty, yet an alarm is still sent below with
                // "{}" as its payload.
                if (page != null && page.getApp() != null) {
                    args.put("miniAppId", page.getApp().getAppId());
                    AppModel appModel = page.getApp().getData(AppModel.class);
                    if (appModel != null) {
                        AppInfoModel info = appModel.getAppInfoModel();
                        if (info != null) {
                            args.put("deployVersion", info.getVersion());
                            args.put("developVersion", info.getDeveloperVersion());
                            if (info.getTemplateConfig() != null) {
                                args.put("templateId", info.getTemplateConfig().getTemplateId());
                                args.put("templateVersion", info.getTemplateConfig().getTemplateVersion());
                            }
                        }
                    }
                    // param and context are used without null checks. If either is null, the
                    // NullPointerException jumps to the catch and no alarm is sent.
                    args.put("scopeName", param.get("scopeNicks"));
                    args.put("pluginId", context.getPluginId());
                    // The plugin version is looked up only for a non-empty plugin id, through
                    // getPluginVersion, which scans the app's fixed and dynamic plugin lists.
                    args.put("pluginVersion", !TextUtils.isEmpty(context.getPluginId()) ? getPluginVersion(context.getPluginId(), page) : null);
                    args.put("timeCost", timeCost);
                }
                // Success is reported only when both errorCode and errorMsg are null. A single
                // non-null value, even an empty string, turns it into a failure alarm that carries
                // both values.
                if (errorCode == null && errorMsg == null) {
                    RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(true, "Garbero", "Authorize", null, null, args.toString());
                } else {
                    RVProxy.get(IGarberoAppMonitorProxy.class).trackAlarm(false, "Garbero", "Authorize", errorCode, errorMsg, args.toString());
                }
            }
        } catch (Exception e) {
            RVLogger.e("GarberoKitApi.CommonUtils", e);
        }
    }

    /**
     * 是否展示简化版的loading
     */
    public static boolean shouldShowSimpleShopLoading() {
        // Defaults to true. Only the exact value "false" for "openShopLoadingSimple" turns the
        // simple loading off, while "False" or "0" leave it on.
        boolean result = true;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            result = !"false".equals(configs.get("openShopLoadingSimple"));
        }
        return result;
    }

    /**
     * Tries Color.parseColor first, which accepts forms such as "#FF0000" (giving 0xFFFF0000) or a
     * color name. If that throws, the text is read as a decimal int, so "16711680" gives
     * 0x00FF0000 with alpha 0. Empty or unparsable input returns 0.
     */
    public static int parseColor(String color) {
        int result = 0;
        if (!TextUtils.isEmpty(color)) {
            try {
                result = Color.parseColor(color);
            } catch (Exception e) {
                try {
                    result = Integer.parseInt(color);
                } catch (Exception e1) {
                    RVLogger.e("GarberoKitApi.CommonUtils", "parseColor", e1);
                }
            }
        }
        return result;
    }

    /**
     * Divides by the display density and truncates toward zero: 100 px at density 2.75 is 36.36,
     * returned as 36. A null context returns 0.
     */
    public static int pxToDp(Context context, int px) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale);
    }


    /**
     * Returns the "removeShareUrl" config text, or "add" when the group or value is missing or
     * empty. The value is not interpreted here.
     */
    public static String getRemoveShareUrl() {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        String removeShareUrl = "add";
        if (configs != null) {
            String configValue = configs.get("removeShareUrl");
            if (!TextUtils.isEmpty(configValue)) {
                removeShareUrl = configValue;
            }
        }
        return removeShareUrl;
    }

    /**
     * Cuts the first occurrence of the name text, up to and including the next "&", out of the URL
     * string. With "?a=1&x=2&b=3" and name "x", the cut is "x=2&", giving "?a=1&b=3".
     */
    public static Uri removeUrlParameter(Uri shareUri, String parmeterName) {
        if (shareUri == null) {
            return null;
        }
        if (TextUtils.isEmpty(parmeterName)) {
            return shareUri;
        }
        try {
            // A parameter that is absent or has an empty value leaves the Uri unchanged, so a bare
            // "x=" is kept.
            if (TextUtils.isEmpty(shareUri.getQueryParameter(parmeterName))) {
                return shareUri;
            }
            String shareUrl = shareUri.toString();
            if (!shareUrl.contains(parmeterName)) {
                return shareUri;
            }
            int startIndex = shareUrl.indexOf(parmeterName);
            int endIndex = shareUrl.indexOf("&", startIndex);
            // indexOf returns -1 when no "&" follows, which is below startIndex, so the cut then
            // runs to the end of the string. For "?a=1&x=2" the result is "?a=1&", with the
            // trailing "&" kept.
            if (endIndex < startIndex) {
                endIndex = shareUrl.length();
            } else {
                endIndex += 1;
            }
            String removeSubUrl = shareUrl.substring(startIndex, endIndex);
            // String.replace drops every occurrence of the cut text in the URL, not only the one
            // found above.
            String result = shareUrl.replace(removeSubUrl, "");
            // An empty result falls back to the original Uri rather than an empty one.
            if (!TextUtils.isEmpty(result)) {
                return Uri.parse(result);
            }
            return shareUri;
        } catch (Exception e) {
            RVLogger.e("GarberoKitApi.CommonUtils", shareUri.toString() + " removeUrlParameter " + parmeterName + " error :", e);
        }
        return shareUri;
    }

    /**
     * Returns false only for a null velreRia. Otherwise the event is sent and true is returned.
     */
    public static boolean sendFavorChange(VelreRia velreRia, boolean result) {
        if (velreRia == null) {
            return false;
        }
        JSONObject resultObj = new JSONObject();
        resultObj.put("result", result);
        resultObj.put("appId", velreRia.getAppId());
        velreRia.sendGlobalEvent("favorChange", resultObj);
        return true;
    }

    /**
     * Sends the "shareTarget" global event with "target" and "from" set to the given values, null
     * included. Returns false only when velreRia is null.
     */
    public static boolean sendShareTarget(VelreRia velreRia, String target, String from) {
        if (velreRia == null) {
            return false;
        }
        JSONObject resultObj = new JSONObject();
        resultObj.put("target", target);
        resultObj.put("from", from);
        velreRia.sendGlobalEvent("shareTarget", resultObj);
        return true;
    }

    /**
     * Stores the value under "proxy_" + key in KeyValueStore. A null or empty value removes that
     * entry instead, so getProxyValue then falls back to its "" default.
     */
    public static void setProxyValue(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            /**
             * 删除
             */
            KeyValueStore.remove("proxy_" + key);
        } else {
            KeyValueStore.putString("proxy_" + key, value);
        }
    }

    /**
     * Writes two uppercase hex characters per byte, high nibble first. For byte 0xAB (-85 in
     * Java), b >> 4 sign-extends to -6, and & 0x0f turns it into 10, which is "A"; the low nibble
     * 11 gives "B". An empty array gives "".
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(hexDigits[(b[i] >> 4) & 0x0f]);
            sb.append(hexDigits[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Rebuilds the whole query: existing parameters come first, then each entry of queries. The
     * LinkedHashMap keeps insertion order, and an overwritten key keeps its first position, so
     * ?a=1&b=2 with {b:3,c:4} becomes a=1&b=3&c=4.
     */
    public static Uri appendQueryParams(Uri uri, JSONObject queries) {
        if (queries == null) {
            return uri;
        }
        Map<String, String> params = new LinkedHashMap<>();
        // Repeated names collapse here because getQueryParameter yields only the first value, so
        // ?a=1&a=2 ends up as a=1.
        Set<String> existingQueries = uri.getQueryParameterNames();
        for (String existingQuery : existingQueries) {
            params.put(existingQuery, uri.getQueryParameter(existingQuery));
        }
        for (String key : queries.keySet()) {
            // Values are read with getString, so a JSON number 5 becomes "5" before encoding.
            params.put(key, queries.getString(key));
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.append(percentEncode(entry.getKey()));
            builder.append("=");
            builder.append(percentEncode(entry.getValue()));
            builder.append("&");
        }
        // Drops the final "&"; with no parameters at all, the query becomes "".
        String query = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
        // encodedQuery takes the text as already escaped, which is why every key and value passed
        // through percentEncode above.
        return uri.buildUpon().encodedQuery(query).build();
    }

    /**
     * Escapes each character outside isUrlSafeChar as %XX of its UTF-8 bytes, so "a b" gives
     * "a%20b" and "é" gives "%C3%A9". When every character is safe, the same String object is
     * returned without building anything.
     */
    public static String percentEncode(String input) {
        if (null == input) {
            return null;
        }
        int len = input.length();
        StringBuilder sb = null;
        for (int i = 0; i < len; ) {
            int beginIndex = i;
            // Scans a run of safe characters. If the run reaches the end, it is either the whole
            // input (returned as is) or a tail appended to sb, which an earlier unsafe run has
            // already created.
            while (i < len && isUrlSafeChar(input.charAt(i))) {
                i++;
            }
            if (i == len) {
                if (0 == beginIndex) {
                    return input;
                } else {
                    sb.append(input, beginIndex, len);
                    break;
                }
            }
            if (null == sb) {
                sb = new StringBuilder();
            }
            if (i > beginIndex) {
                sb.append(input, beginIndex, i);
            }
            beginIndex = i;
            ++i;
            // Collects a whole run of unsafe characters before encoding, so both halves of a
            // surrogate pair are converted together into their four UTF-8 bytes instead of being
            // split.
            while (i < len && !isUrlSafeChar(input.charAt(i))) {
                i++;
            }
            String escapeChunk = input.substring(beginIndex, i);
            try {
                byte[] data = escapeChunk.getBytes("UTF-8");
                for (byte b : data) {
                    sb.append('%');
                    // (b & 0xf0) >> 4 keeps the high nibble in the range 0 to 15 despite the
                    // signed byte, so 0xC3 becomes "C" then "3".
                    sb.append(hexDigits[(b & 0xf0) >> 4]);
                    sb.append(hexDigits[b & 0x0f]);
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new AssertionError(e);
            }
        }
        return null != sb ? sb.toString() : input;

    }

    /**
     * For a windmill app, appends the page path as "_wml_path" to the app's start URL. Otherwise
     * it takes "ori_url" from the start params and adds the part of the page path after the first
     * "#" as "page", so "index.html#pages/home" gives page=pages/home.
     */
    public static String buildPageUrl(com.alibaba.triver.kit.api.Page page) {
        try {
            if (page != null && page.getApp() != null && page.getApp().isWindmillApp()) {
                String originUrl = page.getApp().getStartUrl();
                String pagePath = page.getPagePath();
                return Uri.parse(originUrl).buildUpon().appendQueryParameter("_wml_path", pagePath).build().toString();
            } else if (page != null && page.getApp() != null) {
                String originUrl = page.getApp().getStartParams().getString("ori_url");
                String[] pagePathArr = page.getPagePath().split("#");
                // A path without "#" splits into one element, so null is returned. "a#b#c" uses
                // only "b".
                if (pagePathArr != null && pagePathArr.length >= 2) {
                    String pagePath = pagePathArr[1];
                    return Uri.parse(originUrl).buildUpon().appendQueryParameter("page", pagePath).build().toString();
                }
            }
        } catch (Exception e) {
            // Any exception, such as missing start params or a missing "ori_url", is logged as a
            // warning and null is returned.
            RVLogger.w("GarberoKitApi.CommonUtils", "buildFromPage: ", e);
        }
        return null;
    }


    /**
     * 是否关闭GetTopPublishConfig接口
     *
     * @return true 代表客户端不调用getTopPublishConfig接口 (默认关闭)
     */
    public static boolean isGetTopPublishConfigClosed() {
        // Defaults to true. A non-empty config value other than exactly "true", such as "false",
        // makes this return false.
        boolean result = true;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String confValue = configs.get("closeGetTopPublishConfig");
            if (!TextUtils.isEmpty(confValue)) {
                result = "true".equals(confValue);
            }
        }
        return result;
    }

    /**
     * Boolean.parseBoolean never throws and ignores case, so "TRUE" closes the scheduler while
     * "yes" or "1" leave it open. The default is false.
     */
    public static boolean isPreloadSchedulerClosed() {
        boolean result = false;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String confValue = configs.get("closePreloadScheduler");
            if (!TextUtils.isEmpty(confValue)) {
                try {
                    result = Boolean.parseBoolean(confValue);
                } catch (Exception e) {
                    RVLogger.e("TalrenorGarbero", "closePreloadScheduler error", e);
                }
            }
        }
        return result;
    }

    /**
     * Closed only when jobName equals one entry of the comma-separated
     * "needClosedPreloadSchedulerJobs" list. Entries are not trimmed, so "a, b" matches "a" and "
     * b" but not "b".
     */
    public static boolean isPreloadJobClosed(String jobName) {
        if (TextUtils.isEmpty(jobName)) {
            return false;
        }
        boolean isClosed = false;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String needClosedJobs = configs.get("needClosedPreloadSchedulerJobs");
            if (!TextUtils.isEmpty(needClosedJobs)) {
                String[] jobNames = needClosedJobs.split(",");
                for (String closedJob : jobNames) {
                    if (closedJob.equals(jobName)) {
                        isClosed = true;
                        break;
                    }
                }
            }
        }
        return isClosed;
    }

    /**
     * Uses the same untrimmed list matching as isPreloadJobClosed, comparing the enum constant's
     * name() with "needClosedPreloadSchedulerPoints".
     */
    public static boolean isPreloadPointClosed(PreloadScheduler.PointType point) {
        if (point == null) {
            return false;
        }
        boolean isClosed = false;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String needClosedPoints = configs.get("needClosedPreloadSchedulerPoints");
            if (!TextUtils.isEmpty(needClosedPoints)) {
                String[] pointNames = needClosedPoints.split(",");
                for (String closedPoint : pointNames) {
                    if (closedPoint.equals(point.name())) {
                        isClosed = true;
                        break;
                    }
                }
            }
        }
        return isClosed;
    }

    /**
     * False by default. Only the exact, case-sensitive value "true" for "closeShopSharePanelModel"
     * makes it true; "TRUE" or "1" do not.
     */
    public static boolean isShopSharePanelModelClosed() {
        boolean result = false;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String confValue = configs.get("closeShopSharePanelModel");
            if (!TextUtils.isEmpty(confValue)) {
                result = "true".equals(confValue);
            }
        }
        return result;
    }

    /**
     * Same rule as isShopSharePanelModelClosed, read from "closeSystemShare".
     */
    public static boolean isSystemShareClosed() {
        boolean result = false;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String confValue = configs.get("closeSystemShare");
            if (!TextUtils.isEmpty(confValue)) {
                result = "true".equals(confValue);
            }
        }
        return result;
    }

    /**
     * Same rule again, read from "closeWaitStartClient".
     */
    public static boolean isWaitStartClientClosed() {
        boolean result = false;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String confValue = configs.get("closeWaitStartClient");
            if (!TextUtils.isEmpty(confValue)) {
                result = "true".equals(confValue);
            }
        }
        return result;
    }

    /**
     * Sends a control hit named "Button-" + ButtonKey, with the app id under both "miniapp_id" and
     * "appId", UrlUtils.getHash of the page path, and a fixed SDKVersion of "2.0". Extra pairs are
     * put last, so a pair using one of those keys replaces the base value. page.getApp() is used
     * without a null check.
     */
    public static void trackButtonHit(com.alibaba.triver.kit.api.Page page, String ButtonKey, Pair<String, String>... keyValues) {
        if (page == null) {
            return;
        }
        IUserTrackProxy maSdkProxy = RVProxy.get(IUserTrackProxy.class);
        if (maSdkProxy != null) {
            Map<String, String> args = new HashMap<>();
            args.put("miniapp_id", page.getApp().getAppId());
            args.put("appId", page.getApp().getAppId());
            args.put("currentPagePath", UrlUtils.getHash(page.getPagePath()));
            args.put("SDKVersion", "2.0");
            if (keyValues != null) {
                for (Pair<String, String> keyValue : keyValues) {
                    args.put(keyValue.first, keyValue.second);
                }
            }
            maSdkProxy.controlHit("Button-" + ButtonKey, args);
        }
    }

    /**
     * Subtracts the current gap between currentTimeMillis and uptimeMillis from a positive value,
     * moving a wall-clock timestamp onto the uptime timeline. With 1,000,000 and 200,000 as those
     * clocks, 1,005,000 becomes 205,000. Zero and negative values pass through unchanged.
     */
    public static long correctDelay(long delay) {
        if (delay > 0) {
            delay = delay - (System.currentTimeMillis() - SystemClock.uptimeMillis());
        }
        return delay;
    }

    /**
     * Multiplies by the display density and truncates: 25 dp at density 2.625 is 65.625, returned
     * as 65. A null context returns 0.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Searches descendants depth-first in pre-order, testing each child before its own children,
     * and returns the first match. The viewGroup passed in is never tested itself.
     */
    public static <T extends View> T findChildView(ViewGroup viewGroup, Class<T> viewClass) {
        if (viewGroup == null || viewClass == null) {
            return null;
        }
        // find recursively
        final int childCount = viewGroup.getChildCount();
        for(int i = 0; i < childCount; i++) {
            final View childView = viewGroup.getChildAt(i);
            if(viewClass.isInstance(childView)) {
                return viewClass.cast(childView);
            }
            if(childView instanceof ViewGroup) {
                final View foundView = findChildView((ViewGroup)childView, viewClass);
                if(foundView != null) {
                    return (T)foundView;
                }
            }
        }
        return null;
    }

    /**
     * Calls the platform's SystemProperties.get(String) through reflection. If the class lookup,
     * method lookup, instance creation or invoke fails, the exception is dropped and "" is
     * returned.
     */
    public static String getSystemProperty(String key) {
        String mes = "";
        try{
            Class<?> properties= Class.forName("android.os.SystemProperties");
            Method propertiesGet= properties.getMethod("get", String.class);
            Object systemProperties = properties.newInstance();
            String result= (String)propertiesGet.invoke(systemProperties, key);
            return result;
        }catch (Exception e){
        }
        return mes;
    }

    /**
     * Looks in three places in order and stops at the first non-empty value: the AppModel extend
     * infos "frameTempType", then the start param "_frame_type", then EntryInfo
     * extraInfo.extendInfo.frameTempType. Any exception, such as a null app or a missing
     * extendInfo object, is swallowed, and whatever was found so far is returned, possibly null or
     * empty.
     */
    public static String getFrameTempType(App app) {
        String frameTempType = null;
        try {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null && appModel.getExtendInfos() != null) {
                frameTempType = appModel.getExtendInfos().getString("frameTempType");
            }
            if (TextUtils.isEmpty(frameTempType) && app.getStartParams() != null) {
                frameTempType = app.getStartParams().getString("_frame_type");
            }
            EntryInfo entryInfo = app.getData(EntryInfo.class);
            if (TextUtils.isEmpty(frameTempType) && entryInfo != null && entryInfo.extraInfo != null) {
                JSONObject extraInfo = entryInfo.extraInfo;
                JSONObject extendInfo = extraInfo.getJSONObject("extendInfo");
                frameTempType = extendInfo.getString("frameTempType");
            }
        } catch (Exception e) {
        }
        return frameTempType;
    }

    /**
     * May return null, which getTargetSdkVersion and isDebuggable() check for.
     */
    public static Application getApplication() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    /**
     * Builds a flat string map of app details. A null app gives an empty map, and without an
     * AppModel only "miniAppId" is set.
     */
    public static HashMap<String, String> collectAppInfo(App app) {
        HashMap<String, String> appInfos = new HashMap<>();
        if (app != null) {
            appInfos.put("miniAppId", app.getAppId());
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                AppInfoModel info = appModel.getAppInfoModel();
                if (info != null) {
                    appInfos.put("deployVersion", info.getVersion());
                    appInfos.put("developerVersion", info.getDeveloperVersion());
                    TemplateConfigModel templateConfig = info.getTemplateConfig();
                    if (templateConfig != null) {
                        appInfos.put("templateId", templateConfig.getTemplateId());
                    }
                    JSONObject extendInfos = appModel.getExtendInfos();
                    if (extendInfos != null) {
                        // String.valueOf on a missing Integer yields the text "null" rather than
                        // leaving the key out.
                        appInfos.put("bizType",String.valueOf(extendInfos.getInteger("bizType")));
                        appInfos.put("subBizType",String.valueOf(extendInfos.getInteger("subBizType")));
                    }
                }
            }
        }
        return appInfos;
    }

    /**
     * Returns the MediaStore DATA column of the first row the query returns. It returns null when
     * there are no rows, the column is missing or any exception occurs, and the finally block
     * always closes the cursor.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Uses the "addGifResUrl" config value when it is non-empty, and otherwise a built-in resource
     * URL.
     */
    public static String getAddGifResUrl() {
        String addGifResUrl = null;
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
        if (configs != null) {
            String configValue = configs.get("addGifResUrl");
            if (!TextUtils.isEmpty(configValue)) {
                addGifResUrl = configValue;
            }
        }
        if (null == addGifResUrl) {
            addGifResUrl = "https://gw.alicdn.com/imgextra/i3/O1CN01N4uheO1C79kCibG68_!!6000000000033-54-tps-590-400.apng";
        }
        return addGifResUrl;
    }


    /**
     * Resolves a Uri to a file-system path according to its kind: external storage documents from
     * the document id, downloads and media documents through a content query, other content Uris
     * through a direct query, and file Uris through getPath. Anything else returns null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getRealPathFromUri(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        //docId可能是另一个Uri或者是一个相对路径
        final boolean isDocumentUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context, uri);
        if (isDocumentUri) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving the external
                // storage directory plus "/DCIM/a.jpg". Other volumes fall through to the final
                // null.
                final String[] split = docId.split(":");
                if (null == split || split.length < 2) {
                    return null;
                }
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                if (TextUtils.isEmpty(docId)) {
                    return null;
                }
                // The downloads document id is read as a numeric row id and appended to the public
                // downloads Uri, whose DATA column is then queried.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                if (null == contentUri) {
                    return null;
                }
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                if (TextUtils.isEmpty(docId)) {
                    return null;
                }
                // "image:42" gives type "image" and id "42", which is queried as "_id=?" against
                // the image store; the type chooses the images, video or audio table.
                final String[] split = docId.split(":");
                if (null == split || split.length < 2) {
                    return null;
                }
                final String type = split[0];
                if (TextUtils.isEmpty(type)) {
                    return null;
                }

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // For any other type, contentUri stays null, the query fails inside getDataColumn,
                // and null is returned.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Return the remote address
            if (isGooglePhotosUri(uri)) {
                // For the photos authority, the last path segment is returned without any query.
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * From KitKat on, this delegates to getRealPathFromUri. Below that it queries the DATA column
     * directly, where a null cursor or empty result ends in the catch and leaves imagePath null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null || context == null) {
            return null;
        }
        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
            imagePath = getRealPathFromUri(context, uri);
        } else {//4.4以下
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  //获取索引
                cursor.moveToFirst();
                imagePath = cursor.getString(column_index);
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return imagePath;
    }

    public static String getPrivatePluginId(String startUrl) {
        if (TextUtils.isEmpty(startUrl)) {
            return null;
        }
        String hashPart = UrlUtils.getHash(startUrl);
        if (!TextUtils.isEmpty(hashPart) && hashPart.startsWith("plugin-private://")) {
            hashPart = hashPart.replace("plugin-private://", "");
            int index = hashPart.indexOf("/");
            hashPart = hashPart.substring(0, index);
            return hashPart;
        }
        return null;
    }

    /**
     * Compares the appId argument with each PluginModel's getAppId(). Fixed plugins from the app
     * info are searched before dynamic ones, so on duplicate ids the fixed entry's version wins.
     * Returns null when the page, app, model or a match is missing.
     */
    public static String getPluginVersion(String appId, Page page) {
        if (page == null) {
            return null;
        }
        DataNode app = page.getApp();
        if (app == null) {
            return null;
        }
        String version = null;
        AppModel appModel = app.getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            List<PluginModel> pluginModels = new ArrayList<>();
            List<PluginModel> fixedPlugin = appModel.getAppInfoModel().getPlugins();
            if (fixedPlugin != null) {
                pluginModels.addAll(fixedPlugin);
            }
            DynamicPluginInfo dynamicPluginInfo = app.getData(DynamicPluginInfo.class);
            if (dynamicPluginInfo != null && dynamicPluginInfo.getPluginModels() != null) {
                pluginModels.addAll(dynamicPluginInfo.getPluginModels());
            }
            for (PluginModel pluginModel : pluginModels) {
                if (TextUtils.equals(pluginModel.getAppId(), appId)) {
                    version = pluginModel.getVersion();
                    break;
                }
            }
        }
        return version;
    }

    public static String getProxyValue(String key) {
        // Reads the value setProxyValue wrote under "proxy_" + key, passing "" as the default.
        return KeyValueStore.getString("proxy_" + key, "");
    }


    /**
     * Returns the boxed "getSimpleRequestDelayTime" value. A missing or empty value gives 0, and a
     * non-number is logged and also gives 0, so the method does not throw.
     */
    public static Long getSimpleRequestDelayTime() {
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_common_config");
            if (configs != null) {
                String delayTime = configs.get("getSimpleRequestDelayTime");
                if (!TextUtils.isEmpty(delayTime)) {
                    return Long.parseLong(delayTime);
                }
            }
        } catch (Exception e) {
            RVLogger.e("TalrenorGarbero", "getSimpleRequestDelayTime error", e);
        }
        return 0L;
    }


}
