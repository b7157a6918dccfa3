/*
 * Barcode preview view that caps how low the scanner's framing rectangle can sit. It takes the
 * rectangle the parent class computes and shifts it upward so its top is no more than 76 dp from
 * the top of the view, keeping its size and horizontal position.
 */
package com.global.seller.center.globalui.scan;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.journeyapps.barcodescanner.BarcodeView;

/**
 * Based on {@link BarcodeView}.
 */
public class OrderBarcodeView extends BarcodeView {
    public OrderBarcodeView(Context context) {
        super(context);
    }

    public OrderBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Rect calculateFramingRect(Rect container, Rect surface) {
        Rect framingRect = super.calculateFramingRect(container, surface);

        final int maxTop = DisplayUtils.dpToPxInt(76);

        // Example: if 76 dp converts to 228 px and the computed top is 300 px, the offset is 72
        // and the top moves to 228. A top already at or above the limit gives 0 and no move.
        int yOff = Math.max(framingRect.top - maxTop, 0);

        framingRect.offset(0, -yOff);

        return framingRect;
    }
}
