/*
 * Declares an empty interface with no members of its own.
 */
package com.taobao.message.msgboxtree.engine;

public interface ChainLoop {
}
