/*
 * Binds the dialog_rewards_freeshipping_dialog layout, a LinearLayout root with four TextViews.
 * Either inflate method produces the root and passes it to bind, which looks the four children up
 * by ID in a fixed order. When all are found it builds the binding with the root cast to
 * LinearLayout; otherwise it throws and names the first ID that was missing.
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

public final class DialogRewardsFreeshippingDialogBinding implements ViewBinding {
  /**
   * The same view given to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView termOfAgreementAgreeBt;

  @NonNull
  public final TextView viewFreeshippingBt;

  private DialogRewardsFreeshippingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogContent, @NonNull TextView dialogTitle,
      @NonNull TextView termOfAgreementAgreeBt, @NonNull TextView viewFreeshippingBt) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.termOfAgreementAgreeBt = termOfAgreementAgreeBt;
    this.viewFreeshippingBt = viewFreeshippingBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardsFreeshippingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardsFreeshippingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the inflated root, which bind needs; with true
    // it would return the parent instead.
    View root = inflater.inflate(com.global.seller.center.home.R.layout.dialog_rewards_freeshipping_dialog, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardsFreeshippingDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = com.global.seller.center.home.R.id.dialog_content;
      TextView dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.term_of_agreement_agree_bt;
      // A view with this ID of a class that is not a TextView throws ClassCastException on this
      // assignment instead of reaching the null check.
      TextView termOfAgreementAgreeBt = rootView.findViewById(id);
      if (termOfAgreementAgreeBt == null) {
        break missingId;
      }

      id = com.global.seller.center.home.R.id.view_freeshipping_bt;
      TextView viewFreeshippingBt = rootView.findViewById(id);
      if (viewFreeshippingBt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogRewardsFreeshippingDialogBinding((LinearLayout) rootView, dialogContent,
          dialogTitle, termOfAgreementAgreeBt, viewFreeshippingBt);
    }
    // With content and title found but term_of_agreement_agree_bt absent, id is that ID and the
    // message gives its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
