/*
 * Base screen that routes receiver registration through ReceiverMgr. The manager may return a
 * ReceiverDispatch chain that is registered instead of the caller's receiver. unregisterReceiver
 * and onDestroy walk that chain through mNext to unregister each link, so the two stay paired.
 * Shared preferences are wrapped by SpWrapper, and unbindService prints errors instead of throwing
 * them.
 */
package com.zalnotra.android.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.anr.ReceiverDispatch;
import com.zalnotra.android.anr.ReceiverMgr;
import com.zalnotra.android.anr.SpWrapper;

public class LazBaseActivity extends AppCompatActivity {

  @Override
  public SharedPreferences getSharedPreferences(String name, int mode) {
    // Passes 2 where the application class passes 1. If wrapping throws, the platform's own
    // preferences are returned.
    SharedPreferences sp = super.getSharedPreferences(name, mode);
    try {
      sp = SpWrapper.getSharedPreferences(sp, name, 2);
    } catch (Throwable ignored) {
    }
    return sp;
  }

  @Override
  public void onDestroy() {
    // Removes every dispatch tied to this activity after the base teardown. A failing unregister
    // is skipped so the rest of the chain is still released.
    super.onDestroy();
    try {
      ReceiverMgr mgr = ReceiverMgr.getInstance(getApplication());
      ReceiverDispatch dispatch = mgr.remove(this);
      while (dispatch != null) {
        try {
          super.unregisterReceiver(dispatch);
        } catch (Throwable ignored) {
        }
        dispatch = dispatch.mNext;
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    try {
      ReceiverMgr mgr = ReceiverMgr.getInstance(getApplication());
      ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, null);
      // A returned dispatch is registered in place of the receiver, on the dispatch's handler. On an
      // exception the receiver is registered directly, and null is returned if that also fails.
      if (dispatch != null) {
        return super.registerReceiver(dispatch, filter, null, dispatch.getReceiverHandler());
      } else {
        return super.registerReceiver(receiver, filter);
      }
    } catch (Throwable ignored) {
      try {
        return super.registerReceiver(receiver, filter);
      } catch (Throwable alsoIgnored) {
      }
    }
    return null;
  }

  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
    try {
      ReceiverMgr mgr = ReceiverMgr.getInstance(getApplication());
      // The caller's scheduler goes to the manager, and the dispatch's own handler is used for
      // registration instead.
      ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, scheduler);
      if (dispatch != null) {
        return super.registerReceiver(dispatch, filter, permission, dispatch.getReceiverHandler());
      } else {
        return super.registerReceiver(receiver, filter, permission, scheduler);
      }
    } catch (Throwable ignored) {
      try {
        return super.registerReceiver(receiver, filter, permission, scheduler);
      } catch (Throwable alsoIgnored) {
      }
    }
    return null;
  }

  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
    try {
      // Wrapping happens only from Android O; below it, or when no dispatch is returned, the
      // receiver is registered directly with the flags.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ReceiverMgr mgr = ReceiverMgr.getInstance(getApplication());
        ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, null);
        if (dispatch != null) {
          return super.registerReceiver(dispatch, filter, null, dispatch.getReceiverHandler(), flags);
        }
      }
      return super.registerReceiver(receiver, filter, flags);
    } catch (Throwable ignored) {
      // After any failure the receiver is registered directly; null is returned only if that also
      // fails.
      try {
        return super.registerReceiver(receiver, filter, flags);
      } catch (Throwable alsoIgnored) {
      }
    }
    return null;
  }

  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ReceiverMgr mgr = ReceiverMgr.getInstance(getApplication());
        ReceiverDispatch dispatch = mgr.getReceiverDispatch(this, receiver, scheduler);

        if (dispatch != null) {
          return super.registerReceiver(dispatch, filter, permission, dispatch.getReceiverHandler(), flags);
        }
      }
      return super.registerReceiver(receiver, filter, permission, scheduler, flags);
    } catch (Throwable ignored) {
      try {
        return super.registerReceiver(receiver, filter, permission, scheduler, flags);
      } catch (Throwable alsoIgnored) {
      }
    }
    return null;
  }

  @Override
  public void unregisterReceiver(BroadcastReceiver receiver) {
    ReceiverDispatch dispatch = null;
    try {
      ReceiverMgr mgr = ReceiverMgr.getInstance(getApplication());
      // Returns the chain for this receiver, or null if none was recorded.
      dispatch = mgr.remove(this, receiver);
      ReceiverDispatch current = dispatch;
      while (current != null) {
        try {
          super.unregisterReceiver(current);
        } catch (Throwable ignored) {
        }
        current = current.mNext;
      }
    } catch (Throwable ignored) {
    }
    // The caller's own receiver is also unregistered when no chain was found, because it was then
    // registered directly, and when the manager is disabled.
    if (dispatch == null || !ReceiverMgr.isEnabled()) {
      try {
        super.unregisterReceiver(receiver);
      } catch (Throwable ignored) {
      }
    }
  }

  @Override
  public void unbindService(ServiceConnection conn) {
    try {
      super.unbindService(conn);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
