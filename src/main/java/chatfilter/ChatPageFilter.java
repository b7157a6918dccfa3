package chatfilter;

import com.global.seller.center.business.message.strongnotification.filter.IFilter;

/**
 * Added while a chat is on screen: the seller sees the messages there, so no strong-notification
 * window shows then.
 */
public class ChatPageFilter implements IFilter {

    @Override
    public boolean needShowWindow() {
        return false;
    }
}
