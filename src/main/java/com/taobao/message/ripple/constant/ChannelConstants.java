/*
 * Empty class with no members, reserved for channel constants.
 */
package com.taobao.message.ripple.constant;

public class ChannelConstants {

}
