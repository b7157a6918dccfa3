/*
 * Binds the views of the second home fragment layout to typed final fields under a RelativeLayout
 * root. The inflate overloads create the tree from its layout resource and pass the root to bind,
 * which looks up twenty-two required children by id in a fixed order. A missing view stops the
 * lookups and throws an exception naming that view's resource id; when every view is found, the
 * private constructor stores them, so each public field is non-null for the binding's lifetime.
 * getRoot returns the root for the caller to add to a container or use as fragment content.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.statelayout.LazStateLoadingView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class HomeFragmentLayoutV2Binding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the given root to RelativeLayout before passing it
   * in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout animAuxiliaryPanelFirstAndSecondPart;

  @NonNull
  public final LinearLayout animAuxiliaryPanelThirdPart;

  /**
   * Bound through btn_todo, the same id constant HomeFragmentLayoutBinding uses; ids only need to
   * be unique within one tree, so each binding finds the view in its own layout.
   */
  @NonNull
  public final ImageView btnTodo;

  /**
   * Each of the four circleAnim fields has its own id and its own null check in bind, so a layout
   * missing any one of them fails the whole binding.
   */
  @NonNull
  public final ImageView circleAnim1;

  @NonNull
  public final ImageView circleAnim2;

  @NonNull
  public final ImageView circleAnim3;

  @NonNull
  public final ImageView circleAnim4;

  @NonNull
  public final FrameLayout flytNotice;

  /**
   * Typed as LazStateLoadingView, so the view found under lay_loading must be of that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LazStateLoadingView layLoading;

  @NonNull
  public final RelativeLayout livestreamView;

  @NonNull
  public final RelativeLayout mapContainer;

  @NonNull
  public final ImageView mapContainerBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView refreshTipLoading;

  @NonNull
  public final TextView refreshTipRelease;

  @NonNull
  public final LinearLayout scanAndShare;

  @NonNull
  public final ImageView scanBtn;

  @NonNull
  public final ImageView shareBtn;

  /**
   * A CoPullToRefreshView, the same type HomeFragmentLayoutBinding holds in refreshView, but
   * looked up here under swipe_refresh_layout.
   */
  @NonNull
  public final CoPullToRefreshView swipeRefreshLayout;

  @NonNull
  public final ImageView videoCloseBtn;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView viewForDrag;

  /**
   * Private so that instances come only from bind, which has already null-checked all twenty-two
   * views it passes here.
   */
  private HomeFragmentLayoutV2Binding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout animAuxiliaryPanelFirstAndSecondPart,
      @NonNull LinearLayout animAuxiliaryPanelThirdPart, @NonNull ImageView btnTodo,
      @NonNull ImageView circleAnim1, @NonNull ImageView circleAnim2,
      @NonNull ImageView circleAnim3, @NonNull ImageView circleAnim4,
      @NonNull FrameLayout flytNotice, @NonNull LazStateLoadingView layLoading,
      @NonNull RelativeLayout livestreamView, @NonNull RelativeLayout mapContainer,
      @NonNull ImageView mapContainerBg, @NonNull RecyclerView recyclerView,
      @NonNull TextView refreshTipLoading, @NonNull TextView refreshTipRelease,
      @NonNull LinearLayout scanAndShare, @NonNull ImageView scanBtn, @NonNull ImageView shareBtn,
      @NonNull CoPullToRefreshView swipeRefreshLayout, @NonNull ImageView videoCloseBtn,
      @NonNull FrameLayout videoContainer, @NonNull ImageView viewForDrag) {
    this.rootView = rootView;
    this.animAuxiliaryPanelFirstAndSecondPart = animAuxiliaryPanelFirstAndSecondPart;
    this.animAuxiliaryPanelThirdPart = animAuxiliaryPanelThirdPart;
    this.btnTodo = btnTodo;
    this.circleAnim1 = circleAnim1;
    this.circleAnim2 = circleAnim2;
    this.circleAnim3 = circleAnim3;
    this.circleAnim4 = circleAnim4;
    this.flytNotice = flytNotice;
    this.layLoading = layLoading;
    this.livestreamView = livestreamView;
    this.mapContainer = mapContainer;
    this.mapContainerBg = mapContainerBg;
    this.recyclerView = recyclerView;
    this.refreshTipLoading = refreshTipLoading;
    this.refreshTipRelease = refreshTipRelease;
    this.scanAndShare = scanAndShare;
    this.scanBtn = scanBtn;
    this.shareBtn = shareBtn;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.videoCloseBtn = videoCloseBtn;
    this.videoContainer = videoContainer;
    this.viewForDrag = viewForDrag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no layout params from a container
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to create matching layout params; attaching is done by addView
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.home_fragment_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the root is already in the parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static HomeFragmentLayoutV2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block so the failing id can be reported.
    int id;
    // id is overwritten before each lookup, so when a break leaves the block it names the first
    // view that was absent; lookups after that point never run.
    missingId: {
      id = ResourceIds.IdRes2.anim_auxiliary_panel_first_and_second_part;
      // findViewById searches the root and all descendants, and the typed local casts its result,
      // so a view of the wrong class throws ClassCastException instead of reaching the missing-id
      // path.
      LinearLayout animAuxiliaryPanelFirstAndSecondPart = rootView.findViewById(id);
      if (animAuxiliaryPanelFirstAndSecondPart == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.anim_auxiliary_panel_third_part;
      LinearLayout animAuxiliaryPanelThirdPart = rootView.findViewById(id);
      if (animAuxiliaryPanelThirdPart == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.btn_todo;
      ImageView btnTodo = rootView.findViewById(id);
      if (btnTodo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.circle_anim_1;
      ImageView circleAnim1 = rootView.findViewById(id);
      if (circleAnim1 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.circle_anim_2;
      ImageView circleAnim2 = rootView.findViewById(id);
      if (circleAnim2 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.circle_anim_3;
      ImageView circleAnim3 = rootView.findViewById(id);
      if (circleAnim3 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.circle_anim_4;
      ImageView circleAnim4 = rootView.findViewById(id);
      if (circleAnim4 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.flyt_notice;
      FrameLayout flytNotice = rootView.findViewById(id);
      if (flytNotice == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.lay_loading;
      LazStateLoadingView layLoading = rootView.findViewById(id);
      if (layLoading == null) {
        break missingId;
      }

      // livestream_view, video_close_btn, video_container and view_for_drag are also bound by
      // HomeFragmentLayoutBinding, but each binding resolves them only inside its own tree.
      id = ResourceIds.IdRes2.livestream_view;
      RelativeLayout livestreamView = rootView.findViewById(id);
      if (livestreamView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.map_container;
      RelativeLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.map_container_bg;
      ImageView mapContainerBg = rootView.findViewById(id);
      if (mapContainerBg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_tip_loading;
      TextView refreshTipLoading = rootView.findViewById(id);
      if (refreshTipLoading == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.refresh_tip_release;
      TextView refreshTipRelease = rootView.findViewById(id);
      if (refreshTipRelease == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.scan_and_share;
      LinearLayout scanAndShare = rootView.findViewById(id);
      if (scanAndShare == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.scan_btn;
      ImageView scanBtn = rootView.findViewById(id);
      if (scanBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.share_btn;
      ImageView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.swipe_refresh_layout;
      CoPullToRefreshView swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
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

      id = ResourceIds.IdRes2.view_for_drag;
      ImageView viewForDrag = rootView.findViewById(id);
      if (viewForDrag == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the RelativeLayout cast of the root
      // happens only here, so a root of another type fails with ClassCastException after every
      // child was found.
      return new HomeFragmentLayoutV2Binding((RelativeLayout) rootView,
          animAuxiliaryPanelFirstAndSecondPart, animAuxiliaryPanelThirdPart, btnTodo, circleAnim1,
          circleAnim2, circleAnim3, circleAnim4, flytNotice, layLoading, livestreamView,
          mapContainer, mapContainerBg, recyclerView, refreshTipLoading, refreshTipRelease,
          scanAndShare, scanBtn, shareBtn, swipeRefreshLayout, videoCloseBtn, videoContainer,
          viewForDrag);
    }
    // getResourceName turns the numeric id into a name of the form package:id/name for the
    // message; for example a tree lacking view_for_drag gets here after the twenty-one earlier
    // lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
