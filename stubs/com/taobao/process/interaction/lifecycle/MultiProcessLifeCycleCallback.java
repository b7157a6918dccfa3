// Stand-in for the process interaction SDK (no registry serves it): the activities' lifecycle in every process.
package com.taobao.process.interaction.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public interface MultiProcessLifeCycleCallback {
    void onActivityCreated(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityStarted(int processIndex, int activityHash, Activity activity);

    void onActivityResumed(int processIndex, int activityHash, Activity activity);

    void onActivityPaused(int processIndex, int activityHash, Activity activity);

    void onActivityStopped(int processIndex, int activityHash, Activity activity);

    void onActivitySaveInstanceState(int processIndex, int activityHash, Activity activity, Bundle bundle);

    void onActivityDestroyed(int processIndex, int activityHash, Activity activity);

    void onProcessDestroyed(int processIndex);
}
