/*
 * Decides whether an incoming chat notification goes to the lock-screen popup; if it does,
 * interceptNotification passes the message and session to LockScreenNotificationActivity.start.
 * The decision combines the popup's displaying flag, the screen and keyguard state, the session
 * type, a remote switch and a per-user setting. One shared instance is reached through
 * getInstance, and its session service is looked up when that instance is built.
 */
package com.global.seller.center.business.message.lockscreen;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;

import app.context.AppContext2;
import service.ServiceLocator;
import prefs.UserPreferences;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.zalnotra.msg.ui.notification.INotificationInterceptProvider;
import com.sc.lazada.notice.api.INotificationService;
import com.sc.lazada.notice.permission.bean.IPermission;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.orange.OrangeConfig;

public class LockScreenInterceptProvider
  implements INotificationInterceptProvider
{
  @NonNull
  public final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
  
  public static LockScreenInterceptProvider getInstance()
  {
    return LockScreenInterceptProvider.SingletonHolder.getInstance();
  }
  
  /**
   * Above API 19 a screen that is not interactive also counts, so a dark but unlocked device
   * qualifies.
   */
  public final boolean isScreenLockedOrOff()
  {
    if (Build.VERSION.SDK_INT > 19)
    {
      boolean interactive = ((PowerManager)AppContext2.getApplication().getSystemService(Context.POWER_SERVICE)).isInteractive();
      return KeyguardUtils.isKeyguardLockedSafe() || !interactive;
    }
    return KeyguardUtils.isKeyguardLockedSafe();
  }
  
  public boolean isLockScreenEnabled()
  {
    IPermission permission = ServiceLocator.getInstance().getService(INotificationService.class).getNotificationPermissionManager().getPermission(1);
    // The default comes from the permission with id 1: enabled only when its status is 1, and off
    // when it is absent. A stored per-user key_chat_setting_lock_screen value overrides it.
    boolean defaultEnabled = permission != null ? permission.status(AppContext2.getContext()) == 1 : false;
    return UserPreferences.forUser(this.sessionService.getUserId()).getBoolean("key_chat_setting_lock_screen", defaultEnabled);
  }
  
  @Override
  public void interceptNotification(MessageModel model, SessionModel sessionModel)
  {
    LockScreenNotificationActivity.start(model, sessionModel);
  }
  
  @Override
  public boolean needInterceptNotification(MessageModel model, SessionModel sessionModel)
  {
    // Official sessions are never intercepted, and the remote switch lockscreen_config/open
    // defaults to true. The checks short-circuit left to right, so the preference lookup runs
    // last.
    return ((LockScreenNotificationActivity.isDisplaying()) || (isScreenLockedOrOff())) && (!sessionModel.isOfficial()) && (Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("lockscreen_config", "open", String.valueOf(true)))) && (isLockScreenEnabled());
  }
  
  public static final class SingletonHolder
  {
    /**
     * Created when the holder class is first loaded, which happens on the first getInstance call.
     */
    public static final LockScreenInterceptProvider INSTANCE = new LockScreenInterceptProvider();
    
    public static LockScreenInterceptProvider getInstance()
    {
      return INSTANCE;
    }
  }
}
