/*
 * Binds the ssu_home_function_entry_card layout, giving typed references to an arrow container, a
 * background shape image, an arrow image, a status text, a title row, a logo, a title and a
 * SpannableTextView content. A ninth field, the background, refers to the root itself. inflate
 * creates the tree and bind resolves eight ids in order, stopping at the first missing one and
 * throwing NullPointerException that names it.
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

import com.global.seller.center.middleware.ui.view.SpannableTextView;

import app.resources.ResourceIds;

/**
 * A {@link ViewBinding} for the {@code ssu_home_function_entry_card} layout, an instance of which
 * can be retrieved via {@link #inflate} or {@link #bind}.
 */
public final class SsuHomeFunctionEntryCardBinding implements ViewBinding {
    /**
     * bind casts the root view to RelativeLayout both for this field and for the background field,
     * so the top element must be one.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final RelativeLayout arrow;

    @NonNull
    public final ImageView dmBgShape;

    @NonNull
    public final ImageView multiFunctionCardArrow;

    @NonNull
    public final TextView multiFunctionCardStatus;

    @NonNull
    public final LinearLayout ssuFunctionTitle;

    /**
     * This is the same object as root, so changes made through either reference affect one view.
     */
    @NonNull
    public final RelativeLayout ssuHomeFunctionEntryBg;

    /**
     * Must be a SpannableTextView or subclass; a plain TextView with this id would fail the
     * implicit cast in bind.
     */
    @NonNull
    public final SpannableTextView ssuHomeFunctionEntryContent;

    @NonNull
    public final ImageView ssuHomeFunctionEntryLogo;

    @NonNull
    public final TextView ssuHomeFunctionEntryTitle;

    private SsuHomeFunctionEntryCardBinding(@NonNull RelativeLayout root,
            @NonNull RelativeLayout arrow, @NonNull ImageView dmBgShape,
            @NonNull ImageView multiFunctionCardArrow, @NonNull TextView multiFunctionCardStatus,
            @NonNull LinearLayout ssuFunctionTitle, @NonNull RelativeLayout ssuHomeFunctionEntryBg,
            @NonNull SpannableTextView ssuHomeFunctionEntryContent,
            @NonNull ImageView ssuHomeFunctionEntryLogo,
            @NonNull TextView ssuHomeFunctionEntryTitle) {
        this.root = root;
        this.arrow = arrow;
        this.dmBgShape = dmBgShape;
        this.multiFunctionCardArrow = multiFunctionCardArrow;
        this.multiFunctionCardStatus = multiFunctionCardStatus;
        this.ssuFunctionTitle = ssuFunctionTitle;
        this.ssuHomeFunctionEntryBg = ssuHomeFunctionEntryBg;
        this.ssuHomeFunctionEntryContent = ssuHomeFunctionEntryContent;
        this.ssuHomeFunctionEntryLogo = ssuHomeFunctionEntryLogo;
        this.ssuHomeFunctionEntryTitle = ssuHomeFunctionEntryTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SsuHomeFunctionEntryCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SsuHomeFunctionEntryCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; the view is added to it afterwards when
        // attachToParent is true.
        View root = inflater.inflate(ResourceIds.Layout.ssu_home_function_entry_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SsuHomeFunctionEntryCardBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // Lookups run arrow, dm_bg_shape, the card arrow and status, then the title row, and
            // continue after the background step with content, logo and title.
            id = ResourceIds.Id.arrow;
            RelativeLayout arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }

            id = ResourceIds.Id.dm_bg_shape;
            ImageView dmBgShape = rootView.findViewById(id);
            if (dmBgShape == null) {
                break missingId;
            }

            id = ResourceIds.Id.multi_function_card_arrow;
            ImageView multiFunctionCardArrow = rootView.findViewById(id);
            if (multiFunctionCardArrow == null) {
                break missingId;
            }

            id = ResourceIds.Id.multi_function_card_status;
            TextView multiFunctionCardStatus = rootView.findViewById(id);
            if (multiFunctionCardStatus == null) {
                break missingId;
            }

            id = ResourceIds.Id.ssu_function_title;
            LinearLayout ssuFunctionTitle = rootView.findViewById(id);
            if (ssuFunctionTitle == null) {
                break missingId;
            }

            // The background view is the root layout itself.
            RelativeLayout ssuHomeFunctionEntryBg = (RelativeLayout) rootView;

            // The background step sets no id and cannot fail, so id is reassigned here before any
            // further break can happen.
            id = ResourceIds.Id.ssu_home_function_entry_content;
            SpannableTextView ssuHomeFunctionEntryContent = rootView.findViewById(id);
            if (ssuHomeFunctionEntryContent == null) {
                break missingId;
            }

            id = ResourceIds.Id.ssu_home_function_entry_logo;
            ImageView ssuHomeFunctionEntryLogo = rootView.findViewById(id);
            if (ssuHomeFunctionEntryLogo == null) {
                break missingId;
            }

            id = ResourceIds.Id.ssu_home_function_entry_title;
            TextView ssuHomeFunctionEntryTitle = rootView.findViewById(id);
            if (ssuHomeFunctionEntryTitle == null) {
                break missingId;
            }

            // rootView is passed twice, as root and as ssuHomeFunctionEntryBg, after every lookup
            // has succeeded.
            return new SsuHomeFunctionEntryCardBinding((RelativeLayout) rootView, arrow, dmBgShape,
                    multiFunctionCardArrow, multiFunctionCardStatus, ssuFunctionTitle,
                    ssuHomeFunctionEntryBg, ssuHomeFunctionEntryContent, ssuHomeFunctionEntryLogo,
                    ssuHomeFunctionEntryTitle);
        }
        // id names the first view that was not found; getResourceName turns it into a readable
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
