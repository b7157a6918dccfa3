/*
 * Shows a real-time metric as a combined chart: yellow bars for each point's period value sit
 * behind a filled, curved line of its running summary, over fixed x positions labelled 00 to 23.
 * The constructor inflates the layout and, through initView and initChatView, finds the views and
 * configures the chart and its marker, so setChartData and setCurrentClickItem can be used right
 * after construction. setChartData builds the chart data on its first call and swaps entry values
 * in the same data sets on later calls. Time picks from the embedded RealtimeTimeChooseView arrive
 * in doneChoose, which records the period and passes them on to the listener given through
 * setTimeChooseListener.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.RealtimeChartPoint;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.widget.listener.ChooseViewListener;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.taobao.weex.WXSDKManager;

import lib.core.module.common.res.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * real time chart view on dashboard
 */

public class AdvisorRealTimeChartView extends RelativeLayout implements View.OnClickListener, ChooseViewListener {
    private TextView countryCodeTv;
    private TextView showBigValueTv;
    private CustomCombinedChart chart;
    private View bg;
    private BusinessChartView.BusinessChartChooseTimeListener listener;
    private ChooseViewListener chooseTimeListener;
    /**
     * Starts as TIME_TODAY in initView and changes only when doneChoose receives a non-null model.
     */
    private TimePeriodEmun currentTimePeriod;
    private RealtimeTimeChooseView timeChooseView;
    /**
     * Holds the last list passed to setChartData, kept by reference and returned by
     * getCurrentPoints; it is null until the first non-null list arrives.
     */
    private List<RealtimeChartPoint> currentPoints;
    private RealtimeChartMarkView markView;
    /**
     * Parsed from the clicked item's numberType in setCurrentClickItem and handed to the marker.
     */
    private MetricCardValueType valueType;

    public AdvisorRealTimeChartView(Context context) {
        this(context, null);
    }

