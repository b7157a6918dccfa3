/*
 * Declares onLeaveSuccess and onLeaveFail, two void callbacks that take no arguments.
 */
package com.taobao.taolive.sdk.model;

public interface ILeaveListener {
    void onLeaveSuccess();

    void onLeaveFail();
}
