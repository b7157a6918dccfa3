/*
 * Callback reporting a create call's success flag and a failure reason string.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

public interface ICreateFreeShippingCallback {

     void afterCreate(boolean success,String failReason);
}
