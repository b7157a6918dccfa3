/*
 * Runs a step-by-step overlay over the product list inside a dialog. The dialog's root FrameLayout
 * holds one guidance layout at a time, and each step's "next" button swaps in the following layout
 * or dismisses the dialog. A global-layout listener on the anchor view's tree measures the anchor
 * and its parent in window coordinates and feeds those rectangles to the first two overlays. A
 * third step exists only when the action config has a "more" main action with sub actions, and its
 * overlay is sized from a panel built from them. showGuidance is the entry point, and it opens the
 * dialog only when a per-user preference and the shared showing flag allow it.
 */
package products.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.products_v2.widget.ProductListItemGuidanceLayout;
import com.global.seller.center.products_v2.widget.ProductListItemMoreActionsGuidanceLayout;
import com.global.seller.center.products_v2.widget.ProductToolsGuidanceLayout;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import app.toast.DensityUtil;

import service.ServiceLocator;

/*
    Overlay guidance for the product list, shown step by step:
    Step 1, the product tools.
    Step 2, the product list item.
    Step 3, the "more" actions of the item, if the action config has any.
*/

public class ProductGuidanceDialog extends Dialog {

    /**
     * Must be set before the dialog is created, because onCreate dismisses the dialog when it is
     * null and the layout listener reads its position, size and parent.
     */
    public View anchorView;


    /**
     * Read only when step two's "next" is tapped, to decide whether step three exists; when it is
     * null the guidance ends there.
     */
    public JSONObject actionConfig;
    /**
     * Shared by all instances. It is set after show() and cleared in the dismiss listener or when
     * the dialog's window is detached, so showGuidance opens at most one guidance at a time.
     */
    public static boolean showing;

