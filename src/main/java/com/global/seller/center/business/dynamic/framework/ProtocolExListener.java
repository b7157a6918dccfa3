/*
 * Extends ProtocolListener with one extra callback for receiving a Notice.
 */
package com.global.seller.center.business.dynamic.framework;

/***
 * 扩展 增加通知接口
 */
public interface ProtocolExListener extends ProtocolListener {

    void onNotice(Notice notice);

}