    public AdvisorRealTimeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorRealTimeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_realtime_chart_view, this);
        initView();
    }

    private BarData generateBarData(List<BarEntry> list) {
        // Wraps the entries in one bar data set with values hidden, and the highlight color is the
        // bar yellow with alpha added. Bar width is in x units, so at 0.6 each bar leaves a 0.4
        // gap to the next point one unit away. A null list gives null.
        if (list == null) {
            return null;
        }

        BarDataSet set1 = new BarDataSet(list, "Bar 1");
        set1.setColor(Color.parseColor("#F1FF51"));
        set1.setHighLightColor(Color.parseColor("#CCF1FF51"));
        set1.setDrawValues(false);
        BarData data = new BarData(set1);
        data.setBarWidth(0.6f);
        return data;
    }

    private void handleCountryCodeByClickItem(DashboardData dashboardData) {
        if (dashboardData != null && dashboardData.originalSubItemData != null) {
            countryCodeTv.setText(dashboardData.originalSubItemData.currencyCode);
        }
    }

    /**
     * When the chart point's summary is null, walks back through the list
     * to the nearest earlier point that has a summary.
     *
     * @param index   position of the current point
     * @param summary current summary value
     * @return the summary to use, or "0" if none is found
     */
    private String handleSummaryValue(List<RealtimeChartPoint> list, int index, String summary) {
        // An index outside the list returns "0" even when summary is non-null. Example: summaries
        // "5", null, null with index 2 step to index 1 (null) and then index 0, returning "5". If
        // index 0 were also null, index -1 would end the loop with "0". A null list element counts
        // as a null summary.
        if (list == null || index < 0 || index >= list.size()) {
            return "0";
        }
        while (summary == null) {
            index--;
            if (index < 0 || index >= list.size()) {
                return "0";
            }
            summary = list.get(index) != null ? list.get(index).valueSummary : null;
        }
        return summary;
    }

    private void initChatView() {
        // Zero offsets let the plot fill the whole view, with the x labels drawn inside it at the
        // top.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);
        chart.getDescription().setEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        // enable highlighting
        chart.setMaxHighlightDistance(300);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});

        chart.setMaxVisibleValueCount(24);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        // Forcing 24 labels on the fixed 0 to 23 range puts one label on every integer position,
        // which matches the one-point-per-index x values from setChartData.
        xAxis.setLabelCount(24, true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(23f);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setTextSize(6);
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Truncates the position and zero-pads single digits, so 7.0 becomes "07" and 15.0
                // stays "15".
                int index = (int) value;
                if (index < 10) {
                    return "0" + index;
                }
                return index + "";
            }
        });

        // The left axis carries the dashed grid and the 10% bottom and 20% top spacing, while the
        // right axis is switched off below.
        YAxis rightAxis = chart.getAxisLeft();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setSpaceBottom(10f);
        rightAxis.setSpaceTop(20f);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setGridColor(Color.parseColor("#80ffffff"));
        rightAxis.setGridLineWidth(0.5f);

        YAxis leftAxis = chart.getAxisRight();
        leftAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.animateXY(1000, 1000);

        // The marker is created once per view here, and setCurrentClickItem later passes it the
        // clicked item and value type.
        markView = new RealtimeChartMarkView(getContext(), R.layout.realtime_chart_mark_view);
        chart.setMarker(markView);
        markView.setChartView(chart);
        chart.setVisibleXRangeMinimum(24);
        chart.invalidate();
    }

    private void initView() {
        countryCodeTv = (TextView) findViewById(R.id.chart_view_country_code);
        showBigValueTv = (TextView) findViewById(R.id.chart_view_chart_show_value);
        chart = (CustomCombinedChart) findViewById(R.id.chart_view_chart);
        bg = findViewById(R.id.chart_view_bg);
        timeChooseView = (RealtimeTimeChooseView) findViewById(R.id.advisor_realtime_time_layout);
        currentTimePeriod = TimePeriodEmun.TIME_TODAY;
        // Registering this view as the listener routes time picks through doneChoose before they
        // reach chooseTimeListener.
        timeChooseView.setChooseViewListener(this);
        initChatView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void doneChoose(int which, ChartTimeChooseWindow.ChartChooseModel chooseModel) {
        // A null model keeps the previous period but is still forwarded.
        if (chooseModel != null) {
            currentTimePeriod = chooseModel.timePeriod;
        }
        if (chooseTimeListener != null) {
            chooseTimeListener.doneChoose(which, chooseModel);
        }
    }

    public List<RealtimeChartPoint> getCurrentPoints() {
        return currentPoints;
    }

    public float getRandom(float range, float start) {
        // Math.random lies in [0, 1), so the result lies in [start, start + range): for example,
        // range 10 and start 5 give a value from 5 up to but not including 15.
        return (float) (Math.random() * range) + start;
    }

    public void setBg(int resId) {
        bg.setBackgroundResource(resId);
    }

    public void setChartData(List<RealtimeChartPoint> data) {
        if (data == null) {
            return;
        }
        currentPoints = data;
        ArrayList<Entry> yVals = new ArrayList<>();
        List<BarEntry> barEntries = new ArrayList<>();
        // x is the list index, so point i lands on hour label i. A null point is skipped but still
        // uses up its index, which leaves a gap.
        for (int i = 0; i < data.size(); i++) {
            RealtimeChartPoint pointData = data.get(i);
            if (pointData != null) {
                float x = i;
                try {
                    // A null period value is drawn as a zero-height bar. Both entries are added
                    // only after both strings parse, so a non-numeric value in either field drops
                    // the whole point from both line and bar. Example: period "12.5" with a null
                    // summary, after a point whose summary is "40", gives a bar of 12.5 and a line
                    // point at 40.
                    String barString = pointData.valuePeriod;
                    if (barString == null) {
                        barString = "0";
                    }
                    float barFloat = Float.parseFloat(barString);
                    String valString = handleSummaryValue(data, i, pointData.valueSummary);
                    float lineFloat = Float.parseFloat(valString);
                    yVals.add(new Entry(x, lineFloat));
                    BarEntry barEntry = new BarEntry(x, barFloat);
                    barEntries.add(barEntry);
                } catch (Exception e) {
                    Log.d("test", "setChartData: " + e.getMessage());
                }
            }
        }
        // Orders line entries by ascending x; since x comes from the loop index, they already
        // arrive in that order.
        Collections.sort(yVals, new EntryXComparator());

        // On the reuse path, index 0 is cast to the line set and index 1 to the bar set, the order
        // in which CombinedData lists line data before bar data as built in the else branch.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) chart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(yVals);
            BarDataSet barDataSet = (BarDataSet) chart.getData().getDataSetByIndex(1);
            barDataSet.setValues(barEntries);
            // Both notifications are needed: the data recalculates its min and max, and the chart
            // recomputes its axes before the redraw.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            // The redraw is posted to the UI thread with no delay instead of running inline.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.invalidate();
                }
            }, 0);
        } else {
            LineDataSet set1;

            set1 = new LineDataSet(yVals, "DataSet 1");

            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.WHITE);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(Color.parseColor("#F1FF51"));

            set1.setFillDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_business_chart, null));
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill runs down to the left axis minimum, so the shaded area reaches the bottom
            // of the plotted range rather than stopping at zero.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            LineData lineData = new LineData(set1);
            lineData.setValueTextSize(9f);
            lineData.setDrawValues(false);
            CombinedData combinedData = new CombinedData();
            BarData barData = generateBarData(barEntries);
            combinedData.setData(lineData);
            combinedData.setData(barData);
            chart.setData(combinedData);
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.invalidate();
                }
            }, 0);
        }
        // Runs on both the build and the reuse path with the sorted line entries.
        chart.highlightLatest(yVals);
    }

    public void setChooseTimeCallback(BusinessChartView.BusinessChartChooseTimeListener listener) {
        this.listener = listener;
    }

    /**
     * A numberType that names no MetricCardValueType constant leaves the marker's format as it was
     * and shows the value as its raw text.
     */
    public void setCurrentClickItem(DashboardData data) {
        // A null item or missing originalSubItemData leaves the big value text, currency code and
        // marker unchanged.
        if (data != null && data.originalSubItemData != null) {
            valueType = MetricCardValueType.parse(data.originalSubItemData.numberType, null);
            if(markView != null) {
                markView.setCurrentItemData(data);
                markView.setValueType(valueType);
            }
            try {
                // The percentage format multiplies by 100, so value "0.1234" shows "12.34%", while
                // any other type shows "1234567.891" as "1,234,567.89". An unparseable value, or a
                // numberType that valueOf rejects (including null), falls to the catch and shows
                // the raw text.
                double value = Double.parseDouble(data.originalSubItemData.value);
                DecimalFormat decimalFormat = MetricCardValueType.Percentage == MetricCardValueType.valueOf(data.originalSubItemData.numberType)
                        ? new DecimalFormat("#,##0.##%") : new DecimalFormat("#,##0.##");
                String showString = decimalFormat.format(value);
                showBigValueTv.setText(showString);
            } catch (Exception e) {
                showBigValueTv.setText(data.originalSubItemData.value);
            }
            handleCountryCodeByClickItem(data);
        }

    }

    public void setTimeChooseListener(ChooseViewListener chooseViewListener) {
        this.chooseTimeListener = chooseViewListener;
    }
}
