/*
 * Binds the layout_terms_of_agreement_dialog layout to typed fields: a RecyclerView, an ImageView
 * and three TextViews, two of which are agreeButton and disagreeButton. inflate inflates the
 * layout and passes the tree to bind. bind looks up the five children in a fixed order and throws,
 * naming the first one it cannot find. The root must be a LinearLayout, since bind casts it when
 * building the result.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutTermsOfAgreementDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView agreementList;

  @NonNull
  public final ImageView mainClose;

  @NonNull
  public final TextView mainInfo;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView disagreeButton;

  /**
   * Parameters keep the layout-derived names while fields use short ones; for example,
   * termOfAgreementAgreeBt is stored as agreeButton.
   */
  private LayoutTermsOfAgreementDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView campaignAgreementList, @NonNull ImageView campaignAgreementMainClose,
      @NonNull TextView campaignAgreementMainInfo, @NonNull TextView termOfAgreementAgreeBt,
      @NonNull TextView termOfAgreementDisagreeBt) {
    this.rootView = rootView;
    this.agreementList = campaignAgreementList;
    this.mainClose = campaignAgreementMainClose;
    this.mainInfo = campaignAgreementMainInfo;
    this.agreeButton = termOfAgreementAgreeBt;
    this.disagreeButton = termOfAgreementDisagreeBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTermsOfAgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTermsOfAgreementDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so parent only contributes layout params. The attach happens
    // below and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes.layout_terms_of_agreement_dialog, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTermsOfAgreementDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing, the message reports the
      // earliest; campaign_agreement_list is reported before either button.
      id = ResourceIds.IdRes.campaign_agreement_list;
      RecyclerView agreementList = rootView.findViewById(id);
      if (agreementList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.campaign_agreement_main_close;
      ImageView mainClose = rootView.findViewById(id);
      if (mainClose == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.campaign_agreement_main_info;
      TextView mainInfo = rootView.findViewById(id);
      if (mainInfo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.term_of_agreement_agree_bt;
      TextView agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.term_of_agreement_disagree_bt;
      TextView disagreeButton = rootView.findViewById(id);
      if (disagreeButton == null) {
        break missingId;
      }

      // The cast comes last here, so a root of the wrong type is caught only after all five
      // children were found. It surfaces as a ClassCastException rather than the missing-view
      // error.
      return new LayoutTermsOfAgreementDialogBinding((LinearLayout) rootView, agreementList,
          mainClose, mainInfo, agreeButton, disagreeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
