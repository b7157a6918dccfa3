/*
 * Presenter for product-list cards that only passes its MessageActionDialog to
 * MessageCardPresenter and adds no behaviour of its own.
 */
package app.message.render;

import com.zalnotra.msg.ui.component.messageflow.message.productlist.ProductListContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

/**
 * Description: 商品栏位卡片
 */

public class ProductListRendererImpl extends MessageCardPresenter<ProductListContent> {
    public ProductListRendererImpl(MessageActionDialog dialog) {
        super(dialog);
    }
}
