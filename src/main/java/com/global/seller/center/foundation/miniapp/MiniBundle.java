/*
 * Plugs mini-app cleanup into the app's bundle lifecycle. On logout it calls c_2.x and then kills
 * matching running processes, and on a language switch it calls c_2.x alone. The attach and create
 * hooks do nothing.
 */
package com.global.seller.center.foundation.miniapp;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.garbero.c_2;

import java.util.List;

import app.bundle.BaseBundle;
import app.context.AppContext2;

public class MiniBundle extends BaseBundle {

    @Override
    public void attachBaseContext() {

    }

    @Override
    public void onAppCreate() {

    }

    @Override
    public void onLogout(String finalCallback) {
        c_2.x();
        killGarberoProcess(AppContext2.getContext());
    }

    /**
     * Kills every listed running process whose name contains "wml". A missing ActivityManager or
     * process list ends the method early, and any exception is swallowed so logout carries on.
     */
    public static void killGarberoProcess(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return;
            }
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
            if (pids == null) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo info : pids) {
                if (info != null) {
                    String processName = info.processName;
                    if (!TextUtils.isEmpty(processName) && processName.contains("wml")) {
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更换语言回调
     */
    @Override
    public void onSwitchLanguage(String lang) {
        c_2.x();
    }

    @Override
    public String getName() {
        return "MiniBundle";
    }

}
