/*
 * Shows the result of scanning a package barcode: the matched order number and first product, a
 * status icon with a tip, an optional ready-to-ship action, and running counts of confirmed and
 * failed packages. update handles a new scan. handleSuccess and handleFailed record an outcome for
 * a package id and redraw the current order without treating it as a new scan. The two id sets
 * last as long as the view and drive both the counters and whether a rescanned package is flagged
 * as a repeat. Tapping the action passes the order to the registered IAction listener.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.dialog.PackageSkuDialog;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderBarcodeScanStatusLayout extends ConstraintLayout {
    public ImageView globalStatusIcon;

    public Group orderGroup;

    public TextView orderNumberView;

    public TextView moreView;

    public TUrlImageView productImageView;

    public TextView productTitleView;

    public TextView quantityView;

    public ImageView scanStatusIcon;

    public TextView scanTipsView;

    public View actionView;

    public TextView rtsCountView;

    public TextView failedCountView;

    /**
     * Package ids confirmed as ready to ship. Its size is the RTS counter, and it decides when a
     * package is shown as already done.
     */
    public final Set<String> successPackageIds = new HashSet<>();

    /**
     * Package ids whose confirmation failed. Its size is the failed counter.
     */
    public final Set<String> failedPackageIds = new HashSet<>();


    /**
     * The order shown last. handleSuccess and handleFailed redraw this order.
     */
    public OrderItem orderItem;

    public IAction actionListener;

    public OrderBarcodeScanStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public OrderBarcodeScanStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBarcodeScanStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_order_barcode_scan_status, this);

        globalStatusIcon = findViewById(R.id.iv_order_scan_barcode_order_global_status);

        orderGroup = findViewById(R.id.group_order_scan_barcode_order);
        orderNumberView = findViewById(R.id.tv_order_scan_barcode_order_number);
        moreView = findViewById(R.id.tv_order_scan_barcode_order_more);
        productImageView = findViewById(R.id.iv_order_barcode_scan_image);
        productTitleView = findViewById(R.id.tv_order_scan_barcode_order_title);
        quantityView = findViewById(R.id.tv_order_scan_barcode_order_quantity);
        scanStatusIcon = findViewById(R.id.iv_order_barcode_scan_status);
        scanTipsView = findViewById(R.id.iv_order_barcode_scan_tips);
        actionView = findViewById(R.id.ly_order_barcode_scan_action);

        rtsCountView = findViewById(R.id.tv_order_barcode_scan_rts_value);
        failedCountView = findViewById(R.id.tv_order_barcode_scan_failed_value);
    }

    private void showOrderDialog(OrderItem orderItem, View v) {
        PackageSkuDialog dialog = new PackageSkuDialog(getContext());
        dialog.setOrderItem(orderItem);
        dialog.show();
    }

    /**
     * Reads the order from the action view's tag, which updateInternal sets. If the tag is not an
     * OrderItem or no listener is set, the tap does nothing.
     */
    public final void onReadyToShipClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof OrderItem && actionListener != null) {
            actionListener.confirmReadyToShip((OrderItem) tag);
        }
    }

    /**
     * The id stays in successPackageIds if it was already there. Only the failed set and the
     * counters change.
     */
    public void handleFailed(String packageId) {
        failedPackageIds.add(packageId);
        updateInternal(orderItem, false);
    }

    public void handleSuccess(String packageId) {
        successPackageIds.add(packageId);
        // Taking the id out of the failed set means a package that failed earlier stops counting
        // as failed once it succeeds.
        failedPackageIds.remove(packageId);
        updateInternal(orderItem, false);
    }

    public void setActionListener(IAction actionListener) {
        this.actionListener = actionListener;
    }

    public void update(OrderItem orderItem) {
        updateInternal(orderItem, true);
    }


    /**
     * isNewScan separates a real scan from a redraw after an outcome is recorded: an already
     * confirmed package is shown as scanned repeatedly only on a new scan. A null order shows the
     * error state and hides the order rows. The counters at the end are refreshed in every case.
     */
    public void updateInternal(OrderItem orderItem, boolean isNewScan) {
        this.orderItem = orderItem;
        // Hidden first, and shown again only when the package has SKUs.
        moreView.setVisibility(GONE);
        if (orderItem == null) {
            orderGroup.setVisibility(View.GONE);
            globalStatusIcon.setVisibility(View.VISIBLE);
            globalStatusIcon.setImageResource(R.drawable.order_ic_barcode_scan_error);

            scanStatusIcon.setVisibility(View.VISIBLE);
            scanStatusIcon.setImageResource(R.drawable.order_barcode_scan_fail);

            scanTipsView.setText(R.string.order_v2_barcode_scan_retry_later);
            scanTipsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            actionView.setVisibility(GONE);
        } else {
            globalStatusIcon.setVisibility(GONE);

            orderGroup.setVisibility(View.VISIBLE);
            scanStatusIcon.setVisibility(View.VISIBLE);
            scanTipsView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            orderNumberView.setText(getContext().getString(R.string.order_type_order_number) + orderItem.getOrderNumber());
            // Only the first package and its first SKU are shown. getPackages must return a
            // non-empty list, or get(0) throws.
            com.global.seller.center.order.v2.api.bean.Package pkg = orderItem.getPackages().get(0);
            String packageId = pkg.getPackageId();
            List<Sku> skus = pkg.getSkus();
            if (skus != null && !skus.isEmpty()) {
                Sku sku = skus.get(0);
                moreView.setVisibility(VISIBLE);
                // The lambda keeps the orderItem passed to this call, so the dialog opens for the
                // order shown at that moment.
                moreView.setOnClickListener(v -> showOrderDialog(orderItem, v));
                productImageView.setImageUrl(sku.getImage());
                productTitleView.setText(sku.getProductTitle());
                quantityView.setText("x " + sku.getQuantity());
            } else {
                productImageView.setImageUrl(null);
                productTitleView.setText("");
                quantityView.setText("");
            }
            // Example: once package P has been confirmed through handleSuccess, its redraw shows
            // success, but scanning P again through update shows the repeat warning.
            if (successPackageIds.contains(packageId)) {
                // A fresh scan of an already confirmed package counts as a repeat
                if (isNewScan) {
                    scanStatusIcon.setImageResource(R.drawable.order_barcode_scan_fail);
                    scanTipsView.setText(R.string.order_v2_barcode_scan_repeatedly);
                } else {
                    scanStatusIcon.setImageResource(R.drawable.order_barcode_scan_success);
                    scanTipsView.setText(R.string.order_v2_barcode_scan_change_to_rts_success);
                }
                actionView.setVisibility(GONE);
            } else {
                // Only a status name equal to "packed" offers the ready-to-ship action. Any other
                // status, including null, shows the status error.
                if (TextUtils.equals(pkg.getPackageStatusName(), "packed")) {
                    scanStatusIcon.setImageResource(R.drawable.order_barcode_scan_info);
                    scanTipsView.setText(R.string.order_v2_barcode_scan_change_to_rts);
                    actionView.setVisibility(VISIBLE);
                    // The tag carries the order to onReadyToShipClick.
                    actionView.setTag(orderItem);
                    actionView.setOnClickListener(this::onReadyToShipClick);
                } else {
                    scanStatusIcon.setImageResource(R.drawable.order_barcode_scan_fail);
                    scanTipsView.setText(R.string.order_v2_barcode_scan_order_status_error);
                    actionView.setVisibility(GONE);
                }
            }
        }

        rtsCountView.setText(String.valueOf(successPackageIds.size()));
        failedCountView.setText(String.valueOf(failedPackageIds.size()));
    }


    /**
     * Callback that receives the order when the user taps the ready-to-ship action.
     */
    public interface IAction {
        void confirmReadyToShip(OrderItem orderItem);
    }


}
