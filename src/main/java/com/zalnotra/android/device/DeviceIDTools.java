/*
 * Looks up the Google advertising ID on a background task, caches it in a static field, and
 * publishes it as an analytics global property. tryGetGoogleID starts a lookup only when nothing
 * is cached and the volatile flag shows no lookup is running. The flag is cleared after each
 * attempt, whether it succeeded or threw, so a later call can retry. Callers read the result
 * through getGoogleAdid or an optional listener.
 */
package com.zalnotra.android.device;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalnotra.android.apm.LazAPMHelper;
import com.zalnotra.android.bizmonitor.LazIDMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TRunnable;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.share.utils.LLog;
import com.ut.mini.UTAnalytics;

public class DeviceIDTools {

    /**
     * True from the moment a lookup is queued until its task finishes; a call that arrives in
     * between returns at once and its listener is not called.
     */
    private static volatile boolean sFetchingAdid;

    /**
     * Holds the last ID found; it stays empty until a lookup succeeds, and a failed lookup never
     * clears it.
     */
    private static String sGoogleAdid = "";

    public static String getGoogleAdid() {
        // Maps a null field to an empty string so callers never get null.
        return sGoogleAdid == null ? "" : sGoogleAdid;
    }

    public static void tryGetGoogleID() {
        tryGetGoogleID(null);
    }

    public static void tryGetGoogleID(GoogleAdidListener googleAdidListener) {
        if (TextUtils.isEmpty(sGoogleAdid)) {
            if (sFetchingAdid) {
                return;
            }
            sFetchingAdid = true;
            TaskExecutor.execute((byte) 3, new TRunnable("DeviceIDTools") {
                @Override
                public void run() {
                    try {
                        // Progress goes to the monitor with second argument 0 before the lookup, 1
                        // after a non-empty ID, and -1 on an empty result or exception.
                        LazIDMonitor.report(2, 0);
                        LazAPMHelper.startTaskEvent("DeviceIDTools");
                        // getAdvertisingIdInfo blocks on Play services, so it has to run on this
                        // worker task and not on the main thread.
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(LazGlobal.sApplication);
                        if (adInfo != null && !TextUtils.isEmpty(adInfo.getId())) {
                            sGoogleAdid = adInfo.getId();
                            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("gps_adid", sGoogleAdid);
                            LazIDMonitor.report(2, 1);
                        } else {
                            LazIDMonitor.report(2, -1);
                        }
                    } catch (Throwable e) {
                        LLog.e("DeviceIDTools", "get adid failed:", e);
                        LazIDMonitor.report(2, -1, e.getMessage());
                    }
                    // This runs after the try/catch, so the flag also drops after an exception and
                    // the next call can start a new lookup.
                    sFetchingAdid = false;
                    LazAPMHelper.endTaskEvent("DeviceIDTools");
                    if (googleAdidListener != null) {
                        // Success is derived from the cache, so a failed lookup reports false with
                        // an empty ID, and a listener gets this callback on the worker thread.
                        googleAdidListener.onReceiveAdid(!TextUtils.isEmpty(sGoogleAdid), getGoogleAdid());
                    }
                }
            });
        } else if (googleAdidListener != null) {
            // If the ID is already cached, the listener is called synchronously on the caller's
            // thread and no task is queued.
            googleAdidListener.onReceiveAdid(true, sGoogleAdid);
        }
    }

    public interface GoogleAdidListener {

        public void onReceiveAdid(boolean success, String adid);

    }

}
