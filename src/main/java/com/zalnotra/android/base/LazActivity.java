/*
 * Base screen that subclasses extend and tune by overriding the hook methods at the end of the
 * class. Those hooks choose whether setContentView wraps the content in a root layout with a
 * toolbar, which toolbar layout is used, status bar transparency and the notch fill.
 * attachBaseContext applies the app's language and country before the screen starts. onResume and
 * onPause report page appear and disappear to the UT tracker unless skipped, and toolbar clicks go
 * to a default listener made while the root layout is built.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zalnotra.android.compat.navigation.LazToolbarDefaultListener;
import com.zalnotra.android.compat.notch.NotchUtil;
import com.zalnotra.android.compat.usertrack.ILazPageUserTrack;
import com.zalnotra.android.compat.usertrack.LazUTTrackUtil;
import com.zalnotra.android.highway.HighwayProxy;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Util;
import com.zalnotra.android.uiutils.StatusbarHelper;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class LazActivity extends LazBaseActivity
    implements LazToolbar.OnLazToolbarAction, ILazPageUserTrack, NotchUtil.OnGetNotchSizeListener {

  @Nullable public LazStatusToolbar lazStatusToolbar;
  public LazToolbar toolbar;

  private boolean enableDefTranAnim = true;// 转场动画(left in/out)
  private boolean skipActivity = false;// 是否跳过当前界面的埋点
  private LazToolbar.OnLazToolbarAction toolbarDefaultListener;// 默认toolbar回调

  private Map<String, String> pageProperties; //UT埋点pageProperties的内容

  /**
   * Called on every setContentView when useDefaultToolBar is true, so toolbar, lazStatusToolbar
   * and the default listener are replaced each time. The status layout is used only when the
   * subclass asks for it and full screen is supported; there, toolbar is the status bar's content
   * view.
   */
  private LinearLayout buildRootView() {
    LinearLayout linearLayout;
    if (useStatusToolBar() && StatusbarHelper.supportFullScreen()) {
      linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lazstatusactivity, null);
      lazStatusToolbar = linearLayout.findViewById(R.id.lstb_bar);
      toolbar = (LazToolbar) lazStatusToolbar.getContentView();
    } else {
      linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lazactivity, null);
      toolbar = linearLayout.findViewById(R.id.tool_bar);
    }

    toolbar.initToolbar(this, toolbarMenuId());
    toolbarDefaultListener = new LazToolbarDefaultListener(this);
    return linearLayout;

  }

  /**
   * Passes this activity as listener, so the measured size arrives in onGetNotchSize.
   */
  private void performNotchAdapt() {
   if (NotchUtil.needAdapt()) {
      NotchUtil.getNotchSize(this, this);
    }
  }

  /**
   * 自定义LazActivity中的语言和地区
   */
  @Override
  public void attachBaseContext(Context newBase) {
    // Built from the i18n language and upper-cased country code, except "zh", which maps to
    // simplified Chinese whatever the country. If any lookup throws, local stays null and neither
    // the default locale nor the resources change.
    Locale local = null;
    try{
      final String language = Util.getLanguage(I18NMgt.getInstance(newBase).getENVLanguage());
      final String country = I18NMgt.getInstance(newBase).getENVCountry().getCode().toUpperCase();
      if (TextUtils.equals("zh", language)) {
        local = Locale.SIMPLIFIED_CHINESE;
      } else {
        local = new Locale(language, country);
      }
      Locale.setDefault(local);
    }catch (Throwable e){
      e.printStackTrace();
    }
    // The base context exists only after super, so the resource configuration can be updated only
    // from here on.
    super.attachBaseContext(newBase);
    if (local != null){
      Resources resources = getBaseContext().getResources();
      Configuration configuration = resources.getConfiguration();
      configuration.setLocale(local);
      resources.updateConfiguration(configuration,resources.getDisplayMetrics());
    }
  }

  public void enableDefaultTransAnim(boolean anim) {
    enableDefTranAnim = anim;
  }

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish so this slide pair replaces the closing transition, unless
    // enableDefaultTransAnim(false) was called.
    if (enableDefTranAnim) {
      overridePendingTransition(R.anim.laz_slide_left_in, R.anim.laz_slide_left_out);
    }
  }

  public Map<String, String> getPageProperties() {
    return pageProperties;
  }

  public LazToolbar getToolbar() {
    return toolbar;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (statusBarFullTransparent()) {
      StatusbarHelper.setStatusBarFullTransparent(getWindow());
    }
    // Queried here with no listener. performNotchAdapt repeats the query with this activity as
    // listener once content is set.
    NotchUtil.getNotchSize(this, null);
    // The default 0 means no fill, so nothing is applied.
    int fillResId = getNotchFillDrawable();
    if (fillResId != 0){
      setNotchFillDrawable(fillResId);
    }
  }

  @Override
  public void onDestroy() {
    // The toolbar is torn down after the base teardown, and a failure in either is printed rather
    // than thrown.
    try {
      super.onDestroy();
      if (toolbar != null) {
        toolbar.onDestroy();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onGetNotchSize(int refPx, int notchPx) {
    new StringBuilder().append("onGetNotchSize() called with: notchPx = [").append(notchPx).append("], refPx = [")
        .append(refPx).append("]");
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Clicks that arrive while finishing are ignored. Without a default toolbar the listener is
    // null and the click is reported as unhandled.
    if (isFinishing()) {
      return false;
    }
    return (null == toolbarDefaultListener) ? false : toolbarDefaultListener.onMenuItemClick(item);
  }

  @Override
  public void onNavigationClick(View v) {
    if (isFinishing()) {
      return;
    }
    if (null != toolbarDefaultListener) {
      toolbarDefaultListener.onNavigationClick(v);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (!skipActivity) {
      // An empty map is created on first pause if none was set, so the tracker never receives
      // null.
      if (pageProperties == null){
        pageProperties = new HashMap<>();
      }
      LazUTTrackUtil.pageDisappear(this, getPageSpmB(),pageProperties);
      HighwayProxy.getInstance().sendSceneEvents(this.getClass().getName());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only appear is reported here; the matching disappear and the Highway scene events, keyed by
    // class name, are sent in onPause.
    if (!skipActivity) {
      LazUTTrackUtil.pageAppear(this, getPageName());
    }
  }

  @Override
  public void onViewClick(View v) {
    if (isFinishing()) {
      return;
    }
    if (null != toolbarDefaultListener) {
      toolbarDefaultListener.onViewClick(v);
    }
  }

  @Override
  public void setContentView(View view) {
    // With the default toolbar, the view is placed below the toolbar at full width and height, and
    // the new root becomes the content.
    if (useDefaultToolBar()) {
      LinearLayout linearLayout = buildRootView();
      linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      super.setContentView(linearLayout);
    } else {
      super.setContentView(view);
    }
    // Runs after the content is set in every branch, so the notch query sees the final layout.
    performNotchAdapt();
  }

  @Override
  public void setContentView(int layoutResID) {
    if (useDefaultToolBar()) {
      LinearLayout linearLayout = buildRootView();
      linearLayout.addView(LayoutInflater.from(this).inflate(layoutResID, null),
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      super.setContentView(linearLayout);
    } else {
      super.setContentView(layoutResID);
    }
    performNotchAdapt();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    if (useDefaultToolBar()) {
      LinearLayout linearLayout = buildRootView();
      linearLayout.addView(view,
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // The caller's params are applied to the root layout, while the inner view always fills it.
      super.setContentView(linearLayout, params);
    } else {
      super.setContentView(view, params);
    }
    performNotchAdapt();
  }

  /**
   * Applied only when NotchUtil reports the device needs adapting; overrides must call super.
   */
  @CallSuper
  public void setNotchFillDrawable(@DrawableRes int resid) {
    if (NotchUtil.needAdapt()){
     NotchUtil.adaptNotchFillTopCutOut(this, resid);
    }
  }


  public void setSkipActivity(boolean skip) {
    skipActivity = skip;
    // Passing false only resumes the appear and disappear reports; the skipPage call already made
    // is not reversed here.
    if (skip) {
      UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
    }
  }

  /**
   * 更新UT埋点的pageProperties
   * @param pageProperties
   */
  public void updatePageProperties(Map<String,String> pageProperties)
  {
    // Stored by reference, and later changes to the caller's map reach the next onPause report.
    this.pageProperties = pageProperties;
  }

  /**
   * 当StatusBar背景颜色发生变化时（白/黑），需要同步更新StatusBar中字体的颜色
   * @return 字体的颜色是否更改完成
   */
  public boolean updateStatusBarFontColor() {
    // Dark status bar text is set only for a full-transparent bar on a supported phone model whose
    // toolbar has a plain white ColorDrawable background. Every other case returns false without
    // changing anything.
    if (statusBarFullTransparent() && StatusbarHelper.checkPhoneModel() && (null != toolbar)) {
      Drawable drawable = toolbar.getBackground();
      if (drawable instanceof ColorDrawable && (getResources().getColor(R.color.laz_ui_white) == ((ColorDrawable) drawable).getColor())) {
        return StatusbarHelper.setStatusBarMode(this, true);
      }
    }
    return false;
  }

  public void updateStatusToolBarBackgroud(int drawable) {
    // With the status toolbar, the background goes on the outer bar and the inner toolbar is set
    // to colour 0 so the bar shows through. Otherwise the toolbar gets the background itself.
    if (lazStatusToolbar != null) {
      if (null != toolbar) {
        toolbar.setBackgroundColor(0);
      }
      lazStatusToolbar.setBackgroundResource(drawable);
    } else {
      if (null != toolbar) {
        toolbar.setBackgroundResource(drawable);
      }
    }
  }

  /**
   * 橙色背景
   */
  public void updateStatusToolBarBackground() {
    updateStatusToolBarBackgroud(R.drawable.laz_ui_action_bar_orange_background);
  }

  /**
   * 白色背景 + 黑色前景
   */
  public void updateStatusToolBarWhiteBackgroundDarkForeground() {
    // A colour resource works here because it is passed as a background resource.
    updateStatusToolBarBackgroud(R.color.laz_ui_white);
    StatusbarHelper.setStatusBarLightMode(this,true);

  }

  /**
   *  The notch fill method can be called directly in the Activity.
   *  实现同setNotchFillDrawable(int ), 可以直接在Activity中使用。
   */
  public void setNotchFillDrawable(String fillName) {
    if (NotchUtil.needAdapt()){
      NotchUtil.adaptNotchFillTopCutOut(this, fillName);
    }
  }

  /****************************************************************************************************************************
   * **************************************************** 以下函数可以被重写 ****************************************************
   * **************************************************************************************************************************/

  /**
   * 返回toolbar的menu，默认为0
   */
  public int toolbarMenuId() {
    // Passed to initToolbar when the root layout is built.
    return 0;
  }

  @Deprecated
  public int toobarMenuId() {
    return 0;
  }

  /***
   * 是用默认的toolbar
   */
  public boolean useDefaultToolBar() {
    // When false, setContentView passes content straight to the base class and no toolbar or
    // default listener is made.
    return false;
  }

  /***
   * 是否适用状态栏改造的toolbar
   */
  public boolean useStatusToolBar() {
    // Read only when useDefaultToolBar is true and full screen is supported.
    return false;
  }

  /**
   * 设置状态栏是否是全透明的
   */
  public boolean statusBarFullTransparent() { return false; }

  /**
   * Returns the drawable id for notch fill.
   * 刘海屏下顶部区域的填充
   * @return default is 0, meaning no fill.
   */
  @DrawableRes
  public int getNotchFillDrawable() {
    // Checked once in onCreate.
    return 0;
  }
}
