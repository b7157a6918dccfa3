/*
 * Holds one IZCacheUpdate reference in a lazily created, process-wide instance, so that one part
 * of the app can set the updater and another can read it. legacyValue always returns null, and
 * setLegacyValue discards its argument.
 */
package app.fenteza;

import com.taobao.zcache.config.IZCacheUpdate;

public class TelvoTecUpdateHolder {
    public static TelvoTecUpdateHolder instance;
    public IZCacheUpdate updater;

    public static TelvoTecUpdateHolder getInstance() {
        // The instance is checked again inside the lock so that two threads racing past the first
        // check create only one holder.
        if (instance == null) {
            synchronized (TelvoTecUpdateHolder.class) {
                if (instance == null) {
                    instance = new TelvoTecUpdateHolder();
                }
            }
        }
        return instance;
    }

    public IZCacheUpdate getUpdater() {
        return updater;
    }

    public void setUpdater(IZCacheUpdate updater) {
        this.updater = updater;
    }

    @Deprecated
    public Object legacyValue() {
        return null;
    }

    @Deprecated
    public void setLegacyValue(Object value) {
    }
}
