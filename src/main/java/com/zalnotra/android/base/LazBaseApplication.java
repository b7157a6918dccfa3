/*
 * Application base that routes receiver registration and removal through ReceiverMgr and
 * ReceiverDispatch chains, as the activity base does, but with the application itself as owner.
 * Unlike the activity base, a failure in the direct fallback registration reaches the caller.
 * afterAttachBaseContext is not called here; the caller must invoke it to load Switch and turn on
 * the QueuedWork and Facebook hooks it enables.
 */
package com.zalnotra.android.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import com.zalnotra.android.anr.FacebookHook;
import com.zalnotra.android.anr.QueuedWorkHook;
import com.zalnotra.android.anr.ReceiverDispatch;
import com.zalnotra.android.anr.ReceiverMgr;
import com.zalnotra.android.anr.SpWrapper;
import com.zalnotra.android.anr.Switch;

public class LazBaseApplication extends Application {

    public void afterAttachBaseContext(){
        // Must run before the checks below, since they read flags that Switch loads.
        Switch.init(this);
        if(Switch.isQueuedWorkHook){
            QueuedWorkHook.setPendingWorkFinishers();
        }
        if(Switch.isFacebook){
            FacebookHook.setEnableAnr(true);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        SharedPreferences sp = super.getSharedPreferences(name, mode);
        try {
            // Passes 1 where the activity base passes 2. If wrapping throws, the platform's own
            // preferences are returned.
            sp = SpWrapper.getSharedPreferences(sp, name, 1);
        } catch (Throwable ignored){
        }
        return sp;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            ReceiverMgr mgr = ReceiverMgr.getInstance(this);
            ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, null);
            // A returned dispatch is registered in place of the receiver, on its own handler. On an
            // exception the receiver is registered directly, and a platform refusal reaches the caller.
            if (dispatch != null) {
                return super.registerReceiver(dispatch, filter, null, dispatch.getReceiverHandler());
            } else {
                return super.registerReceiver(receiver, filter);
            }
        } catch (Throwable ignored) {
          return super.registerReceiver(receiver, filter);
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
        try {
            ReceiverMgr mgr = ReceiverMgr.getInstance(this);
            // The caller's scheduler goes to the manager, and the dispatch's own handler is used
            // for registration instead.
            ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, scheduler);
            if (dispatch != null) {
                return super.registerReceiver(dispatch, filter, permission, dispatch.getReceiverHandler());
            } else {
                return super.registerReceiver(receiver, filter, permission, scheduler);
            }
        } catch (Throwable ignored) {
        }
        // Reached only after the try threw, since every path inside it returns; the receiver is
        // then registered directly and no exception is caught.
        return super.registerReceiver(receiver, filter, permission, scheduler);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        try {
            // Wrapping happens only from Android O; below it, or when no dispatch is returned, the
            // receiver is registered directly with the flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReceiverMgr mgr = ReceiverMgr.getInstance(this);
                ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, null);
                if (dispatch != null) {
                    return super.registerReceiver(dispatch, filter, null, dispatch.getReceiverHandler(), flags);
                }
            }
            return super.registerReceiver(receiver, filter, flags);
        } catch (Throwable ignored) {
        }
        // Reached only after the try threw; this direct registration is not guarded.
        return super.registerReceiver(receiver, filter, flags);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReceiverMgr mgr = ReceiverMgr.getInstance(this);
                ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, scheduler);
                if (dispatch != null) {
                    return super.registerReceiver(dispatch, filter, permission, dispatch.getReceiverHandler(), flags);
                }
            }
            return super.registerReceiver(receiver, filter, permission, scheduler, flags);
        } catch (Throwable ignored) {
        }
        // Reached only after the try threw; the receiver is registered directly with the caller's
        // scheduler and flags.
        return super.registerReceiver(receiver, filter, permission, scheduler, flags);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        ReceiverDispatch dispatch = null;
        try {
            ReceiverMgr mgr = ReceiverMgr.getInstance(this);
            // Returns the chain recorded for this receiver, or null if none was recorded.
            dispatch = mgr.remove(this, receiver);

            ReceiverDispatch current = dispatch;
            while (current != null) {
                try {
                    // A failing link is skipped so the rest of the chain is still released.
                    super.unregisterReceiver(current);
                } catch (Throwable ignored) {
                }

                current = current.mNext;
            }
        } catch (Throwable ignored) {
        }

        // The receiver itself is also unregistered when no chain was found, because it was then
        // registered directly, and when the manager is disabled. For example, with the manager
        // disabled both the chain and the receiver are unregistered.
        if (dispatch == null || !ReceiverMgr.isEnabled()) {
            try {
                super.unregisterReceiver(receiver);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // Any error from the platform is dropped silently.
        try {
            super.unbindService(conn);
        } catch (Throwable ignored) {
        }
    }
}
