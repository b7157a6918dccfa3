/*
 * Final class with no members, reserved for session view mapping keys.
 */
package com.taobao.message.ripple.constant;

public final class SessionViewMappingKey {

}
