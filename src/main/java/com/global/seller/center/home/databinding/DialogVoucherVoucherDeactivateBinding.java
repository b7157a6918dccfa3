/*
 * Binds the voucher deactivate dialog's layout. inflate builds the view tree and hands it to bind,
 * which finds the close, cancel and deactivate buttons and the warning text by id and throws as
 * soon as one is absent. The root must be a LinearLayout, because bind casts it. Callers show
 * getRoot and set texts and listeners on the public fields.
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

/**
 * View binding for dialog_voucher_voucher_deactivate.xml.
 */
public final class DialogVoucherVoucherDeactivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView deactivateButton;

  private DialogVoucherVoucherDeactivateBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView warningText, @NonNull TextView cancelButton, @NonNull TextView deactivateButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.warningText = warningText;
    this.cancelButton = cancelButton;
    this.deactivateButton = deactivateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherVoucherDeactivateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the layout params declared on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherVoucherDeactivateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added by hand afterwards, while parent, if given,
    // still supplies layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(ResourceIds.LayoutRes2.dialog_voucher_voucher_deactivate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherVoucherDeactivateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding that view's id.
    // Lookups run in a fixed order, so the message names the first absent view.
    missingId: {
      id = ResourceIds.IdRes2.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.warning_text;
      TextView warningText = rootView.findViewById(id);
      if (warningText == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.deactivate_button;
      TextView deactivateButton = rootView.findViewById(id);
      if (deactivateButton == null) {
        break missingId;
      }

      return new DialogVoucherVoucherDeactivateBinding((LinearLayout) rootView, closeButton, warningText, cancelButton, deactivateButton);
    }
    // getResourceName gives the id's "package:type/name" form, which names the missing view in the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
