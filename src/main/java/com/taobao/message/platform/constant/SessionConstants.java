/*
 * Declares an empty final class that holds no constants or members.
 */
package com.taobao.message.platform.constant;

public final class SessionConstants {

}
