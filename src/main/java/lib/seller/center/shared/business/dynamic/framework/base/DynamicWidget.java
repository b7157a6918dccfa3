package lib.seller.center.shared.business.dynamic.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.ISsuPlugin;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

/**
 * A home widget fed as a plugin: a BaseWidget whose content view is its root view, inflated by the
 * widget in onCreateView, and whose payload comes through setPluginData.
 */
public abstract class DynamicWidget extends BaseWidget implements ISsuPlugin {

    public DynamicWidget(Context context, String name, WidgetClickListener listener) {
        super(context, name, listener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return rootView;
    }

    /** The widget inflates its own root view before calling this; it is shown as it is. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        contentView = rootView;
        return rootView;
    }

    /** Tells the page that this widget's request is over, whatever its outcome. */
    public void onLoadFinished() {
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void setPluginData(SsuPluginEntity data) {
    }
}
