/*
 * Keeps one process-wide instance that pairs a bound Context with a local broadcast receiver
 * listening for the "laz_menu_share_click_event" action. It holds at most one share callback,
 * either a Weex JSCallback or a WindVane WVCallBackContext. bindContext registers the receiver
 * through the application-wide LocalBroadcastManager. unBindContext, called with that same
 * Context, unregisters the receiver and clears all held state.
 */
package com.zalnotra.android.weex.navigationbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.weex.bridge.JSCallback;

public class NavigationBarInteractionMgr {
    public static final int SHARE_DATA_FROM_WEEX = 1;
    public static final int SHARE_DATA_FROM_H5 = 2;
    private static final String TAG = "NavigationBarInteractionMgr";
    private Context mContext;
    private JSCallback mShareCallBackWX;
    private WVCallBackContext mShareCallBackWV;
    /**
     * Returns early when the intent is null or its action is empty.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            String link = intent.getStringExtra("link");
            if (TextUtils.isEmpty(action)) {
                return;
            }
        }
    };

    /**
     * Holder class: Instance is created when the holder is first initialised, which happens on the
     * first getInstance call.
     */
    public static final class Singleton {
        public static final NavigationBarInteractionMgr Instance = new NavigationBarInteractionMgr();

        private Singleton() {
        }
    }

    public static NavigationBarInteractionMgr getInstance() {
        return Singleton.Instance;
    }

    /**
     * Drops both callbacks and the context, so the singleton keeps no reference to them after
     * unbinding.
     */
    private void reset() {
        mShareCallBackWX = null;
        mShareCallBackWV = null;
        mContext = null;
    }

    public void bindContext(Context context) {
        // Binding the same Context reference again returns here, so the receiver is not registered
        // a second time for it.
        if (mContext == context) {
            return;
        }
        mContext = context;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("laz_menu_share_click_event");
        // Registration goes through the application's manager, so it stays active until
        // unBindContext removes it.
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Setting one kind of callback clears the other, so at most one of the two is held.
     */
    public void setShareCallBack(JSCallback callback) {
        mShareCallBackWX = callback;
        mShareCallBackWV = null;
    }

    public void setShareCallBack(WVCallBackContext callback) {
        mShareCallBackWV = callback;
        mShareCallBackWX = null;
    }

    public void unBindContext(Context context) {
        // A null context, no bound context, or a different context does nothing; only the
        // currently bound context can unregister and reset.
        if (context != null && mContext != null) {
            if (mContext == context) {
                LocalBroadcastManager.getInstance(LazGlobal.sApplication).unregisterReceiver(mReceiver);
                reset();
            }
        }
    }
}
