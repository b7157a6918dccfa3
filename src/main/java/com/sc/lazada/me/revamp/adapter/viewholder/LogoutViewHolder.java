/*
 * Shows the logout menu entry with its localized title and logs out through MeNavigator when the
 * row is tapped.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

import me.model.MeSingleItemSection;

import app.me.MeNavigator;

import app.me.config.MeMenuUtils;

public class LogoutViewHolder extends AbsViewHolder<MeSingleItemSection> {

    public Context context;
    public TextView title;
    public MeSingleItemSection model;

    public LogoutViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        title = itemView.findViewById(R.id.laz_me_item_title);
    }

    private void onLogoutClick(View view) {
        MeNavigator.logout(context);
    }

    @Override
    public void bind(MeSingleItemSection model) {

        this.model = model;
        // A null section only hides the row; a non-null section must carry a non-null item for the
        // title lookup.
        if (this.model == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        title.setText(MeMenuUtils.getLocalizedText(this.model.item.title, this.model.item.titleLang));
        // The listener uses the holder's context, set once in the constructor.
        itemView.setOnClickListener(this::onLogoutClick);
    }
}
