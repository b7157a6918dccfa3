package com.global.seller.center.container.jsbridge;

/** The JS bridge plugin "WVScanExtend" of the web container. */
public class WVScanPlugin extends WVContainerApiPlugin {
}
