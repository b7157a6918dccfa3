/*
 * Supplies the guide library with a bubble view inflated from guide_address_up that shows a
 * message and an action label. It returns fixed placement values for the bubble: anchor 2, fit
 * position 32, x offset 0 and y offset -10. The vertical offset has the opposite sign to the down
 * variant's 10.
 */
package com.global.seller.center.onboarding.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.shop.sellercenter.R;

public class AddressUpGuideComponent implements Component {

    public String guideMessage;
    public String actionText;

    public AddressUpGuideComponent() {
    }


    public AddressUpGuideComponent(String guideMsg, String actionText){
        this.guideMessage = guideMsg;
        this.actionText = actionText;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent, so the guide library attaches and positions the returned view
        // itself.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.guide_address_up, null);
        TextView tvMsg = ll.findViewById(R.id.tv_msg);
        tvMsg.setText(guideMessage);
        TextView tvAction = ll.findViewById(R.id.tv_next);
        // The action label goes into tv_next; a null actionText shows an empty label.
        tvAction.setText(actionText);

        return ll;
    }

    @Override
    public int getAnchor() {
        return 2;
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
        return -10;
    }
}
