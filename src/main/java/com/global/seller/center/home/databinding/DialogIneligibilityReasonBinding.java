/*
 * Binds the dialog_ineligibility_reason layout, a RelativeLayout root with an ImageView, a
 * TextView and a LinearLayout. Both inflate methods end in bind, which searches the root's whole
 * tree for each ID independently, so the result does not depend on how the three children are
 * nested. A binding is returned only when every child is found.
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

public final class DialogIneligibilityReasonBinding implements ViewBinding {
  /**
   * A RelativeLayout, unlike the LinearLayout roots of the other dialog layouts in this package;
   * getRoot returns this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final LinearLayout dialogContentLayout;

  private DialogIneligibilityReasonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogClose, @NonNull TextView dialogContent,
      @NonNull LinearLayout dialogContentLayout) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogContent = dialogContent;
    this.dialogContentLayout = dialogContentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIneligibilityReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIneligibilityReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; with attachToParent true it must be
    // non-null for addView below.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_ineligibility_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIneligibilityReasonBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.dialog_close;
      ImageView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_content_layout;
      // The match must be a LinearLayout or this assignment throws ClassCastException.
      LinearLayout dialogContentLayout = rootView.findViewById(id);
      if (dialogContentLayout == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails this cast with ClassCastException.
      return new DialogIneligibilityReasonBinding((RelativeLayout) rootView, dialogClose,
          dialogContent, dialogContentLayout);
    }
    // If dialog_content is missing, id holds that ID here, even when dialog_content_layout is
    // missing too, since that lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
