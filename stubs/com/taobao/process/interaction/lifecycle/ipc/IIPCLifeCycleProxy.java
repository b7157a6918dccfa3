// Stand-in for the process interaction SDK (no registry serves it): the activities' lifecycle, sent to the main process.
package com.taobao.process.interaction.lifecycle.ipc;

import android.app.Activity;
import android.os.Bundle;

public interface IIPCLifeCycleProxy {
    void onActivityCreated(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityStarted(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityResumed(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityPaused(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityStopped(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivitySaveInstanceState(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityDestroyed(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onProcessDestroyed(int processIndex, Bundle bundle);
}
