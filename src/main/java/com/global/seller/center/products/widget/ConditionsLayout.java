/*
 * Sort-and-filter bar for a product list: two text views open a sort dialog and a category filter
 * dialog. initData supplies the options and current choices, and it hides a button whose option
 * list is null or empty. Choices made in a dialog are stored in the fields, shown in the button's
 * text or selected state, and forwarded to the optional listeners. onClick reopens the dialogs
 * with the latest stored choices, so a selection carries over from one opening to the next.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.global.seller.center.products.beans.FilterItem;
import com.global.seller.center.products.beans.ProductTabItem;
import com.global.seller.center.products_v2.dialog.CategoryFilterDialog;
import com.shop.sellercenter.R;

import java.util.List;

import products.dialogs.ProductSortDialog;

/**
 * <H1>描述</H1>
 * 产品条件筛选控件
 *
 */
public class ConditionsLayout extends ConstraintLayout implements View.OnClickListener {
    public TextView sortView;

    public TextView filterView;

    public List<ProductTabItem.SortItem> sortOptions;

    public ProductTabItem.SortItem selectedSort;

    public List<FilterItem> filterOptions;

    public List<FilterItem> selectedFilters;

    public String searchKeyword;

    public OnSortSelectListener sortSelectListener;

    public OnFilterSelectListener filterSelectListener;


    public ConditionsLayout(@NonNull Context context) {
        this(context, null);
    }

    public ConditionsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and routes clicks on both text views to onClick.
     */
    public ConditionsLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_product_conditions, this);
        sortView = findViewById(R.id.tv_sort);
        filterView = findViewById(R.id.tv_filter);

        filterView.setOnClickListener(this);
        sortView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     *
     * @param keyword     搜索关键词
     * @param sort        排序条件
     * @param selectSort  已选的排序条件
     * @param filters     筛选条件
     * @param filterValue 选择的筛选条件
     */
    public void initData(String keyword, List<ProductTabItem.SortItem> sort,
                         ProductTabItem.SortItem selectSort,
                         List<FilterItem> filters, List<FilterItem> filterValue) {
        // These fields are what onClick later passes to the dialogs.
        searchKeyword = keyword;
        sortOptions = sort;
        selectedSort = selectSort;
        filterOptions = filters;
        selectedFilters = filterValue;

        boolean hasSort = (sortOptions != null && !sortOptions.isEmpty());
        sortView.setVisibility(hasSort ? VISIBLE : GONE);
        boolean hasFilter = (filterOptions != null && !filterOptions.isEmpty());
        filterView.setVisibility(hasFilter ? VISIBLE : GONE);

        // The label changes only when a sort is chosen; otherwise the layout's own text stays.
        if (selectedSort != null) {
            sortView.setText(getContext().getString(R.string.lz_products_sortby) + ": " +
                    selectedSort.content);
        }

        boolean hasFilterSelected = (selectedFilters != null && !selectedFilters.isEmpty());
        // The selected state marks that at least one filter is active.
        filterView.setSelected(hasFilterSelected);
    }

    /**
     * Called by the sort dialog with the picked item. The label is updated before the listener is
     * told.
     */
    private void applySort(ProductTabItem.SortItem sortItem) {
        this.selectedSort = sortItem;
        sortView.setText(getContext().getString(R.string.lz_products_sortby) + ": " +
                selectedSort.content);
        if (sortSelectListener != null) {
            sortSelectListener.onSortSelected(selectedSort);
        }

    }

    /**
     * Clears the pressed look that showSortDialog set while the dialog was open.
     */
    private void onSortDialogDismissed(DialogInterface ignored) {
        sortView.setSelected(false);
    }

    public final void showSortDialog(List<ProductTabItem.SortItem> sortItems,
                                     ProductTabItem.SortItem selectItem) {
        // With no sort options no dialog opens, so sortView never enters the selected state.
        if (sortItems == null || sortItems.isEmpty()) {
            return;
        }

        ProductSortDialog sortDialog = new ProductSortDialog(getContext());
        sortDialog.setSortItems(sortItems, selectItem);
        sortDialog.setCallback(this::applySort);
        sortDialog.setOnDismissListener(this::onSortDialogDismissed);
        sortView.setSelected(true);
        sortDialog.show();
    }

    public void setSortSelectListener(OnSortSelectListener listener) {
        this.sortSelectListener = listener;
    }

    /**
     * Called by the filter dialog. The listener is notified first, then the button's selected
     * state follows whether the returned list is empty.
     */
    private void applyFilters(List<FilterItem> filters) {
        this.selectedFilters = filters;
        if (filterSelectListener != null) {
            filterSelectListener.onFilterSelected(selectedFilters);
        }
        filterView.setSelected(!selectedFilters.isEmpty());
    }

    /**
     * contentValue holds the available filters and categoryValue the current selections; with no
     * available filters nothing opens.
     */
    public final void showFilterDialog(String keyword, List<FilterItem> contentValue,
                                       List<FilterItem> categoryValue) {
        if (contentValue == null || contentValue.isEmpty()) {
            return;
        }

        CategoryFilterDialog.showDialog(getContext(), keyword, contentValue, categoryValue,
                this::applyFilters);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sort) {
            showSortDialog(sortOptions, selectedSort);
        } else if (v.getId() == R.id.tv_filter) {
            showFilterDialog(searchKeyword, filterOptions, selectedFilters);
        }
    }

    public interface OnSortSelectListener {
        void onSortSelected(ProductTabItem.SortItem selectSortItem);
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(List<FilterItem> contentItems);
    }


    public void setFilterSelectListener(
            OnFilterSelectListener filterSelectListener) {
        this.filterSelectListener = filterSelectListener;
    }
}