    public ProductGuidanceDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setActionConfig(JSONObject actionConfig) {
        this.actionConfig = actionConfig;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A color of 0 is fully transparent, so the screen beneath stays visible wherever the
        // guidance views leave the root unpainted.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // With no anchor the dialog dismisses before any content is set or any listener is
        // registered.
        if (anchorView == null) {
            dismiss();
            return;
        }

        FrameLayout root = new FrameLayout(getContext());
        ProductToolsGuidanceLayout productToolsGuidance = new ProductToolsGuidanceLayout(getContext());
        ProductListItemGuidanceLayout productListItemGuidance = new ProductListItemGuidanceLayout(getContext());
        ProductListItemMoreActionsGuidanceLayout productMoreActionsGuidance = new ProductListItemMoreActionsGuidanceLayout(getContext());
        productListItemGuidance.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        root.addView(productToolsGuidance);
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                int paddingVertical = DensityUtil.dpToPx(getContext(), 4);
                ViewParent viewParent = anchorView.getParent();
                // The tools rectangle runs from the top of the window down to the anchor's parent.
                // Its x is the parent's window x plus the 4dp inset, its y is 0, its width is the
                // screen width less twice the inset, and its height is the parent's window y less
                // the status bar height. When the anchor has no parent, this update is skipped.
                if (viewParent != null) {
                    ((ViewGroup)viewParent).getLocationInWindow(location);
                    productToolsGuidance.setProductItemSize(location[0] + paddingVertical, 0, DensityUtil.getScreenWidth(getContext()) - (paddingVertical * 2), location[1] - DensityUtil.getStatusBarHeight(getContext()));
                }
                // Item rectangle example, taking 12dp as 36px: an anchor at window (0, 500) sized
                // 1080x300 with a 75px status bar gives 36, 500 - 75 + 36 = 461, 1080 - 72 = 1008
                // and 300 - 36 = 264.
                int paddingAll = DensityUtil.dpToPx(getContext(), 12);
                anchorView.getLocationInWindow(location);

                productListItemGuidance.setProductItemSize(location[0] + paddingAll, location[1] - DensityUtil.getStatusBarHeight(getContext()) + paddingAll, anchorView.getWidth() - (paddingAll * 2), anchorView.getHeight() - paddingAll);
            }
        };
        // Both rectangles are recomputed on every layout pass of the anchor's tree, so step two
        // already has current numbers when step one swaps it in.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        productToolsGuidance.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                root.removeAllViews();
                root.addView(productListItemGuidance);
            }
        });

        productListItemGuidance.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The third overlay is sized from the sub action panel rather than the anchor, so
                // the anchor's position is no longer tracked after this point.
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                if (actionConfig != null && actionConfig.containsKey("mainActions")) {
                    try {
                        JSONArray mainActions = actionConfig.getJSONArray("mainActions");
                        JSONObject more = null;
                        // The first main action named "more" that has a "subActions" key is used;
                        // later matches are ignored.
                        for (int i = 0; i < mainActions.size(); i++) {
                            JSONObject mainActionItem = mainActions.getJSONObject(i);
                            if (TextUtils.equals(mainActionItem.getString("name"), "more") && mainActionItem.containsKey("subActions")) {
                                more = mainActionItem;
                                break;
                            }
                        }
                        if (more != null) {
                            // Builds a bottom-aligned panel with one centred row per sub action
                            // title, in config order. An empty sub action list still leads to step
                            // three, with an empty panel.
                            LinearLayout moreActions = new LinearLayout(getContext());
                            moreActions.setBackgroundResource(R.drawable.shape_dialog_round_background);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            moreActions.setLayoutParams(layoutParams);
                            moreActions.setOrientation(LinearLayout.VERTICAL);
                            JSONArray subActions = more.getJSONArray("subActions");
                            for (int j = 0; j < subActions.size(); j++) {
                                TextView textView = new TextView(getContext());
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                                textView.setTextColor(Color.parseColor("#111111"));
                                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getContext().getResources().getDisplayMetrics());
                                textView.setPadding(padding, padding, padding, padding);
                                textView.setGravity(Gravity.CENTER);
                                textView.setId(R.id.tv_title);
                                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.setText(subActions.getJSONObject(j).getString("title"));
                                moreActions.addView(textView);
                            }
                            // The panel is added after the overlay, so it is drawn on top of it.
                            root.removeAllViews();
                            root.addView(productMoreActionsGuidance);
                            root.addView(moreActions);
                            // Posting defers the read until the panel has been laid out; read
                            // immediately, its width and height would still be 0.
                            moreActions.post(() -> productMoreActionsGuidance.setProductItemSize(moreActions.getWidth(), moreActions.getHeight()));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();

            }
        });
        productMoreActionsGuidance.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * Opens only when the stored flag is still true (it defaults to true when unset), the context
     * is a non-finishing Activity and no guidance is showing. The wrapped dismiss listener clears
     * the shared flag before calling the caller's listener; null caller listeners are skipped.
     */
    public static void showGuidance(@NonNull Context context, @NonNull View anchorView, @NonNull JSONObject actionConfig, @Nullable DialogInterface.OnShowListener showListener, @Nullable DialogInterface.OnDismissListener dismissListener) {
        final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        boolean open = UserPreferences.getPreferences(sessionService.getUserId()).getBoolean("key_show_product_list_guidance", true);
        if (open && context instanceof Activity && !((Activity) context).isFinishing() && !showing) {
            ProductGuidanceDialog productGuidanceDialog = new ProductGuidanceDialog(context);
            productGuidanceDialog.setAnchorView(anchorView);
            productGuidanceDialog.setActionConfig(actionConfig);
            productGuidanceDialog.setOnShowListener((dialog) -> {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            });

            productGuidanceDialog.setOnDismissListener((dialog) -> {
                showing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            });
            productGuidanceDialog.show();
            showing = true;
            // Stored under the same session user id that was read, so after the first show this
            // user is not shown the guidance again while the key stays false.
            UserPreferences.getPreferences(sessionService.getUserId()).putBoolean("key_show_product_list_guidance", false);
        }
    }
}
