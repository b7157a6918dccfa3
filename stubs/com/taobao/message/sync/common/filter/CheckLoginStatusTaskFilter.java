// Stand-in for the messaging SDK (outside code that no registry serves): CheckLoginStatusTaskFilter, with only what the app calls.
package com.taobao.message.sync.common.filter;

public class CheckLoginStatusTaskFilter<T> {
}
