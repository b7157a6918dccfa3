/*
 * Gives typed access to the brand choosing layout: an input EditText, a RecyclerView and a
 * TitleBar under a LinearLayout root. inflate creates the layout and passes it to bind, which
 * finds the three views by id in order and throws a NullPointerException naming the first one
 * absent.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.titlebar.TitleBar;

import app.resources.ResourceIds;

public final class ActivityBrandChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText brandInput;

  @NonNull
  public final RecyclerView brandList;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The title bar comes from the verify_brand_title id and is stored as titleBar; the other two
   * fields drop the choose prefix of their ids.
   */
  private ActivityBrandChooseBinding(@NonNull LinearLayout rootView,
      @NonNull EditText chooseBrandInput, @NonNull RecyclerView chooseBrandList,
      @NonNull TitleBar verifyBrandTitle) {
    this.rootView = rootView;
    this.brandInput = chooseBrandInput;
    this.brandList = chooseBrandList;
    this.titleBar = verifyBrandTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrandChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrandChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a true attachToParent adds the root to parent here
    // instead, which requires parent to be non-null.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_brand_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrandChooseBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // If the list is missing, id is left at choose_brand_list when the block exits, and the input
    // found first is discarded.
    missingId: {
      id = ResourceIds.IdRes2.choose_brand_input;
      EditText chooseBrandInput = rootView.findViewById(id);
      if (chooseBrandInput == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.choose_brand_list;
      RecyclerView chooseBrandList = rootView.findViewById(id);
      if (chooseBrandList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.verify_brand_title;
      TitleBar verifyBrandTitle = rootView.findViewById(id);
      if (verifyBrandTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new ActivityBrandChooseBinding((LinearLayout) rootView, chooseBrandInput,
          chooseBrandList, verifyBrandTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
