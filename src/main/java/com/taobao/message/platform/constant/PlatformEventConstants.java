/*
 * Declares an empty public class that holds no constants or members.
 */
package com.taobao.message.platform.constant;

public class PlatformEventConstants {

}
