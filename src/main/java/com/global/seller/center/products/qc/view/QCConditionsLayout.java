/*
 * Inflates a bar with a sort label and a filter label, fills their choices from a QueryBean, and
 * opens a dialog when either label is tapped. init must run before the taps do anything, because
 * it stores the sortItems and statusFilterItems lists that onClick hands to the dialogs. A pick
 * comes back through selectSort or selectFilter, which record it in selectedSort or
 * selectedFilter, refresh the label and tell the registered listener. Sort choices are converted
 * to ProductTabItem.SortItem for ProductSortDialog and back again, using toSortItem and
 * toSortItemBean.
 */
package com.global.seller.center.products.qc.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products.qc.bean.QueryBean;
import com.global.seller.center.products.qc.bean.SortItemBean;
import com.global.seller.center.products.qc.bean.StatusFilterItemBean;
import com.shop.sellercenter.R;

import app.filter.StatusFilterDialog;

import java.util.ArrayList;
import java.util.List;

import products.dialogs.ProductSortDialog;

public class QCConditionsLayout extends ConstraintLayout implements View.OnClickListener {


    public TextView sortView;
    public TextView filterView;
    public OnSortSelectListener sortSelectListener;
    public OnFilterSelectListener filterSelectListener;

    public List<SortItemBean> sortItems;
    public List<StatusFilterItemBean> statusFilterItems;

    /**
     * Both stay null until init finds a default or the user picks one, and each is passed back to
     * its dialog as the current choice.
     */
    public SortItemBean selectedSort;
    public StatusFilterItemBean selectedFilter;

    public QCConditionsLayout(@NonNull Context context) {
        this(context, null);
    }

    public QCConditionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must contain tv_sort and tv_filter; both clicks route to onClick, which tells
     * them apart by id.
     */
    public QCConditionsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_product_conditions, this);
        sortView = findViewById(R.id.tv_sort);
        filterView = findViewById(R.id.tv_filter);
        filterView.setOnClickListener(this);
        sortView.setOnClickListener(this);
    }

    public void init(@NonNull QueryBean queryBean) {
        // A label is hidden when its section or its dataSource is null, so a response without
        // sorting shows only the filter label.
        sortView.setVisibility((queryBean.sortBy == null || queryBean.sortBy.dataSource == null) ? GONE : VISIBLE);
        filterView.setVisibility((queryBean.statusFilter == null || queryBean.statusFilter.dataSource == null) ? GONE : VISIBLE);
        if (queryBean.sortBy != null) {
            sortItems = queryBean.sortBy.dataSource;
            if (sortItems != null) {
                for (SortItemBean item : sortItems) {
                    // The default is the first item whose label equals defaultKey; for example,
                    // with defaultKey "Newest" and labels "Oldest", "Newest", the second item is
                    // chosen and the loop stops there.
                    if (item.label.equals(queryBean.sortBy.defaultKey)) {
                        selectedSort = item;
                        break;
                    }
                }
            }
        }
        if (queryBean.statusFilter != null) {
            statusFilterItems = queryBean.statusFilter.dataSource;
        }

        // Without a matching default, the sort label keeps its layout text until the user picks
        // something.
        if (selectedSort != null) {
            sortView.setText(getContext().getString(R.string.lz_products_sortby) + ": " + selectedSort.label);
        }
    }

    /**
     * Returns without a dialog for a null or empty list, so a tap before init, or with no sort
     * data, does nothing.
     */
    public final void showSortDialog(List<SortItemBean> items, SortItemBean selected) {
        if (items == null || items.isEmpty()) {
            return;
        }

        List<ProductTabItem.SortItem> sortItems = new ArrayList<>(items.size());

        ProductTabItem.SortItem selectedItem = null;
        for (SortItemBean bean : items) {
            ProductTabItem.SortItem item = toSortItem(bean);
            sortItems.add(item);

            // The selection is matched by the sort string, not by identity, because selectSort
            // stores a newly built bean that is never the same object as a list entry.
            if (selected != null && bean.sort.equals(selected.sort)) {
                selectedItem = item;
            }
        }

        ProductSortDialog dialog = new ProductSortDialog(getContext());
        dialog.setSortItems(sortItems, selectedItem);
        dialog.setCallback(this::selectSort);
        dialog.setOnDismissListener(this::onSortDialogDismissed);

        // The label stays highlighted while the dialog is open; onSortDialogDismissed clears it
        // however the dialog closes.
        sortView.setSelected(true);
        dialog.show();
    }

    /**
     * Shows the status filter choices; the picked item is passed to {@link #selectFilter}.
     */
    public final void showFilterDialog(List<StatusFilterItemBean> items, StatusFilterItemBean selected) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Returns early on a null or empty list, the same as for sorting.
        StatusFilterDialog.showFilter(getContext(), items, selected, this::selectFilter);
    }

    /**
     * Maps sort to name, label to content and key to params; toSortItemBean reverses the mapping,
     * so a round trip keeps all three strings.
     */
    public final ProductTabItem.SortItem toSortItem(SortItemBean sortItem) {
        ProductTabItem.SortItem item = new ProductTabItem.SortItem();
        item.name = sortItem.sort;
        item.content = sortItem.label;
        item.params = sortItem.key;
        return item;
    }

    /**
     * Rebuilds the bean from the dialog item before notifying the listener, so the listener gets
     * the fields copied back by toSortItemBean.
     */
    private void selectSort(ProductTabItem.SortItem item) {
        selectedSort = toSortItemBean(item);
        sortView.setText(getContext().getString(R.string.lz_products_sortby) + ": " + selectedSort.label);
        if (sortSelectListener != null) {
            sortSelectListener.onSortSelected(selectedSort);
        }
    }

    private void selectFilter(StatusFilterItemBean statusFilterItemBean) {
        selectedFilter = statusFilterItemBean;
        if (filterSelectListener != null) {
            filterSelectListener.onFilterSelected(statusFilterItemBean);
        }
        // The filter label stays highlighted only while a non-null filter is chosen; a null pick
        // clears both selectedFilter and the highlight.
        filterView.setSelected(statusFilterItemBean != null);
    }

    public final SortItemBean toSortItemBean(ProductTabItem.SortItem item) {
        SortItemBean bean = new SortItemBean();
        bean.sort = item.name;
        bean.label = item.content;
        bean.key = item.params;
        return bean;
    }

    /**
     * Registered as the sort dialog's dismiss listener.
     */
    private void onSortDialogDismissed(DialogInterface dialog) {
        sortView.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Each tap reopens the dialog with the stored list and the current choice, so the dialog
        // shows the last pick.
        if (v.getId() == R.id.tv_sort) {
            showSortDialog(sortItems, selectedSort);
        } else if (v.getId() == R.id.tv_filter) {
            showFilterDialog(statusFilterItems, selectedFilter);
        }
    }

    public void setFilterSelectListener(OnFilterSelectListener filterSelectListener) {
        this.filterSelectListener = filterSelectListener;
    }

    public void setSortSelectListener(OnSortSelectListener sortSelectListener) {
        this.sortSelectListener = sortSelectListener;
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(StatusFilterItemBean selected);
    }

    public interface OnSortSelectListener {
        void onSortSelected(SortItemBean selected);
    }
}
