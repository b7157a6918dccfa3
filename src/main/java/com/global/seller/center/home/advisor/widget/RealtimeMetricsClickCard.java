/*
 * Shows a realtime metric's icon, title and value on the clickable card variant, built from its
 * own layout and value view id. It formats values exactly like RealtimeMetricsCard: a dash for
 * null, a scaled percentage for the Percentage type, and otherwise grouping with up to two
 * decimals or the raw text.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.taobao.phenix.intf.Phenix;

import com.global.seller.center.middleware.kit.utils.NumberParser;
import app.resources.ResourceIds;

import java.text.DecimalFormat;

public class RealtimeMetricsClickCard extends RelativeLayout {
    private ImageView image;
    private TextView titleTv;
    private TextView valueTv;

    public RealtimeMetricsClickCard(Context context) {
        this(context, null);
    }

    public RealtimeMetricsClickCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealtimeMetricsClickCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout's children must be inflated into this view before initView looks them up by
        // id.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.realtime_metrics_click_card, this);
        initView();
    }

    private void initView() {
        image = findViewById(ResourceIds.IdRes2.advisor_image);
        titleTv = findViewById(ResourceIds.IdRes2.advisor_title);
        valueTv = findViewById(ResourceIds.IdRes2.real_time_click_card_value);
    }

    public void setImage(String drawable) {
        Phenix.instance().load(drawable).into(image);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setValue(String value) {
        valueTv.setText(value);
    }

    public void setValue(String value, @NonNull MetricCardValueType valueType) {
        if (value == null) {
            // A null value shows a dash and nothing is parsed.
            valueTv.setText("-");
            return;
        }


        if (MetricCardValueType.Percentage == valueType) {
            // The % pattern multiplies by 100: "0.05" becomes "5%" and "0.1234" becomes "12.34%".
            DecimalFormat bfnum = new DecimalFormat("#,###.##%");
            double dataDouble = NumberParser.toDouble(value);
            String showData = bfnum.format(dataDouble);
            valueTv.setText(showData);
        } else {
            //以逗号分隔保留两位小数位
            try {
                // For example "9876.543" shows as "9,876.54". Text that does not parse as a double
                // is caught and shown as it came in.
                double originDataDouble = Double.parseDouble(value);
                String originDataStr = new DecimalFormat("#,###.##").format(originDataDouble);
                valueTv.setText(originDataStr);
            } catch (Exception e) {
                valueTv.setText(value);
            }

        }
    }
}
