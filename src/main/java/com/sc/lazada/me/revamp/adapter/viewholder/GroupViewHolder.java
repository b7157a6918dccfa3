/*
 * Builds one card of menu rows from a MeItemListSection: bind stores the section, clears the
 * container and calls addItems, which inflates a row per GroupItem with a title, click handler and
 * optional status line, separated by thin dividers. bindItemStyle reads the stored model to style
 * the account health and ada rows, so model must be set before addItems runs, as bind does. A row
 * tap resolves the item's router into a URL, navigates through the navigator service and logs an
 * analytics event.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.revamp.model.GroupItem;
import com.sc.lazada.me.model.AccountHealth;
import com.shop.sellercenter.R;

import java.util.List;

import app.config2.AppConfigManager;

import app.context.AppContext2;

import app.me.config.MeMenuUtils;

import me.model.MeItemListSection;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class GroupViewHolder extends AbsViewHolder<MeItemListSection> {

    public Context context;
    public LinearLayout container;
    public MeItemListSection model;


    public GroupViewHolder(@NonNull View itemView) {
        super(itemView);

        this.context = itemView.getContext();
        container = itemView.findViewById(R.id.laz_me_item_group);
    }

    /**
     * The event id joins a prefix and the item name, so an item named ada sends Page_me_ada under
     * Page_me.
     */
    private void onItemClick(GroupItem item, View view) {
        String url = MeMenuUtils.resolveItemUrl(item.router);
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navigatorService.navigate(context, url);

        String spm = "Page_me_" + item.name;
        AnalyticsTracker.sendEvent("Page_me", spm);
    }

    @Override
    public void bind(MeItemListSection model) {

        this.model = model;

        // A null section, a null list or an empty list hides the card.
        if (this.model == null || this.model.items == null || this.model.items.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        // Holders are recycled, so old rows are removed first; otherwise each bind would append
        // another full set of rows.
        container.removeAllViews();
        addItems(container, this.model.items);
    }

    public final void addItems(LinearLayout parent, List<GroupItem> items) {
        LayoutInflater inflater = LayoutInflater.from(context);

        for (int i = 0; i < items.size(); i++) {

            GroupItem item = items.get(i);

            // Inflated with no parent, so the row's root layout params from XML are dropped and
            // addView gives it the LinearLayout's default params.
            View rowView = inflater.inflate(R.layout.laz_me_item_group_child, null);
            TextView title = rowView.findViewById(R.id.tv_child_title);
            TextView desc = rowView.findViewById(R.id.tv_child_desc);
            ImageView descIcon = rowView.findViewById(R.id.tv_child_desc_icon);

            // The title is set before bindItemStyle so the ada row can replace it afterwards.
            title.setText(MeMenuUtils.getLocalizedText(item.title, item.titleLang));
            rowView.setOnClickListener(view -> onItemClick(item, view));

            bindItemStyle(item, title, desc, descIcon);

            parent.addView(rowView);
            // Dividers go only between rows: three items give three rows and two dividers, five
            // children in all.
            if (i < items.size() -1) {
                //加分割线
                View divider = new View(context);
                divider.setBackgroundColor(context.getResources().getColor(R.color.laz_login_divider));
                // Half a dp is converted to pixels for the divider height.
                LinearLayout.LayoutParams lcParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(0.5f));
                divider.setLayoutParams(lcParams);
                parent.addView(divider);
            }
        }
    }

    public final void bindItemStyle(GroupItem item, TextView title, TextView desc, ImageView descImg) {

        // Account health styling needs both the row name and health data on the stored model;
        // without the data none of these branches run and the row stays as inflated.
        if ("account_health".equals(item.name) && model.meInfo != null && model.meInfo.getAccountHealth() != null) {
            AccountHealth data = model.meInfo.getAccountHealth();
            if ("error".equals(data.getTipsStyle())) {
                desc.setVisibility(View.VISIBLE);
                descImg.setVisibility(View.VISIBLE);
                title.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.color_f7402d));
                desc.setText(data.getTipsTitle());
                desc.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.color_f7402d));
                descImg.setImageResource(R.drawable.ic_home_account_health_error);
            } else if ("warning".equals(data.getTipsStyle())) {
                desc.setVisibility(View.VISIBLE);
                descImg.setVisibility(View.VISIBLE);
                title.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.black));
                desc.setText(data.getTipsTitle());
                desc.setTextColor(ContextCompat.getColor(AppContext2.getContext(), R.color.color_ff9900));
                descImg.setImageResource(R.drawable.ic_home_account_health_warn);
            } else {
                desc.setVisibility(View.GONE);
                descImg.setVisibility(View.GONE);
            }

        } else if ("ada".equals(item.name)) {
            desc.setVisibility(View.VISIBLE);
            descImg.setVisibility(View.VISIBLE);
            desc.setText(R.string.laz_me_contactOfficialAgentSubTitle);
            descImg.setImageResource(R.drawable.ic_me_ada);

            // Unless the app config flags the setting page, the ada title set in addItems is
            // replaced with the chat-with-us string.
            if (!AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
                title.setText(R.string.laz_me_chatwithus);
            }
        }
    }
}
