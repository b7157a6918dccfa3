/*
 * Binds the ssu_nsmd_widget layout: a LinearLayout root with an arrow image, a title and its
 * RelativeLayout wrapper, a rewards logo container, a countdown text and an
 * NsmdStartChallengeListView. The public fields lack the nsmd prefix that the resource ids and
 * constructor parameters carry, so each field is filled from an id whose name differs from it.
 * Instances come from inflate, which calls bind on the new tree, or from bind directly. bind
 * throws a NullPointerException naming the first missing id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.widgets.must_do_task.view.NsmdStartChallengeListView;

import app.resources.ResourceIds;

public final class SsuNsmdWidgetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView challengeWidgetArrow;

    @NonNull
    public final NsmdStartChallengeListView challengeWidgetListView;

    @NonNull
    public final LinearLayout challengeWidgetRewardsLogo;

    @NonNull
    public final TextView challengeWidgetTitle;

    @NonNull
    public final RelativeLayout challengeWidgetTitleLayout;

    @NonNull
    public final TextView widgetCountDown;

    /**
     * Parameter names differ from the fields they set. Each is assigned to the field of the same
     * name without the nsmd prefix, in the order bind passes them.
     */
    private SsuNsmdWidgetBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView nsmdChallengeWidgetArrow,
            @NonNull NsmdStartChallengeListView nsmdChallengeWidgetListView,
            @NonNull LinearLayout nsmdChallengeWidgetRewardsLogo, @NonNull TextView nsmdChallengeWidgetTitle,
            @NonNull RelativeLayout nsmdChallengeWidgetTitleLayout, @NonNull TextView nsmdWidgetCountDown) {
        this.rootView = rootView;
        this.challengeWidgetArrow = nsmdChallengeWidgetArrow;
        this.challengeWidgetListView = nsmdChallengeWidgetListView;
        this.challengeWidgetRewardsLogo = nsmdChallengeWidgetRewardsLogo;
        this.challengeWidgetTitle = nsmdChallengeWidgetTitle;
        this.challengeWidgetTitleLayout = nsmdChallengeWidgetTitleLayout;
        this.widgetCountDown = nsmdWidgetCountDown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SsuNsmdWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuNsmdWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so bind receives the LinearLayout root rather than the parent.
        View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_nsmd_widget, parent, false);
        // Needs a non-null parent. The root is added before bind runs, so a later missing-view
        // failure leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsuNsmdWidgetBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = ResourceIds.IdRes2.nsmd_challenge_widget_arrow;
            ImageView challengeWidgetArrow = rootView.findViewById(id);
            if (challengeWidgetArrow == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.nsmd_challenge_widget_list_view;
            // findViewById is generic, so the assignment fixes the result type as
            // NsmdStartChallengeListView. A view of another class under this id fails here with
            // ClassCastException, not with the missing-view message.
            NsmdStartChallengeListView challengeWidgetListView = rootView.findViewById(id);
            if (challengeWidgetListView == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.nsmd_challenge_widget_rewards_logo;
            LinearLayout challengeWidgetRewardsLogo = rootView.findViewById(id);
            if (challengeWidgetRewardsLogo == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.nsmd_challenge_widget_title;
            TextView challengeWidgetTitle = rootView.findViewById(id);
            if (challengeWidgetTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.nsmd_challenge_widget_title_layout;
            RelativeLayout challengeWidgetTitleLayout = rootView.findViewById(id);
            if (challengeWidgetTitleLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.nsmd_widget_count_down;
            TextView widgetCountDown = rootView.findViewById(id);
            if (widgetCountDown == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the root is cast to LinearLayout here.
            return new SsuNsmdWidgetBinding((LinearLayout) rootView, challengeWidgetArrow,
                    challengeWidgetListView, challengeWidgetRewardsLogo, challengeWidgetTitle,
                    challengeWidgetTitleLayout, widgetCountDown);
        }
        // The message carries the resource name of the id that was set last before the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
