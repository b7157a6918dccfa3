/*
 * Returns this process's received and sent byte counts from Android per-UID traffic statistics, or
 * zeros when the static probe found them unavailable.
 */
package app.network.traffic;

import android.net.TrafficStats;

public class TrafficCounter {
    public static int uid = -1;
    public static boolean supported;

    static {
        uid = android.os.Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // TrafficStats reports a negative value when per-UID counts are unavailable, so either
        // negative count marks the feature unsupported.
        supported = rx >= 0 && tx >= 0;
    }

    public static long[] readTrafficBytes() {
        long[] traffic = { 0L, 0L };
        if (!supported || uid <= 0) {
            return traffic;
        }
        traffic[0] = TrafficStats.getUidRxBytes(uid);
        traffic[1] = TrafficStats.getUidTxBytes(uid);
        return traffic;
    }
}
