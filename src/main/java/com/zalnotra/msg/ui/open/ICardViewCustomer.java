/*
 * Customisation point that supplies the MessageViewBind for message cards.
 */
package com.zalnotra.msg.ui.open;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;

public interface ICardViewCustomer extends IMessageCustomer {

    MessageViewBind getMessageViewBind();
}
