/*
 * Shows variation images as a single-choice strip. Each row loads the bean's url into a rounded
 * image and marks the chosen bean with a theme-coloured indicator, and every other bean with a
 * grey one. onBindItem moves the single selection to the bound row's position and redraws every
 * row, and convertItem draws each row from the selected flags.
 */
package com.sc.lazada.addproduct.revamppage.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.global.seller.center.middleware.ui.base.list.BaseViewHolder;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.sc.lazada.addproduct.revamppage.bean.VariationImgBean;
import com.taobao.phenix.intf.Phenix;

import app.resources.generated.ids.AppResources;

public class PreviewVariationAdapter extends AbsListAdapter<VariationImgBean> {

    public PreviewVariationAdapter(Context context) {
        super(context);
    }

    /**
     * Sets selected on exactly the bean at pos and clears every other one; a pos outside the list
     * clears them all. For example, pos 2 in a list of four leaves only index 2 selected.
     */
    private void selectImageAt(int pos) {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).selected = pos == i;
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.Layout2.item_preview_variation;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, VariationImgBean imgBean) {
        super.onBindItem(holder, imgBean);
        selectImageAt(holder.getPosition());
        notifyDataSetChanged();
    }

    @Override
    public void convertItem(BaseViewHolder holder, VariationImgBean xxx) {
        RoundImageView mRoundImageView = (RoundImageView) holder.findView(AppResources.Id.preview_variation_img);
        AppCompatImageView imgChoose = (RoundImageView) holder.findView(AppResources.Id.preview_variation_img_choose);
        if (xxx.selected) {
            imgChoose.setImageResource(AppResources.Drawable.daraz_seller_theme_color);
        } else {
            imgChoose.setImageResource(AppResources.Drawable.btn_grey);
        }
        // The image is loaded again each time the row is drawn, including after every selection
        // change redraws the whole list.
        Phenix.instance().load(xxx.url).into(mRoundImageView);
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public boolean useCustomView() {
        return false;
    }
}
