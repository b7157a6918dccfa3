package com.taobao.qianniu.qap.ui.chart;

import com.github.mikephil.charting.charts.Chart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.LinkedList;

/**
 * Base for Weex components that host an MPAndroidChart chart. Calls made before the host view
 * exists are kept in mLazyCalls (under mLock) for the subclass to replay once it is created.
 */
public class WXQAPChartBase<T extends Chart<?>> extends WXComponent<T> {

  protected final Object mLock = new Object();
  protected LinkedList<LazyCall> mLazyCalls;

  public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public WXQAPChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  protected void rememberLazyCall(String name, Object... args) {
    synchronized (mLock) {
      if (mLazyCalls == null) {
        mLazyCalls = new LinkedList<>();
      }
      mLazyCalls.add(new LazyCall(name, args));
    }
  }

  /**
   * The chart's data as JSON; each chart parses it into its own data type.
   */
  @JSMethod
  @WXComponentProp(name = "data")
  public void setData(String data) {
  }
}
