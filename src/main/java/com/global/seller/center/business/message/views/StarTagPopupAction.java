/*
 * Drop-down title bar action that lists the star tags from StarTagConfig, each with its localized
 * name and icon. createView builds one item per tag before the superclass builds the view, then
 * sets a star icon with no text on the trigger. Picking an item reports that tag's code to
 * selectChangeListener, and each click on the action sends an analytics event after the superclass
 * has handled it.
 */
package com.global.seller.center.business.message.views;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import startag.StarTagConfig;
import tracking.AnalyticsTracker;

public class StarTagPopupAction extends DropDownPopupAction<String> {

    public StarTagPopupAction() {
        super(true, false);
    }

    @Override
    public View createView(Context context) {
        List<ActionItem> actionItems = new ArrayList<>();
        for (final StarTagConfig.StarTag item : StarTagConfig.getTags()) {
            ActionItem actionItem = new ActionItem(null, context.getString(item.nameRes), ResourcesCompat.getDrawable(context.getResources(), item.iconRes, null), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no listener is set, a selection is ignored.
                    if(selectChangeListener != null) {
                        selectChangeListener.onSelectChanged(item.code);
                    }
                }
            });
            actionItems.add(actionItem);
        }
        setItems(actionItems);

        View view = super.createView(context);
        view.setBackgroundResource(R.drawable.background_star_popup_action);
        // The null checks cover a superclass view that has no icon or text view.
        if(iconView != null) {
            iconView.setImageResource(R.drawable.ic_star);
        }
        if(textView != null) {
            textView.setText(null);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AnalyticsTracker.sendEvent("Page_imchat", "StarTag_Click_Event");
    }
}
