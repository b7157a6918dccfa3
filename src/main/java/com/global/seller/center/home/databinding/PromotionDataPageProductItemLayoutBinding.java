/*
 * Exposes the product row layout through final typed fields: its RelativeLayout root and five
 * children, among them the product ImageView. inflate creates the row and passes it to bind, and
 * bind on its own can wrap a row that already exists. Lookups run in field order and stop at the
 * first absent ID, which then goes into the thrown exception, so a binding exists only when all
 * five views were found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;

public final class PromotionDataPageProductItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView index;

  @NonNull
  public final FrameLayout indexContainer;

  @NonNull
  public final TextView listItemGmv;

  @NonNull
  public final ImageView productImageView;

  @NonNull
  public final TextView productName;

  private PromotionDataPageProductItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView index, @NonNull FrameLayout indexContainer, @NonNull TextView listItemGmv,
      @NonNull ImageView productImageView, @NonNull TextView productName) {
    this.rootView = rootView;
    this.index = index;
    this.indexContainer = indexContainer;
    this.listItemGmv = listItemGmv;
    this.productImageView = productImageView;
    this.productName = productName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionDataPageProductItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the row detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionDataPageProductItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the row itself rather than parent;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.promotion_data_page_product_item_layout, parent, false);
    // Attaching is done by hand after inflation, which needs a non-null parent when attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionDataPageProductItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID.
    int id;
    // Each null result jumps to the code after this block, so the return below runs only when all
    // five lookups succeed.
    missingId: {
      id = R.id.index;
      TextView index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.index_container;
      FrameLayout indexContainer = rootView.findViewById(id);
      if (indexContainer == null) {
        break missingId;
      }

      id = R.id.list_item_gmv;
      TextView listItemGmv = rootView.findViewById(id);
      if (listItemGmv == null) {
        break missingId;
      }

      id = R.id.product_image_view;
      // findViewById returns whatever view carries this ID; if it is not an ImageView, the
      // assignment throws ClassCastException instead of reaching the null check.
      ImageView productImageView = rootView.findViewById(id);
      if (productImageView == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = rootView.findViewById(id);
      if (productName == null) {
        break missingId;
      }

      return new PromotionDataPageProductItemLayoutBinding((RelativeLayout) rootView, index,
          indexContainer, listItemGmv, productImageView, productName);
    }
    // getResourceName turns the numeric ID into its resource name, in package:type/entry form, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
