/*
 * Shows a sort selector for an order list inside the dynamic widget framework, and rebuilds the
 * list below it whenever the sort changes. The widget's model holds "currentIndex" and a "widgets"
 * array of sort items. Each item has data.model.text for its label and data.model.widgets, a JSON
 * string that describes the child widgets for that sort. onCreateView creates the label, list
 * container and popup, so it must run before bindData, which fills the popup and builds the first
 * list. Selecting an item stores its index in curSortIndex and repeats the label and list steps.
 */
package order.sort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.IAllNetworkTasksFinishCallback;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.view.popup.ListPopupWindow;
import com.sc.lazada.order.widgets.orderlist.OrderListItemWidget;
import com.sc.lazada.order.widgets.orderlist.OrderListWidget;
import com.sc.lazada.order.widgets.orderlist.OrdersWidget;
import com.shop.sellercenter.R;

import app.order.tabs.TabsWidget;

import java.util.List;

/**
 * sort logic
 */

public class OrderSortWidget extends BaseWidget {

    public static final String TAG = OrderSortWidget.class.getSimpleName();
    public TextView sortFieldText;
    public TextView sortOrderText;
    public View sortOrderContainer;
    public FrameLayout listContainer;
    public ListPopupWindow sortPopup;

    /**
     * Index into the sort items of the sort being shown. It must be in range, because the label
     * and rebuild steps index the array with it.
     */
    public int curSortIndex;

    public OrderSortWidget(Context context, WidgetClickListener widgetClickListener) {
        super(context, "sortList", widgetClickListener);
    }


    @Override
    public void bindData() {
        try {
            JSONObject jsonObject = (JSONObject) widgetEntity.data.model;
            // A missing or non-numeric currentIndex throws, is logged, and leaves curSortIndex
            // unchanged, which is 0 on a new widget.
            curSortIndex = jsonObject.getInteger("currentIndex");
        } catch (Exception e) {
            LogHelper.error("dynamic_fw", TAG, e);
        }

        LogHelper.debugWithTag("dynamic_fw", TAG, "bindData(), curSortItemPos: " + curSortIndex);

        JSONArray sortItems = getSortItems();

        if (sortItems != null) {
            for (int i = 0; i < sortItems.size(); i++) {
                String sortText = sortItems.getJSONObject(i).getJSONObject("data").getJSONObject("model").getString("text");
                final int curPos = i;
                // Each item's listener captures its own position i. With currentIndex 1 and the
                // labels Newest and Oldest, Oldest is marked as selected and shown on the label.
                sortPopup.addItem(sortText, v -> onSortItemSelected(curPos, v));
                if (curSortIndex == i) {
                    sortPopup.setSelectItem(sortText);
                    sortFieldText.setText(sortText);
                }
            }
        }

        // Eight or more items cap the popup at 400dp, so the list scrolls instead of growing.
        if (sortItems != null && sortItems.size() >= 8) {
            // can be scrolled
            sortPopup.setMaxHeight(DisplayUtils.dpToPxInt(400));
        }

        if (sortItems != null) {
            rebuildWidgets();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        LogHelper.debugWithTag("dynamic_fw", TAG, "onCreateView()");

        rootView = layoutInflater.inflate(R.layout.sort_widget, null);

        sortFieldText = rootView.findViewById(R.id.spinner_sort_field);
        sortOrderText = rootView.findViewById(R.id.tv_order_sort);

        sortOrderContainer = rootView.findViewById(R.id.order_sort_container);
        listContainer = rootView.findViewById(R.id.list_container);

        sortFieldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray sortJsonArray = sortItems(OrderSortWidget.this);

                // The popup opens or closes only when there is at least one sort item.
                if (sortPopup != null && (sortJsonArray != null && sortJsonArray.size() > 0)) {
                    sortPopup.togglePopupWindow();
                }
            }
        });

        sortPopup = new ListPopupWindow(context, sortFieldText);
        sortPopup.setItemWidth(DisplayUtils.dpToPxInt(300));

        sortPopup.setMenuBgRes(R.drawable.qui_popup_menu_left_down);

        super.onCreateView(layoutInflater, viewGroup);

        return rootView;
    }

    public final JSONArray getSortItems() {
        JSONObject jsonObject = (JSONObject) widgetEntity.data.model;
        return jsonObject.getJSONArray("widgets");
    }

    /**
     * find sort items
     */
    public static JSONArray sortItems(OrderSortWidget widget) {
        return widget.getSortItems();
    }

    private void onSortItemSelected(final int curPos, View view) {
        curSortIndex = curPos;
        updateSortLabel(curSortIndex); // update sort label UI
        rebuildWidgets(); // update list UI
    }

    public final void updateSortLabel(int curPos) {
        JSONArray sortArray = getSortItems();
        String sortText = sortArray.getJSONObject(curPos).getJSONObject("data").getJSONObject("model").getString("text");
        sortFieldText.setText(sortText);
    }

    public final void rebuildWidgets() {
        // Old child views are removed first, so each rebuild shows only the selected sort's list.
        listContainer.removeAllViews();

        // A new manager is made for each rebuild, with no-op click and network callbacks, so child
        // clicks and finished loads are not reported from here.
        WidgetManager widgetManager = new WidgetManager(context, new WidgetClickListener() {
            @Override
            public void onClick(View view, Object o, int i) {

            }
        }, new IAllNetworkTasksFinishCallback() {
            @Override
            public void onAllNetworkTasksFinished() {

            }

        });
        // These type names map child entities to widget classes; "sortList" lets a nested sort
        // widget appear inside the rebuilt list.
        widgetManager.registerWidget("Orders", OrdersWidget.class);
        widgetManager.registerWidget("tabs", TabsWidget.class);
        widgetManager.registerWidget("sortList", OrderSortWidget.class);
        widgetManager.registerWidget("OrderList", OrderListWidget.class);
        widgetManager.registerWidget("OrderListItem", OrderListItemWidget.class);
        // The selected item's widgets string is parsed into WidgetEntity objects, so it must hold
        // a JSON array; the resulting view fills the container.
        View view = widgetManager.createWidgetsWithListener(JSON.parseArray(getSortItems().getJSONObject(curSortIndex).getJSONObject("data").getJSONObject("model").getString("widgets"), WidgetEntity.class), OrderSortWidget::onWidgetListChanged);
        listContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Serves as the widget-list callback for rebuildWidgets and takes no action on the list.
     */
    public static void onWidgetListChanged(List widgets) {

    }

}
