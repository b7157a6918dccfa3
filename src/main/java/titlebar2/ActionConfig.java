/*
 * Holds extra per-button settings as a string-keyed map of arbitrary values that title bar actions
 * read back by name.
 */
package titlebar2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.util.HashMap;
import java.util.Map;

/**
 * titlebar按钮的额外配置参数
 */
public final class ActionConfig {

    /**
     * 按钮的值
     */
    public Map<String, Object> values = new HashMap<>();

    @UiThread
    public boolean contains(@NonNull String key) {
        return values.containsKey(key);
    }

    @Nullable
    @UiThread
    public <T> T get(@NonNull String key) {
        Object value = values.get(key);
        // The cast is unchecked, so a value of the wrong type fails with ClassCastException at the
        // caller's use site, not here.
        return value == null ? null : (T) value;
    }

    @UiThread
    public int size() {
        return values.size();
    }

    @UiThread
    public <T> void put(@NonNull String key, T value) {
        // Empty keys and null values are dropped silently, so a key stored through put never maps
        // to null.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        values.put(key, value);
    }
}
