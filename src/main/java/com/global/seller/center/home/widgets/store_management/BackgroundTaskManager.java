/*
 * Runs the store-management data load in the background at most once every six hours per user, and
 * only while the screen is off, a charger is connected and the device is on Wi-Fi. The single
 * instance keeps one dynamically registered BroadcastReceiver that tracks the screen and power
 * broadcasts. registerReceiver4 and unregisterReceiver4 are meant to be paired, and they share a
 * lock so the receiver is created, registered and cleared as one step. When the receiver's
 * conditions hold, it stamps the per-user preference time and hands the load to TaskExecutor2;
 * unregistering asks the executor to cancel that task by the same name and group.
 */
package com.global.seller.center.home.widgets.store_management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import app.context.AppContext2;
import app.task3.TaskExecutor2;
import app.util.Logger2;

import com.global.seller.center.middleware.net.NetworkUtil2;

import prefs.UserPreferences;

import java.util.concurrent.locks.ReentrantLock;

public class BackgroundTaskManager {
    private final static String TAG = "BackgroundTaskManager";
    /**
     * 6 * 60 * 60 * 1000 is 21,600,000 ms, or six hours; the int product stays below
     * Integer.MAX_VALUE before it is widened to long.
     */
    public final long intervalMillis = 6 * 60 * 60 * 1000;
    public BroadcastReceiver receiver;
    /**
     * Guards receiver, so concurrent register and unregister calls cannot register twice or
     * unregister a receiver that is only half built.
     */
    public final ReentrantLock lock = new ReentrantLock();



    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization makes that creation happen once.
     */
    public static class InstanceHolder {
        public static BackgroundTaskManager INSTANCE = new BackgroundTaskManager();
    }

    public static BackgroundTaskManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private BackgroundTaskManager() {
    }

    /**
     * The model gets a null presenter, so its success callback returns before parsing and the run
     * only issues the request. The task name and group must match the cancelTask call in
     * unregisterReceiver4.
     */
    public final void handleBackgroundTask() {
        Logger2.logDebug(TAG, "onHandlerBackgroundTask");
        TaskExecutor2.getInstance().submitRunnable(new Runnable() {
            @Override
            public void run() {
                new StoreManagementModel(null).loadData(false);
            }
        },"onHandlerBackgroundTask","BackgroundTaskManager",true);

    }

    public void registerReceiver4() {
        Logger2.logDebug(TAG, "registerReceiver");
        lock.lock();
        try {
            // Already registered: returning early keeps a second receiver from being registered
            // for the same broadcasts.
            if (receiver != null) {
                return;
            }
            receiver = new BroadcastReceiver() {
                // screenOn starts from the current interactive state. powerConnected starts false
                // and changes only on broadcasts received after registration. A charger plugged in
                // before registration counts only after a new POWER_CONNECTED.
                public boolean screenOn = ((PowerManager) AppContext2.getContext().getSystemService(Context.POWER_SERVICE)).isInteractive();
                public boolean powerConnected = false;

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        screenOn = false;
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        screenOn = true;
                    } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        powerConnected = true;
                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        powerConnected = false;
                    }
                    Logger2.logDebug(TAG, "onReceive | screenOn:" + screenOn + " powerConnected:" + powerConnected);
                    // All three conditions are rechecked on every broadcast, so any of the four
                    // actions can cause a trigger, for example the screen turning off while the
                    // device is already charging on Wi-Fi.
                    if (!screenOn && powerConnected && NetworkUtil2.isWifiNet(context)) {
                        Logger2.logDebug(TAG, "screen off and power connected");
                        // The timestamp is stored per user id, so each signed-in user has their
                        // own six-hour window. Example: preTime 1,000,000 and now 22,000,000 give
                        // 21,000,000, which is less than 21,600,000, so nothing runs; at
                        // 22,600,000 the load triggers.
                        long preTime = UserPreferences.getPreferences(AppContext2.getLoginInterface().getUserId()).getLong("background_task_pre_time", 0);
                        boolean shouldTrigger = false;
                        if (preTime == 0) {
                            shouldTrigger = true;
                        } else if (System.currentTimeMillis() - preTime >= intervalMillis) {
                            shouldTrigger = true;
                        }
                        if (shouldTrigger) {
                            // The time is stored before submitting, so a run that later fails
                            // still counts and the next one waits the full interval.
                            UserPreferences.getPreferences(AppContext2.getLoginInterface().getUserId()).putLong("background_task_pre_time", System.currentTimeMillis());
                            handleBackgroundTask();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            AppContext2.getContext().registerReceiver(receiver, filter);
        } finally {
            lock.unlock();
        }
    }

    public void unregisterReceiver4() {
        lock.lock();
        try {
            if (receiver == null) {
                return;
            }
            // Asks the executor to cancel the load queued under the same name and group that
            // handleBackgroundTask uses.
            TaskExecutor2.getInstance().cancelTask("onHandlerBackgroundTask","BackgroundTaskManager");
            AppContext2.getContext().unregisterReceiver(receiver);
            // Clearing the field lets a later registerReceiver4 call build and register a fresh
            // receiver.
            receiver = null;
        } finally {
            lock.unlock();
        }
    }

}
