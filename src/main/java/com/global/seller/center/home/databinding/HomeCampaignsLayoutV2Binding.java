/*
 * Binds the version 2 campaigns layout. Its LinearLayout root holds an arrow container, a
 * ChangeTextSpaceView title, an empty-state LinearLayout and a HorizontalScrollView with its
 * content LinearLayout. Both inflate overloads lead into bind, which looks up the five IDs in a
 * fixed order. It returns a binding with every field set or throws a NullPointerException naming
 * the first ID not found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.dynamic.framework.view.ChangeTextSpaceView;
import app.resources.ResourceIds;

public final class HomeCampaignsLayoutV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout arrow;

  @NonNull
  public final ChangeTextSpaceView campaignsTitle;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout scrollviewContent;

  /**
   * Parameters keep the layout ID spellings while two fields are renamed: campaginsTitle becomes
   * campaignsTitle and empty becomes emptyView.
   */
  private HomeCampaignsLayoutV2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout arrow,
      @NonNull ChangeTextSpaceView campaginsTitle, @NonNull LinearLayout empty,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout scrollviewContent) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.campaignsTitle = campaginsTitle;
    this.emptyView = empty;
    this.scrollView = scrollView;
    this.scrollviewContent = scrollviewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCampaignsLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCampaignsLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so a given parent only provides layout params. addView then runs
    // only on request and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.home_campaigns_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCampaignsLayoutV2Binding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so whichever check breaks leaves its own ID behind for
    // the error message.
    missingId: {
      id = ResourceIds.IdRes2.arrow;
      FrameLayout arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campagins_title;
      ChangeTextSpaceView campaginsTitle = rootView.findViewById(id);
      if (campaginsTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.empty;
      LinearLayout empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.scrollView;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // scrollview_content is found from the root, not from scrollView, so the search only
      // requires that it exist somewhere under the root.
      id = ResourceIds.IdRes2.scrollview_content;
      LinearLayout scrollviewContent = rootView.findViewById(id);
      if (scrollviewContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // instead of the missing-ID error.
      return new HomeCampaignsLayoutV2Binding((LinearLayout) rootView, arrow, campaginsTitle, empty,
          scrollView, scrollviewContent);
    }
    // For example, if only scrollview_content is missing, every earlier check passes and the
    // message names scrollview_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
