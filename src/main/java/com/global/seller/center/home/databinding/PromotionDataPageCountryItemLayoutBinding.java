/*
 * Gives typed, non-null handles to the country row layout: a RelativeLayout root and five child
 * views. Both inflate overloads inflate the layout and end in bind, which can also take a row
 * inflated elsewhere. bind finds the children by ID in a fixed order and builds the binding only
 * if all of them are present; otherwise it throws, naming the first ID it could not find.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;

public final class PromotionDataPageCountryItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryNameCn;

  @NonNull
  public final TextView countryNameEn;

  @NonNull
  public final TextView index;

  @NonNull
  public final FrameLayout indexContainer;

  @NonNull
  public final TextView listItemGmv;

  private PromotionDataPageCountryItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countryNameCn, @NonNull TextView countryNameEn, @NonNull TextView index,
      @NonNull FrameLayout indexContainer, @NonNull TextView listItemGmv) {
    this.rootView = rootView;
    this.countryNameCn = countryNameCn;
    this.countryNameEn = countryNameEn;
    this.index = index;
    this.indexContainer = indexContainer;
    this.listItemGmv = listItemGmv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionDataPageCountryItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionDataPageCountryItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so inflation can build layout params for the row; attachToRoot stays
    // false because inflate would otherwise return parent itself, and bind would then search the
    // container instead of the row.
    View root = inflater.inflate(R.layout.promotion_data_page_country_item_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionDataPageCountryItemLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID.
    int id;
    // A null lookup breaks out of this block past the return, so only the throw below is reached;
    // e.g. with index and list_item_gmv both absent, index is reported, since it is checked first.
    missingId: {
      id = R.id.country_name_cn;
      TextView countryNameCn = rootView.findViewById(id);
      if (countryNameCn == null) {
        break missingId;
      }

      id = R.id.country_name_en;
      TextView countryNameEn = rootView.findViewById(id);
      if (countryNameEn == null) {
        break missingId;
      }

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

      // The row's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new PromotionDataPageCountryItemLayoutBinding((RelativeLayout) rootView, countryNameCn,
          countryNameEn, index, indexContainer, listItemGmv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
