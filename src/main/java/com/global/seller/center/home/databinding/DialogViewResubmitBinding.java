/*
 * Binds the dialog_view_resubmit layout, a LinearLayout root with a SelectProductItemView, an
 * ImageView and two TextViews. The inflate methods inflate the layout and hand the root to bind,
 * which resolves the four children by ID in order and builds the binding only when all are
 * present. A missing child makes bind throw with that child's resource name, and a found view of
 * the wrong class throws ClassCastException.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.campaign.widget.SelectProductItemView;

public final class DialogViewResubmitBinding implements ViewBinding {
  /**
   * The view given to bind, returned through getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectProductItemView newCampaignResubmitDialogProductItem;

  @NonNull
  public final ImageView rejectDialogClose;

  @NonNull
  public final TextView rejectDialogReason;

  @NonNull
  public final TextView rejectDialogSubmitBt;

  private DialogViewResubmitBinding(@NonNull LinearLayout rootView,
      @NonNull SelectProductItemView newCampaignResubmitDialogProductItem,
      @NonNull ImageView rejectDialogClose, @NonNull TextView rejectDialogReason,
      @NonNull TextView rejectDialogSubmitBt) {
    this.rootView = rootView;
    this.newCampaignResubmitDialogProductItem = newCampaignResubmitDialogProductItem;
    this.rejectDialogClose = rejectDialogClose;
    this.rejectDialogReason = rejectDialogReason;
    this.rejectDialogSubmitBt = rejectDialogSubmitBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewResubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewResubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value, so bind looks in the right
    // view; attaching is done below instead.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_view_resubmit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewResubmitBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.new_campaign_resubmit_dialog_product_item;
      // The view under this ID must be a SelectProductItemView; a plain View or any other class
      // there throws ClassCastException on this assignment.
      SelectProductItemView newCampaignResubmitDialogProductItem = rootView.findViewById(id);
      if (newCampaignResubmitDialogProductItem == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.reject_dialog_close;
      ImageView rejectDialogClose = rootView.findViewById(id);
      if (rejectDialogClose == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.reject_dialog_reason;
      TextView rejectDialogReason = rootView.findViewById(id);
      if (rejectDialogReason == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.reject_dialog_submit_bt;
      TextView rejectDialogSubmitBt = rootView.findViewById(id);
      if (rejectDialogSubmitBt == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; any other root type throws ClassCastException even
      // after all four lookups succeed.
      return new DialogViewResubmitBinding((LinearLayout) rootView,
          newCampaignResubmitDialogProductItem, rejectDialogClose, rejectDialogReason,
          rejectDialogSubmitBt);
    }
    // With the product item found but reject_dialog_close absent, id is that close ID and the
    // message names it; getResourceName throws Resources.NotFoundException instead if the ID has
    // no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
