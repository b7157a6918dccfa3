/*
 * Turns the chat panel's "products", "orders" and "vouchers" actions into pickers and turns the
 * picked items into chat card messages. execute logs an analytics event and opens a native, web or
 * route-based picker with request code 3. Picked items come back as LocalMessage events on
 * LocalEventBus: type 2 for products, 3 for orders and 8 for vouchers, each carrying a JSON array
 * string. onEvent parses each array entry into arguments for the send* methods, which build
 * MessageDO lists and pass them to the shared SendMessageHandler. The constructor registers with
 * the bus, and unregister must be called to stop delivery.
 */
package app.chat.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ActivityUtils;
import app.util.Logger2;
import app.util.NumberUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ImExtendToolsSoltaTraActivity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.kit.utils.BooleanStringUtils;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;

import app.chat.message.MessageFactory;
import app.event2.LocalEventBus;
import app.wellabex.WellaBexConfig;
import app.toast.ToastUtils2;
import config.NavConfig;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardActionHandler implements ActionHandler, ILocalEventCallback {

    /**
     * The host screen. It must implement UTtracer, because execute casts it without a check. It
     * also supplies string resources and toasts, and it receives the picker results.
     */
    public Activity activity;
    /**
     * Every card or text message built here goes to this handler as a list. Text messages for a
     * voucher code go as a two-element list, and each card goes as a one-element list.
     */
    public SendMessageHandler sendHandler;
    /**
     * Identifies the chat partner to the pickers: it is the dx user id extra, the orders page
     * userId query parameter and the voucher page buyerId.
     */
    public String userId;
    public String channelType;

    /**
     * Registering during construction means picker results posted to the bus reach onEvent from
     * this point on.
     */
    public CardActionHandler(Activity activity, SendMessageHandler sendHandler, String userId, String channelType) {
        this.activity = activity;
        Logger2.logDebug("SendItemHandler", "card- register eventbus...");
        LocalEventBus.getInstance().registerCallback(this);
        this.sendHandler = sendHandler;
        this.userId = userId;
        this.channelType = channelType;
    }

    /**
     * Without this call the handler stays registered and keeps receiving and sending cards.
     */
    public void unregister() {
        LocalEventBus.getInstance().unregisterCallback(this);
        LogHelper.debug("SendItemHandler", "card- unregister eventbus...");
    }

    /**
     * Gives a price string with exactly two decimals, prefixed by the currency when there is one.
     * For example, "12.5" with "$" gives "$12.50". An empty price gives null.
     */
    public final String formatPrice(String price, String currency) {
        if (StringUtils2.isEmpty(price)) {
            return null;
        }
        double price1 = NumberUtils.parseDoubleOrDefault(price, -1);
        // A parsed value below zero, including the -1 default, yields null, so no price text is
        // shown.
        if (price1 < 0) {
            return null;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        String priceStr = df.format(price1);
        if (StringUtils2.isEmpty(currency)) {
            return priceStr;
        }
        return currency + priceStr;
    }

    @Override
    public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
        // A null out-param map is replaced with an empty one, so the put and the analytics call
        // always get a map.
        Map<String, Object> outParams = ((UTtracer) activity).getOutParam();
        if (null == outParams) {
            outParams = new HashMap<>();
        }
        if (StringUtils2.isEqual(actionEvent.action(), "products")) {
            outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.products");
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "Product_Click_Event", outParams);

            // A feature flag picks the native dx tool screen, which is told which tool to show and
            // which user it is for. When the flag is off, a web list page is opened instead.
            if (WellaBexConfig.isDxEnabled("product")) {
                Intent intent = new Intent(activity, ImExtendToolsSoltaTraActivity.class);
                intent.putExtra("dx_extend_params_tools", "dx_extend_products");
                intent.putExtra("dx_extend_params_userid", userId);
                activity.startActivityForResult(intent, 3);
            } else {
                String url = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/chat/list?navbar=%7b%22visible%22%3afalse%7d";
                // A boolean string resource can send product picking to a native route instead. In
                // that case the web url built above is not used.
                if (BooleanStringUtils.isTrueString(activity.getString(R.string.im_choose_product_for_ae))) {
                    ActivityUtils.navigate(activity, "ae/product/choose");
                } else {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(activity, url);
                }
            }
            return true;
        } else if (StringUtils2.isEqual(actionEvent.action(), "orders")) {
            outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.orders");
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "Order_Click_Event", outParams);

            if (WellaBexConfig.isDxEnabled("order")) {
                Intent intent = new Intent(activity, ImExtendToolsSoltaTraActivity.class);
                intent.putExtra("dx_extend_params_tools", "dx_extend_orders");
                intent.putExtra("dx_extend_params_userid", userId);
                activity.startActivityForResult(intent, 3);
            } else {
                String url = EnvConfig.getEnvProperties().getLazadaDomain() + "/m/chat/list?listType=order&navbar=%7b%22visible%22%3afalse%7d";
                // The userId query parameter is appended only when it is non-empty, so the order
                // list opens without it otherwise.
                if (StringUtils2.isNotEmpty(userId)) {
                    url += "&userId=" + userId;
                }
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(activity, url);
            }
            return true;
        } else if (StringUtils2.isEqual(actionEvent.action(), "vouchers")) {
            outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.vouchers");
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "Voucher_Click_Event", outParams);

            // The voucher action has no flag. It always opens the send-voucher route, built from
            // NavConfig's scheme and host, with buyer, seller and channel passed in a Bundle.
            ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
            Bundle args = new Bundle();
            args.putString("buyerId", userId);
            args.putString("sellerId", sessionService.getSellerId());
            args.putString("channelType", channelType);

            ServiceLocator.getInstance().getService(INavigatorService.class).navigateForResult(activity, 3, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/flutter/im/sendvoucher").build().toString(), args);
            return true;
        }

        return false;
    }

    @Override
    public String getEventType() {
        return "send_card";
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        Logger2.logDebug("SendItemHandler", "card- onEvent: " + localMessage);
        // Only message types 2, 3 and 8 are handled. Any other type, or a null message, is
        // ignored. Each branch returns early when the string value is empty or parses to no array.
        if (localMessage != null && (localMessage.getType() == 2)) {
            // 商品
            String extra = localMessage.getStringValue();
            if (StringUtils2.isEmpty(extra)) {
                return;
            }

            JSONArray array = JSON.parseArray(extra);
            if (array == null) {
                return;
            }

            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                String price = object.getString("salePrice");
                String priceStr = object.getString("salePriceFormatString");
                String originalPrice = object.getString("price");
                String originalPriceStr = object.getString("priceFormatString");
                String discount = null;
                // When there is no sale price, the regular price is shown as the price and there
                // is no struck-through original price or discount.
                if (StringUtils2.isEmpty(price)) {
                    price = originalPrice;
                    originalPrice = null;
                } else {
                    // A discount is computed only when the original price is positive and the sale
                    // price is lower, so equal prices, or a sale price above the original, show no
                    // discount.
                    double oPrice = NumberUtils.parseDouble(originalPrice);
                    if (oPrice > 0) {
                        double dPrice = NumberUtils.parseDouble(price);
                        if (dPrice < oPrice) {
                            // Rounds the sale-to-original ratio to two decimal places of a
                            // percent. For example, 75.5 against 100 gives round(7550)/100 = 75.5,
                            // and 100 - 75.5 = 24.5 is formatted as "-24.5%".
                            float discountNum = Math.round(10000 * dPrice / oPrice) / 100f;
                            DecimalFormat df = new DecimalFormat("-#.##");
                            discount = df.format(100f - discountNum) + "%";
                        }
                    }
                }
                String currency = object.getString("currency");
                // Server-formatted price strings win. formatPrice is used only when they are
                // missing, and it may return null.
                if (TextUtils.isEmpty(priceStr)) {
                    priceStr = formatPrice(price, currency);
                }
                if (TextUtils.isEmpty(originalPriceStr)) {
                    originalPriceStr = formatPrice(originalPrice, currency);
                }
                sendProductCard(object.getString("id"), object.getString("title"), object.getString("imgUrl"),
                    priceStr, originalPriceStr, discount, object.getString("actionUrl"));
            }
        } else if (localMessage != null && (localMessage.getType() == 3)) {
            // 订单
            String extra = localMessage.getStringValue();
            if (StringUtils2.isEmpty(extra)) {
                return;
            }

            JSONArray array = JSON.parseArray(extra);
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                String orderId = object.getString("id");
                // An entry without an id shows a toast and returns, so no later entries in the
                // same array are sent either.
                if (StringUtils2.isEmpty(orderId)) {
                    ToastUtils2.showShortPostToastText(activity, activity.getString(R.string.lazada_message_order_id_cant_be_null));
                    return;
                }
                String orderNo = null;
                // The order number becomes the card title, after a localized "orders" label and "
                // #". The title stays null when there is no order number.
                if (StringUtils2.isNotEmpty(object.getString("orderNo"))) {
                    orderNo = activity.getResources().getString(R.string.lazada_dashboard_orders) + " #" + object.getString("orderNo");

                }
                String orderDate = null;
                try {
                    // A preformatted orderDateStr takes precedence. Otherwise a positive
                    // epoch-millisecond orderDate is formatted as day/month/year with a 24-hour
                    // time, and otherwise the date stays null.
                    if (StringUtils2.isNotEmpty(object.getString("orderDateStr"))) {
                        orderDate = object.getString("orderDateStr");
                    } else if (object.getLongValue("orderDate") > 0) {
                        orderDate = DateFormatCache.getLocaleFormat("dd/MM/yyyy HH:mm:ss").format(new Date(object.getLong("orderDate").longValue()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // orderDate is not a number: use its raw string value
                    orderDate = object.getString("orderDate");
                }
                String actionUrl = "";
                // The link defaults to an empty string rather than null when actionUrl is absent.
                if (StringUtils2.isNotEmpty(object.getString("actionUrl"))) {
                    actionUrl = object.getString("actionUrl");
                    if (TextUtils.isEmpty(actionUrl)) {
                        actionUrl = "";
                    }
                }
                // The order-number title built above is passed as sendOrderCard's title, and the
                // order id is passed as its id.
                sendOrderCard(orderId, orderNo, object.getString("imgUrl"), orderDate, object.getString("status"), actionUrl);
            }
        } else if (localMessage != null && (localMessage.getType() == 8)) {
            // VOUCHER
            String extra = localMessage.getStringValue();
            if (StringUtils2.isEmpty(extra)) {
                return;
            }

            JSONArray array = JSON.parseArray(extra);
            if (array == null) {
                return;
            }

            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                String code = object.getString("code");
                // A non-empty code is sent as plain text messages. Without a code, the whole entry
                // is sent as a voucher card.
                if (StringUtils2.isNotEmpty(code)) {
                    sendVoucherCode(object.getString("slogan"), code);
                } else {
                    sendVoucherCard(object);
                }
            }
        }
    }

    /**
     * Wraps one product message, with a localized summary text, in a single-element list and sends
     * it. The discount and original price may be null.
     */
    public final void sendProductCard(String id, String title, String imgUrl, String price, String originalPrice, String discount, String link) {
        MessageDO msg = MessageFactory.buildProductMessageSimple(title, price, originalPrice, discount, imgUrl, id, null,
                link, null, null);
        List<MessageDO> list = new ArrayList<MessageDO>();
        msg.summary = activity.getString(R.string.im_pushtext_productcard);
        list.add(msg);
        sendHandler.onSendMessage(list);
    }

    /**
     * Builds an order card the same way as a product card: one message, a localized summary text,
     * and a one-element list.
     */
    public final void sendOrderCard(String id, String title, String imgUrl, String datetime, String status, String link) {

        MessageDO msg = MessageFactory.buildOrderCardMessage(title, datetime, status, id, imgUrl,
                link, null, null);
        List<MessageDO> list = new ArrayList<MessageDO>();
        msg.summary = activity.getString(R.string.im_pushtext_ordercard);
        list.add(msg);
        sendHandler.onSendMessage(list);
    }

    /**
     * send card for inviting buyers to follow shop
     */
    public void sendInviteFollowCard(String cardTypeName, JSONObject jsonCard) {
        // A null card is ignored. The analytics event is sent only when the activity implements
        // UTtracer, so a plain Activity still gets the card sent.
        if (jsonCard == null) {
            return;
        }
        if (activity instanceof UTtracer) {
            Map<String, Object> outParams = ((UTtracer) activity).getOutParam();
            if (null == outParams) {
                outParams = new HashMap<>();
            }
            outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.invite_follow");
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "plus.send_invite_follow_card", outParams);
        }
        try {
            String name = jsonCard.getString("title");
            String desc = jsonCard.getString("desc");
            String url = jsonCard.getString("iconUrl");
            // The sender is the real seller id and the receiver is the logged-in user id from
            // LoginModule. The shop id from the card is the follow target.
            String senderId = LoginModule.getInstance().getRealSellerId();
            String senderTag = jsonCard.getString("mallIconUrl");
            String targetId = jsonCard.getString("shopId");
            String receiverId = LoginModule.getInstance().getUserId();
            List<MessageDO> list = new ArrayList<MessageDO>(1);

            MessageDO msg = MessageFactory.buildFollowMessage(receiverId, senderId, targetId, name, desc, url, cardTypeName, senderTag,
                    "followCard_follow", "mtop.global.im.app.buyer.action",
                    null, null);
            msg.summary = activity.getString(R.string.im_pushtext_follow_invitation);
            list.add(msg);
            sendHandler.onSendMessage(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送优惠券的卡片模板
     */
    public final void sendVoucherCard(JSONObject jsonCard) {
        // A null card is ignored. Note that the analytics event below is logged before the voucher
        // id check, so it is recorded even when no card is sent.
        if (jsonCard == null) {
            return;
        }

        if (activity instanceof UTtracer) {
            Map<String, Object> outParams = ((UTtracer) activity).getOutParam();
            if (null == outParams) {
                outParams = new HashMap<>();
            }
            outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.vouchers");
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "plus.vouchers_send_card", outParams);
        }

        try {
            String voucherId = jsonCard.getString("voucherId");
            String name = jsonCard.getString("title");
            String desc = jsonCard.getString("desc");
            String time = jsonCard.getString("period");
            String iconUrl = jsonCard.getString("iconUrl");
            String discount = jsonCard.getString("discount");
            String discountUnit = jsonCard.getString("discountUnit");
            String cardStyle = jsonCard.getString("cardType");
            String sellerId = jsonCard.getString("sellerId");
            // An empty voucher id shows a toast and sends nothing.
            if (StringUtils2.isEmpty(voucherId)) {
                ToastUtils2.showShortPostToastText(activity, activity.getString(R.string.lazada_message_voucher_id_cant_be_null));
                return;
            }
            List<MessageDO> list = new ArrayList<MessageDO>(1);

            MessageDO msg = MessageFactory.buildVoucherCardMessage(sellerId, voucherId, name, desc, time, iconUrl, discount, discountUnit, cardStyle,
                    null, null);
            // The factory's template JSON is parsed back so the four seller and buyer urls from
            // the picked entry can be put into it before it is serialized again. If it does not
            // parse to an object, the template is kept as built.
            JSONObject tempData = JSON.parseObject(msg.templateData);
            if (tempData != null) {
                //替换以下四个url
                tempData.put("appSellerUrl", jsonCard.getString("appSellerUrl"));
                tempData.put("appBuyerUrl", jsonCard.getString("appBuyerUrl"));
                tempData.put("pcSellerUrl", jsonCard.getString("pcSellerUrl"));
                tempData.put("pcBuyerUrl", jsonCard.getString("pcBuyerUrl"));
                msg.templateData = tempData.toJSONString();
            }
            msg.summary = activity.getString(R.string.im_pushtext_vouchercard);
            list.add(msg);
            sendHandler.onSendMessage(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送优惠券的code
     */
    public final void sendVoucherCode(String slogon, String code) {
        // An empty code sends nothing and logs nothing.
        if (StringUtils2.isEmpty(code)) {
            return;
        }

        if (activity instanceof UTtracer) {
            Map<String, Object> outParams = ((UTtracer) activity).getOutParam();
            if (null == outParams) {
                outParams = new HashMap<>();
            }
            outParams.put("spm", ((UTtracer) activity).getSpmABValue() + ".plus.vouchers");
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "plus.vouchers_send_code", outParams);
        }

        String copyTip = activity.getString(R.string.lazada_im_tips_copy_voucher);
        String slogonStr;
        // The slogan, when present, comes before the localized copy tip, joined by ". ". Otherwise
        // only the tip is used.
        if (StringUtils2.isNotEmpty(slogon)) {
            slogonStr = slogon + ". " + copyTip;
        } else {
            slogonStr = copyTip;
        }
        // Two text messages are sent together: the tip text first, then the bare code as its own
        // message.
        List<MessageDO> list = new ArrayList<MessageDO>(2);
        MessageDO sloganMsg = MessageFactory.buildSimpleTextMessage(slogonStr,
                null, null);
        MessageDO codeMsg = MessageFactory.buildSimpleTextMessage(code,
                null, null);
        list.add(sloganMsg);
        list.add(codeMsg);
        sendHandler.onSendMessage(list);
    }
}
