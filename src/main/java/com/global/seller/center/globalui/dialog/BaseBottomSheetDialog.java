/*
 * Bottom sheet dialog base that forwards loading-indicator calls to the activity hosting it. Each
 * LoadingHost method resolves that activity through getHostActivity. If there is none, or it does
 * not implement LoadingHost, the call does nothing.
 */
package com.global.seller.center.globalui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.common.ui.utils.ContextUtils;
import com.global.seller.center.globalui.R;
import com.global.seller.center.globalui.base.LoadingHost;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BaseBottomSheetDialog extends BottomSheetDialog implements LoadingHost {

  public BaseBottomSheetDialog(@NonNull Context context) {
    // Only this constructor applies the library's rounded bottom sheet style; the other two pass
    // their theme or cancel settings straight to BottomSheetDialog.
    super(context, R.style.Theme_Radius_BottomSheetDialog);
  }

  public BaseBottomSheetDialog(@NonNull Context context,
      int theme) {
    super(context, theme);
  }

  public BaseBottomSheetDialog(@NonNull Context context, boolean cancelable,
      DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }


  @Override
  public void hideLoading(boolean withFinishActivity) {
    Activity activity = getHostActivity();
    // Silently a no-op when no host activity is found or the host cannot show loading.
    if (activity instanceof LoadingHost) {
      ((LoadingHost)activity).hideLoading(withFinishActivity);
    }
  }

  /**
   * Prefers an activity set through setOwnerActivity, otherwise asks ContextUtils to find one from
   * the dialog's context; may return null.
   */
  @Nullable
  public Activity getHostActivity() {
    Activity ownerActivity = getOwnerActivity();
    if (ownerActivity != null) {
      return ownerActivity;
    }
    return ContextUtils.getActivity(getContext());

  }

  @Override
  public void hideLoading() {
    Activity activity = getHostActivity();
    if (activity instanceof LoadingHost) {
      ((LoadingHost)activity).hideLoading();
    }
  }

  @Override
  public void showLoading() {
    Activity activity = getHostActivity();
    if (activity instanceof LoadingHost) {
      ((LoadingHost)activity).showLoading();
    }
  }
}
