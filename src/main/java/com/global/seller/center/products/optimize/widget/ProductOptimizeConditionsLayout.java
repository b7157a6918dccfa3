/*
 * Shows a bar with a sort label and a filter label that open selection dialogs over option lists
 * handed in by initSort and initFilter. Those init calls must come first: until they store a
 * non-empty list or map, the stored conditions stay null and a click opens nothing. A pick from
 * either dialog is kept in selectedSort or selectedFilters, is passed back to the next dialog as
 * its preselection, is reflected on the label, and goes to the listener set by the matching
 * setter. Each label click also sends an analytics event before its dialog opens.
 */
package com.global.seller.center.products.optimize.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.productfilter.ConditionSelectDialog;
import app.productfilter.ProductFilterDialog;

import com.global.seller.center.products.optimize.bean.ConditionBean;
import com.shop.sellercenter.R;

import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class ProductOptimizeConditionsLayout extends ConstraintLayout implements View.OnClickListener {

    public TextView sortView;

    public TextView filterView;

    public List<ConditionBean> sortConditions;

    public Map<String, List<ConditionBean>> filterConditions;

    public OnSortSelectListener sortSelectListener;

    public OnFilterSelectListener filterSelectListener;

    /**
     * Last sort passed to applySort, given to the sort dialog as its preselection on the next
     * open; null until the first pick.
     */
    public ConditionBean selectedSort;

    /**
     * Last filter list passed to applyFilters, handed back to ProductFilterDialog as the current
     * selection on the next open.
     */
    public List<ConditionBean> selectedFilters;

    public ProductOptimizeConditionsLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProductOptimizeConditionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOptimizeConditionsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the child layout into this view itself, so both labels below are found among
        // its own children; the click listeners set next need them to be non-null.
        ViewGroup.inflate(context, R.layout.layout_product_conditions, this);
        sortView = (TextView) findViewById(R.id.tv_sort);
        filterView = (TextView) findViewById(R.id.tv_filter);
        filterView.setOnClickListener(this);
        sortView.setOnClickListener(this);
    }

    /**
     * A null or empty map hides the label with GONE and leaves filterConditions as it was; a GONE
     * view takes no taps, so an old map is not reached through a click.
     */
    public void initFilter(Map<String, List<ConditionBean>> filters) {
        if (null == filters || filters.isEmpty()) {
            filterView.setVisibility(GONE);
        } else {
            filterView.setVisibility(VISIBLE);
            filterConditions = filters;
        }
    }

    public void initSort(List<ConditionBean> sorts) {
        if (null == sorts || sorts.isEmpty()) {
            // INVISIBLE rather than GONE keeps the sort label's space in the layout, unlike the
            // filter label, which collapses.
            sortView.setVisibility(INVISIBLE);
        } else {
            sortView.setVisibility(VISIBLE);
            sortConditions = sorts;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sort) {
            AnalyticsTracker.sendEvent("Page_products_optimize_list", "Page_products_optimize_list_sort_click");
            showSortDialog(sortConditions, selectedSort);
        } else if (v.getId() == R.id.tv_filter) {
            AnalyticsTracker.sendEvent("Page_products_optimize_list", "Page_products_optimize_list_fliter_click");
            showFilterDialog(filterConditions, selectedFilters);
        }
    }

    public void setFilterSelectListener(OnFilterSelectListener filterSelectListener) {
        this.filterSelectListener = filterSelectListener;
    }

    public void setSortSelectListener(OnSortSelectListener sortSelectListener) {
        this.sortSelectListener = sortSelectListener;
    }

    /**
     * Returns without a dialog when there are no options, which is the case until initSort stores
     * a non-empty list.
     */
    public final void showSortDialog(List<ConditionBean> items, ConditionBean selected) {
        if (null == items || items.isEmpty()) {
            return;
        }
        // The anonymous subclass exists only to supply the localized title.
        ConditionSelectDialog dialog = new ConditionSelectDialog(getContext()) {
            @Override
            public String getTitle() {
                return ProductOptimizeConditionsLayout.this.getResources().getString(R.string.lz_products_sortby);
            }
        };
        dialog.setData(items, selected);
        dialog.setCallback(ProductOptimizeConditionsLayout.this::applySort);
        dialog.setOnDismissListener(ProductOptimizeConditionsLayout.this::onSortDialogDismissed);
        // The label stays selected while the dialog is open; the dismiss listener set above clears
        // it, so the listener must be in place before show.
        sortView.setSelected(true);
        dialog.show();
    }

    /**
     * Stores the choice first so the next showSortDialog preselects it. It then rewrites the label
     * as the localized sort title, a colon, a space and the choice's name, with nothing after the
     * colon for null. The listener is notified last.
     */
    private void applySort(ConditionBean bean) {
        selectedSort = bean;
        String text;
        if (null == bean) {
            text = getContext().getString(R.string.lz_products_sortby) + ": ";
        } else {
            text = getContext().getString(R.string.lz_products_sortby) + ": " + bean.name;
        }
        sortView.setText(text);
        if (null != sortSelectListener) {
            sortSelectListener.onSortSelected(bean);
        }
    }

    private void onSortDialogDismissed(DialogInterface dialogInterface) {
        sortView.setSelected(false);
    }

    public final void showFilterDialog(Map<String, List<ConditionBean>> filters, List<ConditionBean> selectedFilters) {
        if (null == filters || filters.isEmpty()) {
            return;
        }
        // The current selection is passed in so the dialog opens with it; the result comes back
        // through applyFilters.
        ProductFilterDialog.showFilter(getContext(), filters, selectedFilters, ProductOptimizeConditionsLayout.this::applyFilters);
    }

    private void applyFilters(List<ConditionBean> selectedFilters) {
        this.selectedFilters = selectedFilters;
        if (null != filterSelectListener) {
            filterSelectListener.onFilterSelected(selectedFilters);
        }
        // Marks the label selected only when at least one filter is chosen; null or an empty list
        // clears it.
        filterView.setSelected(null != selectedFilters && !selectedFilters.isEmpty());
    }

    public interface OnSortSelectListener {
        void onSortSelected(ConditionBean sort);
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(List<ConditionBean> filters);
    }
}
