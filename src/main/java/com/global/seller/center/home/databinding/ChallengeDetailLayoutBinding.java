/*
 * Binds challenge_detail_layout, a LinearLayout with a title bar, a RecyclerView and a sign-up
 * Button, into typed fields. inflate builds the tree and optionally attaches it, and bind resolves
 * the three ids in order. It returns a binding only when all three are found and otherwise throws
 * with the name of the missing id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds;

public final class ChallengeDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final LazadaTitleBar titleBar;

  /**
   * The constructor takes signUpBtn, matching the sign_up_btn id, and stores it in the
   * signUpButton field.
   */
  private ChallengeDetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull Button signUpBtn,
      @NonNull LazadaTitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.signUpButton = signUpBtn;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout's own LinearLayout; adding it to parent
    // is done separately below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.challenge_detail_layout, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked recycler_view, sign_up_btn, title_bar; with the button and the title bar
      // both missing, the message names sign_up_btn.
      id = ResourceIds.IdRes2.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.sign_up_btn;
      Button signUpBtn = rootView.findViewById(id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title_bar;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ChallengeDetailLayoutBinding((LinearLayout) rootView, recyclerView, signUpBtn,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
