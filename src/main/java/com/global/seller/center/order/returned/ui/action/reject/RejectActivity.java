/*
 * Submits a rejection for one return line with a chosen reason, a comment and the uploaded images
 * and videos. The first tap on the reason row fetches the reason list with validateOrderProcess,
 * then shows it in ReasonActivity under request code 3. onActivityResult takes the returned
 * ReasonResult, keeps it in reasonResult and displays the chosen name. handleSubmitClick requires
 * that selected reason and sends its id with submitOrderProcess. On either reply it posts an
 * action event on LocalEventBus and closes the page.
 */
package com.global.seller.center.order.returned.ui.action.reject;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.toast.ToastUtils2;

import com.global.seller.center.order.returned.bean.reject.ReasonResult;
import com.global.seller.center.order.returned.ui.BaseOrderReturnedActivity;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;
import helper.ReturnDialogFactory;
import tracking.AnalyticsTracker;

/**
 * [拒绝]页面
 */
public class RejectActivity extends BaseOrderReturnedActivity {

    /**
     * Null until the first successful validation. After a pick it holds the list returned by
     * ReasonActivity, so reopening that page shows the earlier choice marked.
     */
    public ReasonResult reasonResult;
    public LinearLayout selectReasonLayout;
    public TextView reasonTextView;
    public ImageView reasonImageView;

    private void onSelectReasonClicked(View view) {
        openReasonPage();
    }

    @Override
    public void handleSubmitClick() {
        String commentText = mCommentEditText.getText().toString();
        if (commentText.length() == 0) {
            return;
        }
        if (mImageLayoutView.getChildCount() <= 1) {
            return;
        }
        // This check comes before the video check, so a missing reason stops submission without
        // any toast.
        if (reasonResult == null || reasonResult.getSelectedReason() == null) {
            return;
        }
        if (!uploadVideoHasImage()) {
            ToastUtils2.showLongToastText(this, getString(R.string.order_returned_upload_video_need_img));
            return;
        }
        if ((TextUtils.isEmpty(mActionType)) || (mSkuInfo == null)) {
            return;
        }
        AnalyticsTracker.sendEvent("page_order_returned_reject", "page_order_returned_reject_submit");
        // Unlike the forward page, this request also sends the selected reason id along with the
        // comment and media.
        NetUtils.submitOrderProcess(mActionType,
                mSkuInfo.getReverseOrderId(),
                mSkuInfo.getReverseOrderLineId(),
                reasonResult.getSelectedReason().getReasonId(),
                commentText,
                mUploadedImages,
                mUploadedVideos,
                new NetCallback<String>() {
                    @Override
                    public void onSuccess(String actionId, String message, String data) {
                        LocalEventBus.getInstance().dispatchEvent(ReturnDialogFactory.createActionEvent(true, mSkuInfo, mActionType));
                        finish();
                    }

                    @Override
                    public void onError(String actionId, String message) {
                        LocalEventBus.getInstance().dispatchEvent(ReturnDialogFactory.createActionEventWithMessage(false, mSkuInfo, mActionType, message));
                        finish();
                    }
                });
    }

    @Override
    public void initView() {
        // The parent sets up its views first; the reason row views are looked up afterwards.
        super.initView();
        selectReasonLayout = findViewById(R.id.select_reason_view);
        reasonTextView = findViewById(R.id.reason_text);
        reasonImageView = findViewById(R.id.reason_img);

        selectReasonLayout.setOnClickListener(this::onSelectReasonClicked);
        TextView tipText = findViewById(R.id.order_returned_action_reject_tip);
        // mSkuInfo must already be non-null here, because its under-BPO flag chooses which tip
        // string is shown.
        int strResId = mSkuInfo.getIsUnderBPO() ? R.string.order_returned_action_reject_tip_under_bpo : R.string.order_returned_action_reject_tip;
        tipText.setText(getResources().getString(strResId));
    }

    public final void openReasonPage() {
        // The request is made only while no list is held. On error nothing is stored, so the next
        // tap requests the list again.
        if (reasonResult == null) {
            NetUtils.validateOrderProcess(
                    mActionType,
                    mSkuInfo.getReverseOrderId(),
                    mSkuInfo.getReverseOrderLineId(),
                    new NetCallback<ReasonResult>() {
                        @Override
                        public void onSuccess(String actionId, String message, ReasonResult data) {
                            reasonResult = data;
                            // The reason page opens only from the success callback, once the data
                            // has arrived.
                            ReasonActivity.newInstance(RejectActivity.this, 3, reasonResult);
                        }

                        @Override
                        public void onError(String actionId, String message) {
                        }
                    }
            );
        } else {
            ReasonActivity.newInstance(this, 3, reasonResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the one passed in openReasonPage. Any other result is handled
        // only by the parent.
        if (resultCode == RESULT_OK && data != null && requestCode == 3) {
            // The field is overwritten before the null check. A result without data therefore
            // clears the held list, and the next tap fetches it again.
            reasonResult = (ReasonResult) data.getSerializableExtra("data");
            if (reasonResult == null || reasonResult.getSelectedReason() == null) {
                return;
            }
            reasonTextView.setText(reasonResult.getSelectedReason().getReasonName());
            // The text colour and the arrow icon switch to black once a reason has been set.
            reasonTextView.setTextColor(getResources().getColor(R.color.black));
            reasonImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.order_returned_arrwo_black));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_order_returned_reject;
    }

    @Override
    public int getTitleRes() {
        return R.string.order_returned_action_reject_request;
    }

    @Override
    public String getUTPageName() {
        return "page_order_returned_reject";
    }
}
