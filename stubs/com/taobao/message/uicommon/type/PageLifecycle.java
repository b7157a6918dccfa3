// Stand-in for the messaging SDK (outside code that no registry serves): PageLifecycle, with only what the app calls.
package com.taobao.message.uicommon.type;

public class PageLifecycle {
    public static final Object PAGE_PAUSE = null;
}
