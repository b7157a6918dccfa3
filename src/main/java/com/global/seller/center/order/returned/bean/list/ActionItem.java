/*
 * Holds one action offered on a returned order as filled in through its setters, and is
 * Serializable so it can be passed inside Android extras or bundles. getText swaps the stored text
 * for a localized string when actionType matches a known value. The tag and recommend flag are
 * stored and returned unchanged.
 */
package com.global.seller.center.order.returned.bean.list;

import android.content.Context;

import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.io.Serializable;

public class ActionItem implements Serializable {

    private String actionType;
    private String text;
    private String tag;
    private boolean recommend;

    public String getActionType() {
        return actionType;
    }

    public String getTag() {
        return tag;
    }

    // Known action types get a localized label; others keep the server text.
    public String getText() {
        String result = text;
        // The application context is fetched on every call, even when no mapping applies and the
        // stored text is returned.
        Context context = AppContext2.getContext();
        if ("instantRefund".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_refund_only);
        } else if ("agreeReturn".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_return_refund);
        } else if ("startDispute".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_forward_agent);
        } else if ("refuseReturn".equals(actionType) || "forwardBPO".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_reject);
        } else if ("confirmDelivery".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_confirm_delivery);
        } else if ("agreeRefund".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_agree_refund);
        } else if ("refuseRefund".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_refuse_refund);
        } else if ("disputeRespond".equals(actionType)) {
            result = context.getString(R.string.order_returned_action_respond);
        }
        // A null or unmatched actionType falls through every equals check, because the literals
        // are compared against it, and returns text as set, which may itself be null.
        return result;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
