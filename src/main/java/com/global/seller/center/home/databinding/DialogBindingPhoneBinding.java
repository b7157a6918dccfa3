/*
 * Binds the dialog_binding_phone layout, whose LinearLayout root holds six TextViews, two
 * EditTexts and two ImageViews. The inflate methods turn the layout into views and hand the root
 * to bind. bind checks the ten IDs in a fixed order and either returns a binding with every field
 * set or throws, so a returned instance never has a null field. The class keeps no other state;
 * callers read the public final fields directly.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DialogBindingPhoneBinding implements ViewBinding {
  /**
   * The same view that bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeError;

  @NonNull
  public final TextView codeGet;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ImageView countryIcon;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final TextView phoneError;

  private DialogBindingPhoneBinding(@NonNull LinearLayout rootView, @NonNull TextView codeError,
      @NonNull TextView codeGet, @NonNull TextView countryCode, @NonNull ImageView countryIcon,
      @NonNull ImageView dialogClose, @NonNull TextView dialogConfirm,
      @NonNull TextView dialogTitle, @NonNull EditText editCode, @NonNull EditText editPhone,
      @NonNull TextView phoneError) {
    this.rootView = rootView;
    this.codeError = codeError;
    this.codeGet = codeGet;
    this.countryCode = countryCode;
    this.countryIcon = countryIcon;
    this.dialogClose = dialogClose;
    this.dialogConfirm = dialogConfirm;
    this.dialogTitle = dialogTitle;
    this.editCode = editCode;
    this.editPhone = editPhone;
    this.phoneError = phoneError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindingPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not applied and the result
    // is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindingPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root; with true it would
    // return the parent, and bind would be looking in the wrong view.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_binding_phone, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindingPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.code_error;
      // The generic findViewById result is cast to TextView on assignment, so a view with this ID
      // but of an unrelated class throws ClassCastException instead of reaching the null check.
      TextView codeError = rootView.findViewById(id);
      if (codeError == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.code_get;
      TextView codeGet = rootView.findViewById(id);
      if (codeGet == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.country_code;
      TextView countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.country_icon;
      ImageView countryIcon = rootView.findViewById(id);
      if (countryIcon == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_close;
      ImageView dialogClose = rootView.findViewById(id);
      if (dialogClose == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.edit_code;
      // EditText is a TextView subclass, so the same kind of type check applies here to an
      // EditText.
      EditText editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.edit_phone;
      EditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.phone_error;
      TextView phoneError = rootView.findViewById(id);
      if (phoneError == null) {
        break missingId;
      }

      // Check order decides which ID is reported: if both edit_code and phone_error are absent, id
      // is still edit_code at the break, since the phone_error lookup never runs.
      return new DialogBindingPhoneBinding((LinearLayout) rootView, codeError, codeGet,
          countryCode, countryIcon, dialogClose, dialogConfirm, dialogTitle, editCode, editPhone,
          phoneError);
    }
    // getResourceName gives the full package:type/entry name of the ID, and throws
    // Resources.NotFoundException instead if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
