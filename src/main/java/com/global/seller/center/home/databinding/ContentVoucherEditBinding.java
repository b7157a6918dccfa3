/*
 * Wraps an inflated voucher-editing form, whose root is a ConstraintLayout, and gives typed,
 * non-null access to its labels, inputs, spinners, radio buttons and product button. The inflate
 * methods call inflateWithParent, which inflates the layout, may add the result to a parent, and
 * then calls bind. bind looks up each child by resource ID in a fixed order, stops at the first
 * one not found, and throws with that ID's resource name. Only bind calls the private constructor,
 * so no instance exists until every lookup has succeeded.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.base.view.DarazSpinner;
import com.global.seller.center.globalui.base.view.DarazTitleTextView;
import com.global.seller.center.globalui.textview.ClickWithBackgroundSpanTextView;

import app.shared.res.generated.values.R;

/**
 * View binding for the content_voucher_edit layout, holding its root ConstraintLayout and its
 * child views.
 */
public final class ContentVoucherEditBinding implements ViewBinding {
  /**
   * Holds the inflated root itself, not a child. bind casts the View it receives to
   * ConstraintLayout to fill this field, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This and each public field below is assigned once in the constructor from a non-null lookup in
   * bind. Callers can use them without null checks for as long as the binding lives.
   */
  @NonNull
  public final DarazTitleTextView applyTv;

  @NonNull
  public final DarazSpinner channelSpinner;

  @NonNull
  public final DarazTitleTextView channelTv;

  @NonNull
  public final AppCompatEditText codeEt;

  @NonNull
  public final DarazTitleTextView codeTv;

  @NonNull
  public final DarazTitleTextView collectStartTimeTv;

  @NonNull
  public final AppCompatTextView collectStartTimeValueTv;

  @NonNull
  public final AppCompatTextView detailTitleTv;

  @NonNull
  public final DarazSpinner discountTypeSpinner;

  @NonNull
  public final DarazTitleTextView discountTypeTv;

  @NonNull
  public final AppCompatTextView discountValueCurrency;

  @NonNull
  public final AppCompatEditText discountValueEt;

  @NonNull
  public final DarazTitleTextView discountValueTv;

  @NonNull
  public final AppCompatEditText limitPerCustomEt;

  @NonNull
  public final DarazTitleTextView limitPerCustomTv;

  @NonNull
  public final AppCompatTextView maxDiscountValueCurrency;

  @NonNull
  public final AppCompatEditText maxDiscountValueEt;

  @NonNull
  public final DarazTitleTextView maxDiscountValueTv;

  @NonNull
  public final AppCompatEditText nameEt;

  @NonNull
  public final DarazTitleTextView nameTv;

  @NonNull
  public final AppCompatTextView orderValueCurrency;

  @NonNull
  public final AppCompatEditText orderValueEt;

  @NonNull
  public final DarazTitleTextView orderValueTv;

  @NonNull
  public final AppCompatTextView otherDetailTitleTv;

  @NonNull
  public final AppCompatTextView productCountTv;

  @NonNull
  public final AppCompatButton productEditBtn;

  /**
   * This field and storeRadio are looked up separately by their own IDs. Nothing here links them,
   * so any check-state coordination between them happens outside this class.
   */
  @NonNull
  public final AppCompatRadioButton productRadio;

  @NonNull
  public final AppCompatEditText quantityEt;

  @NonNull
  public final DarazTitleTextView quantityTv;

  @NonNull
  public final DarazTitleTextView redeemDurationTv;

  /**
   * Unlike the other value text views, this is the custom span text view type. If the layout puts
   * a different view class under this ID, the implicit cast in bind fails with ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public final ClickWithBackgroundSpanTextView redeemDurationValueTv;

  @NonNull
  public final AppCompatRadioButton storeRadio;

  @NonNull
  public final AppCompatTextView totalBudgetTv;

  /**
   * Each of the three spinners is found by its own ID, and bind fills them in the order channel,
   * discount type, then type.
   */
  @NonNull
  public final DarazSpinner typeSpinner;

  @NonNull
  public final DarazTitleTextView typeTv;

