/*
 * Confirmation sheet for one returned SKU that shows its image, name and seller SKU plus two tip
 * lines. Tapping the refund button submits the configured action through the inherited
 * submitConfirm, which dismisses once the request completes, and the close button dismisses
 * without sending. Unlike the other refund sheets, it shows no refund amount.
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

import dialog.ConfirmDialogFactory;

public class RefundConfirmDialog extends RefundConfirmBaseDialog {

    public ImageView closeButton;
    public TUrlImageView skuImage;
    public TextView titleView, infoView, refundButton;

    public RefundConfirmDialog(@NonNull Context context, SkuInfo skuInfo, String actionType) {
        super(context, skuInfo, actionType);
    }

    /**
     * Runs after setContentView in onCreate and reads the static ConfirmDialogFactory.underBpo
     * flag at that moment, so changing the flag later does not update a dialog that has already
     * been created. When the flag is set, both tips use the underBpo strings; otherwise both use
     * the standard pair, so the two lines always come from the same set.
     */
    public final void initViews() {
        closeButton = findViewById(R.id.close_btn);
        skuImage = findViewById(R.id.sku_img);
        titleView = findViewById(R.id.sku_title);
        infoView = findViewById(R.id.sku_info);
        refundButton = findViewById(R.id.refund_btn);

        skuImage.setImageUrl(skuInfo.getItemPicUrl());
        titleView.setText(skuInfo.getItemName());
        infoView.setText(skuInfo.getSellerSku());
        closeButton.setOnClickListener(this::onCloseClick);
        refundButton.setOnClickListener(this::onRefundClick);

        TextView delivery_text = findViewById(R.id.delivery_text);
        TextView package_text = findViewById(R.id.package_text);

        if(ConfirmDialogFactory.underBpo){
            delivery_text.setText(getContext().getResources().getString(R.string.order_returned_action_confirm_tip_1_under_bpo));
            package_text.setText(getContext().getResources().getString(R.string.order_returned_action_confirm_tip_2_under_bpo));
        }else{
            delivery_text.setText(getContext().getResources().getString(R.string.order_returned_action_confirm_tip_1));
            package_text.setText(getContext().getResources().getString(R.string.order_returned_action_confirm_tip_2));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_returned_dialog_action_confirm);
        initViews();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRefundClick(View view) {
        submitConfirm();
    }

}
