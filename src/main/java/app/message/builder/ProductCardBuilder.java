/*
 * Builds a product card with card type 10003 and data type 10006. It stores id, SKU, title,
 * prices, discount, icon and action URL strings, plus a nested product object, in data under keys
 * that match the setter names.
 */
package app.message.builder;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 构造商品卡片
 */

public class ProductCardBuilder extends MessageBuilder<ProductCardBuilder> {
    @Override
    public int getCardType() {
        return 10003;
    }

    @Override
    public int getMessageDataType() {
        return 10006;
    }

    public ProductCardBuilder setActionUrl(@NonNull String actionUrl) {
        data.put("actionUrl", actionUrl);
        return this;
    }
    public ProductCardBuilder setDiscount(@NonNull String discount) {
        data.put("discount", discount);
        return this;
    }

    public ProductCardBuilder setIconUrl(@NonNull String iconUrl) {
        data.put("iconUrl", iconUrl);
        return this;
    }

    public ProductCardBuilder setItemId(@NonNull String itemId) {
        data.put("itemId", itemId);
        return this;
    }

    /**
     * The JSONObject is nested as an object inside templateData, not stored as a string.
     */
    public ProductCardBuilder setNewProduct(@NonNull JSONObject newProduct) {
        data.put("newProduct", newProduct);
        return this;
    }

    /**
     * Old price and price are separate strings; nothing here compares or formats them.
     */
    public ProductCardBuilder setOldPrice(@NonNull String oldPrice) {
        data.put("oldPrice", oldPrice);
        return this;
    }

    public ProductCardBuilder setPrice(@NonNull String price) {
        data.put("price", price);
        return this;
    }

    public ProductCardBuilder setSkuId(@NonNull String skuId) {
        data.put("skuId", skuId);
        return this;
    }

    public ProductCardBuilder setTitle(@NonNull String title) {
        data.put("title", title);
        return this;
    }
}
