/*
 * Binds a layout with a RelativeLayout root that holds an edit row, a text view, an EditText and a
 * title bar. inflate builds the tree, and bind either returns an instance with all fields set or
 * throws naming the first missing ID.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.titlebar.TitleBar;

import app.resources.ResourceIds;

public final class ActivityProfileModifyStorenameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final TextView storeNameBt;

  @NonNull
  public final EditText storeNameInput;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Stores the root and the four child references unchanged; only bind calls it.
   */
  private ActivityProfileModifyStorenameBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout modifyStoreNameEdit, @NonNull TextView profileModifyStoreNameBt,
      @NonNull EditText profileModifyStoreNameInput, @NonNull TitleBar titleBar) {
    this.root = rootView;
    this.editLayout = modifyStoreNameEdit;
    this.storeNameBt = profileModifyStoreNameBt;
    this.storeNameInput = profileModifyStoreNameInput;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityProfileModifyStorenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileModifyStorenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; it is added manually only when asked. parent must
    // therefore be non-null when attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_profile_modify_storename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileModifyStorenameBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.modify_store_name_edit;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.profile_modify_store_name_bt;
      TextView storeNameBt = rootView.findViewById(id);
      if (storeNameBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.profile_modify_store_name_input;
      // The view at this ID must be an EditText or a subclass, because the lookup result is
      // assigned to an EditText local.
      EditText storeNameInput = rootView.findViewById(id);
      if (storeNameInput == null) {
        break missingId;
      }

      // Same title_bar ID and TitleBar type as the profile head binding, so both layouts must
      // declare that class at this ID.
      id = ResourceIds.IdRes2.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Requires the layout's root element to be a RelativeLayout; any other type throws
      // ClassCastException here.
      return new ActivityProfileModifyStorenameBinding((RelativeLayout) rootView, editLayout,
          storeNameBt, storeNameInput, titleBar);
    }
    // id still holds the ID from the failed lookup, and its resource name becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
