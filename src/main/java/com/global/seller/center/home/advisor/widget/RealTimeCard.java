/*
 * Shows one realtime metric as a tappable card. setData stores the RealtimeCardData, sets the
 * hint, and formats the value according to its numberType. A tap opens the realtime advisor page
 * and passes it whatever data setData last stored.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.home.advisor.data.RealtimeCardData;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import app.resources.ResourceIds;
import config.NavConfig;

import java.text.DecimalFormat;

public class RealTimeCard extends RelativeLayout implements View.OnClickListener {

    /**
     * Holds the last non-null data given to setData, and onClick sends it along. It is null if the
     * card is tapped before setData is called.
     */
    private RealtimeCardData originalDara;
    private TextView cardValueTv;
    private TextView cardHintTv;

    public RealTimeCard(Context context) {
        this(context, null);
    }

    public RealTimeCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealTimeCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.layout_real_time_card, this);
        cardValueTv = findViewById(ResourceIds.IdRes2.real_time_card_num);
        cardHintTv = findViewById(ResourceIds.IdRes2.real_time_card_hint);

        // The whole card is the click target, and this instance handles the tap itself.
        setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Builds the route from the configured host and scheme plus the path "/advisor/realtime",
        // and attaches the stored data under the key "real_time_data".
        Dragon.navigation(getContext(), NavUri.get().host(NavConfig.getHost()).scheme(NavConfig.getScheme()).path("/advisor/realtime")).thenExtra()
                .putSerializable("real_time_data", originalDara)
                .start();
    }

    public void setData(RealtimeCardData cardData) {
        if (cardData == null) return;
        originalDara = cardData;
        cardHintTv.setText(cardData.hint);
        // Without a numberType the value is shown exactly as received, with no parsing.
        if (cardData.numberType == null) {
            cardValueTv.setText(cardData.value);
            return;
        }
        String originalDataStr = cardData.value;
        try {
            // Parsed as double. An unknown numberType or an unparsable value falls through to the raw
            // string.
            double originDataDouble = Double.parseDouble(originalDataStr);

            DecimalFormat numberFormat;
            // valueOf throws IllegalArgumentException for a name that is not an enum constant, and
            // the catch below handles it.
            if (MetricCardValueType.valueOf(cardData.numberType) == MetricCardValueType.Percentage) {
                // The 0 before the decimal point keeps a leading digit. For example, 0.005 gives
                // "0.5%" and 1234.5 gives "123,450%".
                numberFormat = new DecimalFormat("#,##0.##%");
            } else {
                // For example, 1234.5 shows as "1,234.5" and 0.5 as "0.5", keeping at most two
                // fraction digits.
                numberFormat = new DecimalFormat("#,##0.##");
            }

            String postFixOriginValue = numberFormat.format(originDataDouble);
            cardValueTv.setText(postFixOriginValue);
        } catch (Exception e) {
            cardValueTv.setText(cardData.value);
        }
    }
}
