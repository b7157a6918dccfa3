/*
 * Shows prebuilt widget views in a RecyclerView. Each widget builds its own root view, and the
 * adapter uses that view as the item view. The view type is the root view's Integer tag, or the
 * position when there is no such tag, and onCreateViewHolder maps the type back to a view through
 * findViewByTag. On the homepage, binding a widget sends an exposure event.
 */
package com.global.seller.center.business.dynamic.framework;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * RecyclerView Adapter
 */

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = RecyclerViewAdapter.class.getSimpleName();

    static public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<IWidget> widgets = new ArrayList<>();

    /**
     * The type is first matched against the root view tags; failing that, it is used as a list
     * index. For example, type 2 with no matching tag returns the root view of widgets.get(2).
     * When neither matches, it returns null.
     */
    public final View findViewByTag(int tag) {
        for (IWidget widget : widgets) {
            View v = widget.getRootView();
            if ((v.getTag() instanceof Integer) && (int)v.getTag() == tag) {
                return v;
            }
        }
        if (tag < widgets.size() && tag >= 0) {
            return widgets.get(tag).getRootView();
        }
        return null;
    }

    public RecyclerViewAdapter() {
    }

    public void setWidgets(List<IWidget> widgetList) {
        widgets.clear();
        // The adapter keeps its own list, so later changes to widgetList do not affect it until
        // setWidgets is called again.
        widgets.addAll(widgetList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Untagged root views fall back to their position, which findViewByTag then resolves as an
        // index.
        int viewType = position;
        IWidget widget = widgets.get(position);
        View v = widget.getRootView();
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            viewType = (int) tag;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TLog.debugWithTag("dynamic_fw", TAG, "onCreateViewHolder, viewType = " + viewType);
        return new ItemViewHolder(findViewByTag(viewType));
    }

    public String pageName;

    public RecyclerViewAdapter(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TLog.debugWithTag("dynamic_fw", TAG, "onBindViewHolder, position = " + position);
        // An exposure event is sent only for "Page_homepage_v2" and a widget with a non-empty UT
        // page name. Binding does nothing else, since the item view is the widget's own view.
        if (!TextUtils.isEmpty(pageName) && "Page_homepage_v2".equals(pageName)) {
            IWidget widget = widgets.get(position);
            String utPageName = widget.getUTPageName();
            if (!TextUtils.isEmpty(utPageName)) {
                Map<String, String> params = new HashMap<>();
                params.put("slr_id", LoginModule.getInstance().getRealSellerId());
                params.put("user_id", LoginModule.getInstance().getUserId());
                AnalyticsTracker.sendExposureEventWithProperties(pageName, utPageName, params);
            }
        }
    }
}
