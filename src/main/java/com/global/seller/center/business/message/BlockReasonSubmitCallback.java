/*
 * Receives the outcome of the block-reason sheet. Cancel reports an error with a null code and
 * message to the listener that started the flow. Submit sends the chosen reason, remark and image
 * list to the block repository, using the query listener's service, user id and mapped user type.
 */
package com.global.seller.center.business.message;

import com.global.seller.center.business.message.block.BlockReasonBottomDialog;
import com.global.seller.center.router.api.IServiceResultListener;
import com.taobao.message.platform.mtop.blacklist.IBlockRepository;

import java.util.List;

public class BlockReasonSubmitCallback implements BlockReasonBottomDialog.Callback {

    public final BlockReasonQueryListener queryListener;

    public BlockReasonSubmitCallback(BlockReasonQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    @Override
    public void onCanceled() {
        IServiceResultListener listener = queryListener.listener;
        if (listener != null) {
            listener.onError(null, null);
        }
    }

    @Override
    public void onSubmitClicked(String reason, String remark, List<String> imgs) {
        IBlockRepository blockRepository = DefaultMessageService.getBlockRepository(queryListener.service);
        // The buyer id key and the seller biz type string match the ones doAddToBlacklist uses, so
        // the reasoned path and the fallback path block the same kind of target.
        blockRepository.addToBlackList(
                "buyerUserId",
                queryListener.userId, DefaultMessageService.getUserTypeFor(queryListener.service, queryListener.userType),
                "LAZADA_SELLER",
                reason, remark, imgs,
                new BlockReasonSubmitResultListener(this)
        );
    }


}
