package themis.log;

import com.taobao.themis.kernel.page.ITMSPage;

/**
 * The trace id under which a page's events are logged: one per page: its token.
 */
public class PageTrace {

    public static String traceIdOf(ITMSPage page) {
        return page == null ? null : page.getToken();
    }
}
