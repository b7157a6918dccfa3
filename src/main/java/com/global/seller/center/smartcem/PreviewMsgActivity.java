/*
 * Shows a read-only preview of the voucher message built on the budget screen and, after the user
 * confirms, asks the server to send the voucher. onCreate binds the views in initViews and then
 * fills them in initData from the selection, voucher and budget intent extras. A missing selection
 * or voucher closes the screen. Tapping the next button opens a confirm dialog, and its confirm
 * action calls sendVoucher with the selection's type, the budget string and the user count. On
 * success the screen shows a toast and opens the overview screen; on failure it only shows a toast
 * and stays.
 */
package com.global.seller.center.smartcem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.cem.CemEngagementApi;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.smartcem.beans.SelectionBean;
import com.global.seller.center.smartcem.beans.VoucherBean;
import com.shop.sellercenter.R;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import java.text.SimpleDateFormat;
import java.util.Date;

import tracking.AnalyticsTracker;

import org.json.JSONObject;
import dialog.ConfirmDialog;

public class PreviewMsgActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in initData; later supplies cemType and userTotalCount for the send
     * call and for the confirm text.
     */
    public SelectionBean selection;

    /**
     * Supplies every value displayed by initData and is not read after that.
     */
    public VoucherBean voucher;

    /**
     * Total budget string as entered on the budget screen; it is passed unchanged to sendVoucher
     * and is not checked for null here.
     */
    public String budget;

    public TextView messageText;

    public ImageView shopHeadView;

    public ImageView voucherHeadView;

    public ImageView voucherBgView;

    public TextView amountUnitView;

    public TextView amountView;

    public TextView titleView;

    public TextView validityView;

    public TextView stepTitleView;

    public TextView stepContentView;

    /**
     * The only view wired to onClick, which matches it by identity.
     */
    public Button nextButton;


    @Override
    public void onResume() {
        // Runs on every resume, so returning from the overview screen is reported as a new
        // appearance of this page.
        AnalyticsTracker.onPageAppear(this, "Page_smartcem_preview");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Attaches the preview page name to this page's tracking record as it leaves the
        // foreground.
        AnalyticsTracker.updatePageProperties4(this, SmartcemPages.previewPage, null);
        super.onPause();
    }

    /**
     * 去到overview页面
     */
    public final void goToOverview() {
        // This screen is not finished here, so it stays on the back stack beneath the overview
        // screen.
        Intent intent = new Intent(this, OverviewActivity.class);
        // Tells OverviewActivity that it was opened from this preview.
        intent.putExtra("isFromPreview", true);
        startActivity(intent);
        // Sets the source for the next page's tracking and logs the confirm click; both run after
        // the new screen has been requested.
        AnalyticsTracker.setNextPageProperties(SmartcemPages.previewPage + ".button.confirm", null);
        AnalyticsTracker.sendEvent("Page_smartcem_preview", "Page_smartcem_preview_confirm");
    }

    /**
     * 发放优惠券
     * 调用成功后，跳转去overview页面
     */
    public final void sendVoucher() {
        // The loading indicator stays up until one of the two callbacks hides it.
        showLazLoading();
        // cemType and userTotalCount come from the selection; budget is the raw string from the
        // intent.
        CemEngagementApi.sendVoucher(
                selection.cemType, budget,
                selection.userTotalCount,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                        hideLazLoading();
                        Toast.makeText(PreviewMsgActivity.this, R.string.lazada_smartcem_preview_sendsucc, Toast.LENGTH_LONG).show();
                        goToOverview();
                    }

                    @Override
                    public void onResponseError(String s, String s1, JSONObject jsonObject) {
                        hideLazLoading();
                        // On failure the user stays on this screen and can confirm again.
                        Toast.makeText(PreviewMsgActivity.this, R.string.lazada_smartcem_preview_sendfail, Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    public final void showConfirmDialog() {
        String orginMsg = getString(R.string.lazada_smartcem_preview_confirmmsg);
        // A count of zero or less becomes an empty string, so 0 users gives the message with no
        // number in it.
        String count = selection.userTotalCount > 0 ? String.valueOf(selection.userTotalCount) : "";
        String content = String.format(orginMsg, count);
        // Only the dialog's confirm action sends the voucher; dismissing the dialog does nothing
        // more.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVoucher();
            }
        });
        confirmDialog.show();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        Intent intent = getIntent();
        selection = (SelectionBean) intent.getSerializableExtra("selection");
        voucher = (VoucherBean) intent.getSerializableExtra("voucher");
        budget = intent.getStringExtra("budget");

        // Both beans feed every view below, so the screen closes instead of showing blanks; the
        // return is needed because finish does not stop this method.
        if (selection == null || voucher == null) {
            finish();
            return;
        }
        messageText.setText(voucher.voucherMsgContent);

        // The shop icon is loaded twice, once for the message header and once on the voucher, each
        // with a 36 dp corner radius and the default avatar as placeholder; with no URL both views
        // keep their layout image.
        if (!TextUtils.isEmpty(voucher.shopIconUrl)) {
            Phenix.instance().load(voucher.shopIconUrl)
                    .placeholder(R.drawable.smartcem_avatars)
                    .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dpToPxInt(36), 0))
                    .into(shopHeadView);
            Phenix.instance().load(voucher.shopIconUrl)
                    .placeholder(R.drawable.smartcem_avatars)
                    .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dpToPxInt(36), 0))
                    .into(voucherHeadView);
        }

        Phenix.instance().load(voucher.voucherImageUrl).into(voucherBgView);
        amountUnitView.setText(voucher.amountSymbol);
        amountView.setText(voucher.voucherAmount);
        titleView.setText(voucher.voucherTitle);
        // new Date(long) reads the times as epoch milliseconds, and SimpleDateFormat uses the
        // device's default time zone, so a voucher running from 1 to 31 March shows "Validity:
        // 03/01 - 03/31".
        Date effectDate = new Date(voucher.voucherEffectiveTime);
        Date expireDate = new Date(voucher.voucherExpireTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        String validityDesp = "Validity: " + dateFormat.format(effectDate) + " - " + dateFormat.format(expireDate);
        validityView.setText(validityDesp);
        stepTitleView.setText(voucher.voucherStepTitle);
        stepContentView.setText(voucher.voucherStepContent);
    }


    /**
     * Must run before initData, which writes into each of these views.
     */
    public final void initViews() {
        messageText = findViewById(R.id.tv_preview_msg);
        shopHeadView = findViewById(R.id.iv_preview_msg_head);
        voucherHeadView = findViewById(R.id.iv_preview_voucher_head);
        voucherBgView = findViewById(R.id.iv_preview_voucher_bg);
        amountUnitView = findViewById(R.id.tv_preview_voucher_unit);
        amountView = findViewById(R.id.tv_preview_voucher_num);
        titleView = findViewById(R.id.tv_preview_voucher_name);
        validityView = findViewById(R.id.tv_preview_voucher_time);
        stepTitleView = findViewById(R.id.tv_preview_setup_title);
        stepContentView = findViewById(R.id.tv_preview_setup_text);

        nextButton = findViewById(R.id.btn_next);
        // The activity itself handles the click and filters by view in onClick.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_msg);
        // Drops the window background, leaving the layout to draw the whole screen.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        // Runs last because it fills the views bound just above and may close the screen.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (nextButton == v) {
            showConfirmDialog();
        }
    }
}