  /**
   * Private, so bind is the only way to build an instance. Parameters come in the same
   * alphabetical order as the lookups in bind and the argument list at its return. Adding a view
   * means keeping the field, parameter, assignment and argument lists in step.
   */
  private ContentVoucherEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull DarazTitleTextView applyTv, @NonNull DarazSpinner channelSpinner,
      @NonNull DarazTitleTextView channelTv, @NonNull AppCompatEditText codeEt,
      @NonNull DarazTitleTextView codeTv, @NonNull DarazTitleTextView collectStartTimeTv,
      @NonNull AppCompatTextView collectStartTimeValueTv, @NonNull AppCompatTextView detailTitleTv,
      @NonNull DarazSpinner discountTypeSpinner, @NonNull DarazTitleTextView discountTypeTv,
      @NonNull AppCompatTextView discountValueCurrency, @NonNull AppCompatEditText discountValueEt,
      @NonNull DarazTitleTextView discountValueTv, @NonNull AppCompatEditText limitPerCustomEt,
      @NonNull DarazTitleTextView limitPerCustomTv,
      @NonNull AppCompatTextView maxDiscountValueCurrency,
      @NonNull AppCompatEditText maxDiscountValueEt,
      @NonNull DarazTitleTextView maxDiscountValueTv, @NonNull AppCompatEditText nameEt,
      @NonNull DarazTitleTextView nameTv, @NonNull AppCompatTextView orderValueCurrency,
      @NonNull AppCompatEditText orderValueEt, @NonNull DarazTitleTextView orderValueTv,
      @NonNull AppCompatTextView otherDetailTitleTv, @NonNull AppCompatTextView productCountTv,
      @NonNull AppCompatButton productEditBtn, @NonNull AppCompatRadioButton productRadio,
      @NonNull AppCompatEditText quantityEt, @NonNull DarazTitleTextView quantityTv,
      @NonNull DarazTitleTextView redeemDurationTv,
      @NonNull ClickWithBackgroundSpanTextView redeemDurationValueTv,
      @NonNull AppCompatRadioButton storeRadio, @NonNull AppCompatTextView totalBudgetTv,
      @NonNull DarazSpinner typeSpinner, @NonNull DarazTitleTextView typeTv) {
    // Assignments are independent of one another. The only ordering that matters is matching each
    // parameter to the field of the same name.
    this.rootView = rootView;
    this.applyTv = applyTv;
    this.channelSpinner = channelSpinner;
    this.channelTv = channelTv;
    this.codeEt = codeEt;
    this.codeTv = codeTv;
    this.collectStartTimeTv = collectStartTimeTv;
    this.collectStartTimeValueTv = collectStartTimeValueTv;
    this.detailTitleTv = detailTitleTv;
    this.discountTypeSpinner = discountTypeSpinner;
    this.discountTypeTv = discountTypeTv;
    this.discountValueCurrency = discountValueCurrency;
    this.discountValueEt = discountValueEt;
    this.discountValueTv = discountValueTv;
    this.limitPerCustomEt = limitPerCustomEt;
    this.limitPerCustomTv = limitPerCustomTv;
    this.maxDiscountValueCurrency = maxDiscountValueCurrency;
    this.maxDiscountValueEt = maxDiscountValueEt;
    this.maxDiscountValueTv = maxDiscountValueTv;
    this.nameEt = nameEt;
    this.nameTv = nameTv;
    this.orderValueCurrency = orderValueCurrency;
    this.orderValueEt = orderValueEt;
    this.orderValueTv = orderValueTv;
    this.otherDetailTitleTv = otherDetailTitleTv;
    this.productCountTv = productCountTv;
    this.productEditBtn = productEditBtn;
    this.productRadio = productRadio;
    this.quantityEt = quantityEt;
    this.quantityTv = quantityTv;
    this.redeemDurationTv = redeemDurationTv;
    this.redeemDurationValueTv = redeemDurationValueTv;
    this.storeRadio = storeRadio;
    this.totalBudgetTv = totalBudgetTv;
    this.typeSpinner = typeSpinner;
    this.typeTv = typeTv;
  }

  /**
   * Returns the narrower ConstraintLayout type rather than View, which is allowed by Java's
   * covariant returns. Callers therefore get layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Binds the child views of an already inflated layout.
   * @param rootView root view of the inflated layout.
   * @return A newly created ContentVoucherEditBinding object for the given view.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static ContentVoucherEditBinding bind(@NonNull View rootView) {
    // Carries the ID of the lookup in progress, so after a break it still names the view that came
    // back null, and the code after the block can report it.
    int id;
    // A labeled block stands in for a chain of nested ifs. Any failed lookup breaks out to the
    // throw below, and the success path returns from inside, so control reaches the throw only on
    // failure.
    missingId: {
      // Lookups run in a fixed order and stop at the first null. For example, if apply_tv is found
      // but channel_spinner is not, id holds R.id.channel_spinner at the break, and the exception
      // names that resource even if later views are also absent.
      id = R.id.apply_tv;
      // findViewById searches rootView and all of its descendants, including rootView itself. The
      // generic return is cast to the declared type at this assignment.
      DarazTitleTextView applyTv = rootView.findViewById(id);
      if (applyTv == null) {
        break missingId;
      }

      id = R.id.channel_spinner;
      DarazSpinner channelSpinner = rootView.findViewById(id);
      if (channelSpinner == null) {
        break missingId;
      }

      id = R.id.channel_tv;
      DarazTitleTextView channelTv = rootView.findViewById(id);
      if (channelTv == null) {
        break missingId;
      }

      id = R.id.code_et;
      AppCompatEditText codeEt = rootView.findViewById(id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.code_tv;
      DarazTitleTextView codeTv = rootView.findViewById(id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.collect_start_time_tv;
      DarazTitleTextView collectStartTimeTv = rootView.findViewById(id);
      if (collectStartTimeTv == null) {
        break missingId;
      }

      id = R.id.collect_start_time_value_tv;
      AppCompatTextView collectStartTimeValueTv = rootView.findViewById(id);
      if (collectStartTimeValueTv == null) {
        break missingId;
      }

      id = R.id.detail_title_tv;
      AppCompatTextView detailTitleTv = rootView.findViewById(id);
      if (detailTitleTv == null) {
        break missingId;
      }

      id = R.id.discount_type_spinner;
      DarazSpinner discountTypeSpinner = rootView.findViewById(id);
      if (discountTypeSpinner == null) {
        break missingId;
      }

      id = R.id.discount_type_tv;
      DarazTitleTextView discountTypeTv = rootView.findViewById(id);
      if (discountTypeTv == null) {
        break missingId;
      }

      id = R.id.discount_value_currency;
      AppCompatTextView discountValueCurrency = rootView.findViewById(id);
      if (discountValueCurrency == null) {
        break missingId;
      }

      id = R.id.discount_value_et;
      AppCompatEditText discountValueEt = rootView.findViewById(id);
      if (discountValueEt == null) {
        break missingId;
      }

      id = R.id.discount_value_tv;
      DarazTitleTextView discountValueTv = rootView.findViewById(id);
      if (discountValueTv == null) {
        break missingId;
      }

      id = R.id.limit_per_custom_et;
      AppCompatEditText limitPerCustomEt = rootView.findViewById(id);
      if (limitPerCustomEt == null) {
        break missingId;
      }

      id = R.id.limit_per_custom_tv;
      DarazTitleTextView limitPerCustomTv = rootView.findViewById(id);
      if (limitPerCustomTv == null) {
        break missingId;
      }

      id = R.id.max_discount_value_currency;
      AppCompatTextView maxDiscountValueCurrency = rootView.findViewById(id);
      if (maxDiscountValueCurrency == null) {
        break missingId;
      }

      id = R.id.max_discount_value_et;
      AppCompatEditText maxDiscountValueEt = rootView.findViewById(id);
      if (maxDiscountValueEt == null) {
        break missingId;
      }

      id = R.id.max_discount_value_tv;
      DarazTitleTextView maxDiscountValueTv = rootView.findViewById(id);
      if (maxDiscountValueTv == null) {
        break missingId;
      }

      id = R.id.name_et;
      AppCompatEditText nameEt = rootView.findViewById(id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.name_tv;
      DarazTitleTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.order_value_currency;
      AppCompatTextView orderValueCurrency = rootView.findViewById(id);
      if (orderValueCurrency == null) {
        break missingId;
      }

      id = R.id.order_value_et;
      AppCompatEditText orderValueEt = rootView.findViewById(id);
      if (orderValueEt == null) {
        break missingId;
      }

      id = R.id.order_value_tv;
      DarazTitleTextView orderValueTv = rootView.findViewById(id);
      if (orderValueTv == null) {
        break missingId;
      }

      id = R.id.other_detail_title_tv;
      AppCompatTextView otherDetailTitleTv = rootView.findViewById(id);
      if (otherDetailTitleTv == null) {
        break missingId;
      }

      id = R.id.product_count_tv;
      AppCompatTextView productCountTv = rootView.findViewById(id);
      if (productCountTv == null) {
        break missingId;
      }

      id = R.id.product_edit_btn;
      AppCompatButton productEditBtn = rootView.findViewById(id);
      if (productEditBtn == null) {
        break missingId;
      }

      id = R.id.product_radio;
      AppCompatRadioButton productRadio = rootView.findViewById(id);
      if (productRadio == null) {
        break missingId;
      }

      id = R.id.quantity_et;
      AppCompatEditText quantityEt = rootView.findViewById(id);
      if (quantityEt == null) {
        break missingId;
      }

      id = R.id.quantity_tv;
      DarazTitleTextView quantityTv = rootView.findViewById(id);
      if (quantityTv == null) {
        break missingId;
      }

      id = R.id.redeem_duration_tv;
      DarazTitleTextView redeemDurationTv = rootView.findViewById(id);
      if (redeemDurationTv == null) {
        break missingId;
      }

      // The generic findViewById is cast to the custom span type here. The null check below covers
      // only an absent ID, not a view of the wrong class.
      id = R.id.redeem_duration_value_tv;
      ClickWithBackgroundSpanTextView redeemDurationValueTv = rootView.findViewById(id);
      if (redeemDurationValueTv == null) {
        break missingId;
      }

      id = R.id.store_radio;
      AppCompatRadioButton storeRadio = rootView.findViewById(id);
      if (storeRadio == null) {
        break missingId;
      }

      id = R.id.total_budget_tv;
      AppCompatTextView totalBudgetTv = rootView.findViewById(id);
      if (totalBudgetTv == null) {
        break missingId;
      }

      id = R.id.type_spinner;
      DarazSpinner typeSpinner = rootView.findViewById(id);
      if (typeSpinner == null) {
        break missingId;
      }

      // This is the last lookup. Once it passes, every required child is known to be non-null
      // before construction.
      id = R.id.type_tv;
      DarazTitleTextView typeTv = rootView.findViewById(id);
      if (typeTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all child lookups succeed. A root of another
      // class therefore fails here with ClassCastException, not with the missing-view exception.
      return new ContentVoucherEditBinding((ConstraintLayout) rootView, applyTv, channelSpinner,
          channelTv, codeEt, codeTv, collectStartTimeTv, collectStartTimeValueTv, detailTitleTv,
          discountTypeSpinner, discountTypeTv, discountValueCurrency, discountValueEt,
          discountValueTv, limitPerCustomEt, limitPerCustomTv, maxDiscountValueCurrency,
          maxDiscountValueEt, maxDiscountValueTv, nameEt, nameTv, orderValueCurrency, orderValueEt,
          orderValueTv, otherDetailTitleTv, productCountTv, productEditBtn, productRadio,
          quantityEt, quantityTv, redeemDurationTv, redeemDurationValueTv, storeRadio,
          totalBudgetTv, typeSpinner, typeTv);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message. It
    // can itself throw Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so every caller gets either a fully bound
    // instance or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the layout without a parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @return A newly created ContentVoucherEditBinding object for the inflated layout.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static ContentVoucherEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root's layout params come only from the layout
    // itself.
    return inflateWithParent(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adding it to the given parent.
   * @param inflater LayoutInflater used to inflate the layout.
   * @param viewGroup Optional parent whose layout params are used.
   * @param attachAsParent Whether to add the inflated view to viewGroup.
   * @return A newly created ContentVoucherEditBinding object for the inflated layout.
   * @throws NullPointerException if a required child view is missing.
   */
  @NonNull
  public static ContentVoucherEditBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup viewGroup, boolean attachAsParent) {
    // attachToRoot is always false, so the inflater returns the inflated root rather than the
    // parent. The parent, when given, only supplies layout params, and attaching is done
    // separately below.
    View view = inflater.inflate(R.layout.content_voucher_edit, viewGroup, false);
    // When attachAsParent is true, viewGroup must be non-null, because addView is called on it
    // directly.
    if (attachAsParent) {
      viewGroup.addView(view);
    }
    // bind runs after the optional addView. If a required child is missing, the exception is
    // thrown after the view has already been added to viewGroup.
    return bind(view);
  }
}
