/*
 * Reads the app's memory use as a MemoryModel holding total PSS in megabytes and the memory class
 * that ActivityManager reports. Each value stays 0 when it cannot be read.
 */
package app.apm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import androidx.annotation.NonNull;

import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.biz.apm.bean.MemoryModel;
import com.alibaba.ariver.tools.biz.apm.task.IApmCollect;

public class MemoryCollector implements IApmCollect {


    public final MemoryModel collectMemory(Context context, int pid) {
        float pssMemory = 0, jvmHeap = 0;
        try {
            Debug.MemoryInfo[] pidMemoryInfo;
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return new MemoryModel(pssMemory, jvmHeap);
            }

            Debug.MemoryInfo memInfo;
            // Up to API 28, the given pid is queried through ActivityManager. Newer versions read
            // the calling process with Debug.getMemoryInfo and ignore pid.
            if (Build.VERSION.SDK_INT <= 28) {
                pidMemoryInfo = am.getProcessMemoryInfo(new int[]{pid});
                if (pidMemoryInfo != null && pidMemoryInfo.length > 0) {
                    memInfo = pidMemoryInfo[0];
                } else {
                    memInfo = null;
                }
            } else {
                memInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memInfo);
            }
            jvmHeap = am.getMemoryClass();
            // memInfo is null when ActivityManager returns no entries. The exception that follows
            // is caught below, and the model then keeps a PSS of 0 along with the memory class
            // already read.
            final int pss = memInfo.getTotalPss();
            if (pss >= 0) {
                // getTotalPss is in kilobytes, so 51200 becomes 50.0 MB.
                pssMemory = pss / 1024f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MemoryModel(pssMemory, jvmHeap);
    }


    @Override
    public ApmModel getCurrentData(@NonNull Context context, int pid) {
        return collectMemory(context, pid);
    }


    @Override
    public void setup() {

    }
    @Override
    public void tearDown() {

    }



}
