/*
 * Binds the item_voucher_list_item layout: a LinearLayout root holding a plain View, a
 * RoundImageView and six TextViews. inflate creates the tree and passes the root to bind. bind
 * checks eight ids in a fixed order and builds the binding only when all are present; otherwise it
 * throws with the name of the first missing id. The fields are final, so a binding always refers
 * to the views of one inflated item.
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

import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.view.RoundImageView;

public final class ItemVoucherListItemBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as View rather than a subclass, so only base View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View bottomSplit;

  @NonNull
  public final TextView channel;

  @NonNull
  public final TextView discountType;

  @NonNull
  public final RoundImageView img;

  @NonNull
  public final TextView qty;

  @NonNull
  public final TextView qtyPre;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after all eight lookups have succeeded.
   */
  private ItemVoucherListItemBinding(@NonNull LinearLayout rootView,
      @NonNull View voucherItemBottomSplit, @NonNull TextView voucherItemChannel,
      @NonNull TextView voucherItemDiscountType, @NonNull RoundImageView voucherItemImg,
      @NonNull TextView voucherItemQty, @NonNull TextView voucherItemQtyPre,
      @NonNull TextView voucherItemStatus, @NonNull TextView voucherItemTitle) {
    this.root = rootView;
    this.bottomSplit = voucherItemBottomSplit;
    this.channel = voucherItemChannel;
    this.discountType = voucherItemDiscountType;
    this.img = voucherItemImg;
    this.qty = voucherItemQty;
    this.qtyPre = voucherItemQtyPre;
    this.status = voucherItemStatus;
    this.title = voucherItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVoucherListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoucherListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the item's own root; attaching, when requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_voucher_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoucherListItemBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以缺失的 id 抛出异常
    int id;
    // The eight lookups run in order, and id tracks the one in progress. For example, if
    // bottomSplit, channel and discountType are found but img is null, the block exits with id
    // equal to voucher_item_img, and the last four ids are never searched.
    missingId: {
      id = ResourceIds.IdRes2.voucher_item_bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_channel;
      TextView channel = rootView.findViewById(id);
      if (channel == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_discount_type;
      TextView discountType = rootView.findViewById(id);
      if (discountType == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_img;
      RoundImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_qty;
      TextView qty = rootView.findViewById(id);
      if (qty == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_qty_pre;
      TextView qtyPre = rootView.findViewById(id);
      if (qtyPre == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_item_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root type throws
      // ClassCastException even though every child was found.
      return new ItemVoucherListItemBinding((LinearLayout) rootView, bottomSplit, channel,
          discountType, img, qty, qtyPre, status, title);
    }
    // The resource name, not the raw int, is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ". concat(missingId));
  }
}
