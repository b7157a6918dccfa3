package com.global.seller.center.business.message.component.messagepanel.dxextend;

/**
 * Told when the rows picked in the chat's extension panel change.
 */
public interface ExtendItemSelectedListener {

    void onSelected();
}
