/*
 * Binds the voucher share dialog's layout. It exposes the close, copy and share buttons and the
 * text view holding the share url. inflate builds the tree and bind resolves each view by id,
 * throwing on the first that is missing. The root is cast to LinearLayout.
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

import app.resources.ResourceIds;

/**
 * View binding for dialog_voucher_voucher_share.xml.
 */
public final class DialogVoucherVoucherShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView shareUrl;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView shareButton;

  private DialogVoucherVoucherShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView shareUrl, @NonNull TextView copyButton, @NonNull TextView shareButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.shareUrl = shareUrl;
    this.copyButton = copyButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherVoucherShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherVoucherShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; it is added afterwards only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.dialog_voucher_voucher_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherVoucherShareBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves the block with id set to that view's id, so only the first missing
    // view is named.
    missingId: {
      id = ResourceIds.IdRes2.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.share_url;
      TextView shareUrl = rootView.findViewById(id);
      if (shareUrl == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.copy_button;
      TextView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // Only reached when close_button, share_url, copy_button and share_button were all found
      // under the root.
      return new DialogVoucherVoucherShareBinding((LinearLayout) rootView, closeButton, shareUrl, copyButton, shareButton);
    }
    // The resource name, for example "package:id/share_url", tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
