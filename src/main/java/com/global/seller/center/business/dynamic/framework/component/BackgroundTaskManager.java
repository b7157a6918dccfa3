/*
 * Holds one app-wide instance, created lazily through a static holder class, that registers at
 * most one broadcast receiver on the application context for screen on/off and power
 * connect/disconnect events. The receiver tracks both states from the events it sees, and each
 * starts as false. When the screen is off, power is connected and the network is Wi‑Fi, it stores
 * the current time under "background_task_pre_time" in the current user's preferences. The lock
 * lets register and unregister run from any thread without creating or removing the receiver
 * twice.
 */
package com.global.seller.center.business.dynamic.framework.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.context.AppContext2;
import app.task3.TaskExecutor2;
import app.util.Logger2;

import com.global.seller.center.middleware.net.NetworkUtil2;

import prefs.UserPreferences;

import java.util.concurrent.locks.ReentrantLock;

public class BackgroundTaskManager {

    public BroadcastReceiver screenReceiver;
    /**
     * Equals 21,600,000 ms. Another stored time is written only when no time has been stored yet,
     * or when this much time has passed since the stored one.
     */
    public final long minIntervalMillis = 6 * 60 * 60 * 1000; // 6小时最小间隔
    public final ReentrantLock lock = new ReentrantLock();

    public static class InstanceHolder {
        public static BackgroundTaskManager INSTANCE = new BackgroundTaskManager();
    }

    public static BackgroundTaskManager getInstance() {
        return BackgroundTaskManager.InstanceHolder.INSTANCE;
    }

    private BackgroundTaskManager() {

    }

    //注册广播监听器
    public void registerReceiver2() {
        Logger2.logDebug("BackgroundTaskManager", "registerReceiver");
        lock.lock();
        try {
            if (screenReceiver != null) {
                return;
            }

            screenReceiver = new BroadcastReceiver() {
                public boolean screenOn = false;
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
                    Logger2.logDebug("BackgroundTaskManager", "onReceive | screenOn:" + screenOn + " powerConnected:" + powerConnected);
                    // Each event updates a single flag and then re-checks all three conditions.
                    // For example, plugging in while the screen is already off meets the check as
                    // soon as the power event arrives.
                    if (!screenOn && powerConnected && NetworkUtil2.isWifiNet(context)) {
                        Logger2.logDebug("BackgroundTaskManager", "screen off and power connected");
                        long lastExecutionTime = UserPreferences.forUser(AppContext2.getLoginInterface().getUserId()).getLong("background_task_pre_time", 0);
                        // A stored value of 0 means no earlier run. With a stored time 5 hours ago
                        // the difference is 18,000,000 ms, which is below 21,600,000, so nothing
                        // is written.
                        if (lastExecutionTime == 0 || (System.currentTimeMillis() - lastExecutionTime) >= minIntervalMillis) {
                            UserPreferences.forUser(AppContext2.getLoginInterface().getUserId()).putLong("background_task_pre_time", System.currentTimeMillis());
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            AppContext2.getApplication().registerReceiver(screenReceiver, filter);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Cancels the pending task named "onHandlerBackgroundTask", unregisters the receiver and
     * clears the field, so a later registerReceiver2 call can register again; without a receiver
     * it does nothing.
     */
    public void unregisterReceiver2() {
        lock.lock();
        try {
            if (screenReceiver == null) {
                return;
            }
            TaskExecutor2.getInstance().cancelTask("onHandlerBackgroundTask", "BackgroundTaskManager");
            AppContext2.getApplication().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        } finally {
            lock.unlock();
        }
    }
}
