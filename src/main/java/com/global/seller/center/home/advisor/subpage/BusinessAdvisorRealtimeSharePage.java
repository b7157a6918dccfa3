/*
 * Builds a shareable picture of real-time data from three intent extras that the real-time page
 * passes in. These are the chart points, the metric list and the selected item. Each point becomes
 * a bar holding the period value and a point on a cumulative line, drawn on one combined chart
 * with a date label above it. Every metric is added twice: once as a small card in the bottom row,
 * once as a big card in a metrics-only layout. The chosen share type decides which layout is
 * visible. The share button turns the surrounding layout into a bitmap and hands it to the share
 * service. initView sets up the chart and its marker before initData fills them.
 */
package com.global.seller.center.home.advisor.subpage;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import service.ServiceLocator;
import com.github.mikephil.charting.charts.CombinedChart;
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
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.RealtimeChartPoint;
import com.global.seller.center.home.advisor.widget.CustomCombinedChart;
import com.global.seller.center.home.advisor.widget.RealtimeChartMarkView;
import com.global.seller.center.home.advisor.widget.RealtimeShareActionButton;
import com.global.seller.center.home.advisor.widget.RealtimeShareMetricsItemView;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.weex.WXSDKManager;

import com.merchant.app.common.home.R;
import com.global.seller.center.home.utils.MonthNameFormatter;
import com.global.seller.center.middleware.track.TrackUtil;
import com.merchant.app.common.core.util.image.ImageUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BusinessAdvisorRealtimeSharePage extends AbsBaseActivity implements RealtimeShareActionButton.ShareTypeChangeListener, View.OnClickListener {
    private TitleBar titleBar;
    private CustomCombinedChart chart;
    private TextView timeText;
    private LinearLayout bottomMetricsLayout;
    private RealtimeShareActionButton actionButton;
    private ImageView shareButton;
    private LinearLayout onlyMetricsLayout;
    private LinearLayout onlyMetricsLine1;
    private LinearLayout onlyMetricsLine2;
    private View metricsAndChartLayout;
    private DashboardData currentItem;
    /**
     * Created in setupChart and given the selected item later in initData, so setupChart must run
     * first.
     */
    private RealtimeChartMarkView markView;

    /**
     * Builds one bar set with values and highlighting off. A bar width of 0.6 x-units leaves a gap
     * between neighbouring bars; a null list gives null.
     */
    private BarData createBarData(List<BarEntry> dataList) {
        if (dataList == null) {
            return null;
        }

        BarDataSet set = new BarDataSet(dataList, "Bar 1");
        set.setColor(Color.parseColor("#FD5417"));
        set.setHighLightColor(Color.parseColor("#CCF1FF51"));
        set.setDrawValues(false);
        set.setHighlightEnabled(false);

        BarData barData = new BarData(set);
        barData.setBarWidth(0.6f);
        return barData;
    }

    // Walks back from pos to the nearest point that has a summary value; "0" if there is none.
    private String findNonNullSummary(List<RealtimeChartPoint> chartData, int pos, String summary) {
        if (chartData == null) {
            return "0";
        }

        // An index outside the list gives "0" even when summary itself is non-null.
        if (pos < 0 || pos >= chartData.size()) {
            return "0";
        }

        String result = summary;
        // Example: with summaries ["5", null, null] and pos 2, it checks pos 1 (null), then pos 0,
        // and returns "5". A null point counts as a missing summary.
        while (result == null) {
            pos--;

            if (pos < 0 || pos >= chartData.size()) {
                return "0";
            }

            result = chartData.get(pos) != null ? chartData.get(pos).valueSummary : null;
        }

        return result;
    }

    // English ordinal suffix for a day of the month: 1 gives "st", 12 gives "th", 22 gives "nd".
    private String getDaySuffix(int day) {
        // 11, 12 and 13 are caught first, so 13 gives "th" although 13 % 10 is 3.
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Labels the first point's date. The timestamp is read as epoch milliseconds and formatted in
     * the default time zone as dd-MM-yyyy. The label is then built as unpadded day with its ordinal
     * suffix, month name and year.
     */
    private void updateTimeLabel(List<RealtimeChartPoint> chartData) {
        if (chartData == null || chartData.isEmpty() || chartData.get(0) == null) {
            timeText.setVisibility(View.GONE);
            return;
        }

        String timestamp = chartData.get(0).timestamp;
        long time;

        try {
            time = Long.parseLong(timestamp);
        } catch (Exception ex) {
            timeText.setVisibility(View.GONE);
            return;
        }

        // Only digits and dashes come out of this pattern, so the split below gives day, month and
        // year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = formatter.format(new Date(time));

        String[] dateItems = formattedDate.split("-");
        if (dateItems == null || dateItems.length < 3) {
            timeText.setVisibility(View.GONE);
            return;
        }

        timeText.setVisibility(View.VISIBLE);
        // parseInt drops the leading zero, so "07" is shown as "7th". The month is passed as its
        // two-digit string.
        int day = Integer.parseInt(dateItems[0]);
        String labelText = day + getDaySuffix(day) + " " + MonthNameFormatter.toMonthName(dateItems[1]) + " " + dateItems[2];
        timeText.setText(labelText);
    }

    /**
     * Sets up a fixed 24-slot x range from 0 to 23 with scaling off. Dragging moves the highlight,
     * and bars are drawn under the line. Axis labels are turned off, though the formatter would
     * pad single digits, so 7 becomes "07".
     */
    private void setupChart() {
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.getDescription().setEnabled(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        chart.setMaxVisibleValueCount(24);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setLabelCount(24, true);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(23);
        xAxis.setTextColor(getResources().getColor(R.color.white));
        xAxis.setTextSize(6);
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(24 * 60 * 60);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int intValue = (int) value;
                if (intValue < 10) {
                    return "0" + intValue;
                }
                return intValue + "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.enableGridDashedLine(10, 10, 0);
        leftAxis.setSpaceBottom(10);
        leftAxis.setSpaceTop(20);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(Color.parseColor("#80FD5417"));
        leftAxis.setGridLineWidth(0.5f);

        YAxis rightYAxis = chart.getAxisRight();
        // Only the left axis is used; its dashed grid lines give the horizontal guides.
        rightYAxis.setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.animateXY(1000, 1000);

        // The marker gets the share style and a reference back to the chart.
        markView = new RealtimeChartMarkView(this, R.layout.realtime_chart_mark_view);
        markView.setShareStyle();
        chart.setMarker(markView);
        markView.setChartView(chart);
        chart.setVisibleXRangeMinimum(24);
        chart.invalidate();
    }

    /**
     * The line's area fill reaches down to the left axis minimum whatever set or provider is
     * passed.
     */
    private float getFillMinimum(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }

    private void invalidateChart() {
        chart.invalidate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_realtime_share);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Serializable chartDataValue = getIntent().getExtras().getSerializable("realtime_chart_data");
            Serializable listDataValue = getIntent().getExtras().getSerializable("realtime_list_data");
            Serializable currentItemValue = getIntent().getExtras().getSerializable("realtime_current_item");
            // The casts do not check element types. Any exception stops the remaining steps
            // silently, so the page keeps whatever was set before the failure.
            try {
                if (chartDataValue instanceof List) {
                    setChartData((List<RealtimeChartPoint>) chartDataValue);
                }

                if (listDataValue instanceof List) {
                    addMetricsViews((List<DashboardData>) listDataValue);
                }

                if (currentItemValue instanceof DashboardData) {
                    currentItem = (DashboardData) currentItemValue;
                    // The marker shows details for the selected item when a point is highlighted.
                    if (markView != null) {
                        markView.setCurrentItemData(currentItem);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.dashboard_detail_title_bar);
        chart = findViewById(R.id.real_time_share_page_chart);
        timeText = findViewById(R.id.real_time_share_page_time);
        bottomMetricsLayout = findViewById(R.id.real_time_share_page_metrics_bottom_layout);
        actionButton = findViewById(R.id.real_time_share_page_action);
        actionButton.setShareTypeChangeListener(this);
        shareButton = findViewById(R.id.real_time_share_page_submit);
        shareButton.setOnClickListener(this);
        setupChart();
        onlyMetricsLayout = findViewById(R.id.real_time_share_page_only_metrics_layout);
        onlyMetricsLine1 = findViewById(R.id.real_time_share_page_only_metrics_line1);
        onlyMetricsLine2 = findViewById(R.id.real_time_share_page_only_metrics_line2);
        metricsAndChartLayout = findViewById(R.id.real_time_share_page_metrics_and_chart_layout);
    }

    /**
     * Point i becomes a bar at x = i with its period value, or 0 when that is null. It also
     * becomes a line entry at x = i with its summary, carried from the nearest earlier point when
     * missing. Null points are skipped, leaving gaps in x. If a value does not parse, both entries
     * of that point are dropped.
     */
    private void setChartData(List<RealtimeChartPoint> chartData) {
        if (chartData == null) {
            return;
        }

        ArrayList<Entry> receiveValues = new ArrayList<>();
        ArrayList<BarEntry> barEntrys = new ArrayList<>();
        updateTimeLabel(chartData);

        for (int i = 0; i < chartData.size(); i ++) {
            RealtimeChartPoint point = chartData.get(i);
            if (point == null) {
                continue;
            }

            try {
                float value1 = 0;
                if (point.valuePeriod == null) {
                    value1 = Float.parseFloat("0");
                } else {
                    value1 = Float.parseFloat(point.valuePeriod);
                }

                float value2 = Float.parseFloat(findNonNullSummary(chartData, i, point.valueSummary));
                receiveValues.add(new Entry(i, value2));
                barEntrys.add(new BarEntry(i, value1));

            } catch (Exception ex) {
                Log.d("test", "setChartData: " + ex.getMessage());
            }
        }
        // The line entries are sorted by x before they go to the chart.
        Collections.sort(receiveValues, new EntryXComparator());

        // Assumes the existing data holds the line set at index 0 and the bar set at index 1, the
        // order the combined data built below gives.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(receiveValues);
            BarDataSet barDataSet = (BarDataSet) chart.getData().getDataSetByIndex(1);
            barDataSet.setValues(barEntrys);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
            // The redraw is queued on the UI thread instead of drawn at once, in both branches.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getChart(BusinessAdvisorRealtimeSharePage.this).invalidate();
                }
            }, 0);
        } else {
            // Smoothed, filled line with no circles, so the circle radius and colour have no
            // visible effect.
            LineDataSet set = new LineDataSet(receiveValues, "DataSet 1");
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(true);
            set.setDrawCircles(false);
            set.setLineWidth(1.8f);
            set.setCircleRadius(4f);
            set.setCircleColor(Color.WHITE);
            set.setHighLightColor(Color.rgb(244, 117, 117));
            set.setColor(Color.parseColor("#FD5417"));
            set.setFillDrawable(ResourcesCompat.getDrawable(getResources(), R.color.transpant, null));
            set.setDrawHorizontalHighlightIndicator(false);
            // Ties the fill baseline to the left axis minimum through getFillMinimum.
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return getFillMinimum(dataSet, dataProvider);
                }
            });

            LineData lineData = new LineData(set);
            lineData.setValueTextSize(9f);
            lineData.setDrawValues(false);

            CombinedData combinedData = new CombinedData();
            BarData barData = createBarData(barEntrys);

            combinedData.setData(lineData);
            combinedData.setData(barData);

            chart.setData(combinedData);

            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateChart();
                }
            }, 0);
        }

        chart.highlightLatest(receiveValues);
    }

    private void addMetricsViews(List<DashboardData> shareData) {
        if (shareData == null) {
            return;
        }

        // Each metric yields two views. Width 0 with weight 1 splits each row evenly among its
        // cards.
        for (int i = 0; i < shareData.size(); i ++) {
            DashboardData data = shareData.get(i);
            RealtimeShareMetricsItemView itemView = new RealtimeShareMetricsItemView(this);
            itemView.setData(data);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemView.setLayoutParams(layoutParams);
            bottomMetricsLayout.addView(itemView);

            RealtimeShareMetricsItemView itemView2 = new RealtimeShareMetricsItemView(this);
            itemView2.setBigStyle();
            itemView2.setData(data);
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            itemView2.setLayoutParams(layoutParams);

            if (i < 3) {
                onlyMetricsLine1.addView(itemView2);
            } else {
                onlyMetricsLine2.addView(itemView2);
            }
        }
    }

    @Override
    public void changeShareType(RealtimeShareActionButton.RealTimeShareType shareType) {
        // Only the two metric layouts are switched here. METRIC shows the big cards,
        // GRAPH_AND_METRIC the bottom row, and GRAPH hides both; any other value changes nothing.
        if (shareType == RealtimeShareActionButton.RealTimeShareType.METRIC) {
            onlyMetricsLayout.setVisibility(View.VISIBLE);
            bottomMetricsLayout.setVisibility(View.GONE);
        } else if (shareType == RealtimeShareActionButton.RealTimeShareType.GRAPH_AND_METRIC) {
            onlyMetricsLayout.setVisibility(View.GONE);
            bottomMetricsLayout.setVisibility(View.VISIBLE);
        } else if (shareType == RealtimeShareActionButton.RealTimeShareType.GRAPH) {
            onlyMetricsLayout.setVisibility(View.GONE);
            bottomMetricsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the anonymous redraw task in setChartData access to this page's chart.
     */
    public static CustomCombinedChart getChart(BusinessAdvisorRealtimeSharePage page) {
        return page.chart;
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
            if (shareService != null) {
                // The bitmap is taken from the current metrics-and-chart layout, so it shows
                // whichever metric layout the share type left visible.
                shareService.shareImage(this, ImageUtil.viewToBitmap(metricsAndChartLayout), 0, "Example Vendor Hub", "");
            }
            // Tracked even when no share service is found.
            TrackUtil.trackEvent("Page_Business_Advisor", "realtime_shared");
        }
    }
}
