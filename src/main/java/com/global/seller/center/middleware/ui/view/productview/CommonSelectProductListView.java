/*
 * Shows a header line with a select-all box, a title and an action text above a pull-to-refresh
 * list whose rows come from CommonSelectProductListAdapter. initView creates the adapter. It wires
 * the header, refresh and adapter callbacks to wrappers that read this view's listener fields only
 * when an event arrives. So listeners can be set in any order after construction, and an event
 * whose listener is unset is simply dropped. Data, selection and visibility calls are passed on to
 * the adapter, and the full and selected item lists are read back from it.
 */
package com.global.seller.center.middleware.ui.view.productview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.R;
import com.global.seller.center.middleware.ui.view.productview.adapter.CommonSelectProductListAdapter;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import java.util.List;

public class CommonSelectProductListView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * 选择商品的行视图
     */
    private ViewGroup selectLineView;
    /**
     * 全选框
     */
    private CheckBox selectAllBox;

    /**
     * 选择框的Title提示
     */
    private TextView selectTitleTv;

    /**
     * Optional action text at the end of the header line; hidden when setSelectLineActionText gets
     * empty text.
     */
    private TextView selectActionTv;

    /**
     * 下拉刷新控件
     */
    private CoPullToRefreshView refreshView;

    /**
     * 列表
     */
    private RecyclerView selectListView;

    /**
     * 列表适配器
     */
    private CommonSelectProductListAdapter selectProductAdapter;

    /**
     * 删除商品的监听
     */
    private DeleteProductItemListener deleteProductItemListener;

    /**
     * 商品选择的状态监听
     */
    private SelectItemListener selectItemListener;

    /**
     * Receives clicks on the header action text; it can be set before or after the text is made
     * visible.
     */
    private OnClickListener selectLineActionListener;


    /**
     * 行选择的监听 主要监听选择商品的个数
     */
    private SelectNumListener selectNumListener;

    /**
     * 下拉刷新监听
     */
    private CoPullToRefreshView.OnRefreshListener refreshListener;

    public CommonSelectProductListView(Context context) {
        this(context, null);
    }

    public CommonSelectProductListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSelectProductListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view before initView, because the lookups there search
        // these children.
        LayoutInflater.from(context).inflate(R.layout.common_select_product_listing_view, this, true);
        initView();
    }

    private void initView() {
        selectLineView = findViewById(R.id.select_product_select_line);
        selectAllBox = findViewById(R.id.select_product_select_all_box);
        // Every change of the select-all box, whether by a tap or by setChecked, reaches
        // onCheckedChanged.
        selectAllBox.setOnCheckedChangeListener(this);
        selectTitleTv = findViewById(R.id.select_product_select_title);
        selectActionTv = findViewById(R.id.select_product_select_line_action);
        refreshView = findViewById(R.id.select_product_list_refresh_view);

        selectListView = findViewById(R.id.select_product_list_view);
        // A default LinearLayoutManager stacks the rows vertically.
        selectListView.setLayoutManager(new LinearLayoutManager(getContext()));
        selectProductAdapter = new CommonSelectProductListAdapter(getContext());
        // With no delete listener set, the wrapper answers false to every delete request from the
        // adapter.
        selectProductAdapter.setOnDeleteItemListener((pos, data) -> {
            if (deleteProductItemListener != null) {
                return deleteProductItemListener.deleteItem(pos, data);
            }
            return false;
        });
        // Both callbacks pass their arguments unchanged to the outer selectItemListener when one
        // is set.
        selectProductAdapter.setSelectItemListener(new SelectItemListener() {
            @Override
            public void selectAll(List<CommonSelectProductItemData> productItemData, boolean isSelected) {
                if (selectItemListener != null) {
                    selectItemListener.selectAll(productItemData, isSelected);
                }
            }

            @Override
            public void selectItem(int position, CommonSelectProductItemData productItemData, boolean isSelected) {
                if (selectItemListener != null) {
                    selectItemListener.selectItem(position, productItemData, isSelected);
                }
            }
        });
        selectListView.setAdapter(selectProductAdapter);
        // Passes the adapter's selected count on to selectNumListener when one is set.
        selectProductAdapter.setSelectNumListener(num -> {
            if (selectNumListener != null) {
                selectNumListener.obtainSelectNum(num);
            }
        });

        // Pull-down and pull-up gestures go to the caller's refresh listener; setCompleteRefresh
        // later hands a result text back to the refresh view.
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
        selectActionTv.setOnClickListener(v -> {
            if (selectLineActionListener != null) {
                selectLineActionListener.onClick(v);

            }
        });
    }

    /**
     * Returns whatever list the adapter reports; nothing is copied here.
     */
    public List<CommonSelectProductItemData> getData() {
        return selectProductAdapter.getProductList();
    }

    /**
     * The selected subset exactly as the adapter computes it.
     */
    public List<CommonSelectProductItemData> obtainSelectedItems() {
        return selectProductAdapter.getSelectedList();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selectProductAdapter.selectAll(isChecked);
    }

    public void removeAllSelectedItemData() {
        selectProductAdapter.removeSelected();
    }

    public void setCompleteRefresh(String resultText) {
        refreshView.setRefreshComplete(resultText);
    }

    /**
     * A null list is ignored and the current rows stay; a non-null list goes to the adapter
     * together with the hasMore flag.
     */
    public void setData(List<CommonSelectProductItemData> skuData, boolean hasMore) {
        if (skuData == null) {
            return;
        }
        selectProductAdapter.updateData(skuData, hasMore);
    }

    public void setDeleteProductItemListener(DeleteProductItemListener deleteProductItemListener) {
        this.deleteProductItemListener = deleteProductItemListener;
    }

    public void setItemActionVisible(boolean visible) {
        selectProductAdapter.setActionVisible(visible);
    }

    public void setItemSelectBoxVisible(boolean visible) {
        selectProductAdapter.setSelectBoxVisible(visible);
    }

    /**
     * Goes through the adapter's setData2 instead of updateData and takes no hasMore flag.
     */
    public void setListData(List<CommonSelectProductItemData> skuData2) {
        selectProductAdapter.setData2(skuData2);
    }

    /**
     * Unlike setData, this overload passes the list to updateData without a null check.
     */
    public void setListData(List<CommonSelectProductItemData> skuData2, boolean hasMore) {
        selectProductAdapter.updateData(skuData2, hasMore);
    }

    public void setPullDownRefreshEnable(boolean enable) {
        refreshView.setEnableHeader(enable);
    }

    public void setPullUpRefreshEnable(boolean enable) {
        refreshView.setEnableFooter(enable);
    }

    public void setRefreshListener(CoPullToRefreshView.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSelectActionTvTextColor(int textColor) {
        selectActionTv.setTextColor(textColor);
    }

    /**
     * setChecked fires onCheckedChanged only when the box state really changes, so the explicit
     * selectAll also covers a box that already shows that state. When the state does change, the
     * adapter gets selectAll twice with the same value.
     */
    public void setSelectAll(boolean isSelectAll) {
        selectAllBox.setChecked(isSelectAll);
        selectProductAdapter.selectAll(isSelectAll);
    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    public void setSelectLineActionListener(OnClickListener selectLineActionListener) {
        this.selectLineActionListener = selectLineActionListener;
    }

    /**
     * Null or empty text hides the action view; any other text is set and the view is made
     * visible.
     */
    public void setSelectLineActionText(String actionText) {
        if (TextUtils.isEmpty(actionText)) {
            selectActionTv.setVisibility(GONE);
        } else {
            selectActionTv.setText(actionText);
            selectActionTv.setVisibility(VISIBLE);
        }
    }

    public void setSelectListener(SelectNumListener selectListener) {
        this.selectNumListener = selectListener;
    }

    public void setSelectTitleText(String title) {
        selectTitleTv.setText(title);
    }

    public void setSelectedLineVisible(boolean visible) {
        selectLineView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The boolean answer is returned to the adapter unchanged through the wrapper in initView.
     */
    public interface DeleteProductItemListener {
        boolean deleteItem(int pos, CommonSelectProductItemData itemData);

    }

    /**
     * Receives select-all and single-row selection events forwarded from the adapter.
     */
    public interface SelectItemListener {
        void selectAll(List<CommonSelectProductItemData> productItemData, boolean isSelected);

        void selectItem(int position, CommonSelectProductItemData itemData, boolean isSelected);
    }

    public interface SelectNumListener {
        /**
         * 返回选中的商品的数量
         *
         * @param num
         */
        void obtainSelectNum(int num);
    }
}
