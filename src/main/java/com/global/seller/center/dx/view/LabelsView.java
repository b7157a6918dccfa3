package com.global.seller.center.dx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The DX filter popup's labels: the same view as the product filters' labels.
 */
public class LabelsView extends com.global.seller.center.products_v2.widget.LabelsView {

    public LabelsView(Context context) {
        super(context);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
