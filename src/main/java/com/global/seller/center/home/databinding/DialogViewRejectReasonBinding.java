/*
 * Binds the dialog_view_reject_reason layout, a LinearLayout root with one ImageView and three
 * TextViews. The inflate methods inflate the layout and pass its root to bind; bind resolves the
 * four children by ID, in the same order as the constructor's parameters, and returns a binding
 * only when every lookup succeeds. After that the fields never change.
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

public final class DialogViewRejectReasonBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the view bind was called on.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rejectDialogClose;

  @NonNull
  public final TextView rejectDialogCloseBt;

  @NonNull
  public final TextView rejectDialogReason;

  @NonNull
  public final TextView rejectDialogSubmitBt;

  private DialogViewRejectReasonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rejectDialogClose, @NonNull TextView rejectDialogCloseBt,
      @NonNull TextView rejectDialogReason, @NonNull TextView rejectDialogSubmitBt) {
    this.rootView = rootView;
    this.rejectDialogClose = rejectDialogClose;
    this.rejectDialogCloseBt = rejectDialogCloseBt;
    this.rejectDialogReason = rejectDialogReason;
    this.rejectDialogSubmitBt = rejectDialogSubmitBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewRejectReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewRejectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the view joins it only through the addView below.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_view_reject_reason, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewRejectReasonBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.reject_dialog_close;
      // Must be an ImageView; a view of another class under this ID throws ClassCastException
      // here.
      ImageView rejectDialogClose = rootView.findViewById(id);
      if (rejectDialogClose == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.reject_dialog_close_bt;
      TextView rejectDialogCloseBt = rootView.findViewById(id);
      if (rejectDialogCloseBt == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.reject_dialog_reason;
      TextView rejectDialogReason = rootView.findViewById(id);
      if (rejectDialogReason == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.reject_dialog_submit_bt;
      TextView rejectDialogSubmitBt = rootView.findViewById(id);
      if (rejectDialogSubmitBt == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's root to be that type.
      return new DialogViewRejectReasonBinding((LinearLayout) rootView, rejectDialogClose,
          rejectDialogCloseBt, rejectDialogReason, rejectDialogSubmitBt);
    }
    // If reject_dialog_reason is the first ID absent, id holds it here and the exception message
    // names it, even when the submit button is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
