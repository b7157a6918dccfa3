package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.shared.res.generated.values.R;

/**
 * View binding for the dashboard_grid_last99 layout, holding its root LinearLayout and its
 * image view.
 */
public final class DashboardGridLast99Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null once built, because bind throws before construction if the image view is absent.
   */
  @NonNull
  public final ImageView dashGridImg;

  private DashboardGridLast99Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView dashGridImg) {
    this.rootView = rootView;
    this.dashGridImg = dashGridImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the child views of an already inflated layout.
   * @param rootView root view of the inflated layout.
   * @return A newly created DashboardGridLast99Binding object for the given view.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static DashboardGridLast99Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // DashboardGridLastBinding looks up the same ID. Either binding accepts any LinearLayout
      // root holding an ImageView with dash_grid_img.
      id = R.id.dash_grid_img;
      ImageView dashGridImg = rootView.findViewById(id);
      if (dashGridImg == null) {
        break missingId;
      }

      // The root cast happens only after the image lookup, so a missing image is reported before a
      // wrong root type.
      return new DashboardGridLast99Binding((LinearLayout) rootView, dashGridImg);
    }
    // The message ends with the resource name, e.g. package:id/dash_grid_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the layout without a parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @return A newly created DashboardGridLast99Binding object for the inflated layout.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static DashboardGridLast99Binding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adding it to the given parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @param viewGroup Optional parent whose layout params are used.
   * @param attachAsParent Whether to add the inflated view to viewGroup.
   * @return A newly created DashboardGridLast99Binding object for the inflated layout.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static DashboardGridLast99Binding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachAsParent) {
    // attachToRoot is false, and the view is added by hand, so bind gets the inflated root rather
    // than viewGroup.
    View view = inflater.inflate(R.layout.dashboard_grid_last99, viewGroup, false);
    // A null viewGroup with attachAsParent true throws NullPointerException. A missing image
    // throws only after the view has already been added.
    if (attachAsParent) {
      viewGroup.addView(view);
    }
    return bind(view);
  }
}
