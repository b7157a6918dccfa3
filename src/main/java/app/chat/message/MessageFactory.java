/*
 * Static helpers that turn loose arguments or raw HashMaps into MessageDO chat messages by filling
 * one of the app.message.builder builders and calling build(). Most typed methods skip null
 * arguments so the builder keeps its own value, and pass the conversation code and message data
 * through. The ...FromMap methods read fixed keys from a map and derive display strings such as
 * prices and discounts. They then delegate to the typed methods with a null conversation code and
 * null message data. Order cards with review data share createBaseBuilder, which marks the card as
 * new; buildOrderCardMessage does not.
 */
package app.chat.message;

import androidx.annotation.NonNull;

import app.message.builder.ActiveTextBuilder;
import app.message.builder.DefaultCardBuilder;
import app.message.builder.ImageMessageBuilder;
import app.message.builder.ImageTextBuilder;
import app.message.builder.MessageBuilder;
import app.message.builder.OfferMessageBuilder;
import app.message.builder.OrderCardBuilder;
import app.message.builder.ProductCardBuilder;
import app.message.builder.TextTranslateBuilder;
import app.message.builder.VideoMessageBuilder;
import app.message.builder.VoucherBuilder;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MessageFactory {
    /**
     * Returns an order card builder without calling build(), so buildMessageWithLink and
     * buildOrderMessageFull can add fields first. Conversation code and message data are set even
     * when null; every other argument is applied only when non-null. deliverUrl becomes the action
     * URL, itemName the product name and itemsNum the item count.
     */
    public static OrderCardBuilder createBaseBuilder(String title,
                     String content,
                     String status,
                     String orderId,
                     String iconUrl,
                     String itemName,
                     String totalPrice,
                     String deliverUrl,
                     String itemsNum,
                     String reviewJumpUrl,
                     JSONObject newOrder,
                     Code conversationCode,
                     Map<String, String> messageData) {

        OrderCardBuilder builder = new OrderCardBuilder();
        builder.setConversationCode(conversationCode).setMessageData(messageData);
        if (title != null)
            builder.setTitle(title);
        if (content != null)
            builder.setContent(content);
        if (status != null)
            builder.setStatus(status);
        if (orderId != null)
            builder.setOrderId(orderId);
        if(iconUrl != null){
            builder.setIconUrl(iconUrl);
        }
        if(deliverUrl != null){
            builder.setActionUrl(deliverUrl);
        }
        if(reviewJumpUrl != null){
            builder.setReviewJumpUrl(reviewJumpUrl);
        }

        if(itemName != null){
            builder.setProductName(itemName);
        }

        if(totalPrice != null){
            builder.setTotalPrice(totalPrice);
        }
        if(newOrder != null){
            builder.setNewOrder(newOrder);
        }
        if (itemsNum != null) {
            builder.setItemsCount(itemsNum);
        }

        // The returned builder is flagged as a new card; buildOrderCardMessage never sets this
        // flag.
        return builder.setNewCard(true);
    }

    /**
     * Parses the string form of any object, so a Number and a numeric String both work: 12 gives
     * 12.0 and "12.5" gives 12.5. Null returns 0 without parsing.
     */
    public static double toDouble(Object object) {
        if(object == null){
            return 0d;
        }
        try {
            return Double.parseDouble(String.valueOf(object));
        } catch (Exception e) {
            // A value that does not parse, such as "abc", prints the stack trace and falls through
            // to 0, so 0 also stands for unparseable input.
            e.printStackTrace();
        }
        return 0d;
    }

    /**
     * Text is required; the image URL is attached only when given.
     */
    public static MessageDO buildSimpleMessage(@NonNull String text, String imgUrl,Code conversationCode,Map<String, String> messageData) {
        ImageTextBuilder builder = new ImageTextBuilder();
        builder.setText(text).setConversationCode(conversationCode).setMessageData(messageData);
        if (imgUrl != null) {
            builder.setImgUrl(imgUrl);
        }
        return builder.build();
    }

    /**
     * Copies every argument into a FollowContent as is, nulls included, and hands its map form to
     * a DefaultCardBuilder as the card data.
     */
    public static MessageDO buildFollowMessage(String sellerUserId,
                                         String sellerId,
                                         String shopId,
                                         String title,
                                         String desc,
                                         String iconUrl,
                                         String targetUserId,
                                         String mallIconUrl,
                                         String action,
                                         String actionUrl,
                                         Code conversationCode,
                                         Map<String, String> messageData) {
        MessageBuilder<DefaultCardBuilder> builder = new DefaultCardBuilder();
        builder.setConversationCode(conversationCode).setMessageData(messageData);
        FollowContent content = new FollowContent();
        content.actionUrl = actionUrl;
        content.action = action;
        content.sellerId = sellerId;
        content.shopId = shopId;
        content.title = title;
        content.desc = desc;
        content.targetUserId = targetUserId;
        content.mallIconUrl = mallIconUrl;
        content.iconUrl = iconUrl;
        content.sellerUserId = sellerUserId;
        // toMap is called with a null argument, and the raw-typed Map it returns becomes the card
        // data.
        Map map = content.toMap(null);
        builder.putData(map);
        return builder.build();
    }

    /**
     * Image message pointing at a local file, with its pixel width and height.
     */
    public static MessageDO buildCountMessage(@NonNull String localUrl, int width, int height,Code conversationCode,Map<String, String> messageData) {
        return new ImageMessageBuilder().setLocalUrl(localUrl)
                .setWidth(width)
                .setHeight(height).setConversationCode(conversationCode).setMessageData(messageData).build();
    }

    /**
     * Image message for an image already held remotely: its real URL plus the ossKey, with the
     * same size fields as buildCountMessage.
     */
    public static MessageDO buildTypedCountMessage(@NonNull String ossKey,
                                  @NonNull String realImageUrl,
                                  int width,
                                  int height,
                                  Code conversationCode,
                                  Map<String, String> messageData) {
        return new ImageMessageBuilder().setRealImageUrl(realImageUrl)
                .setOssKey(ossKey)
                .setWidth(width)
                .setHeight(height)
                .setConversationCode(conversationCode).setMessageData(messageData).build();
    }

    /**
     * Short form of buildActionMessageFull with no conversation code and no message data.
     */
    public static MessageDO buildActionMessage(String makeOfferState,
                                  String summary,
                                  JSONObject title,
                                  JSONObject subTitle,
                                  JSONObject products,
                                  String originalAmount,
                                  String offerAmount,
                                  String offerDiscount,
                                  String currency) {
        return buildActionMessageFull(makeOfferState, summary, title, subTitle, products, originalAmount, offerAmount, offerDiscount, currency,null,null);
    }

    public static MessageDO buildActionMessageFull(String makeOfferState,
                                  String summary,
                                  JSONObject title,
                                  JSONObject subTitle,
                                  JSONObject products,
                                  String originalAmount,
                                  String offerAmount,
                                  String offerDiscount,
                                  String currency,
                                  Code conversationCode,
                                  Map<String, String> messageData) {
        // Here messageData goes to setExtraAttr rather than setMessageData, and every offer field
        // is set even when null.
        return new OfferMessageBuilder().setConversationCode(conversationCode).setExtraAttr(messageData).setMakeOfferState(makeOfferState)
                .setSummary(summary)
                .setTitle(title)
                .setSubTitle(subTitle)
                .setProducts(products)
                .setOriginalAmount(originalAmount)
                .setOfferAmount(offerAmount)
                .setOfferDiscount(offerDiscount)
                .setCurrency(currency)
                .build();
    }


    /**
     * Plain order card with the same null-skipping as createBaseBuilder for its six fields, but
     * without product name, price, review link or the new-card flag.
     */
    public static MessageDO buildOrderCardMessage(String title,
                                       String content,
                                       String status,
                                       String orderId,
                                       String imageUrl,
                                       String deliverUrl,
                                       Code conversationCode,
                                       Map<String, String> messageData) {

        OrderCardBuilder builder = new OrderCardBuilder();
        builder.setConversationCode(conversationCode).setMessageData(messageData);
        if (title != null)
            builder.setTitle(title);
        if (content != null)
            builder.setContent(content);
        if (status != null)
            builder.setStatus(status);
        if (orderId != null)
            builder.setOrderId(orderId);
        if(imageUrl != null){
            builder.setIconUrl(imageUrl);
        }
        if(deliverUrl != null){
            builder.setActionUrl(deliverUrl);
        }
        return builder.build();

    }

    /**
     * Reads an order map: id serves as both the card title and the order id, status and url map
     * straight across, and the image and product name come from orderItemList.
     */
    public static MessageDO buildOrderCardFromMap(HashMap<String, Object> map) {
        // Empty defaults keep the icon and content non-null when the map has no item list, so the
        // card setters still run with empty text.
        String iconUrl = "";
        String productName = "";
        if (map.containsKey("orderItemList")) {
            ArrayList orderItemList = (ArrayList)map.get("orderItemList");
            if (orderItemList != null) {
                // A present, non-null orderItemList must hold at least one element, since get(0)
                // throws on an empty list; items after the first are ignored.
                HashMap orderItem = (HashMap)orderItemList.get(0);
                if (orderItem != null) {
                    iconUrl = (String)orderItem.get("imageUrl");
                    // The card's content text comes from the first item's productName.
                    productName = (String)orderItem.get("productName");
                }
            }
        }

        // The map carries no conversation code or message data, so both are null.
        return buildOrderCardMessage((String) map.get("id"),
                productName,
                (String) map.get("status"),
                (String) map.get("id"),
                iconUrl,
                (String) map.get("url"),
                null,
                null);
    }

    /**
     * Order card with review link and optional new-order JSON; itemsNum is passed as null, so no
     * item count is set.
     */
    public static MessageDO buildMessageWithLink(String title,
                                  String content,
                                  String status,
                                  String orderId,
                                  String iconUrl,
                                  String itemName,
                                  String totalPrice,
                                  String deliverUrl,
                                  String reviewJumpUrl,
                                  JSONObject newOrder,
                                Code conversationCode,
                                Map<String, String> messageData) {
         return createBaseBuilder(title,content,status,orderId,iconUrl,itemName,totalPrice,deliverUrl,null,reviewJumpUrl,newOrder,conversationCode,messageData).build();
    }

    public static MessageDO buildMessageWithoutJump(String title,
                                  String content,
                                  String status,
                                  String orderId,
                                  String iconUrl,
                                  String itemName,
                                  String totalPrice,
                                  String deliverUrl,
                                  String reviewJumpUrl,
                                    Code conversationCode,
                                    Map<String, String> messageData) {
        // Same card with the new-order JSON left out.
        return buildMessageWithLink(title,content,status,orderId,iconUrl,itemName,totalPrice,deliverUrl,reviewJumpUrl,null,conversationCode,messageData);
    }

    /**
     * Extends the shared order builder with review invite and reward fields, each set only when
     * non-null, then attaches extraAttr even when it is null.
     */
    public static MessageDO buildOrderMessageFull(String title,
                                  String content,
                                  String status,
                                  String orderId,
                                  String iconUrl,
                                  String itemName,
                                  String totalPrice,
                                  String deliverUrl,
                                  String itemsNum,
                                  String reviewJumpUrl,
                                  String reviewInviteJumpUrl,
                                  String reviewBenefitCoins,
                                  String reviewBenefitCashback,
                                  String reviewBenefitCashbackValue,
                                  JSONObject newOrder,
                                  Code conversationCode,
                                  Map<String, String> messageData,Map<String,String> extraAttr) {

        OrderCardBuilder builder = createBaseBuilder(title, content, status, orderId, iconUrl, itemName, totalPrice, deliverUrl, itemsNum, reviewJumpUrl, newOrder, conversationCode, messageData);
        if(reviewInviteJumpUrl != null){
            builder.setReviewInviteJumpUrl(reviewInviteJumpUrl);
        }
        if(reviewBenefitCoins != null){
            builder.setReviewBenefitCoins(reviewBenefitCoins);
        }

        if(reviewBenefitCashback != null){
            builder.setReviewBenefitCashback(reviewBenefitCashback);
        }

        if(reviewBenefitCashbackValue != null){
            builder.setReviewBenefitCashbackValue(reviewBenefitCashbackValue);
        }
        // extraAttr is null when called from buildOrderReviewFromMap with a map lacking "summary".
        builder.setExtraAttr(extraAttr);
        return builder.build();
    }

    /**
     * Maps an order review record onto buildOrderMessageFull: id serves as title and order id,
     * formatTimeStr becomes the content, orderAmount.amountFRMStr the total price and productsNum
     * the item count. Image and product name come from the first entry of orderItemList, as in
     * buildOrderCardFromMap.
     */
    public static MessageDO buildOrderReviewFromMap(HashMap<String, Object> map) {
        String iconUrl = "";
        String productName = "";
        if (map.containsKey("orderItemList")) {
            ArrayList orderItemList = (ArrayList)map.get("orderItemList");
            if (orderItemList != null) {
                HashMap orderItem = (HashMap)orderItemList.get(0);
                if (orderItem != null) {
                    iconUrl = (String)orderItem.get("imageUrl");
                    productName = (String)orderItem.get("productName");
                }
            }
        }

        String amountFrm = "";

        // amountFrm stays empty unless orderAmount is a non-null map; the inner value is cast to
        // String, so a map without amountFRMStr yields null.
        if (map.containsKey("orderAmount")) {
            Map m = (Map)map.get("orderAmount");
            if (m != null)
                amountFrm = (String)m.get("amountFRMStr");
        }

        Map<String,String> extraAttr = null;
        // summary is copied as text only when its key exists; String.valueOf turns a present null
        // value into the text "null".
        if(map.containsKey("summary")){
            extraAttr = new HashMap<>();
            extraAttr.put("summary",String.valueOf(map.get("summary")));
        }

        return buildOrderMessageFull(
                (String) map.get("id"),
                (String) map.get("formatTimeStr"),
                (String) map.get("status"),
                (String) map.get("id"),
                iconUrl,
                productName,
                amountFrm,
                (String) map.get("url"),
                (String)map.get("productsNum"),
                (String)map.get("reviewJumpUrl"),
                (String)map.get("reviewInviteJumpUrl"),
                (String)map.get("reviewBenefitCoins"),
                (String)map.get("reviewBenefitCashback"),
                (String)map.get("reviewBenefitCashbackValue"),
                (JSONObject)map.get("newOrder"),
                null,
                null,
                extraAttr);
    }


    /**
     * Builds a product card, setting each field only when non-null, so the empty strings
     * buildProductFromMap produces are still applied.
     */
    public static MessageDO buildProductMessage(String title,
                                     String price,
                                     String oldPrice,
                                     String discount,
                                     String iconUrl,
                                     String itemId,
                                     String skuId,
                                     String actionUrl,JSONObject newProduct,
                                     Code conversationCode,
                                     Map<String, String> messageData)
    {
        ProductCardBuilder builder = new ProductCardBuilder();
        builder.setConversationCode(conversationCode).setMessageData(messageData);

        if(title != null) {
            builder.setTitle(title);
        }

        if(price != null) {
            builder.setPrice(price);
        }

        if(oldPrice != null ) {
            builder.setOldPrice(oldPrice);
        }

        if(discount != null) {
            builder.setDiscount(discount);
        }

        if(iconUrl != null) {
            builder.setIconUrl(iconUrl);
        }

        if(itemId != null) {
            builder.setItemId(itemId);
        }

        if(skuId != null) {
            builder.setSkuId(skuId);
        }

        if(actionUrl != null) {
            builder.setActionUrl(actionUrl);
        }

        if(newProduct != null) {
            builder.setNewProduct(newProduct);
        }

        return builder.build();
    }

    /**
     * Product card without the new-product JSON.
     */
    public static MessageDO buildProductMessageSimple(String title,
                                                String price,
                                                String oldPrice,
                                                String discount,
                                                String iconUrl,
                                                String itemId,
                                                String skuId,
                                                String actionUrl,
                                                Code conversationCode,
                                                Map<String, String> messageData){
        return buildProductMessage(title,price,oldPrice,discount,iconUrl,itemId,skuId,actionUrl,null,conversationCode,messageData);
    }

    /**
     * Turns a product map into display strings: prices get a currency prefix, and a promotional
     * price adds an old price and a rounded percentage discount.
     */
    public static MessageDO buildProductFromMap(HashMap<String, Object> map)
    {
        String currency = "";

        // currencyCodeNew wins over currency; a key holding null counts as absent, and with
        // neither the prefix is empty.
        if (map.containsKey("currencyCodeNew") && map.get("currencyCodeNew") != null) {
            currency = (String) map.get("currencyCodeNew");
        } else if (map.containsKey("currency") && map.get("currency") != null) {
            currency =  (String) map.get("currency");
        }

        double imPrice = toDouble(map.get("imPrice"));
        double imPromotionPrice = toDouble(map.get("imPromotionPrice"));
        String price = "";
        String oldPrice = "";
        String discount= "";
        // A promotion price counts only above 0.0001, which keeps the 0 from a missing
        // imPromotionPrice out of this branch.
        if (imPromotionPrice > 0.0001) {
            // Doubles are concatenated directly, so a whole price keeps a trailing .0: currency
            // "$" and 80 give "$80.0".
            price = currency + imPromotionPrice;
            oldPrice = currency + imPrice;
            if(imPrice > 0 && imPromotionPrice > 0) {
                if (imPrice != imPromotionPrice) {
                    // Discount is the relative cut rounded half up: imPrice 100 and
                    // imPromotionPrice 80 give (20 / 100) * 100 + 0.5 = 20.5, truncated to 20,
                    // shown as "-20%". Equal prices give no discount, and imPrice 0 never reaches
                    // the division.
                    discount = "-" + String.valueOf((int) (((imPrice - imPromotionPrice) / imPrice) * 100 + 0.5)) + "%";
                }
            }

        } else {
            // Without a promotion only the current price is set; oldPrice and discount stay empty.
            price = currency + imPrice;
        }

        JSONObject newProduct = null;
        Object object = map.get("newProduct");
        // newProduct is wrapped into a JSONObject only when it is a Map; any other value leaves it
        // null.
        if(object instanceof Map){
            newProduct = new JSONObject((Map) object);
        }

        return buildProductMessage((String)map.get("title"),
                price,
                oldPrice,
                discount,
                (String) map.get("imageIcon"),
                (String) map.get("itemId"),
                (String) map.get("skuId"),
                (String) map.get("actionUrl"),
                newProduct,
                null,
                null);
    }

    /**
     * leftTip is the plain text; rightTip, when given, becomes the active content.
     */
    public static MessageDO buildTipMessage(@NonNull String leftTip,
                                  String rightTip,
                                  Code conversationCode,
                                  Map<String, String> messageData) {
        ActiveTextBuilder builder = new ActiveTextBuilder();
        builder.setText(leftTip);
        if(rightTip != null) {
            builder.setActiveContent(rightTip);
        }
        builder.setConversationCode(conversationCode).setMessageData(messageData);
        return builder.build();
    }

    /**
     * Plain text message built with the same TextTranslateBuilder as buildPairMessage.
     */
    public static MessageDO buildSimpleTextMessage(@NonNull String message,Code conversationCode,Map<String, String> messageData) {
        return new TextTranslateBuilder().setText(message).setConversationCode(conversationCode).setMessageData(messageData).build();
    }

    /**
     * Sets text and translation together through setTextAndTranslate, with type passed as its
     * first argument.
     */
    public static MessageDO buildPairMessage(@NonNull String type, String translatedText,Code conversationCode, Map<String, String> messageData) {
        return new TextTranslateBuilder().setTextAndTranslate(type, translatedText).setConversationCode(conversationCode).setMessageData(messageData).build();
    }

    /**
     * Video message from local files: path is the video, imagePath the preview image and
     * extraImagePath the image URL; width, height and duration pass through unchanged.
     */
    public static MessageDO buildDeliveryMessage(@NonNull String path,
                                @NonNull String imagePath,
                                @NonNull String videoId,
                                @NonNull String extraImagePath,
                                int width, int height, int duration,
                                Code conversationCode,
                                Map<String, String> messageData) {
        return new VideoMessageBuilder()
                .setLocalVideoPath(path)
                .setLocalPreviewImagePath(imagePath)
                .setVideoId(videoId)
                .setImgUrl(extraImagePath)
                .setWidth(width)
                .setHeight(height)
                .setVideoDuration(duration)
                .setConversationCode(conversationCode).setMessageData(messageData).build();

    }

    /**
     * Voucher card setting each non-null field; it sets neither the new-card flag nor the
     * promotion, tag, timeline and terms fields of buildVoucherCardFull.
     */
    public static MessageDO buildVoucherCardMessage(String sellerId,
                                     String voucherId,
                                     String title,
                                     String desc,
                                     String period,
                                     String iconUrl,
                                     String discount,
                                     String discountUnit,
                                     String cardType,
                       Code conversationCode,
                       Map<String, String> messageData) {
        VoucherBuilder builder = new VoucherBuilder();
        builder.setConversationCode(conversationCode).setMessageData(messageData);
        if (voucherId != null)
            builder.setVoucherId(voucherId);
        if (sellerId != null)
            builder.setSellerId(sellerId);
        if (title != null)
            builder.setTitle(title);
        if (desc != null)
            builder.setDesc(desc);
        if (period != null)
            builder.setPeriod(period);
        if (discount != null)
            builder.setDiscount(discount);
        if (discountUnit != null)
            builder.setDiscountUnit(discountUnit);
        if (iconUrl != null)
            builder.setIconUrl(iconUrl);
        if (cardType != null)
            builder.setCardType(cardType);
        return builder.build();
    }

    /**
     * Returns null for a null map. Seller id, icon URL and discount unit are passed as empty
     * strings, which are non-null and so are set rather than skipped.
     */
    public static MessageDO buildVoucherFromMap(HashMap<String, Object> map) {
        if (map == null) {
            return null;
        }

        return buildVoucherCardMessage("",
                (String) map.get("voucherCode"),
                (String) map.get("promotionName"),
                (String) map.get("slogan"),
                (String) map.get("date"),
                "",
                (String) map.get("discount"),
                "",
                (String) map.get("type"),
                null,
                null);
    }

    /**
     * Full voucher card with the same null-skipping as buildVoucherCardMessage plus promotion
     * name, new-voucher tag, timeline and terms; the card is flagged as new.
     */
    public static MessageDO buildVoucherCardFull(String sellerId,
                                     String voucherId,
                                     String title,
                                     String desc,
                                     String period,
                                     String iconUrl,
                                     String discount,
                                     String discountUnit,
                                     String cardType,
                                     String promotionName,
                                     String newVoucherTag,
                                     String termsAndConditions,
                                     String timeLine,
                                     Code conversationCode,
                                     Map<String, String> messageData) {
        VoucherBuilder builder = new VoucherBuilder();
        builder.setConversationCode(conversationCode).setMessageData(messageData);
        if (voucherId != null)
            builder.setVoucherId(voucherId);
        if (sellerId != null)
            builder.setSellerId(sellerId);
        if (title != null)
            builder.setTitle(title);
        if (desc != null)
            builder.setDesc(desc);
        if (period != null)
            builder.setPeriod(period);
        if (discount != null)
            builder.setDiscount(discount);
        if (discountUnit != null)
            builder.setDiscountUnit(discountUnit);
        if (iconUrl != null)
            builder.setIconUrl(iconUrl);
        if (cardType != null)
            builder.setCardType(cardType);
        if (promotionName != null)
            builder.setPromotionName(promotionName);
        if (newVoucherTag != null)
            builder.setNewVoucherTag(newVoucherTag);
        if (timeLine != null)
            builder.setTimeLine(timeLine);
        if (termsAndConditions != null)
            builder.setTermsAndConditions(termsAndConditions);

        return builder.setNewCard(true).build();
    }

}
