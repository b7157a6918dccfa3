/*
 * Declares no members and cannot be subclassed.
 */
package com.taobao.message.platform;

public final class PlatformTaskType {
}
