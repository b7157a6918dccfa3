package com.global.seller.center.container.jsbridge;

/** The JS bridge plugin "WVContactsExtend" of the web container. */
public class WVContactsPlugin extends WVContainerApiPlugin {
}
