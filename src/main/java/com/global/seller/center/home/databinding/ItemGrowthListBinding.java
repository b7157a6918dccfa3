/*
 * Holds typed references to the views of the item_growth_list layout, so callers can reach them
 * without repeated lookups. Each inflate overload inflates the layout and hands the new root to
 * bind. bind resolves fifteen child views by id and throws if any is absent; otherwise it builds
 * an instance through the private constructor. The root must be a LinearLayout because bind casts
 * it, and getRoot returns that same root. Each field is final and set once, so an instance stays
 * tied to the view tree it was bound to.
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

import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;

import app.resources.ResourceIds;

public final class ItemGrowthListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView growthHintTitle;

    @NonNull
    public final ImageView rewardIcon;

    @NonNull
    public final LinearLayout hintLayout;

    @NonNull
    public final LinearLayout lockLayout;

    /**
     * Typed as GrowthCardTimeCount, so the lookup in bind casts the child to that class; a view of
     * another class under layout_reward_time_count fails with ClassCastException rather than the
     * missing-view message.
     */
    @NonNull
    public final GrowthCardTimeCount rewardTimeCount;

    @NonNull
    public final RelativeLayout taskDescLayout;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RelativeLayout taskLayout;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView goText;

    @NonNull
    public final TextView signText;

    @NonNull
    public final TextView taskDescText;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, which has already found every argument. Parameter
     * names follow the layout ids (btnMore, ivReward, task, tvGo) while fields use other names, so
     * the assignments below are the only link between the two.
     */
    private ItemGrowthListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
                                  @NonNull RelativeLayout container, @NonNull TextView growthHintTitle, @NonNull ImageView ivReward,
                                  @NonNull LinearLayout layoutHint, @NonNull LinearLayout layoutLock,
                                  @NonNull GrowthCardTimeCount layoutRewardTimeCount, @NonNull RelativeLayout layoutTaskDesc, @NonNull RelativeLayout layoutTop,
                                  @NonNull RelativeLayout task, @NonNull TextView tvDesc, @NonNull TextView tvGo,
                                  @NonNull TextView tvSign, @NonNull TextView tvTaskDesc, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.moreButton = btnMore;
        this.container = container;
        this.growthHintTitle = growthHintTitle;
        this.rewardIcon = ivReward;
        this.hintLayout = layoutHint;
        this.lockLayout = layoutLock;
        this.rewardTimeCount = layoutRewardTimeCount;
        this.taskDescLayout = layoutTaskDesc;
        this.topLayout = layoutTop;
        this.taskLayout = task;
        this.descText = tvDesc;
        this.goText = tvGo;
        this.signText = tvSign;
        this.taskDescText = tvTaskDesc;
        this.titleText = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that was passed to bind; every public field points into this
        // view's subtree.
        return rootView;
    }

    @NonNull
    public static ItemGrowthListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGrowthListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Passes parent so the inflater can build layout params that suit it, but attachToRoot
        // stays false so the returned view is the layout's own root, not the parent; attaching is
        // done separately below.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_growth_list, parent, false);
        // When attachToParent is true, parent must be non-null; the single-argument inflate never
        // takes this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    @NonNull
    public static ItemGrowthListBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one is reported by its resource name.
        int id;
        // Every failed lookup breaks to the throw after this block. Because id is overwritten
        // before each findViewById, after a break it holds the id of the view that was not found.
        missingId:
        {
            // Lookup order decides which id is reported: if both btn_more and tv_title are
            // missing, only btn_more appears in the message.
            id = ResourceIds.IdRes2.btn_more;
            // findViewById searches rootView itself and its descendants, and the assignment casts
            // the result to ImageView.
            ImageView moreButton = rootView.findViewById(id);
            if (moreButton == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.growth_hint_title;
            TextView growthHintTitle = rootView.findViewById(id);
            if (growthHintTitle == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.iv_reward;
            ImageView rewardIcon = rootView.findViewById(id);
            if (rewardIcon == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.layout_hint;
            LinearLayout hintLayout = rootView.findViewById(id);
            if (hintLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.layout_lock;
            LinearLayout lockLayout = rootView.findViewById(id);
            if (lockLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.layout_reward_time_count;
            GrowthCardTimeCount rewardTimeCount = rootView.findViewById(id);
            if (rewardTimeCount == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.layout_task_desc;
            RelativeLayout taskDescLayout = rootView.findViewById(id);
            if (taskDescLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.layout_top;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.task;
            RelativeLayout task = rootView.findViewById(id);
            if (task == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.tv_desc;
            TextView tvDesc = rootView.findViewById(id);
            if (tvDesc == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.tv_go;
            TextView tvGo = rootView.findViewById(id);
            if (tvGo == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.tv_sign;
            TextView tvSign = rootView.findViewById(id);
            if (tvSign == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.tv_task_desc;
            TextView tvTaskDesc = rootView.findViewById(id);
            if (tvTaskDesc == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeed. The cast throws ClassCastException if
            // the layout root is not a LinearLayout, and arguments must stay in parameter order
            // because many share a type.
            return new ItemGrowthListBinding((LinearLayout) rootView, moreButton, container, growthHintTitle,
                    rewardIcon, hintLayout, lockLayout, rewardTimeCount, taskDescLayout, topLayout, task, tvDesc,
                    tvGo, tvSign, tvTaskDesc, tvTitle);
        }
        // Turns the numeric id into its full package:type/name form for the message; this line
        // runs only after a break.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, which keeps the @NonNull return contract for callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
