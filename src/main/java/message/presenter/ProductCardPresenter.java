/*
 * Handles clicks on product cards by opening the card's action URL through the navigator service
 * looked up from the service locator.
 */
package message.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;

import service.ServiceLocator;

public class ProductCardPresenter extends RichMessagePresenter<ProductContent> {

    public ProductCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onContentClick(ProductContent productContent) {
        // Null content or a null or empty URL makes the click a no-op, so the navigator is never
        // asked to open nothing.
        if (productContent != null && !TextUtils.isEmpty(productContent.actionUrl)) {
            String actionUrl = productContent.actionUrl;
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, actionUrl);
        }
    }
}
