/*
 * Presents ProductContent cards with the shared MessageCardPresenter behaviour, handing it the
 * action dialog.
 */
package app.chat.product;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;

public class ProductContentComponent extends MessageCardPresenter<ProductContent> {


    public ProductContentComponent(MessageActionDialog dialog) {
        super(dialog);
    }
}
