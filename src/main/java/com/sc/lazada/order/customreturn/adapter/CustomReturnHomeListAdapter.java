/*
 * A RecyclerView adapter with four row kinds: two section titles, a summary block and a return
 * order row. The view type comes from the IMultiItemViewType passed to the constructor.
 * convertItem binds each row by that type. It wires child view callbacks into private relay
 * methods, which forward to whatever listeners the owner has set and drop the event when none is
 * set. The time choice view from the last bound list title row is kept, so setTimePeriod can later
 * change its label. setTimePeriod has no effect until such a row has been bound.
 */
package com.sc.lazada.order.customreturn.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;

import com.global.seller.center.middleware.ui.base.list.AbsMultiTypeListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.base.list.IMultiItemViewType;
import com.global.seller.center.middleware.ui.view.TimeChoosePopupWindow;
import com.global.seller.center.middleware.ui.view.dto.ChooseViewListener;
import com.global.seller.center.middleware.ui.view.dto.TimePeriodEmun;
import com.sc.lazada.order.customreturn.dto.CustomReturnHomeItemData;
import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;
import com.sc.lazada.order.customreturn.dto.SummaryData;
import com.sc.lazada.order.customreturn.widget.CustomReturnOrderItemView;
import com.sc.lazada.order.customreturn.widget.CustomReturnSummaryView;
import com.sc.lazada.order.customreturn.widget.ReturnOrderActionListener;
import com.sc.lazada.order.customreturn.widget.TimeChooseView;

import shop.order.core.module.R;

public class CustomReturnHomeListAdapter extends AbsMultiTypeListAdapter<CustomReturnHomeItemData> {

    /**
     * Receives tip taps from the summary block's cards.
     */
    private SummaryActionListener summaryActionListener;
    /**
     * Set only while binding a type 2 row, so it is null until that row is first shown.
     */
    private TimeChooseView timeChooseView;
    private CustomReturnSummaryView.OnSummaryItemClickListener summaryItemClickListener;
    private ChooseViewListener chooseViewListener;
    private ReturnOrderActionListener returnOrderActionListener;
    /**
     * Applied to the summary view when a type 1 row is bound, so a change shows up only after that
     * row is rebound.
     */
    private String currentTab;

    /**
     * The viewType helper decides each item's view type, which convertItem relies on when it casts
     * item views.
     */
    public CustomReturnHomeListAdapter(Context context, IMultiItemViewType<CustomReturnHomeItemData> viewType) {
        super(context, viewType);
    }

    /**
     * The relay methods below keep the row views bound to this adapter. The listeners can be set
     * or replaced after binding without rebinding rows.
     */
    private void onTimeChosen(int index, TimeChoosePopupWindow.ChartChooseModel model) {
        if (chooseViewListener != null) {
            chooseViewListener.doneChoose(index, model);
        }
    }

    private void onSummaryTip(SummaryData summaryData) {
        if (summaryActionListener != null) {
            summaryActionListener.clickTip(summaryData);
        }
    }

    private void onSummaryItemClick(SummaryData summaryData) {
        if (summaryItemClickListener != null) {
            summaryItemClickListener.onClick(summaryData);
        }
    }

    private void onReturnOrderClick(ReturnOrderItemData.ReturnOrderInfo orderInfo) {
        if (returnOrderActionListener != null) {
            returnOrderActionListener.clickViewReturnActivity(orderInfo);
        }
    }

    public void setSummaryActionListener(SummaryActionListener summaryActionListener) {
        this.summaryActionListener = summaryActionListener;
    }

