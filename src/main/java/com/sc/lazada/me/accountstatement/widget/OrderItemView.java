/*
 * Builds one order-item card of a payout statement from a PayoutOrder.OrderItem, entirely inside
 * the constructor, so the content is fixed once the view exists. The item's id, image, name,
 * status and payout amount fill fixed views from one layout. Each entry in the item's fee list
 * then adds its own inflated row to a fee container below them.
 */
package com.sc.lazada.me.accountstatement.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.me.accountstatement.model.PayoutOrder;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class OrderItemView extends FrameLayout {
    private View mRootView;
    private Context mContext;
    private PayoutOrder.OrderItem mOrderItem;
    private LinearLayout llyt_item_fee_container;
    private TextView tv_item_id_label;
    private TextView tv_item_id;
    private ImageView iv_item_image;
    private TextView tv_item_name;
    private TextView tv_item_status;
    private TextView tv_item_amount;

    public OrderItemView(@NonNull Context context, PayoutOrder.OrderItem orderItem) {
        super(context);
        mContext = context;
        mOrderItem = orderItem;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this FrameLayout, which is why
        // the findViewById calls below can locate its children.
        mRootView = inflate(getContext(), R.layout.statement_order_item_view, this);

        llyt_item_fee_container = findViewById(R.id.llyt_item_fee_container);

        tv_item_id_label = findViewById(R.id.tv_item_id_label);
        // The label is the localized item-id string followed by a full-width colon, so the id text
        // sits in a separate view right after it.
        tv_item_id_label.setText(mContext.getString(R.string.laz_account_statement_item_id) + "：");
        tv_item_id = findViewById(R.id.tv_item_id);
        tv_item_id.setText(mOrderItem.id);

        iv_item_image = findViewById(R.id.iv_item_image);
        Phenix.instance().load(mOrderItem.itemImageUrl).into(iv_item_image);
        tv_item_name = findViewById(R.id.tv_item_name);
        tv_item_name.setText(mOrderItem.itemName);
        tv_item_status = findViewById(R.id.tv_item_status);
        tv_item_status.setText(mOrderItem.itemStatus);
        tv_item_amount = findViewById(R.id.tv_item_amount);
        tv_item_amount.setText(mOrderItem.payoutAmount);

        List<PayoutOrder.OrderItem.OrderFee> fees = mOrderItem.fees;
        // A null or empty fee list adds no rows and leaves the fee container empty; the loop below
        // walks the same list object.
        if (fees != null && !fees.isEmpty()) {
            // The localized prefix is read once, outside the loop, and each row's date becomes
            // prefix, a space, then the fee's transactionDate.
            String transact = mContext.getString(R.string.laz_account_statement_transact);
            for (PayoutOrder.OrderItem.OrderFee fee : mOrderItem.fees) {
                // Inflated with a null parent, the row is not attached yet; addView below puts it
                // into the container, one row per fee in list order.
                View rlytFeeItem = inflate(getContext(), R.layout.statement_order_item_fee_view, null);
                ((TextView) rlytFeeItem.findViewById(R.id.tv_fee_name)).setText(fee.name);
                ((TextView) rlytFeeItem.findViewById(R.id.tv_fee_amount)).setText(fee.amount);
                ((TextView) rlytFeeItem.findViewById(R.id.tv_fee_date)).setText(transact + " " + fee.transactionDate);
                llyt_item_fee_container.addView(rlytFeeItem);
            }
        }
    }
}
