/*
 * Holds the views of the my_tools_grid_view_layout layout: a LinearLayout root with add_more, desc
 * and title TextViews and a HeightAdaptiveGridView. The three-argument inflate creates the tree,
 * attaches it if asked, and then calls bind. bind looks up the four children in the order
 * add_more, desc, grid_view, title. The first child that cannot be found ends the lookup with a
 * NullPointerException carrying its resource name, and no holder is built in that case.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.dynamic.framework.view.HeightAdaptiveGridView;

import app.resources.generated.home.values.R;

public final class MyToolsGridViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addMore;

  @NonNull
  public final TextView desc;

  @NonNull
  public final HeightAdaptiveGridView gridView;

  @NonNull
  public final TextView title;

  private MyToolsGridViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView addMore,
      @NonNull TextView desc, @NonNull HeightAdaptiveGridView gridView, @NonNull TextView title) {
    this.rootView = rootView;
    this.addMore = addMore;
    this.desc = desc;
    this.gridView = gridView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyToolsGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyToolsGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when the caller asks to attach, because inflate would
    // otherwise return the parent and bind would search the wrong root.
    View root = inflater.inflate(R.layout.my_tools_grid_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyToolsGridViewLayoutBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.add_more;
      TextView addMore = rootView.findViewById(id);
      if (addMore == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.grid_view;
      // The lookup result is assigned to the HeightAdaptiveGridView type. A view with this id but
      // of another type would therefore fail with ClassCastException rather than with the
      // missing-view exception.
      HeightAdaptiveGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new MyToolsGridViewLayoutBinding((LinearLayout) rootView, addMore, desc, gridView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
