/*
 * Binds the shop profile plugin entry to the header's profile view. onCreateView inflates the view
 * and finds the name, URL and logo views, setPluginData fills them, and onClick opens the link of
 * the kept entry. setPluginData returns early while no view is inflated, but it still keeps the
 * entry for taps.
 */
package app.seller.shared.modules.home.widgets.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.imageloader.api.IImageLoaderService;

import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.seller.shared.modules.home.R;
import service.ServiceLocator;

/**
 * The shop profile in the home header (plugin "shop_profile"): the store's name, URL and logo; a
 * tap opens the plugin's link.
 */
public class ShopProfilePlugin extends DynamicWidget {

    private TextView nameView;
    private TextView urlView;
    private ImageView logoView;
    private SsuPluginEntity pluginEntity;

    public ShopProfilePlugin(Context context) {
        // Passes a null click listener, for a host that supplies none.
        this(context, null);
    }

    public ShopProfilePlugin(Context context, WidgetClickListener clickListener) {
        super(context, "shop_profile", clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.layout_ssu_home_store_profile, container, false);
        nameView = rootView.findViewById(R.id.ssu_home_shop_profile_name);
        urlView = rootView.findViewById(R.id.ssu_home_shop_profile_url);
        logoView = rootView.findViewById(R.id.ssu_home_shop_profile_logo);
        rootView.setOnClickListener(this);
        return super.onCreateView(inflater, container);
    }

    @Override
    public boolean loadData(boolean isRefresh) {
        return false;
    }

    @Override
    public void setPluginData(SsuPluginEntity data) {
        pluginEntity = data;
        // Before onCreateView only the entry is stored, and onCreateView doesn't read it back, so
        // the data must be set again afterwards to appear.
        if (data == null || rootView == null) {
            return;
        }
        nameView.setText(data.storeName);
        urlView.setText(data.storeUrl);
        // No icon URL, or no image loader service, leaves whatever logo was shown before in place.
        if (!TextUtils.isEmpty(data.storeIconUrl)) {
            IImageLoaderService imageLoader = ServiceLocator.getInstance().getService(IImageLoaderService.class);
            if (imageLoader != null) {
                // The requested size is the view's current width and height, and both are 0 before
                // its first layout pass.
                imageLoader.displayImage(logoView, data.storeIconUrl, logoView.getWidth(), logoView.getHeight());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (pluginEntity != null && !TextUtils.isEmpty(pluginEntity.linkUrl)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, pluginEntity.linkUrl);
        }
    }
}
