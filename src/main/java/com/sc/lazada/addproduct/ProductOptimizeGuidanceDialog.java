/*
 * Shows a one-time guidance overlay that highlights one product item on the current screen.
 * showIfEligible reads a per-user preference flag. If the flag allows it, it creates the dialog
 * with the anchor view, shows it, then stores false so the guidance appears once per user.
 * onCreate measures where the anchor sits in the window and hands that rectangle to the guidance
 * layout. Tapping next clicks the anchor for the user and closes the overlay. The static isShowing
 * flag keeps a second overlay from opening while one is up.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.addproduct.view.ProductOptimizeGuidanceLayout;
import com.shop.sellercenter.R;

import app.toast.DensityUtil;
import prefs.UserPreferences;
import service.ServiceLocator;

/**
 * 产品优化说明首次引导Dialog
 **/
public class ProductOptimizeGuidanceDialog extends Dialog {
    /**
     * Process-wide flag so only one guidance dialog is up at a time. showIfEligible sets it after
     * show(), and the dismiss listener or the window's detach clears it.
     */
    public static boolean isShowing = false;
    public View anchorView;

    public ProductOptimizeGuidanceDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
    }

    /**
     * 满足条件时显示引导页
     * @param context 宿主的Context
     * @param anchor 与产品item对齐的引导区域view
     */
    public static void showIfEligible(@NonNull Context context,@NonNull View anchor) {
        ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        // Defaults to true, so a user with no stored value sees the guidance. The key is read per
        // user id.
        final boolean shouldShow = UserPreferences.getPreferences(sessionService.getUserId()).getBoolean("key_show_product_optimize_guidance", true);
        // Needs an Activity that is not finishing, because a dialog needs a live window. isShowing
        // blocks a second overlay.
        if (shouldShow && context instanceof Activity && !((Activity)context).isFinishing() && !isShowing) {
            ProductOptimizeGuidanceDialog dialog = new ProductOptimizeGuidanceDialog(context);
            dialog.setAnchorView(anchor);
            dialog.setOnDismissListener(dialog1 -> isShowing = false);
            dialog.show();
            // Set after show() returns. The dismiss listener set above clears it again.
            isShowing = true;
            // 设置已显示
            UserPreferences.getPreferences(sessionService.getUserId()).putBoolean("key_show_product_optimize_guidance", false);
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background means only the guidance layout draws over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Without an anchor there is nothing to align to, so the dialog closes itself before any
        // content is set.
        if (this.anchorView == null) {
            dismiss();
            return;
        }

        final FrameLayout container = new FrameLayout(getContext());
        final ProductOptimizeGuidanceLayout guidanceLayout = new ProductOptimizeGuidanceLayout(getContext());
        guidanceLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
        container.addView(guidanceLayout);


        int[] location = new int[2];
        // A 4dp inset, applied to both the left and right edges of the anchor.
        final int x = DensityUtil.dpToPx(getContext(), 4);
        anchorView.getLocationInWindow(location);
        // Window coordinates include the status bar, so its height is taken off y. For example, an
        // anchor at x=0, y=300 that is 1080 wide, with a status bar of 60 and an inset of 12,
        // gives left 12, top 240, width 1056 and the same height.
        guidanceLayout.setProductItemSize(location[0] + x, location[1] - DensityUtil.getStatusBarHeight(getContext()), anchorView.getWidth() - x * 2, anchorView.getHeight());
        guidanceLayout.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自动执行点击动作
                anchorView.performClick();
                // The anchor is clicked first so its own handler runs before the overlay goes
                // away.
                dismiss();
            }
        });
    }

}
