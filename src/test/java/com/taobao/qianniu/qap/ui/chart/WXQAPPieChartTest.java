/*
 * Checks how the Weex pie chart component turns its JSON data and properties into the chart view
 * it hosts. chart() builds a fresh component on a new SDK instance for each test, and the
 * assertions read results back from getHostView().
 */
package com.taobao.qianniu.qap.ui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.github.mikephil.charting.data.PieData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXQAPPieChartTest {

    private WXQAPPieChart chart() {
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        return new WXQAPPieChart(instance, null, new BasicComponentData("1", "piechart", "0"));
    }

    @Test
    public void dataSetsWithoutEntriesAreLeftOutAndBadJsonClearsTheChart() {
        WXQAPPieChart chart = chart();
        // Two data sets are given: one with entries 3 and 5, and one with an empty list. Only the
        // first is expected in the PieData, with 2 entries and the second entry at y = 5.
        chart.setData("{\"dataSets\":[{\"label\":\"a\",\"entries\":[{\"y\":3},{\"y\":5}]},"
                + "{\"label\":\"empty\",\"entries\":[]}],\"valueTextSize\":12}");

        PieData data = chart.getHostView().getData();
        assertEquals(1, data.getDataSetCount());
        assertEquals("a", data.getDataSetByIndex(0).getLabel());
        assertEquals(2, data.getEntryCount());
        assertEquals(5f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0f);

        // Input that does not parse as JSON is expected to leave the chart with no data at all.
        chart.setData("not json");
        assertNull(chart.getHostView().getData());
    }

    @Test
    public void spinTurnsFromTheCurrentAngle() {
        WXQAPPieChart chart = chart();
        chart.setProperty("rotationAngle", 30);
        // The rotation is expected to end at 30 + 90 = 120 degrees, read right after the call.
        chart.spin(1000, 90f);
        assertEquals(120f, chart.getHostView().getRotationAngle(), 0f);
    }
}
