/*
 * Renders a pie chart as a lazily loaded Weex component. A JSON string from the data property or
 * JS method is parsed into a QAPPieChartData model, converted to library PieData and pushed into
 * the host PieChart. Pie-specific style attributes are mapped in setProperty, and any key it does
 * not know falls through to the pie/radar base. The host view is created with its description text
 * switched off.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.taobao.qianniu.qap.ui.chart.data.QAPPieChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import d.w.r.a.k.a.AlphaConverter;

@Component(lazyload = true)
public class WXQAPPieChart extends WXQAPPieRadarChatBase<PieChart> {

  public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  /**
   * Returns null for null input and when parsing or conversion throws. The failure is written to
   * both the Weex log and the Android log along with the raw data string, so callers only need a
   * null check.
   */
  public PieData parseDataSet(String data) {
    if (data == null)
      return null;
    try {
      QAPPieChartData qapPieChartData = JSON.parseObject(data, QAPPieChartData.class);
      return qapPieChartData.toPieData();
    } catch (Exception e) {
      WXLogUtils.e("WXQAPPieChart", "Parse PieChart data failed,data: " + data + ",exception message:" + e.getMessage());
      Log.e("WXQAPPieChart", "Parse PieChart data failed:", e);
    }
    return null;
  }

  @Override
  @JSMethod
  @WXComponentProp(name = "data")
  public void setData(String data) {
    // The parent handles the raw string first; the chart itself is updated only once the host view
    // exists.
    super.setData(data);
    if (getHostView() != null) {
      PieData pieData = parseDataSet(data);
      // Clears the chart when the new data is missing or has no entries, or when data is already
      // shown, so old entries do not linger before the replacement is set; a first non-empty load
      // skips the clear.
      if (pieData == null || pieData.getEntryCount() == 0 || getHostView().getData() != null) {
        getHostView().clear();
      }
      getHostView().setData(pieData);
      // Needed after setData so the chart recalculates its ranges for the new entries.
      getHostView().notifyDataSetChanged();
    }
  }

  @Override
  public boolean setProperty(String key, Object param) {
    switch (key) {
      case "centerTextColor":
        // Color strings go through WXResourceUtils.getColor. The boolean keys below pass true as
        // the fallback to WXUtils.getBoolean, so a value that cannot be read turns the feature on.
        getHostView().setCenterTextColor(WXResourceUtils.getColor(String.valueOf(param)));
        return true;

      case "usePercentValues":
        getHostView().setUsePercentValues(WXUtils.getBoolean(param, true));
        return true;

      case "entryLabelTextSize":
        getHostView().setEntryLabelTextSize(WXUtils.getFloat(param));
        return true;

      case "drawEntryLabels":
        getHostView().setDrawEntryLabels(WXUtils.getBoolean(param, true));
        return true;

      case "holeRadius":
        getHostView().setHoleRadius(WXUtils.getFloat(param));
        return true;

      case "drawHoleEnabled":
        getHostView().setDrawHoleEnabled(WXUtils.getBoolean(param, true));
        return true;

      case "transparentCircleAlpha":
        // The float is converted by AlphaConverter.toAlpha before it reaches the chart.
        getHostView().setTransparentCircleAlpha(AlphaConverter.toAlpha(WXUtils.getFloat(param)));
        return true;

      case "transparentCircleColor":
        getHostView().setTransparentCircleColor(WXResourceUtils.getColor(String.valueOf(param)));
        return true;

      case "centerText":
        getHostView().setCenterText(String.valueOf(param));
        return true;

      case "transparentCircleRadius":
        getHostView().setTransparentCircleRadius(WXUtils.getFloat(param));
        return true;

      case "holeColor":
        getHostView().setHoleColor(WXResourceUtils.getColor(String.valueOf(param)));
        return true;

      case "drawCenterText":
        getHostView().setDrawCenterText(WXUtils.getBoolean(param, true));
        return true;

      case "centerTextSize":
        getHostView().setCenterTextSize(WXUtils.getFloat(param));
        return true;

      case "entryLabelColor":
        getHostView().setEntryLabelColor(WXResourceUtils.getColor(String.valueOf(param)));
        return true;

      default:
        break;

    }
    // Keys not matched above are handed to the pie/radar base.
    return super.setProperty(key, param);
  }

  @Override
  public PieChart initComponentHostView(@NonNull Context context) {
    PieChart pieChart = new PieChart(context);
    Description description = pieChart.getDescription();
    // Hides the chart's built-in description label.
    description.setEnabled(false);
    return pieChart;
  }
}
