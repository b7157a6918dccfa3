/*
 * Shows a form for creating a new voucher or for viewing and editing an existing one, and sends
 * the result through VoucherEditActivityPresenter. onCreate reads the intent to choose create or
 * edit mode, wires the listeners in initView and asks the presenter to load the config and, when
 * editing, the voucher detail. The presenter answers through getVoucherAndConfigResponse, and
 * bindView then fills the widgets from a VoucherConfig and an optional VoucherDetail. Spinners,
 * radios, text fields and date pickers write user input into mNewDetail, a working copy kept apart
 * from mSourceDetail. On submit, checkDatas validates the form, a preview dialog confirms it, and
 * the presenter's create or update callbacks close the screen with a result.
 */
package com.global.seller.center.home.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.global.seller.center.business.wallet.view.StateView;
import com.global.seller.center.globalui.base.view.DarazTitleTextView;
import com.global.seller.center.globalui.textview.span.ClickSpan;
import com.global.seller.center.home.databinding.ActivityVoucherEditBinding;
import com.global.seller.center.home.databinding.ContentVoucherEditBinding;
import com.global.seller.center.home.voucher.adpter.ConfigSpinnerAdapter;
import com.global.seller.center.home.voucher.adpter.VoucherTypeConfigSpinnerAdapter;
import com.global.seller.center.home.voucher.dialog.PreviewBottomDialog;
import com.global.seller.center.home.voucher.mode.resp.Response;
import com.global.seller.center.home.voucher.mode.resp.VoucherConfig;
import com.global.seller.center.home.voucher.mode.resp.VoucherDetail;
import com.global.seller.center.home.voucher.mode.resp.VoucherTemplate;
import com.global.seller.center.home.voucher.model.VoucherSelectProductModel;
import com.global.seller.center.home.voucher.presenter.VoucherEditActivityPresenter;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AutoHideSoftInputActivity;
import com.google.android.material.datepicker.DarazDatePicker;
import com.google.android.material.datepicker.DarazDateRangePicker;

import shared.center.app.module.home.R;
import shared.center.app.module.home.voucher.track.VoucherTracker;
import shared.center.app.module.home.voucher.watcher.TextChangedListener;
import config.NavConfig;
import shared.center.app.module.ui.span.LinkSpan;
import shared.center.app.module.ui.span.SpanBuilder;
import app.toast.ToastUtils2;
import shared.widget.titlebar.action.text.TextTitleAction;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity is the one listener for spinners, radio buttons, view clicks, the clickable date
 * spans, the error-state retry and the presenter's view callbacks. Each handler therefore compares
 * the source view or the span id to tell its callers apart.
 */
public class VoucherEditActivity extends AutoHideSoftInputActivity implements ClickSpan.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, StateView.OnStateClickListener, VoucherEditActivityPresenter.IView {
    /**
     * 新建时传模板就行，编辑时传个id
     */
    public static final String KEY_VOUCHER_TEMPLATE = "key_voucher_template";
    /**
     * initData enters edit mode when this extra is present, whatever its value. editVoucherSuccess
     * also uses this key for the long id it puts into the result intent.
     */
    public static final String KEY_VOUCHER_ID = "key_voucher_id";
    /**
     * Read only in edit mode. True opens the existing voucher as editable at once. False opens it
     * read-only, and bindView adds a toolbar edit action only when the voucher allows full or
     * partial editing.
     */
    public static final String KEY_EDIT_MODE = "key_edit_mode";

    /**
     * Bits of mSKipAnimationFlag. SKIP_SCROLL is 1 and SKIP_TRANSLATION is 2, so each can be set
     * with |= and cleared with &= ~ without touching the other, as the SkipAnimation IntDef with
     * flag = true declares.
     */
    private static final int SKIP_NONE = 0;
    private static final int SKIP_SCROLL = 1;
    private static final int SKIP_TRANSLATION = 1 << 1;

    /**
     * Ids given to the LinkSpans built in setRedeemDuration. They come back in onClick(View, int,
     * String) and tell which end of the redeem range was tapped.
     */
    private static final int CLICK_SPAN_ID_START_TIME = 0;
    private static final int CLICK_SPAN_ID_END_TIME = 1;

    /**
     * Request code for both product screens. onActivityResult reads sku ids only when this code
     * returns together with RESULT_OK.
     */
    private static final int REQUEST_EDIT_PRODUCTS = 100;

    //region private members
    private ActivityVoucherEditBinding mViewBinding;
    /**
     * Created in onCreate with this activity as both context and IView, so every load, create and
     * update result comes back through the IView methods below.
     */
    private VoucherEditActivityPresenter mPresenter;
    /**
     * Null until the first successful load reaches bindView. onItemSelected returns early while it
     * is null, so spinner callbacks that fire before binding change nothing.
     */
    private VoucherConfig mConfig;
    /**
     * The voucher as loaded; null when creating. jumpToCurrentState reads its edit permissions,
     * checkDatas requires it in edit mode, and updateVoucher receives it beside the edited copy.
     */
    private VoucherDetail mSourceDetail;
    /**
     * The working copy that all user input goes into. bindView creates it anew and, when editing,
     * copies mSourceDetail into it. It is null before bindView, and several handlers check for
     * that.
     */
    private VoucherDetail mNewDetail;
    /**
     * Both flags are set by initData. Create mode is always editable. Edit mode starts editable
     * only when KEY_EDIT_MODE is true, and the toolbar edit action later switches mIsEditState to
     * true.
     */
    private boolean mIsCreate = true;
    private boolean mIsEditState = false;

    /**
     * Null in create mode; loadEditData receives it with mVoucherTemplate on the first load and on
     * every retry.
     */
    private Long mVoucherId;
    private VoucherTemplate mVoucherTemplate;

    /**
     * Month abbreviation, day and year in the default locale. It is created once in onCreate and
     * used for every date shown on the form.
     */
    private DateFormat mDateFormat;

    /**
     * Kept so that its own click handler can remove it from the toolbar after switching to the
     * edit state.
     */
    private TextTitleAction mEditAction;

    /**
     * Starts at SKIP_NONE. bindView sets SKIP_TRANSLATION and schedules its removal 50 ms later.
     * bindView also sets SKIP_SCROLL before it checks the product radio, and onCheckedChanged
     * consumes that bit once.
     */
    private int mSKipAnimationFlag = SKIP_NONE;

    /**
     * Posted 250 ms after store scope is chosen, so the product views stay INVISIBLE and keep
     * their height while the scroll view animates, and only then collapse. Choosing products
     * removes any pending run, so views that were just shown are not hidden by a late callback.
     */
    private final Runnable mGoneProductsRunnable = new Runnable() {
        @Override
        public void run() {
            mViewBinding.content.productCountTv.setVisibility(View.GONE);
            mViewBinding.content.productEditBtn.setVisibility(View.GONE);
        }
    };

