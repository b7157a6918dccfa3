/*
 * Everything here is static and stateless; settings are read from the container's config group on
 * every call. resolvePlaceholders deep-copies a request's params and walks them, letting lookup
 * replace each placeholder from the start parameters, the app model or earlier prefetch results
 * kept on the app node. Each cache-key builder prefixes its request kind and sends its fields
 * through one joiner that sorts JSON objects, so equal requests give equal keys. The remaining
 * public methods delegate to these under other names.
 */
package prefetch.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.alibaba.prefetch.dataprefetch.GarberoDataPrefetchResult;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud.TriverDataPrefetchResultMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A mini app's data prefetch configs and the requests made from them.
 * <p>
 * The configs are the "dataPrefetch" array of the app's extend infos; the container's common
 * config can turn prefetching off ("disableDataPrefetch" = "true"), off for some apps
 * ("dataPrefetchOffAppIds", comma separated) and limit how many configs are read
 * ("dataPrefetchMaxCount", 5 by default).
 * <p>
 * A string value in a request's fields may hold placeholders: {@code ${query.name}} (the start
 * parameter name), {@code ${app.appId}} / {@code ${app.version}}, and {@code ${prefetch.id.a.b}}
 * (field a.b of the data that the config with that id prefetched before). A placeholder that can't
 * be resolved stays in the value, and such a request is not sent.
 * <p>
 * Cache keys are built from a request's kind and every field that shapes it, objects with their
 * keys sorted, so the page's later request for the same data finds what was prefetched.
 */
public class PrefetchConfigUtil {
    /**
     * Every setting read through config comes from this one group.
     */
    private static final String CONFIG_GROUP = "garbero_common_config";
    private static final int DEFAULT_MAX_PREFETCH_COUNT = 5;
    /**
     * Captures the text between "${" and the first "}", so "${query.id}" captures "query.id"; a
     * "}" inside a name ends the match early.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

    /**
     * Falls back to the default when no config proxy is registered or it returns null; an empty
     * string from the proxy is returned as it is.
     */
    private static String config(String name, String defaultValue) {
        IConfigProxy proxy = RVProxy.get(IConfigProxy.class);
        String value = proxy == null ? null : proxy.getConfigsByGroupAndName(CONFIG_GROUP, name, defaultValue);
        return value == null ? defaultValue : value;
    }

    public static boolean isDataPrefetchDisabled() {
        // Only the exact text "true" turns prefetching off; "TRUE" or "1" leave it on.
        return "true".equals(config("disableDataPrefetch", "false"));
    }

    public static boolean isPrefetchOffForApp(AppModel appModel) {
        if (appModel == null || TextUtils.isEmpty(appModel.getAppId())) {
            return false;
        }
        // With the default "", the split yields one empty item that no non-empty app id equals, so
        // no app is off; "a, b" matches app ids "a" and "b" after trimming.
        for (String appId : config("dataPrefetchOffAppIds", "").split(",")) {
            if (appModel.getAppId().equals(appId.trim())) {
                return true;
            }
        }
        return false;
    }

    public static int getMaxPrefetchCount() {
        try {
            // A non-numeric value gives 5; any number parsed, zero or negative too, is returned as
            // it is.
            return Integer.parseInt(config("dataPrefetchMaxCount", String.valueOf(DEFAULT_MAX_PREFETCH_COUNT)));
        } catch (NumberFormatException e) {
            return DEFAULT_MAX_PREFETCH_COUNT;
        }
    }

    /**
     * Null when the app or its extend infos are missing, and when the infos have no "dataPrefetch"
     * array.
     */
    public static JSONArray getPrefetchConfigs(AppModel appModel) {
        if (appModel == null || appModel.getExtendInfos() == null) {
            return null;
        }
        return appModel.getExtendInfos().getJSONArray("dataPrefetch");
    }

    public static String getPreloadType(JSONObject config) {
        return config == null ? null : config.getString("type");
    }

    /**
     * A copy of params with the placeholders of its string values (at any depth) resolved; null
     * stays null.
     */
    public static JSONObject resolvePlaceholders(JSONObject params, Bundle startParams, AppModel appModel, AppNode appNode) {
        if (params == null) {
            return null;
        }
        // Serialising and parsing again gives an independent copy, so the in-place rewriting below
        // leaves the caller's params untouched.
        return (JSONObject) resolve(JSON.parse(params.toJSONString()), startParams, appModel, appNode);
    }

