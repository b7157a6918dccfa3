/*
 * Renders one returned order line inside a return card: image, title, status text, reason, amount
 * and comment, plus a button for its return activity. setData may be called again on the same
 * view, so every listener is reset on each call. The row click is set or cleared from itemUrl, and
 * the button click is replaced with one bound to the new line. The row click resolves
 * IContainerService through ServiceLocator only when tapped.
 */
package com.sc.lazada.order.customreturn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.sc.lazada.order.customreturn.dto.ReturnOrderItemData;
import com.taobao.phenix.intf.Phenix;

import service.ServiceLocator;
import vendor.resources.app.module.R;

public class ReturnOrderItemView extends LinearLayout {

    private RoundImageView img;
    private TextView title;
    private TextView statusTv;
    private TextView reasonTv;
    private TextView amountTv;
    private TextView commentTv;
    private TextView viewReturnActivityBt;
    private ReturnOrderActionListener listener;

    public ReturnOrderItemView(Context context) {
        this(context, null);
    }

    public ReturnOrderItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnOrderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_return_card_item_layout, this, true);
        initView();
    }

    private void initView() {
        img = (RoundImageView) findViewById(R.id.return_order_item_img);
        title = (TextView) findViewById(R.id.return_order_item_title);
        statusTv = (TextView) findViewById(R.id.return_order_item_status);
        reasonTv = (TextView) findViewById(R.id.return_order_item_reason);
        amountTv = (TextView) findViewById(R.id.return_order_item_amount);
        commentTv = (TextView) findViewById(R.id.return_order_item_comment);
        viewReturnActivityBt = (TextView) findViewById(R.id.return_order_item_view_return_activity);
    }

    public void setActionListener(ReturnOrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null line leaves every field and listener from the previous binding in place.
     */
    public void setData(ReturnOrderItemData.ReturnOrderInfo orderBean) {
        if (orderBean == null) {
            return;
        }
        Phenix.instance().load(orderBean.imageUrl).into(img);
        title.setText(orderBean.title);
        // The whole row opens itemUrl in the container page only when a URL is present. Otherwise
        // this call clears any earlier row click listener.
        if (!TextUtils.isEmpty(orderBean.itemUrl)) {
            setOnClickListener(view -> {
                IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
                containerService.gotoContainerPage(getContext(), orderBean.itemUrl, "");
            });
        } else {
            setOnClickListener(null);
        }
        // Without a lineStatus object the status is blanked rather than left over from an earlier
        // binding.
        if (orderBean.lineStatus != null) {
            statusTv.setText(orderBean.lineStatus.displayText);
        } else {
            statusTv.setText("");
        }
        // These fields are set without null checks; a TextView shows a null value as empty text.
        reasonTv.setText(orderBean.reason);
        amountTv.setText(orderBean.amount);
        commentTv.setText(orderBean.comment);
        // Bound anew on every call and capturing this orderBean, so the button reports the line
        // last set; the listener field itself is read at tap time.
        viewReturnActivityBt.setOnClickListener(view -> {
            if (listener != null) {
                listener.clickViewReturnActivity(orderBean);
            }
        });
    }
}
