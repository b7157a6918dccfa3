/*
 * Renders one return order as a card: the trade order id and return id, each with a copy button,
 * and one ReturnOrderItemView row per returned line. setData fills the header and rebuilds the
 * rows on every call, so a reused card shows only the new order's lines. Taps on any row's
 * view-return-activity button go to the single listener set with setActionListener. That listener
 * is read at tap time, so it may be set before or after setData.
 */
package com.sc.lazada.order.customreturn.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;

import app.toast.ToastUtils2;
import vendor.resources.app.module.R;

import java.util.List;

public class CustomReturnOrderItemView extends LinearLayout implements View.OnClickListener {

    private TextView orderIdTv;
    private ImageView orderIdCopy;
    private TextView returnIdTv;
    private ImageView returnIdCopy;
    private LinearLayout orderItemLayout;
    private ReturnOrderActionListener actionListener;

    public CustomReturnOrderItemView(Context context) {
        this(context, null);
    }

    public CustomReturnOrderItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomReturnOrderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The return list builds this card in code, so it brings its own width: as wide as the list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.custom_return_order_card, this, true);
        initView();
    }

    /**
     * Clears the rows first so repeated setData calls don't stack rows; e.g. a card reused from an
     * order with three lines for an order with one line ends with a single row. Each row's lambda
     * looks up actionListener when tapped rather than capturing it now.
     */
    private void handleOrderList(List<ReturnOrderItemData.ReturnOrderInfo> orderInfos) {
        orderItemLayout.removeAllViews();
        for (int i = 0; i < orderInfos.size(); i++) {
            ReturnOrderItemView itemView = new ReturnOrderItemView(getContext());
            itemView.setData(orderInfos.get(i));
            orderItemLayout.addView(itemView);
            itemView.setActionListener(data -> {
                if (actionListener != null) {
                    actionListener.clickViewReturnActivity(data);
                }
            });
        }
    }

    /**
     * Both copy buttons share this view as their click listener; onClick tells them apart by
     * identity.
     */
    private void initView() {
        orderIdTv = findViewById(R.id.order_return_card_id_value);
        orderIdCopy = findViewById(R.id.order_return_card_id_copy);
        returnIdTv = findViewById(R.id.order_return_card_return_id_value);
        returnIdCopy = findViewById(R.id.order_return_card_return_id_copy);
        orderItemLayout = findViewById(R.id.order_return_card_order_list_layout);
        orderIdCopy.setOnClickListener(this);
        returnIdCopy.setOnClickListener(this);
    }

    /**
     * Each branch copies the text the id view currently shows, not a data field, under a fixed
     * clip label, then shows the same success toast.
     */
    @Override
    public void onClick(View view) {
        if (view == orderIdCopy) {
            String text = orderIdTv.getText().toString();
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils2.showShortToast(getContext(), getContext().getString(R.string.lazada_btn_copy_tips_success));
        } else if (view == returnIdCopy) {
            String text = returnIdTv.getText().toString();
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils2.showShortToast(getContext(), getContext().getString(R.string.lazada_btn_copy_tips_success));
        }
    }

    public void setActionListener(ReturnOrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null order leaves the card as it was, old rows included, while a null line list clears the
     * rows.
     */
    public void setData(ReturnOrderItemData data){
        if(data==null){
            return;
        }
        orderIdTv.setText(data.tradeOrderId);
        returnIdTv.setText(data.reverseOrderId);
        List<ReturnOrderItemData.ReturnOrderInfo> orderInfos = data.reverseOrderLines;
        if (orderInfos != null) {
            handleOrderList(orderInfos);
        } else {
            orderItemLayout.removeAllViews();
        }
    }
}
