/*
 * Defines the order and return-order action strings, each made by appending a dot and a name to
 * one shared prefix.
 */
package app.navigation.route;

import app.context.AppContext2;

/**
 * @description: Internal action codes
 */
public class OrderActions {

    /**
     * The prefix is read once when the class initializes, and every constant below is built from
     * it in declaration order.
     */
    public static final String prefix = AppContext2.getSecretKey();

    public static final String order = prefix + ".order";
    public static final String orderList = prefix + ".orderList";
    public static final String returnOrderDetail = prefix + ".returnOrderDetail";
    public static final String returnOrderHistory = prefix + ".returnOrderHistory";
    public static final String returnOrderNegotiation = prefix + ".returnOrderNegotiation";
    public static final String returnOrderReject = prefix + ".returnOrderReject";
    public static final String returnOrderEvidence = prefix + ".returnOrderEvidence";
    public static final String orderSearch = prefix + ".orderSearch";
    public static final String orderDetail = prefix + ".orderDetail";
    public static final String orderRts = prefix + ".orderRts";

    /**
     * Each RTS variant still uses the base prefix, so orderRtsShip is prefix plus ".orderRtsShip"
     * and is not built from orderRts.
     */
    public static final String orderRtsShip = prefix + ".orderRtsShip";
    public static final String orderRtsSteps = prefix + ".orderRtsSteps";


}
