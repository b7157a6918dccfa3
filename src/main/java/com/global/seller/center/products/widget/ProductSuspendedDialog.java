/*
 * Shows a bottom sheet that lists a product's reject reasons and, for some statuses, offers an
 * edit button that navigates to an editing page with the product id. onCreate sets the layout,
 * then setupWindow sizes and places the window, then bindViews fills the list and wires the
 * clicks. The title, product id and reasons go into a SuspenedListAdapter. The status decides
 * whether the edit section is shown.
 */
package com.global.seller.center.products.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products_v2.bean.RejectReason;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.List;

import config.NavConfig;
import service.ServiceLocator;

public class ProductSuspendedDialog extends Dialog implements View.OnClickListener {
    public final List<RejectReason> rejectReasons;
    public final String title;
    public final String productId;
    public final String status;

    public ProductSuspendedDialog(@NonNull Context context, String title, String productId, String status, List<RejectReason> rejectReasons) {
        super(context, R.style.AppDialogTheme);
        this.rejectReasons = rejectReasons;
        this.title = title;
        this.productId = productId;
        this.status = status;
    }


    /**
     * Width is the display width in pixels and height wraps the content, so the sheet spans the
     * screen and sits at the bottom. Padding on the decor view is cleared and the background made
     * transparent, so only the layout's own shape is drawn.
     */
    public final void setupWindow() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = outMetrics.widthPixels;
        layoutParams.windowAnimations = R.style.PopupDialog_Animation;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Needs dialog_suspended_pop to be set first, because each findViewById here is used without a
     * null check.
     */
    public final void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_edit_product).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new SuspenedListAdapter(title, productId, rejectReasons));
        View editProductLayout = findViewById(R.id.ly_edit_product);
        // TextUtils.equals handles null, so a null status falls to the else branch and hides the
        // edit section; only "qc_rejected" and "invisible" show it.
        if (TextUtils.equals("qc_rejected", status) || TextUtils.equals("invisible", status)) {
            editProductLayout.setVisibility(View.VISIBLE);
        } else {
            editProductLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_edit_product) {
            // The dialog is not dismissed after navigating, so it stays open underneath whatever
            // the navigator opens.
            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigate(
                            getContext(), NavConfig.getNativeUrlPrefix() + "/lightpublish/presentSemi", bundle);

        }
    }


    /**
     * Order matters: the content view must exist before setupWindow and bindViews look up the
     * window and the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_suspended_pop);
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
    }
}
