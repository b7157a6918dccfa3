/*
 * Feeds a RecyclerView with order rows drawn by Chameleon templates and tracks batch selection
 * while edit mode is on. Incoming orders pass through splitByPackage, so an order with several
 * packages becomes one row per package, while totalCount still counts the orders as they were
 * received. Each bind turns the row's OrderItem into JSON for the template. It also sets a click
 * handler that either toggles selection (capped at 20) and reports it to the
 * OrderItemSelectListener, or opens the Flutter order detail page. items and selectedItems hold
 * the same OrderItem objects, so each object's selected flag must stay in step with whether it is
 * in selectedItems.
 */
package com.global.seller.center.order.v2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.order.v2.widget.OrderItemLayout;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;
import app.context.AppContext2;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Rows as displayed, one per package after splitting; a row's position here is its adapter
     * position.
     */
    public List<OrderItem> items = new ArrayList<>();
    public boolean editMode;
    /**
     * Selected rows in the order they were picked; every entry is also an element of items and has
     * its selected flag set.
     */
    public List<OrderItem> selectedItems = new ArrayList<>();
    /**
     * Called on every accepted toggle in edit mode, so it must be set before edit mode is used.
     */
    public OrderItemSelectListener selectListener;
    public Context context;
    public OrderChameleonManager engine;
    /**
     * Number of orders received before splitting. For example, appending two orders where one has
     * three packages adds 4 rows but only 2 here.
     */
    public int totalCount;

    public OrderAdapter(Context context, OrderChameleonManager engine) {
        this.context = context;
        this.engine = engine;
    }

   /**
    * Holds the selection indicator and the Chameleon container of one row; the template view is
    * created once per holder, not per bind.
    */
   public static class ViewHolder extends RecyclerView.ViewHolder {
        public ChameleonContainer chameleonContainer;
        public View selectImg;

        private View getSelectImg() {
            return selectImg;
        }

        private ChameleonContainer getChameleonContainer() {
            return chameleonContainer;
        }

        public ViewHolder(@NonNull View itemView, OrderChameleonManager engine) {
            super(itemView);
            selectImg = itemView.findViewById(R.id.item_select_img);
            chameleonContainer = itemView.findViewById(R.id.chameleon_container);
            if (chameleonContainer != null) {
                // The ("order", "list") locator picks the list template, which is built with the
                // shared manager's Chameleon instance; a layout without the container skips
                // creation.
                CMLTemplateLocator templateLocator = new CMLTemplateLocator("order", "list");
                CMLTemplateRequester templateRequester = new CMLTemplateRequester(templateLocator);
                chameleonContainer.autoCreateTemplateView(engine.getChameleon(),
                        templateRequester, null);

            }
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    // Orders with several packages are split into one item per package
    public final List<OrderItem> splitByPackage(List<OrderItem> list) {
        // A new list is built, so the caller's list is left untouched.
        List<OrderItem> tab = new ArrayList<>();
        for (OrderItem item : list) {
            if (item.getPackages() != null && !item.getPackages().isEmpty()) {
                // Orders with no packages, or whose first package has null skus, are dropped and
                // produce no row at all.
                if (item.getPackages().get(0).getSkus() != null) {
                // A single-package order is added as the same instance; only multi-package orders
                // are copied.
                if (item.getPackages().size() == 1) {
                    tab.add(item);
                } else {
                    for (com.global.seller.center.order.v2.api.bean.Package aPackage : item.getPackages()) {
                        // Each copy keeps the order's other data but is narrowed to a one-element
                        // package list. Three packages give three rows that share the order
                        // number.
                        OrderItem orderItem = OrderV2CommonUtils.copyOrderItem(item);
                        List<com.global.seller.center.order.v2.api.bean.Package> packageList = new ArrayList<>(1);
                        packageList.add(aPackage);
                        orderItem.setPackages(packageList);
                        tab.add(orderItem);
                    }
                }
            }
        }
    }
        return tab;
    }

    public void appendItems(List<OrderItem> xl) {
        if (xl == null || xl.isEmpty()) {
            return;
        }
        List<OrderItem> tab = splitByPackage(xl);
        // Counts the input orders, not the split rows, so totalCount can be smaller than
        // getItemCount.
        totalCount += xl.size();
        items.addAll(tab);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderItem orderItem = items.get(position);
        // Set before serialization so the template data carries the current edit state.
        orderItem.setNoAction(editMode);
        holder.getSelectImg().setVisibility(editMode ?  View.VISIBLE : View.GONE);
        holder.getSelectImg().setSelected(orderItem.isSelected());
        JSONObject orderJb = new JSONObject();
        // The bean goes through a JSON string into a fastjson JSONObject under "orderInfo", a
        // snapshot of the item at bind time, together with the "list" biz marker.
        orderJb.put("orderInfo", JSON.parseObject(JSON.toJSONString(orderItem)));
        orderJb.put("biz", "list");
        holder.getChameleonContainer().bindBizData(orderJb, true);
        ((OrderItemLayout)holder.itemView).shouldInterceptTouchEvent(editMode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    boolean selected = orderItem.isSelected();
                    // A new selection is refused once 20 rows are selected, but deselecting is
                    // always allowed.
                    if (!selected && selectedItems.size() == 20) {
                        ToastUtils2.showLongToastText(context, context.getString(R.string.order_v2_batch_process_max_item_hint));
                    } else {
                        // The indicator, the item flag and the rebind are all updated so the row
                        // shows the new state right away.
                        holder.getSelectImg().setSelected(!orderItem.isSelected());
                        orderItem.setSelected(!orderItem.isSelected());
                        notifyItemChanged(position);
                        if (selected) {
                            // Removal goes by list equality on the shared OrderItem object.
                            selectedItems.remove(orderItem);
                        } else {
                            selectedItems.add(orderItem);
                        }
                        // Passes the new state and the live selectedItems list, not a copy.
                        selectListener.selected(!selected, selectedItems);
                    }
                } else {
                    // Outside edit mode a tap opens the Flutter detail page, keyed by this row's
                    // order number.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNumber", orderItem.getOrderNumber());
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context ,AppContext2.buildBaseUrl()
                                    + "/flutter/orders/details"
                            , bundle);
                }
            }
        });
    }

    @NonNull
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated root is later cast to OrderItemLayout in onBindViewHolder, so this layout's
        // root must be that type.
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_v2_dinamic_container, parent, false);
        return new OrderAdapter.ViewHolder(itemView, engine);
    }


    /**
     * Resets the flag on every row, not only the selected ones, so no stale flag is left on a row
     * outside selectedItems.
     */
    private void clearSelection() {
        for (OrderItem item : items) {
            item.setSelected(false);
        }
        selectedItems.clear();
    }

    public void selectAll(boolean isSelectedAll) {
        // Only the first 20 rows are selected, matching the per-tap selection limit.
        int len = Math.min(getItemCount(), 20);
        // Clearing first also unselects rows beyond the first 20 that were picked before. Example:
        // with 35 rows, selectAll(true) selects rows 0 to 19 and selectAll(false) leaves none
        // selected.
        clearSelection();
        for (int i = 0 ; i < len; i++) {
            OrderItem xl = items.get(i);
            xl.setSelected(isSelectedAll);
            if (isSelectedAll && !selectedItems.contains(xl)) {
                selectedItems.add(xl);
            }
        }
        notifyDataSetChanged();
    }

    public List<OrderItem> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectListener(OrderItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * A null or empty list just empties the adapter and sets totalCount to 0.
     */
    public void setItems(List<OrderItem> items) {
        this.items.clear();
        totalCount = 0;
        if (items != null && !items.isEmpty()) {
            List<OrderItem> tab = splitByPackage(items);
            totalCount = items.size();
            this.items.addAll(tab);
        }
        // Selection is dropped because the old OrderItem objects are no longer shown.
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // Only leaving edit mode clears the selection; entering it, or setting the same mode
        // again, keeps it.
        if (this.editMode && !editMode) {
            clearSelection();
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * True only when at least one row is selected and every selected row includes digital goods.
     * For example, 3 selected with 2 digital gives false.
     */
    public boolean isAllSelectedDigital() {
        int total = 0;
        for (OrderItem xl : selectedItems) {
            if (xl.isIncludeDigital()) {
                total++;
            }
        }
        return total > 0 && total == selectedItems.size();
    }

    /**
     * Receives whether the tapped row became selected, plus the current selection list.
     */
    public interface OrderItemSelectListener {
        void selected(boolean doSelect, List<OrderItem> selected);
    }
}
