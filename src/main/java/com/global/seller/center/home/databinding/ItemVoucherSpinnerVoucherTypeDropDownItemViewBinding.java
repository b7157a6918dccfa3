/*
 * Binds item_voucher_spinner_voucher_type_drop_down_item_view. Its root is a CheckableLinearLayout
 * holding a shapeable container, a title row, and icon, title, description and recommend views.
 * inflate builds the tree detached, optionally adds it to parent, and hands the root to bind. bind
 * resolves six ids in order and throws with the name of the first missing one. The constructor is
 * private, so every instance comes from bind with all fields set.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.base.view.CheckableLinearLayout;
import com.global.seller.center.globalui.base.view.ShapeableLinearLayout;
import app.resources.ResourceIds;

public final class ItemVoucherSpinnerVoucherTypeDropDownItemViewBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final CheckableLinearLayout root;

  /**
   * The field names drop the suffixes of their ids: desc is found by desc_tv, icon by icon_img,
   * and recommend by recommend_tv.
   */
  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView recommend;

  @NonNull
  public final ShapeableLinearLayout shapeView;

  @NonNull
  public final LinearLayout titleParent;

  @NonNull
  public final AppCompatTextView titleTv;

  private ItemVoucherSpinnerVoucherTypeDropDownItemViewBinding(@NonNull
      CheckableLinearLayout rootView, @NonNull AppCompatTextView descTv,
      @NonNull AppCompatImageView iconImg, @NonNull AppCompatTextView recommendTv,
      @NonNull ShapeableLinearLayout shapeView, @NonNull LinearLayout titleParent,
      @NonNull AppCompatTextView titleTv) {
    this.root = rootView;
    this.desc = descTv;
    this.icon = iconImg;
    this.recommend = recommendTv;
    this.shapeView = shapeView;
    this.titleParent = titleParent;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVoucherSpinnerVoucherTypeDropDownItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherSpinnerVoucherTypeDropDownItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, and parent is used only for layout params;
    // when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_spinner_voucher_type_drop_down_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherSpinnerVoucherTypeDropDownItemViewBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以缺失的 id 抛出异常
    int id;
    // These ids are short, unprefixed names such as title_tv, and findViewById returns the first
    // match in this subtree. For example, if title_parent is found but title_tv is not, id ends as
    // title_tv and the exception names that resource.
    missingId: {
      id = ResourceIds.IdRes2.desc_tv;
      AppCompatTextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.icon_img;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.recommend_tv;
      AppCompatTextView recommend = rootView.findViewById(id);
      if (recommend == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.shape_view;
      ShapeableLinearLayout shapeView = rootView.findViewById(id);
      if (shapeView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title_parent;
      LinearLayout titleParent = rootView.findViewById(id);
      if (titleParent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title_tv;
      AppCompatTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CheckableLinearLayout, which is the type
      // getRoot() exposes.
      return new ItemVoucherSpinnerVoucherTypeDropDownItemViewBinding((CheckableLinearLayout) rootView, desc, icon, recommend, shapeView, titleParent, titleTv);
    }
    // Converts the failing int id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ". concat(missingId));
  }
}
