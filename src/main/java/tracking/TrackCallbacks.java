/*
 * Keeps one tracking callback per user id in a shared static map and forwards page appear and
 * disappear events and outgoing property maps to it. Any exception the callback throws is caught
 * and printed, and ids with no registered callback are ignored.
 */
package tracking;

import com.global.seller.center.middleware.track.IUTTrackCallBack;

import java.util.HashMap;
import java.util.Map;

public class TrackCallbacks {
    public static Map<String, IUTTrackCallBack> trackCallbacks = new HashMap<>();

    /**
     * A copy of param is taken first. If the callback throws or returns null, the copy is
     * returned. If the callback returns a map with fewer entries, that map is refilled from the
     * copy. Example: three entries in and two back gives the returned map cleared and holding the
     * original three.
     */
    public static Map<String, String> updateTrackData(String userId, String pageName, Map<String, String> param) {
        IUTTrackCallBack callbacks = trackCallbacks.get(userId);
        if (callbacks != null) {
            Map<String, String> backup = new HashMap<String, String>();
            backup.putAll(param);
            try {
                param = callbacks.updateTrackData(pageName, param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (param != null) {
                if (backup.size() > param.size()) {//临时保护数据不被清除
                    param.clear();
                    param.putAll(backup);
                    return backup;
                }
            } else {
                param = backup;
            }
        }
        return param;
    }

    public static void notifyPageAppear(String userId, String pageName) {
        IUTTrackCallBack callbacks = trackCallbacks.get(userId);
        if (callbacks != null) {
            try {
                callbacks.onPageAppear(pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyPageDisAppear(String userId) {
        IUTTrackCallBack callbacks = trackCallbacks.get(userId);
        if (callbacks != null) {
            try {
                callbacks.onPageDisAppear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void registerCallback(String userId, IUTTrackCallBack callbacks) {
        // Registering again under the same id replaces the earlier callback.
        trackCallbacks.put(userId, callbacks);
    }

}
