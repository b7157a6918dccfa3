/*
 * Binds a dialog layout to typed fields: a LinearLayout root holding a close image, a description
 * text, a text view used as the go button, and a title text. inflate creates the tree and can
 * attach it to a parent. bind resolves all four children in turn and throws on the first one
 * missing, so a returned binding never holds a null field.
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

public final class BankCardIdSettingDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView descText;

  /**
   * Declared as a TextView, not a Button, because bind looks up go_btn with that type.
   */
  @NonNull
  public final TextView goButton;

  @NonNull
  public final TextView titleText;

  private BankCardIdSettingDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn, @NonNull TextView desc, @NonNull TextView goBtn,
      @NonNull TextView title) {
    this.root = rootView;
    this.closeButton = closeBtn;
    this.descText = desc;
    this.goButton = goBtn;
    this.titleText = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BankCardIdSettingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the dialog content with no parent, so its root is detached and has default layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankCardIdSettingDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params here; the explicit addView below keeps the returned view
    // the dialog root that bind expects.
    View root = inflater.inflate(ResourceIds.LayoutRes2.bank_card_id_setting_dialog_layout, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankCardIdSettingDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // Lookup order is close button, description, go button, then title; for example, a layout
    // missing both desc and title reports desc.
    missingId: {
      id = ResourceIds.IdRes2.close_btn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.go_btn;
      TextView goBtn = rootView.findViewById(id);
      if (goBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new BankCardIdSettingDialogLayoutBinding((LinearLayout) rootView, closeBtn, desc,
          goBtn, title);
    }
    // getResourceName turns the failing numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
