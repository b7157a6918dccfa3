/*
 * Keeps JSON configs per namespace, each carrying a numeric "timestamp", in a memory cache backed
 * by the "BradeVoManager" SharedPreferences file. Updates arrive either one namespace at a time
 * from Orange callbacks (onConfigUpdate) or in bulk through onHighWayUpdate. Both paths go through
 * applyConfigUpdate, which accepts a config only when its timestamp beats the cached one; it then
 * persists the config and the comma-joined name list stored under "ALLConfigName", and the caller
 * notifies the listener registered for that namespace. Storage is loaded lazily:
 * loadAllConfigNames reads the name list once, and loadConfig fills gaps with a timestamp-0
 * placeholder. Reads and writes only reach storage after BradeVoRuntime.init has supplied a
 * context.
 */
package bradevo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.highConfig.HighConfigListener;
import com.taobao.highConfig.monitor.HighConfigMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BradeVoManager implements OrangeConfigListenerV1 {

  /**
   * Shared instance returned by getInstance; it is also the object passed to Orange as the
   * callback in registerListener2.
   */
  public static BradeVoManager INSTANCE = new BradeVoManager();

  public static BradeVoManager getInstance() {
    return INSTANCE;
  }

  /**
   * Re-read from the Orange switch "use_highWay" in namespace "BradeVo_V2" on every
   * getConfigVersions and registerListener2 call.
   */
  public volatile boolean enabled = false;
  /**
   * Keyed by namespace; registerListener2 skips a namespace already present, so the first listener
   * registered for it stays.
   */
  public volatile Map<String, HighConfigListener> listeners = new ConcurrentHashMap<>();
  /**
   * Entries holding the timestamp-0 placeholder count as present, so loadConfig will not reload
   * them from storage.
   */
  public Map<String, JSONObject> configCache = new ConcurrentHashMap<>();
  /**
   * Filled from "ALLConfigName" only while empty, so after one successful load the stored list is
   * not read again.
   */
  public Set<String> allConfigNames = new HashSet<>();

  /**
   * Returns namespace to timestamp string, e.g. cache {a: {timestamp:5}, b: placeholder} gives
   * {"a":"5","b":"0"}; when the switch is off, or an error is thrown early, the map is empty.
   */
  public Map<String, String> getConfigVersions() {
    Map<String, String> result = new HashMap<>();
    try {
      // Loading first makes stored configs visible even if no update has arrived in this process
      // yet.
      loadAllConfigNames();
      enabled = "true".equals(OrangeConfig.getInstance()
          .getConfig("BradeVo_V2", "use_highWay", "false"));
      if (!enabled) {
        return result;
      }
      if (configCache != null && !configCache.isEmpty()) {
        for (Map.Entry<String, JSONObject> entry : configCache.entrySet()) {
          JSONObject oldConfig = entry.getValue();
          try {
            // optLong yields 0 when "timestamp" is missing or not numeric, so such entries report
            // "0".
            long oldConfigTime = oldConfig.optLong("timestamp");
            result.put(entry.getKey(), Long.toString(oldConfigTime));
          } catch (Exception e) {
            //donothing
          }
        }
      }
    } catch (Throwable tt) {
      tt.printStackTrace();
    }
    return result;
  }

  /**
   * An empty stored string is treated the same as a missing key and yields defValue.
   */
  public final String getStoredConfig(String name, String defValue) {
    String config = null;
    if (TextUtils.isEmpty(name)) {
      return defValue;
    }
    config = SpHelper.getStringValue("BradeVoManager", name, defValue);
    if (TextUtils.isEmpty(config)) {
      return defValue;
    } else {
      return config;
    }
  }

  /**
   * Example: stored "a,b" loads configs a and b into the cache. When nothing is stored the set
   * stays empty, so each later call reads storage again.
   */
  public final synchronized void loadAllConfigNames() {
    if (allConfigNames.isEmpty()) {
      String allName = getStoredConfig("ALLConfigName", "");
      new StringBuilder().append("loadAllConfig allName is ").append(allName);
      if (!TextUtils.isEmpty(allName)) {
        allConfigNames = new HashSet<String>(Arrays.asList(allName.split(",")));
        for (String name : allConfigNames) {
          loadConfig(name);
        }
      }
    }
  }

  public final synchronized void loadConfig(String name) {
    if (TextUtils.isEmpty(name)) {
      return;
    }
    // An entry already in the cache is never replaced from storage, so a newer config applied in
    // memory wins.
    if (!configCache.containsKey(name)) {
      String config = getStoredConfig(name, "");
      if (!TextUtils.isEmpty(config)) {
        try {
          JSONObject oldConfig = new JSONObject(config);
          configCache.put(name, oldConfig);
        } catch (JSONException ex) {
          // Unparsable stored JSON leaves the name out of the cache, so the next call parses it
          // again.
          return;
        }
      } else {
        // With timestamp 0 as a placeholder, any update with a positive timestamp replaces it in
        // applyConfigUpdate.
        try {
          JSONObject defaultConfig = new JSONObject();
          defaultConfig.put("timestamp", 0);
          configCache.put(name, defaultConfig);
        } catch (Exception ex) {

        }
      }
    }
  }

  /**
   * Registers the listener, replays the stored config to it at once when that config has a real
   * timestamp, then asks Orange to call back for the namespace. A namespace that is empty or
   * already registered is ignored, listener included.
   */
  public void registerListener2(String namespace, HighConfigListener listener) {
    try {
      enabled = "true".equals(OrangeConfig.getInstance()
          .getConfig("BradeVo_V2", "use_highWay", "false"));
      new StringBuilder().append("registerConfigListerer").append(namespace);
      if (!TextUtils.isEmpty(namespace) && !listeners.containsKey(namespace)) {
        loadAllConfigNames();
        new StringBuilder().append("onConfigUpdate ").append(namespace);
        String[] keys = configCache.keySet().toArray(new String[configCache.keySet().size()]);
        new StringBuilder().append("configDic Key  is ").append(Arrays.toString(keys));
        listeners.put(namespace, listener);
        loadConfig(namespace);
        JSONObject nsConfig = configCache.get(namespace);
        if (nsConfig != null) {
          try {
            if (nsConfig.length() > 0) {
              new StringBuilder().append("registerConfigListerer nsConfig is ")
                  .append(nsConfig.toString());
              final long oldConfigTime;
              oldConfigTime = nsConfig.optLong("timestamp");
              new StringBuilder().append("registerConfigListerer oldConfigTime is ")
                  .append(Long.toString(oldConfigTime));
              // Placeholder entries (timestamp 0) are not delivered, so the listener is called
              // only with configs that were actually stored.
              if (oldConfigTime > 0) {
                listener.onConfigUpdate(namespace, nsConfig);
              }
            }
          } catch (Exception ex) {

          }
        }
        String[] nameSpaces = new String[] {namespace};
        new StringBuilder().append("namsSpaces is ").append(Arrays.toString(nameSpaces));
        // Orange then calls this manager's onConfigUpdate, which applies the namespace's custom
        // config.
        OrangeConfig.getInstance().registerListener(nameSpaces, this);
      }
    } catch (Throwable tt) {
      tt.printStackTrace();
    }
  }

  /**
   * Removes only the stored list; allConfigNames and the cache in memory keep their contents.
   */
  public void clearAllConfigNames() {
    try {
      SpHelper.removeValue("BradeVoManager", "ALLConfigName");
    } catch (Throwable tt) {
      tt.printStackTrace();
    }
  }

  /**
   * mess is read back by loadAllConfigNames as a comma-separated list of names; an empty string
   * leaves the stored list untouched.
   */
  public void saveAllConfigNames(String mess) {
    if (mess.isEmpty()) {
      return;
    }
    try {
      SpHelper.putStringValue("BradeVoManager", "ALLConfigName", mess);
    } catch (Throwable tt) {
      tt.printStackTrace();
    }
  }

  //highway
  public void onHighWayUpdate(JSONObject allConfig) {
    // allConfig maps each namespace to its config object; values that are not objects are skipped,
    // and each entry is applied in its own try so one failure does not stop the rest.
    try {
      if (allConfig != null && allConfig.length() > 0) {
        final Map<String, JSONObject> configCache = new HashMap<>();
        AppMonitor.Alarm.commitSuccess(
            "BradeVo",
            "HighWay");
        Iterator<String> it = allConfig.keys();
        while (it.hasNext()) {
          String name = it.next();
          JSONObject config = null;
          try {
            Object o = allConfig.get(name);
            if (o instanceof JSONObject) {
              config = (JSONObject) o;
              // The listener fires only when applyConfigUpdate accepted the config as newer.
              if (applyConfigUpdate(config, name, "highway")) {
                if (listeners.containsKey(name)) {
                  HighConfigListener listener = listeners.get(name);
                  if (listener != null) {
                    listener.onConfigUpdate(name, config);
                  }
                }
              }
            }
          } catch (Exception e) {
            //donothing
          }
        }
      }
    } catch (Throwable tt) {
      tt.printStackTrace();
    }

  }

  //true is update false is no update
  public final boolean applyConfigUpdate(JSONObject newConfig, String name, String fromM) {
    if (TextUtils.isEmpty(name)) {
      return false;
    }
    try {
      long newConfigTime;
      newConfigTime = newConfig.optLong("timestamp");
      // Syncs the cache with storage before comparing, so the comparison sees the persisted
      // timestamp or the placeholder.
      loadConfig(name);
      if (configCache != null && configCache.containsKey(name)) {
        new StringBuilder().append("checkConfigUpdate containsKey ").append(name);
        JSONObject oldConfig = configCache.get(name);
        long oldConfigTime = 0;
        if (oldConfig != null) {
          oldConfigTime = oldConfig.optLong("timestamp");
          // Strict comparison: an equal timestamp is not an update, so re-sending the same config
          // fires no listener.
          if (oldConfigTime < newConfigTime) {
            configCache.put(name, newConfig);
            storeConfig(name, newConfig);
            storeAllConfigNames();
            try {
              JSONObject args = new JSONObject();
              args.put("namespace", name);
              args.put("serverVersion", newConfigTime);
              args.put("clientVersion", oldConfigTime);
              if (!TextUtils.isEmpty(fromM)) {
                args.put("from", fromM);
              }
              AppMonitor.Alarm.commitSuccess(
                  "BradeVo",
                  "UpdateArgs",
                  args.toString()
              );
            } catch (Exception ex) {

            }
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      } else {
        // Reached when the name is still absent after loadConfig, e.g. its stored JSON failed to
        // parse; the new config is then accepted unconditionally and reported with clientVersion
        // 0.
        new StringBuilder().append("checkConfigUpdate no containsKey ").append(name);
        configCache.put(name, newConfig);
        storeConfig(name, newConfig);
        storeAllConfigNames();
      }
      try {
        JSONObject args = new JSONObject();
        args.put("namespace", name);
        args.put("serverVersion", newConfigTime);
        args.put("clientVersion", 0);
        if (!TextUtils.isEmpty(fromM)) {
          args.put("from", fromM);
        }
        AppMonitor.Alarm.commitSuccess(
            "BradeVo",
            "UpdateArgs",
            args.toString()
        );
      } catch (Exception e) {

      }
      return true;
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Writes back the names of every cached config. Example: allConfigNames {a} and cache {a,b} give
   * temp {b}, then {a,b}, saved as "a,b" in some order. If the cache holds no new name, temp is
   * empty and saveToPrefs drops the empty string, leaving the stored list as it was.
   */
  public final synchronized void storeAllConfigNames() {
    if (allConfigNames.isEmpty()) {
      loadAllConfigNames();
    }
    final Set<String> allNames = configCache.keySet();
    final Set<String> temp = new HashSet<String>();
    for (String name : allNames) {
      if (!allConfigNames.contains(name)) {
        temp.add(name);
      }
    }
    if (!temp.isEmpty() && !allConfigNames.isEmpty()) {
      temp.addAll(allConfigNames);
    }
    String allNameStr = "";
    // Join order follows HashSet iteration, so the stored order of names is unspecified.
    for (String name : temp) {
      if (allNameStr.isEmpty()) {
        allNameStr += name;
      } else {
        allNameStr += ("," + name);
      }
    }
    new StringBuilder().append("storeAllConfig allNameStr ").append(allNameStr);
    saveToPrefs("ALLConfigName", allNameStr);
  }

  public final synchronized void storeConfig(String name, JSONObject config) {
    // Empty configs are not persisted, so that name later loads as the timestamp-0 placeholder.
    if (TextUtils.isEmpty(name) || config == null || config.length() == 0) {
      return;
    }
    saveToPrefs(name, config.toString());
  }

  /**
   * Write failures are reported to HighConfigMonitor as "storeSpError" rather than thrown to
   * callers.
   */
  public final void saveToPrefs(String name, String config) {
    try {
      if (TextUtils.isEmpty(name) || TextUtils.isEmpty(config)) {
        return;
      }
      SpHelper.putStringValue("BradeVoManager", name, config);
    } catch (Throwable e) {
      HighConfigMonitor.a("storeSpError", e.getMessage());
    }
  }

  @Override
  public void onConfigUpdate(String namespace, boolean isFromCache) {
    AppMonitor.Alarm.commitSuccess("BradeVo", "Orange");
    String result = OrangeConfig.getInstance()
        .getCustomConfig(namespace, "");
    new StringBuilder().append("onConfigUpdate result is ").append(result);
    // Content that is empty or not JSON is dropped without notifying anyone.
    if (!TextUtils.isEmpty(result)) {
      try {
        JSONObject json = new JSONObject(result);
        if (applyConfigUpdate(json, namespace, "Orange")) {
          if (listeners.containsKey(namespace)) {
            HighConfigListener listener = listeners.get(namespace);
            if (listener != null) {
              AppMonitor.Alarm.commitSuccess(
                  "BradeVo",
                  "OrangeUpdate");
              listener.onConfigUpdate(namespace, json);
            }
          }
        }
      } catch (JSONException ignored) {

      }
    }
  }

  /**
   * Until BradeVoRuntime.init has supplied a context, reads return the default and writes are
   * dropped.
   */
  public static class SpHelper {
    /**
     * Returns null when the file name is empty or no context is set; every caller treats null as
     * no storage.
     */
    public static SharedPreferences getPreferences(String fileName) {
      if (TextUtils.isEmpty(fileName)) {
        return null;
      }
      Context context = BradeVoRuntime.getContext();
      if (context != null) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
      }
      return null;
    }

    public static String getStringOrDefault(String fileName, String key, String defaultValue) {
      SharedPreferences sp = getPreferences(fileName);
      if (sp != null) {
        return sp.getString(key, defaultValue);
      }
      return defaultValue;
    }

    public static void putString(String fileName, String key, String value) {
      SharedPreferences sp = getPreferences(fileName);
      if (sp != null) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, while removeValue uses the synchronous commit.
        editor.apply();
      }
    }

    public static String getStringValue(String fileName, String key, String defaultValue) {
      return getStringOrDefault(fileName, key, defaultValue);
    }

    public static void putStringValue(String fileName, String key, String value) {
      putString(fileName, key, value);
    }

    public static void removeValue(String fileName, String key) {
      SharedPreferences sp = getPreferences(fileName);
      if (sp == null) {
        return;
      }
      SharedPreferences.Editor editor = sp.edit();
      // With an empty key the editor is discarded and nothing is removed.
      if (!TextUtils.isEmpty(key)) {
        editor.remove(key);
        editor.commit();
      }
    }
  }
}
