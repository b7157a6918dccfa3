/*
 * Records monitoring events and business properties on the launch, current-activity and
 * current-fragment procedures obtained from l_2.b, and reads their stored properties back. Before
 * writing, the activity and fragment writers compare the caller's page name with the procedure's
 * own "pageName" property through the property readers, so a write only lands on the procedure of
 * the page that asked. The event, biz-property, property-reader and page-check methods catch their
 * own exceptions and report them through LazAppAlarm with a fixed code instead of throwing. The
 * deprecated logger converts a procedure's model to JSON by walking it recursively through
 * valueJson, mapInsert2Json and safePutJson.
 */
package com.zalnotra.android.apm;

import androidx.annotation.NonNull;

import com.zalnotra.android.alarm.LazAppAlarm;
import com.taobao.monitor.impl.logger.DataLoggerUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.d_2;
import com.taobao.monitor.procedure.l_2;
import com.taobao.monitor.procedure.m_2;
import com.taobao.monitor.procedure.model.Biz;
import com.taobao.monitor.procedure.model.Event;
import com.taobao.monitor.procedure.model.Stage;
import com.taobao.monitor.procedure.n_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timing.GlFilter;

import appinfo.AppInfoHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class LazAPMProcedureHelper {
    /**
     * Log tag for every DataLoggerUtils call in this class.
     */
    private static final String TAG = "LazAPMProcedureHelper";

    /**
     * With SOURCE retention and no members, the annotation only marks the type parameter of
     * logeCurrentProcedure for readers and tooling and is not kept at runtime; the values actually
     * compared there are "TYPE_APP_LAUNCH", "TYPE_ACTIVITY" and "TYPE_FRAGMENT".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcedureType {
    }

    /**
     * Adds an event to the launcher procedure, stamped with currentTimeMillis(); no page check
     * applies here. A null launcher procedure raises a NullPointerException that is caught and
     * alarmed under code 1001.
     */
    public static void onAppLaunchProcedureEvent(String eventName) {
        try {
            DataLoggerUtils.log(TAG, "onAppLaunchProcedureEvent:" + eventName);
            // Only the timestamp entry goes in, and the event receives this map as its properties.
            Map<String, Object> propertyMap = new HashMap<>(2);
            propertyMap.put("timestamp", currentTimeMillis());
            getLauncherProcedure().event(eventName, propertyMap);
        } catch (Exception e) {
            // e.getMessage() may be null, which HashMap accepts; launch failures report under code
            // 1001 with the key "message".
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("message", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1001", "onAppLaunchProcedureEvent Exception", alarmParams);
        }
    }

    /**
     * Records an event on the current activity procedure only when that procedure exists and its
     * "pageName" property equals pageName; otherwise the call does nothing. Without the check, an
     * event from a page that is no longer on top would attach to whichever activity is current.
     */
    public static void onCurrentActivityProcedureEvent(String pageName, String eventName) {
        try {
            DataLoggerUtils.log(TAG, "onActivityProcedureEvent:" + eventName);
            Map<String, Object> propertyMap = new HashMap<>(2);
            propertyMap.put("timestamp", currentTimeMillis());
            //判断pageName
            if (getCurrentActivityProcedure() != null && checkCurrentActivityProcedurePageName(pageName)) {
                getCurrentActivityProcedure().event(eventName, propertyMap);
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("message", e.getMessage());
            // Activity-side failures share code 1003 with the activity property reader and the
            // activity page-name check.
            LazAppAlarm.Basic.alarm("common", "1003", "onActivityProcedureEvent Exception", alarmParams);
        }
    }

    /**
     * 指定时间戳
     */
    public static void onCurrentActivityProcedureEvent(String pageName, String eventName, long timestamp) {
        // Same page gate as the two-argument overload, but the caller supplies the timestamp, for
        // example one read earlier from currentTimeMillis() so the event carries the moment it
        // happened rather than the moment it was reported.
        try {
            DataLoggerUtils.log(TAG, "onActivityProcedureEvent:" + eventName);
            Map<String, Object> propertyMap = new HashMap<>(2);
            propertyMap.put("timestamp", timestamp);
            //判断pageName
            if (getCurrentActivityProcedure() != null && checkCurrentActivityProcedurePageName(pageName)) {
                getCurrentActivityProcedure().event(eventName, propertyMap);
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("message", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1003", "onActivityProcedureEvent Exception", alarmParams);
        }
    }

    /**
     * Fragment counterpart of the activity event method: the event is added only when the current
     * fragment procedure's "pageName" equals pageName. Failures alarm under code 1002 and put the
     * message under "reason" rather than "message".
     */
    public static void onCurrentFragmentProcedureEvent(String pageName, String eventName) {
        try {
            DataLoggerUtils.log(TAG, "onFragmentProcedureEvent:" + eventName);
            Map<String, Object> propertyMap = new HashMap<>(2);
            propertyMap.put("timestamp", currentTimeMillis());
            //判断pageName
            if (getCurrentFragmentProcedure() != null && checkCurrentFragmentProcedurePageName(pageName)) {
                getCurrentFragmentProcedure().event(eventName, propertyMap);
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1002", "onFragmentProcedureEvent Exception", alarmParams);
        }
    }

    /**
     * 指定时间戳
     */
    public static void onCurrentFragmentProcedureEvent(String pageName, String eventName, long timestamp) {
        // Caller-supplied timestamp variant of the fragment event method; the page gate and alarm
        // code 1002 are the same.
        try {
            DataLoggerUtils.log(TAG, "onFragmentProcedureEvent:" + eventName);
            Map<String, Object> propertyMap = new HashMap<>(2);
            propertyMap.put("timestamp", timestamp);
            //判断pageName
            if (getCurrentFragmentProcedure() != null && checkCurrentFragmentProcedurePageName(pageName)) {
                getCurrentFragmentProcedure().event(eventName, propertyMap);
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1002", "onFragmentProcedureEvent Exception", alarmParams);
        }
    }

    /**
     * Attaches properties under bizID on the current fragment procedure, gated by the same
     * pageName match as events; a mismatch drops the properties without any report.
     */
    public static void addCurrentFragmentProcedureBizProperties(String pageName, String bizID, Map<String, Object> properties) {
        try {
            DataLoggerUtils.log(TAG, "addFragmentProcedureBizProperties:" + bizID);
            //判断pageName
            if (getCurrentFragmentProcedure() != null && checkCurrentFragmentProcedurePageName(pageName)) {
                getCurrentFragmentProcedure().addBiz(bizID, properties);
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("reason", e.getMessage());
            // Biz-property failures use code 1007 on both the fragment and the activity side.
            LazAppAlarm.Basic.alarm("common", "1007", "addFragmentProcedureBizProperties Exception", alarmParams);
        }
    }

    /**
     * Activity counterpart of the fragment biz method, gated by the activity procedure's
     * "pageName".
     */
    public static void addCurrentActivityProcedureBizProperties(String pageName, String bizID, Map<String, Object> properties) {
        try {
            DataLoggerUtils.log(TAG, "addCurrentActivityProcedureBizProperties:" + bizID);
            //判断pageName
            if (getCurrentActivityProcedure() != null && checkCurrentActivityProcedurePageName(pageName)) {
                getCurrentActivityProcedure().addBiz(bizID, properties);
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1007", "addFragmentProcedureBizProperties Exception", alarmParams);
        }
    }

    /**
     * Clock for the timestamps of the two-argument event methods; callers of the timestamp
     * overloads can read it to stay on the same time base.
     */
    public static long currentTimeMillis() {
        return GlFilter.currentTimeMillis();
    }

    /**
     * Each getter returns whatever l_2.b holds at call time; callers of the activity and fragment
     * getters either compare the result with null or test it with instanceof.
     */
    private static IProcedure getLauncherProcedure() {
        return l_2.b.getLauncherProcedure();
    }

    private static IProcedure getCurrentActivityProcedure() {
        return l_2.b.getCurrentActivityProcedure();
    }

    private static IProcedure getCurrentFragmentProcedure() {
        return l_2.b.getCurrentFragmentProcedure();
    }

    /**
     * Reads one entry from the property map of the current activity procedure. An m_2 wrapper is
     * first unwrapped through c(), the result must then be a ProcedureImpl, and its c() model must
     * have a non-empty n() map. Returns null for a null key, a missing procedure, any other
     * procedure type, an empty map or an absent key, and after an exception has been alarmed under
     * 1003.
     */
    public static Object getCurrentActivityProcedureProperty(String key) {
        if (key == null) {
            return null;
        }
        try {
            IProcedure iProcedure = getCurrentActivityProcedure();
            // instanceof also rejects null, so no separate null check is needed.
            if (iProcedure instanceof m_2) {
                iProcedure = ((m_2) iProcedure).c();
            }
            if (iProcedure instanceof ProcedureImpl) {
                ProcedureImpl current = (ProcedureImpl) iProcedure;

                n_2 value = current.c();
                // An empty map is treated like a missing one and yields null without a lookup.
                if (value != null && value.n() != null && !value.n().isEmpty()) {
                    n_2 current2 = value;
                    return current2.n().get(key);
                }
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1003", "onActivityProcedureEvent Exception", alarmParams);
        }
        return null;
    }

    /**
     * Fragment counterpart of the activity property reader, with the same unwrap steps and null
     * results; failures alarm under 1002.
     */
    public static Object getCurrentFragmentProcedureProperty(String key) {
        if (key == null) {
            return null;
        }
        try {
            IProcedure iProcedure = getCurrentFragmentProcedure();
            if (iProcedure instanceof m_2) {
                iProcedure = ((m_2) iProcedure).c();
            }
            if (iProcedure instanceof ProcedureImpl) {
                ProcedureImpl current = (ProcedureImpl) iProcedure;

                n_2 value = current.c();
                if (value != null && value.n() != null && !value.n().isEmpty()) {
                    n_2 current2 = value;
                    return current2.n().get(key);
                }
            }
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("reason", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1002", "onFragmentProcedureEvent Exception", alarmParams);
        }
        return null;
    }

    //校验pageName
    public static boolean checkCurrentActivityProcedurePageName(String pageName) {
        boolean valid = false;
        if (pageName != null) {
            try {
                Object value = getCurrentActivityProcedureProperty("pageName");
                if (value instanceof String && pageName.equals((String) value)) {
                    valid = true;
                }
            } catch (Exception e) {
                Map<String, String> alarmParams = new HashMap();
                alarmParams.put("reason", e.getMessage());
                LazAppAlarm.Basic.alarm("common", "1003", "onActivityProcedureEvent Exception", alarmParams);
            }
        }
        return valid;
    }

    //校验pageName
    public static boolean checkCurrentFragmentProcedurePageName(String pageName) {
        boolean valid = false;
        if (pageName != null) {
            try {
                Object value = getCurrentFragmentProcedureProperty("pageName");
                if (value instanceof String && pageName.equals((String) value)) {
                    valid = true;
                }
            } catch (Exception e) {
                Map<String, String> alarmParams = new HashMap();
                alarmParams.put("reason", e.getMessage());
                LazAppAlarm.Basic.alarm("common", "1002", "onFragmentProcedureEvent Exception", alarmParams);
            }
        }
        return valid;
    }

    //校验fullPageName
    public static boolean checkCurrentFragmentProcedureFullPageName(Class page) {
        boolean valid = false;
        if (page != null) {
            try {
                Object value = getCurrentFragmentProcedureProperty("fullPageName");
                if (value instanceof String && page.getName().equals((String) value)) {
                    valid = true;
                }
            } catch (Exception e) {
                Map<String, String> alarmParams = new HashMap();
                alarmParams.put("reason", e.getMessage());
                LazAppAlarm.Basic.alarm("common", "1002", "onFragmentProcedureEvent Exception", alarmParams);
            }
        }
        return valid;
    }

    /**
     * Activity variant of the full-name check, reading "fullPageName" from the current activity
     * procedure.
     */
    public static boolean checkCurrentActivityProcedureFullPageName(Class page) {
        boolean valid = false;
        if (page != null) {
            try {
                Object value = getCurrentActivityProcedureProperty("fullPageName");
                if (value instanceof String && page.getName().equals((String) value)) {
                    valid = true;
                }
            } catch (Exception e) {
                Map<String, String> alarmParams = new HashMap();
                alarmParams.put("reason", e.getMessage());
                LazAppAlarm.Basic.alarm("common", "1003", "onActivityProcedureEvent Exception", alarmParams);
            }
        }
        return valid;
    }

    /**
     * Picks the launch, activity or fragment model by the type string and builds JSON from it:
     * version and topic, a headers object filled from d_2 fields with value.x() as X-timestamp,
     * and the converted model under "value". Any other type string, or a model that cannot be
     * obtained, returns before any JSON is built.
     */
    @Deprecated
    public static void logeCurrentProcedure(@ProcedureType String type) {
        n_2 value = null;
        if ("TYPE_APP_LAUNCH".equals(type)) {
            value = getCurrentAPPLauncherValue();
        } else if ("TYPE_ACTIVITY".equals(type)) {
            value = getCurrentActivityValue();
        } else if ("TYPE_FRAGMENT".equals(type)) {
            value = getCurrentFragmentValue();
        }
        if (value == null) {
            return;
        }

        // 生成json
        JSONObject json = new JSONObject();
        // A failure while building prints the stack trace and leaves json holding whatever keys
        // were put before it.
        try {
            json.put("version", d_2.a);
            json.put("topic", value.y());
            JSONObject headers = new JSONObject();
            headers
                    .put("X-timestamp", value.x())
                    .put("X-appId", d_2.b)
                    .put("X-appKey", d_2.c)
                    .put("X-appBuild", d_2.d)
                    .put("X-appPatch", d_2.f)
                    .put("X-channel", d_2.g)
                    .put("X-utdid", d_2.h)
                    .put("X-brand", d_2.i)
                    .put("X-deviceModel", d_2.j)
                    .put("X-os", d_2.k)
                    .put("X-osVersion", d_2.l)
                    .put("X-userId", d_2.m)
                    .put("X-userNick", d_2.n)
                    .put("X-session", d_2.p)
                    .put("X-processName", d_2.q)
                    .put("X-appVersion", d_2.e)
                    // 以下是特殊字段
                    .put("X-launcherMode", d_2.s)
            ;
            json.put("headers", headers);
            JSONObject jsonValue = valueJson(value);
            json.put("value", jsonValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.toString();
    }

    /**
     * Unlike the property readers, this uses unchecked casts: a missing procedure or a different
     * type throws, is alarmed under 1004, and yields null.
     */
    private static n_2 getCurrentAPPLauncherValue() {
        try {
            m_2 apmProcedure = (m_2) l_2.b.getLauncherProcedure();
            IProcedure iProcedure = apmProcedure.c();
            ProcedureImpl current = (ProcedureImpl) iProcedure;

            n_2 value = current.c();
            return value;
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("message", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1004", "getCurrentAPPLauncherValue Exception", alarmParams);
        }
        return null;
    }

    /**
     * Same unchecked unwrap for the current activity procedure; failures alarm under 1005 and
     * yield null.
     */
    private static n_2 getCurrentActivityValue() {
        try {
            m_2 apmProcedure = (m_2) l_2.b.getCurrentActivityProcedure();
            IProcedure iProcedure = apmProcedure.c();
            ProcedureImpl current = (ProcedureImpl) iProcedure;

            n_2 value = current.c();
            return value;
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("message", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1005", "getCurrentActivityValue Exception", alarmParams);
        }
        return null;
    }

    /**
     * Same unchecked unwrap for the current fragment procedure; failures alarm under 1006 and
     * yield null.
     */
    private static n_2 getCurrentFragmentValue() {
        try {
            m_2 apmProcedure = (m_2) l_2.b.getCurrentFragmentProcedure();
            IProcedure iProcedure = apmProcedure.c();
            ProcedureImpl current = (ProcedureImpl) iProcedure;

            n_2 value = current.c();
            return value;
        } catch (Exception e) {
            Map<String, String> alarmParams = new HashMap();
            alarmParams.put("message", e.getMessage());
            LazAppAlarm.Basic.alarm("common", "1006", "getCurrentFragmentValue Exception", alarmParams);
        }
        return null;
    }

    /**
     * Converts one model to JSON. "properties" holds the n() map plus a "bizTags" object per
     * bizID, "stats" merges t() and j(), "events" is an array, "stages" maps name to timestamp,
     * and "subProcedures" holds each child converted by this same method and wrapped in an object
     * keyed by that child's y(). A section is left out when its source is null or empty.
     */
    private static JSONObject valueJson(n_2 model) throws Exception {
        JSONObject jsonObject = new JSONObject();

        // properties
        boolean containsProperty = false;
        JSONObject propJson = new JSONObject();
        // Entries go through the three-argument safePutJson, so a Map value is expanded to depth 2
        // like every other nested map here.
        if (model.n() != null && model.n().size() != 0) {
            containsProperty = true;

            Map<String, Object> property = model.n();
            for (Map.Entry<String, Object> entry : property.entrySet()) {
                safePutJson(propJson, entry.getKey(), entry.getValue());
            }
        }

        // biz
        List<Biz> bizList = model.i();
        if (bizList != null && bizList.size() != 0) {
            // A non-empty biz list alone is enough to emit "properties", even when the property
            // map is empty.
            containsProperty = true;

            JSONObject bizJson = new JSONObject();
            for (Biz item : bizList) {
                Map<String, Object> properties = item.properties();
                JSONObject propertiesJson = new JSONObject();
                // A Biz's own properties sit at the top of its object, so a property named
                // "abtest" or "stages" is replaced by the nested objects put after it.
                if (properties != null && properties.size() != 0) {
                    // 2层
                    mapInsert2Json(propertiesJson, properties, 2);
                }
                Map<String, Object> abTest = item.abTest();
                if (abTest != null && abTest.size() != 0) {
                    JSONObject abTestJson = new JSONObject();
                    mapInsert2Json(abTestJson, abTest, 2);
                    propertiesJson.put("abtest", abTestJson);
                }

                Map<String, Object> stages = item.stages();
                if (stages != null && stages.size() != 0) {
                    JSONObject stageJson = new JSONObject();
                    mapInsert2Json(stageJson, stages, 2);
                    propertiesJson.put("stages", stageJson);
                }

                // Two Biz entries with the same bizID leave only the later one in bizJson.
                bizJson.put(item.bizID(), propertiesJson);

            }

            propJson.put("bizTags", bizJson);
        }

        if (containsProperty) {
            jsonObject.put("properties", propJson);
        }

        // stats
        Map<String, Object> statsMap = model.t();
        JSONObject statsJson = new JSONObject();
        if (statsMap != null && statsMap.size() != 0) {
            // 2层，stats外
            mapInsert2Json(statsJson, statsMap, 2);
        }
        // Counters are merged into the same stats object after the stats map, so on a shared key
        // the count wins.
        Map<String, Integer> countMap = model.j();
        if (countMap != null && countMap.size() != 0) {
            // 2层，stats外
            mapInsert2Json(statsJson, countMap, 2);
        }
        if ((countMap != null && countMap.size() != 0) || (statsMap != null && statsMap.size() != 0)) {
            jsonObject.put("stats", statsJson);
        }

        List<TimeDot> timeDots = new ArrayList<>(); //用来做耗时分析的时间节点

        // events
        List<Event> eventList = model.l();
        if (eventList != null && eventList.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (Event event : eventList) {
                JSONObject eventJson = new JSONObject();
                // Event properties are merged into the same object after timestamp and name, so a
                // property called "name" or "timestamp" replaces them.
                eventJson.put("timestamp", event.timestamp());
                eventJson.put("name", event.name());

                // 2层
                Map<String, Object> properties = event.properties();
                mapInsert2Json(eventJson, properties, 2);

                // Reads back from eventJson, so it sees any value the properties overwrote; a null
                // name leaves no "name" key, getString then throws, and the whole conversion
                // stops.
                timeDots.add(new TimeDot(eventJson.getString("name"), eventJson.getLong("timestamp")));

                jsonArray.put(eventJson);
            }
            jsonObject.put("events", jsonArray);
        }

        // stage
        List<Stage> stageList = model.s();
        if (stageList != null && stageList.size() != 0) {
            JSONObject stageJson = new JSONObject();
            for (Stage item : stageList) {
                // A repeated stage name keeps only its last timestamp in the JSON.
                stageJson.put(item.name(), item.timestamp());
                timeDots.add(new TimeDot(item.name(), item.timestamp()));
            }

            jsonObject.put("stages", stageJson);
        }

        Collections.sort(timeDots);

        String timeDotString = "";
        for (TimeDot dot : timeDots) {
            timeDotString += dot.toString();
        }

        // subProcedures
        List<n_2> subProcedures = model.v();
        if (subProcedures != null && subProcedures.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (n_2 item : subProcedures) {
                // Each child is converted by this same method, so nesting in the output follows
                // the model tree.
                JSONObject subJsonObject = valueJson(item);

                JSONObject subProcedureJson = new JSONObject();
                subProcedureJson.put(item.y(), subJsonObject);

                jsonArray.put(subProcedureJson);
            }

            jsonObject.put("subProcedures", jsonArray);
        }

        return jsonObject;
    }

    /**
     * Returns the AppInfoHelper static field as it stands at call time; no procedure is involved.
     */
    public static long getJumpTime() {
        return AppInfoHelper.jumpTime;
    }
    public static String getLastTopActivity() {
        return AppInfoHelper.lastTopActivity;
    }

    /**
     * Map 插入到 json
     */
    private static void mapInsert2Json(JSONObject json, Map<String, ?> map) throws Exception {
        // Fixes the depth at 2, the same depth valueJson passes explicitly.
        mapInsert2Json(json, map, 2);
    }

    /**
     * Map 插入到 json
     *
     * @param level 层数
     */
    private static void mapInsert2Json(JSONObject json, Map<String, ?> map, int level) throws Exception {
        // level counts how many map layers are still expanded; at 0 nothing is written, so a Map
        // met at the last layer becomes an empty object. For example, {a:{b:{c:1}}} at level 2
        // yields {"a":{"b":{}}}.
        if (map == null || level <= 0) {
            return;
        }

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            safePutJson(json, entry.getKey(), entry.getValue(), level);
        }
    }

    private static void safePutJson(JSONObject json, String key, Object value) throws Exception {
        // Default depth 2, used for the top-level property map in valueJson.
        safePutJson(json, key, value, 2);
    }

    /**
     * 按类型写入 json，Map 按层数递归展开
     */
    private static void safePutJson(JSONObject json, String key, Object value, int level) throws Exception {
        // Boxed numbers and booleans are unboxed to pick the matching JSONObject.put overload;
        // Character and Short go to the Object overload.
        if (value instanceof Integer) {
            json.put(key, (int) value);
        } else if (value instanceof Long) {
            json.put(key, (long) value);
        } else if (value instanceof Float) {
            json.put(key, (float) value);
        } else if (value instanceof Double) {
            json.put(key, (double) value);
        } else if (value instanceof Boolean) {
            json.put(key, (boolean) value);
        } else if (value instanceof Character) {
            json.put(key, (Character) value);
        } else if (value instanceof Short) {
            json.put(key, (Short) value);
        } else if (value instanceof Map) {
            Map map = (Map) value;
            // An empty Map is skipped, so its key never appears, while a non-empty one becomes an
            // object built one level shallower.
            if (map.size() != 0) {
                JSONObject eachStatusJson = new JSONObject();
                mapInsert2Json(eachStatusJson, (Map<String, ?>) map, level - 1);
                json.put(key, eachStatusJson);
            }
        } else {
            // Everything else, including Strings, lists and null, goes to put(String, Object);
            // with org.json, a null value removes the key.
            json.put(key, value);
        }
    }

    /**
     * Name and time pair ordered only by timestamp; Long.compare avoids the overflow a subtraction
     * could hit, and equal timestamps compare as 0 whatever the names.
     */
    public static class TimeDot implements Comparable<LazAPMProcedureHelper.TimeDot> {
        public final String name;
        public final long timestamp;

        public TimeDot(String name, long timestamp) {
            this.name = name;
            this.timestamp = timestamp;
        }

        @Override
        @NonNull
        public String toString() {
            // Formats as "name: timestamp" plus a newline, for example "appStart: 1200\n".
            return this.name + ": " + this.timestamp + "\n";
        }

        @Override
        public int compareTo(LazAPMProcedureHelper.TimeDot timeDot) {
            return Long.compare(this.timestamp, timeDot.timestamp);
        }
    }
}
