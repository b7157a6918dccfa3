/*
 * Binds an expandable group row for one statement, showing its number, period and
 * currency-prefixed amount, with an arrow that turns as the group opens and closes. Tapping the
 * row calls the inherited doExpandOrUnexpand. onExpansionToggled animates the arrow, and
 * onUpdateViews sets its resting angle from the bean's expanded state.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.wallet.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.global.seller.center.business.wallet.finance.bean.StatementBean;

import app.resources.ResourceIds;

public class StatementHolder extends AbstractExpandableAdapterItem {

    private ImageView mArrow;
    private TextView orderNum;
    private TextView orderDate;
    private TextView totalAmount;
    private StatementBean statementBean;

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutIds.layout_statement;
    }

    @Override
    public void onBindViews(View root) {
        orderNum = root.findViewById(ResourceIds.ViewIds.tv_order_number);
        orderDate = root.findViewById(ResourceIds.ViewIds.tv_order_date);
        totalAmount = root.findViewById(ResourceIds.ViewIds.tv_total_money);
        mArrow = root.findViewById(ResourceIds.ViewIds.iv_arrow);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExpandOrUnexpand();
            }
        });
    }

    @Override
    public void onSetViews() {
    }

    /**
     * Turns the arrow from 0° to 180° on expand and back on collapse over 300 ms. These end angles
     * match the ones onUpdateViews sets, so a rebind shows the same angle.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        float start = 0f;
        float end = 0f;
        if (expanded) {
            start = 0f;
            end = 180f;
        } else {
            start = 180f;
            end = 0f;
        }
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(mArrow, View.ROTATION, new float[]{start, end});
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        super.onUpdateViews(model, position);
        // The model must be a StatementBean; any other type throws ClassCastException here.
        statementBean = (StatementBean)model;
        orderNum.setText(statementBean.statementNo);
        orderDate.setText(statementBean.statementPeriod);
        // Concatenates with no separator, so currency USD and amount 12.50 show as USD12.50.
        totalAmount.setText(statementBean.currency + statementBean.amount);
        // Rebinding resets the arrow image, and its rotation to the group's state. Rotation is
        // otherwise changed only by the toggle animation.
        mArrow.setImageResource(ResourceIds.DrawableIds.icon_finance_down);
        mArrow.setRotation(statementBean.isExpanded() ? 180f : 0f);
        // Only a tabName of exactly "open" gets the first colour; null or any other value gets the
        // second. The else branch makes a recycled row drop an earlier colour.
        if("open".equals(statementBean.tabName)){
            orderDate.setTextColor(Color.parseColor("#FF7E0A"));
        }else {
            orderDate.setTextColor(Color.parseColor("#333333"));
        }
    }
}
