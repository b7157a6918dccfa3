/*
 * Base for stat records: subclasses supply a module, a monitor point, and dimension and measure
 * names and values, and upload() sends them through a StatsUploader. The first upload for each
 * module and monitor point pair registers that schema before committing values. The static set of
 * registered keys is shared by all instances and threads, so concurrent first uploads of the same
 * pair register it once.
 */
package statistics;

import com.global.seller.center.middleware.log.LogHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractStats implements Cloneable {

    /**
     * The flag is set before the first register() runs; register() is tried at most once per
     * module and monitor point, even if it fails.
     */
    public static volatile AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Keys take the form module + "/" + monitor point, for example "h5/h5_exception". The
     * concurrent set makes add atomic, so exactly one caller gets true for a key.
     */
    private static final Set<String> registeredPoints =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public StatsUploader uploader = new StatsUploader();

    abstract public String getModule();

    abstract public String getMonitorPoint();

    abstract public Set<String> getDimensionNames();

    abstract public HashMap<String, String> getDimensionValues();

    abstract public Set<String> getMeasureNames();

    abstract public HashMap<String, Double> getMeasureValues();

    /**
     * Declares the dimension and measure names under this record's module and point. Any exception
     * is logged and swallowed, so a failed registration is not retried by upload().
     */
    public final void register() {
        try {

            if (uploader == null) {
                LogHelper.info("statistics", "registerStats error, uploadStats=null");
                return;
            }
            if (uploader != null) {
                uploader.registerStat(getModule(), getMonitorPoint(),
                        getDimensionNames(), getMeasureNames(), false);
            }
        } catch (Throwable e) {
            LogHelper.error("statistics", e);
        }
    }

    public void upload() {
        if (uploader == null) {
            return;
        }
        // add returns true only the first time a key is seen, so registration runs once per pair
        // even when it fails.
        if (registeredPoints.add(getModule() + "/" + getMonitorPoint())) {
            registered.set(true);
            register();
        }
        try {
            if (uploader != null) {
                // Value getters run inside the try, so an exception from a subclass getter is
                // logged instead of thrown.
                uploader.commitStat(getModule(), getMonitorPoint(), getDimensionValues(), getMeasureValues());
            }
        } catch (Throwable e) {
            LogHelper.error("statistics", e);
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the uploader and any data object with
     * the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
