/*
 * Wraps a selectable product list in a compound LinearLayout. The constructor inflates its layout
 * into itself, then wires a RecyclerView backed by one SelectProductAdapter inside a
 * pull-to-refresh view. The adapter is the shared state: most public setters forward to it, and
 * its selection-count and delete callbacks are relayed to listeners the host sets later, as are
 * the refresh view's pull events. A select-all checkbox is tied to the adapter through
 * onCheckedChanged, and setSelectAllBoxOnly moves the box without touching the items.
 */
package com.global.seller.center.home.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.campaign.adapter.SelectProductAdapter;
import com.global.seller.center.home.campaign.dto.ProductItemData;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

import java.util.List;

public class SelectProductView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * In setType, only TYPE_SELECT leaves the select-all line alone; TYPE_SHOW and TYPE_DRAFT_EDIT
     * hide it.
     */
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_DRAFT_EDIT = 3;
    private CheckBox selectAllBox;
    private ViewGroup selectLineView;
    private RecyclerView selectListView;
    private CoPullToRefreshView refreshView;
    private int viewType;
    private SelectProductAdapter selectProductAdapter;
    private SelectNumListener selectNumListener;
    private DeleteProductItemListener deleteProductItemListener;
    private CoPullToRefreshView.OnRefreshListener refreshListener;
    private TextView selectNumTv;
    private String sceneId;
    private boolean cantSelectMore = false;

    public SelectProductView(Context context) {
        this(context, null);
    }

    public SelectProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's children to this view, and
        // initView needs them in place before any findViewById can succeed.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.layout_select_product_view, this);
        initView();
    }

    private void initView() {
        selectLineView = findViewById(ResourceIds.IdRes2.select_product_select_line);
        selectAllBox = findViewById(ResourceIds.IdRes2.select_product_select_all_bt);
        selectNumTv = findViewById(ResourceIds.IdRes2.select_product_select_num);
        refreshView = findViewById(ResourceIds.IdRes2.select_product_list_refresh_view);
        selectListView = findViewById(ResourceIds.IdRes2.select_product_list);
        // Without a layout manager the RecyclerView lays out no rows.
        selectListView.setLayoutManager(new LinearLayoutManager(getContext()));
        selectProductAdapter = new SelectProductAdapter();
        // The lambda reads deleteProductItemListener when the adapter calls it, so a listener set
        // after construction still receives deletions; with none set the event is dropped.
        selectProductAdapter.setDeleteProductItemListener(data -> {
            if (deleteProductItemListener != null) {
                deleteProductItemListener.deleteItem(data);
            }
        });
        selectListView.setAdapter(selectProductAdapter);
        // The count label shows 0 until the adapter first reports a number.
        selectNumTv.setText("0");
        // The box's listener drives the adapter. Any change of the box's checked state, whether
        // from the user or from code other than setSelectAllBoxOnly, selects or clears every item.
        selectAllBox.setOnCheckedChangeListener(this);
        selectProductAdapter.setSelectNumListener(num -> {
            // Concatenating with an empty string passes text, because TextView.setText(int) would
            // treat the number as a string resource id. The label is updated before the outer
            // listener hears the same count.
            selectNumTv.setText("" + num);
            if (selectNumListener != null) {
                selectNumListener.obtainSelectNum(num);
            }
        });
        // Pull events go through this fixed proxy, so setRefreshListener can replace or clear the
        // target at any time without registering again on the refresh view.
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                if (refreshListener != null) {
                    refreshListener.onPullDown();
                }
            }

            @Override
            public void onPullUp() {
                if (refreshListener != null) {
                    refreshListener.onPullUp();
                }
            }
        });
    }

    /**
     * setChecked notifies onCheckedChanged only when the state actually changes, so the direct
     * adapter call covers a box that already matched. For example, a checked box with
     * setSelectAll(true) reaches the adapter only through the next line, while an unchecked box
     * with setSelectAll(true) reaches it twice.
     */
    public void setSelectAll(boolean isSelect) {
        selectAllBox.setChecked(isSelect);
        selectProductAdapter.setAllChecked(isSelect);
    }

    public List<ProductItemData> obtainSelectedItems() {
        return selectProductAdapter.getSelectedItems();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only selectAllBox registers this listener, so buttonView is not checked.
        selectProductAdapter.setAllChecked(isChecked);
    }

    public void setData(List<ProductItemData> dataList, boolean isLoadMore) {
        // A null list returns early and leaves the adapter's current items as they are; isLoadMore
        // is passed on unchanged.
        if (dataList == null) {
            return;
        }
        selectProductAdapter.loadProducts(dataList, isLoadMore);
    }

    public void setCompleteRefresh(String refreshResult) {
        refreshView.setRefreshComplete(refreshResult);
    }

    public void setSelectListener(SelectNumListener listener) {
        this.selectNumListener = listener;
    }

    public void setRefreshListener(CoPullToRefreshView.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setDeleteProductItemListener(DeleteProductItemListener listener) {
        this.deleteProductItemListener = listener;
    }


    public void setType(@IntRange(from = TYPE_SELECT, to = TYPE_DRAFT_EDIT) int type) {
        this.viewType = type;
        selectProductAdapter.setViewType(type);
        if (viewType != TYPE_SELECT) {
            selectLineView.setVisibility(View.GONE);
        }
    }

    public void setActionVisible(boolean visible) {
        selectProductAdapter.setActionVisible(visible);
    }

    public void setActionImgVisible(boolean visible) {
        selectProductAdapter.setActionImgVisible(visible);
    }

    /**
     * This sets the box alone. The listener is detached while the state is set, so the change does
     * not reach onCheckedChanged or the adapter.
     */
    public void setSelectAllBoxOnly(boolean select) {
        selectAllBox.setOnCheckedChangeListener(null);
        selectAllBox.setChecked(select);
        selectAllBox.setOnCheckedChangeListener(this);
    }

    /**
     * This can show again the line that setType hid.
     */
    public void setSelectedLineVisible(boolean visible) {
        selectLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCantSelectMore(boolean isCantSelectMore) {
        this.cantSelectMore = isCantSelectMore;
        selectProductAdapter.setCantSelectMore(cantSelectMore);
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
        selectProductAdapter.setSceneId(this.sceneId);
    }

    public void setBizType(int bizType) {
        selectProductAdapter.setBizType(bizType);
    }

    public void setOriginal(String original) {
        selectProductAdapter.setOriginalPage(original);
    }

    /**
     * obtainSelectNum receives each count the adapter reports, after the view's own label has been
     * set to it.
     */
    public interface SelectNumListener {
        void obtainSelectNum(int num);
    }

    /**
     * deleteItem receives the item the adapter passes; this view relays it and does nothing else
     * with it.
     */
    public interface DeleteProductItemListener {
        void deleteItem(ProductItemData data);
    }
}
