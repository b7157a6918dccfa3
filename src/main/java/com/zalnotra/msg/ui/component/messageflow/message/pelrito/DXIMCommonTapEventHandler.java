/*
 * Routes taps on message cards to actions. handleEvent takes args[0] as the tap type and args[1],
 * usually the card JSON, and builds an Event with a numeric or string type, which dispatchEvent
 * hands to every listener in EventListenerRegistry. A few taps act locally instead: collecting a
 * voucher through actionRepository, and showing the terms or service dialog. The SKU and
 * make-offer taps put a callback in event.ext; it later builds a product or action message and
 * offers it as send_message to listeners from last to first. After the switch, any tap whose
 * second argument is a JSONObject is tracked by trackMessageClick, which queues two track events
 * and flushes them.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.action.IActionRepository;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ServiceDescriptionBean;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.TermsAndConditionsBean;
import com.zalnotra.msg.ui.util.MainThreadPoster;
import com.zalnotra.msg.ui.util.ResourceStringUtil;
import com.zalnotra.msg.ui.util.TrackEventQueue;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import app.dalvinex.DalviNexRepository;
import app.environment.AppEnvironment;
import msg.ui.voucher.TermsDialog;
import app.chat.message.MessageFactory;
import app.chat.product.ServiceDescriptionDialog;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import message.core.EventListenerRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DXIMCommonTapEventHandler extends DxMsgBaseEventHandler {

    /**
     * Created for each handler instance and used only by collectVoucher to send the voucher action
     * to the remote side.
     */
    public final IActionRepository actionRepository = new DalviNexRepository();

    /**
     * Flattens a JSON array of sale-property entries into one display string. Each element holding
     * a "saleProperty" object adds "key: value" pairs, and elements without that key are skipped.
     * For example, [{"saleProperty":{"Color":"Red"}},{"saleProperty":{"Size":"M"}}] gives "Color:
     * Red, Size: M", and an empty array gives an empty string. Pair order within one element
     * follows the object's key iteration.
     */
    public static String formatSaleProperties(String originSaleProperty) {
        JSONArray saleProperties = JSON.parseArray(originSaleProperty);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < saleProperties.size(); i++) {
            JSONObject property = saleProperties.getJSONObject(i);
            if (property.containsKey("saleProperty")) {
                JSONObject saleProperty = property.getJSONObject("saleProperty");
                Set<String> keys = saleProperty.keySet();
                if (!keys.isEmpty()) {
                    for (String key : keys) {
                        // The separator goes before every pair except the first overall, so it
                        // also joins pairs that come from different array elements.
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(key);
                        sb.append(": ");
                        sb.append(saleProperty.getString(key));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Delivers to every registered listener and ignores their return values; a null event is
     * dropped. The send_message callbacks below deliver differently and stop at the first listener
     * that returns true.
     */
    public final void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }
        List<EventListener> listeners = EventListenerRegistry.getListeners();
        if (!listeners.isEmpty()) {
            for (EventListener listener : listeners) {
                listener.onEvent(event);
            }
        }
    }

    /**
     * The remote path is taken only when the environment does not delegate voucher actions and the
     * card has a non-empty actionCode. Otherwise the whole card JSON goes to listeners as an event
     * of type 101.
     */
    public final void collectVoucher(final Context context, final JSONObject contentJson) {
        String actionCode = contentJson.getString("actionCode");
        if (!AppEnvironment.getInstance().isVoucherActionDelegated() && !TextUtils.isEmpty(actionCode)) {
            // The seller id from the card goes along with the action code, and the result is
            // handled inside a Runnable given to MainThreadPoster rather than directly in this
            // callback.
            actionRepository.notifyRemote(actionCode, contentJson.getString("sellerMasterUserId"), new IResultListener() {
                @Override
                public void onResult(int resultCode, Map<String, Object> result) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            if (context == null) {
                                return;
                            }
                            // Toasts are shown only for an Application context or for an Activity
                            // that is not finishing. Any other Context type still gets the success
                            // broadcast but no toast.
                            boolean fireUITask = false;
                            if (context instanceof Application || ((context instanceof Activity) && !((Activity) context).isFinishing())) {
                                fireUITask = true;
                            }
                            // Only result code 200 counts as success; every other code takes the
                            // failure branch.
                            if (200 == resultCode) {
                                if (fireUITask) {
                                    String voucherCollectSucToast = context.getResources().getString(R.string.global_im_laz_voucher_coupon_add_toast);
                                    Toast.makeText(context, voucherCollectSucToast, Toast.LENGTH_SHORT).show();
                                }
                                //领取成功，上报消息状态已更新
                                String messageId = contentJson.getString("messageId");
                                // The success toast has already been shown by now, so a card
                                // without a messageId still shows the toast but sends no status
                                // update.
                                if (TextUtils.isEmpty(messageId)) {
                                    return;
                                }
                                // Listeners get the message id wrapped in a Code under the string
                                // event type voucher_collect_success, and all of them receive it.
                                Code code = new Code(messageId);
                                List<EventListener> listeners = EventListenerRegistry.getListeners();
                                if(!listeners.isEmpty()){
                                    Event<Code> event = new Event<>("voucher_collect_success");
                                    event.object = code;
                                    event.context = context;
                                    for (EventListener listener : listeners){
                                        listener.onEvent(event);
                                    }
                                }
                            } else {
                                // failure toast
                                if (result != null && fireUITask) {
                                    // The server's retMsg is shown as it is; an empty or absent
                                    // message produces no toast.
                                    String failReason = (String) result.get("retMsg");
                                    if (!TextUtils.isEmpty(failReason)) {
                                        Toast.makeText(context, failReason, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
                }
            });
        } else {
            // Delegated or action-less vouchers go to all listeners unchanged, with the card JSON
            // as the event object.
            List<EventListener> listeners = EventListenerRegistry.getListeners();
            if(!listeners.isEmpty()){
                Event<JSONObject> event = new Event<>(101);
                event.object = contentJson;
                event.context = context;
                for (EventListener listener : listeners){
                    listener.onEvent(event);
                }
            }
        }
    }

    /**
     * Shows only the first entry of the parsed terms list, and a null or empty list shows nothing.
     * Any exception from parsing or from showing the dialog is printed and swallowed, so the tap
     * has no further effect.
     */
    public final void showTermsAndConditions(Context context, String termsAndConditions){
        try {
            List<TermsAndConditionsBean> list = JSON.parseArray(termsAndConditions, TermsAndConditionsBean.class);
            if (list != null && !list.isEmpty()) {
                TermsAndConditionsBean bean = list.get(0);
                TermsDialog.show(context, bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records one click under two pages: Page_imchat gets the fixed name Message_Click_Event, and
     * Page_IM_detail gets the tap's event type as its name. Both use code 2101 and share the same
     * data map. Every card field is copied as a string; a field that cannot be read as one is
     * skipped after its stack trace is printed.
     */
    public final void trackMessageClick(String eventName, JSONObject content) {
        Map<String, String> trackData = new HashMap<>();
        if (!content.isEmpty()) {
            for (String key : content.keySet()) {
                try {
                    trackData.put(key, content.getString(key));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Set after the copy, so messageType always holds the card's cardType, which is null when
        // the card has none.
        trackData.put("messageType", content.getString("cardType"));
        TrackEventQueue.getInstance().addEvent(new TrackEventQueue.TrackEvent("Page_imchat",
                2101, "Message_Click_Event", trackData));
        TrackEventQueue.getInstance().addEvent(new TrackEventQueue.TrackEvent("Page_IM_detail",
                2101, eventName, trackData));
        // The flush comes after both adds, so the two click events go out in the same flush.
        TrackEventQueue.getInstance().flush();
    }


    /**
     * Entry point for every card tap. If args[0] is not a String, nothing happens and nothing is
     * tracked. Each case checks the argument count and the types it needs, and does nothing on a
     * mismatch.
     */
    @Override
    public void handleEvent(DXEvent adapter, Object[] args, DXRuntimeContext dxRuntimeContext) {
        int argsLength = args.length;
        Context context = dxRuntimeContext.getContext();
        if (argsLength > 0 && args[0] instanceof String) {
            // A break inside any case only leaves the switch, so the click tracking after it still
            // runs when a case exits early.
            String eventType = (String) args[0];
            switch (eventType) {
                case "lazada_im_order_detail": {
                    // 查看详情
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject orderDetail = (JSONObject) args[1];
                        // Type 102 copies the orderId into arg0, so listeners need not read it
                        // from the JSON.
                        Event<JSONObject> event = new Event<>(102);
                        event.object = orderDetail;
                        event.arg0 = orderDetail.getString("orderId");
                        event.context = context;
                        dispatchEvent(event);
                    }

                    break;
                }
                case "lzd_im_product_card_service_tap": {
                    // 服务卡片点击
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject event = (JSONObject) args[1];
                        // The service data sits two levels down; a card missing newProduct or its
                        // service shows no dialog.
                        JSONObject product = event.getJSONObject("newProduct");
                        if (product == null) {
                            break;
                        }

                        JSONObject service = product.getJSONObject("service");
                        if (service == null) {
                            break;
                        }

                        try {
                            // The service object goes through a JSON string to bind it to
                            // ServiceDescriptionBean. Binding or dialog errors are printed and
                            // then ignored.
                            String serviceJson = service.toJSONString();
                            ServiceDescriptionBean bean = JSON.parseObject(serviceJson, ServiceDescriptionBean.class);
                            ServiceDescriptionDialog.show(context, bean);
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                    }

                    break;
                }
                case "lzd_im_product_card_selectvariation_tap": {
                    // open sku selection page
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject product = (JSONObject) args[1];
                        // Type 104 carries the card, and the callback in ext is how a chosen SKU
                        // comes back to be sent as a new product message.
                        Event<JSONObject> event = new Event<>(104);
                        event.object = product;
                        event.ext = new OnSkuSelectedCallback() {
                            @Override
                            public void onSkuSelected(String itemId, String shopId, String skuId, String imageUrl,
                                                      String title, String originPrice, String currency,
                                                      String price, JSONObject variations, String saleProperties) {
                                // A missing variations object is replaced, so the formatted sale
                                // property can always be attached. For example, saleProperties
                                // [{"saleProperty":{"Size":"M"}}] stores "Size: M" under
                                // saleProperty.
                                if (variations == null) {
                                    variations = new JSONObject();
                                }
                                variations.put("saleProperty", formatSaleProperties(saleProperties));

                                List<EventListener> listeners = EventListenerRegistry.getListeners();
                                if(!listeners.isEmpty()){
                                    Event event = new Event<>("send_message");
                                    event.object = MessageFactory.buildProductMessage(itemId, shopId, skuId, imageUrl, title, originPrice, currency, price, variations, null, null);
                                    event.context = context;
                                    // send_message is offered from the last registered listener
                                    // backwards, and delivery ends at the first one that returns
                                    // true, unlike dispatchEvent.
                                    for (int i = listeners.size() -1; i >= 0; --i){
                                        EventListener listener = listeners.get(i);
                                        if(listener.onEvent(event)){
                                            break;
                                        }
                                    }
                                }
                            }
                        };
                        event.context = context;
                        dispatchEvent(event);
                    }

                    break;
                }
                case "lzd_im_product_card_sendvoucher_tap": {
                    // open send voucher page
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject product = (JSONObject) args[1];
                        // Type 108 carries the whole card; no fields are pulled out of it.
                        Event<JSONObject> event = new Event<>(108);
                        event.context = context;
                        event.object = product;
                        dispatchEvent(event);
                    }
                    break;
                }
                case "lzd_im_product_card_makeoffer_tap": {
                    // 点击底部make offer按钮
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject product = (JSONObject) args[1];
                        // When the card has makeOfferState, only the value 2 lets the offer flow
                        // start, and any other value ends the case with nothing dispatched. Cards
                        // without the key always go on.
                        if (product.containsKey("makeOfferState")) {
                            if (product.getIntValue("makeOfferState") != 2) {
                                break;
                            }
                        }
                        Event<JSONObject> event = new Event<>(105);
                        String itemId = null, title = null;
                        // The item is read from the card itself, or else from the first entry of
                        // its products array. With neither, itemId and title stay null and the
                        // event is still sent.
                        if (product.containsKey("itemId")) {
                            itemId = product.getString("itemId");
                            title = product.getString("title");
                        } else if (product.containsKey("products")) {
                            JSONArray products = product.getJSONArray("products");
                            if (products != null && !products.isEmpty()) {
                                JSONObject productInfo = products.getJSONObject(0);
                                if (productInfo != null) {
                                    itemId = productInfo.getString("itemId");
                                    title = productInfo.getString("title");
                                }
                            }
                        }
                        event.object = product;
                        event.arg0 = itemId;
                        event.arg1 = title;
                        event.context = context;
                        // The callback turns the entered offer into an action message and sends it
                        // through the same reverse send_message delivery.
                        event.ext = new OnMakeOfferCallback() {
                            @Override
                            public void onMakeOffer(JSONObject product, String productId, String title,
                                                    String originPrice, String price, String saleProperty) {
                                // Unlike the SKU callback, this one adds the formatted sale
                                // property to the product only when it is non-empty.
                                String saleProp = formatSaleProperties(saleProperty);
                                if (!TextUtils.isEmpty(saleProp)) {
                                    product.put("saleProperty", saleProp);
                                }

                                List<EventListener> listeners = EventListenerRegistry.getListeners();
                                if(!listeners.isEmpty()){
                                    Event event = new Event<>("send_message");
                                    // Besides the product data, the message carries "0" as its
                                    // first argument, plus summary, title and description texts
                                    // read from string resources.
                                    event.object = MessageFactory.buildActionMessage(
                                            String.valueOf(0),
                                            context.getString(R.string.lazada_im_chat_product_make_offer_pending_summary),
                                            ResourceStringUtil.getString(context, R.string.lazada_im_chat_product_make_offer_pending_title),
                                            ResourceStringUtil.getString(context, R.string.lazada_im_chat_product_make_offer_pending_desc),
                                            product, productId, title, originPrice, price);
                                    event.context = context;
                                    for (int i = listeners.size() -1; i >= 0; --i){
                                        EventListener listener = listeners.get(i);
                                        if(listener.onEvent(event)){
                                            break;
                                        }
                                    }
                                }
                            }
                        };
                        dispatchEvent(event);
                    }
                    break;
                }
                case "im_voucher_card_tap": {
                    //领取卡券
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject contentJson = (JSONObject) args[1];
                        collectVoucher(context, contentJson);
                    }
                    break;
                }
                case "im_voucher_card_tc_tap": {
                    // 显示二次弹框
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject contentJson = (JSONObject) args[1];
                        // Only the termsAndConditions string is passed on, and
                        // showTermsAndConditions parses it as a JSON array.
                        String termsAndConditions = contentJson.getString("termsAndConditions");
                        showTermsAndConditions(context, termsAndConditions);
                    }
                    break;
                }
                case "lzd_im_makeoffer_card_action_tap": {
                    // make offer 卡片操作
                    if (argsLength > 2 && args[1] instanceof JSONObject && args[2] instanceof String) {
                        JSONObject contentJson = (JSONObject) args[1];
                        String state = (String) args[2];
                        Event<JSONObject> event = new Event<>(106);
                        event.context = context;
                        event.object = contentJson;
                        event.arg0 = state;
                        dispatchEvent(event);
                    }
                    break;
                }
                case "lazada_seller_order_sendguidelink": {
                    // 发送卡片指引
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject contentJson = (JSONObject) args[1];
                        Event<JSONObject> event = new Event<>(107);
                        event.context = context;
                        event.object = contentJson;
                        // Type 107 puts the orderId in arg0, the same way the order detail case
                        // does.
                        event.arg0 = contentJson.getString("orderId");
                        dispatchEvent(event);
                    }
                    break;
                }
                case "lazada_im_order_review": {
                    // review
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject orderDetail = (JSONObject) args[1];
                        // Type 1 puts reviewJumpUrl in arg0; the default case also uses type 1,
                        // for three-argument taps.
                        Event<JSONObject> event = new Event<>(1);
                        event.object = orderDetail;
                        event.arg0 = orderDetail.getString("reviewJumpUrl");
                        event.context = context;
                        dispatchEvent(event);
                    }
                    break;
                }
                case "im_inviteorder_card_checkout_tap": {
                    // CheckOut
                    if (argsLength > 1 && args[1] instanceof JSONObject) {
                        JSONObject orderDetail = (JSONObject) args[1];
                        Event<JSONObject> event = new Event<>(103);
                        event.object = orderDetail;
                        // Builds a checkout payload from the card's products. Each product becomes
                        // an object with quantity taken from its total (0 when absent) and an
                        // empty attrs, then all product fields are copied over them, so a
                        // product's own quantity or attrs key wins. For example,
                        // [{"itemId":"1","total":2}] gives one item with quantity 2, attrs {},
                        // itemId "1" and total 2.
                        JSONObject checkoutParams = new JSONObject();
                        JSONArray checkoutParamsList = new JSONArray();
                        JSONArray products = orderDetail.getJSONArray("products");
                        if (products != null && !products.isEmpty()) {
                            for (int i = 0; i < products.size(); i++) {
                                JSONObject product = products.getJSONObject(i);
                                JSONObject checkoutProduct = new JSONObject();
                                checkoutProduct.put("quantity", product.getIntValue("total"));
                                checkoutProduct.put("attrs", new JSONObject());
                                checkoutProduct.putAll(product);
                                checkoutParamsList.add(checkoutProduct);
                            }
                        }
                        checkoutParams.put("items", checkoutParamsList);
                        checkoutParams.put("orderFrom", "BUY_NOW");
                        // The payload goes to arg0 as a JSON string; a card without products still
                        // sends an empty items array with orderFrom BUY_NOW.
                        event.arg0 = checkoutParams.toJSONString();
                        event.context = context;
                        dispatchEvent(event);
                    }
                    break;
                }
                default: {
                    // Unknown tap types are passed on in only two shapes, chosen by the total
                    // argument count. Exactly three, with a string third argument, becomes type 1;
                    // exactly five, with three trailing strings, becomes type 5. args[1] goes
                    // through without a type check, and any other shape is dropped.
                    if (argsLength == 3 && args[2] instanceof String) {
                        Event<Object> event = new Event<>(1);
                        event.object = args[1];
                        event.arg0 = args[2];
                        event.context = context;
                        dispatchEvent(event);
                    } else if (argsLength == 5 &&
                              args[2] instanceof String &&
                              args[3] instanceof String &&
                              args[4] instanceof String) {
                        Event<Object> event = new Event<>(5);
                        event.object = args[1];
                        event.arg0 = args[2];
                        event.arg1 = args[3];
                        event.arg2 = args[4];
                        event.context = context;
                        dispatchEvent(event);
                    }
                    break;
                }
            }

            // trackMessageClick
            if (argsLength > 1 && args[1] instanceof JSONObject) {
                // Runs after the switch for any tap whose second argument is a JSONObject,
                // whichever case handled it.
                trackMessageClick(eventType, (JSONObject) args[1]);
            }
        }
    }

    /**
     * Put in ext of the type-105 event. The implementation in handleEvent gets the offer details
     * and a raw sale-property JSON array string.
     */
    public interface OnMakeOfferCallback {
        void onMakeOffer(JSONObject product, String productId, String title, String originPrice, String price, String saleProperty);
    }

    /**
     * Put in ext of the type-104 event; saleProperties is the raw JSON array string that
     * formatSaleProperties flattens.
     */
    public interface OnSkuSelectedCallback {
        void onSkuSelected(String itemId, String shopId,String sku, String imageUrl, String title,
                           String originPrice, String currency, String price, JSONObject variations,
                           String saleProperties);
    }
}
