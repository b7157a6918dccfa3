/*
 * Bottom dialog that shows one order's number with a copy icon, plus one row per SKU in the
 * order's first package. setOrderItem must be called before the dialog is created, because
 * onCreate reads the item and closes the dialog when it is missing. onCreate also uses the views
 * bound in createContentView, so those fields must already be set when super.onCreate returns. A
 * tap on the copy icon puts the order number on the clipboard; any other click goes to the
 * parent's onClick.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.dialog.CommonBottomDialog;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class PackageSkuDialog extends CommonBottomDialog {

    public TextView orderNumberText;

    public ViewGroup skuListContainer;

    public OrderItem orderItem;

    public PackageSkuDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public View createContentView(ViewGroup parent) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_package_sku_list, parent, false);
        // The dialog itself is the click listener, so taps on the copy icon arrive in onClick
        // below.
        contentView.findViewById(R.id.iv_order_scan_barcode_order_number_copy).setOnClickListener(this);
        orderNumberText = contentView.findViewById(R.id.tv_order_scan_barcode_order_number);
        skuListContainer = contentView.findViewById(R.id.ly_order_scan_barcode_package_sku_list);
        return contentView;
    }

    @Override
    public View createBottomView(ViewGroup parent) {
        return null;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.order_v2_detail_order_detail);
    }

    /**
     * The container is passed only for layout params (attach is false); the caller adds the
     * returned view itself.
     */
    public final View createSkuItemView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.order_layout_package_sku_item, skuListContainer, false);
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    @Override
    public void onClick(View v) {
        // A copy tap before setOrderItem does nothing because of the null check below.
        if (v.getId() == R.id.iv_order_scan_barcode_order_number_copy) {
            Context context = getContext();
            if (orderItem != null) {
                OrderV2CommonUtils.copyToClipboard(context, orderItem.getOrderNumber());
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an order item there is nothing to show, so the dialog closes itself right after
        // creation.
        if (orderItem == null) {
            dismiss();
            return;
        }
        orderNumberText.setText(getContext().getString(R.string.order_type_order_number) + orderItem.getOrderNumber());

        // Clearing first keeps rows from piling up if onCreate runs again on the same instance.
        skuListContainer.removeAllViews();
        List<com.global.seller.center.order.v2.api.bean.Package> packages = orderItem.getPackages();
        if (packages != null && !packages.isEmpty()) {
            // Only the first package is shown. A null first entry, or one with a null or empty SKU
            // list, leaves the list empty while the order number is still shown.
            com.global.seller.center.order.v2.api.bean.Package packageInfo = packages.get(0);
            if (packageInfo == null) {
                return;
            }
            List<Sku> skus = packageInfo.getSkus();
            if (skus == null || skus.isEmpty()) {
                return;
            }
            int index = 0;
            for (Sku sku : skus) {
                View skuItemView = createSkuItemView();
                TUrlImageView skuImage = skuItemView.findViewById(R.id.iv_order_barcode_scan_image);
                TextView skuTitle = skuItemView.findViewById(R.id.tv_order_scan_barcode_order_title);
                TextView skuQuantity = skuItemView.findViewById(R.id.tv_order_scan_barcode_order_quantity);
                skuImage.setImageUrl(sku.getImage());
                skuTitle.setText(sku.getProductTitle());
                // A quantity of 3 renders as "x 3".
                skuQuantity.setText("x " + sku.getQuantity());
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Only rows after the first get a 12 dp top margin, so three SKUs give gaps above
                // the second and third rows and none above the first.
                if (index > 0) {
                    lp.topMargin = DisplayUtils.dpToPxInt(12);
                }
                skuListContainer.addView(skuItemView, lp);
                index++;
            }
        }
    }
}
