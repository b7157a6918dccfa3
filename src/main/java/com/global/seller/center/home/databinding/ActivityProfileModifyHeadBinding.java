/*
 * Binds a layout with a RelativeLayout root to five typed child views. inflate builds the tree;
 * bind then either returns an instance with every field set or throws naming the first missing ID.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.ui.view.CircleImageView;

import app.resources.ResourceIds;

/**
 * Unlike the challenge bindings, both the root field and getRoot are typed as RelativeLayout,
 * matching the cast in bind.
 */
public final class ActivityProfileModifyHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout head;

  @NonNull
  public final CircleImageView headImg;

  @NonNull
  public final RelativeLayout storeName;

  @NonNull
  public final TextView storeNameTv;

  @NonNull
  public final TitleBar titleBar;

  private ActivityProfileModifyHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout profileModifyHead, @NonNull CircleImageView profileModifyHeadImg,
      @NonNull RelativeLayout profileModifyStoreName,
      @NonNull TextView profileModifyStoreNameTv, @NonNull TitleBar titleBar) {
    this.root = rootView;
    this.head = profileModifyHead;
    this.headImg = profileModifyHeadImg;
    this.storeName = profileModifyStoreName;
    this.storeNameTv = profileModifyStoreNameTv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityProfileModifyHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileModifyHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, when given, only shapes the root's layout parameters.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_profile_modify_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileModifyHeadBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Every break leaves id holding the ID of the view that was not found. Only the path where all
    // five views are found reaches the return.
    missingId: {
      id = ResourceIds.IdRes2.profile_modify_head;
      RelativeLayout head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.profile_modify_head_img;
      CircleImageView headImg = rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.profile_modify_store_name;
      RelativeLayout storeName = rootView.findViewById(id);
      if (storeName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.profile_modify_store_name_tv;
      TextView storeNameTv = rootView.findViewById(id);
      if (storeNameTv == null) {
        break missingId;
      }

      // The title bar here uses the globalui TitleBar class under the same title_bar ID that the
      // challenge detail binding reads as a different type. Each layout must declare the class its
      // own binding names.
      id = ResourceIds.IdRes2.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityProfileModifyHeadBinding((RelativeLayout) rootView, head, headImg, storeName,
          storeNameTv, titleBar);
    }
    // Reports the missing view by resource name rather than by its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
