package com.global.seller.center.container.jsbridge;

/** The JS bridge plugin "WVUserInfoExtend" of the web container. */
public class WVUserInfoPlugin extends WVContainerApiPlugin {
}
