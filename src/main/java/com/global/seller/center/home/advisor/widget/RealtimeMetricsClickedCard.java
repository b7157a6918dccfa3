/*
 * Shows one realtime metric in its expanded card form, filled from a DashboardData by setData. The
 * constructors inflate a fixed layout and cache seven child views. setData then writes the image,
 * title, currency code, formatted value, tip, signed comparison with a coloured arrow, and the vs
 * text chosen by the time period. A null input or null sub item returns before any view changes. A
 * null comparison is written back into the sub item as "0". Unlike MetricsClickedCard, this class
 * leaves text sizes to the layout and colours rises and falls differently.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.data.TimePeriodEmun;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.taobao.phenix.intf.Phenix;

import com.global.seller.center.middleware.kit.utils.NumberParser;
import app.resources.ResourceIds;

import java.text.DecimalFormat;

/**
 * 点击开之后的卡片视图.
 */
public class RealtimeMetricsClickedCard extends RelativeLayout {

    private ImageView image;
    private TextView titleTv;
    private TextView countryCode;
    private TextView showValueTv;
    private TextView cardTip;
    private TextView vsContent;
    private TextView upOrdown;

    public RealtimeMetricsClickedCard(Context context) {
        this(context, null);
    }

    public RealtimeMetricsClickedCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealtimeMetricsClickedCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this view as root must come before initView, whose lookups search only
        // this view's children.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.realtime_metrics_card_clicked, this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        image = findViewById(ResourceIds.IdRes2.advisor_image);
        titleTv = findViewById(ResourceIds.IdRes2.advisor_title);
        countryCode = findViewById(ResourceIds.IdRes2.business_advisor_metrics_card_country_code);
        showValueTv = findViewById(ResourceIds.IdRes2.business_advisor_metrics_card_value);
        cardTip = findViewById(ResourceIds.IdRes2.business_advisor_metrics_card_tip);
        vsContent = findViewById(ResourceIds.IdRes2.business_advisor_metrics_card_vs);
        upOrdown = findViewById(ResourceIds.IdRes2.business_advisor_metrics_card_downorup);
    }

    /**
     * 根据时间的不同显示不同的vs表述
     *
     * @param currentTimePeriod 时间选择
     */
    private void setVsContentByTime(TimePeriodEmun currentTimePeriod) {
        // The empty default clears any previous vs text when the period is none of the three
        // handled values.
        String content = "";
        switch (currentTimePeriod) {
            case TIME_1W:
                content = getContext().getString(ResourceIds.StringRes2.advisor_card_item_vs_last_week);
                break;
            case TIME_1M:
                content = getContext().getString(ResourceIds.StringRes2.advisor_card_item_vs_last_month);
                break;
            case TIME_3M:
                content = getContext().getString(ResourceIds.StringRes2.advisor_card_item_vs_last_3_month);
                break;
            default:
                break;
        }
        vsContent.setText(content);
    }

    public void setImage(String url) {
        Phenix.instance().load(url).into(image);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setCountryCode(String countryCodeStr) {
        countryCode.setText(countryCodeStr);
    }

    public void setData(DashboardData dashboardData) {
        // Returning here leaves every view showing the previous call's content.
        if (dashboardData == null) {
            return;
        }

        DashboardCategorySubItem dashboardCategorySubItem = dashboardData.originalSubItemData;

        if (dashboardCategorySubItem == null) {
            return;
        }
        setImage(dashboardCategorySubItem.imgUrl);
        setTitle(dashboardCategorySubItem.label);
        setCountryCode(dashboardCategorySubItem.currencyCode);
        if (dashboardCategorySubItem.value == null) {
            // A null value shows a dash instead of a number.
            showValueTv.setText("-");
        } else {
            // A null or unknown numberType is formatted like a plain number.
            if (MetricCardValueType.Percentage.name().equals(dashboardCategorySubItem.numberType)) {
                // The % suffix multiplies by 100 with at most two fraction digits, so 0.1234 shows
                // as "12.34%".
                DecimalFormat bfnum = new DecimalFormat("#,###.##%");
                double value = NumberParser.toDouble(dashboardCategorySubItem.value);
                String valueStr = bfnum.format(value);
                showValueTv.setText(valueStr);
            } else {
                //以逗号分隔保留两位小数位
                try {
                    // For example "1234567.891" shows as "1,234,567.89". Text rejected by
                    // Double.parseDouble is caught and shown unchanged.
                    double originDataDouble = Double.parseDouble(dashboardCategorySubItem.value);
                    String originDataStr = new DecimalFormat("#,###.##").format(originDataDouble);
                    showValueTv.setText(originDataStr);
                } catch (Exception e) {
                    showValueTv.setText(dashboardCategorySubItem.value);
                }
            }
        }
        cardTip.setText(dashboardCategorySubItem.comparisonDesc);
        //指标涨了还是跌了
        DecimalFormat updownnum = new DecimalFormat("0.00%");// 格式化设置
        try {
            // The "0" is stored back into the sub item, so a missing comparison shows "0.00%" with
            // the up arrow, and other readers of this object see "0" too.
            if (dashboardCategorySubItem.comparison == null) {
                dashboardCategorySubItem.comparison = "0";
            }
            double upOrdownNum = Double.parseDouble(dashboardCategorySubItem.comparison);

            // The 0.00% pattern always keeps two decimals: -0.123 gives "-12.30%" and 0.05 gives
            // "5.00%".
            String upOrdownStr = updownnum.format(upOrdownNum);
            upOrdown.setText(upOrdownStr);
            upOrdown.setVisibility(VISIBLE);

            // Only values below zero count as a fall, so exactly 0 gets the rise colour and arrow.
            if (upOrdownNum < 0) {
                //下跌
                upOrdown.setTextColor(Color.parseColor("#C80000"));

                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), ResourceIds.DrawableRes.click_card_down_arrow, null);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                // minimum width and height before it is attached on the left.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                upOrdown.setCompoundDrawables(drawable, null, null, null); //设置左图标

            } else {
                //上涨
                upOrdown.setTextColor(Color.parseColor("#7EFF73"));
                Drawable drawable = ResourcesCompat.getDrawable(getContext().getResources(), ResourceIds.DrawableRes.click_card_up_arrow, null);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                upOrdown.setCompoundDrawables(drawable, null, null, null); //设置左图标
            }
        } catch (Exception e) {
            // Any exception while parsing or styling hides the comparison view.
            upOrdown.setVisibility(GONE);
        }

        TimePeriodEmun currentTimePeriod = dashboardData.currentTimePeriod;
        // A null period would make the enum switch throw NullPointerException, so it is skipped
        // and the earlier vs text stays.
        if (currentTimePeriod != null) {
            setVsContentByTime(currentTimePeriod);
        }

    }

}
