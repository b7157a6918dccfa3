/*
 * Static helpers over the system KeyguardManager, looked up from the application context: one asks
 * the system to dismiss the lock screen for an activity, and the others report whether the
 * keyguard is locked, answering false when the lookup or query throws.
 */
package com.global.seller.center.business.message.lockscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import app.context.AppContext2;

public class KeyguardUtils
{
  @TargetApi(26)
  public static void dismissKeyguard(Activity activity)
  {
    KeyguardManager keyguardManager = (KeyguardManager)AppContext2.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
    if (keyguardManager != null) {
      // With a null callback, the outcome of the dismiss request is not reported back.
      keyguardManager.requestDismissKeyguard(activity, null);
    }
  }
  
  public static boolean isKeyguardLocked()
  {
    try
    {
      return ((KeyguardManager)AppContext2.getApplication().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public static boolean isKeyguardLockedSafe()
  {
    try
    {
      return isKeyguardLocked();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
