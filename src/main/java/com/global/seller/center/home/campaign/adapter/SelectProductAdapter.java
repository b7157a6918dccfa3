/*
 * Shows a pageable list of products as selectable rows and tracks which ones are selected.
 * loadProducts replaces or appends the shared product list, and onBindViewHolder pushes
 * adapter-wide settings plus one item into each SelectProductItemView. A row's checkbox flips the
 * item's isSelected flag, and the callback recounts the selected items and reports the count to
 * the select listener. Select-all and view-type changes post a message to the handler, which then
 * redraws the whole list.
 */
package com.global.seller.center.home.campaign.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.global.seller.center.home.campaign.widget.SelectProductItemView;
import com.global.seller.center.home.campaign.widget.SelectProductView;

import com.global.seller.center.home.campaign.utils.CampaignArgs;

import java.util.ArrayList;
import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.SelectProductViewHolder> {
    /**
     * Holds the same item objects the caller passed in, because addAll copies references.
     * selectAll and clearSelection therefore change isSelected on the caller's objects too.
     */
    private List<ProductItemData> productList = new ArrayList<>();
    /**
     * Passed to every row on bind; it is not the RecyclerView item type, and onCreateViewHolder
     * ignores its own viewType argument.
     */
    private int viewType = 1;
    private SelectProductView.SelectNumListener selectNumListener;
    private SelectProductView.DeleteProductItemListener deleteListener;
    private String sceneId;
    private String originalPage;
    /**
     * 选中的商品数量
     */
    private volatile int selectedCount = 0;
    /**
     * 是否不可选择更多,只能保留当前的选择
     */
    private boolean cantSelectMore = false;
    private boolean actionVisible = true;
    private boolean actionImgVisible = false;
    private int bizType = 0;

    /**
     * A Handler built with only a Callback uses the looper of the thread that created the adapter.
     * Any message, whatever its what value, redraws every row later on that thread rather than at
     * once.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            notifyDataSetChanged();
            return false;
        }
    });

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SelectProductViewHolder holder, int position) {
        // Guards against a view that is not a SelectProductItemView; onCreateViewHolder always
        // makes one, so this guard does not normally return.
        if (holder == null || holder.itemView == null || !(holder.itemView instanceof SelectProductItemView)) {
            return;
        }

        SelectProductItemView productItemView = (SelectProductItemView) holder.itemView;
        // A stale position outside the current list is dropped instead of throwing from
        // productList.get.
        if (position < 0 || position >= productList.size()) {
            return;
        }

        // bizType, sceneId, originalPage and both visibility flags are adapter-wide, so every row
        // gets the same values here.
        productItemView.setActionVisible(actionVisible);
        productItemView.setActionImgVisible(actionImgVisible);
        ProductItemData data = productList.get(position);
        productItemView.setSceneId(sceneId);
        productItemView.setBizType(bizType);
        productItemView.setOriginalPage(originalPage);
        productItemView.setData(position, data);
        productItemView.setViewType(viewType);

        // Listeners are set again on each bind because recycled views still hold the previous
        // item's callbacks.
        productItemView.setOnSelectedListener((isChecked) -> {
            notifySelectNum(isChecked);
        });
        productItemView.setOnDeleteListener((deleteItemData) -> {
            notifyDeleteItem(deleteItemData);
        });

        // cantSelectMore is read only here, so a change to it shows only on rows bound after the
        // change.
        // 如果已经选择的商品数量达到上限，并且当前item处于未选状态，那么disable这个checkbox
        // 如果已选数量没有达到上限，那么enable所有checkbox
        productItemView.setCheckBoxEnable(!cantSelectMore || productList.get(position).isSelected);

        // The stock input is set both ways on every bind, so a recycled row never keeps the
        // previous state.
        if (CampaignArgs.isStockInputVisible(bizType)) {
            productItemView.setStockInputLayoutVisible(true);
        } else {
            productItemView.setStockInputLayoutVisible(false);
        }
        // 判断价格是否可编辑
        if (CampaignArgs.isPriceEditLocked(bizType)) {
            productItemView.setEditPriceEnable(false);
        }
    }

    @NonNull
    @Override
    public SelectProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a fresh SelectProductItemView with no layout inflation.
        return new SelectProductViewHolder(new SelectProductItemView(parent.getContext()));
    }

    /**
     * Flags and selectedCount change at once, but the redraw comes through the handler and the
     * select listener is not called. Callers read the new total with getSelectedCount.
     */
    public void setAllChecked(boolean isChecked) {
        if (isChecked) {
            selectAll();
        } else {
            clearSelection();
        }
        // Posting instead of calling notifyDataSetChanged directly defers the redraw to the
        // handler's looper.
        handler.sendEmptyMessage(0);
    }

    /**
     * This setter and the ones down to setCantSelectMore only store the value. Rows show the new
     * value when they are next bound, for example after loadProducts or setAllChecked.
     */
    public void setActionImgVisible(boolean actionImgVisible) {
        this.actionImgVisible = actionImgVisible;
    }

    public void setActionVisible(boolean actionVisible) {
        this.actionVisible = actionVisible;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCantSelectMore(boolean cantSelectMore) {
        this.cantSelectMore = cantSelectMore;
    }

    /**
     * Only flags and the count change here; setAllChecked does the redraw.
     */
    private void clearSelection() {
        selectedCount = 0;
        for (int i = 0; i < productList.size(); i++) {
            ProductItemData data = productList.get(i);
            data.isSelected = false;
        }
    }


    /**
     * A null list is ignored and the current rows stay. With isLoadMore false the list is
     * replaced; with true it is appended, so 20 rows plus a page of 10 gives 30. Preselected items
     * in the new data are not counted until the next toggle.
     */
    public void loadProducts(List<ProductItemData> data, boolean isLoadMore) {
        if (data == null) {
            return;
        }

        if (!isLoadMore) {
            productList.clear();
        }
        productList.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * The count is rebuilt from all flags instead of being stepped by one, so it always matches
     * the list after any toggle.
     */
    private void notifySelectNum(boolean isTrueSelect) {
        updateSelectedCount();

        if (selectNumListener != null) {
            selectNumListener.obtainSelectNum(getSelectedCount());
        }
    }

    /**
     * Only forwards the item; the adapter's own list keeps it until the caller reloads.
     */
    private void notifyDeleteItem(ProductItemData data) {
        if (deleteListener != null) {
            deleteListener.deleteItem(data);
        }
    }

    public void setDeleteProductItemListener(SelectProductView.DeleteProductItemListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Example: flags true, false, true give 2.
     */
    private void updateSelectedCount() {
        selectedCount = 0;
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).isSelected) {
                selectedCount++;
            }
        }
    }

    /**
     * The count is set to the full size first, then every item is marked, so the two always agree
     * when this returns.
     */
    private void selectAll() {
        selectedCount = productList.size();
        for (int i = 0; i < productList.size(); i++) {
            ProductItemData data = productList.get(i);
            data.isSelected = true;
        }
    }

    public int getSelectedCount() {
        return selectedCount;
    }


    /**
     * Returns a new list on each call, in list order, holding the same item objects; null entries
     * are skipped.
     */
    public List<ProductItemData> getSelectedItems() {
        List<ProductItemData> itemDataList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i) != null && productList.get(i).isSelected) {
                itemDataList.add(productList.get(i));
            }
        }
        return itemDataList;
    }

    /**
     * Caches no child views; onBindViewHolder works on itemView directly.
     */
    public static class SelectProductViewHolder extends RecyclerView.ViewHolder {

        public SelectProductViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public void setOriginalPage(String originalPage) {
        this.originalPage = originalPage;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSelectNumListener(SelectProductView.SelectNumListener selectNumListener) {
        this.selectNumListener = selectNumListener;
    }

    /**
     * Unlike the other setters, this one redraws every row through the handler.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        handler.sendEmptyMessage(0);
    }
}
