/*
 * Supplies the fixed localized text used as the summary of a voucher card message, read from the
 * Context given at construction; the message and call context are not used.
 */
package chat.message;

import android.content.Context;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class VoucherCardSummary implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public VoucherCardSummary(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        return context.getString(R.string.im_pushtext_vouchercard);
    }


}
