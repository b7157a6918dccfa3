/*
 * Lets a seller pick a guide-link type for one order and send it into the chat as a card message.
 * showDialog uses the static isShowing flag to block a second run, shows a loading dialog, and
 * fetches the order's guide-link data on a background scheduler. Back on the main thread it parses
 * that data into a SendOrderGuideLinkBean and shows the dialog. On creation the dialog binds the
 * bean to its views and builds one selectable row per link type; each change of selection rebuilds
 * the pending MessageDO through updatePreview and buildMessage. Pressing the action button hands
 * that message to the registered event listeners, notifies the callback and closes the dialog.
 */
package com.global.seller.center.business.message.component.messageflow.message.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.ConversationUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.threading.SchedulerProvider;

import app.common.BaseDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.chat.message.MessageFactory;
import app.dialog3.LoadingDialog;

import io.reactivex.Observable;
import rxapi.ApiObservable;

import app.scheduler.UiSchedulers;

import tracking.AnalyticsTracker;

import message.core.EventListenerRegistry;

/**
 * 发送订单引导卡弹窗
 */
public class SendOrderGuideLinkDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Process-wide guard so only one guide-link flow runs at a time. It is set before the request
     * starts, cleared when the loading dialog is dismissed or fails to show, set again when the
     * real dialog is shown, and cleared when the real dialog is dismissed or leaves its window.
     */
    public static boolean isShowing;

    /**
     * View references looked up in onCreate; they are null until the dialog is first shown, so
     * nothing may touch them earlier.
     */
    public TextView statusView;
    public TextView orderIdView;
    public TUrlImageView productImageView;
    public TextView productNameView;
    public TextView itemCountView;
    public TextView priceView;
    public TextView moreInfoView;
    public ImageView moreInfoArrow;
    public ViewGroup typeInfoLayout;
    public ViewGroup typeLayout;
    //卡片预览
    public ViewGroup previewLayout;
    public TextView previewLabel;
    public TUrlImageView previewImage;

    /**
     * Shown at 40% alpha and disabled while no type is selected, and fully opaque and enabled once
     * one is.
     */
    public TextView actionButton;

    /**
     * Notified after the pending message has been dispatched; the dismiss listener set in
     * showDialog clears it.
     */
    public Callback callback;
    /**
     * Order data from the request; it must be set before the first show because onCreate binds it,
     * and buildMessage reads it on every selection change.
     */
    public SendOrderGuideLinkBean bean;
    /**
     * The single chosen link type, or null when none is selected; a pending message exists only
     * while this is non-null.
     */
    public SendOrderGuideLinkBean.OrderGuideLinkType selectedType;
    //待发送的消息
    public MessageDO pendingMessage;

    /**
     * Whether the per-type descriptions are expanded; starts collapsed and is toggled by either
     * the more-info text or its arrow.
     */
    public boolean infoExpanded = false;

    /**
     * Implemented by the caller of showDialog to learn that a guide card was handed to the
     * listeners.
     */
    public interface Callback {
        void onMessageSent();
    }

    public SendOrderGuideLinkDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Entry point: validates the host, claims the guard, shows loading, fetches the data and then
     * shows the dialog with it.
     */
    public static void showDialog(Context context, String orderId, Callback callback) {
        // Only an Activity that is not finishing can host the dialogs, and a flow that is already
        // running blocks a second one.
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (isShowing) {
            return;
        }
        // Claimed before anything is shown, so a repeated tap during the request returns early.
        isShowing = true;
        //显示loading展示
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Dismissing the loading dialog releases the guard; the guide dialog's show listener
        // claims it again.
        loadingDialog.setOnDismissListener((dialog) -> isShowing = false);
        // If show throws, the guard is released before rethrowing; otherwise every later call
        // would fail the isShowing check.
        try {
            loadingDialog.show();
        } catch (RuntimeException e) {
            isShowing = false;
            throw e;
        }
        // Created up front so its listeners are wired before the data arrives; its onCreate runs
        // only when show is called.
        SendOrderGuideLinkDialog dialog = new SendOrderGuideLinkDialog(context);
        dialog.setCallback(callback);
        dialog.setOnShowListener((d) -> isShowing = true);
        // Dropping the callback on dismiss keeps the closed dialog from holding the caller's
        // listener.
        dialog.setOnDismissListener((d) -> {
            dialog.setCallback(null);
            isShowing = false;
        });
        // Both outcomes dismiss the loading dialog first; they run on the main thread because
        // fetchOrderGuideLink observes there.
        fetchOrderGuideLink(orderId)
                .subscribe((result) -> {
                    loadingDialog.dismiss();
                    try {
                        // The result is serialised again and bound to the bean class; a parse or
                        // show failure is only printed, so the user then sees neither dialog.
                        SendOrderGuideLinkBean bean = JSON.parseObject(result.toJSONString(), SendOrderGuideLinkBean.class);
                        dialog.setBean(bean);
                        dialog.show();
                        // The exposure event is sent only after the dialog was shown without an
                        // exception.
                        AnalyticsTracker.sendExposureEvent("Page_imchat_sendguidelink", "Page_imchat_sendguidelink");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }, (e) -> {
                    // On request failure nothing else is shown; the loading dialog's dismiss
                    // listener has already released the guard.
                    loadingDialog.dismiss();
                });
    }

    /**
     * Keeps the preview, the pending message and the action button in step with selectedType.
     */
    public final void updatePreview() {
        if (selectedType == null) {
            previewLabel.setVisibility(View.GONE);
            previewLayout.setVisibility(View.GONE);
            // Clearing the message keeps a stale card from being sent after the user deselects.
            pendingMessage = null;
            actionButton.setAlpha(0.4f);
            actionButton.setEnabled(false);
        } else {
            previewLabel.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.VISIBLE);
            // Rebuilds pendingMessage before the button is enabled, so a click always sends the
            // current choice.
            buildMessage();
            previewImage.setPlaceHoldImageResId(R.drawable.ic_card_preview_loading);
            previewImage.setImageUrl(selectedType.previewImg);
            actionButton.setAlpha(1.0f);
            actionButton.setEnabled(true);
        }
    }

    /**
     * Expanded shows the descriptions with the arrow at 0 degrees; collapsed hides them with the
     * arrow turned 180 degrees.
     */
    public final void updateMoreInfo() {
        if (infoExpanded) {
            moreInfoView.setText(R.string.lazada_im_message_send_guide_link_hide_information);
            moreInfoArrow.setRotation(0);
            typeInfoLayout.setVisibility(View.VISIBLE);
        } else {
            moreInfoView.setText(R.string.lazada_im_message_send_guide_link_show_information);
            moreInfoArrow.setRotation(180);
            typeInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the order summary, then rebuilds the description list and the type rows from
     * orderGuideLinkTypeList, and finally syncs the preview. Without a bean it leaves every view
     * untouched.
     */
    public final void bindData() {
        if (bean == null) {
            return;
        }
        statusView.setText(bean.status);
        orderIdView.setText(getContext().getString(R.string.lazada_im_order_orderid) + " " + bean.id);

        // Only the first order item is displayed; with no items the name and image are cleared.
        if (bean.orderItemList == null || bean.orderItemList.isEmpty()) {
            productNameView.setText(null);
            productImageView.setImageUrl(null);
        } else {
            SendOrderGuideLinkBean.OrderItem first = bean.orderItemList.get(0);
            productNameView.setText(first.productName);
            productImageView.setImageUrl(first.imageUrl);
        }
        // Shows how many order items there are, not the sum of their quantities; a null list
        // counts as zero.
        itemCountView.setText(getContext().getString(R.string.lazada_im_extend_send_order_totalitem) + " " + (bean.orderItemList == null ? 0 : bean.orderItemList.size()));
        priceView.setText(bean.orderAmount == null ? null : bean.orderAmount.getAmountFRMStr());
        updateMoreInfo();

        // Both containers are emptied first so that calling this again does not duplicate rows.
        typeInfoLayout.removeAllViews();
        typeLayout.removeAllViews();
        List<SendOrderGuideLinkBean.OrderGuideLinkType> types = bean.orderGuideLinkTypeList;
        if (types != null) {
            for (int index = 0; index < types.size(); index++) {
                final SendOrderGuideLinkBean.OrderGuideLinkType type = types.get(index);
                // Null entries add no views, but the index still advances, so when the first entry
                // is null the next row still gets a top margin.
                if (type == null) {
                    continue;
                }

                // Add titleView
                TextView titleView = new TextView(getContext());
                titleView.setText(type.type);
                titleView.setTextColor(Color.parseColor("#2E3346"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                ViewGroup.MarginLayoutParams titleParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // Titles after the first get 8dp of spacing to separate one type's block from the
                // previous description.
                if (index != 0) {
                    titleParams.topMargin = DisplayUtils.dpToPxInt(8);
                }
                typeInfoLayout.addView(titleView, titleParams);

                // Add descriptionView
                TextView descriptionView = new TextView(getContext());
                descriptionView.setText(type.description);
                descriptionView.setTextColor(Color.parseColor("#595F6D"));
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                ViewGroup.MarginLayoutParams descriptionParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                descriptionParams.topMargin = DisplayUtils.dpToPxInt(4);
                typeInfoLayout.addView(descriptionView, descriptionParams);

                // Add typeView
                TextView typeView = new TextView(getContext());
                typeView.setText(type.type);
                typeView.setTextColor(getContext().getResources().getColorStateList(R.color.send_guide_link_type_state_text_color));
                typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                typeView.setGravity(Gravity.CENTER_VERTICAL);
                // A type whose status is 0 is shown disabled, so taps on its row do not run the
                // click handler.
                typeView.setEnabled(type.status != 0);
                typeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_send_guide_link_type_select, 0, 0, 0);
                typeView.setCompoundDrawablePadding(DisplayUtils.dpToPxInt(6));
                typeView.setSelected(type.selected);
                // If several types arrive marked selected, the last one in the list becomes
                // selectedType.
                if (type.selected) {
                    selectedType = type;
                }
                typeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works as a toggle by reading the row's state before every row is
                        // cleared. Example: tapping the selected row clears all rows and leaves
                        // selectedType null; tapping another row clears the rest and selects only
                        // that one.
                        type.selected = !v.isSelected();
                        for (int index = 0; index < typeLayout.getChildCount(); index++) {
                            typeLayout.getChildAt(index).setSelected(false);
                        }
                        if (type.selected) {
                            v.setSelected(true);
                            selectedType = type;
                        } else {
                            selectedType = null;
                        }
                        // Rebuilds or clears the pending message to match the new choice.
                        updatePreview();
                    }
                });
                ViewGroup.MarginLayoutParams typeParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                if (index != 0) {
                    typeParams.topMargin = DisplayUtils.dpToPxInt(4);
                }
                typeLayout.addView(typeView, typeParams);
            }
        }

        // Applies any preselected type from the bean, which builds the message and enables the
        // button.
        updatePreview();
    }

    /**
     * 退货类型的消息单独再转换，需要对数据进行去重处理
     * @param result 退货列表
     * @return 去重后的结果
     */
    public final List<SendOrderGuideLinkBean.ReturnOrderGuideLink> dedupeReturnLinks(List<SendOrderGuideLinkBean.ReturnOrderGuideLink> result) {
        // Entries with the same key are merged by adding productCount into the first occurrence;
        // the LinkedHashMap keeps the order of first appearance.
        List<SendOrderGuideLinkBean.ReturnOrderGuideLink> dedupeResult = new ArrayList<>();
        if (result == null || result.isEmpty()) {
            return dedupeResult;
        }
        Map<String, SendOrderGuideLinkBean.ReturnOrderGuideLink> map = new LinkedHashMap<>();
        for (SendOrderGuideLinkBean.ReturnOrderGuideLink item : result) {
            if (item == null) {
                continue;
            }
            // The key is the seller SKU plus the button text, or the item's toString plus the
            // button text when it has no sub-item. Example: SKU A with button text Return at
            // counts 1 and 2 yields one entry with count 3.
            String key = (item.orderSubDTO != null ? item.orderSubDTO.sellerSKU : item.toString()) + item.buttonText;
            if (map.containsKey(key)) {
                SendOrderGuideLinkBean.ReturnOrderGuideLink returnLink = map.get(key);
                if (returnLink != null) {
                    SendOrderGuideLinkBean.OrderItem origin = returnLink.orderSubDTO;
                    if (origin != null) {
                        SendOrderGuideLinkBean.OrderItem current = item.orderSubDTO;
                        if (current != null) {
                            origin.productCount += current.productCount;
                        }
                    }
                }
            } else {
                // Stores a copy made by a JSON round trip, so adding counts into it leaves the
                // bean's own entries unchanged; this matters because buildMessage runs again on
                // every selection change.
                map.put(key, JSON.parseObject(JSON.toJSONString(item), SendOrderGuideLinkBean.ReturnOrderGuideLink.class));
            }
        }
        dedupeResult.addAll(map.values());
        return dedupeResult;
    }

    /**
     * Builds the card message for selectedType. It reads bean without a null check, which holds
     * here because a type can only be selected after bindData ran with a bean.
     */
    public final void buildMessage() {
        if (selectedType == null) {
            pendingMessage = null;
            return;
        }
        // The first order item supplies the product name and image; both stay null when there are
        // no items.
        String productName = null;
        String previewImageUrl = null;
        if (bean.orderItemList != null && !bean.orderItemList.isEmpty()) {
            SendOrderGuideLinkBean.OrderItem item = bean.orderItemList.get(0);
            productName = item.productName;
            previewImageUrl = item.imageUrl;
        }

        String price = bean.orderAmount == null ? null : bean.orderAmount.getAmountFRMStr();
        // The order creation time is formatted once and used both in the JSON and in the message.
        String date = formatDate(bean.gmtCreatedTime);

        JSONObject json = new JSONObject();
        json.put("orderType", selectedType.value);
        json.put("title", selectedType.title);
        json.put("totalPayment", price);
        json.put("orderId", bean.id);
        json.put("orderDate", date);
        JSONArray itemsArray = new JSONArray();
        // The OrderTracking type draws its products from the tracking links; every other type
        // draws them from the deduplicated return links. Each link becomes one entry of the
        // products array.
        if (TextUtils.equals(selectedType.value, "OrderTracking")) {
            if (bean.orderTrackingGuideLinkList != null && !bean.orderTrackingGuideLinkList.isEmpty()) {
                for (int trackIndex = 0; trackIndex < bean.orderTrackingGuideLinkList.size(); trackIndex++) {
                    SendOrderGuideLinkBean.OrderTrackingGuideLink trackingLink = bean.orderTrackingGuideLinkList.get(trackIndex);
                    JSONObject itemJson = new JSONObject();

                    // actionCode is written only when non-empty, so the key is absent rather than
                    // blank.
                    if (!TextUtils.isEmpty(trackingLink.actionCode)) {
                        itemJson.put("actionCode", trackingLink.actionCode);
                    }
                    itemJson.put("sellerMasterUserId", trackingLink.sellerMasterUserId);
                    itemJson.put("actionUrl", trackingLink.actionUrl);
                    itemJson.put("actionTitle", trackingLink.buttonText);

                    if (trackingLink.packageItemList != null && !trackingLink.packageItemList.isEmpty()) {
                        for (int orderIndex = 0; orderIndex < trackingLink.packageItemList.size(); orderIndex++) {
                            SendOrderGuideLinkBean.OrderItem item = trackingLink.packageItemList.get(orderIndex);
                            itemJson.put("title", item.productName);
                            // The subtitle is formatted with the total number of order items, zero
                            // when the list is null or empty.
                            int count = bean.orderItemList == null || bean.orderItemList.isEmpty() ? 0 : bean.orderItemList.size();
                            itemJson.put("subTitle", getContext().getString(R.string.lazada_im_message_send_guide_link_other_item_count, count));
                            // Price, currency and currency code are written only when the item
                            // carries a price.
                            if (item.productPrice != null) {
                                itemJson.put("price", item.productPrice.getAmount());
                                itemJson.put("currency", item.productPrice.currencyCodeSimple);
                                itemJson.put("currencyCode", item.productPrice.currencyCode);
                            }
                            itemJson.put("total", item.productCount);
                            itemJson.put("imgUrl", item.imageUrl);
                        }
                    }

                    itemsArray.add(itemJson);
                }
            }
        } else {
            if (bean.returnOrderGuideLinkList != null && !bean.returnOrderGuideLinkList.isEmpty()) {
                // Deduplication runs on each rebuild and works on copies, so repeated selections
                // do not inflate counts.
                List<SendOrderGuideLinkBean.ReturnOrderGuideLink> dedupeReturnLinks = dedupeReturnLinks(bean.returnOrderGuideLinkList);
                for (int returnIndex = 0; returnIndex < dedupeReturnLinks.size(); returnIndex++) {
                    SendOrderGuideLinkBean.ReturnOrderGuideLink returnLink = dedupeReturnLinks.get(returnIndex);
                    JSONObject itemJson = new JSONObject();

                    if (!TextUtils.isEmpty(returnLink.actionCode)) {
                        itemJson.put("actionCode", returnLink.actionCode);
                    }
                    itemJson.put("sellerMasterUserId", returnLink.sellerMasterUserId);
                    itemJson.put("actionUrl", returnLink.actionUrl);
                    itemJson.put("actionTitle", returnLink.buttonText);

                    // A return link without a sub-item still yields an entry, carrying only its
                    // action fields.
                    if (returnLink.orderSubDTO != null) {
                        SendOrderGuideLinkBean.OrderItem item = returnLink.orderSubDTO;
                        itemJson.put("title", item.productName);
                        itemJson.put("subTitle", item.skuInfo);
                        if (item.productPrice != null) {
                            itemJson.put("price", item.productPrice.getAmount());
                            itemJson.put("currency", item.productPrice.currencyCodeSimple);
                            itemJson.put("currencyCode", item.productPrice.currencyCode);
                        }
                        itemJson.put("total", item.productCount);
                        itemJson.put("imgUrl", item.imageUrl);
                    }

                    itemsArray.add(itemJson);
                }
            }
        }
        // The products array is attached last, after either branch has filled it, possibly empty.
        json.put("products", itemsArray);
        Map<String, String> cardInfo = new HashMap<>();
        cardInfo.put("summary", selectedType.title);
        // The selected type's title becomes the card summary; bean.id is passed twice and is also
        // used to build the order detail URL.
        pendingMessage = MessageFactory.buildMessageWithLink(bean.id, date, bean.status, bean.id, previewImageUrl, productName, price, ConversationUtils.getOrderDetailUrl(bean.id), null, json, null, cardInfo);
    }

    /**
     * Handles the close icon, the action button and the two more-info toggles registered in
     * onCreate.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_action) {
            // The message goes to the listeners before the callback is notified and the dialog
            // closes; the callback fires whether or not a listener accepted the event.
            if (pendingMessage != null) {
                sendMessageEvent(v.getContext(), pendingMessage);
                if (callback != null) {
                    callback.onMessageSent();
                }
                dismiss();
            }

            // The send event is tracked with the selected type's value as its type property.
            if(selectedType !=null) {
                //埋点 发送引导卡按钮
                Map<String, String> param = new HashMap<>();
                param.put("type", selectedType.value);
                AnalyticsTracker.sendEventWithProperties("Page_imchat_sendguidelink", "Page_imchat_sendguidelink_send", param);

            }
        } else if (v.getId() == R.id.tv_order_guide_more_info || v.getId() == R.id.iv_order_guide_more_info) {
            // The text and the arrow share this toggle, so either one expands or collapses the
            // descriptions.
            infoExpanded = !infoExpanded;
            updateMoreInfo();
        }
    }

    @Override
    public void onHidden() {
    }

    /**
     * Releases the guard whenever the window is detached, in addition to the dismiss listener.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    /**
     * Runs on first show, after showDialog has set the bean; every view is looked up before
     * bindData because bindData writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_order_guide_link);
        statusView = findViewById(R.id.tv_order_status);
        orderIdView = findViewById(R.id.tv_order_id);
        productImageView = findViewById(R.id.iv_order_product_img);
        productNameView = findViewById(R.id.tv_order_product_name);
        itemCountView = findViewById(R.id.tv_order_item_count);
        priceView = findViewById(R.id.tv_order_price);

        moreInfoView = findViewById(R.id.tv_order_guide_more_info);
        moreInfoArrow = findViewById(R.id.iv_order_guide_more_info);
        typeInfoLayout = findViewById(R.id.ly_send_guide_link_type_info);
        typeLayout = findViewById(R.id.ly_send_guide_link_type);

        previewLabel = findViewById(R.id.tv_order_guide_card_preview);
        previewLayout = findViewById(R.id.ly_order_guide_card_preview);
        previewImage = findViewById(R.id.iv_card_preview);
        actionButton = findViewById(R.id.tv_action);

        findViewById(R.id.iv_close).setOnClickListener(this);
        actionButton.setOnClickListener(this);
        moreInfoView.setOnClickListener(this);
        moreInfoArrow.setOnClickListener(this);
        bindData();
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it as day/month/year with
     * 24-hour time.
     */
    public final String formatDate(long date) {
        return DateFormatCache.getLocaleFormat("dd/MM/yyyy HH:mm:ss").format(new Date(date));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the first show, since bindData runs from onCreate.
     */
    public void setBean(SendOrderGuideLinkBean bean) {
        this.bean = bean;
    }

    /**
     * Requests the guide-link data for one order, with orderId as its only parameter, and unwraps
     * the response's result object. A body that fails to parse yields an empty JSONObject, so
     * subscribers get an empty bean rather than an error. The request runs on a background
     * scheduler and delivers on the main thread.
     */
    public static Observable<JSONObject> fetchOrderGuideLink(String orderId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        return ApiObservable.fromRequest(new RequestBuilder<JSONObject>()
                .setParser((str) -> {
                    try {
                        return JSON.parseObject(str.toString()).getJSONObject("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new JSONObject();
                })
                .setApi("mtop.lazada.im.seller.order.guide.link.get")
                .setParams(param)
                .setVersion("1.0").build())
                .subscribeOn(SchedulerProvider.background())
                .observeOn(UiSchedulers.mainThread());
    }

    /**
     * Wraps the message and context in a send_message event and offers it to the registered
     * listeners. With no listeners nothing happens.
     */
    public static void sendMessageEvent(Context context, MessageDO messageDO) {
        List<EventListener> eventListeners = EventListenerRegistry.getListeners();
        if (eventListeners.isEmpty()) {
            return;
        }
        Event event = new Event<MessageDO>("send_message");
        event.object = messageDO;
        event.context = context;
        // Listeners are walked from the end of the list backwards, and the first one that returns
        // true stops the walk.
        for (int i = eventListeners.size() - 1; i >= 0; i--) {
            EventListener listener = eventListeners.get(i);
            if (listener.onEvent(event)) {
                break;
            }
        }
    }
}
