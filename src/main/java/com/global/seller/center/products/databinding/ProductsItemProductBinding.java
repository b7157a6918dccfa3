/*
 * Holds typed references to the fourteen child views of the product list item layout, whose root
 * is a LinearLayout. The inflate overloads create that layout with a LayoutInflater and pass the
 * resulting view to bind. bind looks up each child by id and builds the instance, and it can also
 * be called directly on a view inflated elsewhere. The fields are final and resolved once, so
 * callers always see the views that existed when bind ran.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsItemProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton deleteBtn;

  @NonNull
  public final AppCompatImageButton editBtn;

  @NonNull
  public final AppCompatButton editPriceBtn;

  @NonNull
  public final AppCompatButton editStockBtn;

  @NonNull
  public final LinearLayout iconBtnGroup;

  @NonNull
  public final AppCompatImageButton moreBtn;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final AppCompatTextView priceTv;

  @NonNull
  public final AppCompatImageView productImg;

  @NonNull
  public final AppCompatButton reasonBtn;

  @NonNull
  public final AppCompatButton restoreBtn;

  @NonNull
  public final AppCompatImageButton shareBtn;

  @NonNull
  public final AppCompatTextView stockTv;

  @NonNull
  public final AppCompatImageButton weightEditBtn;

  /**
   * Private so that instances come only from bind, which ensures every argument was found in the
   * view tree before it is stored.
   */
  private ProductsItemProductBinding(@NonNull LinearLayout root, @NonNull AppCompatButton deleteBtn,
      @NonNull AppCompatImageButton editBtn, @NonNull AppCompatButton editPriceBtn,
      @NonNull AppCompatButton editStockBtn, @NonNull LinearLayout iconBtnGroup,
      @NonNull AppCompatImageButton moreBtn, @NonNull AppCompatTextView nameTv,
      @NonNull AppCompatTextView priceTv, @NonNull AppCompatImageView productImg,
      @NonNull AppCompatButton reasonBtn, @NonNull AppCompatButton restoreBtn,
      @NonNull AppCompatImageButton shareBtn, @NonNull AppCompatTextView stockTv,
      @NonNull AppCompatImageButton weightEditBtn) {
    this.root = root;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.editPriceBtn = editPriceBtn;
    this.editStockBtn = editStockBtn;
    this.iconBtnGroup = iconBtnGroup;
    this.moreBtn = moreBtn;
    this.nameTv = nameTv;
    this.priceTv = priceTv;
    this.productImg = productImg;
    this.reasonBtn = reasonBtn;
    this.restoreBtn = restoreBtn;
    this.shareBtn = shareBtn;
    this.stockTv = stockTv;
    this.weightEditBtn = weightEditBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the view detached, and the root's XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is passed to the inflater only so the root gets layout parameters
   * suited to that container, and attach is always false there. Attaching is done by the explicit
   * addView below, so a true attachToParent needs a non-null parent because addView is called on
   * it directly.
   */
  @NonNull
  public static ProductsItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only the inflated root's subtree, so attaching first does not change which
    // views it finds.
    return bind(root);
  }

  @NonNull
  public static ProductsItemProductBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that when a break leaves the labeled block, the
    // code after it can name the absent view.
    int id;
    // Lookups run in declaration order and the first null breaks out. For example, if name_tv is
    // absent, delete_btn through more_btn succeed, id is left at name_tv, and the later views are
    // never searched.
    missingId: {
      id = ProductsRes.IdRes2.delete_btn;
      AppCompatButton deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.edit_btn;
      AppCompatImageButton editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.edit_price_btn;
      AppCompatButton editPriceBtn = rootView.findViewById(id);
      if (editPriceBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.edit_stock_btn;
      AppCompatButton editStockBtn = rootView.findViewById(id);
      if (editStockBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.icon_btn_group;
      LinearLayout iconBtnGroup = rootView.findViewById(id);
      if (iconBtnGroup == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.more_btn;
      AppCompatImageButton moreBtn = rootView.findViewById(id);
      if (moreBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.name_tv;
      AppCompatTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.price_tv;
      AppCompatTextView priceTv = rootView.findViewById(id);
      if (priceTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.product_img;
      AppCompatImageView productImg = rootView.findViewById(id);
      if (productImg == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.reason_btn;
      AppCompatButton reasonBtn = rootView.findViewById(id);
      if (reasonBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.restore_btn;
      AppCompatButton restoreBtn = rootView.findViewById(id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.share_btn;
      AppCompatImageButton shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.stock_tv;
      AppCompatTextView stockTv = rootView.findViewById(id);
      if (stockTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.weight_edit_btn;
      AppCompatImageButton weightEditBtn = rootView.findViewById(id);
      if (weightEditBtn == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast assumes the root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new ProductsItemProductBinding((LinearLayout) rootView, deleteBtn, editBtn,
          editPriceBtn, editStockBtn, iconBtnGroup, moreBtn, nameTv, priceTv, productImg, reasonBtn,
          restoreBtn, shareBtn, stockTv, weightEditBtn);
    }
    // Runs only after a break, so id is always the missing view's id, and here it is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
