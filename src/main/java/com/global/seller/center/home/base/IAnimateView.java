/*
 * Lets a view start and stop its animation on request.
 */
package com.global.seller.center.home.base;

public interface IAnimateView {

    void startAnimate();

    void stopAnimate();
}

