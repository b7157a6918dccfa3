package hint;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The red dots the main screen shows for unread things.
 */
public class HintProxy {

    private static final HintProxy INSTANCE = new HintProxy();

    public volatile boolean noticeUnread;

    /** Whether each main-screen tab (by its tag) shows its red dot. */
    public final Map<String, Boolean> tabHints = new ConcurrentHashMap<>();

    public static HintProxy getInstance() {
        return INSTANCE;
    }

    public void setNoticeUnread(boolean unread) {
        noticeUnread = unread;
    }

    public void setHintVisible(String tabTag, boolean visible) {
        tabHints.put(tabTag, visible);
    }
}
