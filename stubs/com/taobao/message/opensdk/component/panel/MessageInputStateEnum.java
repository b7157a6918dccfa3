// Stand-in for the messaging SDK (outside code that no registry serves): MessageInputStateEnum, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

public class MessageInputStateEnum {
    public static final Object VIEW_NONE = null;
    public static final Object VIEW_EXPRESSION = null;
    public static final Object VIEW_MORE = null;
    public static final Object VIEW_SOFTINPUT = null;
    public static final Object VIEW_VOICE = null;
}
