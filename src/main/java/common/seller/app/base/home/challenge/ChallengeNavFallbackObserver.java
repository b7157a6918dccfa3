package common.seller.app.base.home.challenge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.global.seller.center.home.nsmd.ChallengeDetailActivity;
import com.zalnotra.nav.TargetNotFoundObserver;

/**
 * Hands a navigation target the router cannot resolve to the challenge detail page.
 */
public class ChallengeNavFallbackObserver implements TargetNotFoundObserver {

    private final ChallengeDetailActivity activity;

    public ChallengeNavFallbackObserver(ChallengeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Intent onTargetNotFound(Context context, Uri uri) {
        return activity.handleNavigationFallback(context, uri);
    }
}
