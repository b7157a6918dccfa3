package com.global.seller.center.dx.container.ui.event;

/**
 * A page that takes part in page messages: the message type its parts send and hear, and the code
 * that tells this page apart from other pages of the same type.
 */
public interface MessageTypeProvider {

    int getPageMessageType();

    int getPageIdentifyCode();
}
