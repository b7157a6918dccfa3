/*
 * Shows one sort option as a title and an icon, taking an equal weighted share of its parent row.
 * setData sets the title from the item and chooses the icon from the sortValue key inside the
 * item's JSON params string: "1" and "2" each select their own icon and any other value the
 * default one.
 */
package com.global.seller.center.products.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.products.beans.ProductTabItem;

import app.seller.center.shared.products.ProductsRes;

public class SortItemView extends LinearLayout {
    private TextView mTvSortTitle;
    private ImageView mIvSort;
    /**
     * Kept so init, called from every constructor, can inflate with it.
     */
    private Context mContext;

    public SortItemView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SortItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SortItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Width and height match the parent with weight 1, so sibling items split the row equally.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        inflate(mContext, ProductsRes.layout.layout_product_sort_item, this);
        mTvSortTitle = findViewById(ProductsRes.id.tv_sort_title);
        mIvSort = findViewById(ProductsRes.id.iv_sort);
    }

    public void setData(ProductTabItem.SortItem item) {
        // A null item leaves the view unchanged.
        if (item == null) {
            return;
        }

        mTvSortTitle.setText(item.content);
        // Empty params, unparsable JSON or a null parse result leave the icon as it was; only the
        // title changes.
        if (!TextUtils.isEmpty(item.params)) {
            JSONObject jsonObject;
            try {
                jsonObject = JSON.parseObject(item.params);
            } catch (JSONException e) {
                return;
            }
            if (jsonObject != null) {
                String sortValue = jsonObject.getString("sortValue");
                if ("1".equals(sortValue)) {
                    mIvSort.setImageResource(ProductsRes.drawable.product_tab_sort_1);
                } else if ("2".equals(sortValue)) {
                    mIvSort.setImageResource(ProductsRes.drawable.product_tab_sort_2);
                } else {
                    mIvSort.setImageResource(ProductsRes.drawable.product_tab_sort_0);
                }
            }
        }
    }
}
