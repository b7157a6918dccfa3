/*
 * Lets the user pick one of the seller's ongoing collectible vouchers, bind it to a product, and
 * share the voucher's link. onCreate inflates the layout, wires the views in initViews, then
 * starts an unfiltered loadVouchers. Every edit of the name field starts a new query, and a
 * generation counter lets only the newest response change the screen. showVouchers rebuilds the
 * rows inside listLayout, and tapping a row stores it in selectedVoucher. The share button calls
 * bindVoucherAndShare, which binds the product to that voucher before handing its link to the
 * share service.
 */
package com.sc.lazada.share.dialog;

import watcher.SimpleTextWatcher;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.sc.lazada.share.dialog.bean.VoucherInfo;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;
import service.ServiceLocator;

import org.json.JSONObject;

public class SelectVoucherDialog extends BaseShareDialog {

    public Context context;

    /**
     * Set only by tapping a row and reset to null whenever a new list is shown; while it is null
     * the share button does nothing.
     */
    public VoucherInfo selectedVoucher;

    /**
     * Incremented by every loadVouchers call and captured by that call's listener, so a response
     * counts only if no newer query has started since. volatile so reads in callback code see the
     * latest increment.
     */
    private volatile int loadGeneration;

    public String productId;
    public String imageUrl;
    public String description;

    public MultipleStatusView statusView;
    public EditText nameInput;
    public LinearLayout listLayout;

    public SelectVoucherDialog(@NonNull Context context, String productId, String imageUrl, String description) {
        super(context);
        this.context = context;
        this.productId = productId;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    /**
     * Parsing runs on the caller's thread; all view changes are posted to statusView so they run
     * on the UI thread. A null result (no data or an empty dataList) and an empty list (every
     * entry filtered out) both show the empty state.
     */
    public final void showVouchers(JSONObject response) {
        List<VoucherInfo> vouchers = VoucherHelper.parseVoucherList(response);
        statusView.post(new Runnable() {
            @Override
            public void run() {
                // The old rows are about to be replaced, so a selection kept from them would point
                // at a voucher that is no longer shown.
                selectedVoucher = null;
                if (vouchers == null || vouchers.isEmpty()) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                    // Without this, each new search would append its rows below the previous
                    // results.
                    listLayout.removeAllViews();
                    for (VoucherInfo voucherInfo : vouchers) {
                        listLayout.addView(createVoucherItem(voucherInfo));
                    }
                }
            }
        });
    }

    /**
     * Inflated against listLayout with attachToRoot false, so the row gets that parent's layout
     * params but is added by the caller. The icon's initial state comes from
     * VoucherInfo.isSelected, while taps change only the icon and selectedVoucher.
     */
    public final View createVoucherItem(VoucherInfo voucherInfo) {
        View item = LayoutInflater.from(context).inflate(R.layout.share_select_voucher_item, listLayout, false);
        ImageView selectImageView = item.findViewById(R.id.voucher_select);
        TextView discountView = item.findViewById(R.id.voucher_discount);
        TextView hintView = item.findViewById(R.id.voucher_discount_hint);
        TextView titleView = item.findViewById(R.id.voucher_title);
        TextView scopeView = item.findViewById(R.id.voucher_scope);
        TextView timeLineView = item.findViewById(R.id.voucher_time_line);
        discountView.setText(voucherInfo.getDiscount());
        hintView.setText(voucherInfo.getTitle());
        titleView.setText(voucherInfo.getPromotionName());
        scopeView.setText(voucherInfo.getPromotionScope());
        timeLineView.setText(voucherInfo.getTimeLine());
        selectImageView.setSelected(voucherInfo.isSelected());

        item.setOnClickListener(v -> onVoucherSelected(selectImageView, voucherInfo, v));
        return item;
    }

    /**
     * Single selection: every row's icon is cleared first and then the tapped one is set, so at
     * most one icon looks selected. For example, tapping row 2 and then row 0 leaves only row 0
     * marked and selectedVoucher pointing at row 0's voucher.
     */
    private void onVoucherSelected(ImageView selectImageView, VoucherInfo voucherInfo, View v) {
        int count = listLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listLayout.getChildAt(i);
            ImageView imageView = view.findViewById(R.id.voucher_select);
            imageView.setSelected(false);
        }
        selectImageView.setSelected(true);
        selectedVoucher = voucherInfo;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onShareClick(View v) {
        bindVoucherAndShare();
    }

    private void onShareTracked(View v) {
        AnalyticsTracker.sendEvent("Page_share", "Page_share_select_voucher_share_btn_click");
        bindVoucherAndShare();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_select_voucher);

        initViews();

        // Runs after initViews because loadVouchers uses statusView; null means no name filter
        // yet.
        loadVouchers(null);
    }

    /**
     * Example: typing "a" then "ab" starts loads with generations 1 and 2. If the response for "a"
     * arrives afterwards, 1 no longer equals 2, so it is dropped and cannot overwrite the "ab"
     * results.
     */
    public final void loadVouchers(String nameInput) {
        statusView.showLoading();
        final int generation = ++loadGeneration;
        VoucherHelper.queryVouchers(nameInput, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                // The check happens here, before showVouchers parses and posts.
                if (generation == loadGeneration) {
                    showVouchers(data);
                }
            }

            @Override
            public void onResponseError(String apiName, String apiVersion, JSONObject errorData) {
                // Errors are compared inside the posted runnable, so a newer query started before
                // the post runs also suppresses the error view.
                statusView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == loadGeneration) {
                            statusView.showError();
                        }
                    }
                });
            }
        });
    }

    public final void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        statusView = findViewById(R.id.multiple_status_view);
        nameInput = findViewById(R.id.voucher_name);
        listLayout = findViewById(R.id.layout);
        findViewById(R.id.share).setOnClickListener(this::onShareClick);
        // Fires on every edit, including clearing the field, which queries with an empty string
        // rather than null.
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loadVouchers(s.toString());
            }
        });
        // Replaces the listener set above with one that also tracks the click
        findViewById(R.id.share).setOnClickListener(this::onShareTracked);
    }

    /**
     * Binds the product to the selected voucher first; only on success is the voucher's share link
     * passed to the share service with this dialog's image and description. The dialog is
     * dismissed after a successful bind even if no share service is registered. On error only a
     * failure event is sent and the dialog stays open, so the user can tap share again.
     */
    public final void bindVoucherAndShare() {
        if (selectedVoucher != null) {
            AnalyticsTracker.sendEvent("Page_share", "Page_share_select_voucher_bind_mtop");
            VoucherHelper.bindVoucher(productId, selectedVoucher.getPromotionId(), new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                    AnalyticsTracker.sendEvent("Page_share", "Page_share_select_voucher_bind_mtop_succ");
                    String title = context.getResources().getString(R.string.global_onboarding_share_voucher_tip);
                    IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
                    if (iShareService != null) {
                        AnalyticsTracker.sendEvent("Page_share", "Page_share_select_voucher_share");
                        iShareService.shareUrl(context, selectedVoucher.getShareLink(), 3300, title, imageUrl, description, "");
                    }
                    SelectVoucherDialog.this.dismiss();
                }

                @Override
                public void onResponseError(String apiName, String apiVersion, JSONObject errorData) {
                    AnalyticsTracker.sendEvent("Page_share", "Page_share_select_voucher_bind_mtop_fail");
                }
            });
        }
    }

}
