/*
 * Wraps a line chart in a card that shows a headline metric value, a currency code, the covered
 * date range and three period buttons for one week, one month and three months. Construction
 * inflates the layout, configures the chart and its marker, and preselects the one-week button
 * without notifying anyone. Callers then call setCurrentClickItem, which fixes the value format
 * shared with the marker, and setChartData, which turns dashboard points into index-keyed entries
 * whose attached "dd-MM" strings become x-axis labels. Tapping a period button restyles the
 * buttons and reports the chosen period to the registered listener.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BaseEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.global.seller.center.home.R;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.DashboardDetailChartPoint;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.global.seller.center.home.utils.MonthNameFormatter;
import com.taobao.weex.WXSDKManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BusinessChartView extends RelativeLayout implements View.OnClickListener {

    private TextView countryCodeTv;
    private TextView showBigValueTv;
    private TextView timeRangeTv;
    private TextView time1w;
    private TextView time1M;
    private TextView time3m;
    private CustomLineChart chart;
    private View bg;
    private ViewGroup bottomTimeLayout;
    private ViewGroup rightTopTimeLayout;

    /**
     * Kept as a field after being attached to the chart so that setCurrentClickItem can push the
     * currency code and value type into the bubble later.
     */
    private ChartMarkView markView;

    private MetricCardValueType valueType;

    /**
     * Receives period changes made by tapping the buttons; while it is null, taps only restyle the
     * buttons.
     */
    private BusinessChartChooseTimeListener listener;


    public BusinessChartView(Context context) {
        this(context,null);
    }

    public BusinessChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the layout must be inflated into this view before initView,
     * because initView looks up the children by id.
     */
    public BusinessChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_business_chart_view, this);
        initView();
    }

    private void initView(){

        countryCodeTv = findViewById(R.id.chart_view_country_code);
        showBigValueTv = findViewById(R.id.chart_view_chart_show_value);
        timeRangeTv = findViewById(R.id.chart_view_date_range);
        time1w = findViewById(R.id.chart_view_bottom_time_1w);
        time1M = findViewById(R.id.chart_view_bottom_time_1M);
        time3m = findViewById(R.id.chart_view_bottom_time_3M);
        chart = findViewById(R.id.chart_view_chart);
        bg = findViewById(R.id.chart_view_bg);
        bottomTimeLayout = findViewById(R.id.chart_view_bottom_time_layout);
        rightTopTimeLayout = findViewById(R.id.advisor_realtime_time_layout);
        initChatView();
        initTimeChoose();
    }


    private void initChatView(){
        // Zero viewport offsets let the plot fill the whole view, so the axis labels are drawn
        // inside the chart area instead of in margins.
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.getDescription().setEnabled(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        // Scaling is off in both directions, so touch only drags the chart and moves the
        // highlight.
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        // A touch up to 300 dp away from a point still highlights that point.
        chart.setMaxHighlightDistance(300f);

        XAxis x = chart.getXAxis();
        x.setEnabled(true);
        // Forces exactly 7 evenly spaced labels across the axis range, however many points are
        // loaded.
        x.setLabelCount(7,true);
        x.setTextColor(getResources().getColor(R.color.black));
        x.setPosition(XAxis.XAxisPosition.TOP_INSIDE);

        x.setDrawGridLines(false);
        x.setAvoidFirstLastClipping(true);
        x.setDrawLabels(true);
        x.setDrawAxisLine(false);
        x.setGranularity(24 * 60 * 60);
        // Axis values are treated as positions in the first data set: the float is truncated to an
        // index, and the label is the String that setChartData attached to that entry (3.7 gives
        // index 3, the fourth entry's "dd-MM" text). Missing chart data, an out-of-range index or
        // a non-String payload gives an empty label.
        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (chart == null || chart.getData() == null
                        ||  chart.getData().getDataSetCount() <= 0
                        || chart.getData().getDataSetByIndex(0) == null
                        || chart.getData().getDataSetByIndex(0).getEntryCount() <= 0
                        || index < 0
                        || index >= chart.getData().getDataSetByIndex(0).getEntryCount()
                        || chart.getData().getDataSetByIndex(0).getEntryForIndex(index) == null){
                    return "";
                }
                BaseEntry entry = chart.getData().getDataSetByIndex(0).getEntryForIndex(index);
                if(entry.getData() instanceof String){
                    return (String) entry.getData();
                }
                return "";
            }
        });

        YAxis y = chart.getAxisLeft();
        // Horizontal grid lines are dashed, 10 on and 10 off, drawn half-transparent light gray at
        // 0.5 width; the y axis line itself is hidden.
        y.enableGridDashedLine(10, 10, 0);
        // Padding below and above the data range, as a percentage of that range, leaves more room
        // above the line than below it.
        y.setSpaceBottom(10);
        y.setSpaceTop(30);
        y.setDrawAxisLine(false);
        y.setGridColor(Color.parseColor("#80CACACA"));
        y.setGridLineWidth(0.5f);

        YAxis yRight = chart.getAxisRight();
        // Only the left axis drives the y range; the right axis is disabled.
        yRight.setEnabled(false);


        Legend l = chart.getLegend();
        l.setEnabled(false);

        // The animation starts here, once, before any data exists; setChartData never calls it
        // again.
        chart.animateXY(1000, 1000);

        markView = new ChartMarkView(getContext(), R.layout.chart_mark_view);
        chart.setMarker(markView);
        // The marker gets the chart reference so it can keep its bubble within the chart bounds
        // when it is drawn.
        markView.setChartView(chart);

        chart.setVisibleXRangeMinimum(7);

        chart.invalidate();
    }

    private void initTimeChoose(){
        time1w.setOnClickListener(this);
        time1M.setOnClickListener(this);
        time3m.setOnClickListener(this);
        // Preselects one week visually without a callback; no listener can be set yet during
        // construction.
        handleChooseTime(TimePeriodEmun.TIME_1W,false);
    }

    /**
     * Gives the chosen period's button the red rounded background with white text and resets the
     * other two to white with black text. Null is ignored entirely; any other value changes no
     * button but is still passed on. The listener runs only when needCallBack is true, so passing
     * false updates the buttons without reporting a choice.
     */
    public void handleChooseTime(TimePeriodEmun time,boolean needCallBack){
        if(time == null){
            return;
        }
        if(time == TimePeriodEmun.TIME_1W){
            time1w.setBackgroundResource(R.drawable.red_rec_cir_bg);
            time1w.setTextColor(Color.WHITE);
            time1M.setBackgroundColor(Color.WHITE);
            time3m.setBackgroundColor(Color.WHITE);
            time1M.setTextColor(Color.BLACK);
            time3m.setTextColor(Color.BLACK);
        }else if(time == TimePeriodEmun.TIME_1M){
            time1w.setBackgroundColor(Color.WHITE);
            time1w.setTextColor(Color.BLACK);
            time1M.setBackgroundResource(R.drawable.red_rec_cir_bg);
            time1M.setTextColor(Color.WHITE);
            time3m.setBackgroundColor(Color.WHITE);
            time3m.setTextColor(Color.BLACK);
        }else if(time == TimePeriodEmun.TIME_3M){
            time1w.setBackgroundColor(Color.WHITE);
            time1M.setBackgroundColor(Color.WHITE);
            time1w.setTextColor(Color.BLACK);
            time1M.setTextColor(Color.BLACK);
            time3m.setBackgroundResource(R.drawable.red_rec_cir_bg);
            time3m.setTextColor(Color.WHITE);
        }
        if(needCallBack && listener != null){
            listener.chooseTime(time);
        }
    }

    public void setBg(@DrawableRes int bgResId){
        bg.setBackgroundResource(bgResId);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setShowBottomTimeRange(int visible){
        bottomTimeLayout.setVisibility(visible);
    }

    public void setShowRightTopTime(){
        rightTopTimeLayout.setVisibility(VISIBLE);
    }

    /**
     * Each non-null point becomes an Entry whose x is its position in the input list, whose y is
     * the parsed value and whose payload is the timestamp formatted as "dd-MM" for the axis labels
     * and the marker. Existing data is updated in place, so the line styling is applied only the
     * first time; the redraw is posted to the UI thread.
     */
    public void setChartData(@Nullable List<DashboardDetailChartPoint> chartDataList){
        // Null clears the line and also blanks the headline value set by setCurrentClickItem and
        // the date range.
        if(chartDataList == null){
            chart.setData(null);
            chart.invalidate();

            showBigValueTv.setText("");
            handleTimeRangeByInputData(null);
            return;
        }
        // The date range is taken from the raw input list, so its first and last elements decide
        // the label even when some points are skipped below.
        handleTimeRangeByInputData(chartDataList);
          List<Entry> values = new ArrayList<>();

        for (int i = 0;i < chartDataList.size();i++){
           DashboardDetailChartPoint data = chartDataList.get(i);
            if(data != null){
                try {
                    // A missing value plots as 0. A value that isn't a float throws, and the outer
                    // catch drops the whole point, which leaves a gap in x (for example 0, 1, 3).
                    String value = data.value == null ? "0" : data.value;
                    float y = Float.parseFloat(value);
                    long timeStamp = 0;
                    // An unparsable timestamp falls back to 0 milliseconds, so the point is kept
                    // and labelled with the epoch day.
                    try{
                        timeStamp = Long.parseLong(data.timestamp);
                    } catch (Exception ignored){}
                    // Formatted with the device's default locale and time zone; ChartMarkView
                    // splits this "dd-MM" text on the dash.
                    String time = new SimpleDateFormat("dd-MM").format(new Date(timeStamp));
                    // x is the list index i, not the timestamp.
                    Entry entry = new Entry(i, y);
                    entry.setData(time);
                    values.add(entry);
                }catch (Exception ignored){}
            }
        }

        // Line data sets expect entries ordered by x; x comes from the ascending i, so the order
        // is already ascending and the sort keeps it.
        Collections.sort(values,new EntryXComparator());
        // Reuse path: the values go into the existing first data set so its styling stays.
        // notifyDataChanged recomputes the data's min and max, and notifyDataSetChanged then
        // recomputes the axes from them.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

            // Posting with zero delay through Weex's UI-thread helper runs the redraw in a later
            // pass, after this call has finished.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.invalidate();
                }
            },0);
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");

            // Horizontal bezier smoothing at 0.2 intensity; circles are off, so the circle radius
            // and color take effect only if circles are turned on.
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setCircleColor(Color.WHITE);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setColor(getResources().getColor(R.color.daraz_seller_theme_color));
            set1.setFillDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.bg_business_chart,null));
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill reaches down to the left axis minimum rather than to y = 0, so it always
            // ends at the bottom of the plotted range, also when every value is negative or far
            // above zero.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTextSize(9f);
            // Point values are not drawn on the line; the marker shows them on highlight instead.
            data.setDrawValues(false);

            // set data
            chart.setData(data);

            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.invalidate();
                }
            },0);
        }
        // Runs on both paths with the same sorted entry list, after the chart holds the new data;
        // the list is empty if every point was skipped.
        chart.highlightFirstAndLast(values);
    }

    /**
     * Only the three period buttons register this listener, and every tap on them reports to the
     * listener through handleChooseTime.
     */
    @Override
    public void onClick(View v) {
        if(v == time1w){
            handleChooseTime(TimePeriodEmun.TIME_1W,true);
        }else if(v == time1M){
            handleChooseTime(TimePeriodEmun.TIME_1M,true);
        }else if(v == time3m){
            handleChooseTime(TimePeriodEmun.TIME_3M,true);
        }
    }

    public void setChooseTimeCallback(BusinessChartChooseTimeListener listener){
        this.listener = listener;
    }

    public interface BusinessChartChooseTimeListener{
        void chooseTime(TimePeriodEmun time);
    }

    /**
     * Does nothing when the item or its sub item is null. Otherwise it sets the value type on this
     * view and on the marker, then shows the headline value: "0.1234" with Percentage type becomes
     * "12.34%", and "1234567.891" with any other type becomes "1,234,567.89". If the value isn't
     * numeric, or numberType isn't the exact name of a MetricCardValueType constant (valueOf
     * throws, also for null), the raw value text is shown as is.
     */
    public void setCurrentClickItem(DashboardData currentClickedItem){
        if(currentClickedItem == null || currentClickedItem.originalSubItemData == null){
            return;
        }
        // The marker ignores a null result here and keeps its previous type.
        valueType = MetricCardValueType.parse(currentClickedItem.originalSubItemData.numberType, null);
        if(markView != null){
            markView.setCurrentItemData(currentClickedItem);
            markView.setValueType(valueType);
        }
        try {
            double doubleValue = Double.parseDouble(currentClickedItem.originalSubItemData.value);
            DecimalFormat format;
            if(MetricCardValueType.valueOf(currentClickedItem.originalSubItemData.numberType) == MetricCardValueType.Percentage){
                format = new DecimalFormat("#,##0.##%");
            }else {
                format = new DecimalFormat("#,##0.##");
            }
            String showValue = format.format(doubleValue);
            showBigValueTv.setText(showValue);
        }catch (Exception e){
            showBigValueTv.setText(currentClickedItem.originalSubItemData.value);
        }

        handleCountryCodeByClickItem(currentClickedItem);
    }

    /**
     * Null or empty input clears the label, one point shows a single date, and otherwise the first
     * and last input points give "start - end". Dates come from the raw timestamp strings through
     * MonthNameFormatter, separate from the "dd-MM" chart labels.
     */
    private void handleTimeRangeByInputData(List<DashboardDetailChartPoint> chartData){
        if(chartData == null || chartData.size() == 0){
            timeRangeTv.setText("");
            return;
        }
        if(chartData.size() < 2){
          String timestamp = chartData.get(0).timestamp;
          String start_date = MonthNameFormatter.format(timestamp);
          timeRangeTv.setText(start_date);
          return;
        }
        DashboardDetailChartPoint start = chartData.get(0);
        DashboardDetailChartPoint end = chartData.get(chartData.size() - 1);

        String start_time = start.timestamp;
        String end_time = end.timestamp;

        String start_date = MonthNameFormatter.format(start_time);
        String end_date = MonthNameFormatter.format(end_time);
        timeRangeTv.setText(start_date + " - " +end_date);
    }

    /**
     * Shows the clicked sub item's currencyCode; a null item or sub item leaves the text
     * unchanged.
     */
    private void handleCountryCodeByClickItem(DashboardData currentClickedItem){
        if(currentClickedItem == null || currentClickedItem.originalSubItemData == null){
            return;
        }
        DashboardCategorySubItem mCurrentModel = currentClickedItem.originalSubItemData;
        countryCodeTv.setText(mCurrentModel.currencyCode);
    }
}
