/*
 * Keeps drawables keyed by URL in one static LruCache shared by all callers. Reads and writes are
 * both bypassed whenever CommonUtils.s() returns true.
 */
package app.util2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.triver.utils.CommonUtils;

public class DrawableCache {
    /**
     * With the default per-entry size of 1 and a capacity of 1, the cache holds a single drawable;
     * putting a second URL evicts the first.
     */
    public static LruCache<String, Drawable> cache = new LruCache<>(1);

    public static void putDrawable(String url, Drawable drawable) {
        if (TextUtils.isEmpty(url) || drawable == null) {
            return;
        }

        if (CommonUtils.s()) {
            return;
        }
        cache.put(url, drawable);
    }

    public static Drawable getDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if(CommonUtils.s()) {
            return null;
        }
        return cache.get(url);
    }
}
