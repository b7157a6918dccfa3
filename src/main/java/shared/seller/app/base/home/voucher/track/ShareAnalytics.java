package shared.seller.app.base.home.voucher.track;

import tracking.AnalyticsTracker;

/**
 * Clicks of the voucher share sheet, sent as click events of the voucher home page.
 */
public final class ShareAnalytics {

    private static final String PAGE = "Page_voucherHomepage";

    private ShareAnalytics() {
    }

    public static void trackCopy() {
        AnalyticsTracker.sendClickEvent(PAGE, "share_copy");
    }

    public static void trackShare() {
        AnalyticsTracker.sendClickEvent(PAGE, "share_share");
    }
}
