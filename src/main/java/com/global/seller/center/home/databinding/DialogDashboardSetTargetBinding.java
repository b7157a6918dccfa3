/*
 * Binds the dialog_dashboard_set_target layout, a LinearLayout root with one EditText and two
 * TextViews. The inflate methods create the views and pass the root to bind, which resolves each
 * child by ID and builds the binding only when all three are present. Any missing child makes bind
 * throw, naming that child's resource.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogDashboardSetTargetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDashboardDialogInput;

  @NonNull
  public final TextView tvDashboardDialogCancel;

  @NonNull
  public final TextView tvDashboardDialogConfirm;

  private DialogDashboardSetTargetBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDashboardDialogInput, @NonNull TextView tvDashboardDialogCancel,
      @NonNull TextView tvDashboardDialogConfirm) {
    this.rootView = rootView;
    this.etDashboardDialogInput = etDashboardDialogInput;
    this.tvDashboardDialogCancel = tvDashboardDialogCancel;
    this.tvDashboardDialogConfirm = tvDashboardDialogConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDashboardSetTargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so no parent layout params are applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDashboardSetTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned and can be passed to bind;
    // attaching happens only afterwards, and only if requested.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_dashboard_set_target, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDashboardSetTargetBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.et_dashboard_dialog_input;
      // A view found under this ID but not an EditText throws ClassCastException here, before the
      // null check runs.
      EditText etDashboardDialogInput = rootView.findViewById(id);
      if (etDashboardDialogInput == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.tv_dashboard_dialog_cancel;
      TextView tvDashboardDialogCancel = rootView.findViewById(id);
      if (tvDashboardDialogCancel == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.tv_dashboard_dialog_confirm;
      TextView tvDashboardDialogConfirm = rootView.findViewById(id);
      if (tvDashboardDialogConfirm == null) {
        break missingId;
      }

      // Casting the root to LinearLayout requires that type at the layout's root; another type
      // throws ClassCastException.
      return new DialogDashboardSetTargetBinding((LinearLayout) rootView, etDashboardDialogInput,
          tvDashboardDialogCancel, tvDashboardDialogConfirm);
    }
    // For example, with the input and cancel views present and tv_dashboard_dialog_confirm absent,
    // id is that confirm ID, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
