/*
 * Binds the popup tip layout: a RelativeLayout root with a close ImageView, a content TextView,
 * and a title LinearLayout plus title TextView. inflate builds the view tree, optionally attaches
 * it to a parent and passes it to bind. bind resolves the four children by ID in a fixed order; if
 * any is missing, no binding is built and a NullPointerException carries that child's resource
 * name.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.home.generated.res.R;

public final class LayoutPopupTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tipWindowClose;

  @NonNull
  public final TextView tipWindowContent;

  @NonNull
  public final LinearLayout tipWindowTitleLayout;

  @NonNull
  public final TextView tipWindowTitleTv;

  private LayoutPopupTipBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tipWindowClose,
      @NonNull TextView tipWindowContent, @NonNull LinearLayout tipWindowTitleLayout,
      @NonNull TextView tipWindowTitleTv) {
    this.rootView = rootView;
    this.tipWindowClose = tipWindowClose;
    this.tipWindowContent = tipWindowContent;
    this.tipWindowTitleLayout = tipWindowTitleLayout;
    this.tipWindowTitleTv = tipWindowTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attachment is done
    // separately so that bind receives the inflated root itself, and attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_popup_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tip_window_close;
      ImageView tipWindowClose = (ImageView) rootView.findViewById(id);
      if (tipWindowClose == null) {
        break missingId;
      }

      id = R.id.tip_window_content;
      TextView tipWindowContent = (TextView) rootView.findViewById(id);
      if (tipWindowContent == null) {
        break missingId;
      }

      id = R.id.tip_window_title_layout;
      // findViewById searches rootView and all its descendants, so nesting depth does not matter;
      // the cast must match the view's actual class or a ClassCastException is thrown instead of
      // the missing-view error.
      LinearLayout tipWindowTitleLayout = (LinearLayout) rootView.findViewById(id);
      if (tipWindowTitleLayout == null) {
        break missingId;
      }

      id = R.id.tip_window_title_tv;
      TextView tipWindowTitleTv = (TextView) rootView.findViewById(id);
      if (tipWindowTitleTv == null) {
        break missingId;
      }

      return new LayoutPopupTipBinding((RelativeLayout) rootView, tipWindowClose, tipWindowContent,
          tipWindowTitleLayout, tipWindowTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
