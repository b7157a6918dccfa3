/*
 * Draws the bubble shown over a highlighted point of the dashboard line chart, with a value, a
 * date and a currency code. The chart calls refreshContent for each highlighted entry; it formats
 * the y value by the value type that BusinessChartView sets and turns the entry's "dd-MM" payload
 * into the day plus a month abbreviation. setCurrentIsTouchPoint switches the style between a
 * themed bubble and a plain one.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.global.seller.center.home.R;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;

import java.text.DecimalFormat;

public class ChartMarkView extends MarkerView {

    private TextView countryCodeTv;
    private TextView valueTv;
    private TextView timeTv;
    /**
     * Stays null until setValueType gets a non-null type; null falls back to the default format.
     */
    private MetricCardValueType valueType;
    private ViewGroup chartMarkBubble;
    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public ChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);

        countryCodeTv = findViewById(R.id.chart_mark_country_code);
        valueTv = findViewById(R.id.chart_mark_value);
        timeTv = findViewById(R.id.chart_mark_date);
        chartMarkBubble = findViewById(R.id.chart_mark_bubble);

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Percentage: 0.1234 gives "12.34%". Double: 1234.5 gives "1,234.50". Any other type or
        // null: 1234.5 gives "1,234.5".
        DecimalFormat format = MetricCardValueType.Percentage == valueType ? new DecimalFormat("0.00%"):
                MetricCardValueType.Double == valueType ? new DecimalFormat("#,##0.00") :
                        new DecimalFormat("#,##0.##");
        String finalValue = format.format(e.getY());
        valueTv.setText(finalValue);

        if(e.getData() instanceof String){
                // The payload "07-03" splits into day "07" and month "03" and is shown as "07
                // Mar". Without a dash the date keeps its previous text.
                String [] timeSpaces = ((String) e.getData()).split("-");
                if(timeSpaces == null || timeSpaces.length < 2){
                    // The base refreshContent must run on every path, because it measures and lays
                    // out the bubble for the new content.
                    super.refreshContent(e, highlight);
                    return;
                }
                String month = handleMonthToBig(timeSpaces[1]);
                String realTime = timeSpaces[0] + " " + month;
                timeTv.setText(realTime );
        }else {
            timeTv.setText("");
        }

        super.refreshContent(e, highlight);
    }

    private MPPointF mOffset;

    @Override
    public MPPointF getOffset() {

        // Computed on first use from the bubble's size at that moment and reused afterwards, so a
        // later change in bubble size doesn't update the offset.
        if (mOffset == null) {
            // center the marker horizontally, above the point
            mOffset = new MPPointF(-(getWidth() / 2), -getHeight());
        }

        return mOffset;
    }

    public void setValueType(MetricCardValueType type){
        if(type == null){
            return;
        }
        this.valueType = type;
    }

    /**
     * Shows the currency code when it is non-empty and hides the view otherwise; a null item or
     * sub item leaves the view as it is.
     */
    public void setCurrentItemData(DashboardData currentItemData){
        if(currentItemData == null || currentItemData.originalSubItemData == null){
            return;
        }
        DashboardCategorySubItem originalSubItemData = currentItemData.originalSubItemData;
        if(!TextUtils.isEmpty(originalSubItemData.currencyCode)){
            countryCodeTv.setVisibility(VISIBLE);
            countryCodeTv.setText(currentItemData.originalSubItemData.currencyCode);
            return;
        }
        countryCodeTv.setVisibility(GONE);
    }

    /**
     * Maps the two-digit months "01" to "12" to English abbreviations; any other text, including
     * "1", gives an empty string.
     */
    private String handleMonthToBig(String month){
        if(TextUtils.isEmpty(month)) {
            return "";
        }
        switch (month){
            case "01":
                return "Jan";
            case "02":
                return "Feb";
            case "03":
                return "Mar";
            case "04":
                return "Apr";
            case "05":
                return "May";
            case "06":
                return "Jun";
            case "07":
                return "Jul";
            case "08":
                return "Aug";
            case "09":
                return "Sep";
            case "10":
                return "Oct";
            case "11":
                return "Nov";
            case "12":
                return "Dec";
        }
        return "";
    }

    /**
     * True gives the themed bubble with white text, false the plain bubble with dark text.
     */
    public void setCurrentIsTouchPoint(boolean touchPoint) {
        if(touchPoint){
            chartMarkBubble.setBackgroundResource(R.drawable.bg_dashboard_chart_theme_mark);
            countryCodeTv.setTextColor(Color.WHITE);
            timeTv.setTextColor(Color.WHITE);
            valueTv.setTextColor(Color.WHITE);
        }else {
            chartMarkBubble.setBackgroundResource(R.drawable.bg_dashboard_chart_mark);
            countryCodeTv.setTextColor(getResources().getColor(R.color.qn_111111));
            timeTv.setTextColor(getResources().getColor(R.color.qn_111111));
            valueTv.setTextColor(getResources().getColor(R.color.qn_111111));
        }
    }
}
