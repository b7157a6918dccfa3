/*
 * Serves preference reads and writes requested over a Flutter method channel. Each call's argument
 * map picks a scope (global or the current session user), a method name, a key and a value. The
 * scope's UserPreferences is looked up in, or added to, a static cache, and the method runs
 * against it. The reply is always a map: it holds the read under "value" for get methods and is
 * empty for puts, unknown methods or empty arguments.
 */
package app.flutter2;

import androidx.annotation.NonNull;

import com.global.seller.center.flutter.plugin.IFlutterHandler;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import prefs.UserPreferences;
import service.ServiceLocator;
import prefs.UserPreferences;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterSharedPrefsHandler implements IFlutterHandler
{
    /**
     * Shared by all handler instances for the life of the process and keyed by "global" or by the
     * session user id, so each user keeps one UserPreferences.
     */
    public static final Map<String, UserPreferences> prefsByScope = new HashMap<>();

    public final Map<String, Object> wrapValue(Object value) {
        final Map<String, Object> map = new HashMap<>();
        map.put("value", value);
        return map;
    }

    @Override
    public void handle(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        final Map args = (Map) methodCall.arguments;
        if (args == null || args.isEmpty()) {
            result.success(new HashMap<>());
            return;
        }

        // isGlobal must be present as a Boolean; it is unboxed directly, so a missing entry
        // throws.
        final boolean isGlobal = (Boolean) args.get("isGlobal");
        final String method = (String) args.get("method");
        final String key = (String) args.get("key");
        final Object value = args.get("value");

        final UserPreferences prefs;

        if (isGlobal) {
            UserPreferences pref = prefsByScope.get("global");
            if (pref == null) {
                pref = UserPreferences.getInstance();
                prefsByScope.put("global", pref);
            }
            prefs = pref;
        } else {
            // The user id is read on every non-global call, so a change of session user switches
            // to that user's cached or newly created store.
            final String userId = ServiceLocator.getInstance().getService(ISessionService.class).getUserId();
            UserPreferences pref = prefsByScope.get(userId);
            if (pref == null) {
                pref = UserPreferences.forUser(userId);
                prefsByScope.put(userId, pref);
            }
            prefs = pref;
        }

        Map<String, Object> map = null;

        // method must be non-null, since switching on a null String throws.
        switch (method) {
            case "putString": {
                // A value of the wrong type is ignored silently, and the reply is still an empty
                // map.
                if (value instanceof String) {
                    prefs.putString(key, (String) value);
                }
                break;
            }
            case "getString": {
                // For get methods the incoming value serves as the default; a missing or mistyped
                // one falls back to "", 0, false or 0f.
                map = wrapValue(prefs.getString(key, value instanceof String ? (String) value : ""));
                break;
            }
            case "putInt": {
                if (value instanceof Integer) {
                    prefs.putInt(key, (Integer) value);
                }
                break;
            }
            case "getInt": {
                map = wrapValue(prefs.getInt(key, value instanceof Integer ? (Integer) value : 0));
                break;
            }
            case "putBool": {
                if (value instanceof Boolean) {
                    prefs.putBoolean(key, (Boolean) value);
                }
                break;
            }
            case "getBool": {
                map = wrapValue(prefs.getBoolean(key, value instanceof Boolean && (Boolean) value));
            }
            break;
            // Double calls use float storage and accept any number, narrowed to float,
            // and getDouble returns a float.
            case "putDouble": {
                if (value instanceof Number) {
                    prefs.prefs().edit().putFloat(key, ((Number) value).floatValue()).apply();
                }
                break;
            }
            case "getDouble": {
                map = wrapValue(prefs.prefs().getFloat(key, value instanceof Number ? ((Number) value).floatValue() : 0f));
            }
            break;
        }

        if (map == null) {
            map = new HashMap<>();
        }

        result.success(map);
    }
}