    /**
     * Rewrites objects and arrays in place and returns the same container; each string comes back
     * as a new resolved string, and numbers, booleans and null come back unchanged.
     */
    private static Object resolve(Object value, Bundle startParams, AppModel appModel, AppNode appNode) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Map.Entry<String, Object> entry : object.entrySet()) {
                // setValue replaces the value only, and no key is added or removed, so the entry
                // set can be updated while it is iterated.
                entry.setValue(resolve(entry.getValue(), startParams, appModel, appNode));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolve(array.get(i), startParams, appModel, appNode));
            }
        } else if (value instanceof String) {
            Matcher matcher = PLACEHOLDER.matcher((String) value);
            StringBuffer resolved = new StringBuffer();
            while (matcher.find()) {
                // The name is trimmed, so "${ query.id }" resolves like "${query.id}".
                String found = lookup(matcher.group(1).trim(), startParams, appModel, appNode);
                // quoteReplacement keeps any "$" or "\" in the found value literal; an unresolved
                // placeholder is written back as its matched text, so "id=${query.x}" with no x
                // stays as it is for hasUnresolvedPlaceholder to find.
                matcher.appendReplacement(resolved, Matcher.quoteReplacement(found != null ? found : matcher.group()));
            }
            // Copies the text after the last match; a string with no placeholder comes back equal
            // to the original.
            matcher.appendTail(resolved);
            return resolved.toString();
        }
        return value;
    }

    /**
     * Returns null for any name it can't resolve, which keeps the placeholder in the value.
     */
    private static String lookup(String name, Bundle startParams, AppModel appModel, AppNode appNode) {
        if (name.startsWith("query.")) {
            // The start parameter may be of any type and is turned into text, so an int 7 gives
            // "7"; a parameter that is absent, or present as null, resolves to null.
            Object found = startParams == null ? null : startParams.get(name.substring("query.".length()));
            return found == null ? null : String.valueOf(found);
        }
        if (name.equals("app.appId")) {
            return appModel == null ? null : appModel.getAppId();
        }
        if (name.equals("app.version")) {
            return appModel == null ? null : appModel.getAppVersion();
        }
        if (name.startsWith("prefetch.") && appNode != null) {
            // For example "prefetch.user.profile.name" takes the result stored under id "user",
            // then reads "profile" and then "name" from its data.
            String[] path = name.substring("prefetch.".length()).split("\\.");
            TriverDataPrefetchResultMap results = appNode.getData(TriverDataPrefetchResultMap.class);
            Object found = results == null ? null : results.get(path[0]);
            // Only GarberoDataPrefetchResult entries supply data; an entry of any other type
            // resolves to null.
            found = found instanceof GarberoDataPrefetchResult ? ((GarberoDataPrefetchResult) found).data : null;
            for (int i = 1; i < path.length && found != null; i++) {
                // A step that meets a non-object, such as an array or a number, stops the walk
                // with null.
                found = found instanceof JSONObject ? ((JSONObject) found).get(path[i]) : null;
            }
            return found == null ? null : String.valueOf(found);
        }
        return null;
    }

    /** True when a string value of params (at any depth) still holds a placeholder. */
    public static boolean hasUnresolvedPlaceholder(JSONObject params) {
        // Searches the serialised text of the whole object, so a placeholder anywhere, keys
        // included, counts as unresolved.
        return params != null && PLACEHOLDER.matcher(params.toJSONString()).find();
    }

    public static boolean hasUnmatchedPlaceholder(JSONObject params) {
        return hasUnresolvedPlaceholder(params);
    }

    public static boolean hasExpressionError(JSONObject params) {
        return hasUnresolvedPlaceholder(params);
    }

    public static JSONObject parseParams(JSONObject params, Bundle startParams, AppModel appModel, AppNode appNode) {
        return resolvePlaceholders(params, startParams, appModel, appNode);
    }

    /**
     * Joins the kind and each part with '|'; a null part adds an empty segment so positions stay
     * aligned, e.g. key("top", "api.x", null) gives "top|api.x|".
     */
    private static String key(String kind, Object... parts) {
        StringBuilder key = new StringBuilder(kind);
        for (Object part : parts) {
            // Only JSONObject parts are sorted and serialised; every other part, strings included,
            // is appended through its toString text.
            key.append('|').append(part == null ? "" : part instanceof JSONObject ? JSON.toJSONString(sorted(part)) : part);
        }
        return key.toString();
    }

    /**
     * Rebuilds maps as TreeMaps with string keys and lists item by item, at any depth, so
     * {"b":1,"a":2} and {"a":2,"b":1} serialise to the same text.
     */
    private static Object sorted(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), sorted(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(sorted(item));
            }
            return list;
        }
        return value;
    }

    public static String buildMtopCacheKey(String api, String version, JSONObject data, JSONObject extHeaders, JSONObject extQuerys) {
        // The kind prefix keeps keys of different request types apart even when their fields
        // match.
        return key("mtop", api, version, data, extHeaders, extQuerys);
    }

    public static String httpCacheKey(String url, JSONObject headers, String method, JSONObject data, String dataType) {
        return key("http", url, headers, method, data, dataType);
    }

    public static String buildHttpCacheKey(String url, JSONObject headers, String method, JSONObject data, String dataType) {
        return httpCacheKey(url, headers, method, data, dataType);
    }

    public static String buildCloudInvokeCacheKey(String api, JSONObject data) {
        // Cloud invoke keys use the kind "top", so they coincide with buildTopCacheKey's keys.
        return key("top", api, data);
    }

    public static String buildTopCacheKey(String api, JSONObject data) {
        return buildCloudInvokeCacheKey(api, data);
    }

    public static String cloudFuncCacheKey(String name, String handler, String env, JSONObject data) {
        return key("cloudFunction", name, handler, env, data);
    }

    public static String buildCloudFunctionCacheKey(String name, String handler, String env, JSONObject data) {
        return cloudFuncCacheKey(name, handler, env, data);
    }

    public static String cloudCacheKey(String path, String method, String cloudAppId, String env, JSONObject params,
                                       JSONObject headers, JSONObject body) {
        return key("cloudApplication", path, method, cloudAppId, env, params, headers, body);
    }

    public static String buildCloudAppCacheKey(String path, String method, String cloudAppId, String env, JSONObject params,
                                               JSONObject headers, JSONObject body) {
        return cloudCacheKey(path, method, cloudAppId, env, params, headers, body);
    }
}
