package com.global.seller.center.container.jsbridge;

/** The JS bridge plugin "WVCamera" of the web container. */
public class WVCamera extends WVContainerApiPlugin {
}
