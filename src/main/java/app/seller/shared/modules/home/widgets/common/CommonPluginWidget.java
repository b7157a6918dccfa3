/*
 * Binds one plugin entry to a function card: onCreateView inflates the card and finds its views,
 * setPluginData fills them, and onClick picks the link from which view was tapped. The card and
 * its more text share this widget as their click listener, and the entry kept by setPluginData is
 * what a click reads. setPluginData must follow onCreateView, because it writes straight into the
 * views found there.
 */
package app.seller.shared.modules.home.widgets.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.router.api.INavigatorService;

import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.seller.shared.modules.home.R;
import service.ServiceLocator;

/**
 * A home function card for the plugins of type "common" (package, mall, digital goods, Facebook
 * group, live chat): title and description; the card opens the plugin's link and its "more" text
 * opens the more link.
 */
public class CommonPluginWidget extends DynamicWidget {

    private TextView titleView;
    private TextView contentView;
    private TextView moreView;
    private SsuPluginEntity pluginEntity;

    public CommonPluginWidget(Context context, WidgetClickListener clickListener) {
        super(context, "common", clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.ssu_home_function_entry_card, container, false);
        titleView = rootView.findViewById(R.id.ssu_home_function_entry_title);
        contentView = rootView.findViewById(R.id.ssu_home_function_entry_content);
        moreView = rootView.findViewById(R.id.multi_function_card_status);
        rootView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        return super.onCreateView(inflater, container);
    }

    @Override
    public boolean loadData(boolean isRefresh) {
        // Fetches nothing itself; the card shows only what setPluginData hands it.
        return false;
    }

    @Override
    public void setPluginData(SsuPluginEntity data) {
        // Stored before the null check, so a null entry replaces the old one and makes later taps
        // do nothing, while the views keep their old text.
        pluginEntity = data;
        if (data == null) {
            return;
        }
        widgetName = data.name;
        titleView.setText(data.title);
        contentView.setText(data.description);
        // With no more entry the label is cleared and hidden, so a card that is filled again shows
        // no stale label.
        moreView.setText(data.more != null ? data.more.title : null);
        moreView.setVisibility(data.more != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (pluginEntity == null) {
            return;
        }
        // A tap on the more text opens more.linkUrl; the card itself, or the more text when there
        // is no more entry, falls back to the plugin's own linkUrl.
        String url = v == moreView && pluginEntity.more != null ? pluginEntity.more.linkUrl : pluginEntity.linkUrl;
        // A null or empty link makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, url);
        }
    }
}
