package app.trace;

import android.view.View;

/**
 * The trace of one page or of the app: a page trace knows the root view of its page.
 */
public class TraceContext {
    private final boolean pageTrace;
    private final View pageView;

    public TraceContext(boolean pageTrace, View pageView) {
        this.pageTrace = pageTrace;
        this.pageView = pageView;
    }

    public boolean isPageTrace() {
        return pageTrace;
    }

    public View getPageView() {
        return pageView;
    }
}
