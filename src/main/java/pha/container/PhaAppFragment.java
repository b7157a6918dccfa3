/*
 * Runs a manifest-driven AppController inside an App and can fall back to a plain web page. The
 * owner injects the App, fallback URL, listener and method channel through setters, and
 * handleViewCreated builds the controller once from them. downgradeToWeb picks a fallback URL, may
 * rewrite it, schedules the App to exit and hands the URI to the base downgrade.
 */
package pha.container;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.launch.LaunchMonitor;

import downgrade.DowngradeUrlRewriter;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.taobao.pha.core.EventTarget;
import com.taobao.pha.core.IExternalMethodChannel;
import com.taobao.pha.core.PHAContainerType;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.phacontainer.PHAFragment;

public class PhaAppFragment extends PHAFragment {

  public static final String TAG = PhaAppFragment.class.getSimpleName();

  /**
   * Owner-supplied fallback URL; downgradeToWeb prefers it over the manifest's.
   */
  public String downgradeUrl;

  public EventTarget.IEventListener eventListener;

  public IExternalMethodChannel externalMethodChannel;

  public App app;

  /**
   * Stays 0 when the arguments are missing or lack the key.
   */
  public int navigationBarHeight;

  public static App getApp(PhaAppFragment phaAppFragment) {
    return phaAppFragment.app;
  }

  /**
   * Set by the first downgradeToWeb call and not cleared here, so later calls return true at once.
   */
  public volatile boolean isDowngrading = false;

  /**
   * Marks the launch record as downgraded to the system web; skipped when no monitor data exists.
   */
  public final void addDowngradeExtra() {
    LaunchMonitorData launchMonitorData = LaunchMonitor.getAppMonitorData(app);
    if (launchMonitorData != null) {
      launchMonitorData.addExtra("downgradeSystemWeb", "true");
    }
  }

  /**
   * Returns true without downgrading on repeat calls or when no URL is found; otherwise returns
   * the base downgrade's result. The extra is recorded first, so even error-view outcomes are
   * marked.
   */
  public boolean downgradeToWeb(@NonNull Uri url, @Nullable DowngradeType type,
      @Nullable Boolean needRecord) {
    if (isDowngrading) {
      return true;
    }
    isDowngrading = true;
    String downgradeUrl = this.downgradeUrl;
    addDowngradeExtra();
    // 先尝试使用外部传入的降级链接
    if (TextUtils.isEmpty(downgradeUrl) && mAppController != null) {
      // 尝试读取manifest中的降级链接
      downgradeUrl = mAppController.getDowngradeUrlFromManifest();
    }
    // 如果都无法获取降级地址，则需要展示错误界面
    if (TextUtils.isEmpty(downgradeUrl)) {
      showErrorView("PHA_DOWNGRADE_URL_EMPTY", "pha 获取降级链接失败");
      return true;
    }
    // Whether to rewrite depends on the App's ori_url start param, not on the fallback URL.
    Uri downgradeUri = Uri.parse(downgradeUrl);
    // rewrite the downgrade link depending on the original start url
    if (app != null && app.getStartParams() != null && DowngradeUrlRewriter
        .shouldRewrite(Uri.parse(app.getStartParams().getString("ori_url", "")))) {
      downgradeUri = DowngradeUrlRewriter.rewrite(downgradeUri);
    }
    // Delayed 100 ms on the main thread, so the base downgrade below starts before the App exits.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        if (app != null) {
          if (app.getStartParams() != null) {
            app.getStartParams().putBoolean("disableLinkBack", true);
          }
          app.exit();
        }
      }
    }, 100L);
    return super.downgrade(downgradeUri, type, needRecord);
  }

  public int getNavigationBarHeight() {
    return navigationBarHeight;
  }

  /**
   * Only when arguments exist are the bar height read and the container type set to MINIAPP.
   */
  public void handleCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      navigationBarHeight = bundle.getInt("navigationBarHeight", 0);
      mContainerType = PHAContainerType.MINIAPP;
    }
  }

  public void handleDestroy() {
    super.onDestroy();
  }

  /**
   * Builds the controller only when none exists; the channel and listener are attached only if set
   * before this call.
   */
  public void handleViewCreated(View view, @Nullable Bundle savedInstanceState) {
    if (mAppController == null) {
      try {
        mAppController = new AppController(getContext(), mManifestUrl, mContainerType, this,
            mUrlHashCode);
        if (externalMethodChannel != null) {
          mAppController.setExternalMethodChannel(externalMethodChannel);
        }
        if (eventListener != null) {
          mAppController.addEventListener(eventListener);
        }
        mAppController.onCreate(savedInstanceState);
      } catch (Exception e) {
        // The controller is reset to null, so a later call will try again.
        RVLogger.e(TAG + " create AppController error:" + e);
        mAppController = null;
      }
    }
  }

  public void setApp(App app) {
    this.app = app;
  }

  public void setDowngradeUrl(String downgradeUrl) {
    this.downgradeUrl = downgradeUrl;
  }

  public void setEventListener(EventTarget.IEventListener eventListener) {
    this.eventListener = eventListener;
  }

  public void setExternalMethodChannel(IExternalMethodChannel externalMethodChannel) {
    this.externalMethodChannel = externalMethodChannel;
  }

  /**
   * Shows the error only when App, app context and splash view all exist, else just logs; returns
   * true either way.
   */
  public final boolean showErrorView(String errorCode, String errorMessage) {
    AppContext appContext;
    SplashView splashView;
    if (this.app != null && (appContext = this.app.getAppContext()) != null && (splashView =
        appContext.getSplashView()) != null) {
      splashView.showError(errorCode, errorMessage, null);
      return true;
    }
    RVLogger.e(TAG + " show error view failed!");
    return true;
  }
}
