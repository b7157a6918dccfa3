/*
 * Binds one line of a statement breakdown, choosing among three layouts inside the same row view:
 * a first line with its currency unit, a bold line and a plain line. Which layout is used, and
 * every text and background colour, come from the StatementItemBean and its
 * StatementItemStyleBean. The row's look therefore follows the data, not fixed styles.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.business.wallet.finance.bean.StatementItemBean;
import com.global.seller.center.business.wallet.finance.bean.StatementItemStyleBean;

import app.resources.ResourceIds;
import lib.seller.core.common.business.wallet.adapter.item.BaseAdapterItem;
import lib.seller.core.common.util.log.Logger;

public class StatementItemHolder extends BaseAdapterItem {
    private TextView firstItemContent, itemContent, lastItemContent;
    private TextView firstItemNum, itemNum, lastItemNum, unit;
    private RelativeLayout firstItemLayout, itemLayout;
    private LinearLayout lastItemLayout;
    /**
     * Kept from onBindViews so that onUpdateViews can colour the whole row's background.
     */
    private View root;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.layout_statement_item;
    }

    @Override
    public void onBindViews(View root) {
        this.root = root;
        firstItemLayout = root.findViewById(ResourceIds.ViewIds.item_layout_a);
        itemLayout = root.findViewById(ResourceIds.ViewIds.layout_content_b);
        lastItemLayout = root.findViewById(ResourceIds.ViewIds.item_layout_c);
        firstItemContent = root.findViewById(ResourceIds.ViewIds.first_item_content);
        itemContent = root.findViewById(ResourceIds.ViewIds.item_content);
        lastItemContent = root.findViewById(ResourceIds.ViewIds.last_item_content);
        firstItemNum = root.findViewById(ResourceIds.ViewIds.first_item_num);
        itemNum = root.findViewById(ResourceIds.ViewIds.item_num);
        lastItemNum = root.findViewById(ResourceIds.ViewIds.last_item_num);
        unit = root.findViewById(ResourceIds.ViewIds.unit);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // Logs the adapter position under the FINANCE tag on every bind.
        Logger.log("FINANCE", "position" + position);
        //firstItemLayout:第一项名称+数值+币种；itemLayout:各栏目名称具体数值；lastItemLayout:加粗的标题名称+数值;
        StatementItemBean itemBean = (StatementItemBean)model;
        // style must be non-null, and its textColor and background must be strings
        // Color.parseColor accepts; an unknown colour string throws IllegalArgumentException.
        StatementItemStyleBean styleBean = itemBean.style;
        // Index 0 is checked before the bold check, so a first item styled bold still uses the
        // first layout. For example, index 0 with currency USD shows its unit as (USD).
        if (itemBean.index == 0) {
            firstItemLayout.setVisibility(View.VISIBLE);
            itemLayout.setVisibility(View.GONE);
            lastItemLayout.setVisibility(View.GONE);
            firstItemContent.setText(itemBean.name);
            firstItemNum.setText(itemBean.value);
            unit.setText("(" + itemBean.currency + ")");
            firstItemContent.setTextColor(Color.parseColor(styleBean.textColor));
            firstItemNum.setTextColor(Color.parseColor(styleBean.textColor));
        } else if ("bold".equals(styleBean.fontWeight)) {
            firstItemLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.GONE);
            lastItemLayout.setVisibility(View.VISIBLE);
            lastItemContent.setText(itemBean.name);
            lastItemNum.setText(itemBean.value);
            lastItemContent.setTextColor(Color.parseColor(styleBean.textColor));
            lastItemNum.setTextColor(Color.parseColor(styleBean.textColor));
        } else {
            // Every branch sets all three visibilities so that a recycled row shows only one
            // layout.
            firstItemLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);
            lastItemLayout.setVisibility(View.GONE);
            itemContent.setText(itemBean.name);
            itemNum.setText(itemBean.value);

            itemContent.setTextColor(Color.parseColor(styleBean.textColor));
            itemNum.setTextColor(Color.parseColor(styleBean.textColor));
        }
        // Runs in every branch, so the style's background replaces any colour left from a previous
        // item.
        root.setBackgroundColor(Color.parseColor(styleBean.background));
    }
}
