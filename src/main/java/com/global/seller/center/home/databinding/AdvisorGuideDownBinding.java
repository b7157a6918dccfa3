/*
 * Binds the advisor_guide_down layout: a LinearLayout root holding an image, a LinearLayout line,
 * a title, and three text views for a message, a next action and a skip action. It has the same
 * shape as AdvisorGuideUpBinding but also requires the guide_line child, so a layout without
 * guide_line binds with the up class but not with this one. inflate feeds the inflated root to
 * bind, which checks the six children in order.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class AdvisorGuideDownBinding implements ViewBinding {
    @NonNull
    public final ImageView guideImg;
    /**
     * This child is required here but not by the up variant; its lookup comes second, right after
     * the image.
     */
    @NonNull
    public final LinearLayout guideLine;
    @NonNull
    public final TextView guideTitle;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvMsg;
    @NonNull
    public final TextView tvNext;
    @NonNull
    public final TextView tvSkip;

    private AdvisorGuideDownBinding(@NonNull LinearLayout rootView, @NonNull ImageView guideImg, @NonNull LinearLayout guideLine, @NonNull TextView guideTitle, @NonNull TextView tvMsg, @NonNull TextView tvNext, @NonNull TextView tvSkip) {
        this.rootView = rootView;
        this.guideImg = guideImg;
        this.guideLine = guideLine;
        this.guideTitle = guideTitle;
        this.tvMsg = tvMsg;
        this.tvNext = tvNext;
        this.tvSkip = tvSkip;
    }

    @NonNull
    public static AdvisorGuideDownBinding bind(@NonNull View view) {
        // Lookup order is image, line, title, message, next, skip, and the first null leaves id
        // pointing at that child. For example, a missing tv_next yields a message ending in the
        // tv_next resource name even though tv_skip was never searched.
        int id = ResourceIds.IdRes2.guide_img;
        ImageView guideImg = (ImageView) view.findViewById(id);
        if (guideImg != null) {
            id = ResourceIds.IdRes2.guide_line;
            LinearLayout guideLine = (LinearLayout) view.findViewById(id);
            if (guideLine != null) {
                id = ResourceIds.IdRes2.guide_title;
                TextView guideTitle = (TextView) view.findViewById(id);
                if (guideTitle != null) {
                    id = ResourceIds.IdRes2.tv_msg;
                    TextView tvMsg = (TextView) view.findViewById(id);
                    if (tvMsg != null) {
                        id = ResourceIds.IdRes2.tv_next;
                        TextView tvNext = (TextView) view.findViewById(id);
                        if (tvNext != null) {
                            id = ResourceIds.IdRes2.tv_skip;
                            TextView tvSkip = (TextView) view.findViewById(id);
                            if (tvSkip != null) {
                                // Reached only when all six lookups succeeded; the root is cast to
                                // LinearLayout at this point.
                                return new AdvisorGuideDownBinding((LinearLayout) view, guideImg, guideLine, guideTitle, tvMsg, tvNext, tvSkip);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AdvisorGuideDownBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AdvisorGuideDownBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflation uses attach false, then addView runs on request, which needs a non-null
        // viewGroup when attachToParent is true.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.advisor_guide_down, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
