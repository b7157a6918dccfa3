/*
 * Binds one advisor product list item with a LinearLayout root, resolving its booster image,
 * product image, name, number, last line and up-or-down indicator. The inflate overloads load the
 * layout and hand the root to bind. bind checks the six IDs in order and throws with the resource
 * name of the first one not found. Only a fully resolved set of views reaches the private
 * constructor, so every public field of a returned binding is non-null.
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

import com.global.seller.center.middleware.ui.view.RoundImageView;

import app.resources.ResourceIds;

public final class ItemAdvisorProductListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * boosterImg and productUpOrDown are plain ImageViews, while productImg must be a
     * RoundImageView in the layout, since bind casts it to that type.
     */
    @NonNull
    public final ImageView boosterImg;

    @NonNull
    public final RoundImageView productImg;

    @NonNull
    public final TextView productLastLine;

    @NonNull
    public final TextView productName;

    @NonNull
    public final TextView productNumber;

    @NonNull
    public final ImageView productUpOrDown;

    private ItemAdvisorProductListBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView boosterImg,
            @NonNull RoundImageView productImg,
            @NonNull TextView productLastLine,
            @NonNull TextView productName,
            @NonNull TextView productNumber,
            @NonNull ImageView productUpOrDown) {
        this.rootView = rootView;
        this.boosterImg = boosterImg;
        this.productImg = productImg;
        this.productLastLine = productLastLine;
        this.productName = productName;
        this.productNumber = productNumber;
        this.productUpOrDown = productUpOrDown;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAdvisorProductListBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the item without a parent; the caller is responsible for attaching the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAdvisorProductListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the item root is returned and bound even when a parent is
        // given.
        View root = inflater.inflate(ResourceIds.LayoutRes2.item_advisor_product_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAdvisorProductListBinding bind(@NonNull View rootView) {
        int id;
        // The six lookups run in the order below. For example, if the first two views are found
        // and item_advisor_product_last_line is absent, id holds that constant and the block is
        // left. The message then names that resource, and the name, number and up-or-down views
        // are never searched.
        missingId:
        {
            id = ResourceIds.IdRes2.item_advisor_booster_img;
            ImageView boosterImg = rootView.findViewById(id);
            if (boosterImg == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_advisor_product_img;
            // A view with this ID that is not a RoundImageView throws ClassCastException on this
            // assignment.
            RoundImageView productImg = rootView.findViewById(id);
            if (productImg == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_advisor_product_last_line;
            TextView productLastLine = rootView.findViewById(id);
            if (productLastLine == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_advisor_product_name;
            TextView productName = rootView.findViewById(id);
            if (productName == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_advisor_product_number;
            TextView productNumber = rootView.findViewById(id);
            if (productNumber == null) {
                break missingId;
            }

            id = ResourceIds.IdRes2.item_advisor_product_up_or_down;
            ImageView productUpOrDown = rootView.findViewById(id);
            if (productUpOrDown == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. The three TextViews share a
            // type, so misordering them would compile yet bind the wrong views.
            return new ItemAdvisorProductListBinding((LinearLayout) rootView, boosterImg, productImg, productLastLine, productName, productNumber, productUpOrDown);
        }
        // Resolves the missing ID to its resource name for the exception text; an ID unknown to
        // these resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
