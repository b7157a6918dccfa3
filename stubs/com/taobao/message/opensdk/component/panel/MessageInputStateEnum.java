// Stand-in for the messaging SDK (outside code that no registry serves): MessageInputStateEnum, with only what the app calls.
package com.taobao.message.opensdk.component.panel;

/** What the chat's bottom area shows: nothing, expressions, tools, the keyboard or voice input. */
public enum MessageInputStateEnum {
    VIEW_NONE,
    VIEW_EXPRESSION,
    VIEW_MORE,
    VIEW_SOFTINPUT,
    VIEW_VOICE
}
