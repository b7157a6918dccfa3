/*
 * Declares an empty class with no fields or methods.
 */
package com.taobao.message.msgboxtree.util;

public class TreeUtil {
}
