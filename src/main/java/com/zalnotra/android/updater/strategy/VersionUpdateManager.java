/*
 * Holds one process-wide manager that picks an update implementation per request and keeps the
 * last one chosen, so later clear and onActivityResult calls are forwarded to it. Before the first
 * update, both forwarding calls do nothing.
 */
package com.zalnotra.android.updater.strategy;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zalnotra.android.updater.google.GoogleUpdateManager;
import com.zalnotra.android.updater.v2.ILazUpdate;
import com.zalnotra.android.updater.v2.LazUpdateManager;

public class VersionUpdateManager {

    public static VersionUpdateManager getInstance() {
        return VersionUpdateManager.SINGLE_HOLDER.INSTANCE;
    }

    public ILazUpdate mILazUpdate;

    /**
     * Holder class whose INSTANCE is created when getInstance first touches it.
     */
    public static final class SINGLE_HOLDER {
        private static final VersionUpdateManager INSTANCE = new VersionUpdateManager();

        private SINGLE_HOLDER() {}
    }

    public void update(@NonNull int updaterType) {
        mILazUpdate = getUpdateManager(updaterType);
        mILazUpdate.update();
    }


    /**
     * Type 1 reuses the LazUpdateManager singleton; any other value, such as 0, creates a fresh
     * GoogleUpdateManager each time.
     */
    private ILazUpdate getUpdateManager(int type) {
        ILazUpdate mUpdate;
        if (type == 1) {
            mUpdate = LazUpdateManager.getInstance();
        } else {
            mUpdate = new GoogleUpdateManager();
        }
        return mUpdate;
    }

    public void clear() {
        if (mILazUpdate != null) {
            mILazUpdate.clear();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mILazUpdate != null) {
            mILazUpdate.onActivityResult(requestCode, resultCode, data);
        }
    }
}
