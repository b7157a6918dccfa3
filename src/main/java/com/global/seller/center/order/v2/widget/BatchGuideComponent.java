/*
 * Supplies the guide overlay library with the highlight component for the batch guide. It returns
 * an inflated layout and fixed anchor and fit-position values, with a horizontal offset of -30 and
 * no vertical offset.
 */
package com.global.seller.center.order.v2.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.binioter.guideview.Component;
import com.shop.sellercenter.R;

public class BatchGuideComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null root, so layout attributes on the XML root element are not applied
        // here and the library places the view.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.order_v2_batch_guide_layout, null);
        return layout;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return -30;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
