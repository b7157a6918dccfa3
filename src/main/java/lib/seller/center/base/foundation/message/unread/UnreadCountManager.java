package lib.seller.center.base.foundation.message.unread;

import com.global.seller.center.foundation.platform.push.MessageCountListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts by message category.
 */
public class UnreadCountManager {

    private static final UnreadCountManager INSTANCE = new UnreadCountManager();

    public final Map<String, Integer> unread = new HashMap<>();

    public static UnreadCountManager getInstance() {
        return INSTANCE;
    }

    /** Stores the count; with notify, the count listeners hear it. */
    public void updateUnread(String categoryCode, int count, boolean notify) {
        synchronized (unread) {
            unread.put(categoryCode, count);
        }
        if (notify) {
            MessageCountListener.getInstance().notifyCountUpdate(categoryCode, count);
        }
    }

    /** A copy of the counts known now. */
    public Map<String, Integer> getUnreadMap() {
        synchronized (unread) {
            return new HashMap<>(unread);
        }
    }
}
