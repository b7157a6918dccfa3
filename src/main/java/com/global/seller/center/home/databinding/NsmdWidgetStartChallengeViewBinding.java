/*
 * Wraps the nsmd_widget_start_challenge_view layout, a RelativeLayout whose only bound child is a
 * CustomHeightViewPager stored under the nsmd_widget_challenge_pager id. inflate creates the tree
 * and passes it to bind. bind returns the holder, or throws a NullPointerException naming that id
 * when the pager is absent.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.widgets.must_do_task.view.CustomHeightViewPager;

import app.resources.generated.home.values.R;

public final class NsmdWidgetStartChallengeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name differs from the layout id: it is filled from R.id.nsmd_widget_challenge_pager,
   * not from an id called challenge_pager.
   */
  @NonNull
  public final CustomHeightViewPager challengePager;

  private NsmdWidgetStartChallengeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHeightViewPager challengePager) {
    this.rootView = rootView;
    this.challengePager = challengePager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NsmdWidgetStartChallengeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NsmdWidgetStartChallengeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nsmd_widget_start_challenge_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NsmdWidgetStartChallengeViewBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain if takes the place of the labelled block used for
    // layouts with several views; the exception message has the same format.
    int id = R.id.nsmd_widget_challenge_pager;
    CustomHeightViewPager challengePager = rootView.findViewById(id);
    if (challengePager == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new NsmdWidgetStartChallengeViewBinding((RelativeLayout) rootView, challengePager);
  }
}
