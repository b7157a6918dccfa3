/*
 * Shares behavior between the pie and radar chart components: it maps rotation and tap-highlight
 * attributes and offers a spin method callable from JS. A spin requested before the host view
 * exists is recorded as a lazy call and replayed once the view is initialized.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXQAPPieRadarChatBase<T extends PieRadarChartBase<?>> extends WXQAPChartBase<T> {

  public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  @JSMethod
  public void spin(int duration, float toAngle) {
    if (getHostView() != null) {
      // toAngle is relative: with the chart at 30 degrees and toAngle 90, the spin runs from 30 to
      // 120 over duration with cubic ease-in.
      float currentAngle = getHostView().getRotationAngle();
      getHostView().spin(duration, currentAngle, currentAngle + toAngle, Easing.EasingOption.EaseInCubic);
    } else {
      // The int and float are stored boxed in the record, which is what the Integer and Float
      // casts in onHostViewInitialized expect.
      rememberLazyCall("spin", duration, toAngle);
    }
  }

  @Override
  public boolean setProperty(String key, Object param) {
    switch (key) {
      case "rotationEnabled":
        getHostView().setRotationEnabled(WXUtils.getBoolean(param,true));
        return true;

      case "highlightPerTapEnabled":
        getHostView().setHighlightPerTapEnabled(WXUtils.getBoolean(param,true));
        return true;

      case "rotationAngle":
        getHostView().setRotationAngle(WXUtils.getFloat(param));
        return true;

      default:
        break;
    }
    return super.setProperty(key, param);
  }

  @Override
  public void onHostViewInitialized(T host) {
    super.onHostViewInitialized(host);
    synchronized (mLock) {
      // Replay spin calls made before the host view existed.
      if (mLazyCalls != null && !mLazyCalls.isEmpty()){
        // Each pop removes one record, and the loop runs until the list is empty; records with any
        // name other than spin are removed without being run.
        while (!mLazyCalls.isEmpty()) {
          LazyCall call = mLazyCalls.pop();
          if ("spin".equals(call.name)) {
            spin(((Integer) call.args[0]), ((Float) call.args[1]));
          }
        }
      }

    }
  }
}
