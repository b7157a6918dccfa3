/*
 * Shared, stateless Runnable whose run calls
 * AlarmManagerSchedulerBroadcastReceiver._lambda$onReceive$0 with no arguments, so the single
 * INSTANCE can serve every caller.
 */
package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmReceiverTask implements Runnable {
    public static final AlarmReceiverTask INSTANCE = new AlarmReceiverTask();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        AlarmManagerSchedulerBroadcastReceiver._lambda$onReceive$0();
    }
}
