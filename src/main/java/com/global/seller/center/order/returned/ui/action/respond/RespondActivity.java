/*
 * Validates a return-dispute reply and sends it with the uploaded images and videos, then posts
 * the outcome on LocalEventBus and closes. handleSubmitClick reads the comment view, image layout,
 * action type and SKU line held by BaseOrderReturnedActivity. The other three overrides give that
 * base class the title, the layout and the tracking page name.
 */
package com.global.seller.center.order.returned.ui.action.respond;

import android.text.TextUtils;

import app.event2.LocalEventBus;
import app.toast.ToastUtils2;

import com.global.seller.center.order.returned.ui.BaseOrderReturnedActivity;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.shop.sellercenter.R;

import helper.ReturnDialogFactory;

import tracking.AnalyticsTracker;

public class RespondActivity extends BaseOrderReturnedActivity {

    @Override
    public void handleSubmitClick() {
        // The checks run in order and each failure returns at once; only the video-without-image
        // case tells the user, through a toast.
        String comment = mCommentEditText.getText()
                .toString();
        if (comment.length() == 0) {
            return;
        }

        // Submission needs more than one child in the image layout; with exactly one child it
        // stops here.
        if (mImageLayoutView.getChildCount() <= 1) {
            return;
        }

        if (!uploadVideoHasImage()) {
            ToastUtils2.showLongToastText(this, getString(R.string.order_returned_upload_video_need_img));
            return;
        }

        if (TextUtils.isEmpty(mActionType) || mSkuInfo == null) {
            return;
        }

        AnalyticsTracker.sendEvent("page_order_returned_respond", "page_order_returned_respond_submit");

        // Both callbacks post a message built from the same SKU line and action type, with true on
        // success and false plus the server message on error, and then finish the screen either
        // way.
        NetUtils.submitDispute(mActionType, mSkuInfo.getReverseOrderId(), mSkuInfo.getReverseOrderLineId(), comment,
                mUploadedImages, mUploadedVideos, new NetCallback<String>() {

                    @Override
                    public void onError(String code, String message) {
                        LocalEventBus.getInstance()
                                .dispatchEvent(ReturnDialogFactory.buildActionErrorMessage(false, mSkuInfo, mActionType, message));
                        finish();
                    }

                    @Override
                    public void onSuccess(String code, String msg, String model) {
                        LocalEventBus.getInstance()
                                .dispatchEvent(ReturnDialogFactory.buildActionMessage(true, mSkuInfo, mActionType));
                        finish();
                    }
                });
    }

    @Override
    public int getTitleRes() {
        return R.string.order_returned_action_respond;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_order_returned_respond;
    }

    @Override
    public String getUTPageName() {
        return "page_order_returned_respond";
    }
}
