/*
 * Shows one amount line of a statement detail, built from a StatementDetail.AmountType passed to
 * the constructor and filled once by init. The label and value come from the type's name and
 * amount. Tapping the label opens an info dialog with the type's description. Each child fee item
 * adds a sub-row, built in code rather than inflated, under the main line.
 */
package com.sc.lazada.me.accountstatement.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.toast.DensityUtil;

import com.global.seller.center.globalui.dialog.InfoDialog;
import com.sc.lazada.me.accountstatement.model.StatementDetail;
import com.shop.sellercenter.R;

public class StatementFeeView extends FrameLayout {
    private View mRootView;
    private Context mContext;
    private StatementDetail.AmountType mAmountType;
    private TextView mTvLabel;
    private TextView mTvValue;
    private LinearLayout llyt_content_fee;

    public StatementFeeView(@NonNull Context context, StatementDetail.AmountType amountType) {
        super(context);
        mContext = context;
        mAmountType = amountType;
        init();
    }

    private void init() {
        // Attaching the layout to this view lets the findViewById calls that follow find its
        // children.
        mRootView = inflate(getContext(), R.layout.statement_fee_view, this);
        llyt_content_fee = findViewById(R.id.llyt_content_fee);
        mTvLabel = findViewById(R.id.tv_label);
        mTvValue = findViewById(R.id.tv_value);
        mTvLabel.setText(mAmountType.name);
        mTvValue.setText(mAmountType.amount);
        // A new InfoDialog is built on every tap, with the localized info title and the
        // description read at tap time.
        mTvLabel.setOnClickListener(v -> {
            InfoDialog infoDialog = new InfoDialog(mContext, mContext.getString(R.string.laz_account_statement_info), mAmountType.description);
            infoDialog.show();
        });

        // With a null or empty child list no sub-rows are added, so only the label and value show.
        if (mAmountType.childrenFeeItemList != null && !mAmountType.childrenFeeItemList.isEmpty()) {
            for (StatementDetail.AmountType.FeeItem feeItem : mAmountType.childrenFeeItemList) {
                // A LinearLayout without an orientation lays out horizontally, so the label and
                // value sit side by side, pushed to the right and centered vertically by the
                // gravity below.
                LinearLayout llytFee = new LinearLayout(mContext);
                llytFee.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llytFee.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                TextView tvLabel = new TextView(mContext);
                tvLabel.setText(feeItem.name);
                // The single-argument setTextSize takes sp units, so both texts of the sub-row
                // scale with the user's font setting.
                tvLabel.setTextSize(12);
                tvLabel.setTextColor(Color.parseColor("#858B9C"));

                TextView tvValue = new TextView(mContext);
                tvValue.setText(feeItem.amount);
                tvValue.setTextSize(12);
                tvValue.setTextColor(Color.parseColor("#858B9C"));
                // Only left padding is set, from DensityUtil.dp2px with 10, to separate the amount
                // from its label.
                tvValue.setPadding(DensityUtil.dp2px(mContext, 10), 0, 0, 0);

                llytFee.addView(tvLabel);
                llytFee.addView(tvValue);
                llyt_content_fee.addView(llytFee);
            }
        }
    }

}
