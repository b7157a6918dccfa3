/*
 * Binds the special-price layout: two editable price fields with their currency labels, from and
 * to time text views, and an error text view, all under a LinearLayout root. Both inflate
 * overloads pass the created view to bind. bind resolves the seven children in declaration order
 * and stops at the first missing one, reporting its resource name.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsLayoutSpecialPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatTextView currencyTv;

  @NonNull
  public final AppCompatTextView errorTv;

  @NonNull
  public final AppCompatTextView fromTimeTv;

  @NonNull
  public final AppCompatEditText priceEt;

  @NonNull
  public final AppCompatTextView specialCurrencyTv;

  @NonNull
  public final AppCompatEditText specialPriceEt;

  @NonNull
  public final AppCompatTextView toTimeTv;

  private ProductsLayoutSpecialPriceBinding(@NonNull LinearLayout root,
      @NonNull AppCompatTextView currencyTv, @NonNull AppCompatTextView errorTv,
      @NonNull AppCompatTextView fromTimeTv, @NonNull AppCompatEditText priceEt,
      @NonNull AppCompatTextView specialCurrencyTv, @NonNull AppCompatEditText specialPriceEt,
      @NonNull AppCompatTextView toTimeTv) {
    this.root = root;
    this.currencyTv = currencyTv;
    this.errorTv = errorTv;
    this.fromTimeTv = fromTimeTv;
    this.priceEt = priceEt;
    this.specialCurrencyTv = specialCurrencyTv;
    this.specialPriceEt = specialPriceEt;
    this.toTimeTv = toTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsLayoutSpecialPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only supplies layout parameters, and attaching is done with addView. A
   * true attachToParent therefore requires a non-null parent.
   */
  @NonNull
  public static ProductsLayoutSpecialPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_layout_special_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsLayoutSpecialPriceBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the code after the labeled block can name whichever view
    // was absent.
    int id;
    // The lookup order is currency_tv, error_tv, from_time_tv, price_et, special_currency_tv,
    // special_price_et, to_time_tv. If from_time_tv and to_time_tv were both missing, the break at
    // from_time_tv leaves id there and to_time_tv is never searched.
    missingId: {
      id = ProductsRes.IdRes2.currency_tv;
      AppCompatTextView currencyTv = rootView.findViewById(id);
      if (currencyTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.error_tv;
      AppCompatTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.from_time_tv;
      AppCompatTextView fromTimeTv = rootView.findViewById(id);
      if (fromTimeTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.price_et;
      AppCompatEditText priceEt = rootView.findViewById(id);
      if (priceEt == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.special_currency_tv;
      AppCompatTextView specialCurrencyTv = rootView.findViewById(id);
      if (specialCurrencyTv == null) {
        break missingId;
      }

      // As with price_et, the EditText target type is enforced by the assignment cast, so a view
      // of another class here throws ClassCastException rather than reaching the null check.
      id = ProductsRes.IdRes2.special_price_et;
      AppCompatEditText specialPriceEt = rootView.findViewById(id);
      if (specialPriceEt == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.to_time_tv;
      AppCompatTextView toTimeTv = rootView.findViewById(id);
      if (toTimeTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ProductsLayoutSpecialPriceBinding((LinearLayout) rootView, currencyTv, errorTv,
          fromTimeTv, priceEt, specialCurrencyTv, specialPriceEt, toTimeTv);
    }
    // id is the failed lookup's id, because the only way to get here is a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
