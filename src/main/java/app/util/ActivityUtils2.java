package app.util;

import android.app.Activity;

import app.context.AppContext2;

import java.util.List;

public class ActivityUtils2 {

    /**
     * Activities that are already finishing are skipped. A null or empty list does nothing.
     */
    public static void finishAllActivities() {
        List<Activity> activityList = AppContext2.getAppInterface().getActivityTasks();
        if (activityList == null || activityList.isEmpty()) {
            return;
        }

        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Index 3 is taken as the direct caller, and deep adds that many outer frames, printed
     * outermost first. With deep 2 the output is frame 5 --> 4 --> 3. A negative deep, or one
     * reaching past the stack, yields only the prefix.
     */
    public static String getInvokerTrace(int deep) {
        StringBuffer sb = new StringBuffer();
        sb.append("invoker trace: ");
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            final int START = 3 + deep;
            // 从最深的调用者向直接调用者回溯
            for (int i = START; i < stackTrace.length && i >= 3; --i) {
                StackTraceElement stackTraceElement = stackTrace[i];
                String className = stackTraceElement.getClassName();
                String method = stackTraceElement.getMethodName();
                String fileName = stackTraceElement.getFileName();
                int line = stackTraceElement.getLineNumber();
                if (i != START) {
                    sb.append(" --> ");
                }
                sb.append(className + "#" + method + "#" + line);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
