/*
 * Binds the edit dialog layout, a LinearLayout root holding a title, a content area, a switch row
 * with its label, a special settings text, and close and submit buttons. All eight children are
 * required. bind looks each up by id in a fixed order and builds the binding only when every one
 * is found; otherwise it throws naming the first id that was absent. The inflate methods only
 * produce the root view and hand it to bind, so a view inflated by other means can be bound the
 * same way.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsDialogEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton closeBtn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final SwitchCompat sameSwitch;

  @NonNull
  public final AppCompatTextView specialSettingsTv;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final LinearLayout switchLayout;

  @NonNull
  public final AppCompatTextView switchNameTv;

  @NonNull
  public final AppCompatTextView titleTv;

  private ProductsDialogEditBinding(@NonNull LinearLayout root,
      @NonNull AppCompatButton closeBtn, @NonNull LinearLayout content,
      @NonNull SwitchCompat sameSwitch, @NonNull AppCompatTextView specialSettingsTv,
      @NonNull AppCompatButton submitBtn, @NonNull LinearLayout switchLayout,
      @NonNull AppCompatTextView switchNameTv, @NonNull AppCompatTextView titleTv) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.content = content;
    this.sameSwitch = sameSwitch;
    this.specialSettingsTv = specialSettingsTv;
    this.submitBtn = submitBtn;
    this.switchLayout = switchLayout;
    this.switchNameTv = switchNameTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsDialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, which keeps the dialog root as the view passed to bind.
   * Until addView, parent only supplies layout params, and it must be non-null when attachToParent
   * is true.
   */
  @NonNull
  public static ProductsDialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsDialogEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the constructor's argument order, from close button to title. An absent
      // view halts the chain, so an error names only the earliest absent view and says nothing
      // about later ones.
      id = ProductsRes.IdRes2.close_btn;
      AppCompatButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // The content id is also resolved by the all products screen binding, but each lookup here
      // only searches this dialog's own tree.
      id = ProductsRes.IdRes2.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.same_switch;
      SwitchCompat sameSwitch = rootView.findViewById(id);
      if (sameSwitch == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.special_settings_tv;
      AppCompatTextView specialSettingsTv = rootView.findViewById(id);
      if (specialSettingsTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.submit_btn;
      AppCompatButton submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.switch_layout;
      LinearLayout switchLayout = rootView.findViewById(id);
      if (switchLayout == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.switch_name_tv;
      AppCompatTextView switchNameTv = rootView.findViewById(id);
      if (switchNameTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.title_tv;
      AppCompatTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The root cast happens only after all eight lookups succeed, so a wrong root type surfaces
      // as ClassCastException rather than the missing-view message.
      return new ProductsDialogEditBinding((LinearLayout) rootView, closeBtn, content, sameSwitch,
          specialSettingsTv, submitBtn, switchLayout, switchNameTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
