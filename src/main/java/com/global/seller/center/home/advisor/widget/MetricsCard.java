/*
 * A card that shows an image, a title, and a GrowthOrDecreaseView carrying a value and a
 * percentage change. setValue formats the value according to its MetricCardValueType before
 * passing it to the inner view; the other setters pass their arguments straight through.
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
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.text.DecimalFormat;

public class MetricsCard extends RelativeLayout {
    private ImageView image;
    private TextView titleTv;
    private GrowthOrDecreaseView percentView;

    public MetricsCard(Context context) {
        this(context, null);
    }

    public MetricsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetricsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.business_advisor_metrics_card, this);

        initView();
    }

    private void initView() {
        image = findViewById(ResourceIds.IdRes2.advisor_image);
        titleTv = findViewById(ResourceIds.IdRes2.advisor_title);
        percentView = findViewById(ResourceIds.IdRes2.advisor_percent);
    }

    public void setImage(String url) {
        // Image loading is handed to Phenix, which targets the card's ImageView.
        Phenix.instance().load(url).into(image);
    }

    public void setPercentValue(double percent) {
        percentView.setPercentValue(percent);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
        // Converts 10sp to pixels and back to sp, and setTextSize reads the number as sp, so the
        // title ends up at roughly 10sp.
        titleTv.setTextSize(DisplayUtils.pxToSp(DisplayUtils.spToPx(10)));
    }

    /**
     * A null value shows "-". For any type other than Percentage, a number is grouped with up to
     * two decimals, so "1234567.891" becomes "1,234,567.89". For Percentage, the "%" pattern
     * multiplies by 100, so "0.1234" becomes "12.34%".
     */
    public void setValue(String value, @NonNull MetricCardValueType type) {
        if (value == null) {
            percentView.setValue("-");
            return;
        }

        if (MetricCardValueType.Percentage != type) {
            try {
                double v = Double.parseDouble(value);
                String formatted = new DecimalFormat("#,###.##").format(v);
                percentView.setValue(formatted);
                return;
            } catch (Exception e) {
                // not number
            }
            // Reached only when parsing fails; the raw text is then shown unchanged.
            percentView.setValue(value);
        } else {
            String v = new DecimalFormat("#,###.##%").format(NumberParser.toDouble(value));
            percentView.setValue(v);
        }
    }

    /**
     * Skips all formatting and null handling; the text is passed to the inner view as given.
     */
    public void setValue(String value) {
        percentView.setValue(value);
    }

    public void showPercentView(boolean show) {
        percentView.setPercentVisible(show);
    }
}
