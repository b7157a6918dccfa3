package hint;

/**
 * The red dots the main screen shows for unread things.
 */
public class HintProxy {

    private static final HintProxy INSTANCE = new HintProxy();

    public volatile boolean noticeUnread;

    public static HintProxy getInstance() {
        return INSTANCE;
    }

    public void setNoticeUnread(boolean unread) {
        noticeUnread = unread;
    }
}
