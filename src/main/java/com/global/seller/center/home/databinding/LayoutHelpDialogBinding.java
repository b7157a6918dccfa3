/*
 * Binds the help dialog layout, a LinearLayout root with three required TextViews for cancel,
 * content and title. Both inflate paths end in bind, which resolves the three children in that
 * order and builds the binding only if all are present; otherwise it throws a NullPointerException
 * with the missing view's resource name.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.home.generated.res.R;

public final class LayoutHelpDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHelpCancel;

  @NonNull
  public final TextView tvHelpContent;

  @NonNull
  public final TextView tvHelpTitle;

  private LayoutHelpDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvHelpCancel, @NonNull TextView tvHelpContent,
      @NonNull TextView tvHelpTitle) {
    this.rootView = rootView;
    this.tvHelpCancel = tvHelpCancel;
    this.tvHelpContent = tvHelpContent;
    this.tvHelpTitle = tvHelpTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHelpDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only informs the layout parameters; a true attachToParent adds
    // the view afterward and assumes parent is not null.
    View root = inflater.inflate(R.layout.layout_help_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHelpDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block with break skips the constructor call, so control falls to the error path
    // with id still set to the failed lookup.
    missingId: {
      id = R.id.tv_help_cancel;
      TextView tvHelpCancel = (TextView) rootView.findViewById(id);
      if (tvHelpCancel == null) {
        break missingId;
      }

      id = R.id.tv_help_content;
      TextView tvHelpContent = (TextView) rootView.findViewById(id);
      if (tvHelpContent == null) {
        break missingId;
      }

      id = R.id.tv_help_title;
      TextView tvHelpTitle = (TextView) rootView.findViewById(id);
      if (tvHelpTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new LayoutHelpDialogBinding((LinearLayout) rootView, tvHelpCancel, tvHelpContent,
          tvHelpTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
