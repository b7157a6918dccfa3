package com.taobao.message.kit.procotol;

/***
 * protocol constant define
 */

public final class ProtocolConstant {

}
