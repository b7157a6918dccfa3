/*
 * Renders free-shipping promotions as cards that show name, formatted budget, currency, a status
 * badge and either a start time, an end time or a no-limit label. The adapter-wide type picks the
 * actions: active mode shows deactivate, manage-products and edit-budget, and inactive mode shows
 * only create-again. Each tap calls the registered action listener with the item at the bound
 * position, and card taps on expired or suspended promotions are dropped. updateData replaces or
 * appends items and refreshes the list, while setType only stores the mode, so it takes effect on
 * the next bind.
 */
package com.global.seller.center.business.freeshipping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.dto.FreeShippingItemData;
import com.global.seller.center.business.freeshipping.freeshipping.model.constant.FreeShippingStatus;

import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingIdRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingLayoutRes;
import app.platform.core.common.module.res.FreeShippingResourceIds.FreeShippingStringRes;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import shared.seller.platform.core.foundation.utils.common.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class FreeShippingListAdapter extends RecyclerView.Adapter<FreeShippingListAdapter.FreeShippingViewHolder> {

    public static final int TYPE_INACTIVE = 0;
    public static final int TYPE_ACTIVE = 1;
    private List<FreeShippingItemData> dataList;
    private OnClickFreeShippingActionListener actionListener;
    /**
     * Starts as TYPE_ACTIVE (1); a value other than the two constants leaves action visibility as
     * the recycled view last had it.
     */
    private int type = 1;

    public FreeShippingListAdapter() {
        // Always true at construction, so the list exists before getItemCount or updateData runs.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FreeShippingViewHolder holder, int pos) {
        // Guards against positions outside the list so the later get(pos) calls cannot throw here.
        if (pos < 0 || pos >= dataList.size()) {
            return;
        }
        // Each listener captures the position at bind time; updateData calls notifyDataSetChanged,
        // so rows rebind with current positions after every data change.
        holder.deactiveLayout.setOnClickListener(view -> {
            onDeactiveClick(pos, view);
        });
        holder.manageLayout.setOnClickListener(view -> {
            onManageProductsClick(pos, view);
        });
        holder.createLayout.setOnClickListener(view -> {
            onCreateAgainClick(pos, view);
        });
        holder.budgetEdit.setOnClickListener(view -> {
            onEditBudgetClick(pos, view);
        });
        holder.itemView.setOnClickListener(view -> {
            onItemClick(pos, view);
        });
        // Visibility depends only on the adapter's type, not on the item, so every card in the
        // list shows the same action set.
        updateActionVisibility(holder);
        FreeShippingItemData data = dataList.get(pos);
        // getBudget formats the raw double, for example 1234.567 becomes "1,234.57" and 1000
        // becomes "1,000".
        holder.budgetValue.setText(data.getBudget());
        holder.statusDescText.setText(data.getStatus().des);
        holder.titleText.setText(data.name);
        holder.budgetCurrency.setText(data.currency);

        // Long-term promotions show the no-limit text; otherwise NOT_STARTED shows the start time,
        // and every other status shows the end time, each formatted by DateUtils into its string
        // resource.
        if (data.longTerm) {
            holder.timeText.setText(holder.itemView.getContext().getString(FreeShippingStringRes.freeshipping_no_time_limit));
        } else {
            if (data.getStatus() == FreeShippingStatus.NOT_STARTED) {
                holder.timeText.setText(String.format(holder.itemView.getContext().getString(FreeShippingStringRes.freeshipping_start_at),
                        DateUtils.formatDate(data.startTime)));
            } else {
                holder.timeText.setText(String.format(holder.itemView.getContext().getString(FreeShippingStringRes.freeshipping_end_at),
                        DateUtils.formatDate(data.endTime)));
            }
        }

        // The dot appears only for ON_GOING promotions.
        holder.statusPoint.setVisibility(data.getStatus() == FreeShippingStatus.ON_GOING ?
                View.VISIBLE : View.GONE);
        // Badge background and text colour are both looked up by status in
        // FreeShippingRequestCodes.
        holder.statusBg.setBackgroundResource(FreeShippingRequestCodes.
                getStatusBackground(data.getStatus()));
        holder.statusDescText.setTextColor(FreeShippingRequestCodes.
                getStatusTextColor(data.getStatus()));

    }


    private void updateActionVisibility(FreeShippingViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (type == TYPE_ACTIVE) {
            holder.showActiveActions();
        } else if (type == TYPE_INACTIVE) {
            holder.showCreateActions();
        }
    }

    /**
     * Each click handler forwards the item at pos; with no listener set the tap does nothing.
     */
    private void onDeactiveClick(int pos, View view) {
        if (actionListener != null) {
            actionListener.deActive(dataList.get(pos));
        }
    }

    private void onManageProductsClick(int pos, View view) {
        if (actionListener != null) {
            actionListener.manageProducts(dataList.get(pos));
        }
    }

    private void onCreateAgainClick(int pos, View view) {
        if (actionListener != null) {
            actionListener.createAgain(dataList.get(pos));
        }
    }

    private void onEditBudgetClick(int pos, View view) {
        if (actionListener != null) {
            actionListener.clickEditBudget(dataList.get(pos));
        }
    }

    private void onItemClick(int pos, View view) {
        // Expired and suspended cards ignore taps and never reach clickItem.
        if (dataList.get(pos).getStatus() == FreeShippingStatus.EXPIRED
                || dataList.get(pos).getStatus() == FreeShippingStatus.SUSPENDED) {
            return;
        }
        if (actionListener != null) {
            actionListener.clickItem(dataList.get(pos));
        }
    }

    @NonNull
    @Override
    public FreeShippingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new FreeShippingViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(FreeShippingLayoutRes.item_freeshipping_list, viewGroup, false));
    }

    /**
     * Looks up every child view once at creation so binding only sets values and listeners.
     */
    public static class FreeShippingViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView statusDescText;
        public ImageView statusPoint;
        public TextView titleText;
        public ViewGroup deactiveLayout;
        public ViewGroup manageLayout;
        public ViewGroup createLayout;
        public ViewGroup budgetLine;
        public TextView budgetValue;
        public TextView budgetCurrency;
        private TextView budgetEdit;
        private ViewGroup statusBg;

        public FreeShippingViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(FreeShippingIdRes.freeshipping_item_time);
            statusDescText = itemView.findViewById(FreeShippingIdRes.freeshipping_item_status_desc);
            statusBg = itemView.findViewById(FreeShippingIdRes.freeshipping_item_status_bg);
            statusPoint = itemView.findViewById(FreeShippingIdRes.freeshipping_item_status_point);
            titleText = itemView.findViewById(FreeShippingIdRes.freeshipping_item_title);
            deactiveLayout = itemView.findViewById(FreeShippingIdRes.freeshipping_item_deactive_action_layout);
            manageLayout = itemView.findViewById(FreeShippingIdRes.freeshipping_item_manage_action_layout);
            createLayout = itemView.findViewById(FreeShippingIdRes.freeshipping_item_create_action_layout);
            budgetLine = itemView.findViewById(FreeShippingIdRes.freeshipping_item_budget_display_line);
            budgetValue = itemView.findViewById(FreeShippingIdRes.freeshipping_item_budget_display_value);
            budgetCurrency = itemView.findViewById(FreeShippingIdRes.freeshipping_item_budget_display_currency);
            budgetEdit = itemView.findViewById(FreeShippingIdRes.freeshipping_item_budget_edit);
        }

        /**
         * Active mode shows deactivate, manage and budget edit, and hides create-again.
         */
        public void showActiveActions(){
            deactiveLayout.setVisibility(View.VISIBLE);
            manageLayout.setVisibility(View.VISIBLE);
            createLayout.setVisibility(View.GONE);
            budgetLine.setVisibility(View.VISIBLE);
            budgetEdit.setVisibility(View.VISIBLE);
        }

        /**
         * Inactive mode keeps the budget line visible but hides its edit button and shows only
         * create-again.
         */
        public void showCreateActions(){
            deactiveLayout.setVisibility(View.GONE);
            manageLayout.setVisibility(View.GONE);
            budgetEdit.setVisibility(View.GONE);
            createLayout.setVisibility(View.VISIBLE);
            budgetLine.setVisibility(View.VISIBLE);
        }
    }

    public void setActionListener(OnClickFreeShippingActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnClickFreeShippingActionListener {
        void deActive(FreeShippingItemData itemData);

        void manageProducts(FreeShippingItemData itemData);

        void createAgain(FreeShippingItemData itemData);

        void toPupBudget(String code, FreeShippingItemData itemData);

        void clickItem(FreeShippingItemData itemData);

        void clickEditBudget(FreeShippingItemData itemData);
    }

    /**
     * A null list is ignored. With isLoadMore false the current items are replaced, with true the
     * new ones are appended, for example 20 existing plus 10 loaded gives 30. Elements are copied
     * into the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void updateData(List<FreeShippingItemData> dataList, boolean isLoadMore) {
        if (dataList == null) {
            return;
        }
        if (!isLoadMore) {
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; rows already shown keep their actions until rebound.
     */
    public void setType(int type) {
        this.type = type;
    }
}
