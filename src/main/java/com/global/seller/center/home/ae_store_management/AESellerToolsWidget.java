/*
 * A home page widget that turns a plugin list into a grid of seller tools. bindData parses the
 * widget's model JSON into PluginData and passes its result list to updateView. updateView drops
 * null and hidden entries, picks a column count from how many remain, rebuilds the grid's layout
 * manager and spacing, and hands the list to AESellerToolsAdapter. onCreateView must run before
 * bindData, because it creates the RecyclerView and adapter that updateView uses.
 */
package com.global.seller.center.home.ae_store_management;

import com.global.seller.center.home.widgets.store_management.PluginData;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;
import lib.core.platform.modules.home.widget.WidgetPresenter;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class AESellerToolsWidget extends BaseWidget implements AEStoreManagementContract.AEStoreManagementView {

    private static final String TAG = AESellerToolsWidget.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView titleView;
    private AESellerToolsAdapter adapter;

    private static final String HIDDEN_TAG = "hidden";

    public AESellerToolsWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "", widgetClickListener);
        presenter = new WidgetPresenter(this);
    }

    @Override
    public void bindData() {
        AppLogger.debug("dynamic_fw", TAG, "bindData()");
        // This needs widgetEntity.data.model to be set. The string form of the model is parsed as
        // JSON into PluginData.
        PluginData result = JSON.parseObject(widgetEntity.data.model.toString(), PluginData.class);
        updateView(result.result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        AppLogger.debug("dynamic_fw", TAG, "onCreateView()");
        rootView = inflater.inflate(LayoutRes2.ae_seller_tools_widget_layout, viewGroup, false);
        titleView = (TextView) rootView.findViewById(IdRes2.title_view);
        // Fake bold makes the title look heavier through the paint, without switching to a bold
        // typeface.
        titleView.getPaint().setFakeBoldText(true);
        recyclerView = (RecyclerView) rootView.findViewById(IdRes2.recycler_view);
        // The adapter gets the widget's own click listener, so a tap on a tool reaches the same
        // listener the widget was built with.
        adapter = new AESellerToolsAdapter(context, clickListener);
        recyclerView.setAdapter(adapter);
        super.onCreateView(inflater, viewGroup);
        return rootView;
    }

    @Override
    public void onFinishNetJob() {
        AppLogger.debug("home.", TAG, "onNetworkTaskFinished()");
        // Nothing is reported when no network task listener has been set.
        if (networkTaskListener != null) {
            networkTaskListener.onNetworkTaskFinished();
        }
    }

    @Override
    public void updateView(List<PluginData.PluginItemData> data) {
        // A null or empty list leaves the grid as it was.
        if (data != null && data.size() > 0) {
            List<PluginData.PluginItemData> items = new ArrayList<>();
            for (PluginData.PluginItemData item : data) {
                if (item != null) {
                    if (TextUtils.isEmpty(item.tags)) {
                        items.add(item);
                    } else {
                        // Any tags string that contains "hidden" as a substring removes the item.
                        // Items with null or empty tags are always kept.
                        if (!item.tags.contains(HIDDEN_TAG)) {
                            items.add(item);
                        }
                    }
                }
            }
            // If every item was filtered out, the adapter keeps its previous items and layout.
            if (items.size() > 0) {
                // An even count gets 2 columns and an odd count gets 3. For example, 4 items give
                // two full rows of 2, while 5 items give a row of 3 and then a row of 2.
                int spanCount = items.size() % 2 == 0 ? 2 : 3;
                GridLayoutManager mLayoutManager = new GridLayoutManager(context, spanCount);
                recyclerView.setLayoutManager(mLayoutManager);
                // Old decorations are removed first, because each call to updateView adds a new
                // one and the offsets would otherwise add up.
                while (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new SellerToolItemDecoration(spanCount, DisplayUtils.dpToPxInt(8)));
                adapter.setItems(items);
            }
        }
    }

    /**
     * Adds spacing only between cells, never on the outer edges: each column except the first gets
     * a left gap, and each row except the first gets a top gap.
     */
    public class SellerToolItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public SellerToolItemDecoration(int columnCount, int rowSpacing) {
            spanCount = columnCount;
            spacing = rowSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            // With 3 columns, position 4 sits in column 1 of row 1. Since 4 % 3 = 1, it gets a
            // left gap, and since 4 >= 3, it gets a top gap. Position 0 gets neither.
            if (position % spanCount > 0) {
                outRect.left = spacing;
            }
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
