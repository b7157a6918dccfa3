/*
 * Shows the chosen warranty options as title/value rows and switches the header between add and
 * edit. setData rebuilds the rows from the warranty result list of the given data. isEmpty is true
 * while no row is drawn, including before the first setData.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.revamp.property.ProductListingOther;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import shared.product.module.core.AppResources;

import java.util.List;

public class PlWarrantyItemView extends BasePlItemView {

    private LinearLayout contentLayout;
    /**
     * Kept by setData even when null, which handleViewByData then reads.
     */
    private ProductListingOther warrantyData;

    public PlWarrantyItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlWarrantyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlWarrantyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String currentItemCode() {
        return "product_warranty";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_warranty;
    }

    @Override
    public void initData() {
        setAddVisible(true);
        setEditVisible(false);
        setStatusVisible(false);
    }

    @Override
    public void initView() {
        contentLayout = findViewById(AppResources.Id.warranty_content_layout);
    }

    @Override
    public String obtainValue() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Null options draw no row, so a list holding only nulls still counts as empty here even
        // though the status shows.
        if (contentLayout.getChildCount() == 0) {
            return true;
        }
        return false;
    }

    public void setData(ProductListingOther warrantyData) {
        this.warrantyData = warrantyData;
        // A null argument keeps the previously drawn rows on screen.
        if (null == warrantyData) {
            return;
        }
        handleViewByData();
    }

    private void handleViewByData() {
        // Cleared first so repeated setData calls replace rows instead of appending them.
        contentLayout.removeAllViews();
        List<PlPropertyOptions> warrantyDatas = warrantyData.obtainWarrantyResultList();
        for (int i = 0; i < warrantyDatas.size(); i++) {
            PlPropertyOptions option = warrantyDatas.get(i);
            if (null == option) {
                continue;
            }
            View itemView = LayoutInflater.from(getContext())
                    .inflate(AppResources.Layout2.item_view_listing_information, null);
            TextView itemTitleTv = itemView.findViewById(
                    AppResources.Id.listing_information_item_title);
            TextView itemValueTv = itemView.findViewById(
                    AppResources.Id.listing_information_item_value);

            itemValueTv.setText(option.text);

            // the option's name is shown as the title
            itemTitleTv.setText(option.name);
            contentLayout.addView(itemView);

        }

        // The decision uses the list size, null entries included, rather than the number of rows
        // drawn.
        if (warrantyDatas.isEmpty()) {
            setStatusVisible(false);
            showAdd();
        } else {
            setStatusVisible(true);
            showEdit();
        }

    }

    private void showAdd() {
        setAddVisible(true);
        setEditVisible(false);
    }

    private void showEdit() {
        setAddVisible(false);
        setEditVisible(true);
    }




}
