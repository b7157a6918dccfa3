package com.global.seller.center.container.jsbridge;

/** The JS bridge plugin "WVProductExtend" of the web container. */
public class WVProductPlugin extends WVContainerApiPlugin {
}
