/*
 * Add-variation button that inflates its own layout into itself; setText compares the created
 * count with the limit to set the background, the enabled state, the tip text and visibility.
 */
package com.sc.lazada.addproduct.view.variation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

public class AddVariationButton extends LinearLayout {
    private ViewGroup mLayout;
    private TextView mTipsView;
    private boolean enable = true;
    private boolean fromOptimize = false;

    public AddVariationButton(Context context) {
        this(context, null);
    }

    public AddVariationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddVariationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.btn_variation_add, this, true);
        setOrientation(VERTICAL);
        mTipsView = findViewById(R.id.btn_variation_add_tip);
        mLayout = findViewById(R.id.btn_variation_add_layout);
    }

    /**
     * fromOptimize overrides everything: it makes this return false even when the limit has not
     * been reached.
     */
    public boolean enable() {
        return !fromOptimize && enable;
    }

    /**
     * Only stored here; it affects the views the next time setText runs, so call it first.
     */
    public void setFromOptimize(boolean fromOptimize){
        this.fromOptimize = fromOptimize;
    }

    public void setText(int numberCreate, int variationNumLimit) {
        mLayout.setBackground(ContextCompat.getDrawable(getContext(), numberCreate == variationNumLimit ?
                R.drawable.btn_variation_unable_add : R.drawable.btn_variation_add));
        // Compared by equality only: 3 of 3 disables the button, shows the unable drawable and
        // hides the layout, while a count above the limit counts as enabled.
        enable = numberCreate != variationNumLimit;
        mTipsView.setText(getContext().getString(R.string.lazada_product_varianttips, variationNumLimit));
        mTipsView.setVisibility(fromOptimize ? GONE : VISIBLE);
        mLayout.setVisibility(enable() ? VISIBLE : GONE);
    }
}
