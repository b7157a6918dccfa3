package com.taobao.message.opensdk.component;

/**
 * Minimal presenter contract; start() is its only hook.
 */
public interface BasePresenter {

    void start();
}
