package app.module.message.notice;

/**
 * Page names of the notice screens.
 */
public class TrackPage {

    public static final String PAGE_NOTICE_LIST = "Page_messagelist";
}
