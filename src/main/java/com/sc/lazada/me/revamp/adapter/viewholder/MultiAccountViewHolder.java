/*
 * Shows the entry for switching to another account: bind sets the localized title, and a tap
 * resolves the item's router into a URL, navigates there through the navigator service from
 * ServiceLocator and logs a fixed analytics event.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import me.model.MeSingleItemSection;

import app.me.config.MeMenuUtils;

import service.ServiceLocator;

public class MultiAccountViewHolder extends AbsViewHolder<MeSingleItemSection> {

    public Context context;
    public TextView title;
    public MeSingleItemSection model;

    public MultiAccountViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        title = itemView.findViewById(R.id.laz_me_item_title);
    }

    private void onAccountClick(MeSingleItemSection item, View view) {
        String url = MeMenuUtils.resolveItemUrl(item.item.router);
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navigatorService.navigate(context, url);

        String spm = "Page_me_other_account";
        AnalyticsTracker.sendEvent("Page_me", spm);
    }

    @Override
    public void bind(MeSingleItemSection model) {
        this.model = model;
        // Null hides the row; otherwise section.item must be non-null, as both the title and the
        // click handler read it.
        if (this.model == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        title.setText(MeMenuUtils.getLocalizedText(this.model.item.title, this.model.item.titleLang));
        // The lambda captures this bind's section, so a later rebind installs a new listener
        // carrying the new section.
        itemView.setOnClickListener(view -> onAccountClick(model, view));
    }

}
