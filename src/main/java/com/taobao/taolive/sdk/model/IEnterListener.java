/*
 * Declares onEnterSuccess and onEnterFail, two void callbacks that take no arguments.
 */
package com.taobao.taolive.sdk.model;

public interface IEnterListener {
    void onEnterSuccess();

    void onEnterFail();
}