    /**
     * Maps a period to its label. For example, TIME_1W gives the last 7 days text. Any value not
     * listed, including null, falls through to the "all" label.
     */
    public void setTimePeriod(TimePeriodEmun timePeriod) {
        if (timeChooseView == null) {
            return;
        }
        if (timePeriod == TimePeriodEmun.TIME_YESTERDAY) {
            timeChooseView.setInitText(context.getString(R.string.custom_return_choose_time_yesterday));
        } else if (timePeriod == TimePeriodEmun.TIME_1W) {
            timeChooseView.setInitText(context.getString(R.string.custom_return_choose_time_last_7_day));
        } else if (timePeriod == TimePeriodEmun.TIME_TODAY) {
            timeChooseView.setInitText(context.getString(R.string.custom_return_choose_time_today));
        } else if (timePeriod == TimePeriodEmun.TIME_CUSTOM) {
            timeChooseView.setInitText(context.getString(R.string.custom_return_choose_time_custom));
        } else {
            timeChooseView.setInitText(context.getString(R.string.custom_return_choose_time_all));
        }
    }

    @Override
    public boolean useCustomView() {
        return false;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void convertItem(BaseViewHolder baseViewHolder, CustomReturnHomeItemData customReturnHomeItemData) {
        // view types: 0 overview title, 2 return list title, 1 summary, 3 return order row
        if (getItemViewType(baseViewHolder.getBindPosition()) == 0) {
            baseViewHolder.setText2(R.id.small_title, context.getString(R.string.custom_return_list_small_title_overview));
            baseViewHolder.setVisible(R.id.small_title_time_choose, false);
        } else if (getItemViewType(baseViewHolder.getBindPosition()) == 2) {
            baseViewHolder.setText2(R.id.small_title, context.getString(R.string.custom_return_list_small_title_item_return_list));
            baseViewHolder.setVisible(R.id.small_title_time_choose, true);
            // Re-read on every bind because row views are recycled, so the field always points at
            // the view now showing the title.
            timeChooseView = (TimeChooseView) baseViewHolder.findView(R.id.small_title_time_choose);
            // Shows the period stored on the item, which may differ from a later setTimePeriod
            // call until the row is rebound.
            setTimePeriod(customReturnHomeItemData.currentTime);
            timeChooseView.setChooseViewListener((index, model) -> onTimeChosen(index, model));
        } else if (getItemViewType(baseViewHolder.getBindPosition()) == 1) {
            // The cast assumes the row view made for type 1 is a CustomReturnSummaryView. The view
            // type helper must keep that pairing.
            CustomReturnSummaryView summaryView = (CustomReturnSummaryView) ((RecyclerView.ViewHolder) baseViewHolder).itemView;
            // The tab is set before setData, so the data is bound with the current tab already in
            // place.
            summaryView.setCurrentTab(currentTab);
            summaryView.setActionListener(summaryData -> onSummaryTip(summaryData));
            summaryView.setOnClickSummary(summaryData -> onSummaryItemClick(summaryData));
            summaryView.setData(customReturnHomeItemData.summaryData);
        } else if (getItemViewType(baseViewHolder.getBindPosition()) == 3) {
            // The cast assumes the type 3 row view is a CustomReturnOrderItemView, as with the
            // summary row above.
            CustomReturnOrderItemView orderItemView = (CustomReturnOrderItemView) ((RecyclerView.ViewHolder) baseViewHolder).itemView;
            orderItemView.setData(customReturnHomeItemData.returnOrderData);
            // The listener is set again on each bind, since a recycled view may have been showing
            // a different order.
            orderItemView.setActionListener(orderInfo -> onReturnOrderClick(orderInfo));
        }
    }

    public void setReturnOrderActionListener(ReturnOrderActionListener returnOrderActionListener) {
        this.returnOrderActionListener = returnOrderActionListener;
    }

    public void setChooseViewListener(ChooseViewListener chooseViewListener) {
        this.chooseViewListener = chooseViewListener;
    }

    public void setSummaryItemClickListener(CustomReturnSummaryView.OnSummaryItemClickListener summaryItemClickListener) {
        this.summaryItemClickListener = summaryItemClickListener;
    }

    public void setCurrentTab(String currentTab) {
        this.currentTab = currentTab;
    }
}
