/*
 * Supplies the guide library with a bubble view that shows one message. The view is inflated from
 * guide_address_down and filled with guideMessage. It also returns fixed placement values that the
 * library reads to position the bubble: anchor 4, fit position 32, x offset 0 and y offset 10.
 */
package com.global.seller.center.onboarding.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.shop.sellercenter.R;

public class AddressDownGuideComponent implements Component {

    public String guideMessage;

    public AddressDownGuideComponent() {
    }


    public AddressDownGuideComponent(String guideMsg){
        this.guideMessage = guideMsg;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_address_down, null);
        TextView tvMsg = ll.findViewById(R.id.tv_msg);
        // With the no-argument constructor guideMessage stays null, and TextView.setText(null)
        // shows empty text.
        tvMsg.setText(guideMessage);
        return ll;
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
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
