/*
 * Inflates a vertical product card and keeps its views in fields, so later calls need no lookups.
 * initData fills the image, title, prices and a discount percentage with up to two decimals from
 * an ItemBean. initViewType then adjusts margins, sizes and visibility for one of four placements.
 * ProductHighLightView, for example, calls initData and then initViewType with PRODUCT_HIGHLIGHT.
 */
package com.sc.lazada.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.bean.ItemBean;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import imageprocess.ImageLoadHelper;
import dev.resources.app.main.R;

import java.text.NumberFormat;

/**
 * 竖排的商品item，按 ProductItemVerticalType 调整布局
 * 内容： 图片 标题 价格 原来价格 折扣
 */
public class ProductItemVertical extends FrameLayout{
    public enum  ProductItemVerticalType{
        PRODUCT_HIGHLIGHT, THREE_COLUMN_PRODUCT, SMART_PRODUCT_LIST, JUST_FOR_YOU
    }

    private ImageView cover;
    /**
     * Found once in the constructor. oldPriceStock is a plain, unstruck second copy of the regular
     * price, made visible by the three-column type.
     */
    private TextView title, discountPrice, oldPrice, discount, oldPriceStock;


    public ProductItemVertical(@NonNull Context context) {
        this(context, null);
    }

    public void initData(ItemBean itemBean){
        ImageLoadHelper.loadImageWithDefaults(cover, itemBean.getImageUrl(), 1f);
        title.setText(itemBean.getTitle());
        discountPrice.setText(!TextUtils.isEmpty(itemBean.getDiscountPriceFormatted()) ? itemBean.getDiscountPriceFormatted() : itemBean.getPriceFormatted());
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPrice.setText(itemBean.getPriceFormatted());
        oldPriceStock.setText(itemBean.getPriceFormatted());
        if (!TextUtils.isEmpty(itemBean.getPrice())) {
            // Fraction off the regular price. It falls back to the regular price itself when no
            // discount price exists, which gives 0; for example, price 30 and discount 20 give
            // 0.3333.
            float discountPercentage = (Float.parseFloat(itemBean.getPrice()) - Float.parseFloat(!TextUtils.isEmpty(itemBean.getDiscountPrice()) ? itemBean.getDiscountPrice() : itemBean.getPrice())) / Float.parseFloat(itemBean.getPrice());
            NumberFormat nf1 = NumberFormat.getInstance();
            nf1.setMaximumFractionDigits(2);
            // The default-locale NumberFormat keeps at most two decimals, so 0.3333 becomes
            // "33.33" and the label reads "-33.33%"; separators follow the device locale.
            String cent = nf1.format(discountPercentage * 100);
            discount.setText("-" + cent + "%");
        } else {
            discount.setVisibility(GONE);
        }
    }

    /**
     * The casts assume each adjusted view sits directly in a LinearLayout in
     * item_product_vertical; otherwise a ClassCastException is thrown. A type not matched leaves
     * the layout unchanged.
     */
    public void initViewType(ProductItemVerticalType type){
        if (type == ProductItemVerticalType.PRODUCT_HIGHLIGHT){
            LinearLayout.LayoutParams newLayoutParam = (LinearLayout.LayoutParams) title.getLayoutParams();
            newLayoutParam.topMargin = DisplayUtils.dpToPx(12.6f);
            title.setLayoutParams(newLayoutParam);

            LinearLayout.LayoutParams newLayoutParam2 = (LinearLayout.LayoutParams) discountPrice.getLayoutParams();
            newLayoutParam2.topMargin = DisplayUtils.dpToPxInt(6);
            discountPrice.setLayoutParams(newLayoutParam2);
            // The float setTextSize overload takes scaled pixels (sp).
            discountPrice.setTextSize(16.8f);
        } else if (type == ProductItemVerticalType.THREE_COLUMN_PRODUCT){
            // Three-column cards use a 106 dp square cover, drop the title, and swap the
            // struck-through price and discount for the plain stock price.
            LinearLayout.LayoutParams newLayoutParam = (LinearLayout.LayoutParams) cover.getLayoutParams();
            newLayoutParam.width = DisplayUtils.dpToPx(106f);
            newLayoutParam.height = DisplayUtils.dpToPx(106f);
            title.setVisibility(View.GONE);
            oldPriceStock.setVisibility(View.VISIBLE);
            oldPrice.setVisibility(View.GONE);
            discount.setVisibility(View.GONE);
        } else if (type == ProductItemVerticalType.SMART_PRODUCT_LIST){
            LinearLayout.LayoutParams newLayoutParam = (LinearLayout.LayoutParams) title.getLayoutParams();
            newLayoutParam.topMargin = DisplayUtils.dpToPx(3.4f);
            title.setLayoutParams(newLayoutParam);

            LinearLayout.LayoutParams newLayoutParam2 = (LinearLayout.LayoutParams) discountPrice.getLayoutParams();
            newLayoutParam2.topMargin = DisplayUtils.dpToPxInt(6);
            discountPrice.setLayoutParams(newLayoutParam2);
            discountPrice.setTextSize(16.8f);
        } else if (type == ProductItemVerticalType.JUST_FOR_YOU){
            // Just-for-you cards get a 161 dp square cover and a 15 dp gap above the title.
            LinearLayout.LayoutParams newLayoutParam = (LinearLayout.LayoutParams) cover.getLayoutParams();
            newLayoutParam.width = DisplayUtils.dpToPx(161f);
            newLayoutParam.height = DisplayUtils.dpToPx(161f);

            LinearLayout.LayoutParams newLayoutParam2 = (LinearLayout.LayoutParams) title.getLayoutParams();
            newLayoutParam2.topMargin = DisplayUtils.dpToPx(15f);
            title.setLayoutParams(newLayoutParam2);
        }
    }

    public ProductItemVertical(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public ProductItemVertical(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view and must come before the lookups below; both
        // shorter constructors reach here.
        LayoutInflater.from(getContext()).inflate(R.layout.item_product_vertical, this, true);

        cover = findViewById(R.id.iv_cover);
        title = findViewById(R.id.tv_title);
        discountPrice = findViewById(R.id.tv_cur_price);
        oldPrice = findViewById(R.id.tv_old_price);
        oldPriceStock = findViewById(R.id.tv_old_price_stock);
        discount = findViewById(R.id.tv_discount);

    }
}
