/*
 * Shows one wallet detail row inflated from a layout, with a title, a value and a sub-value line,
 * each filled by its own setter.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.seller.center.shared.business.wallet.R;

public class TransactionItemView extends LinearLayout {
    private TextView titleView;
    private TextView valueView;
    private TextView subValueView;

    private Context context;

    public TransactionItemView(Context context) {
        this(context, null);
    }

    public TransactionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransactionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        initView();
    }

    /**
     * Attaches the inflated children to this view so the three lookups find them; the setters rely
     * on these fields, which the constructor fills by calling this.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, this, true);
        titleView = (TextView) findViewById(R.id.title);
        valueView = (TextView) findViewById(R.id.value);
        subValueView = (TextView) findViewById(R.id.sub_value);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /**
     * Setting text also forces the line visible, and nothing here hides it again, so a row stays
     * visible even after empty text is set.
     */
    public void setSubValue(String subValue) {
        subValueView.setText(subValue);
        subValueView.setVisibility(VISIBLE);
    }
}
