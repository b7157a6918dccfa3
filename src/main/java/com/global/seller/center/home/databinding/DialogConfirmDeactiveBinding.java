/*
 * Binds the dialog_confirm_deactive layout, a LinearLayout root with five TextViews and one
 * ImageView. Control runs from either inflate method into bind, which finds the six children by ID
 * and passes them with the root to the private constructor. A binding only exists once all six are
 * found, and each field then stays fixed to the view it was given.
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

public final class DialogConfirmDeactiveBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view that bind was called on, not a copy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancelBt;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogConfirmBt;

  @NonNull
  public final TextView dialogConfirmContent;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  private DialogConfirmDeactiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancelBt, @NonNull ImageView dialogClose,
      @NonNull TextView dialogConfirmBt, @NonNull TextView dialogConfirmContent,
      @NonNull TextView dialogContent, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancelBt = dialogCancelBt;
    this.dialogClose = dialogClose;
    this.dialogConfirmBt = dialogConfirmBt;
    this.dialogConfirmContent = dialogConfirmContent;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmDeactiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with a null parent and attachToParent
    // false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmDeactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; the view is added to it below, and
    // only when attachToParent is true.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_confirm_deactive, parent, false);
    // A null parent with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmDeactiveBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.dialog_cancel_bt;
      TextView dialogCancelBt = rootView.findViewById(id);
      if (dialogCancelBt == null) {
        break missingId;
      }

      // dialog_close must resolve to an ImageView, and each other ID to a TextView, or the
      // assignment throws ClassCastException.
      id = com.global.seller.center.home.R.id.dialog_close;
      ImageView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_confirm_bt;
      TextView dialogConfirmBt = rootView.findViewById(id);
      if (dialogConfirmBt == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_confirm_content;
      TextView dialogConfirmContent = rootView.findViewById(id);
      if (dialogConfirmContent == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; a different root type fails here after all
      // six lookups succeed.
      return new DialogConfirmDeactiveBinding((LinearLayout) rootView, dialogCancelBt, dialogClose,
          dialogConfirmBt, dialogConfirmContent, dialogContent, dialogTitle);
    }
    // At this point id holds the first ID in check order that was missing, e.g. dialog_confirm_bt
    // if the cancel and close views were found but it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
