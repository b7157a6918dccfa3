/*
 * Binds a notice plugin entry to a single tappable text row. onCreateView inflates the row and
 * makes this widget its click listener, setPluginData writes the text and keeps the entry, and
 * onClick opens the kept entry's link. setPluginData must follow onCreateView, since it writes
 * into the view found there.
 */
package app.seller.shared.modules.home.widgets.notice;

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
 * The home notice bar (plugin "ssunotice"): the plugin's text (its title, else its description); a
 * tap opens its link.
 */
public class NoticeWidget extends DynamicWidget {

    private TextView contentView;
    private SsuPluginEntity pluginEntity;

    public NoticeWidget(Context context, WidgetClickListener clickListener) {
        super(context, "ssunotice", clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.ssu_notification_item_layout, container, false);
        contentView = rootView.findViewById(R.id.content);
        rootView.setOnClickListener(this);
        return super.onCreateView(inflater, container);
    }

    @Override
    public boolean loadData(boolean isRefresh) {
        return false;
    }

    @Override
    public void setPluginData(SsuPluginEntity data) {
        // Kept even when null, so a later null entry turns taps off while the old text stays on
        // screen.
        pluginEntity = data;
        if (data == null) {
            return;
        }
        // A null or empty title falls back to the description: a title "" with the description
        // "Sale" shows "Sale".
        contentView.setText(TextUtils.isEmpty(data.title) ? data.description : data.title);
    }

    @Override
    public void onClick(View v) {
        // With no entry or an empty link, the tap does nothing.
        if (pluginEntity != null && !TextUtils.isEmpty(pluginEntity.linkUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, pluginEntity.linkUrl);
        }
    }
}
