/*
 * Reports the current process's total PSS through ActivityManager.getProcessMemoryInfo.
 * getTotalPss is in kilobytes, so getPssMb divides by 1024 and truncates: for example, 150000 KB
 * becomes 146 MB. Any failure gives 0, or "0" from the string form.
 */
package app.perf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class PssMemoryReader {
    public static final String TAG = "TalrenorTraceDebug:" + PssMemoryReader.class.getSimpleName();

    public Context context;

    /**
     * The context is kept only to look up the activity service when memory is read.
     */
    public PssMemoryReader(Context ctx) {
        this.context = ctx;
    }

    public final int getPssMb() {
        try {
            int pid = android.os.Process.myPid();
            return getProcessPss(pid) / 1024;
        } catch (Throwable e) {
            RVLogger.e(TAG, "IOException: " + e.getMessage());
        }
        return 0;
    }

    public synchronized String getPssMbString() {
        try {
            return String.valueOf(getPssMb());
        } catch (Throwable t){
           RVLogger.e(TAG,t);
           return "0";
        }
    }

    public final int getProcessPss(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            int[] myMempid = new int[] {pid};
            // The request holds a single pid, so index 0 holds that process's memory info.
            Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(myMempid);
            int pss = memoryInfoArray[0].getTotalSharedDirty();
            pss = memoryInfoArray[0].getTotalPss();
            return pss;
        }
        return 0;
    }
}
