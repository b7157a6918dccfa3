package com.global.seller.center.business.message.lockscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;

import app.context.AppContext2;

public class KeyguardUtils
{
  @TargetApi(26)
  public static void dismissKeyguard(Activity activity)
  {
    KeyguardManager keyguardManager = (KeyguardManager)AppContext2.getApplication().getSystemService("keyguard");
    if (keyguardManager != null) {
      keyguardManager.requestDismissKeyguard(activity, null);
    }
  }
  
  public static boolean isKeyguardLocked2()
  {
    try
    {
      boolean locked = ((KeyguardManager)AppContext2.getApplication().getSystemService("keyguard")).isKeyguardLocked();
      return locked;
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
      return isKeyguardLocked2();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
}
