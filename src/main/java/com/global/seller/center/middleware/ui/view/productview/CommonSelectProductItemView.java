/*
 * Renders one selectable product row: a selection box, an image, a title, an optional joined info
 * line, category, stock and price value lines, and an optional right-hand action area. setData
 * binds a CommonSelectProductItemData and keeps it as currentData. The selection box, setSelect
 * and the action click all read or write that same object, so toggling the box changes isSelected
 * on the caller's own data item. Clicks leave the view through two listeners: OnSelectItemListener
 * gets the new selection state and OnActionListener gets the bound data.
 */
package com.global.seller.center.middleware.ui.view.productview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.middleware.ui.R;
import com.global.seller.center.middleware.ui.utils.SizeUtils;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.global.seller.center.middleware.ui.view.productview.dto.CommonSelectProductItemData;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class CommonSelectProductItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * 右侧操作视图
     */
    private ViewGroup skuItemActionLayout;

    /**
     * 右侧操作按钮
     */
    private ImageView skuActionImg;

    /**
     * 头部提示信息
     */
    private TextView topInfoTv;

    /**
     * 多选
     */
    private ViewGroup selectBox;

    /**
     * 多选按钮Icon
     */
    private ImageView selectBoxImg;

    /**
     * 商品图片
     */
    private RoundImageView skuImg;

    /**
     * 商品名称
     */
    private TextView skuTitle;

    /**
     * 商品分类
     */
    private ViewGroup categoryLine;
    private TextView skuCategoryTitleTv;
    private TextView skuCategoryValueTv;

    /**
     * 库存
     */
    private ViewGroup stockLine;
    private TextView skuStockTitleTv;
    private TextView skuStockValueTv;

    /**
     * 现价
     */
    private ViewGroup currentPriceLine;
    private TextView skuCurrentPriceTitleTv;
    private TextView skuCurrentPriceValueTv;

    /**
     * 当前商品内容
     */
    private CommonSelectProductItemData currentData;

    /**
     * Receives the bound data when the right-hand action area is clicked; while it is null, such
     * clicks do nothing.
     */
    private OnActionListener actionListener;

    /**
     * Receives the toggled selection state from the selection box; may be null.
     */
    private OnSelectItemListener selectItemListener;


    public CommonSelectProductItemView(Context context) {
        this(context, null);
    }

    public CommonSelectProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSelectProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before initView, because the findViewById lookups
        // there search these inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_common_product_select_item, this);
        initView();
    }

    /**
     * Joins the entries with " | " and adds no leading or trailing separator, e.g. ["Red", "XL",
     * "Cotton"] gives "Red | XL | Cotton", and a single entry comes back unchanged. The list must
     * not be null; setData calls this only with a non-empty list.
     */
    private String handleTopInfo(List<String> baseInfoList) {
        StringBuilder topInfoBuilder = new StringBuilder();
        for (int i = 0; i < baseInfoList.size(); i++) {
            if (i > 0) {
                topInfoBuilder.append(" | ");
            }
            topInfoBuilder.append(baseInfoList.get(i));
        }
        return topInfoBuilder.toString();
    }


    private void initView() {
        selectBox = findViewById(R.id.select_product_item_checkbox);
        selectBoxImg = findViewById(R.id.select_product_item_checkbox_img);
        skuImg = findViewById(R.id.select_product_item_img);
        skuTitle = findViewById(R.id.select_product_item_title);

        skuCategoryTitleTv = findViewById(R.id.select_product_item_category);
        skuCategoryValueTv = findViewById(R.id.select_product_item_category_value);

        skuStockTitleTv = findViewById(R.id.select_product_item_stock);
        skuStockValueTv = findViewById(R.id.select_product_item_stock_value);

        skuCurrentPriceTitleTv = findViewById(R.id.select_product_item_current_price);
        skuCurrentPriceValueTv = findViewById(R.id.select_product_item_current_price_value);

        categoryLine = findViewById(R.id.select_product_item_category_layout);
        stockLine = findViewById(R.id.select_product_item_stock_layout);
        currentPriceLine = findViewById(R.id.select_product_item_current_price_layout);

        skuItemActionLayout = (ViewGroup) findViewById(R.id.select_product_item_right_action_layout);
        skuActionImg = findViewById(R.id.select_product_item_right_action);
        topInfoTv = findViewById(R.id.select_product_item_top_info_tv);


        // The action area uses this view's onClick, which checks the clicked view, while the
        // selection box gets its own anonymous listener below.
        skuItemActionLayout.setOnClickListener(this);
        selectBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the selection box are ignored until setData has bound some data.
                if (currentData != null) {
                    if (selectItemListener != null) {
                        // The listener hears the new state while currentData.isSelected still
                        // holds the old value, and setSelect flips it afterwards; e.g. an
                        // unselected row reports true, then becomes selected.
                        selectItemListener.onSelected(!currentData.isSelected);
                    }
                    setSelect(!currentData.isSelected);
                }
            }
        });

        skuCategoryTitleTv.setTextSize(SizeUtils.convertSize(4.0F));
        skuCategoryValueTv.setTextSize(SizeUtils.convertSize(4.0F));

        skuStockTitleTv.setTextSize(SizeUtils.convertSize(4.0F));
        skuStockValueTv.setTextSize(SizeUtils.convertSize(4.0F));

        skuCurrentPriceTitleTv.setTextSize(SizeUtils.convertSize(4.0F));
        skuCurrentPriceValueTv.setTextSize(SizeUtils.convertSize(4.0F));

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the action area is registered with this listener; currentData is still null if no
        // data has been bound.
        if (v == skuItemActionLayout) {
            if (actionListener != null) {
                actionListener.onAction(currentData);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setActionVisible(boolean visible) {
        skuItemActionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A disabled view does not deliver clicks, so the row can't be toggled by tapping, though
     * setSelect still changes the state.
     */
    public void setCheckBoxEnable(boolean enable) {
        selectBox.setEnabled(enable);
    }

    public void setCheckBoxVisible(boolean visible) {
        selectBox.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A null data object is ignored and leaves the previous row on screen. Otherwise every shown
     * field is rebound from the new object, so a reused view fully switches rows.
     */
    public void setData(int position, CommonSelectProductItemData data) {
        if (data == null) {
            return;
        }
        currentData = data;
        // Restores the box icon from the stored flag; setSelect also writes the same value back
        // into the data object.
        this.setSelect(currentData.isSelected);
        Phenix.instance().load(data.skuImg).into(skuImg);
        // A null or empty info list hides the top line instead of showing empty text.
        if (data.skuInfo != null && !data.skuInfo.isEmpty()) {
            topInfoTv.setVisibility(VISIBLE);
            topInfoTv.setText(handleTopInfo(data.skuInfo));
        } else {
            topInfoTv.setVisibility(GONE);
        }
        skuTitle.setText(data.skuName);
        skuCategoryValueTv.setText(data.itemCategoryName);

        skuStockValueTv.setText(data.currentStock);

        skuCurrentPriceValueTv.setText(data.currentPrice);
        // Both visibilities come from the data on every bind, overriding earlier setActionVisible
        // or setCheckBoxVisible calls.
        setActionVisible(data.actionVisible);
        setCheckBoxVisible(data.selectBoxVisible);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnSelectedListener(OnSelectItemListener selectedListener) {
        this.selectItemListener = selectedListener;
    }


    /**
     * Updates the icon's selected state and, once data is bound, stores the flag in that data
     * object, so the state survives rebinding the same object. It does not notify
     * selectItemListener.
     */
    public void setSelect(boolean isSelected) {
        selectBoxImg.setSelected(isSelected);
        if (currentData != null) {
            this.currentData.isSelected = isSelected;
        }
    }

    public void setSelectBoxVisible(boolean visible) {
        selectBox.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Callback for the right-hand action area; the argument is the currently bound data and is
     * null if none was bound.
     */
    public interface OnActionListener {
        void onAction(CommonSelectProductItemData data);
    }

    /**
     * Callback for the selection box; the argument is the state the row is about to take.
     */
    public interface OnSelectItemListener {
        void onSelected(boolean selected);
    }

}
