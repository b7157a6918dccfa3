/*
 * Builds an order card. Its card type 10004 goes to layoutData, and its data type 10007 goes to
 * messageDataType. The setters store order id, status, price, product and review fields into data
 * as given, with no null or empty filtering, so a null argument leaves its key mapped to null.
 */
package app.message.builder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 构造订单卡片
 */

public class OrderCardBuilder extends MessageBuilder<OrderCardBuilder> {
    @Override
    public int getCardType() {
        return 10004;
    }

    @Override
    public int getMessageDataType() {
        return 10007;
    }

    public OrderCardBuilder setActionUrl(@NonNull String actionUrl) {
        data.put("actionUrl", actionUrl);
        return this;
    }

    public OrderCardBuilder setContent(@NonNull String content) {
        data.put("content", content);
        return this;
    }

    public OrderCardBuilder setIconUrl(@NonNull String iconUrl) {
        data.put("iconUrl", iconUrl);
        return this;
    }

    /**
     * Stored under "isNewCard", not "newCard", and as a boolean rather than a string.
     */
    public OrderCardBuilder setNewCard(boolean newCard) {
        data.put("isNewCard", newCard);
        return this;
    }

    /**
     * The count is kept as a string, not a number.
     */
    public OrderCardBuilder setItemsCount(String itemsCount) {
        data.put("itemsCount", itemsCount);
        return this;
    }

    /**
     * Unlike most setters here, it is marked nullable, and null is put into the map as it is.
     */
    public OrderCardBuilder setNewOrder(@Nullable JSONObject newOrder) {
        data.put("newOrder", newOrder);
        return this;
    }

    public OrderCardBuilder setOrderId(@NonNull String orderId) {
        data.put("orderId", orderId);
        return this;
    }

    public OrderCardBuilder setProductName(@NonNull String productName) {
        data.put("productName", productName);
        return this;
    }

    /**
     * The cashback, cashback value and coin setters each store their string unparsed under their
     * own key.
     */
    public OrderCardBuilder setReviewBenefitCashback(String reviewBenefitCashback) {
        data.put("reviewBenefitCashback", reviewBenefitCashback);
        return this;
    }

    public OrderCardBuilder setReviewBenefitCashbackValue(String reviewBenefitCashbackValue) {
        data.put("reviewBenefitCashbackValue", reviewBenefitCashbackValue);
        return this;
    }

    public OrderCardBuilder setReviewBenefitCoins(String reviewBenefitCoins) {
        data.put("reviewBenefitCoins", reviewBenefitCoins);
        return this;
    }

    /**
     * Uses a key separate from reviewJumpUrl; setting one does not set the other.
     */
    public OrderCardBuilder setReviewInviteJumpUrl(@NonNull String reviewInviteJumpUrl) {
        data.put("reviewInviteJumpUrl", reviewInviteJumpUrl);
        return this;
    }

    public OrderCardBuilder setReviewJumpUrl(@NonNull String reviewJumpUrl) {
        data.put("reviewJumpUrl", reviewJumpUrl);
        return this;
    }

    public OrderCardBuilder setStatus(@NonNull String status) {
        data.put("status", status);
        return this;
    }

    public OrderCardBuilder setTitle(@NonNull String title) {
        data.put("title", title);
        return this;
    }

    public OrderCardBuilder setTotalPrice(@NonNull String totalPrice) {
        data.put("totalPrice", totalPrice);
        return this;
    }
}
