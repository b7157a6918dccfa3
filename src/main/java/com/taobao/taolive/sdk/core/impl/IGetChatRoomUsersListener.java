/*
 * IGetChatRoomUsersListener is an empty class whose body declares nothing at all.
 */
package com.taobao.taolive.sdk.core.impl;

public class IGetChatRoomUsersListener {
}
