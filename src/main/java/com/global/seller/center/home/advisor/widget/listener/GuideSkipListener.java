/*
 * Single-method callback whose skip takes no arguments and returns nothing.
 */
package com.global.seller.center.home.advisor.widget.listener;

public interface GuideSkipListener {
    void skip();
}
