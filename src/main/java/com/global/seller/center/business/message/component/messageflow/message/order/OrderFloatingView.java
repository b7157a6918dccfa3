/*
 * Shows a buyer's orders as a collapsed floating card in a chat message flow, and for a single
 * order expands it into a dialog with product, price and send actions. setData passes the JSON
 * order list to two view holders, which fill the card and the dialog from the first order. The
 * same call records whether there are several orders. Clicks arrive at onClick, which logs an
 * analytics event and forwards the action to the registered Callback, reading payloads from view
 * tags set during binding.
 */
package com.global.seller.center.business.message.component.messageflow.message.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import tracking.AnalyticsTracker;

public class OrderFloatingView extends FrameLayout implements View.OnClickListener {
    private FloatingViewHolder mFloatingViewHolder;
    private DialogViewHolder mDialogViewHolder;
    private Callback mCallback;
    /**
     * Decides what a tap on the card does: true opens the order page, false expands the dialog.
     * Only setData sets it.
     */
    private boolean mHasMultipleOrders = false;

    public OrderFloatingView(@NonNull Context context) {
        this(context,null);
    }

    public OrderFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both other constructors end here. The layout is inflated into this FrameLayout, then split
     * into the card region and the dialog region, each wrapped by its own holder.
     */
    public OrderFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_order_floating, this);
        mFloatingViewHolder = new FloatingViewHolder(root.findViewById(R.id.ly_order_floating));
        mDialogViewHolder = new DialogViewHolder(root.findViewById(R.id.ly_order_dialog));

        // Only these five views get this listener: the card's close icon, the whole card, the
        // dialog's close icon and its two send buttons.
        FloatingViewHolder.getRootView(mFloatingViewHolder).findViewById(R.id.iv_close).setOnClickListener(this);
        FloatingViewHolder.getRootView(mFloatingViewHolder).setOnClickListener(this);
        DialogViewHolder.getRootView(mDialogViewHolder).findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        DialogViewHolder.getRootView(mDialogViewHolder).findViewById(R.id.tv_order_dialog_send_detail).setOnClickListener(this);
        DialogViewHolder.getRootView(mDialogViewHolder).findViewById(R.id.tv_order_dialog_send_guide_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both close icons share one path, so the callback cannot tell closing the card from
        // closing the dialog.
        if(v.getId() == R.id.iv_close || v.getId() == R.id.iv_dialog_close) {
            AnalyticsTracker.sendEvent("Page_imchat_orderinfocard", "Page_imchat_orderinfocard_close_click");
            if(mCallback != null)mCallback.onClose();
        } else if(v.getId() == R.id.tv_order_dialog_send_guide_link){
            AnalyticsTracker.sendEvent("Page_imchat_orderinfocard", "Page_imchat_orderinfocard_sendguidelink_click");
            if(mCallback != null) {
                // The tag is the order id string set during binding. Before any non-empty list is
                // bound it is absent, so the callback receives null.
                String guideId = (v.getTag() instanceof String) ? (String)v.getTag() : null;
                mCallback.onSendGuideLink(guideId);
            }
        } else if(v.getId() == R.id.tv_order_dialog_send_detail){
            AnalyticsTracker.sendEvent("Page_imchat_orderinfocard", "Page_imchat_orderinfocard_senddetail_click");
            if(mCallback != null) {
                // The tag holds the first order's whole JSONObject from binding, or null if
                // setData never bound a non-empty list.
                JSONObject order = (v.getTag() instanceof JSONObject)? (JSONObject)v.getTag() : null;
                mCallback.onSendDetail(order);
            }
        } else if(v.getId() == R.id.ly_order_floating) {
            AnalyticsTracker.sendEvent("Page_imchat_orderinfocard", "Page_imchat_orderinfocard_arrow_click");
            // The dialog only describes one order, so with several orders the tap asks the host to
            // open the order page instead.
            if(mHasMultipleOrders) {
                if(mCallback != null)mCallback.onGoToOrderPage();
            } else {
                // Swaps the card for the dialog. Nothing in this class switches back; the dialog's
                // close icon only notifies the callback.
                FloatingViewHolder.getRootView(mFloatingViewHolder).setVisibility(GONE);
                DialogViewHolder.getRootView(mDialogViewHolder).setVisibility(VISIBLE);
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The larger of the list length and the reported total sets the mode, because the list may
     * hold fewer orders than the total. Example: a list of 1 with totalOrderNum 3 gives max 3, so
     * the card shows the count summary and a tap goes to the order page.
     */
    public void setData(JSONArray buyerOrderList , int totalOrderNum) {
        int orderSize = buyerOrderList != null ? buyerOrderList.size() : 0;
        int max = Math.max(orderSize, totalOrderNum);
        mHasMultipleOrders = max > 1;

        // A null or empty list still updates the mode flag, but both holders keep whatever they
        // last showed.
        if(buyerOrderList != null && !buyerOrderList.isEmpty()) {
            mFloatingViewHolder.bindData(buyerOrderList , max);
            mDialogViewHolder.bindData(buyerOrderList);
        }
    }

    public static class FloatingViewHolder {
        public View rootView;
        public TextView statusView;
        public TextView orderIdLabelView;
        public TextView orderIdView;

        public FloatingViewHolder(View rootView) {
            this.rootView = rootView;
            statusView = rootView.findViewById(R.id.tv_order_status);
            orderIdLabelView = rootView.findViewById(R.id.tv_order_id_txt);
            orderIdView = rootView.findViewById(R.id.tv_order_id_value);
        }

        public static View getRootView(FloatingViewHolder holder) {
            return holder.rootView;
        }

        /**
         * Exactly one order shows that order's status and id. Any other count shows the fixed
         * multi-status text and a count label formatted with totalOrderNum. When called from
         * setData, the count is at least 1 because the list is non-empty.
         */
        public void bindData(JSONArray buyerOrderList , int totalOrderNum) {
            if(totalOrderNum == 1) {
                JSONObject order = buyerOrderList.getJSONObject(0);
                statusView.setText(order.getString("status"));
                orderIdLabelView.setText(rootView.getContext().getString(R.string.lazada_im_extend_send_order_ordernumber));
                orderIdView.setText(order.getString("id"));
            } else {
                statusView.setText(rootView.getContext().getString(R.string.lazada_im_message_send_guide_link_multistatus));
                orderIdLabelView.setText(rootView.getContext().getString(R.string.lazada_im_message_send_guide_link_total_order));
                orderIdView.setText(rootView.getContext().getString(R.string.lazada_im_message_send_guide_link_order_count,String.valueOf(totalOrderNum)));
            }
        }
    }

    public static class DialogViewHolder {
        public View rootView;
        public TextView statusView;
        public TextView orderIdLabelView;
        public TextView orderIdView;
        public TUrlImageView productImageView;
        public TextView productNameView;
        public TextView productItemView;
        public TextView productPriceView;
        public TextView sendDetailView;
        public TextView sendGuideLinkView;

        public DialogViewHolder(View rootView) {
            this.rootView = rootView;
            statusView = rootView.findViewById(R.id.tv_order_dialog_status);
            orderIdLabelView = rootView.findViewById(R.id.tv_order_dialog_id_txt);
            orderIdView = rootView.findViewById(R.id.tv_order_dialog_id_value);
            productImageView = rootView.findViewById(R.id.iv_order_dialog_product_img);
            productNameView = rootView.findViewById(R.id.tv_order_dialog_product_name);
            productItemView = rootView.findViewById(R.id.tv_order_dialog_product_item_value);
            productPriceView = rootView.findViewById(R.id.tv_order_dialog_product_price_value);
            sendDetailView = rootView.findViewById(R.id.tv_order_dialog_send_detail);
            sendGuideLinkView = rootView.findViewById(R.id.tv_order_dialog_send_guide_link);
        }

        public static View getRootView(DialogViewHolder holder) {
            return holder.rootView;
        }

        public void bindData(JSONArray buyerOrderList) {
            JSONObject order = buyerOrderList.getJSONObject(0);
            statusView.setText(order.getString("status"));
            orderIdLabelView.setText(rootView.getContext().getString(R.string.lazada_im_extend_send_order_ordernumber));
            orderIdView.setText(order.getString("id"));

            // Only the first item's image and name are shown. The item field shows how many
            // entries the list has, not a product quantity. An absent or empty list leaves these
            // views unchanged.
            JSONArray orderItemList = order.getJSONArray("orderItemList");
            if (orderItemList != null && !orderItemList.isEmpty()) {
                JSONObject orderItem = orderItemList.getJSONObject(0);
                productImageView.setImageUrl(orderItem.getString("imageUrl"));
                productNameView.setText(orderItem.getString("productName"));
                productItemView.setText(String.valueOf(orderItemList.size()));
            }
            JSONObject amount = order.getJSONObject("orderAmount");
            if (amount != null) {
                try {
                    // Reparsing the JSON into the Price bean lets getAmountFRMStr apply its locale
                    // rules. A parse error, or a failing amount conversion inside getAmountFRMStr,
                    // lands in the catch.
                    SendOrderGuideLinkBean.Price price = JSON.parseObject(amount.toJSONString(), SendOrderGuideLinkBean.Price.class);
                    if (price != null) {
                        productPriceView.setText(price.getAmountFRMStr());
                    }
                } catch(Exception e) {
                    // a malformed amount leaves the price empty
                    productPriceView.setText("");
                }
            }
            // These tags are the payloads that onClick hands to onSendDetail and onSendGuideLink.
            sendDetailView.setTag(order);
            sendGuideLinkView.setTag(order.getString("id"));
        }
    }

    public interface Callback {
        void onClose();
        void onSendGuideLink(String guideLinkId);
        void onSendDetail(JSONObject order);
        void onGoToOrderPage();
    }
}
