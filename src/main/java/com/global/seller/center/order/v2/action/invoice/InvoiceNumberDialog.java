/*
 * Shows a bottom-anchored dialog where a seller enters or edits the invoice number for one package
 * of an order, then sends it to the server. The constructor copies the order and package fields
 * the dialog needs. onCreate binds them to the layout and wires the copy, confirm and close
 * buttons, and confirm leads to submitInvoiceNumber. That method sends one update covering the
 * package's order items and shows a shared loading dialog while the request runs. Success
 * dismisses the dialog and calls the listener, while failure only shows a toast.
 */
package com.global.seller.center.order.v2.action.invoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog3.LoadingDialog;
import app.order.net.OrderApi;
import app.order.net.ResultCallback2;
import app.toast.ToastUtils2;

import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.net.DefaultAbsMtopListenerImpl;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import java.util.List;

import org.json.JSONArray;

/**
 * Invoice number dialog.
 *
 */
public class InvoiceNumberDialog extends Dialog {

    /**
     * The order number.
     */
    public String orderNumber;

    /**
     * The tracking number.
     */
    public String trackingNumber;

    /**
     * The shipping provider.
     */
    public String shippingProvider;

    /**
     * The buyer id
     */

    public String buyerId;

    /**
     * The sku list.
     */
    public List<Sku> skus;

    /**
     * invoice number
     */
    public String invoiceNumber;

    /**
     * Invoice number listener.
     */
    public InvoiceNumberListener invoiceListener;

    /**
     * Loading dialog
     */
    public LoadingDialog loadingDialog;

    /**
     * Construct invoice number dialog.
     *
     * @param context         The context.
     * @param item            The order item.
     * @param packageIndex    The index of package.
     * @param invoiceNumber   The current invoice number.
     * @param invoiceListener The invoice number listener.
     */
    public InvoiceNumberDialog(Context context, OrderItem item, int packageIndex, String invoiceNumber, InvoiceNumberListener invoiceListener) {
        super(context);

        // Window features must be requested before any content is set, so the window is configured
        // here in the constructor, ahead of setContentView in onCreate.
        setupWindow();

        // packageIndex must be a valid index into the order's packages, otherwise get throws.
        com.global.seller.center.order.v2.api.bean.Package aPackage = item.getPackages().get(packageIndex);

        // When the package has no delivery type, the first SKU's delivery type is used instead;
        // the package then needs at least one SKU, or get(0) throws.
        String shippingProvider = TextUtils.isEmpty(aPackage.getAppDeliveryType()) ? aPackage.getSkus().get(0).getAppDeliveryType() : aPackage.getAppDeliveryType();

        this.orderNumber = item.getOrderNumber();
        this.trackingNumber = aPackage.getTrackingNumber();
        this.shippingProvider = shippingProvider;
        this.buyerId = item.getBuyerId();
        // The SKU list is kept as given and read again at submit time to collect the order item
        // IDs.
        this.skus = aPackage.getSkus();
        // This only prefills the input in onCreate; the value submitted is whatever the input
        // holds when confirm is pressed.
        this.invoiceNumber = invoiceNumber;
        this.invoiceListener = invoiceListener;
    }

    /**
     * copy order number to clipboard
     *
     * @param v order number view
     */
    private void copyOrderNumber(View v) {
        OrderV2CommonUtils.copyToClipboard(v.getContext(), orderNumber);
    }

    /**
     * copy tracking number to clipboard
     *
     * @param v tracking number view
     */
    private void copyTrackingNumber(View v) {
        OrderV2CommonUtils.copyToClipboard(v.getContext(), trackingNumber);
    }

    /**
     * Click confirm
     *
     * @param invoice_number_et invoice number input
     * @param v confirm button
     */
    private void onConfirmClick(EditText invoice_number_et, View v) {
        KeyboardUtils.hideSoftInput(invoice_number_et);
        // An empty entry sends no request; the listener is called once the request succeeds.
        String invoiceNumber = invoice_number_et.getText().toString();
        if(!TextUtils.isEmpty(invoiceNumber)) submitInvoiceNumber(invoiceNumber);
    }

    /**
     * Click close
     *
     * @param v close button
     */
    private void onCloseClick(View v) {
        dismiss();
    }

