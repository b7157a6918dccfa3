/*
 * Routes an order-detail action to a handler by matching its action name without regard to case,
 * while subclasses supply the handlers and reach the screen through the shared activity field.
 * Several names share one handler, and names that match nothing are ignored.
 */
package com.sc.lazada.order.detail;

import com.sc.lazada.order.detail.protocol.OrderDetailModel;

public abstract class OrderDetailPresenterBase {

    public OrderDetailActivity activity;

    public OrderDetailPresenterBase(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public abstract void handleReadyToShip(OrderDetailModel.Actions action);

    public abstract void handlePrint(OrderDetailModel.Actions action);

    public abstract void handleCancel(OrderDetailModel.Actions action);

    public abstract void handleO2OTagged(OrderDetailModel.Actions action);


    /**
     * The action must not be null. A null action name matches no branch and is ignored, as is
     * confirmUpdateTrackingNumber. updateTrackingNumber, confirmDelivered and
     * confirmDeliveryFailed all reuse handleReadyToShip, so that handler must branch on
     * action.action itself.
     */
    public void dispatchAction(OrderDetailModel.Actions action) {
        if ("readyToShip".equalsIgnoreCase(action.action)) {
            handleReadyToShip(action);
        } else if ("print".equalsIgnoreCase(action.action)) {
            handlePrint(action);
        } else if ("updateTrackingNumber".equalsIgnoreCase(action.action)) {
            handleReadyToShip(action);
        } else if ("cancel".equalsIgnoreCase(action.action)) {
            handleCancel(action);
        } else if ("confirmUpdateTrackingNumber".equalsIgnoreCase(action.action)) {
            // no handling for this action
        } else if ("O2OTagged".equalsIgnoreCase(action.action)) {
            handleO2OTagged(action);
        } else if ("confirmDelivered".equalsIgnoreCase(action.action)) {
            handleReadyToShip(action);
        } else if ("confirmDeliveryFailed".equalsIgnoreCase(action.action)) {
            handleReadyToShip(action);
        }
    }
}
