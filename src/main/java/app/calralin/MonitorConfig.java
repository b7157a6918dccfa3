/*
 * Holds process-wide monitoring settings in one mutable singleton. The ConfigHolder nested class
 * creates it lazily, and getInstance returns it. The defaults turn on capture, automatic and
 * compressed upload, and caching, and they include a public key string. Each field has a plain
 * getter and setter with no range checks. init only runs verifyPackage on that instance.
 */
package app.calralin;

import android.content.Context;
import android.content.pm.PackageManager;

public class MonitorConfig {
    public boolean enabled = true;
    public boolean autoUpload = true;
    public int capacity = 100;
    public int retryCount = 3;
    /**
     * 3 * 1024 * 10 = 30720; this code states no unit.
     */
    public int maxFileSize = 3 * 1024 * 10;
    public int queueSize = 256;
    /**
     * Read as milliseconds, 1800000 is 30 minutes.
     */
    public long uploadInterval = 1800000;
    public int batchSize = 3;
    public boolean compressEnabled = true;
    public String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC3yKBOqP4TZNZfW762otyeiTRXzR8PO32Dfsr1rBSmtv2wibX8Xgp+InwcWN3hxE3XPrPxeadjmfrnoUId5tnHjU5BgAMC5oO5PLNK+IV+/6sxl1rm5LGYa15jdKwoCKgvGK+EVSvF8++UwHG47ROKHrVyW/Og8X0pd3TQIzeQFwIDAQAB";
    public boolean cacheEnabled = true;
    public boolean debugMode = false;

    public abstract static class ConfigHolder {
        /**
         * Set when ConfigHolder is first loaded. Java's class-initialization rules mean concurrent
         * first calls still see a single instance, with no locking needed.
         */
        public static final MonitorConfig instance = new MonitorConfig();

        public static MonitorConfig get() {
            return instance;
        }
    }

    public static void init(Context context) {
        MonitorConfig.getInstance().verifyPackage(context);
    }

    public static MonitorConfig getInstance() {
        return MonitorConfig.ConfigHolder.get();
    }

    /**
     * Setters write plain non-volatile fields with no validation. Zero or negative values are
     * stored as given, and other threads may not see updates right away.
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getCapacity() {
        return capacity;
    }

    public final void verifyPackage(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            // The lookup result is discarded, and the catch swallows NameNotFoundException, so
            // this method returns normally whether or not the package is found.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }
    public boolean isAutoUpload() {
        return autoUpload;
    }
    public boolean isDebugMode() {
        return debugMode;
    }
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
    public boolean isCompressEnabled() {
        return compressEnabled;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }
    public void setUploadInterval(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }
    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
    public void setCompressEnabled(boolean compressEnabled) {
        this.compressEnabled = compressEnabled;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
