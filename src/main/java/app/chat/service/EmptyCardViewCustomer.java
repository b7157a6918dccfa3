/*
 * Card view customer whose getMessageViewBind returns null, supplying no custom message view
 * binding.
 */
package app.chat.service;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;
import com.zalnotra.msg.ui.open.ICardViewCustomer;

public class EmptyCardViewCustomer implements ICardViewCustomer
{
    @Override
    public MessageViewBind getMessageViewBind()
    {
        return null;
    }
}
