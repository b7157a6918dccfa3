/*
 * Maps each return status string used by the server to a display label resource and a pair of
 * background and text colour resources. Each constant fixes its four values at construction, and
 * the getters only read them. Several statuses share one colour pair, so a colour change in one
 * resource affects every status in its group.
 */
package com.global.seller.center.order.returned.bean;

import com.shop.sellercenter.R;

public enum Status {
    /**
     * INITIATED and REQUESTED share the initiated colour pair.
     */
    INITIATED("ReturnInitiated",
            R.string.order_returned_status_initiated,
            R.color.order_returned_status_initiated_bg,
            R.color.order_returned_status_initiated_text),
    REQUESTED("ReturnItemRequested",
            R.string.order_returned_status_requested,
            R.color.order_returned_status_initiated_bg,
            R.color.order_returned_status_initiated_text),
    /**
     * DISPUTEINPROGRESS and PENDINGDISPUTERESPONSE share the dispute colour pair.
     */
    DISPUTEINPROGRESS("DisputeInProgress",
            R.string.order_returned_status_progress,
            R.color.order_returned_status_dispute_bg,
            R.color.order_returned_status_dispute_text),
    PENDINGDISPUTERESPONSE("PendingDisputeResponse",
            R.string.order_returned_status_pending_dispute_response,
            R.color.order_returned_status_dispute_bg,
            R.color.order_returned_status_dispute_text),
    REFUNDED("Refunded",
            R.string.order_returned_status_refunded,
            R.color.order_returned_status_refund_bg,
            R.color.order_returned_status_refund_text),
    /**
     * CLOSED, REJECTED, FAILEDDELIVERED and REFUNDREJECT all use the reject colour pair and differ
     * only in label and status string.
     */
    CLOSED("ReturnClosed",
            R.string.order_returned_status_closed,
            R.color.order_returned_status_reject_bg,
            R.color.order_returned_status_reject_text),
    REJECTED("ReturnRejected",
            R.string.order_returned_status_rejected,
            R.color.order_returned_status_reject_bg,
            R.color.order_returned_status_reject_text),
    FAILEDDELIVERED("ReturnFailedDelivery",
            R.string.order_returned_status_failed_delivered,
            R.color.order_returned_status_reject_bg,
            R.color.order_returned_status_reject_text),
    REFUNDREJECT("RefundRejected",
            R.string.order_returned_status_refund_rejected,
            R.color.order_returned_status_reject_bg,
            R.color.order_returned_status_reject_text),
    SHIPPED("ReturnShipped",
            R.string.order_returned_status_shipped,
            R.color.order_returned_status_shipped_bg,
            R.color.order_returned_status_shipped_text),
    /**
     * DELIVERED and PENDING share the delivered colour pair even though their labels differ.
     */
    DELIVERED("ReturnDelivered",
            R.string.order_returned_status_delivered,
            R.color.order_returned_status_delivered_bg,
            R.color.order_returned_status_delivered_text),
    PENDING("RefundPending",
            R.string.order_returned_status_pending,
            R.color.order_returned_status_delivered_bg,
            R.color.order_returned_status_delivered_text);

    private int statusRes;
    private String status;
    private int bg;
    private int textColor;

    /**
     * The arguments are status string, label, background, text colour, an order that differs from
     * the field declarations; a new constant must follow this order or its resources end up
     * swapped.
     */
    Status(String status, int statusRes, int bg, int textColor) {
        this.status = status;
        this.statusRes = statusRes;
        this.bg = bg;
        this.textColor = textColor;
    }

    /**
     * Returns a colour resource id, not a resolved colour; callers must resolve it through a
     * Context.
     */
    public int getBg() {
        return bg;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusRes() {
        return statusRes;
    }

    public int getTextColor() {
        return textColor;
    }
}
