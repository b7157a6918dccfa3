/*
 * Row holder for one wallet transaction. bind copies type, amount, date and status from a
 * FinanceBean into the row's text views and keeps the bean. A tap on the row opens the transaction
 * detail screen with the stored id and, when the bean carries a credit amount or fee, the bean
 * itself. View lookup and click wiring run in bindViews from the constructor, so a subclass that
 * overrides it replaces both.
 */
package com.global.seller.center.business.wallet.entry.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.entry.bean.FinanceBean;
import com.global.seller.center.business.wallet.transaction.TransactionDetailActivity;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import app.resources.ResourceIds;

public class FinanceItem extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private View rootView;
    private TextView titleView;
    private TextView amountView;
    private TextView statusView;
    private TextView dateView;
    private String transactionId;
    private String transactionType;
    private FinanceBean bean;

    public FinanceItem(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        bindViews();
    }

    /**
     * Status codes map to a label and color: 1 successful and 2 processing in qn_5e676e, 3 failed
     * and 4 returned in qn_f44336. Any other code falls back to the successful label in qn_5e676e.
     */
    private void bindStatus(int status) {
        int stringId = ResourceIds.StringIds.lazada_wallet_successful;
        int colorId = ResourceIds.ColorIds.qn_5e676e;
        switch (status) {
            case 1:
                stringId = ResourceIds.StringIds.lazada_wallet_successful;
                break;
            case 2:
                stringId = ResourceIds.StringIds.lazada_wallet_processing;
                break;
            case 3:
                stringId = ResourceIds.StringIds.lazada_wallet_failed;
                colorId = ResourceIds.ColorIds.qn_f44336;
                break;
            case 4:
                stringId = ResourceIds.StringIds.lazada_wallet_returned;
                colorId = ResourceIds.ColorIds.qn_f44336;
                break;
        }
        statusView.setTextColor(context.getResources().getColor(colorId));
        statusView.setText(context.getResources().getString(stringId));
    }

    public void bindViews() {
        titleView = rootView.findViewById(ResourceIds.ViewIds.title);
        amountView = rootView.findViewById(ResourceIds.ViewIds.amount);
        statusView = rootView.findViewById(ResourceIds.ViewIds.status);
        dateView = rootView.findViewById(ResourceIds.ViewIds.date);
        rootView.setOnClickListener(this);
    }

    public void bind(FinanceBean bean, int relativePosition) {
        this.bean = bean;
        if (bean == null) {
            // A null bean hides the row with INVISIBLE, so it keeps its space in the list. The
            // next non-null bind restores VISIBLE, which matters because holders are reused.
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        transactionId = bean.getTransactionId();
        transactionType = bean.getTransactionType();
        // Null or empty types are left as they are; others are upper-cased for the title.
        if(StringUtils2.isNotEmpty(transactionType)){
            transactionType=transactionType.toUpperCase();
        }
        titleView.setText(transactionType);
        // Reset to 16 on every bind, since a reused holder may still carry the smaller size from
        // an earlier amount.
        amountView.setTextSize(16);
        // long amounts use a smaller font
        if(StringUtils2.isNotEmpty(bean.getAmount())){
            // When there is a decimal point, only the digits before it count: "1234567890123.45"
            // has its point at index 13 and drops to size 13, while "123456.78" stays at 16.
            if(bean.getAmount().contains(".")){
                if(bean.getAmount().indexOf(".")>=13){
                    amountView.setTextSize(13);
                }
            }else if(bean.getAmount().length()>=13){
                amountView.setTextSize(13);
            }
        }
        amountView.setText(bean.getAmount());
        dateView.setText(bean.getDateTime());
        bindStatus(bean.getStatus());
        // Amounts starting with "-" use qn_f5a623; all others, including a null amount, use
        // qn_4caf50.
        if (bean.getAmount() != null && bean.getAmount().startsWith("-")) {
            amountView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.qn_f5a623));
        } else {
            amountView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.qn_4caf50));
        }
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(context, TransactionDetailActivity.class);
        intent.putExtra("extra_transaction_id", transactionId);
        // pass the bean along when it carries amount details
        if (!TextUtils.isEmpty(bean.getCreditAmount()) || !TextUtils.isEmpty(bean.getFee())) {
            intent.putExtra("extra_transaction_data", bean);
        }
        context.startActivity(intent);
        TrackUtil.trackClick("Page_Wallet_Main", "transactionItem");
    }
}