    /**
     * Clears only the SKIP_TRANSLATION bit and leaves SKIP_SCROLL unchanged. bindView posts it so
     * that spinner callbacks caused by binding run without transitions, while later user
     * selections animate.
     */
    private final Runnable mRemoveSkipTranslation = new Runnable() {
        @Override
        public void run() {
            mSKipAnimationFlag &= ~SKIP_TRANSLATION;
        }
    };
    //endregion

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        // The view binding is inflated before setContentView, and every widget lookup in this
        // class goes through mViewBinding afterwards.
        mViewBinding = ActivityVoucherEditBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());

        // The formatter must exist before bindView or any date listener runs, because both format
        // dates with it.
        mDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.getDefault());
        mPresenter = new VoucherEditActivityPresenter(this, this);

        // initData must run before initView. initView reads mIsCreate for the toolbar title and
        // mIsEditState, through jumpToCurrentState, to enable fields.
        initData(getIntent());
        initView();

        VoucherTracker.trackPageEnter(mIsCreate, mVoucherTemplate);
        // The load starts at once. Its result arrives in getVoucherAndConfigResponse, which calls
        // hideLazLoading whether the load succeeded or failed.
        mPresenter.loadEditData(mVoucherId, mVoucherTemplate);
        showLazLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The product screen returns the full list of selected sku ids, which replaces the earlier
        // list in mNewDetail instead of adding to it. A missing list counts as zero products, so
        // returning three ids shows a count of 3 and returning none shows 0.
        if (RESULT_OK == resultCode && REQUEST_EDIT_PRODUCTS == requestCode) {
            mNewDetail.skuIds = data.getStringArrayListExtra("key_sku_ids");
            int productsCount = 0;
            ArrayList<String> skuIds = mNewDetail.skuIds;
            if (skuIds != null) {
                productsCount = skuIds.size();
            }
            mViewBinding.content.productCountTv.setText(getString(R.string.ssu_tools_voucher_products_count, productsCount));
        }
    }

    /**
     * Handles the submit button, the redeem duration text, the collect start time text and the
     * product edit button. Clicks from any other view fall through without effect.
     */
    @Override
    public void onClick(View v) {
        ContentVoucherEditBinding content = mViewBinding.content;
        if (v == mViewBinding.submitBtn) {
            // 提交
            if (checkDatas()) {
                new PreviewBottomDialog(this, mNewDetail, true, new PreviewBottomDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmit(VoucherDetail voucherDetail) {
                        VoucherTracker.trackSubmitClick();
                        showLazLoading();
                        // Create sends only the edited detail, while update also sends the
                        // original. The presenter answers through the create or edit success and
                        // error callbacks, each of which calls hideLazLoading.
                        if (mIsCreate) {
                            mPresenter.createVoucher(voucherDetail);
                        } else {
                            mPresenter.updateVoucher(mSourceDetail, voucherDetail);
                        }
                    }
                }).show();
            }
        } else if (v == content.redeemDurationValueTv) {
            // 引换有效期
            showDateRangePickerDialog(mNewDetail.getValidFromTimeLong(),
                    mNewDetail.getValidToTimeLong(),
                    new DarazDateRangePicker.OnDateSelectListener() {
                        @Override
                        public void onDateSelected(int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth) {
                            // Calendar.set changes only year, month and day, so the stored
                            // instants keep the time of day at which the pick happened. checkDatas
                            // later truncates them to midnight before comparing. The same Calendar
                            // is reused for the end date after the start millis have been read.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(startYear, startMonthOfYear, startDayOfMonth);
                            mNewDetail.setValidFromTimeLong(calendar.getTimeInMillis());
                            calendar.set(endYear, endMonthOfYear, endDayOfMonth);
                            mNewDetail.setValidToTimeLong(calendar.getTimeInMillis());
                            setRedeemDuration(mNewDetail);
                        }
                    });
        } else if (v == content.collectStartTimeValueTv) {
            // 收集时间
            showDatePickerDialog(mNewDetail.getTeasingStartTimeLong() == null ? 0 : mNewDetail.getTeasingStartTimeLong(),
                    new DarazDatePicker.OnDateSelectListener() {
                        @Override
                        public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(year, monthOfYear, dayOfMonth);
                            mNewDetail.setTeasingStartTimeLong(calendar.getTimeInMillis());
                            // Only this field is set directly; the redeem duration goes through
                            // setRedeemDuration instead, because its spans must be rebuilt.
                            content.collectStartTimeValueTv.setText(mDateFormat.format(mNewDetail.getTeasingStartDate()));
                        }
                    });
        } else if (v == content.productEditBtn) {
            // Guards against a click that arrives before bindView has created the working copy.
            if (mNewDetail == null) {
                return;
            }
            ArrayList<String> skuIds = mNewDetail.skuIds;
            // With no products chosen yet, the add screen opens. Otherwise the manager screen
            // opens with the current ids, both refresh gestures off, selection boxes hidden and
            // item actions shown. Both screens return through REQUEST_EDIT_PRODUCTS to
            // onActivityResult.
            if (skuIds == null || skuIds.isEmpty()) {
                Dragon.navigation(this,
                        NavUri.get()
                                .scheme(NavConfig.getScheme())
                                .host(NavConfig.getHost())
                                .path("/voucher/product/add"))
                        .thenExtra()
                        .putString("data_model", VoucherSelectProductModel.class.getName())
                        .putStringArrayList("key_sku_ids", mNewDetail.skuIds)
                        .startForResult(REQUEST_EDIT_PRODUCTS);
            } else {
                Dragon.navigation(this,
                        NavUri.get()
                                .scheme(NavConfig.getScheme())
                                .host(NavConfig.getHost())
                                .path("/voucher/product/manager"))
                        .thenExtra()
                        .putString("data_model", VoucherSelectProductModel.class.getName())
                        .putBoolean("could_pull_up_refresh", false)
                        .putBoolean("could_pull_down_refresh", false)
                        .putBoolean("hide_item_select_box", true)
                        .putBoolean("show_item_action", true)
                        .putStringArrayList("key_sku_ids", mNewDetail.skuIds)
                        .startForResult(REQUEST_EDIT_PRODUCTS);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Runs both for user picks and for the setSelection calls made during binding. Any running
        // transition is ended first so a new one starts from the current layout, and no transition
        // begins while SKIP_TRANSLATION is set.
        ContentVoucherEditBinding content = mViewBinding.content;
        if (mConfig == null) {
            return;
        }
        TransitionManager.endTransitions(content.getRoot());
        if ((mSKipAnimationFlag & SKIP_TRANSLATION) != SKIP_TRANSLATION) {
            TransitionManager.beginDelayedTransition(content.getRoot());
        }
        // A type change rebuilds the channel spinner's items, because code vouchers and other
        // types draw their channels from different config lists.
        if (parent == content.typeSpinner) {
            VoucherConfig.Item<String> item = (VoucherConfig.Item<String>) parent.getAdapter().getItem(position);
            if (mNewDetail != null) {
                mNewDetail.voucherType = item.code;
            }

            // bindView installs this ArrayAdapter with an empty list before the type spinner is
            // bound, so here it can always be cleared and refilled.
            ArrayAdapter<VoucherConfig.Item<Integer>> adapter = (ArrayAdapter<VoucherConfig.Item<Integer>>) content.channelSpinner.getAdapter();
            adapter.clear();
            // Code vouchers show the code input and hide the collect start time, and other types
            // do the reverse. This matches the field that checkDatas requires for each type.
            if ("code".equals(item.code)) {
                content.codeTv.setVisibility(View.VISIBLE);
                content.codeEt.setVisibility(View.VISIBLE);
                content.collectStartTimeTv.setVisibility(View.GONE);
                content.collectStartTimeValueTv.setVisibility(View.GONE);

                if (mConfig.hasCodeChannelType()) {
                    content.channelTv.setVisibility(View.VISIBLE);
                    content.channelSpinner.setVisibility(View.VISIBLE);
                    adapter.addAll(mConfig.channelTypeDataItemsCode);
                    // When a working copy exists, the earlier channel is selected again by its
                    // code, falling back to the first item. Without a working copy the first item
                    // is selected.
                    if (mNewDetail != null) {
                        selectSpinnerItemByCode(content.channelTv,
                                content.channelSpinner,
                                mConfig.channelTypeDataItemsCode,
                                mNewDetail.channelType);
                    } else {
                        content.channelSpinner.setSelection(0);
                    }
                } else {
                    content.channelTv.setVisibility(View.GONE);
                    content.channelSpinner.setVisibility(View.GONE);
                }
            } else {
                content.codeTv.setVisibility(View.GONE);
                content.codeEt.setVisibility(View.GONE);
                content.collectStartTimeTv.setVisibility(View.VISIBLE);
                content.collectStartTimeValueTv.setVisibility(View.VISIBLE);

                if (mConfig.hasCollectableChannelType()) {
                    content.channelTv.setVisibility(View.VISIBLE);
                    content.channelSpinner.setVisibility(View.VISIBLE);

                    if (mNewDetail != null) {
                        // For non-code types the collectable list is first narrowed by
                        // getAvailableChannelTypeDataItemsCollectable for the current channel, and
                        // that narrowed list is both shown and searched for the selection.
                        List<VoucherConfig.Item<Integer>> channelTypeDataItemsCollectable =
                                mConfig.getAvailableChannelTypeDataItemsCollectable(mNewDetail.channelType);
                        adapter.addAll(channelTypeDataItemsCollectable);
                        selectSpinnerItemByCode(content.channelTv,
                                content.channelSpinner,
                                channelTypeDataItemsCollectable,
                                mNewDetail.channelType);
                    } else {
                        adapter.addAll(mConfig.channelTypeDataItemsCollectable);
                        content.channelSpinner.setSelection(0);
                    }
                } else {
                    content.channelTv.setVisibility(View.GONE);
                    content.channelSpinner.setVisibility(View.GONE);
                }
            }

        } else if (parent == content.discountTypeSpinner) {
            // The budget is recomputed because its formula depends on the discount type. Type 1
            // shows the discount value in the config currency and hides the maximum discount; any
            // other type shows the maximum discount and a percent sign.
            VoucherConfig.Item<Integer> item = (VoucherConfig.Item<Integer>) parent.getAdapter().getItem(position);
            if (mNewDetail != null) {
                mNewDetail.discountType = item.code;
                setTotalBudget();
            }

            if (1 == item.code) {
                content.maxDiscountValueTv.setVisibility(View.GONE);
                content.maxDiscountValueEt.setVisibility(View.GONE);
                content.maxDiscountValueCurrency.setVisibility(View.GONE);
                content.discountValueCurrency.setText(mConfig.currency);
            } else {
                content.maxDiscountValueTv.setVisibility(View.VISIBLE);
                content.maxDiscountValueEt.setVisibility(View.VISIBLE);
                content.maxDiscountValueCurrency.setVisibility(View.VISIBLE);
                content.discountValueCurrency.setText("%");
            }
        } else if (parent == content.channelSpinner) {
            // Only stores the chosen channel code; the item lists themselves are managed by the
            // type branch above.
            VoucherConfig.Item<Integer> item = (VoucherConfig.Item<Integer>) parent.getAdapter().getItem(position);
            if (mNewDetail != null) {
                mNewDetail.channelType = item.code;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The two radios are kept mutually exclusive by hand. Checking one unchecks the other, which
     * calls this method again with isChecked false and does nothing. Any button other than
     * storeRadio is handled as productRadio.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ContentVoucherEditBinding content = mViewBinding.content;
        if (buttonView == content.storeRadio) {
            if (isChecked) {
                if (mNewDetail != null) {
                    mNewDetail.applyTo = "shop";
                }
                content.productRadio.setChecked(false);
                content.productCountTv.setVisibility(View.INVISIBLE);
                content.productEditBtn.setVisibility(View.INVISIBLE);
                content.productEditBtn.setClickable(false);
                // 动画好麻烦！
                mViewBinding.scrollView.smoothScrollTo(0,
                        content.productRadio.getBottom()
                                - mViewBinding.scrollView.getHeight()
                                + mViewBinding.scrollView.getPaddingBottom(),
                        250);
                content.getRoot().postDelayed(mGoneProductsRunnable,
                        250);
            }
        } else {
            if (isChecked) {
                if (mNewDetail != null) {
                    mNewDetail.applyTo = "sku";
                }
                content.storeRadio.setChecked(false);
                content.productCountTv.setVisibility(View.VISIBLE);
                content.productEditBtn.setVisibility(View.VISIBLE);
                content.productEditBtn.setClickable(true);
                content.getRoot().removeCallbacks(mGoneProductsRunnable);
                // SKIP_SCROLL is set by bindView just before it checks this radio, so that
                // programmatic check does not scroll. The bit is cleared here, so every later user
                // check scrolls again.
                if ((mSKipAnimationFlag & SKIP_SCROLL) == SKIP_SCROLL) {
                    mSKipAnimationFlag &= ~SKIP_SCROLL;
                } else {
                    // Posted so that the scroll runs after the views just made visible have been
                    // laid out and the content's bottom already includes them.
                    content.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            mViewBinding.scrollView.smoothScrollTo(0,
                                    content.getRoot().getBottom());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v, int id, String subTitle) {
        // Called by the LinkSpans built in setRedeemDuration with the id each was given. Each case
        // picks one end of the range and rebuilds the text; unknown ids are ignored.
        switch (id) {
            case CLICK_SPAN_ID_START_TIME:
                showDatePickerDialog(mNewDetail.getValidFromTimeLong(), new DarazDatePicker.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        mNewDetail.setValidFromTimeLong(calendar.getTimeInMillis());
                        setRedeemDuration(mNewDetail);
                    }
                });
                break;
            case CLICK_SPAN_ID_END_TIME:
                showDatePickerDialog(mNewDetail.getValidToTimeLong(), new DarazDatePicker.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        mNewDetail.setValidToTimeLong(calendar.getTimeInMillis());
                        setRedeemDuration(mNewDetail);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void editVoucherError(String retMsg) {
        hideLazLoading();
        // The server message is shown and the form stays as it is, so the user can correct it and
        // submit again.
        ToastUtils2.showShortToast(this, retMsg);
    }

    @Override
    public void editVoucherSuccess(long voucherId) {
        hideLazLoading();
        // The caller receives the updated voucher's id under KEY_VOUCHER_ID, and onBackPressed
        // then leaves the screen.
        Intent extra = new Intent();
        extra.putExtra(KEY_VOUCHER_ID, voucherId);
        setResult(RESULT_OK, extra);
        onBackPressed();
    }

    @Override
    public void getVoucherAndConfigResponse(@NonNull Response<VoucherConfig> configResponse, @Nullable Response<VoucherDetail> detailResponse) {
        hideLazLoading();
        // The config must always succeed. In create mode the detail response is ignored. In edit
        // mode a detail response, when present, must also have succeeded. The detail model is
        // bound only when a response exists.
        if (configResponse.isSuccess &&
                (mIsCreate || (detailResponse == null || detailResponse.isSuccess))) {
            mViewBinding.stateView.hide();
            bindView(configResponse.model,
                    detailResponse != null ? detailResponse.model : null);
        } else {
            // Message choice: with no detail response, the config message in create mode or a
            // generic retry string in edit mode. Otherwise the config message when the config
            // failed, else the detail message. For example, in edit mode with the config ok and
            // the detail failed, the detail's retMsg is shown.
            ToastUtils2.showShortToast(this, detailResponse == null ? (mIsCreate ? configResponse.retMsg : getString(R.string.the_request_failed_please_retry)) : (configResponse.isSuccess ? detailResponse.retMsg : configResponse.retMsg));
            // The error state offers a retry, which arrives at onRetryClick.
            mViewBinding.stateView.showError();
        }
    }

    @Override
    public void createVoucherSuccess(String voucherType) {
        hideLazLoading();
        Intent extra = new Intent();
        // Unlike an update, a create returns the new voucher's type under "key_type" and no id.
        extra.putExtra("key_type", voucherType);
        setResult(RESULT_OK, extra);
        onBackPressed();
    }

    @Override
    public void createVoucherError(String retMsg) {
        hideLazLoading();
        ToastUtils2.showShortToast(this, retMsg);
    }

    @Override
    public void onRetryClick(View stateView) {
        // Repeats the load from onCreate with the same id and template, and the answer comes back
        // through getVoucherAndConfigResponse again.
        showLazLoading();
        mPresenter.loadEditData(mVoucherId, mVoucherTemplate);
    }

    @Override
    public String getUTPageName() {
        return "Page_voucherDetail";
    }

    @Override
    public String getUTSpm() {
        return VoucherTracker.SPM_VOUCHER_EDIT;
    }

    //region private methods
    private void initData(Intent intent) {
        // The presence of the id extra decides the mode. In edit mode the editable state comes
        // from KEY_EDIT_MODE and defaults to read-only.
        if (intent.hasExtra(KEY_VOUCHER_ID)) { // 编辑
            mIsCreate = false;
            mIsEditState = intent.getBooleanExtra(KEY_EDIT_MODE, false);
            mVoucherId = intent.getLongExtra(KEY_VOUCHER_ID, 0);
        } else { // 新建
            mIsCreate = true;
            mIsEditState = true;
            // 新建是带模板的，或者直接新建的
            if (intent.hasExtra(KEY_VOUCHER_TEMPLATE)) {
                mVoucherTemplate = intent.getParcelableExtra(KEY_VOUCHER_TEMPLATE);
            }
        }
    }

    private void initView() {
        if (mIsCreate) {
            mViewBinding.toolbar.setTitle(getString(R.string.ssu_tools_voucher_add_voucher));
        } else {
            mViewBinding.toolbar.setTitle(getString(R.string.ssu_tools_voucher_voucher_details));
        }
        mViewBinding.scrollView.setIgnoreRequestChildRectangleOnScreen(true);
        ContentVoucherEditBinding content = mViewBinding.content;
        content.typeSpinner.setOnItemSelectedListener(this);
        content.discountTypeSpinner.setOnItemSelectedListener(this);
        content.channelSpinner.setOnItemSelectedListener(this);
        // Each ClearErrorWatcher removes the selected state from its own view once it holds text,
        // undoing the mark that checkDatas sets on an invalid field. The date and product count
        // text views get one as well, because their text is set in code after a pick.
        content.nameEt.addTextChangedListener(new ClearErrorWatcher(content.nameEt));
        content.discountValueEt.addTextChangedListener(new ClearErrorWatcher(content.discountValueEt));
        content.orderValueEt.addTextChangedListener(new ClearErrorWatcher(content.orderValueEt));
        content.maxDiscountValueEt.addTextChangedListener(new ClearErrorWatcher(content.maxDiscountValueEt));
        content.codeEt.addTextChangedListener(new ClearErrorWatcher(content.codeEt));
        content.redeemDurationValueTv.addTextChangedListener(new ClearErrorWatcher(content.redeemDurationValueTv));
        content.collectStartTimeValueTv.addTextChangedListener(new ClearErrorWatcher(content.collectStartTimeValueTv));
        content.quantityEt.addTextChangedListener(new ClearErrorWatcher(content.quantityEt));
        content.limitPerCustomEt.addTextChangedListener(new ClearErrorWatcher(content.limitPerCustomEt));
        content.productCountTv.addTextChangedListener(new ClearErrorWatcher(content.productCountTv));
        // The four fields that feed the budget formula recompute it on every change.
        // setTotalBudget shows empty text until bindView has created mNewDetail.
        content.discountValueEt.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextUpdated(String text) {
                setTotalBudget();
            }
        });
        content.orderValueEt.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextUpdated(String text) {
                setTotalBudget();
            }
        });
        content.maxDiscountValueEt.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextUpdated(String text) {
                setTotalBudget();
            }
        });
        content.quantityEt.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextUpdated(String text) {
                setTotalBudget();
            }
        });
        content.storeRadio.setOnCheckedChangeListener(this);
        content.productRadio.setOnCheckedChangeListener(this);
        content.redeemDurationValueTv.setOnClickListener(this);
        content.collectStartTimeValueTv.setOnClickListener(this);
        content.productEditBtn.setOnClickListener(this);
        mViewBinding.submitBtn.setOnClickListener(this);
        mViewBinding.stateView.setOnStateClickListener(this);
        // Applied without animation because nothing has been shown yet. mSourceDetail is still
        // null here, so the null checks in jumpToCurrentState count as editable in edit mode.
        jumpToCurrentState(false);
    }

    private void jumpToCurrentState(boolean animation) {
        ContentVoucherEditBinding content = mViewBinding.content;
        // Ends transitions on the parent before an optional new one, so repeated calls do not
        // stack animations.
        TransitionManager.endTransitions(mViewBinding.parent);
        if (animation) {
            TransitionManager.beginDelayedTransition(mViewBinding.parent);
        }

        boolean isEditState = mIsEditState;

        mViewBinding.submitBtn.setVisibility(isEditState ? View.VISIBLE : View.GONE);

        // Basic details are enabled only while creating, so an existing voucher never gets these
        // fields enabled, even in the edit state.
        boolean basicDetailsState = mIsEditState && mIsCreate;
        content.typeSpinner.setEnabled(basicDetailsState);
        content.discountTypeSpinner.setEnabled(basicDetailsState);
        content.channelSpinner.setEnabled(basicDetailsState);
        content.nameEt.setEnabled(basicDetailsState);
        content.discountValueEt.setEnabled(basicDetailsState);
        content.orderValueEt.setEnabled(basicDetailsState);
        content.maxDiscountValueEt.setEnabled(basicDetailsState);
        content.codeEt.setEnabled(basicDetailsState);
        content.collectStartTimeValueTv.setEnabled(basicDetailsState);
        content.limitPerCustomEt.setEnabled(basicDetailsState);

        // Redeem duration and scope are enabled in the edit state either when creating, or when
        // editing with no source detail or one whose isCanEditAll is true.
        boolean canEditPartState =
                isEditState && (!mIsCreate && (mSourceDetail == null || mSourceDetail.isCanEditAll()) || mIsCreate);
        content.redeemDurationValueTv.setEnabled(canEditPartState);
        content.storeRadio.setEnabled(canEditPartState);
        content.productRadio.setEnabled(canEditPartState);
        content.productEditBtn.setEnabled(canEditPartState);

        // Quantity is looser and needs only isCanEdit on the source detail. For example, a voucher
        // in the edit state whose isCanEditAll is false but whose isCanEdit is true enables
        // quantity and nothing else.
        content.quantityEt.setEnabled(isEditState &&
                (mIsCreate || (mSourceDetail == null || mSourceDetail.isCanEdit())));
    }

    private void bindView(VoucherConfig voucherConfig, @Nullable VoucherDetail voucherDetail) {
        // SKIP_TRANSLATION is set first so that the selections made below, which can reach
        // onItemSelected after this method returns, run without transitions. The bit is cleared by
        // mRemoveSkipTranslation 50 ms after binding.
        mSKipAnimationFlag |= SKIP_TRANSLATION;
        ContentVoucherEditBinding content = mViewBinding.content;
        mConfig = voucherConfig;
        mSourceDetail = voucherDetail;
        // A new working copy is made on every bind, so a retry starts from the freshly loaded
        // data; its currency always comes from the config.
        mNewDetail = new VoucherDetail();
        mNewDetail.currency = voucherConfig.currency;

        setToolTip(content.nameTv, voucherConfig.nameItem);
        setToolTip(content.codeTv, voucherConfig.voucherCodeItem);
        setToolTip(content.maxDiscountValueTv, voucherConfig.maxDiscountAmountItem);
        setToolTip(content.collectStartTimeTv, voucherConfig.teasingStartTimeItem);
        setToolTip(content.redeemDurationTv, voucherConfig.validTimeItem);
        setToolTip(content.quantityTv, voucherConfig.usageLimitItem);

        content.orderValueCurrency.setText(voucherConfig.currency);
        content.maxDiscountValueCurrency.setText(voucherConfig.currency);

        // The channel spinner gets an empty adapter and is hidden. This must come before the type
        // spinner is bound, because the type handler clears and refills this adapter and decides
        // whether the spinner is shown.
        bindSpinnerByPosition(content.channelTv, content.channelSpinner, new ArrayList<VoucherConfig.Item<Integer>>(), false, 0);

        // The first applyTo item is the store option and the second the product option. Their
        // codes are stored as tags and read back in checkDatas to set applyTo. With one item the
        // product radio is hidden; with none, no tag is set.
        List<VoucherConfig.Item<String>> applyToDataItems = mConfig.applyToDataItems;
        if (applyToDataItems != null) {
            int size = applyToDataItems.size();
            if (size > 0) {
                final VoucherConfig.Item<String> storeApply = mConfig.applyToDataItems.get(0);
                content.storeRadio.setTag(R.id.view_tag_voucher_config_item, storeApply.code);
                if (size == 1) {
                    content.productRadio.setVisibility(View.GONE);
                } else {
                    final VoucherConfig.Item<String> productsApply = mConfig.applyToDataItems.get(1);
                    content.productRadio.setVisibility(View.VISIBLE);
                    content.productRadio.setTag(R.id.view_tag_voucher_config_item, productsApply.code);
                }
            }
        }

        if (voucherDetail == null) {
            // 新增
            bindSpinnerByPosition(content.typeTv, content.typeSpinner, voucherConfig.voucherTypeDataItems, true, 0);
            bindSpinnerByPosition(content.discountTypeTv, content.discountTypeSpinner, voucherConfig.discountTypeDataItems, true, 0);

            // Checking the store radio calls onCheckedChanged, which sets applyTo to "shop" and
            // posts the delayed hide. The product views are also hidden here at once, so none show
            // before that callback runs.
            content.storeRadio.setChecked(true);
            content.productCountTv.setVisibility(View.GONE);
            content.productEditBtn.setVisibility(View.GONE);
            content.productCountTv.setText(getString(R.string.ssu_tools_voucher_products_count, 0));
        } else {
            // 编辑
            mNewDetail.copyFrom(voucherDetail);
            // In read-only edit mode the edit action appears only when the voucher allows full or
            // partial editing. Its click makes the form editable with animation and clears
            // SKIP_TRANSLATION early in case the 50 ms callback has not run yet. It then removes
            // the action and changes the title.
            if (!mIsEditState) {
                if (voucherDetail.isCanEditAll() || voucherDetail.isCanEditPart()) {
                    mEditAction = new TextTitleAction(getString(R.string.ssu_tools_voucher_edit),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    VoucherTracker.trackEditClick();
                                    mIsEditState = true;
                                    content.getRoot().removeCallbacks(mRemoveSkipTranslation);
                                    mSKipAnimationFlag &= ~SKIP_TRANSLATION;
                                    jumpToCurrentState(true);
                                    if (null != mEditAction) {
                                        mViewBinding.toolbar.removeAction(mEditAction);
                                        mViewBinding.toolbar.setTitle(getString(R.string.ssu_tools_voucher_edit_voucher));
                                    }
                                }
                            });
                    mViewBinding.toolbar.addRightAction(mEditAction);
                    mEditAction.setTextColor(ContextCompat.getColor(this, R.color.main_color));
                }
            }
            bindSpinnerByCode(content.typeTv, content.typeSpinner, voucherConfig.voucherTypeDataItems, true, voucherDetail.voucherType);
            content.nameEt.setText(voucherDetail.name);
            bindSpinnerByCode(content.discountTypeTv, content.discountTypeSpinner, voucherConfig.discountTypeDataItems, true, voucherDetail.discountType);
            // Zero or negative numbers are left blank so the field shows its hint rather than 0.
            // maxDiscountAmount is an object and is shown whenever it is not null.
            if (voucherDetail.discountValue > 0) {
                content.discountValueEt.setText(String.valueOf(voucherDetail.discountValue));
            }
            if (voucherDetail.minOrderAmount > 0) {
                content.orderValueEt.setText(String.valueOf(voucherDetail.minOrderAmount));
            }
            if (voucherDetail.maxDiscountAmount != null) {
                content.maxDiscountValueEt.setText(String.valueOf(voucherDetail.maxDiscountAmount));
            }
            content.codeEt.setText(voucherDetail.voucherCode);
            if (voucherDetail.getTeasingStartTimeLong() != null && voucherDetail.getTeasingStartTimeLong() > 0) {
                content.collectStartTimeValueTv.setText(mDateFormat.format(voucherDetail.getTeasingStartDate()));
            }
            if (voucherDetail.usageLimit > 0) {
                content.quantityEt.setText(String.valueOf(voucherDetail.usageLimit));
            }
            if (voucherDetail.limitPerCustomer > 0) {
                content.limitPerCustomEt.setText(String.valueOf(voucherDetail.limitPerCustomer));
            }
            // Any applyTo other than "shop" selects the product radio. SKIP_SCROLL is set first so
            // that the onCheckedChanged call this causes skips its scroll.
            if ("shop".equals(voucherDetail.applyTo)) {
                content.storeRadio.setChecked(true);
                content.productCountTv.setVisibility(View.GONE);
                content.productEditBtn.setVisibility(View.GONE);
            } else {
                mSKipAnimationFlag |= SKIP_SCROLL;
                content.productRadio.setChecked(true);
                content.getRoot().removeCallbacks(mGoneProductsRunnable);
                content.productCountTv.setVisibility(View.VISIBLE);
                content.productEditBtn.setVisibility(View.VISIBLE);
                content.productEditBtn.setClickable(true);
            }
            // Counts the loaded sku ids, so a voucher with two products shows a count of 2; a null
            // list shows 0.
            int productsCount = 0;
            ArrayList<String> skuIds = voucherDetail.skuIds;
            if (skuIds != null) {
                productsCount = skuIds.size();
            }
            content.productCountTv.setText(getString(R.string.ssu_tools_voucher_products_count, productsCount));
        }

        // In create mode the detail is null, so both ends show their hint labels.
        setRedeemDuration(voucherDetail);

        // Removing before posting leaves only one pending clear when bindView runs again after a
        // retry.
        content.getRoot().removeCallbacks(mRemoveSkipTranslation);
        content.getRoot().postDelayed(mRemoveSkipTranslation, 50);
    }

    /**
     * Installs a new adapter and selects the given position, falling back to the first item when
     * the position lies beyond the list. For example, with two items position 5 selects index 0.
     * An empty or null list hides both the spinner and its title.
     */
    private <T> void bindSpinnerByPosition(@NonNull View titleView, @NonNull AppCompatSpinner spinner, @Nullable List<VoucherConfig.Item<T>> items, boolean canInterceptClick, int position) {
        spinner.setAdapter(createSpinnerAdapter(spinner == mViewBinding.content.typeSpinner, items, canInterceptClick));

        if (items != null && !items.isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            if (items.size() > position) {
                spinner.setSelection(position);
            } else {
                spinner.setSelection(0);
            }
        } else {
            titleView.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    private <T> void bindSpinnerByCode(@NonNull View titleView, @NonNull AppCompatSpinner spinner, @Nullable List<VoucherConfig.Item<T>> items, boolean canInterceptClick, @Nullable T targetCode) {
        // Same adapter setup as bindSpinnerByPosition, but the selection is found by matching the
        // item code.
        spinner.setAdapter(createSpinnerAdapter(spinner == mViewBinding.content.typeSpinner, items, canInterceptClick));
        selectSpinnerItemByCode(titleView, spinner, items, targetCode);
    }

    /**
     * Selects the first item whose code equals targetCode, compared with Objects.equals so a null
     * code can match. With no match it selects index 0. For example, codes [1, 2] with target 2
     * select index 1.
     */
    private <T> void selectSpinnerItemByCode(@NonNull View titleView, @NonNull final AppCompatSpinner spinner, @Nullable List<VoucherConfig.Item<T>> items, @Nullable T targetCode) {
        if (items != null && !items.isEmpty()) {
            titleView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            for (int i = 0; i < items.size(); i++) {
                if (Objects.equals(items.get(i).code, targetCode)) {
                    spinner.setSelection(i);
                    return;
                }
            }
            spinner.setSelection(0);
        } else {
            titleView.setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Only the voucher type spinner gets VoucherTypeConfigSpinnerAdapter. A null list is replaced
     * by an empty one, so the adapter never holds null.
     */
    @NonNull
    private <T> ArrayAdapter<VoucherConfig.Item<T>> createSpinnerAdapter(boolean isVoucherTypeSpinner, @Nullable List<VoucherConfig.Item<T>> items, boolean canInterceptClick) {
        if (isVoucherTypeSpinner) {
            return new VoucherTypeConfigSpinnerAdapter<>(this, items == null ? new ArrayList<VoucherConfig.Item<T>>() : items, canInterceptClick);
        } else {
            return new ConfigSpinnerAdapter<>(this, items == null ? new ArrayList<VoucherConfig.Item<T>>() : items, canInterceptClick);
        }
    }

    /**
     * A non-empty description adds an end icon and sets it as the tooltip. An empty or missing one
     * removes the drawables and sets the tooltip to that empty or null value, replacing any
     * earlier tip.
     */
    private void setToolTip(@NonNull DarazTitleTextView titleTextView, @Nullable VoucherConfig.Item<String> item) {
        String tip = item == null ? null : item.description;
        if (TextUtils.isEmpty(tip)) {
            titleTextView.setCompoundDrawablesRelative(null, null, null, null);
        } else {
            titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.globalui_ic_error, 0);
        }
        titleTextView.setTooltipText(tip);
    }

    /**
     * Builds the text "start - end". A time of 0 or less shows a hint string instead of a date. A
     * set start is a clickable link. An unset end after a set start is a clickable hint, so the
     * end can be picked alone. With both unset, both parts are plain hints. The separator takes
     * the start's color.
     */
    private void setRedeemDuration(@Nullable VoucherDetail detail) {
        long startTime = 0;
        long endTime = 0;
        if (detail != null) {
            startTime = detail.getValidFromTimeLong();
            endTime = detail.getValidToTimeLong();
        }
        final int hintColor = ContextCompat.getColor(this, R.color.voucher_edit_hint);
        final int linkColor = ContextCompat.getColor(this, R.color.voucher_major_text_color);

        final String startTimeStr;
        final String endTimeStr;
        final CharacterStyle startTimeSpan;
        final CharacterStyle endTimeSpan;
        // the separator takes the color of the start time
        final int separatorColor;
        if (startTime <= 0) {
            startTimeStr = getString(R.string.ssu_tools_voucher_start_time);
            startTimeSpan = new ForegroundColorSpan(hintColor);
            separatorColor = hintColor;
        } else {
            startTimeStr = mDateFormat.format(detail.getValidFromDate());
            startTimeSpan = new LinkSpan(CLICK_SPAN_ID_START_TIME,
                    null,
                    linkColor,
                    false);
            ((LinkSpan) startTimeSpan).setClickable(true);
            ((LinkSpan) startTimeSpan).setOnClickListener(VoucherEditActivity.this);
            separatorColor = linkColor;
        }

        if (endTime <= 0) {
            endTimeStr = getString(R.string.ssu_tools_voucher_end_time);
            if (startTime > 0) {
                endTimeSpan = new LinkSpan(CLICK_SPAN_ID_END_TIME,
                        null,
                        hintColor,
                        false);
                ((LinkSpan) endTimeSpan).setClickable(true);
                ((LinkSpan) endTimeSpan).setOnClickListener(VoucherEditActivity.this);
            } else {
                endTimeSpan = new ForegroundColorSpan(hintColor);
            }
        } else {
            endTimeStr = mDateFormat.format(detail.getValidToDate());
            endTimeSpan = new LinkSpan(CLICK_SPAN_ID_END_TIME,
                    null,
                    linkColor,
                    false);
            ((LinkSpan) endTimeSpan).setClickable(true);
            ((LinkSpan) endTimeSpan).setOnClickListener(VoucherEditActivity.this);
        }

        SpanBuilder builder = SpanBuilder.create()
                .append(startTimeStr, startTimeSpan)
                .appendColored(" - ", separatorColor)
                .append(endTimeStr, endTimeSpan);
        builder.into(mViewBinding.content.redeemDurationValueTv);
    }

    private void showDatePickerDialog(long chosenDate, DarazDatePicker.OnDateSelectListener listener) {
        // The picker opens on the given instant and reports the pick to the listener; it is shown
        // through the support fragment manager.
        DarazDatePicker datePicker = new DarazDatePicker(chosenDate);
        datePicker.setOnDateSelectListener(listener);
        datePicker.show(getSupportFragmentManager());
    }

    private void showDateRangePickerDialog(long from, long to, DarazDateRangePicker.OnDateSelectListener listener) {
        // The range picker opens on both given instants and reports both ends in one callback.
        DarazDateRangePicker datePicker = new DarazDateRangePicker(from, to);
        datePicker.setOnDateSelectListener(listener);
        datePicker.show(getSupportFragmentManager());
    }

    private void setTotalBudget() {
        // Before bindView there is no working copy, so the total text is cleared instead.
        if (mNewDetail == null) {
            mViewBinding.content.totalBudgetTv.setText("");
            return;
        }

        final ContentVoucherEditBinding content = mViewBinding.content;

        // A blank or non-numeric field parses to -1 and is clamped to 0 here, so an empty discount
        // or quantity gives a budget of 0.
        int discountValue = Math.max(0, parseToInteger(content.discountValueEt.getText()));
        int quantity = Math.max(0, parseToInteger(content.quantityEt.getText()));
        // Type 1 is a fixed amount. For example, a discount of 10 and a quantity of 5 give 50,
        // which is also the maximum.
        if (mNewDetail.discountType == 1) {
            mNewDetail.totalBudget = discountValue * quantity;
            mNewDetail.maxTotalBudget = mNewDetail.totalBudget;
        } else {
            int orderValue = Math.max(0, parseToInteger(content.orderValueEt.getText()));
            int maxDiscountValue = parseToInteger(content.maxDiscountValueEt.getText());
            // Otherwise the discount is a percentage of the minimum order, with integer division.
            // For example, order 200, discount 15 and quantity 3 give 200*15/100 = 30, times 3 =
            // 90, while order 99 with 10% truncates to 9 per voucher. An empty maximum stays -1
            // and marks maxTotalBudget as absent; a maximum of 20 with quantity 3 gives 60.
            mNewDetail.totalBudget = orderValue * discountValue / 100 * quantity;
            mNewDetail.maxTotalBudget = maxDiscountValue != -1 ? maxDiscountValue * quantity : -1;
        }
        mViewBinding.content.totalBudgetTv.setText(getString(R.string.ssu_tools_voucher_total_budget, mNewDetail.getTotalBudgetDesc()));
    }

    /**
     * @return the parsed value, or -1 if the text is empty or not a number
     */
    private int parseToInteger(CharSequence source) {
        // Surrounding spaces are trimmed first, so " 12 " gives 12. "1.5" and numbers outside int
        // range throw NumberFormatException and give -1.
        if (TextUtils.isEmpty(source)) {
            return -1;
        }
        try {
            return Integer.parseInt(source.toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Walks the fields from top to bottom and stops at the first failure. It marks that field
     * selected, scrolls to it and shows a toast; ClearErrorWatcher removes the mark later. Values
     * that pass are written into mNewDetail as it goes, so a failure leaves the earlier fields
     * already copied. Edit mode also needs mSourceDetail.
     */
    private boolean checkDatas() {
        if (!mIsCreate && mSourceDetail == null ||
                mNewDetail == null) {
            return false;
        }
        ContentVoucherEditBinding content = mViewBinding.content;
        // The type is read again from the spinner, so mNewDetail matches the shown selection even
        // if no listener wrote it.
        VoucherConfig.Item<String> voucherTypeItem = (VoucherConfig.Item<String>) content.typeSpinner.getSelectedItem();
        if (voucherTypeItem != null) {
            mNewDetail.voucherType = voucherTypeItem.code;
        }
        String name = content.nameEt.getText() == null ? null : content.nameEt.getText().toString().trim();
        if (name == null || name.length() == 0) {

            content.nameEt.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.nameEt);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_field_empty);
            return false;
        } else {
            mNewDetail.name = name;
        }

        VoucherConfig.Item<Integer> discountType = (VoucherConfig.Item<Integer>) content.discountTypeSpinner.getSelectedItem();
        if (discountType != null) {
            mNewDetail.discountType = discountType.code;
        }
        // Blank and non-numeric text parse to -1, so they fail here just as 0 and negative values
        // do.
        int discountValue = parseToInteger(content.discountValueEt.getText());
        if (discountValue <= 0) {
            content.discountValueEt.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.discountValueEt);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_field_empty);
            return false;
        }
        mNewDetail.discountValue = discountValue;

        int minOrderAmount = parseToInteger(content.orderValueEt.getText());
        if (minOrderAmount <= 0) {
            content.orderValueEt.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.orderValueEt);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_field_empty);
            return false;
        }
        mNewDetail.minOrderAmount = minOrderAmount;

        // For type 2, an empty maximum parses to -1 and is accepted as no maximum, stored as null;
        // only an explicit 0 is rejected. Every other type clears the maximum.
        if (mNewDetail.discountType == 2) {
            int maxDiscountAmount = parseToInteger(content.maxDiscountValueEt.getText());
            if (maxDiscountAmount == 0) {
                content.maxDiscountValueEt.setSelected(true);
                mViewBinding.scrollView.smoothScrollToChild(content.maxDiscountValueEt);
                ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_maximum_discounted_value);
                return false;
            } else {
                mNewDetail.maxDiscountAmount = maxDiscountAmount > 0 ? maxDiscountAmount : null;
            }
        } else {
            mNewDetail.maxDiscountAmount = null;
        }

        // Both ends of the redeem range must have been picked.
        if (mNewDetail.getValidFromTimeLong() <= 0 ||
                mNewDetail.getValidToTimeLong() <= 0) {
            content.redeemDurationValueTv.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.redeemDurationValueTv);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_redeem_duration);
            return false;
        }

        // Both ends are truncated to midnight in the default time zone, so a range that starts and
        // ends on the same day passes whatever the pick times were. Only a start day later than
        // the end day fails.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mNewDetail.getValidFromTimeLong());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long from = calendar.getTimeInMillis();

        calendar.setTimeInMillis(mNewDetail.getValidToTimeLong());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long to = calendar.getTimeInMillis();

        if (from > to) {
            content.redeemDurationValueTv.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.redeemDurationValueTv);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_redeem_start_end);
            return false;
        }

        // Code vouchers need a non-blank trimmed code and skip the collect time. Other types clear
        // the code and need a collect start day no later than the redeem start day, compared at
        // midnight; a collect day equal to the start day passes.
        if ("code".equals(mNewDetail.voucherType)) {
            String code = content.codeEt.getText() == null ? null : content.codeEt.getText().toString().trim();
            if (code == null || code.length() == 0) {
                content.codeEt.setSelected(true);
                mViewBinding.scrollView.smoothScrollToChild(content.codeEt);
                ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_field_empty);
                return false;
            }
            mNewDetail.voucherCode = code;
        } else {
            mNewDetail.voucherCode = null;
            if (mNewDetail.getTeasingStartTimeLong() == null || mNewDetail.getTeasingStartTimeLong() <= 0) {
                content.collectStartTimeValueTv.setSelected(true);
                mViewBinding.scrollView.smoothScrollToChild(content.collectStartTimeValueTv);
                ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_collect_time);
                return false;
            }

            calendar.setTimeInMillis(mNewDetail.getTeasingStartTimeLong());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long teasingStartTime = calendar.getTimeInMillis();
            if (teasingStartTime > from) {
                ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_collect_time_start);
                content.collectStartTimeValueTv.setSelected(true);
                mViewBinding.scrollView.smoothScrollToChild(content.collectStartTimeValueTv);
                return false;
            }
        }
        // The channel is read from the spinner, with no empty check. A hidden spinner with an
        // empty adapter returns null and keeps the earlier value.
        VoucherConfig.Item<Integer> channelTypeItem = (VoucherConfig.Item<Integer>) content.channelSpinner.getSelectedItem();
        if (channelTypeItem != null) {
            mNewDetail.channelType = channelTypeItem.code;
        }

        // Quantity and the per-customer limit must both be positive whole numbers; blank text
        // counts as invalid.
        int quantity = parseToInteger(content.quantityEt.getText());
        if (quantity <= 0) {
            content.quantityEt.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.quantityEt);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_field_empty);
            return false;
        }
        mNewDetail.usageLimit = quantity;

        int limitPerCustomer = parseToInteger(content.limitPerCustomEt.getText());
        if (limitPerCustomer <= 0) {
            content.limitPerCustomEt.setSelected(true);
            mViewBinding.scrollView.smoothScrollToChild(content.limitPerCustomEt);
            ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_field_empty);
            return false;
        }
        mNewDetail.limitPerCustomer = limitPerCustomer;

        // applyTo comes from the tags set in bindView rather than from literal strings. Product
        // scope also needs at least one sku id.
        if (content.storeRadio.isChecked()) {
            mNewDetail.applyTo = (String) content.storeRadio.getTag(R.id.view_tag_voucher_config_item);
        } else {
            mNewDetail.applyTo = (String) content.productRadio.getTag(R.id.view_tag_voucher_config_item);
            if (mNewDetail.skuIds == null || mNewDetail.skuIds.isEmpty()) {
                content.productCountTv.setSelected(true);
                mViewBinding.scrollView.smoothScrollToChild(content.productCountTv);
                ToastUtils2.showShortResToast(this, R.string.ssu_tools_voucher_error_apply_to_zero);
                return false;
            }
        }
        return true;
    }

    //endregion

    //region private interface
    @IntDef(value = {SKIP_NONE, SKIP_SCROLL, SKIP_TRANSLATION}, flag = true)
    @Retention(RetentionPolicy.SOURCE)
    @Target(value = {ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface SkipAnimation {

    }
    //endregion

    public static class ClearErrorWatcher implements TextWatcher {
        /**
         * The view whose selected state marks a validation error; it can be an EditText or a
         * TextView whose text is set in code.
         */
        private final View view;

        /**
         * The private constructor means only this activity creates the watchers, in initView.
         */
        private ClearErrorWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text clears the mark. Emptying a field leaves its state unchanged,
            // and the watcher never sets the mark itself.
            if (s != null && s.length() > 0) {
                view.setSelected(false);
            }
        }
    }
}
