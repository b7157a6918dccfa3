/*
 * A dialog-styled activity docked to the bottom of the screen, where a seller creates a voucher
 * for one product and shares it. The product arrives as a serializable intent extra, which
 * newInstance sets. initView wires the two discount modes (fixed amount off, or percent off with a
 * cap), two quota counters, and three time fields backed by a CreateVoucherInfo built by
 * VoucherHelper. Submitting validates the active mode's inputs, then the quotas, then the time
 * order. It then chains two network calls: create the voucher, then bind the returned promotionId
 * to the product. Finally it opens sharing with the returned link. Each time field is edited
 * through a date picker followed by a time picker, with type 0, 1 or 2 choosing start, end or get
 * time.
 */
package com.sc.lazada.share.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.share.api.ProductInfo;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.sc.lazada.share.dialog.bean.CreateVoucherInfo;
import com.sc.lazada.share.facebook.ShareHelper;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import org.json.JSONObject;

public class CreateVoucherActivity extends AbsBaseActivity {
    /**
     * The selected state of this view and percentView records the active discount mode. The two
     * select methods keep exactly one of them selected, and submitVoucher reads only this one.
     */
    public View valueOffView;
    public View percentView;
    public EditText valueOffAmountEdit;
    public EditText valueOffDiscountEdit;
    public EditText percentAmountEdit;
    public EditText percentDiscountEdit;
    public EditText percentMaxDiscountEdit;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView getTimeView;
    /**
     * The total voucher count and the per-user limit. getNumber returns -1 when a field is empty.
     */
    public NumberLayout totalAmountView;
    public NumberLayout voucherLimitView;
    public RelativeLayout voucherInfoLayout;
    /**
     * Read from the "productInfo" extra in onCreate. Later code uses productId, imgUrl and bizData
     * without null checks, so the extra must be present, as newInstance ensures.
     */
    public ProductInfo productInfo;
    /**
     * Also holds the get time. Every time is kept as display text plus a numeric timestamp string,
     * which updateTime overwrites and checkTimeOrder parses.
     */
    public CreateVoucherInfo voucherInfo;//用于记录活动的开始时间和结束时间

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entrance animation. finish applies the matching exit animation.
        overridePendingTransition(R.anim.share_layout_down_up, R.anim.share_layout_center);
        // Window size, gravity and background are set before the content view is attached.
        setupWindow();
        setFinishOnTouchOutside(true);
        setContentView(R.layout.share_dialog_create_voucher);
        // Must come before initView, which passes productInfo to VoucherHelper.buildVoucherInfo.
        productInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
        initView();
    }

    /**
     * Puts the product under the same "productInfo" key that onCreate reads back.
     */
    public static void newInstance(Context context, ProductInfo productInfo) {
        Intent intent = new Intent(context, CreateVoucherActivity.class);
        intent.putExtra("productInfo", productInfo);
        context.startActivity(intent);
    }

    public final void initView() {
        findViewById(R.id.close_btn).setOnClickListener(this::closeDialog);
        valueOffView = findViewById(R.id.value_off_view);
        percentView = findViewById(R.id.percent_view);
        View valueOffLayout = findViewById(R.id.value_off_layout);
        View percentLayout = findViewById(R.id.percent_layout);
        View valueOffInputLayout = findViewById(R.id.value_off_input_layout);
        View percentInputLayout = findViewById(R.id.percent_input_layout);

        // Fixed amount off is the mode shown at start, which matches submitVoucher's isValueOff
        // check until the user switches.
        valueOffView.setSelected(true);
        valueOffInputLayout.setVisibility(View.VISIBLE);

        // Both handlers receive the two input layouts in swapped order: the first one is shown and
        // the second one hidden.
        valueOffLayout.setOnClickListener((view) -> selectValueOff(valueOffInputLayout, percentInputLayout, view));
        percentLayout.setOnClickListener((view) -> selectPercent(percentInputLayout, valueOffInputLayout, view));

        // Both calls assign the edit fields and counters that the validation methods read, so they
        // must run before any submit.
        initCurrencyViews();
        initNumberLayouts();

        voucherInfoLayout = (RelativeLayout)findViewById(R.id.voucher_info);
        startTimeView = (TextView)findViewById(R.id.start_time);
        endTimeView = (TextView)findViewById(R.id.end_time);
        getTimeView = (TextView)findViewById(R.id.get_voucher_time);
        TextView voucherName = (TextView)findViewById(R.id.voucher_name);
        // The initial text of each time field comes from this object. The pickers later update the
        // object first, and the views are refreshed from it.
        voucherInfo = VoucherHelper.buildVoucherInfo(productInfo);
        startTimeView.setText(voucherInfo.startTimeText);
        endTimeView.setText(voucherInfo.endTimeText);
        getTimeView.setText(voucherInfo.getTimeText);
        voucherName.setText(voucherInfo.name);

        startTimeView.setOnClickListener(this::pickStartTime);
        endTimeView.setOnClickListener(this::pickEndTime);
        getTimeView.setOnClickListener(this::pickGetTime);

        TextView moreInfoText = (TextView)findViewById(R.id.more_info_text);
        ImageView moreInfoImg = (ImageView)findViewById(R.id.more_info_img);
        View moreInfo = findViewById(R.id.more_info);
        moreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details panel being GONE means it is collapsed, so a tap expands it and the
                // label changes to pack up; the next tap reverses this.
                boolean collapsed = voucherInfoLayout.getVisibility() == View.GONE;
                if (collapsed) {
                    moreInfoText.setText(v.getContext().getString(R.string.global_onboarding_pack_up));
                    moreInfoImg.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.share_ic_pack_up));
                    voucherInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    moreInfoText.setText(v.getContext().getString(R.string.global_onboarding_more_info));
                    moreInfoImg.setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.share_ic_more));
                    voucherInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        View createVoucher = findViewById(R.id.create_voucher);
        createVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_share", "Page_share_create_btn_click");
                submitVoucher();
            }
        });

        View selectVoucher = findViewById(R.id.select_voucher);
        selectVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_share", "Page_share_select_btn_click");
                showSelectVoucherDialog();
            }
        });
    }

    private void closeDialog(View view) {
        finish();
    }

    /**
     * 选择折扣金额
     */
    private void selectValueOff(View valueOffInputLayout, View percentInputLayout, View view) {
        // Re-clicking the mode that is already active does nothing, so the two selected states
        // never both become true or both false.
        if (!valueOffView.isSelected()) {
            valueOffView.setSelected(true);
            valueOffInputLayout.setVisibility(View.VISIBLE);
            percentView.setSelected(false);
            percentInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选择百分比
     */
    private void selectPercent(View percentInputLayout, View valueOffInputLayout, View view) {
        if (!percentView.isSelected()) {
            percentView.setSelected(true);
            percentInputLayout.setVisibility(View.VISIBLE);
            valueOffView.setSelected(false);
            valueOffInputLayout.setVisibility(View.GONE);
        }
    }

    private void pickStartTime(View view) {
        // Type 0 is the start time. The value travels through both pickers into updateTime, which
        // writes startTimeText and startTimestamp.
        showDatePicker(0);
    }

    private void pickEndTime(View view) {
        showDatePicker(1);
    }

    private void pickGetTime(View view) {
        showDatePicker(2);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, so every way of closing, including a
        // successful share, slides the dialog down.
        overridePendingTransition(R.anim.share_layout_center, R.anim.share_layout_up_down);
    }

    /**
     * Sizes the window to the full screen width in pixels with content height, anchored
     * bottom-center. The decor padding is removed and the background made transparent, so the
     * layout spans edge to edge and only its own background shows.
     */
    public final void setupWindow() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        Window w = getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = outMetrics.widthPixels;

        lp.width = width;

        lp.windowAnimations = R.style.GlobalDialogStyle;
        w.setAttributes(lp);
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 提交创建优惠券
     */
    public final void submitVoucher() {
        if (voucherInfo == null) {
            return;
        }

        // Each check runs only if the previous one passed. The input and quota checks fail
        // silently; only checkTimeOrder shows a toast.
        boolean pass = true;

        boolean isValueOff = valueOffView.isSelected();
        if (isValueOff) {
            pass = checkValueOffInputs();
        } else {
            pass = checkPercentInputs();
        }

        if (pass) {
            pass = checkLimitNumbers();
        }

        if (pass) {
            pass = checkTimeOrder();
        }

        if (!pass) {
            return;
        }

        // Values are read from the active mode's fields. maximumDiscount is null for fixed amount
        // off, because only percent mode has a cap.
        String amountReach = isValueOff ? valueOffAmountEdit.getText().toString() : percentAmountEdit.getText().toString();
        String discount = isValueOff ? valueOffDiscountEdit.getText().toString() : percentDiscountEdit.getText().toString();
        String maximumDiscount = isValueOff ? null : percentMaxDiscountEdit.getText().toString();

        // The progress indicator stays up through both network calls. It is hidden on a create
        // error, or once the bind call answers either way.
        showProgress();

        AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_param_pass");
        AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_mtop");
        VoucherHelper.createVoucher(isValueOff, totalAmountView.getNumber(), voucherLimitView.getNumber(),
                productInfo.productId, amountReach, discount, maximumDiscount, voucherInfo, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String tag, String errorCode, JSONObject response) {
                        AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_mtop_succ");
                        bindVoucher(response);
                    }

                    @Override
                    public void onResponseError(String tag, String errorCode, JSONObject response) {
                        AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_mtop_fail");
                        hideProgress();
                        // An error code with one colon shows only the part after it, so
                        // "CODE:Limit reached" shows "Limit reached". Codes with no colon, or with
                        // two or more colons, are shown whole.
                        String[] errorTips = errorCode.split(":");
                        if (errorTips.length == 2) {
                            ToastUtils2.showShortToastText(CreateVoucherActivity.this, errorTips[1]);
                        } else {
                            ToastUtils2.showShortToastText(CreateVoucherActivity.this, errorCode);
                        }
                    }
                });
    }

    /**
     * 检查输入的优惠券数值
     */
    public final boolean checkValueOffInputs() {
        String amountReachString = valueOffAmountEdit.getText().toString();
        String discountString = valueOffDiscountEdit.getText().toString();
        // Only emptiness is checked here. The numeric values are passed to
        // VoucherHelper.createVoucher as text.
        return !(TextUtils.isEmpty(amountReachString) || TextUtils.isEmpty(discountString));
    }

    /**
     * 检查输入的优惠券百分比
     */
    public final boolean checkPercentInputs() {
        String amountReachString = percentAmountEdit.getText().toString();
        String discountString = percentDiscountEdit.getText().toString();
        String maximumDiscountString = percentMaxDiscountEdit.getText().toString();
        return !(TextUtils.isEmpty(amountReachString) || TextUtils.isEmpty(discountString) || TextUtils.isEmpty(maximumDiscountString));
    }

    /**
     * 检查优惠券限额输入的值
     */
    public final boolean checkLimitNumbers() {
        int amount = totalAmountView.getNumber();
        int limit = voucherLimitView.getNumber();
        // An empty counter yields -1 and so fails, as does zero. For example, total 100 with limit
        // 1 passes.
        return amount > 0 && limit > 0;
    }

    /**
     * 将创建好的优惠券绑定到商品上
     */
    public final void bindVoucher(JSONObject response) {
        // optString returns an empty string when a key is missing. promotionId is still sent to
        // the bind call, while an empty shareLink later skips sharing.
        String shareLink = response.optString("shareLink");
        String promotionId = response.optString("promotionId");
        AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_bind_mtop");
        VoucherHelper.bindVoucher(productInfo.productId, promotionId, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String tag, String errorCode, JSONObject response) {
                AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_bind_mtop_succ");
                hideProgress();
                // Without a link, the progress indicator is hidden and the dialog stays open.
                if (!TextUtils.isEmpty(shareLink)) {
                    shareVoucher(shareLink);
                }
            }

            @Override
            public void onResponseError(String tag, String errorCode, JSONObject response) {
                AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_bind_mtop_fail");
                hideProgress();
            }
        });
    }

    /**
     * 分享创建好的优惠券到对应的渠道
     */
    public final void shareVoucher(String shareLink) {
        String shareText = getResources().getString(R.string.global_onboarding_share_voucher_tip);
        AnalyticsTracker.sendEvent("Page_share", "Page_share_create_voucher_share");
        // Only a successful share closes the screen. Error and cancel leave the dialog open with
        // its inputs intact.
        ShareHelper.shareWithListener(CreateVoucherActivity.this, shareLink, 3300, shareText, productInfo.imgUrl, productInfo.bizData, "", new IShareListener() {
            @Override
            public void onSuccess(ShareRequest.SHARE_PLATFORM share_platform) {
                finish();
            }

            @Override
            public void onError(ShareRequest.SHARE_PLATFORM share_platform, Throwable throwable) {
            }

            @Override
            public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {

            }
        });
    }

    /**
     * 初始化数字段落控件（货币：100，限领：1）
     */
    public final void initNumberLayouts() {
        totalAmountView = (NumberLayout)findViewById(R.id.total_amount_view);
        voucherLimitView = (NumberLayout)findViewById(R.id.voucher_limit_view);
        // These defaults replace the 100 that NumberLayout shows by itself: 100 vouchers in total
        // and 1 per user.
        totalAmountView.initNumber(100);
        voucherLimitView.initNumber(1);
    }

    /**
     * 设置货币单位
     */
    public final void initCurrencyViews() {
        TextView valueOffAmountCurrency = (TextView)findViewById(R.id.value_off_amount_reach_currency);
        TextView valueOffDiscountCurrency = (TextView)findViewById(R.id.value_off_discount_currency);
        TextView percentAmountCurrency = (TextView)findViewById(R.id.percent_amount_reach_currency);
        TextView percentOff = (TextView)findViewById(R.id.percent_discount_off);
        TextView percentMaximumDiscount = (TextView)findViewById(R.id.percent_maximum_discount_currency);

        // One currency code labels all four amount fields. The percent discount field gets a fixed
        // "%off" label instead.
        String currencyCode = CountryLocale.getCurrencyCode();
        valueOffAmountCurrency.setText(currencyCode);
        valueOffDiscountCurrency.setText(currencyCode);
        percentAmountCurrency.setText(currencyCode);
        percentMaximumDiscount.setText(currencyCode);
        percentOff.setText("%off");

        valueOffAmountEdit = (EditText)findViewById(R.id.value_off_amount_reach_edit_view);
        valueOffDiscountEdit = (EditText)findViewById(R.id.value_off_discount_edit_view);
        percentAmountEdit = (EditText)findViewById(R.id.percent_amount_reach_edit_view);
        percentDiscountEdit = (EditText)findViewById(R.id.percent_discount_edit_view);
        percentMaxDiscountEdit = (EditText)findViewById(R.id.percent_maximum_discount_edit_view);
    }

    /**
     * 打开选择优惠券的对话框
     */
    public final void showSelectVoucherDialog() {
        AnalyticsTracker.sendEvent("Page_share", "Page_share_select_dialog_show");
        // Opens a separate dialog for the same product, passing its id, image and bizData.
        SelectVoucherDialog selectVoucherDialog = new SelectVoucherDialog(this, productInfo.productId, productInfo.imgUrl, productInfo.bizData);
        selectVoucherDialog.show();
    }

    /**
     * 显示日期选择器
     */
    public final void showDatePicker(int type) {
        // DateValidatorPointForward.now() disables days before today. The selection is a Long of
        // UTC milliseconds for the chosen day.
        final MaterialDatePicker<Long> materialDatePicker = MaterialDatePicker.Builder.datePicker()
                .setTheme(R.style.Laz_MaterialCalendar)
                .setTitleText("")
                .setCalendarConstraints(new CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build())
                .build();
        final FragmentManager pickerFragmentManager = getSupportFragmentManager();
        materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                // A confirmed date opens the time picker and passes along both the field type and
                // the date.
                showTimePicker(type, selection);
            }
        });

        materialDatePicker.show(pickerFragmentManager, "");
    }

    /**
     * 显示时间选择器
     * @param selection 日期选择器选择的日期
     */
    public final void showTimePicker(int type, Long selection) {
        final FragmentManager pickerFragmentManager = getSupportFragmentManager();
        // 24-hour clock, opened in keyboard input mode, so the hour is 0 to 23 and the minute 0 to
        // 59.
        final MaterialTimePicker materialTimePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_24H)
                .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                .setTheme(R.style.Laz_MaterialTimePicker)
                .build();
        materialTimePicker.addOnPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = materialTimePicker.getHour();
                int minute = materialTimePicker.getMinute();
                updateTime(type, selection, hour, minute);
            }
        });

        materialTimePicker.show(pickerFragmentManager, "");
    }

    /**
     * 更新界面上的时间
     */
    public final void updateTime(int type, Long selection, int hour, int minute) {
        // The timestamp string and the display text both come from the same date, hour and minute,
        // so the text always matches the value that is submitted.
        String highResTimestamp = VoucherHelper.toTimestamp(selection, hour, minute);
        String timeText = VoucherHelper.formatTimeText(selection, hour, minute);
        if (voucherInfo == null) {
            return;
        }
        // Any type other than 0, 1 or 2 changes nothing, and the views are simply redrawn with
        // their current values.
        if (type == 0) {
            voucherInfo.startTimeText = timeText;
            voucherInfo.startTimestamp = highResTimestamp;
        } else if (type == 1) {
            voucherInfo.endTimeText = timeText;
            voucherInfo.endTimestamp = highResTimestamp;
        } else if (type == 2) {
            voucherInfo.getTimeText = timeText;
            voucherInfo.getTimestamp = highResTimestamp;
        }
        // All three views are refreshed from voucherInfo, not just the one that changed.
        startTimeView.setText(voucherInfo.startTimeText);
        endTimeView.setText(voucherInfo.endTimeText);
        getTimeView.setText(voucherInfo.getTimeText);
    }

    public final boolean checkTimeOrder() {
        // The three timestamps are stored as strings and parsed here, so each must hold a decimal
        // long.
        long startTimestamp = Long.parseLong(voucherInfo.startTimestamp);
        long endTimestamp = Long.parseLong(voucherInfo.endTimestamp);
        long getTimestamp = Long.parseLong(voucherInfo.getTimestamp);
        // The end may not come before the start; equal times pass. For example, start 1000 with
        // end 1000 is accepted.
        if (startTimestamp > endTimestamp) {
            ToastUtils2.showShortToastText(CreateVoucherActivity.this, getResources().getString(R.string.global_onboarding_start_time_early_end_time));
            return false;
        }

        // The get time must be strictly earlier than the start. For example, get 900 with start
        // 1000 passes, while get 1000 with start 1000 fails.
        if (startTimestamp <= getTimestamp) {
            ToastUtils2.showShortToastText(CreateVoucherActivity.this, getResources().getString(R.string.global_onboarding_get_time_early_start_time));
            return false;
        }

        return true;
    }
}
