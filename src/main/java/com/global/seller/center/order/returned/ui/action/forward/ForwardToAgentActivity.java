/*
 * Submits a forward-to-agent action for one return line, with the typed comment and the uploaded
 * images and videos. handleSubmitClick checks its inputs in a fixed order and stops at the first
 * one that fails. Only the video-without-image case shows a toast; the other checks return without
 * feedback. On either server reply it posts an action event on LocalEventBus, marked as success or
 * failure and carrying the error message on failure, then closes the page.
 */
package com.global.seller.center.order.returned.ui.action.forward;

import android.text.TextUtils;

import app.toast.ToastUtils2;

import com.global.seller.center.order.returned.ui.BaseOrderReturnedActivity;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;
import helper.ReturnDialogFactory;
import tracking.AnalyticsTracker;

/**
 * [转寄处理]页面
 */
public class ForwardToAgentActivity extends BaseOrderReturnedActivity {

    @Override
    public void handleSubmitClick() {
        String commentText = mCommentEditText.getText().toString();
        if (commentText.length() == 0) {
            return;
        }
        // Submission continues only when the image layout holds more than one child view.
        if (mImageLayoutView.getChildCount() <= 1) {
            return;
        }
        if (!uploadVideoHasImage()) {
            ToastUtils2.showLongToastText(this, getString(R.string.order_returned_upload_video_need_img));
            return;
        }
        if ((TextUtils.isEmpty(mActionType)) || (mSkuInfo == null)) {
            return;
        }
        // The tracking event is sent before the request, so it counts submit attempts rather than
        // successful submissions.
        AnalyticsTracker.sendEvent("page_order_returned_forward", "page_order_returned_forward_submit");
        NetUtils.submitOrderActionWithEvidence(mActionType,
                mSkuInfo.getReverseOrderId(),
                mSkuInfo.getReverseOrderLineId(),
                commentText,
                mUploadedImages,
                mUploadedVideos,
                new NetCallback<String>() {
                    @Override
                    public void onSuccess(String actionId, String message, String data) {
                        // The event carries the line and the action type, so listeners can update
                        // their own state after this page has finished.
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
    public int getLayoutRes() {
        return R.layout.activity_order_returned_forward_to_agent;
    }

    @Override
    public int getTitleRes() {
        return R.string.order_returned_action_forward_agent;
    }

    @Override
    public String getUTPageName() {
        return "page_order_returned_forward";
    }

}
