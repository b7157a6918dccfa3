/*
 * Voucher card presenter that only hands the action dialog to MessageCardPresenter and adds no
 * behaviour of its own.
 */
package msg.ui.voucher;

import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

public class VoucherCardBinder extends MessageCardPresenter<VoucherContent> {
    public VoucherCardBinder(MessageActionDialog actionDialog) {
        super(actionDialog);
    }
}
