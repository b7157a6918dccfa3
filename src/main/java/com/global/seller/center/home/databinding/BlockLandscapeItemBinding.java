/*
 * Binds the block_landscape_item layout, whose root is a BlockDashParent holding title, sub and
 * date text views, a DashboardLineChar, and two currency text views inside a LinearLayout. Both
 * inflate overloads funnel into bind, which can also be called on an already inflated tree. bind
 * resolves seven children in a fixed order and throws on the first one missing, so every public
 * field of a returned binding is non-null.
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

import com.global.seller.center.home.widgets.dashboard.BlockDashParent;
import com.global.seller.center.home.widgets.dashboard.DashboardLineChar;

import app.resources.ResourceIds;

public final class BlockLandscapeItemBinding implements ViewBinding {
  /**
   * Typed as BlockDashParent; bind casts the root view to it, so the layout's root must be that
   * class or a subclass.
   */
  @NonNull
  private final BlockDashParent root;

  /**
   * Field names keep the underscore of the IDs number_currency_0 and number_currency_1, unlike the
   * camel-case constructor parameters.
   */
  @NonNull
  public final TextView numberCurrency_0;

  @NonNull
  public final TextView numberCurrency_1;

  @NonNull
  public final LinearLayout numberCurrencyParent;

  @NonNull
  public final DashboardLineChar numberImage;

  @NonNull
  public final TextView numberSub;

  @NonNull
  public final TextView numberTitle;

  @NonNull
  public final TextView txtYesterdayDate;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private BlockLandscapeItemBinding(@NonNull BlockDashParent rootView,
      @NonNull TextView numberCurrency0, @NonNull TextView numberCurrency1,
      @NonNull LinearLayout numberCurrencyParent, @NonNull DashboardLineChar numberImage,
      @NonNull TextView numberSub, @NonNull TextView numberTitle,
      @NonNull TextView txtYesterdayDate) {
    this.root = rootView;
    this.numberCurrency_0 = numberCurrency0;
    this.numberCurrency_1 = numberCurrency1;
    this.numberCurrencyParent = numberCurrencyParent;
    this.numberImage = numberImage;
    this.numberSub = numberSub;
    this.numberTitle = numberTitle;
    this.txtYesterdayDate = txtYesterdayDate;
  }

  @Override
  @NonNull
  public BlockDashParent getRoot() {
    return root;
  }

  @NonNull
  public static BlockLandscapeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own; when attachToParent is true the root is added to parent
   * afterwards, and parent then must not be null.
   */
  @NonNull
  public static BlockLandscapeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.block_landscape_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockLandscapeItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so when several IDs are absent the message names the first of
      // the seven.
      id = ResourceIds.IdRes2.number_currency_0;
      TextView numberCurrency_0 = rootView.findViewById(id);
      if (numberCurrency_0 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_currency_1;
      TextView numberCurrency_1 = rootView.findViewById(id);
      if (numberCurrency_1 == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_currency_parent;
      LinearLayout numberCurrencyParent = rootView.findViewById(id);
      if (numberCurrencyParent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_image;
      // findViewById casts to the local's type; a view with this ID that is not a
      // DashboardLineChar throws ClassCastException rather than taking the missing-ID path.
      DashboardLineChar numberImage = rootView.findViewById(id);
      if (numberImage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_sub;
      TextView numberSub = rootView.findViewById(id);
      if (numberSub == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.number_title;
      TextView numberTitle = rootView.findViewById(id);
      if (numberTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.txt_yesterday_date;
      TextView txtYesterdayDate = rootView.findViewById(id);
      if (txtYesterdayDate == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new BlockLandscapeItemBinding((BlockDashParent) rootView, numberCurrency_0,
          numberCurrency_1, numberCurrencyParent, numberImage, numberSub, numberTitle,
          txtYesterdayDate);
    }
    // id still holds the value assigned just before the failed lookup, e.g. txt_yesterday_date
    // when only the date view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
