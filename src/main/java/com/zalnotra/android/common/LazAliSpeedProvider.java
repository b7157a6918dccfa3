/*
 * Keeps a set of switch keys, seeded with preInflate, and sends a copy of it to AliSpeedLauncher
 * as the whitelist each time a new key is added. Speed queries go straight to the launcher with
 * LazGlobal.sApplication, so that field must be set before isSpeed is called.
 */
package com.zalnotra.android.common;

import android.text.TextUtils;

import com.taobao.android.alispeed.AliSpeedLauncher;

import java.util.HashSet;
import java.util.Set;

public class LazAliSpeedProvider {

    private static volatile LazAliSpeedProvider instance;
    private Set<String> whiteList = new HashSet<>();

    private LazAliSpeedProvider() {
        whiteList.add("preInflate");
    }

    public static LazAliSpeedProvider getInstance() {
        if (instance == null) {
            synchronized (LazAliSpeedProvider.class) {
                if (instance == null) {
                    instance = new LazAliSpeedProvider();
                }
            }
        }
        return instance;
    }

    public boolean isSpeed(String switchKey) {
        return AliSpeedLauncher.isSpeed(LazGlobal.sApplication, switchKey);
    }


    /**
     * Null or empty keys are ignored, and a key already in the set causes no re-send; exceptions
     * during registration are printed, not thrown.
     */
    public synchronized void registerSwitch(String switchKey) {
        if (TextUtils.isEmpty(switchKey)) {
            return;
        }
        try {
            if (!whiteList.contains(switchKey)) {
                whiteList.add(switchKey);
                registerWhiteList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void registerWhiteList() {
        // Passes a fresh copy, so later registerSwitch calls change only this class's set and
        // never the one already handed to the launcher.
        AliSpeedLauncher.initWhiteList(new HashSet<>(whiteList));
    }
}
