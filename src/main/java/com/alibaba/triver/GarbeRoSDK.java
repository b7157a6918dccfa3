/*
 * Starts the mini-app runtime once per process. An init overload sets isIniting and runs doInit,
 * which reports launch events and calls onNecessaryInitSuccess on every registered listener at
 * once. It then queues config loading on the URGENT executor. That task reads config groups chosen
 * by process type and pushes the TelvoTec switch to IZCacheProxy. Only after that, under the class
 * lock, does it set isInit, clear isIniting and call onCompleteInitSuccess on a copy of the
 * listener list.
 */
package com.alibaba.triver;

import android.app.Application;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoChannelManager;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.garbero.kit.api.proxy.IZCacheProxy;
import com.alibaba.garbero.kit.api.utils.GarbeRoInitUtils;
import com.alibaba.garbero.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.utils.CommonUtils;

import app.util3.KeyValueStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide one-shot initializer. isIniting blocks re-entry until the background task ends. isInit only
 * turns true at the end of the background config task, not when init() returns.
 */
@Keep public class GarbeRoSDK implements Serializable {

  private volatile static boolean isIniting = false;
  private volatile static boolean isInit = false;

  public interface InitListener {
    void onNecessaryInitSuccess();

    void onCompleteInitSuccess();

    void onInitFail();
  }

  /**
   * Shared by the init overloads and the background task, which copies it under the class lock
   * before making the complete-success calls.
   */
  private volatile static List<InitListener> initListeners = new ArrayList<>();
  /**
   * Set once by initDefaultInitListener, so repeated calls add the default listener to
   * initListeners only one time.
   */
  private volatile static InitListener mInitLister = null;

  /**
   * The default listener is registered before the necessary-success loop, so GarbeRoInitUtils is
   * always marked. Complete-success fires later, on the URGENT executor thread, not on the
   * caller's thread.
   */
  private static synchronized void doInit(final Application application, boolean enableNetworkChangeTrigger) {
    RemoteLogUtils.reportEvent("Garbero/Init", "GARBERO_INIT", "", null);
    GarberoStarter.initOnce(application);
    initDefaultInitListener();
    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Process", "process init start");
    JSONObject object = new JSONObject();
    object.put("ProcessId" , android.os.Process.myPid());
    RemoteLogUtils.reportEvent("Garbero/Launch/Process", "PROCESS_INIT_FINISH", "", null);

    //通知必要的初始化已完成
    for (InitListener initListener : initListeners) {
      if(initListener != null) {
        initListener.onNecessaryInitSuccess();
      }
    }

    //在后台线程初始化配置
    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
      @Override
      public void run() {
        KeyValueStore.init();

        //初始化配置
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        // Processes other than the main one read four config groups at once. The main process
        // instead loads the app-info router config and reapplies it on each change to that group,
        // unless CommonUtils disables this.
        if (!ProcessUtils.isMainProcess()) {
          configProxy.getConfigsByGroup("garbero_common_config");
          configProxy.getConfigsByGroup("talrenor_common_config");
          configProxy.getConfigsByGroup("garbero_important_config");
          configProxy.getConfigsByGroup("group_windmill_common");
        } else {
          if (!CommonUtils.isAppInfoRouterConfigDisabled()) {
            AppInfoChannelManager.getInstance().updateRouterConfig(configProxy.getCustomConfigsByGroup("miniapp-appinfo-router-config"));
            RVProxy.get(IConfigProxy.class).registerListener("miniapp-appinfo-router-config", new IConfigProxy.ConfigListener() {
              @Override
              public void onConfigUpdate(Map<String, String> configs) {
                // Reads the group again through configProxy instead of using the configs map it
                // was passed.
                AppInfoChannelManager.getInstance().updateRouterConfig(configProxy.getCustomConfigsByGroup("miniapp-appinfo-router-config"));
              }
            });
          }
        }
        //配置zcache开关以及黑名单
        try {
          // A missing map gives an empty switch value, which counts as open. Only "close", in any
          // letter case, turns TelvoTec off.
          Map<String, String> configMap = configProxy.getConfigsByGroup("garbero_common_config");
          String telvoTecSwitch = configMap != null ? configMap.get("garberoTelvoTecSwitch") : "";
          String blackList = configMap != null ? configMap.get("garberoTelvoTecBlackList") : "";
          // Example: a switch value of "Close" gives setConfig(false, blackList), while null or
          // "open" gives setConfig(true, blackList).
          RVProxy.get(IZCacheProxy.class).setConfig(!"close".equalsIgnoreCase(telvoTecSwitch), blackList);
        } catch(Throwable ex) {
          // Because Throwable is caught here, a config failure does not skip setting isInit or the
          // complete-success calls below.
          RVLogger.e("GarbeRoSDK", "init error", ex);
        }

        //后台初始化完成后置标志并通知
        final List<InitListener> listeners;
        // This takes the same lock that init holds. A listener added by init(..., listener) is
        // therefore either in this copy or sees isInit as true and is called directly.
        synchronized (GarbeRoSDK.class) {
          isInit = true;
          isIniting = false;
          // The loop iterates over a copy, so a listener added during the callbacks does not
          // disturb it.
          listeners = new ArrayList<>(initListeners);
        }
        for (InitListener initListener : listeners) {
          if(initListener != null) {
            initListener.onCompleteInitSuccess();
          }
        }
      }
    });

    //预加载
    if(enableNetworkChangeTrigger) {
      // Preload registration runs on the caller's thread right after the background task is
      // queued, so it does not wait for config to load.
      PreloadRegistry.registerPreloadJobs(application);
    }

    // Cleared by the background task together with isInit.
  }

  /**
   * Behaves like init(application, false). It does nothing while init is running or after it has
   * finished.
   */
  public static synchronized void init(Application application) {
    if(!isInit && !isIniting) {
      isIniting = true;
      doInit(application, false);
    }
  }

  /**
   * Public and not synchronized. doInit calls it while holding the class lock. A second call
   * returns early.
   */
  public static void initDefaultInitListener() {
    if(mInitLister != null) {
      return;
    }
    mInitLister = new InitListener() {
      @Override
      public void onNecessaryInitSuccess() {
        GarbeRoInitUtils.markNecessaryInitSuccess();
      }

      @Override
      public void onCompleteInitSuccess() {
        GarbeRoInitUtils.markCompleteInitSuccess();
      }

      @Override
      public void onInitFail() {
        GarbeRoInitUtils.notifyInitFail();
      }
    };
    initListeners.add(mInitLister);
  }

  /**
   * Returns false until the background task has finished, even after init has returned.
   */
  public static synchronized boolean isInit() {
    return isInit;
  }

  public static synchronized void init(Application application, boolean enableNetworkChangeTrigger) {
    if(!isInit && !isIniting) {
      isIniting = true;
      doInit(application, enableNetworkChangeTrigger);
    }
  }

  /**
   * There are three cases. On the first call, the listener is registered and init starts. While
   * init is pending, the listener is queued. Once init is done, both callbacks run at once on this
   * thread, necessary before complete.
   */
  public static synchronized void init(Application application, boolean enableNetworkChangeTrigger, InitListener listener) {
    if(!isInit && !isIniting) {
      isIniting = true;
      initListeners.add(listener);
      doInit(application, enableNetworkChangeTrigger);
    } else {
      if(isInit) {
        listener.onNecessaryInitSuccess();
        listener.onCompleteInitSuccess();
      } else {
        // doInit has already sent the necessary-success calls, so a listener queued here only
        // receives onCompleteInitSuccess.
        initListeners.add(listener);
      }
    }
  }
}
