/*
 * Order panel of the extension tool. On top of the shared list, it handles template events for
 * order cards: opening an order's detail page, choosing between a review invitation and a guide
 * link, or sending the order as a chat message. Each event name from the template is tracked
 * before it is dispatched. Messages leave through sendMessageListener, which the host sets with
 * setOnSendMessageClickListener; while it is null, send actions do nothing. The guide-link path
 * instead goes through SendOrderGuideLinkDialog and closes the hosting activity once that dialog
 * reports its message as sent.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.ConversationUtils;
import com.global.seller.center.business.message.component.messageflow.message.order.SendOrderGuideLinkDialog;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ActionSelectDialog;
import com.global.seller.center.business.message.component.messagepanel.dxextend.presenter.OrderPresenter;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgBaseEventHandler;
import com.shop.sellercenter.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class IMExtendToolOrderFragment extends ImExtendToolDxFragment<OrderPresenter> {

    /**
     * Receives the one-item message array built by sendOrderMessage; it stays null until the host
     * calls setOnSendMessageClickListener.
     */
    @Nullable
    public OnSendMessageClickListener sendMessageListener;

    @Override
    public void initDxEngine() {
        // The call below works on the dxEngine that the super call creates, so the super call must
        // come first.
        super.initDxEngine();

        this.dxEngine.p(4830984597622989935L, new DxMsgBaseEventHandler() {
            @Override
            public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
                // args[0] is the event name; events without a string there are ignored entirely,
                // so nothing is tracked for them either.
                if (args.length <= 0 || !(args[0] instanceof String)) {
                    return;
                }

                String method = (String) args[0];
                // Every named event is tracked under the order list page, including names that no
                // branch below matches.
                AnalyticsTracker.sendEventWithProperties("Page_imchat_order_list", method, null);

                // Tapping an order card opens its detail page, built from the id field of the
                // order object in args[1].
                if (TextUtils.equals(method, "im_send_order_item_tap")) {
                    if (args.length > 1 && args[1] instanceof JSONObject) {
                        JSONObject orderInfo = (JSONObject) args[1];
                        String orderId = orderInfo.getString("id");

                        INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
                        navigator.navigate(dxRuntimeContext.e(), ConversationUtils.getOrderDetailUrl(orderId));
                    }
                } else if (TextUtils.equals(method, "lazada_seller_order_sendlink")) {
                    // 发送订单链接，展示二级弹窗选项
                    final Context context = dxRuntimeContext.e();
                    // Item 0 is the review invitation and item 1 the guide link; onItemClick
                    // depends on this order of adding.
                    final ActionSelectDialog dialog = new ActionSelectDialog(context);
                    List<String> itemList = new ArrayList<>();
                    itemList.add(context.getString(R.string.lazada_im_message_send_order_reviewinvitation));
                    itemList.add(context.getString(R.string.lazada_im_message_send_guide_link));
                    dialog.setItems(itemList);
                    dialog.setItemClickListener(new ActionSelectDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            JSONObject order = null;
                            // The order is read when an item is clicked, not when the dialog
                            // opens; with no JSONObject in args[1], the dialog still shows but its
                            // items do nothing.
                            if (args.length > 1 && args[1] instanceof JSONObject) {
                                order = (JSONObject) args[1];
                            }
                            if (order == null) {
                                return;
                            }
                            // Index 0 sends the order as a review invitation; any other index
                            // opens the guide-link dialog.
                            if (which == 0) {
                                AnalyticsTracker.sendEventWithProperties("Page_imchat_order_list", "lazada_seller_order_review_invitation", null);
                                sendOrderMessage(order, true);
                            } else {
                                AnalyticsTracker.sendEventWithProperties("Page_imchat_order_list", "lazada_seller_order_sendguidelink", null);
                                showSendGuideLinkDialog(context, order);
                            }
                        }
                    });
                    dialog.show();
                } else if (TextUtils.equals(method, "lazada_seller_order_sendguidelink")) {
                    if (args.length > 1 && args[1] instanceof JSONObject) {
                        JSONObject orderInfo = (JSONObject) args[1];
                        showSendGuideLinkDialog(dxRuntimeContext.e(), orderInfo);
                    }
                } else if (TextUtils.equals("lazada_seller_order_send_detail", method) || TextUtils.equals("lazada_seller_order_review_invitation", method)) {
                    if (args.length > 1 && args[1] instanceof JSONObject) {
                        sendOrderMessage((JSONObject) args[1], TextUtils.equals("lazada_seller_order_review_invitation", method));
                    }
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // Runs after super.initViews because searchEdit is only assigned there.
        this.searchEdit.setHint(R.string.lazada_im_extend_send_order_search_hint);
    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter(this, this.userId);
    }

    /**
     * Without an id key no dialog opens. The callback finishes the activity only while the
     * fragment is still attached, since getActivity returns null otherwise.
     */
    public final void showSendGuideLinkDialog(Context context, JSONObject order) {
        if (!order.containsKey("id")) {
            return;
        }
        SendOrderGuideLinkDialog.showDialog(context, order.getString("id"), new SendOrderGuideLinkDialog.Callback() {
            @Override
            public void onMessageSent() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Wraps orderInfo in a one-element array and hands it to the listener; without a listener
     * nothing happens and orderInfo is left untouched. The object is edited in place, so the
     * caller's JSONObject also loses the removed keys or gains summary.
     */
    public final void sendOrderMessage(JSONObject orderInfo, boolean isReviewInviteOrder) {
        if (this.sendMessageListener != null) {
            JSONArray messages = new JSONArray();
            // A plain order message drops the five review-related keys before sending.
            if (!isReviewInviteOrder) {
                orderInfo.remove("reviewJumpUrl");
                orderInfo.remove("reviewInviteJumpUrl");
                orderInfo.remove("reviewBenefitCashback");
                orderInfo.remove("reviewBenefitCashbackValue");
                orderInfo.remove("reviewBenefitCoins");
            } else {
                Context context = getContext();
                if (context != null) {
                    // If this string resolves to Review Invitation, summary becomes [Review
                    // Invitation]. Without a context no summary is added, but the message is still
                    // sent.
                    String prefix = context.getString(R.string.lazada_im_extend_send_order_reviewinvitation);
                    String summary = "[" + prefix + "]";
                    orderInfo.put("summary", summary);
                }
            }
            messages.add(orderInfo);
            this.sendMessageListener.onSendMessageClicked(messages);
        }
    }

    public void setOnSendMessageClickListener(@Nullable OnSendMessageClickListener listener) {
        this.sendMessageListener = listener;
    }

    @Override
    public String getItemType() {
        // The base initViews passes this value to the adapter as the item type for every order
        // row.
        return "im_send_order_item";
    }

    public interface OnSendMessageClickListener {
        void onSendMessageClicked(JSONArray messages);
    }
}
