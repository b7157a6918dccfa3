/*
 * Declares an empty class with no constants or members.
 */
package com.taobao.message.sync;

public class MessageSyncConstants {
}
