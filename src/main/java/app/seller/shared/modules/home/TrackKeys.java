package app.seller.shared.modules.home;

import com.global.seller.center.home.SpmConstants;

/**
 * Tracking keys of the new home page.
 */
public final class TrackKeys {

    /** The home page's spm, sent with each page exposure. */
    public static final String PAGE_KEY = SpmConstants.homepage;

    private TrackKeys() {
    }
}
