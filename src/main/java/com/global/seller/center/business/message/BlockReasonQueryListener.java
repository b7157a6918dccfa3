/*
 * Handles the result of the block-reason query started by DefaultMessageService.addToBlacklist.
 * Both outcomes first dismiss the loading dialog if it is showing. A non-empty reason list with a
 * live activity then opens BlockReasonBottomDialog. An error, a null or empty list, or a missing
 * activity instead blocks the user directly through addBlacklistFromService, with no reason
 * attached.
 */
package com.global.seller.center.business.message;

import android.app.Activity;

import app.dialog3.LoadingDialog;
import com.global.seller.center.business.message.block.BlockReasonBottomDialog;
import com.global.seller.center.router.api.IServiceResultListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.platform.mtop.blacklist.BlockReasonBean;

/**
 * Keeps every value the later steps need, because BlockReasonSubmitCallback reads service, userId,
 * userType and listener back from this object when the user submits or cancels.
 */
public class BlockReasonQueryListener implements GetResultListener<BlockReasonBean, Void> {
    public final DefaultMessageService service;
    public final LoadingDialog loadingDialog;
    public final Activity activity;
    public final String userId;
    public final int userType;
    public final IServiceResultListener listener;

    public BlockReasonQueryListener(DefaultMessageService service, LoadingDialog loadingDialog, Activity activity, String userId, int userType, IServiceResultListener listener) {
        this.service = service;
        this.loadingDialog = loadingDialog;
        this.activity = activity;
        this.userId = userId;
        this.userType = userType;
        this.listener = listener;
    }

    @Override
    public void onError(String s, String s1, Void o) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A failed query is not reported to the caller; it is treated like an empty reason list,
        // so the user is still blocked without a reason.
        DefaultMessageService.addBlacklistFromService(service, userId, userType, listener);
    }

    @Override
    public void onSuccess(BlockReasonBean o, Void v) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (o == null || o.result.isEmpty() || activity == null) {
            DefaultMessageService.addBlacklistFromService(service, userId, userType, listener);
            return;
        }
        // The callback is given this listener so that the submit step reuses the same service,
        // user and result listener.
        BlockReasonBottomDialog.showDialog(activity, o, new BlockReasonSubmitCallback(this));
    }
}
