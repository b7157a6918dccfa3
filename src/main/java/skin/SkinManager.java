/*
 * Process-wide singleton that decides whether an activity skin is active and notifies listeners
 * registered under skin codes. refreshConfig reads the activity_skin_config map from Orange,
 * falling back to a copy cached in UserPreferences, and sets active and headerConfig from it.
 * Listeners are synced to active when they are added. updateListeners also syncs them when an
 * already registered code is registered again. refreshConfig itself does not notify them. A
 * listener counts as under a code when its key equals that code or has it as an ancestor.
 */
package skin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import prefs.UserPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkinManager {

    /**
     * Holder idiom: the instance is built when this class is first initialized, which the JVM does
     * once and thread-safely.
     */
    public static class InstanceHolder {
        public static final SkinManager instance = new SkinManager();

        public static SkinManager getInstance() {
            return instance;
        }

    }

    public static SkinManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public boolean active;

    public Map<SkinCode, SkinListener> listeners;
    public List<SkinCode> registeredCodes;

    public JSONObject headerConfig = null;
    public SimpleDateFormat dateFormat;

    public SkinManager() {
        listeners = new HashMap<SkinCode, SkinListener>();
        registeredCodes = new ArrayList<SkinCode>();
        active = false;
    }

    /**
     * The first registration only records the code; registering an equal code again pushes the
     * current active state to the listeners under it.
     */
    public void register(SkinCode code) {
        if (null == code) {
            return;
        }
        if (registeredCodes.contains(code)) {
            updateListeners(code);
        } else {
            registeredCodes.add(code);
        }
    }

    /** Registers the code and keeps the listener under it. */
    public void register(SkinCode code, SkinListener listener) {
        register(code);
        addListener(code, listener);
    }

    public boolean isActive() {
        return active;
    }

    public void unregister(SkinCode code) {
        if (null == code) {
            return;
        }
        registeredCodes.remove(code);
        Iterator<SkinCode> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            boolean attached = true;
            SkinCode child = iterator.next();
            SkinCode parent = child;
            while (!code.equals(parent)) {
                // The walk reached the top of the chain without meeting code, so this key is not
                // under it.
                if (null == parent || null == parent.getParent()) {
                    attached = false;
                    break;
                }
                parent = parent.getParent();
            }
            if (attached) {
                iterator.remove();
            }
        }
    }

    public void addListener(SkinCode code, SkinListener listener) {
        if (null == code || null == listener) {
            return;
        }
        // The listener is brought to the current state before it is stored, which may call
        // onEnable right away.
        listener.setEnabled(isActive());
        listeners.put(code, listener);
    }

    public void removeListener(SkinCode code) {
        if (null == code) {
            return;
        }
        listeners.remove(code);
    }

    public void refreshConfig(long now) {
        Map map = OrangeConfig.getInstance().getConfigs("activity_skin_config");
        //Orange中取不到配置时，从sp中reload并check时间。
        if (map == null || map.size() == 0){
            String spActivitySkin = UserPreferences.getInstance().getString("activity_skin_config", "");
            map = JSON.toJavaObject(JSON.parseObject(spActivitySkin), Map.class);
            if(map == null || map.size() == 0) {
                headerConfig = null;
                active = false;
                return;
            }
        }
        // open must parse as true (case-insensitive) and type must equal 0705 exactly; otherwise
        // control falls through to the clearing at the end.
        if (Boolean.parseBoolean((String) map.get("open")) && "0705".equals(map.get("type"))) {
            try {
                // A missing or malformed time throws, is caught below, and likewise ends in the
                // clearing branch.
                Date start = getDateFormat().parse((String) map.get("start_time"));
                Date end = getDateFormat().parse((String) map.get("end_time"));
                // A now of 0 means the current clock is used.
                now = now == 0 ? System.currentTimeMillis() : now;
                // Both ends are inclusive, so a now equal to start or to end still counts as
                // active.
                if (start.getTime() <= now && end.getTime() >= now) {
                    headerConfig = new JSONObject();
                    headerConfig.put("header_image", map.get("h5_header_image"));
                    headerConfig.put("header_color", map.get("h5_header_color"));
                    headerConfig.put("bottom_button_color", map.get("h5_bottom_button_color"));
                    active = true;
                    // A later refresh can reuse this cached copy when Orange returns nothing, and
                    // its time window is checked again then.
                    UserPreferences.getInstance().putString("activity_skin_config", JSON.toJSONString(map));//缓存起来
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserPreferences.getInstance().putString("activity_skin_config", ""); //删除缓存
        headerConfig = null;
        active = false;
    }

    /**
     * Created lazily and reused; the start_time and end_time strings must match this pattern.
     */
    public final SimpleDateFormat getDateFormat() {
        if (null == dateFormat) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return dateFormat;
    }

    public JSONObject getHeaderConfig() {
        return headerConfig;
    }

    public void updateListeners(SkinCode code) {
        if (null == code) {
            return;
        }
        boolean enabled = isActive();
        Iterator<SkinCode> iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            SkinCode child = iterator.next();
            SkinListener listener = listeners.get(child);
            // Listeners already in the wanted state are skipped before the ancestor walk.
            if (null == listener || !listener.differsFrom(enabled)) {
                continue;
            }
            boolean attached = true;
            SkinCode parent = child;
            while (!code.equals(parent)) {
                if (null == parent || null == parent.getParent()) {
                    attached = false;
                    break;
                }
                parent = parent.getParent();
            }
            if (attached) {
                listener.setEnabled(enabled);
            }
        }
    }
}
