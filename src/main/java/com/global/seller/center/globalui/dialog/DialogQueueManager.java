/*
 * Shows queued dialogs one at a time in priority order on the main thread, checking again every
 * second while it has to wait. enqueue adds an entry and schedules message 1; when that message
 * arrives, isReadyToShow decides whether to show the head of the queue now or schedule another
 * check. The manager pauses while one activity class, named by a string, is paused and resumes
 * when it resumes, which only happens if this object is registered as activity lifecycle
 * callbacks. Only a weak reference to the showing dialog is kept.
 */
package com.global.seller.center.globalui.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;

public class DialogQueueManager implements Application.ActivityLifecycleCallbacks {

    public static final class Holder {
        public static final DialogQueueManager INSTANCE = new DialogQueueManager();
    }

    public static DialogQueueManager getInstance() {
        return Holder.INSTANCE;
    }

    public final Handler handler;

    public final Queue<Pair<Dialog, Integer>> queue;
    public WeakReference<Dialog> showingDialog = null;

    public boolean paused = false;

    /**
     * Returns false and reschedules while paused or while the last shown dialog is still showing,
     * so the handler keeps polling every second until both clear; a collected or dismissed dialog
     * counts as not showing.
     */
    public final boolean isReadyToShow() {
        if (this.paused) {
            this.scheduleShow();
            return false;
        }
        Dialog dialog = null;
        if (this.showingDialog != null) {
            dialog = this.showingDialog.get();
        }

        if (dialog != null && dialog.isShowing()) {
            // 当前弹窗仍在显示，稍后再检查
            this.scheduleShow();
            return false;
        }

        return !this.queue.isEmpty();
    }

    public void enqueue(Dialog dialog) {
        // Default priority is -1, so any entry with priority 0 or higher is shown first.
        this.enqueueWithPriority(dialog, -1);
    }

    public void enqueueWithPriority(Dialog dialog, int priority) {
        this.queue.add(new Pair<>(dialog, priority));
        this.scheduleShow();
    }

    public final void scheduleShow() {
        // Only one pending check exists at a time; repeated enqueues within the second neither add
        // messages nor shorten the wait.
        if (!this.handler.hasMessages(1)) {
            this.handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public DialogQueueManager() {
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    if (isReadyToShow()) {
                        Pair<Dialog, Integer> entry = queue.remove();
                        // Entries with a null dialog are skipped until a usable one is found or
                        // the queue empties.
                        while ((entry == null || entry.first == null) && !queue.isEmpty()) {
                            entry = queue.remove();
                        }

                        if (entry != null && entry.first != null) {
                            Dialog dialog = entry.first;
                            try {
                                dialog.show();
                                showingDialog = new WeakReference<>(dialog);
                            } catch (Exception e) {
                                e.printStackTrace();
                                showingDialog = null;
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        this.queue = new PriorityBlockingQueue<>(5, new Comparator<Pair<Dialog, Integer>>() {
            @Override
            public int compare(Pair<Dialog, Integer> o1, Pair<Dialog, Integer> o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }

                if (o1 == null) {
                    return 1;
                }

                if (o2 == null) {
                    return -1;
                }

                // Higher priority sorts first: for priorities 5 and -1, compare gives -1 - 5 = -6,
                // so the 5 comes first. Entries with equal priority have no guaranteed order in a
                // PriorityBlockingQueue.
                return o2.second - o1.second;
            }
        });
    }


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // do nothing
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (TextUtils.equals(activity.getClass().getName(), "com.sc.lazada.app.activity.main.MainActivity")) {
            this.paused = false;
            this.scheduleShow();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (TextUtils.equals(activity.getClass().getName(), "com.sc.lazada.app.activity.main.MainActivity")) {
            this.paused = true;
            // Removes every pending check; onActivityResumed schedules a new one.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // do nothing
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // do nothing
    }
}
