/*
 * Edits one existing SKU row in the variation editor. bindData keeps the SkuItem and passes its
 * props to the parent view for drawing, and getSkuItem later reads the stock and price fields back
 * into that same object. The thumbnail hooks overridden here keep the item's images list in step
 * with what is shown: setThumbnailUrl stores a one-element list, deleteThumbnail clears it, and
 * findThumbnailProp builds an option from the first stored image. bindData has to run first,
 * because while mSkuItem is null most methods do nothing or return null.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuItem;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;

import shared.res.app.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkuVariationEditItemView extends SkuVariationItemView {
    /**
     * The SKU being edited. bindData sets it, and the thumbnail hooks and getSkuItem change it in
     * place, so getSkuItem returns the same object that bindData was given.
     */
    private SkuItem mSkuItem;

    public SkuVariationEditItemView(Context context) {
        super(context);
        initView();
    }

    public SkuVariationEditItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkuVariationEditItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 获取缩略图url
     */
    private String getThumbnailUrl(){
        // Only the first entry is checked, so an empty first URL gives null even when later
        // entries are set.
        if(null != mSkuItem) {
            List<String> images = mSkuItem.images;
            if (null != images && !images.isEmpty()) {
                String url = images.get(0);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return null;
    }

    public void bindData(SkuPropertyViewModel model, SkuItem skuItem, String propName, List<PropertyOptions> options) {
        mSkuItem = skuItem;
        // Only the SKU's props and a null last argument go to the parent; the full item stays here
        // for the thumbnail, price and stock hooks.
        super.bindData(model, skuItem.props, propName, options, null);
    }

    @Override
    public View createPropOptionView(String optionName) {
        View optionView = super.createPropOptionView(optionName);
        // Every option row shows its tv_more control, and tapping it sends this row's whole SKU to
        // the shared property view model, not the tapped option name.
        TextView tvMore = optionView.findViewById(R.id.tv_more);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPropertyViewModel.selectSkuItem(mSkuItem);
            }
        });
        return optionView;
    }

    @Override
    public void deleteThumbnail(){
        super.deleteThumbnail();
        // A later getSkuItem turns the null back into an empty list.
        mSkuItem.images = null;
    }

    @Override
    public PropertyOptions findThumbnailProp(List<PropertyOptions> options){
        //没有规格选项，构造一个
        PropertyOptions selectedOption = new PropertyOptions();
        // The passed list is ignored; the built option is always marked as having a thumbnail and
        // holds the SKU's first image URL, or null when there is none.
        selectedOption.hasThumbnail = true;
        selectedOption.imageUrl = getThumbnailUrl();
        return selectedOption;
    }

    public SkuItem getSkuItem() throws Exception {
        if(null == mSkuItem){
            return null;
        }
        // Every child row is read, and a valid value in a later row overwrites an earlier one, so
        // the last non-empty stock and price win.
        for (int i = 0; i < mVwContainer.getChildCount(); i++) {
            View propView = mVwContainer.getChildAt(i);
            EditText etStock = propView.findViewById(R.id.et_stock);
            EditText etPrice = propView.findViewById(R.id.et_price);
            String stock = etStock.getText().toString();
            String price = etPrice.getText().toString();
            // Stock must be all digits: "12" sets quantity 12, while "-3" or "1.5" is skipped and
            // the old quantity stays; a digit string beyond int range makes parseInt throw through
            // the declared throws.
            if (!TextUtils.isEmpty(stock) && TextUtils.isDigitsOnly(stock)) {
                mSkuItem.quantity = Integer.parseInt(stock);
            }
            // Price is kept as raw text with no numeric check.
            if (!TextUtils.isEmpty(price)){
                mSkuItem.price = price;
            }
        }
        // The returned item always has a non-null images list, for example after deleteThumbnail
        // set it to null.
        if(null == mSkuItem.images){
            mSkuItem.images = new ArrayList<>();
        }
        return mSkuItem;
    }

    @Override
    public void initView(){
        super.initView();
        // Shows tv_space_more to match the tv_more control made visible in every option row.
        findViewById(R.id.tv_space_more).setVisibility(View.VISIBLE);
        if(null != mTvThumbnailLabel){
            ViewGroup.LayoutParams params = mTvThumbnailLabel.getLayoutParams();
            // The weight changes only when the label sits in a LinearLayout; requestLayout then
            // applies the 1.7 weight.
            if(params instanceof LinearLayout.LayoutParams){
                ((LinearLayout.LayoutParams) params).weight = 1.7f;
            }
            mTvThumbnailLabel.requestLayout();
        }
    }

    @Override
    public void setThumbnailUrl(String url) {
        super.setThumbnailUrl(url);
        if (null != mSkuItem) {
            // Replaces any earlier images with one entry; Arrays.asList returns a fixed-size list,
            // so nothing can be appended to it later.
            mSkuItem.images = Arrays.asList(url);
        }
    }

    @Override
    public String getThumbnailKey(){
        if(null != mSkuItem){
            // The thumbnail is keyed by the SKU id as text; for example, skuId 1001 gives "1001".
            return String.valueOf(mSkuItem.skuId);
        }
        return null;
    }

    @Override
    public void updateSkuPrice(EditText etPrice){
        if(null != mSkuItem && null != mSkuItem.price){
            // Fills the field only when a price is stored; otherwise its current text stays.
            etPrice.setText(mSkuItem.price);
        }
    }
    @Override
    public void updateSkuStock(EditText etStock){
        // A quantity of 0 shows as "0"; a negative quantity leaves the field as it is.
        if(null != mSkuItem && mSkuItem.quantity >= 0){
            etStock.setText(String.valueOf(mSkuItem.quantity));
        }
    }

    /**
     * 更新缩略图显示，有本地就显示本地，否则显示url
     */
    @Override
    public void updateTumbnailView(PropertyOptions selectedOption) {
        String thumbnailLocal = selectedOption.imageLocalPath;
        String thumbnailUrl = selectedOption.imageUrl;
        // The local path wins over the URL. imageDisplayed records whether a real image or the
        // placeholder is showing.
        if (!TextUtils.isEmpty(thumbnailLocal)) {
            showPropThumbnail(thumbnailLocal);
            selectedOption.imageDisplayed = true;
        } else if (!TextUtils.isEmpty(thumbnailUrl)) {
            showPropThumbnail(thumbnailUrl);
            selectedOption.imageDisplayed = true;
        } else {
            showDefaultPropThumbnail();
            selectedOption.imageDisplayed = false;
        }
    }
}
