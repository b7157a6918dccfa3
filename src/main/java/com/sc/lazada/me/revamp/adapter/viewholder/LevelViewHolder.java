/*
 * Shows the seller level in a LevelView, or collapses the row to zero height when no level info is
 * present.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sc.lazada.me.ui.widget.LevelView;
import com.shop.sellercenter.R;

import me.model.MeInfoSection;

public class LevelViewHolder extends  AbsViewHolder<MeInfoSection> {

    public Context context;
    public LevelView levelView;
    public MeInfoSection model;

    public LevelViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        levelView = itemView.findViewById(R.id.laz_me_item_level);
    }

    @Override
    public void bind(MeInfoSection model) {
        this.model = model;

        ViewGroup.LayoutParams lcParams = itemView.getLayoutParams();
        // A null section, null meInfo or null level info each hide the row; the zero height stops
        // it occupying space in the list.
        if (this.model == null || this.model.meInfo == null || this.model.meInfo.getSellerLevelInfo() == null) {
            itemView.setVisibility(View.GONE);
            if (lcParams != null) {
                lcParams.height = 0;
                itemView.setLayoutParams(lcParams);
            }
            return;
        }

        levelView.init(this.model.meInfo.getSellerLevelInfo());
        itemView.setVisibility(View.VISIBLE);

        // This reset is needed because a recycled holder may have been collapsed by an earlier
        // bind.
        if (lcParams != null) {
            lcParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lcParams);
        }
    }

}
