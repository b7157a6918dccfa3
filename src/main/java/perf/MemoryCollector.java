/*
 * Reports this process's proportional set size in whole megabytes, asking ActivityManager about
 * its own pid first and falling back to Debug.getPss when that yields nothing.
 */
package perf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

/**
 * This process's memory, as its proportional set size in whole megabytes.
 */
public class MemoryCollector {
    private final Context context;

    public MemoryCollector(Context context) {
        this.context = context;
    }

    /** The PSS in MB, such as "143". */
    public String getPssMbString() {
        long pssKb = 0;
        ActivityManager activityManager = context != null
                ? (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE) : null;
        if (activityManager != null) {
            Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                pssKb = infos[0].getTotalPss();
            }
        }
        // Zero here covers a null context, a missing service and an empty or null result;
        // Debug.getPss also reports kilobytes.
        if (pssKb <= 0) {
            pssKb = Debug.getPss();
        }
        // Integer division truncates, so 147000 KB gives "143".
        return String.valueOf(pssKb / 1024);
    }
}
