/*
 * Binds the views of the home fragment layout to typed final fields, with a RelativeLayout as the
 * root. The two inflate overloads create the tree from the layout resource and pass its root to
 * bind, which looks up each of the fifteen required children by id in a fixed order. If any lookup
 * returns null, bind stops and throws with that view's resource name; otherwise it calls the
 * private constructor, so every public field is non-null. getRoot returns the root for adding to a
 * container or for use as fragment content.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class HomeFragmentLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it was given to RelativeLayout before
   * storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout aePromotionDataPanel;

  @NonNull
  public final ImageView aePromotionPopupBtn;

  @NonNull
  public final ImageView aePromotionPopupCloseBtn;

  @NonNull
  public final ImageView aePromotionPopupImage;

  @NonNull
  public final ImageView btnTodo;

  @NonNull
  public final RelativeLayout livestreamView;

  @NonNull
  public final ImageView promotionShareEntry;

  @NonNull
  public final ImageView promotionShareEntryCloseBtn;

  @NonNull
  public final RelativeLayout promotionShareEntryContainer;

  /**
   * Typed as CoPullToRefreshView, so the view found under refresh_view must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CoPullToRefreshView refreshView;

  @NonNull
  public final ImageView videoCloseBtn;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final LinearLayout viewContainer;

  @NonNull
  public final ImageView viewForDrag;

  @NonNull
  public final RecyclerView workbenchParent;

  /**
   * Private so that instances come only from bind, after each of the fifteen views has been found.
   */
  private HomeFragmentLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout aePromotionDataPanel, @NonNull ImageView aePromotionPopupBtn,
      @NonNull ImageView aePromotionPopupCloseBtn, @NonNull ImageView aePromotionPopupImage,
      @NonNull ImageView btnTodo, @NonNull RelativeLayout livestreamView,
      @NonNull ImageView promotionShareEntry, @NonNull ImageView promotionShareEntryCloseBtn,
      @NonNull RelativeLayout promotionShareEntryContainer,
      @NonNull CoPullToRefreshView refreshView, @NonNull ImageView videoCloseBtn,
      @NonNull FrameLayout videoContainer, @NonNull LinearLayout viewContainer,
      @NonNull ImageView viewForDrag, @NonNull RecyclerView workbenchParent) {
    this.rootView = rootView;
    this.aePromotionDataPanel = aePromotionDataPanel;
    this.aePromotionPopupBtn = aePromotionPopupBtn;
    this.aePromotionPopupCloseBtn = aePromotionPopupCloseBtn;
    this.aePromotionPopupImage = aePromotionPopupImage;
    this.btnTodo = btnTodo;
    this.livestreamView = livestreamView;
    this.promotionShareEntry = promotionShareEntry;
    this.promotionShareEntryCloseBtn = promotionShareEntryCloseBtn;
    this.promotionShareEntryContainer = promotionShareEntryContainer;
    this.refreshView = refreshView;
    this.videoCloseBtn = videoCloseBtn;
    this.videoContainer = videoContainer;
    this.viewContainer = viewContainer;
    this.viewForDrag = viewForDrag;
    this.workbenchParent = workbenchParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching, so the root has no
    // layout params from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create fitting layout params; attaching happens below via
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.home_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static HomeFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so the failing id can be reported.
    int id;
    // id always holds the last id tried, so when a lookup misses and breaks out, the code after
    // the block reports exactly that id; later views are never looked up.
    missingId: {
      id = ResourceIds.IdRes2.ae_promotion_data_panel;
      // findViewById searches the root and its descendants, and the typed local casts the result,
      // so a view of another class throws ClassCastException here instead of reaching the
      // missing-id path.
      RelativeLayout aePromotionDataPanel = rootView.findViewById(id);
      if (aePromotionDataPanel == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ae_promotion_popup_btn;
      ImageView aePromotionPopupBtn = rootView.findViewById(id);
      if (aePromotionPopupBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ae_promotion_popup_close_btn;
      ImageView aePromotionPopupCloseBtn = rootView.findViewById(id);
      if (aePromotionPopupCloseBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ae_promotion_popup_image;
      ImageView aePromotionPopupImage = rootView.findViewById(id);
      if (aePromotionPopupImage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.btn_todo;
      ImageView btnTodo = rootView.findViewById(id);
      if (btnTodo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.livestream_view;
      RelativeLayout livestreamView = rootView.findViewById(id);
      if (livestreamView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.promotion_share_entry;
      ImageView promotionShareEntry = rootView.findViewById(id);
      if (promotionShareEntry == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.promotion_share_entry_close_btn;
      ImageView promotionShareEntryCloseBtn = rootView.findViewById(id);
      if (promotionShareEntryCloseBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.promotion_share_entry_container;
      RelativeLayout promotionShareEntryContainer = rootView.findViewById(id);
      if (promotionShareEntryContainer == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_view;
      CoPullToRefreshView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.video_close_btn;
      ImageView videoCloseBtn = rootView.findViewById(id);
      if (videoCloseBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.view_container;
      LinearLayout viewContainer = rootView.findViewById(id);
      if (viewContainer == null) {
        break missingId;
      }

      // Like every lookup here, a null result jumps straight to the error path, skipping the
      // checks for the views after it.
      id = ResourceIds.IdRes2.view_for_drag;
      ImageView viewForDrag = rootView.findViewById(id);
      if (viewForDrag == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.workbench_parent;
      RecyclerView workbenchParent = rootView.findViewById(id);
      if (workbenchParent == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only here, so a root of another type passes
      // all fifteen lookups and then fails with ClassCastException.
      return new HomeFragmentLayoutBinding((RelativeLayout) rootView, aePromotionDataPanel,
          aePromotionPopupBtn, aePromotionPopupCloseBtn, aePromotionPopupImage, btnTodo,
          livestreamView, promotionShareEntry, promotionShareEntryCloseBtn,
          promotionShareEntryContainer, refreshView, videoCloseBtn, videoContainer, viewContainer,
          viewForDrag, workbenchParent);
    }
    // getResourceName turns the numeric id into a name of the form package:id/name; for example a
    // tree without workbench_parent fails here after the fourteen earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
