package lib.app.module.notice;

/**
 * Names the notice screens track under.
 */
public class NoticeConstants {

    /** Followed by the category's 1-based position. */
    public static final String TRACK_CATEGORY_ITEM_PREFIX = "notice_category_item_";
}
