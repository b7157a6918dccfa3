/*
 * Refund-only confirmation sheet for one returned SKU, showing its image, name, seller SKU and
 * refund amount. The refund button calls the inherited submitConfirm, which sends the action and
 * dismisses once the request completes, while the close button dismisses without sending.
 */
package app.returnorder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class RefundOnlyDialog extends RefundConfirmBaseDialog {

    public ImageView closeButton;
    public TUrlImageView skuImage;
    public TextView titleView, infoView, refundButton;
    public TextView refundAmountView;

    public RefundOnlyDialog(@NonNull Context context, SkuInfo skuInfo,String actionType) {
        super(context, skuInfo, actionType);
    }

    /**
     * Must follow setContentView because every view is looked up in the dialog's content, and a
     * missing id in the layout would make the later setText and listener calls fail.
     */
    public final void initViews() {
        closeButton = findViewById(R.id.close_btn);
        skuImage = findViewById(R.id.sku_img);
        titleView = findViewById(R.id.sku_title);
        infoView = findViewById(R.id.sku_info);
        refundAmountView = findViewById(R.id.refund_amount);
        refundButton = findViewById(R.id.refund_btn);

        skuImage.setImageUrl(skuInfo.getItemPicUrl());
        titleView.setText(skuInfo.getItemName());
        infoView.setText(skuInfo.getSellerSku());
        refundAmountView.setText(skuInfo.getRefundAmount());
        closeButton.setOnClickListener(this::onCloseClick);
        refundButton.setOnClickListener(this::onRefundClick);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_returned_dialog_action_refund_only);
        initViews();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRefundClick(View view) {
        submitConfirm();
    }

}
