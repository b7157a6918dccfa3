/*
 * Describes one tab of the returned-orders screen. The tab can nest further tabs through children,
 * which makes a tree, and is Serializable so it can be passed between components. getText maps
 * known keys to localized labels by exact, case-sensitive match. The other properties are plain
 * stored values.
 */
package com.global.seller.center.order.returned.bean.tab;

import android.content.Context;

import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.io.Serializable;
import java.util.List;

public class Item implements Serializable {

    private String key;
    private String text;
    private String tip;
    private boolean selected;
    /**
     * Same type as the parent, so tabs can nest to any depth; it stays null until setChildren is
     * called, and the list reference is stored without copying.
     */
    private List<Item> children;

    public List<Item> getChildren() {
        return children;
    }

    public String getKey() {
        return key;
    }

    // Known tab keys get a localized label; others keep the server text.
    public String getText() {
        String result = text;
        Context context = AppContext2.getContext();
        if ("merchant".equals(key)) {
            result = context.getString(R.string.order_returned_tab_return_to_merchant);
        } else if ("wh".equals(key) || "RefundToLazadaWH_WH".equals(key)) {
            result = context.getString(R.string.order_returned_tab_return_to_laz_warehouse);
        } else if ("All".equals(key)) {
            result = context.getString(R.string.order_returned_tab_all);
        } else if ("ReturnInitiated_WH".equals(key) || "ReturnInitiated".equals(key)) {
            result = context.getString(R.string.order_returned_tab_return_initiated);
        } else if ("ReturnInProgress_WH".equals(key) || "ReturnInProgress".equals(key)) {
            result = context.getString(R.string.order_returned_tab_return_in_progress);
        } else if ("QCInProgress_WH".equals(key)) {
            result = context.getString(R.string.order_returned_tab_qc_in_progress);
        } else if ("DisputeInProgress".equals(key)) {
            result = context.getString(R.string.order_returned_tab_dispute_in_progress);
        } else if ("RefundToBuyer_WH".equals(key)) {
            result = context.getString(R.string.order_returned_tab_return_to_buyer);
        } else if ("RefundToSeller_WH".equals(key)) {
            result = context.getString(R.string.order_returned_tab_return_to_seller);
        } else if ("returned".equals(key)) {
            result = context.getString(R.string.order_returned_tab_returned);
        } else if ("Scrapped_WH".equals(key)) {
            result = context.getString(R.string.order_returned_tab_scrapped);
        } else if ("Canceled_WH".equals(key)) {
            result = context.getString(R.string.order_returned_tab_canceled);
        } else if ("RefundIssued".equals(key)) {
            result = context.getString(R.string.order_returned_tab_refund_issue);
        } else if ("ReturnClosed".equals(key)) {
            result = context.getString(R.string.order_returned_tab_closed);
        } else if ("Rejected".equals(key)) {
            result = context.getString(R.string.order_returned_tab_rejected);
        }
        // A null key or one with no match, including a different letter case such as all, returns
        // the stored server text unchanged.
        return result;
    }

    public String getTip() {
        return tip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildren(List<Item> list) {
        this.children = list;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * This is a plain flag; nothing here clears the selected state of sibling tabs.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
