/*
 * Inflates one horizontal product row in the constructor. On each call, initData looks up the
 * row's views and fills them from an ItemBean, showing the discount as a whole-number percentage.
 */
package com.sc.lazada.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.bean.ItemBean;

import imageprocess.ImageLoadHelper;
import dev.resources.app.main.R;

/**
 * 热卖爆品模块 -- 第二至第四个商品的横排item
 * 内容： 图片 标题 价格 原来价格 折扣
 */
public class ProductItemHorizontal extends FrameLayout{


    public ProductItemHorizontal(@NonNull Context context) {
        this(context, null);
    }

    public void initData(ItemBean itemBean){
        ImageView cover = findViewById(R.id.iv_cover);
        TextView title = findViewById(R.id.tv_title);
        TextView curPrice = findViewById(R.id.tv_cur_price);
        TextView oldPrice = findViewById(R.id.tv_old_price);
        TextView discount = findViewById(R.id.tv_discount);

        ImageLoadHelper.loadImageWithDefaults(cover, itemBean.getImageUrl(), 1f);
        title.setText(itemBean.getTitle());
        // Shows the formatted discount price when present, otherwise the formatted regular price.
        curPrice.setText(!TextUtils.isEmpty(itemBean.getDiscountPriceFormatted()) ? itemBean.getDiscountPriceFormatted() : itemBean.getPriceFormatted());
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText(itemBean.getPriceFormatted());
        if (!TextUtils.isEmpty(itemBean.getPrice())) {
            // Off = (price - discount price) / price * 100, cut to an int. Price 30 and discount
            // 20 give 33.33, shown as "-33%", and no discount price gives "-0%". Both raw prices
            // must parse as floats, or parseFloat throws.
            discount.setText("-" + (int)((Float.parseFloat(itemBean.getPrice()) - Float.parseFloat(!TextUtils.isEmpty(itemBean.getDiscountPrice()) ? itemBean.getDiscountPrice() : itemBean.getPrice())) / Float.parseFloat(itemBean.getPrice()) * 100) + "%");
        } else {
            // Without a raw price no percentage can be worked out, so the label is hidden.
            discount.setVisibility(GONE);
        }
    }

    public ProductItemHorizontal(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public ProductItemHorizontal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_product_horizontal, this, true);
    }
}
