/*
 * Shows the delivery section of the listing form as a list of title-and-value rows built from a
 * package property. Each setData call rebuilds the rows from scratch: up to three rows, for
 * package, delivery and dangerous goods content, each added only when its text is non-empty. Only
 * the package content sets the header state: when it is present the status icon and edit control
 * show, otherwise the tip and add control show. isEmpty counts the built rows, and obtainValue
 * returns null.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.revamp.property.ProductListingPackageProperty;

import shared.res.app.base.R;

public class PlDeliveryItemView extends BasePlItemView {
    /**
     * Holds the rows built by handleViewByData; it is found in initView while the base constructor
     * runs.
     */
    private LinearLayout contentLayout;

    public PlDeliveryItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlDeliveryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlDeliveryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pl_delivery;
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.delivery_content_layout);
    }

    @Override
    public void initData() {
        // Starting state before any data: add is shown, edit and status are hidden, and hiding the
        // status also shows the tip.
        setAddVisible(true);
        setEditVisible(false);
        setStatusVisible(false);
    }

    @Override
    public String obtainValue() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        // For example, a property with only dangerous goods text gives one row and so is not
        // empty, even though the header still offers add.
        return contentLayout.getChildCount() == 0;
    }

    public void setData(ProductListingPackageProperty deliveryProperty) {
        // A null property leaves the current rows and header state unchanged.
        if (deliveryProperty == null) {
            return;
        }

        handleViewByData(deliveryProperty);
    }

    private void handleViewByData(ProductListingPackageProperty deliveryProperty) {
        // Clears earlier rows so repeated calls do not duplicate them.
        contentLayout.removeAllViews();

        View itemView = null;
        TextView titleTv = null;
        TextView textTv = null;

        String packageContent = deliveryProperty.obtainPackageContent();
        if (!TextUtils.isEmpty(packageContent)) {
            // Inflated with no parent, so the layout_ attributes on the row's root are dropped and
            // addView gives it the container's default layout parameters.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_listing_information, null);
            titleTv = itemView.findViewById(R.id.listing_information_item_title);
            textTv = itemView.findViewById(R.id.listing_information_item_value);

            textTv.setText(packageContent);
            titleTv.setText(getContext().getString(R.string.product_listing_delivery_package));

            contentLayout.addView(itemView);
            // Only this branch sets the header state; the delivery and dangerous goods rows below
            // never change it.
            setStatusVisible(true);
            showEdit();
        } else {
            setStatusVisible(false);
            showAdd();
        }

        String deliveryContent = deliveryProperty.obtainDeliveryContent();
        if (!TextUtils.isEmpty(deliveryContent)) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_listing_information, null);
            titleTv = itemView.findViewById(R.id.listing_information_item_title);
            textTv = itemView.findViewById(R.id.listing_information_item_value);

            textTv.setText(deliveryContent);
            titleTv.setText(getContext().getString(R.string.product_listing_delivery_delivery));

            contentLayout.addView(itemView);
        }

        // Rows always appear in the same order: package, delivery, dangerous goods.
        String dangerousContent = deliveryProperty.obtainDangerousContent();
        if (!TextUtils.isEmpty(dangerousContent)) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_listing_information, null);
            titleTv = itemView.findViewById(R.id.listing_information_item_title);
            textTv = itemView.findViewById(R.id.listing_information_item_value);

            textTv.setText(dangerousContent);
            titleTv.setText(getContext().getString(R.string.product_listing_delivery_dangerous_goods));

            contentLayout.addView(itemView);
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

    @Override
    public String currentItemCode() {
        return ITEM_CODE_DELIVERY;
    }
}
