package com.taobao.message.opensdk.component;

/**
 * Minimal presenter contract: start() and a release hook.
 */
public interface BasePresenter {

    void start();

    /** Releases what the presenter holds; nothing by default. */
    default void destory() {
    }
}
