/*
 * Wraps a radar chart as a lazily loaded Weex component, following the same flow as the pie
 * component. The JSON data string is parsed into QAPRadarChartData, converted to RadarData and
 * pushed into the host RadarChart. setProperty maps web-line styling, and unknown keys go to the
 * pie/radar base. The host chart is created with its description hidden.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.RadarData;
import com.taobao.qianniu.qap.ui.chart.data.QAPRadarChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPRadarChart extends WXQAPPieRadarChatBase<RadarChart> {

  public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  /**
   * Yields null for null input or for any parse or conversion exception, after logging the raw
   * data string to the Weex and Android logs.
   */
  private RadarData parseDataSet(String data) {
    if (data == null)
      return null;
    try {
      QAPRadarChartData qapRadarChartData = JSON.parseObject(data, QAPRadarChartData.class);
      return qapRadarChartData.toRadarData();
    } catch (Exception e) {
      WXLogUtils.e("WXQAPRadarChart", "Parse RadarChart data failed,data: " + data + ",exception message:" + e.getMessage());
      Log.e("WXQAPRadarChart", "", e);
    }
    return null;
  }

  @Override
  @JSMethod
  @WXComponentProp(name = "data")
  public void setData(String data) {
    super.setData(data);
    if (getHostView() != null) {
      RadarData radarData = parseDataSet(data);
      // Clearing happens for missing or empty data and before replacing data already on the chart;
      // only a first non-empty load skips it.
      if (radarData == null || radarData.getEntryCount() == 0 || getHostView().getData() != null) {
        getHostView().clear();
      }
      getHostView().setData(radarData);
      getHostView().notifyDataSetChanged();
    }
  }

  @Override
  public boolean setProperty(String key, Object param) {
    switch (key) {
      case "webColorInner":
        getHostView().setWebColorInner(WXResourceUtils.getColor(String.valueOf(param)));
        return true;

      case "webAlpha":
        // Takes an opacity fraction and scales it to 0–255. For example, 0.5 gives (int) 127.5 =
        // 127, and a value that cannot be read falls back to 1, giving 255.
        getHostView().setWebAlpha((int) (WXUtils.getFloat(param, 1f) * 255));
        return true;

      case "webColor":
        getHostView().setWebColor(WXResourceUtils.getColor(String.valueOf(param)));
        return true;

      case "webLineWidth":
        // Line widths fall back to 1 when the value cannot be read.
        getHostView().setWebLineWidth(WXUtils.getFloat(param, 1f));
        return true;

      case "webLineWidthInner":
        getHostView().setWebLineWidthInner(WXUtils.getFloat(param, 1f));
        return true;

      case "drawWeb":
        getHostView().setDrawWeb(WXUtils.getBoolean(param, true));
        return true;

      default:
        break;

    }
    return super.setProperty(key, param);
  }

  @Override
  public RadarChart initComponentHostView(@NonNull Context context) {
    RadarChart radarChart = new RadarChart(context);
    Description description = radarChart.getDescription();
    description.setEnabled(false);
    return radarChart;
  }
}
