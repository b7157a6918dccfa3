/*
 * Shows the shop's registration days and shop URL in a DaysView, or collapses the row when either
 * value is missing.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sc.lazada.me.ui.widget.DaysView;
import com.shop.sellercenter.R;

import me.model.MeInfoSection;

public class DaysViewHolder extends AbsViewHolder<MeInfoSection> {

    public Context context;
    public DaysView daysView;
    public MeInfoSection model;

    public DaysViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        daysView = itemView.findViewById(R.id.laz_me_item_days);
    }

    @Override
    public void bind(MeInfoSection model) {

        this.model = model;

        ViewGroup.LayoutParams lcParams = itemView.getLayoutParams();

        // TextUtils.isEmpty is true for null or empty, so a missing days or URL string hides the
        // row; the zero height keeps the hidden row from taking space in the list.
        if (this.model == null || this.model.meInfo == null || TextUtils.isEmpty(this.model.meInfo.getRegistrationDays()) || TextUtils.isEmpty(this.model.meInfo.getShopUrl())) {
            itemView.setVisibility(View.GONE);
            if (lcParams != null) {
                lcParams.height = 0;
                itemView.setLayoutParams(lcParams);
            }
            return;
        }

        daysView.init(this.model.meInfo.getRegistrationDays(), this.model.meInfo.getShopUrl());
        itemView.setVisibility(View.VISIBLE);

        // Restores wrap_content because a recycled holder may still carry the zero height from an
        // earlier hidden bind.
        if (lcParams != null) {
            lcParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lcParams);
        }
    }
}