    public final void setupWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, content height, bottom gravity and the input-method animation make the
        // dialog slide up from the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = android.R.style.Animation_InputMethod;
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void submitInvoiceNumber(String invoiceNumber) {
        // With no SKU list nothing is sent and no loading dialog appears, so confirm then has no
        // visible effect.
        if (skus != null) {
            JSONArray orderItemIds = new JSONArray();
            for (Sku sku : skus) {
                List<String> orderItemIdList = sku.getOrderItemIdList();
                // Each SKU contributes every ID in its order item ID list, or its single order
                // item ID when that list is null or empty; for example, SKU A with [11, 12] and
                // SKU B with an empty list and ID 13 give [11, 12, 13].
                if (orderItemIdList == null || orderItemIdList.isEmpty()) {
                    orderItemIds.put(sku.getOrderItemId());
                } else {
                    for (String id : orderItemIdList) {
                        orderItemIds.put(id);
                    }
                }
            }

            // The loading dialog is created on the first submit and reused on later ones, such as
            // a retry after an error.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show();
            OrderApi.updateInvoiceNumber(invoiceNumber, buyerId, orderItemIds, new DefaultAbsMtopListenerImpl<>(new ResultCallback2<Object>() {
                @Override
                public void onSuccess(String retCode, String retMsg, Object result) {
                    loadingDialog.dismiss();
                    Context context = getContext();
                    // The toast is shown only while the dialog is still on screen; dismiss below
                    // still runs either way.
                    if (isShowing()) {
                        ToastUtils2.showShortSuccessToast(context, context.getString(R.string.laz_profile_operation_succ));
                    }
                    // Only success closes the dialog and updates the order; on error it stays open
                    // with the entered number, so it can be sent again.
                    dismiss();
                    if (invoiceListener != null) {
                        invoiceListener.update();
                    }
                }

                @Override
                public void onError(String retCode, String retMsg) {
                    // The loading dialog is hidden on both outcomes, so a failed request does not
                    // leave it on screen.
                    loadingDialog.dismiss();
                    Context context = getContext();
                    if (isShowing()) {
                        ToastUtils2.showShortFailToast(context, context.getString(R.string.lazada_feedback_fail));
                    }
                }
            }));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view looked up below comes from this layout, so it must contain each of these IDs
        // or findViewById returns null.
        setContentView(R.layout.order_v2_dialog_invoice_number);

        TextView ordertxt = findViewById(R.id.order_number_text);
        ordertxt.setText(orderNumber);
        findViewById(R.id.order_number_copy_img)
                .setOnClickListener(this::copyOrderNumber);

        TextView shippingProvidertxt = findViewById(R.id.shipping_provider);
        shippingProvidertxt.setText(shippingProvider);

        LinearLayout trackingNumberLayout = findViewById(R.id.tracking_number);
        TextView trackingtxt = findViewById(R.id.tracking_number_text);
        trackingtxt.setText(trackingNumber);
        // Tapping anywhere on the tracking row copies the tracking number, while only the copy
        // icon copies the order number.
        trackingNumberLayout.setOnClickListener(this::copyTrackingNumber);

        // if tracking number is empty, hide it
        trackingNumberLayout.setVisibility(TextUtils.isEmpty(trackingNumber) ? View.GONE : View.VISIBLE);
        trackingtxt.setVisibility(TextUtils.isEmpty(trackingNumber) ? View.GONE : View.VISIBLE);

        // The label is rendered as HTML so that the appended asterisk shows in red, marking the
        // field as required.
        String invoice_number_txt = getContext().getString(R.string.order_package_invoice_number) + "<font color='#FF0000'>*</font>";
        TextView invoice_number = findViewById(R.id.invoice_number);
        invoice_number.setText(Html.fromHtml(invoice_number_txt));

        EditText invoice_number_et = findViewById(R.id.invoice_number_et);
        invoice_number_et.setText(invoiceNumber);

        // The input view is captured here so the confirm handler reads its current text.
        findViewById(R.id.confirm_btn)
                .setOnClickListener(invoice -> {
                    onConfirmClick(invoice_number_et, invoice);
                });

        findViewById(R.id.iv_close)
                .setOnClickListener(this::onCloseClick);
    }

    /**
     * The invoice number listener.
     */
    public interface InvoiceNumberListener {
        /**
         * Update order item.
         */
        void update();
    }
}
