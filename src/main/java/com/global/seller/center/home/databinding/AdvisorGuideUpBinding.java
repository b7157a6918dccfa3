/*
 * Binds the advisor_guide_up layout: a LinearLayout root holding a guide image, a title, and
 * message, next and skip text views. bind resolves those five children by id and returns a binding
 * only when all of them exist; inflate creates the tree first and then calls bind. It requires the
 * same children as AdvisorGuideDownBinding except guide_line.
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

public final class AdvisorGuideUpBinding implements ViewBinding {
    @NonNull
    public final ImageView guideImg;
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

    private AdvisorGuideUpBinding(@NonNull LinearLayout rootView, @NonNull ImageView guideImg, @NonNull TextView guideTitle, @NonNull TextView tvMsg, @NonNull TextView tvNext, @NonNull TextView tvSkip) {
        this.rootView = rootView;
        this.guideImg = guideImg;
        this.guideTitle = guideTitle;
        this.tvMsg = tvMsg;
        this.tvNext = tvNext;
        this.tvSkip = tvSkip;
    }

    @NonNull
    public static AdvisorGuideUpBinding bind(@NonNull View view) {
        // There are five lookups in fixed order, and id is updated before each one. The exception
        // after the nested checks therefore names the first missing child, e.g. guide_title when
        // the image exists but the title does not.
        int id = ResourceIds.IdRes2.guide_img;
        ImageView guideImg = (ImageView) view.findViewById(id);
        if (guideImg != null) {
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
                            // Argument order follows the constructor. The root is cast here, so a
                            // root that is not a LinearLayout throws ClassCastException.
                            return new AdvisorGuideUpBinding((LinearLayout) view, guideImg, guideTitle, tvMsg, tvNext, tvSkip);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AdvisorGuideUpBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AdvisorGuideUpBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent, if any, only provides layout parameters during inflation; adding to it
        // happens in the next step and requires a non-null viewGroup.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.advisor_guide_up, viewGroup, false);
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
