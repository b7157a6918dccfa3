package lib.live.anchor.core.track;

import android.app.Activity;

import tracking.AnalyticsTracker;

/**
 * Reports a live screen as the page shown each time it resumes.
 */
public class PageTracker {

    public static void trackResume(Activity activity) {
        AnalyticsTracker.pageAppear(activity, activity.getClass().getSimpleName());
    }
}
