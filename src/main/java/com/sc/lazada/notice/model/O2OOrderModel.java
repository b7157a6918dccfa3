package com.sc.lazada.notice.model;

/**
 * The count of instant (O2O) orders waiting to be packed, as the order count API answers it.
 */
public class O2OOrderModel {

    public int toPack;
}
