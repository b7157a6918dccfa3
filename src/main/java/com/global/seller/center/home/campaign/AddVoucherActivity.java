/*
 * Runs the screen where a seller creates or edits a campaign voucher. It reads the campaign
 * config, scene id, status and optional voucher from the launching intent, builds the channel,
 * discount type and apply-to choices from that config, and, in edit mode, asks
 * CampaignVoucherModel for the stored voucher and fills the form when voucherInfo answers.
 * Choosing a discount type writes limit rules into view tags and into validatedInputs, which the
 * focus listeners and validateInputs read to mark fields red and show a tip. Submitting turns the
 * fields into a map of strings, saves it through the model and opens a confirm screen whose finish
 * result closes this one; campaign status and the CampaignArgs edit checks decide which inputs
 * stay enabled.
 */
package com.global.seller.center.home.campaign;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.dto.VoucherItemDto;
import com.global.seller.center.home.campaign.dto.VoucherSaveResponse;
import com.global.seller.center.home.campaign.model.CampaignVoucherModel;
import com.global.seller.center.home.campaign.widget.CampaignVoucherHeadView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.toast.ToastUtils2;
import app.resources.ResourceIds;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for submit and product selection, and as the receiver of the model's
 * save, voucher-load and deactivate results, so those flows end in the overridden methods below.
 */
public class AddVoucherActivity extends AbsBaseActivity implements View.OnClickListener, CampaignVoucherModel.VoucherSaveListener, CampaignVoucherModel.VoucherInfoListener, CampaignVoucherModel.VoucherDeActiveListener {
    private Spinner channelSpinner;
    private EditText voucherNameEdit;
    private Spinner discountTypeSpinner;
    private EditText discountValueEdit;
    private EditText minSpendEdit;
    private EditText maxDiscountEdit;
    private EditText totalIssueEdit;
    private EditText usageLimitEdit;

    private TextView minSpendUnit;
    private TextView maxDiscountUnit;
    private TextView discountValueUnit;
    private RadioGroup applyToGroup;
    private ViewGroup maxDiscountLayout;
    private LinearLayout inputAllLayout;

    private ArrayAdapter<String> channelAdapter;
    private ArrayAdapter<String> discountTypeAdapter;

    private CampaignVoucherHeadView headView;

    private TextView submitButton;

    /**
     * Options currently chosen in the channel spinner, discount type spinner and apply-to group;
     * each stays null until its listener first runs, and submitVoucher sends code 0 for a null
     * tab.
     */
    private CampaignMainInfoData.CampaignStatusTab channelTab;
    private CampaignMainInfoData.CampaignStatusTab discountTypeTab;
    private CampaignMainInfoData.CampaignStatusTab applyToTab;
    /**
     * Campaign config from the intent; it may be null, and most setup steps return early in that
     * case.
     */
    private CampaignMainInfoData campaignInfo;

    private String sceneId;
    /**
     * Only read from the intent and passed on to the confirm and detail screens.
     */
    private int campaignType;

    /**
     * Set true by checkCampaignLocked when any of the three CampaignArgs edit checks passes;
     * applyEditState reads it, and while it is false the whole form is made read-only.
     */
    private boolean isCampaignLocked;

    /**
     * Fields that validateInputs checks, in order; applyDiscountRules rebuilds it for each
     * discount type, so the first failing entry decides which single tip appears.
     */
    private List<EditText> validatedInputs;
    private static final int CHANNEL_TYPE_MORE_KEY_UNUSED = 0;
    /**
     * Check kind stored in a field's voucher_check_key tag: "more" means the value must be at
     * least the limit, and LESS_TAG below means at most the limit.
     */
    private static final String MORE_TAG = "more";
    /**
     * Its value 1 is passed as the errorType that showErrorTip maps to the "more" tip, and
     * APPLY_INDEX_UNUSED's value 2 is passed for the "less" tip.
     */
    private static final int LESS_INDEX_UNUSED = 1;
    private static final String LESS_TAG = "less";
    private static final int APPLY_INDEX_UNUSED = 2;

    private boolean isEditMode;
    private VoucherItemDto voucherItem;
    /**
     * -1 when the intent lacks it; applyEditState treats 2 as partly editable and 3 or 4 as
     * read-only, and the value is also sent to saveVoucher and the next screens.
     */
    private int campaignStatus;

    /**
     * Stored in a field's voucher_check_param_name tag and passed to the tip format string as the
     * field name; a field without that tag is shown as "input".
     */
    private static final String DISCOUNT_VALUE_LABEL = "Discount Value";
    private static final String MAX_DISCOUNTED_VALUE_LABEL = "Maximum Discounted Value";
    private static final String TOTAL_ISSUE_LABEL = "Total issue Quantity";
    private static final String USAGE_LIMIT_LABEL = "Usage Limit Per Customer";

    /**
     * Each tip view is attached to its input under the voucher_tip_tv tag in initView, which is
     * how the static tip helpers find it from the input alone.
     */
    private TextView nameTip,discountValueTip,minSpendTip,totalIssueTip,usageLimitTip;

    private CampaignVoucherModel voucherModel;

    private ViewGroup applyToProductLayout;
    private TextView selectProductEdit;
    private TextView selectProductNum;

    private ViewGroup channelLayout;
    private ViewGroup discountTypeLayout;
    private ViewGroup applyToLayout;
    /**
     * One-shot flag consumed by clearInputs; voucherInfo sets it so the discount type change it
     * causes does not wipe the values it just loaded.
     */
    private boolean skipDiscountReset = false;

    /**
     * Asks the model to deactivate the voucher being edited and closes the sheet at once; the
     * outcome arrives later in deActive.
     */
    private void confirmDeactive(BottomSheetDialog sheetDialog, View v){
        voucherModel.deActiveVoucher(sceneId, voucherItem.getId(), this);
        sheetDialog.dismiss();
    }
    /**
     * Checks the name only when focus leaves it: empty text turns the background red, anything
     * else restores it. No tip text is shown here; validateInputs does that for an empty name.
     */
    private void onNameFocusChanged(View v, boolean hasFocus) {
        if(hasFocus) {
            return;
        }
        if(TextUtils.isEmpty(voucherNameEdit.getText().toString())) {
            setErrorInputBg(v);
        }else {
            clearErrorInputBg(v);
        }
    }
    /**
     * Handles the result of the save started by submitVoucher. On failure the model's message is
     * toasted. On success a numeric model becomes the id handed to the confirm screen; a model
     * that does not parse as a long falls back to the edited voucher's id, or stays empty for a
     * new voucher. An empty model shows a generic error toast.
     */
    private void handleSaveResponse(HashMap param, boolean success, VoucherSaveResponse saveResponse, String msg, boolean isDraft, boolean isEdit) {
        if(!success) {
            ToastUtils2.showShortToast(this, msg);
            return;
        }
        if(!TextUtils.isEmpty(saveResponse.model)) {
            String id = "";
            try {
                long value = Long.parseLong(saveResponse.model);
                // Rebuilding the text from the parsed long normalises it, so a model of "007"
                // gives the id "7", while "abc" throws and leaves the id empty.
                id = "" + value;
            }catch (Exception e) {}
            if(TextUtils.isEmpty(id)) {
                if(voucherItem != null) {
                    id = voucherItem.getId();
                }
            }
            navigateToConfirm(param, id);
        }else {
            ToastUtils2.showShortToast(this, "error");
        }

    }
    /**
     * checkedId is the list index because initApplyToOptions uses the index as each button's id. A
     * cleared group reports -1, which the range check ignores, so the previous applyToTab is kept.
     */
    private void onApplyToChecked(RadioGroup group, int checkedId){
        if(campaignInfo.voucherConfigInfo.applyVoucherList == null || campaignInfo.voucherConfigInfo.applyVoucherList.isEmpty()) {
            return;
        }else if(checkedId < 0 || checkedId >= campaignInfo.voucherConfigInfo.applyVoucherList.size()) {
            return;
        }
        applyToTab = campaignInfo.voucherConfigInfo.applyVoucherList.get(checkedId);
    }

    /**
     * Read-only mode: every text field, both spinners and each apply-to button are disabled;
     * hiding the submit button is left to the caller.
     */
    private void disableAllInputs() {
        channelSpinner.setEnabled(false);
        voucherNameEdit.setEnabled(false);
        discountTypeSpinner.setEnabled(false);
        discountValueEdit.setEnabled(false);
        minSpendEdit.setEnabled(false);
        maxDiscountEdit.setEnabled(false);
        totalIssueEdit.setEnabled(false);
        usageLimitEdit.setEnabled(false);
        for(int i = 0; i < applyToGroup.getChildCount(); i++) {
            final View child = applyToGroup.getChildAt(i);
            child.setEnabled(false);
        }
    }

    /**
     * Partly editable mode used for status 2: channel, name, usage limit and apply-to are always
     * frozen, the discount fields only when CampaignArgs.canEditDiscount fails, and the total
     * issue quantity is not touched.
     */
    private void disableLockedInputs() {
        if(!CampaignArgs.canEditDiscount(campaignInfo)) {
            discountValueEdit.setEnabled(false);
            minSpendEdit.setEnabled(false);
            discountTypeSpinner.setEnabled(false);
            maxDiscountEdit.setEnabled(false);
        }
        channelSpinner.setEnabled(false);
        voucherNameEdit.setEnabled(false);
        usageLimitEdit.setEnabled(false);
        for(int i = 0; i < applyToGroup.getChildCount(); i++) {
            final View child = applyToGroup.getChildAt(i);
            child.setEnabled(false);
        }
    }

    /**
     * Undoes both error marks: restores the normal background and hides the tip stored under
     * voucher_tip_tv when that tag holds a TextView. A null view is ignored.
     */
    private static void clearErrorInputBg(View inputTv) {
        if(inputTv == null) {
            return;
        }
        inputTv.setBackgroundResource(ResourceIds.DrawableRes2.add_voucher_item_bg);
        int hintTvId = ResourceIds.IdRes2.voucher_tip_tv;
        if(!(inputTv.getTag(hintTvId) == null || !(inputTv.getTag(hintTvId) instanceof TextView))) {
            TextView hintTV = (TextView) inputTv.getTag(hintTvId);
            if (hintTV == null) {
                return;
            }
            hintTV.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the tip attached to the input and picks its text by errorType: 0 the required message,
     * 1 the "more" message, 2 the "less" message, the last two formatted with the field label and
     * the limit. Any other type only makes the tip visible with its old text. Without a TextView
     * tag nothing happens; the red background is set separately by setErrorInputBg.
     */
    public static void showErrorTip(View inputTv, int errorType, String limited){
        int hintTvId = ResourceIds.IdRes2.voucher_tip_tv;
        if(inputTv.getTag(hintTvId) == null || !(inputTv.getTag(hintTvId) instanceof TextView)) {
            return;
        }
        TextView hintTV = (TextView) inputTv.getTag(hintTvId);
        if(hintTV == null) {
            return;
        }
        hintTV.setVisibility(View.VISIBLE);

        // Default label for a field with no voucher_check_param_name tag; the name field never
        // receives one.
        String param = "input";
        int paramNameId = ResourceIds.IdRes2.voucher_check_param_name;
        if(inputTv.getTag(paramNameId) != null) {
            param = (String) inputTv.getTag(paramNameId);
        }
        switch (errorType) {
            case 0 : {
                hintTV.setText(inputTv.getContext().getString(ResourceIds.StringRes2.new_campaign_required));
            }
            break;
            case 1: {
                String tips = inputTv.getContext().getString(ResourceIds.StringRes2.new_campaign_more_tip);
                hintTV.setText(String.format(tips, param, limited));
            }
            break;
            case 2 : {
                String tips = inputTv.getContext().getString(ResourceIds.StringRes2.new_campaign_less_tip);
                hintTV.setText(String.format(tips, param, limited));
            }break;
        }
    }
    /**
     * Static bridges that let the anonymous spinner listeners in initView reach this activity's
     * fields and private methods through the instance passed in.
     */
    public static CampaignMainInfoData getCampaignInfo(AddVoucherActivity addVoucherActivity) {
        return addVoucherActivity.campaignInfo;
    }

    public static CampaignMainInfoData.CampaignStatusTab setChannelTab(AddVoucherActivity addVoucherActivity, CampaignMainInfoData.CampaignStatusTab tab) {
        addVoucherActivity.channelTab = tab;
        return tab;
    }

    public static CampaignMainInfoData.CampaignStatusTab setDiscountTypeTab(AddVoucherActivity addVoucherActivity, CampaignMainInfoData.CampaignStatusTab tab) {
        addVoucherActivity.discountTypeTab = tab;
        return tab;
    }

    public static void updateDiscountUnitFor(AddVoucherActivity addVoucherActivity, CampaignMainInfoData.CampaignStatusTab tab) {
        addVoucherActivity.updateDiscountUnit(tab);
    }

    public static void applyDiscountRulesFor(AddVoucherActivity addVoucherActivity, CampaignMainInfoData.CampaignStatusTab tab) {
        addVoucherActivity.applyDiscountRules(tab);
    }

    public static void clearInputsFor(AddVoucherActivity addVoucherActivity) {
        addVoucherActivity.clearInputs();
    }
    /**
     * Validates a numeric field when it loses focus, against the rule applyDiscountRules stored in
     * its tags; a field without both tags is left alone. Text that does not parse, including empty
     * text, counts as 0, so with a limit of 5 an empty "more" field fails while an empty "less"
     * field passes.
     */
    public static class FocusCheckListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                return;
            }else if(!(v instanceof EditText)) {
                return;
            }
            EditText checkEdit = (EditText) v;
            EditText editText = checkEdit;
            if(editText != null && editText.getTag(ResourceIds.IdRes2.voucher_check_key) != null && editText.getTag(ResourceIds.IdRes2.voucher_check_value) != null){
                String checkType = (String) editText.getTag(ResourceIds.IdRes2.voucher_check_key);
                // The limit tag holds text written from a config number, so "5" becomes 5.0 here
                // and is shown as "5.0" in the tip.
                double limitValue = Double.valueOf((String) editText.getTag(ResourceIds.IdRes2.voucher_check_value));
                double value = 0;
                try {
                    value = Double.parseDouble(editText.getText().toString());
                }catch (Exception e) {}
                // Example: limit 10 and input 8 marks the field and shows the "more" tip with
                // 10.0; any input of 10 or more clears the error.
                if(TextUtils.equals(checkType, AddVoucherActivity.MORE_TAG)) {
                    if(value < limitValue) {
                        setErrorInputBg(v);
                        showErrorTip(v, AddVoucherActivity.LESS_INDEX_UNUSED, "" + limitValue);
                    }else {
                        clearErrorState(v);
                    }
                }else if(TextUtils.equals(checkType, AddVoucherActivity.LESS_TAG)) {
                    if(value > limitValue) {
                        setErrorInputBg(v);
                        showErrorTip(v, AddVoucherActivity.APPLY_INDEX_UNUSED, "" + limitValue);
                    }else {
                        clearErrorState(v);
                    }
                }
            }

        }
    }


    /**
     * Public entry point used by the focus listener and validateInputs; it does the same work as
     * clearErrorInputBg.
     */
    public static void clearErrorState(View view) {
        clearErrorInputBg(view);
    }


    /**
     * Runs after each discount type change. When skipDiscountReset is set it consumes the flag and
     * clears nothing; otherwise it empties and un-marks only enabled fields, so values frozen by
     * disableLockedInputs or disableAllInputs survive a type change. The name is never cleared
     * here.
     */
    private void clearInputs() {
        if(skipDiscountReset) {
            skipDiscountReset = false;
            return;
        }
        if(discountValueEdit.isEnabled()) {
            discountValueEdit.setText("");
            clearErrorInputBg(discountValueEdit);
        }
        if(minSpendEdit.isEnabled()) {
            minSpendEdit.setText("");
            clearErrorInputBg(minSpendEdit);
        }
        if(maxDiscountEdit.isEnabled()) {
            maxDiscountEdit.setText("");
            clearErrorInputBg(maxDiscountEdit);
        }
        if(totalIssueEdit.isEnabled()) {
            totalIssueEdit.setText("");
            clearErrorInputBg(totalIssueEdit);
        }
        if(usageLimitEdit.isEnabled()) {
            usageLimitEdit.setText("");
            clearErrorInputBg(usageLimitEdit);
        }
    }

    /**
     * Order matters: extras are read first, option lists and currency are built before the voucher
     * load so voucherInfo can match spinner positions, the model must exist before
     * loadVoucherForEdit uses it, and the lock check must run before applyEditState reads its
     * flag. initView must already have run, since these steps fill its adapters and views.
     */
    private void initData() {
        sceneId = getIntent().getStringExtra(CampaignArgs.KEY_SCENE_ID);
        campaignInfo = (CampaignMainInfoData) getIntent().getSerializableExtra(CampaignArgs.KEY_CAMPAIGN_INFO);
        campaignType = getIntent().getIntExtra(CampaignArgs.KEY_CAMPAIGN_TYPE, 0);
        isEditMode = getIntent().getBooleanExtra(CampaignArgs.KEY_EDIT_MODE, false);
        voucherItem = (VoucherItemDto) getIntent().getSerializableExtra(CampaignArgs.KEY_VOUCHER_ITEM);
        // -1 when absent, which matches none of the statuses applyEditState tests.
        campaignStatus = getIntent().getIntExtra(CampaignArgs.KEY_CAMPAIGN_STATUS, -1);

        initChannelAndDiscountOptions();
        initApplyToOptions();
        showCurrency();

        voucherModel = new CampaignVoucherModel();
        loadVoucherForEdit();
        checkCampaignLocked();


        bindCampaignHead();
        applyEditState();
    }

    /**
     * Looks up every view, creates empty spinner adapters that initData fills later, and wires the
     * listeners. The numeric focus listeners do nothing until applyDiscountRules tags a field with
     * a rule.
     */
    private void initView() {
        headView = findViewById(ResourceIds.IdRes2.campaign_voucher_head);

        channelSpinner = findViewById(ResourceIds.IdRes2.campaign_voucher_channel);
        voucherNameEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_name);
        discountTypeSpinner = findViewById(ResourceIds.IdRes2.campaign_voucher_discount_type);
        discountValueEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_discount_value);
        minSpendEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_min_spend);
        discountValueUnit = findViewById(ResourceIds.IdRes2.campaign_voucher_discount_value_unit);
        minSpendUnit = findViewById(ResourceIds.IdRes2.campaign_voucher_min_spend_unit);

        maxDiscountEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_max_discount_value);
        maxDiscountUnit = findViewById(ResourceIds.IdRes2.campaign_voucher_max_discount_unit);
        maxDiscountLayout = findViewById(ResourceIds.IdRes2.campaign_voucher_max_discount_layout);

        totalIssueEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_total_issue_quantity);
        usageLimitEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_usage_limit);

        applyToGroup = findViewById(ResourceIds.IdRes2.campaign_voucher_apply_to_group);
        selectProductEdit = findViewById(ResourceIds.IdRes2.campaign_voucher_select_product_edit);
        selectProductNum = findViewById(ResourceIds.IdRes2.campaign_voucher_select_product_num);
        applyToProductLayout = findViewById(ResourceIds.IdRes2.campaign_voucher_apply_to_select_product_layout);

        channelLayout = findViewById(ResourceIds.IdRes2.add_voucher_channel_layout);
        discountTypeLayout = findViewById(ResourceIds.IdRes2.add_voucher_discount_type_layout);
        applyToLayout = findViewById(ResourceIds.IdRes2.add_voucher_apply_to_layout);

        inputAllLayout = findViewById(ResourceIds.IdRes2.campaign_voucher_input_all_layout);

        submitButton = findViewById(ResourceIds.IdRes2.add_voucher_submit_bt);
        submitButton.setOnClickListener(this);

        selectProductEdit.setOnClickListener(this);

        // Starts empty; it gets entries only when a discount type is selected.
        validatedInputs = new ArrayList<>();
        bindFocusListeners();


        channelAdapter = new ArrayAdapter<>(this, ResourceIds.LayoutRes2.support_simple_spinner_dropdown_item);
        channelSpinner.setAdapter(channelAdapter);
        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position equals the config list index because toLabels keeps the list order; the
                // chosen channel is only stored, with no change to rules or inputs.
                if(getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.voucherChannelList == null || getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.voucherChannelList.isEmpty()) {
                    return;
                }
                CampaignMainInfoData.CampaignStatusTab tab =  getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.voucherChannelList.get(position);
                setChannelTab(AddVoucherActivity.this, tab);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        discountTypeAdapter = new ArrayAdapter<>(this, ResourceIds.LayoutRes2.support_simple_spinner_dropdown_item);
        discountTypeSpinner.setAdapter(discountTypeAdapter);
        discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Order of the four calls: store the tab, switch the unit and the max discount
                // row, rewrite limits and validatedInputs, then clear enabled fields, a step
                // voucherInfo can skip once through skipDiscountReset.
                if(getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.discountTypeList == null || getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.discountTypeList.isEmpty() || position < 0 || position >= getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.discountTypeList.size()) {
                    return;
                }
                CampaignMainInfoData.CampaignStatusTab tab = getCampaignInfo(AddVoucherActivity.this).voucherConfigInfo.discountTypeList.get(position);
                setDiscountTypeTab(AddVoucherActivity.this, tab);
                updateDiscountUnitFor(AddVoucherActivity.this, tab);
                applyDiscountRulesFor(AddVoucherActivity.this, tab);
                clearInputsFor(AddVoucherActivity.this);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        applyToGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onApplyToChecked(group, checkedId);
        });

        // The head view's deactivate action only opens a confirm sheet; nothing is sent until its
        // confirm button is pressed.
        headView.setDeActiveClickListener(v -> {
            showDeactiveDialog();
        });


        nameTip = (TextView) findViewById(ResourceIds.IdRes2.campaign_voucher_name_tip);
        discountValueTip = (TextView) findViewById(ResourceIds.IdRes2.campaign_discount_value_tip);
        minSpendTip = (TextView) findViewById(ResourceIds.IdRes2.campaign_min_spend_tip);
        totalIssueTip = (TextView) findViewById(ResourceIds.IdRes2.campaign_total_issue_tip);
        usageLimitTip = (TextView) findViewById(ResourceIds.IdRes2.campaign_usage_limit_tip);

        // Tagging each input with its tip view lets the static helpers and FocusCheckListener show
        // or hide the tip from the input alone. maxDiscountEdit gets no tip tag, so an error on it
        // changes only its background.
        voucherNameEdit.setTag(ResourceIds.IdRes2.voucher_tip_tv,nameTip);
        discountValueEdit.setTag(ResourceIds.IdRes2.voucher_tip_tv,discountValueTip);
        minSpendEdit.setTag(ResourceIds.IdRes2.voucher_tip_tv,minSpendTip);
        totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_tip_tv,totalIssueTip);
        usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_tip_tv,usageLimitTip);
    }

    /**
     * Hides the whole apply-to section when the config offers no choices; otherwise rebuilds one
     * radio button per option and checks the first. A null option still gets a button, built from
     * an empty tab, so button ids stay equal to list positions.
     */
    private void initApplyToOptions(){
        if(campaignInfo == null || campaignInfo.voucherConfigInfo == null || campaignInfo.voucherConfigInfo.applyVoucherList == null || campaignInfo.voucherConfigInfo.applyVoucherList.isEmpty()) {
            applyToLayout.setVisibility(View.GONE);
            return;
        }
        applyToGroup.removeAllViews();
        List<CampaignMainInfoData.CampaignStatusTab> applyVoucherList = campaignInfo.voucherConfigInfo.applyVoucherList;
        for(int i = 0; i < applyVoucherList.size(); i++){
            CampaignMainInfoData.CampaignStatusTab tab = applyVoucherList.get(i);
            if(tab == null) {
                tab = new CampaignMainInfoData.CampaignStatusTab();
            }
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(tab.value);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            radioButton.setTextColor(Color.BLACK);
            // the option index doubles as the button id so it can be checked by position
            radioButton.setId(i);
            if(i == 0){
                radioButton.setChecked(true);
            }
            applyToGroup.addView(radioButton);

        }
    }

    /**
     * Sets isCampaignLocked to true when canEditCampaign, canEditVoucher or canEditDiscount
     * passes; when none passes the field keeps its default false, and applyEditState then makes
     * the form read-only.
     */
    private void checkCampaignLocked() {
        if(CampaignArgs.canEditCampaign(campaignInfo)) {
            isCampaignLocked = true;
        }else if(CampaignArgs.canEditVoucher(campaignInfo)) {
            isCampaignLocked = true;
        }else if(CampaignArgs.canEditDiscount(campaignInfo)) {
            isCampaignLocked = true;
        }
    }






    /**
     * Returns without a dialog when the activity is finishing or destroyed. The sheet's container
     * is made transparent after the content is set, so only the inflated layout's own background
     * shows.
     */
    private void showDeactiveDialog(){
        if(isFinishing() || isDestroyed()){
            return;
        }
        BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        final View contentView = getLayoutInflater().inflate(ResourceIds.LayoutRes2.dialog_confirm_deactive, null);
        bindDeactiveDialog(contentView, sheetDialog);
        sheetDialog.setContentView(contentView);
        final View bg = sheetDialog.getWindow().findViewById(ResourceIds.IdRes2.design_bottom_sheet);
        bg.setBackgroundColor(Color.TRANSPARENT);

        sheetDialog.show();
    }

    /**
     * Min spend and max discount always show the campaign currency; the discount value unit is set
     * per type in updateDiscountUnit instead.
     */
    private void showCurrency(){
        if(campaignInfo == null){
            return;
        }
        minSpendUnit.setText(campaignInfo.currency);
        maxDiscountUnit.setText(campaignInfo.currency);
    }

    /**
     * The close icon and cancel button only dismiss; confirm runs confirmDeactive. The message
     * names the voucher only when voucherItem exists, otherwise the layout's own text stays.
     */
    private void bindDeactiveDialog(final View contentView, BottomSheetDialog sheetDialog){
        final TextView contentText = contentView.findViewById(ResourceIds.IdRes2.dialog_content);
        final ImageView iconView = contentView.findViewById(ResourceIds.IdRes2.dialog_close);
        final TextView cancelButton = contentView.findViewById(ResourceIds.IdRes2.dialog_cancel_bt);
        final TextView confirmButton = contentView.findViewById(ResourceIds.IdRes2.dialog_confirm_bt);

        iconView.setOnClickListener(v->{
            sheetDialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            sheetDialog.dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            confirmDeactive(sheetDialog, v);
        });

        if(voucherItem != null){
            contentText.setText(String.format(getString(ResourceIds.StringRes2.new_campaign_voucher_deactive_content), voucherItem.getVoucherName()));
        }
    }

    /**
     * Edit mode needs the voucher passed in: without it a toast shows and the screen closes.
     * Otherwise the model loads the stored voucher by scene and id, and the loading view shown
     * here is hidden again in voucherInfo.
     */
    private void loadVoucherForEdit() {
        if(!isEditMode) {
            return;
        }
        if(voucherItem == null) {
            ToastUtils2.showShortToast(AddVoucherActivity.this, getString(ResourceIds.StringRes2.error_view_hint));
            finish();
            return;
        }
        voucherModel.obtainVoucherEditInfo(sceneId, voucherItem.getId(), this);
        showLazLoading();
    }


    /**
     * The name field gets its own empty check, while each numeric field gets a separate
     * FocusCheckListener driven by the tags on that field.
     */
    private void bindFocusListeners() {
        voucherNameEdit.setOnFocusChangeListener((view, hasFocus) -> onNameFocusChanged(view, hasFocus));
        discountValueEdit.setOnFocusChangeListener(new FocusCheckListener());
        minSpendEdit.setOnFocusChangeListener(new FocusCheckListener());
        maxDiscountEdit.setOnFocusChangeListener(new FocusCheckListener());
        totalIssueEdit.setOnFocusChangeListener(new FocusCheckListener());
        usageLimitEdit.setOnFocusChangeListener(new FocusCheckListener());
    }

    /**
     * Maps the lock flag and status to editability: locked with status 2 leaves some fields
     * editable; locked with 3 or 4 makes everything read-only and hides submit; locked with any
     * other status, such as -1, leaves all inputs enabled; not locked makes the form read-only and
     * hides submit.
     */
    private void applyEditState() {
        if(isCampaignLocked) {
            if(campaignStatus == 2) {
                disableLockedInputs();
            }else if(campaignStatus == 3 || campaignStatus == 4) {
                disableAllInputs();
                submitButton.setVisibility(View.GONE);
            }
        }else {
            disableAllInputs();
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the campaign, edit mode with its voucher, and status to the head view; nothing is
     * shown there when campaignInfo is null.
     */
    private void bindCampaignHead(){
        if(campaignInfo == null){
            return;
        }
        headView.setData(campaignInfo);
        headView.setIsCover(isEditMode, voucherItem);
        headView.setStatus(campaignStatus);
    }

    /**
     * Rewrites limits for the chosen type. Code "1" checks discount value and total issue against
     * minimums and usage limit against a maximum; code "2" also checks max discount against a
     * minimum. A limit missing from config leaves that field's old hint and tags, but the field
     * still joins validatedInputs, so at least non-empty text is required. Any other code leaves
     * validatedInputs empty. Tags from an earlier type stay on their fields, so the focus listener
     * can still check a field that submit no longer does.
     */
    private void applyDiscountRules(CampaignMainInfoData.CampaignStatusTab tab){
        if(campaignInfo == null || campaignInfo.voucherConfigInfo == null || tab == null) {
            return;
        }
        // Cleared first so switching type never keeps a field from the previous type's list.
        validatedInputs.clear();
        if(TextUtils.equals("1", tab.code)) {
            if(campaignInfo.voucherConfigInfo.moneyDiscount != null) {
                discountValueEdit.setHint(">=" + campaignInfo.voucherConfigInfo.moneyDiscount);
                discountValueEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.MORE_TAG);
                discountValueEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.moneyDiscount);
                discountValueEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, DISCOUNT_VALUE_LABEL);
            }
            validatedInputs.add(discountValueEdit);
            if(campaignInfo.voucherConfigInfo.moneyRedeemedCountLimit != null) {
                totalIssueEdit.setHint(">=" + campaignInfo.voucherConfigInfo.moneyRedeemedCountLimit);
                totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.MORE_TAG);
                totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.moneyRedeemedCountLimit);
                totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, TOTAL_ISSUE_LABEL);
            }
            validatedInputs.add(totalIssueEdit);

            if(campaignInfo.voucherConfigInfo.moneyUsageLimit != null) {
                usageLimitEdit.setHint("<=" + campaignInfo.voucherConfigInfo.moneyUsageLimit);
                usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.LESS_TAG);
                usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.moneyUsageLimit);
                usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, USAGE_LIMIT_LABEL);
            }
            validatedInputs.add(usageLimitEdit);

        }else if(TextUtils.equals("2", tab.code)) {
            if(campaignInfo.voucherConfigInfo.percentageDiscount != null) {
                discountValueEdit.setHint(">=" + campaignInfo.voucherConfigInfo.percentageDiscount);
                discountValueEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.MORE_TAG);
                discountValueEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.percentageDiscount);
                discountValueEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, DISCOUNT_VALUE_LABEL);
            }
            validatedInputs.add(discountValueEdit);

            if(campaignInfo.voucherConfigInfo.percentageCAPLimit != null) {
                maxDiscountEdit.setHint(">=" + campaignInfo.voucherConfigInfo.percentageCAPLimit);
                maxDiscountEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.MORE_TAG);
                maxDiscountEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.percentageCAPLimit);
                maxDiscountEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, MAX_DISCOUNTED_VALUE_LABEL);
            }
            validatedInputs.add(maxDiscountEdit);

            if(campaignInfo.voucherConfigInfo.percentageRedeemedCountLimit != null) {
                totalIssueEdit.setHint(">=" + campaignInfo.voucherConfigInfo.percentageRedeemedCountLimit);
                totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.MORE_TAG);
                totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.percentageRedeemedCountLimit);
                totalIssueEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, TOTAL_ISSUE_LABEL);
            }
            validatedInputs.add(totalIssueEdit);

            if(campaignInfo.voucherConfigInfo.percentageUsageLimit != null) {
                usageLimitEdit.setHint("<=" + campaignInfo.voucherConfigInfo.percentageUsageLimit);
                usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_check_key, AddVoucherActivity.LESS_TAG);
                usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_check_value, "" + campaignInfo.voucherConfigInfo.percentageUsageLimit);
                usageLimitEdit.setTag(ResourceIds.IdRes2.voucher_check_param_name, USAGE_LIMIT_LABEL);
            }
            validatedInputs.add(usageLimitEdit);
        }

    }


    /**
     * Only swaps in the red-stroke background; the tip text is set separately by showErrorTip.
     */
    public static void setErrorInputBg(View inputTv) {
        if(inputTv == null) {
            return;
        }
        inputTv.setBackgroundResource(ResourceIds.DrawableRes2.white_round_corner_rectangle_4_with_stroke_red);
    }

    /**
     * Builds the save request as a map of strings. Each field that is empty or does not parse
     * becomes 0, so "12.5" in the discount value is sent as "12.5" and "abc" as "0.0". Total issue
     * and usage limit parse as int, so "3.5" there is sent as "0".
     */
    private void submitVoucher(){
        String voucherName = voucherNameEdit.getText().toString();
        int voucherChannelType = 0;
        try {
            if(channelTab != null) {
                if(!TextUtils.isEmpty(channelTab.code)) {
                    voucherChannelType = Integer.parseInt(channelTab.code);
                }
            }
        }catch (Exception e) {

        }

        int discountType = 0;
        try {
            if(discountTypeTab != null) {
                if(!TextUtils.isEmpty(discountTypeTab.code)) {
                    discountType = Integer.parseInt(discountTypeTab.code);
                }
            }
        }catch (Exception e) {

        }
        double discountValue = 0;
        try {
            if(!TextUtils.isEmpty(discountValueEdit.getText().toString())) {
                discountValue = Double.parseDouble(discountValueEdit.getText().toString());
            }
        }catch (Exception e) {

        }
        double maxDiscountValue = 0;
        try {
            if(!TextUtils.isEmpty(maxDiscountEdit.getText().toString())) {
                maxDiscountValue = Double.parseDouble(maxDiscountEdit.getText().toString());
            }
        }catch (Exception e) {

        }
        double minSpend = 0;
        try {
            if(!TextUtils.isEmpty(minSpendEdit.getText().toString())) {
                minSpend = Double.parseDouble(minSpendEdit.getText().toString());
            }
        }catch (Exception e) {

        }
        int redeemedCount = 0;
        try {
            if(!TextUtils.isEmpty(totalIssueEdit.getText().toString())) {
                redeemedCount = Integer.parseInt(totalIssueEdit.getText().toString());
            }
        }catch (Exception e) {

        }
        int usageLimit = 0;
        try {
            if(!TextUtils.isEmpty(usageLimitEdit.getText().toString())) {
                usageLimit = Integer.parseInt(usageLimitEdit.getText().toString());
            }
        }catch (Exception e) {

        }

        int applyToType = 0;
        try {
            if(applyToTab != null) {
                if(!TextUtils.isEmpty(applyToTab.code)) {
                    applyToType = Integer.parseInt(applyToTab.code);
                }
            }
        }catch (Exception e) {

        }
        HashMap param = new HashMap();
        param.put("sceneId", sceneId);
        param.put("voucherName", voucherName);
        param.put("voucherChannel", "" + voucherChannelType);
        param.put("discountType", "" + discountType);
        param.put("discountValue", "" + discountValue);
        // maxDiscountValue is left out for discount type 1, the type whose max discount row
        // updateDiscountUnit hides.
        if(discountType != 1) {
            param.put("maxDiscountValue", "" + maxDiscountValue);
        }
        param.put("minimumSpend", "" + minSpend);
        param.put("canRedeemedCount", "" + redeemedCount);
        param.put("usageLimit", "" + usageLimit);
        param.put("applyVoucherType", "" + applyToType);
        // The campaign date window is copied from config rather than the form; these lines need
        // campaignInfo and its voucherConfigInfo to be present.
        param.put("collectibleDateEndTime", "" + campaignInfo.voucherConfigInfo.collectibleDateEndTime);
        param.put("collectibleDateStartTime", "" + campaignInfo.voucherConfigInfo.collectibleDateStartTime);
        param.put("redeemableDateEndTime", "" + campaignInfo.voucherConfigInfo.redeemableDateEndTime);
        param.put("redeemableDateStartTime", "" + campaignInfo.voucherConfigInfo.redeemableDateStartTime);

        // Display names of the chosen options travel with the request map to the confirm screen; a
        // null tab gives a null entry.
        param.put(CampaignArgs.KEY_CHANNEL_NAME, channelTab != null ? channelTab.value : null);
        param.put(CampaignArgs.KEY_DISCOUNT_TYPE_NAME, discountTypeTab != null ? discountTypeTab.value : null);
        param.put(CampaignArgs.KEY_APPLY_TO_NAME, applyToTab != null ? applyToTab.value : null);

        // Only edit mode adds the voucher id to the request.
        if(isEditMode && voucherItem != null) {
            param.put("id", "" + voucherItem.getId());
        }

        // The result goes to handleSaveResponse through this lambda together with the same map, so
        // the confirm screen receives exactly what was sent.
        voucherModel.saveVoucher(campaignStatus, param, (success, saveResponse, msg, isDraft, isEdit) -> {
            handleSaveResponse(param, success, saveResponse, msg, isDraft, isEdit);
        });
    }

    /**
     * Keeps the list order so spinner positions equal config indexes; a null list gives an empty
     * list.
     */
    private List<String> toLabels(List<CampaignMainInfoData.CampaignStatusTab> orgList) {
        List<String> tagValues = new ArrayList<>();
        if(orgList == null) {
            return tagValues;
        }
        for(int i = 0; i < orgList.size(); i++) {
            tagValues.add(orgList.get(i).value);
        }
        return tagValues;
    }
    /**
     * Fills both spinners from config, or hides a section whose list is null or empty; with no
     * config at all the adapters stay empty and both sections stay visible.
     */
    private void initChannelAndDiscountOptions() {
        if(campaignInfo == null) {
            return;
        }else if(campaignInfo.voucherConfigInfo == null) {
            return;
        }
        if(campaignInfo.voucherConfigInfo.voucherChannelList != null && !campaignInfo.voucherConfigInfo.voucherChannelList.isEmpty()) {
            List<String> tagValues = toLabels(campaignInfo.voucherConfigInfo.voucherChannelList);
            channelAdapter.addAll(tagValues);
        }else {
            channelLayout.setVisibility(View.GONE);
        }
        if(campaignInfo.voucherConfigInfo.discountTypeList != null && !campaignInfo.voucherConfigInfo.discountTypeList.isEmpty()) {
            List<String> tagValues = toLabels(campaignInfo.voucherConfigInfo.discountTypeList);
            discountTypeAdapter.addAll(tagValues);
        }else {
            discountTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Code "1" hides the max discount row and shows the currency as the discount unit; code "2"
     * shows the row with "%". Any other code changes nothing.
     */
    private void updateDiscountUnit(CampaignMainInfoData.CampaignStatusTab tab){
        if(tab == null) {
            return;
        }
        if(TextUtils.equals("1", tab.code)) {
            maxDiscountLayout.setVisibility(View.GONE);
            discountValueUnit.setText(campaignInfo.currency);
        }else if (TextUtils.equals("2", tab.code)) {
            maxDiscountLayout.setVisibility(View.VISIBLE);
            discountValueUnit.setText("%");
        }
    }

    /**
     * A successful deactivation toasts and closes the screen; a failure toasts the model's message
     * and keeps it open.
     */
    @Override
    public void deActive(boolean success, VoucherSaveResponse saveResponse, String msg) {
        if(success) {
            ToastUtils2.showShortToast(AddVoucherActivity.this, "success");
            finish();
        }else {
            ToastUtils2.showShortToast(AddVoucherActivity.this, msg);
        }
    }




    /**
     * Stops at the first failure and marks only that field, so one error shows at a time. Order:
     * name not empty, then each validatedInputs entry not empty and within its tag limit, then a
     * cross rule on min spend. Fields that pass have their error cleared as the loop goes.
     */
    public boolean validateInputs() {
        if(TextUtils.isEmpty(voucherNameEdit.getText().toString())) {
            setErrorInputBg(voucherNameEdit);
            showErrorTip(voucherNameEdit, 0,"");

            return false;
        }else {
            clearErrorState(voucherNameEdit);
        }
        if(validatedInputs != null && !validatedInputs.isEmpty()) {
            EditText validateInput;
            for(int i =0; i < validatedInputs.size(); i++) {
                validateInput = validatedInputs.get(i);
                if(TextUtils.isEmpty(validateInput.getText().toString())) {
                    showErrorTip(validateInput,0,"");
                    setErrorInputBg(validateInput);
                    return false;
                }
                if(validateInput.getTag(ResourceIds.IdRes2.voucher_check_key) == null || validateInput.getTag(ResourceIds.IdRes2.voucher_check_value) == null) {
                    clearErrorState(validateInput);
                    continue;
                }
                String checkKey = (String) validateInput.getTag(ResourceIds.IdRes2.voucher_check_key);
                String checkValue = (String) validateInput.getTag(ResourceIds.IdRes2.voucher_check_value);
                double limitValue = Double.valueOf(checkValue);
                double currentValue = 0;
                try {
                    currentValue = Double.parseDouble(validateInput.getText().toString());
                }catch (Exception e) {

                }

                // Example: limit tag "5" and input 3 fails with the tip showing 5.0; input 5
                // clears the field and moves to the next one.
                if(TextUtils.equals(checkKey, MORE_TAG)) {
                    if(currentValue < limitValue) {
                        setErrorInputBg(validateInput);
                        showErrorTip(validateInput,1,""+limitValue);
                        return false;
                    }else {
                        clearErrorState(validateInput);
                        continue;
                    }
                }else if(TextUtils.equals(checkKey, LESS_TAG)) {
                    if(currentValue > limitValue) {
                        setErrorInputBg(validateInput);
                        showErrorTip(validateInput,2,""+limitValue);
                        return false;
                    }else {
                        clearErrorState(validateInput);
                        continue;
                    }
                }
                clearErrorState(validateInput);
            }
        }


        // Cross rules: for type "1" min spend must be at least the discount value, so discount 10
        // with min spend 8 fails and the tip shows 10.0; for type "2" min spend must not exceed
        // the max discount, so max 50 with min spend 60 fails. Empty or unparsable text counts as
        // 0 on both sides.
        if(discountTypeTab != null) {
            if(TextUtils.equals("1",discountTypeTab.code)) {
                double minSpendLimitValue = 0;
                try {
                    if(!TextUtils.isEmpty(minSpendEdit.getText().toString())) {
                        minSpendLimitValue = Double.parseDouble(minSpendEdit.getText().toString());
                    }
                }catch (Exception e){}
                double currentDiscountValue = 0;
                try {
                    if(!TextUtils.isEmpty(discountValueEdit.getText().toString())) {
                        currentDiscountValue = Double.parseDouble(discountValueEdit.getText().toString());
                    }
                }catch (Exception e) {}
                if(minSpendLimitValue < currentDiscountValue) {
                    setErrorInputBg(minSpendEdit);
                    showErrorTip(minSpendEdit, LESS_INDEX_UNUSED, "" + currentDiscountValue);
                    return false;
                }
            }else if(TextUtils.equals("2",discountTypeTab.code)) {
                double minSpendLimitValue = 0;
                try {
                    if(!TextUtils.isEmpty(minSpendEdit.getText().toString())) {
                        minSpendLimitValue = Double.parseDouble(minSpendEdit.getText().toString());
                    }
                }catch (Exception e){

                }
                double currentDiscountValue = 0;
                try {
                    if(!TextUtils.isEmpty(maxDiscountEdit.getText().toString())) {
                        currentDiscountValue = Double.parseDouble(maxDiscountEdit.getText().toString());
                    }
                }catch (Exception e) {

                }
                if(minSpendLimitValue > currentDiscountValue) {
                    setErrorInputBg(minSpendEdit);
                    showErrorTip(minSpendEdit, APPLY_INDEX_UNUSED, "" + currentDiscountValue);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Closes this screen when the confirm screen opened by navigateToConfirm returns the finish
     * code; any other result leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == CampaignArgs.REQUEST_CODE_CONFIRM && resultCode == CampaignArgs.RESULT_CODE_FINISH) {
            finish();
        }
    }

    /**
     * Only the submit button acts: it validates first and submits only when every check passes. A
     * click on the product selector matches no branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        if(selectProductEdit != v && submitButton == v) {
            if(!validateInputs()) {
                return;
            }
            submitVoucher();
        }
    }

    /**
     * initView must come before initData, which fills adapters and reads views created there.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(ResourceIds.LayoutRes2.activity_campaign_add_voucher);
        initView();
        initData();
    }


    /**
     * Save result handler from VoucherSaveListener. A success with a non-empty model is tracked; a
     * non-draft or edited save goes to the submit detail screen, while a new draft is moved to
     * pending through the model with the parsed id, falling back to the voucher's id. Failures
     * toast and, unless the save was a draft, still go to the detail screen.
     */
    @Override
    public void saveVoucher(boolean success, VoucherSaveResponse saveResponse, String msg, boolean isDraft, boolean isEdit) {
        if(success && saveResponse != null) {
            if(!TextUtils.isEmpty(saveResponse.model)) {
                TrackUtil.trackEvent("Page_Campaign", "Campaign_Voucher_Submit");
                if(!isDraft || isEdit) {
                    navigateToDetailSubmit();
                }else {
                    String id = "";
                    try {
                        long val = Long.parseLong(saveResponse.model);
                        id = "" + val;
                    }catch (Exception e) {}
                    if(TextUtils.isEmpty(id)) {
                        if(voucherItem != null) {
                            id = voucherItem.getId();
                        }
                    }
                    voucherModel.pendingVoucher(sceneId, id, AddVoucherActivity.this);
                }
            }else {
                ToastUtils2.showShortToast(AddVoucherActivity.this, "error");
                if(!isDraft) {
                    navigateToDetailSubmit();
                }
            }
        }else {
            ToastUtils2.showShortToast(AddVoucherActivity.this, msg);
            if(!isDraft) {
                navigateToDetailSubmit();
            }

        }
    }

    /**
     * Receives the stored voucher in edit mode. Text fields are filled first, then the spinners
     * and apply-to group move to the options whose code equals the voucher's value as text; with
     * no config the method returns after filling text. A failed load toasts and closes the screen.
     */
    @Override
    public void voucherInfo(boolean success, VoucherItemDto info, String msg) {
        hideLazLoading();
        if(success && info != null) {
            voucherNameEdit.setText(info.getVoucherName());
            discountValueEdit.setText("" + info.getDiscountValue());
            minSpendEdit.setText("" + info.getMinimumSpend());
            totalIssueEdit.setText("" + info.getCanRedeemedCount());
            usageLimitEdit.setText("" + info.getUsageLimit());
            maxDiscountEdit.setText("" + info.getMaxDiscountValue());
            if(campaignInfo == null || campaignInfo.voucherConfigInfo == null) {
                return;
            }
            if(campaignInfo.voucherConfigInfo.voucherChannelList != null) {
                for(int i =0; i < campaignInfo.voucherConfigInfo.voucherChannelList.size(); i++) {
                    if(campaignInfo.voucherConfigInfo.voucherChannelList.get(i).code.equals("" + info.getVoucherChannel())) {
                        // When no code matches, the spinner keeps its current choice.
                        channelSpinner.setSelection(i);
                    }
                }
            }
            if(campaignInfo.voucherConfigInfo.discountTypeList != null) {
                for(int i = 0; i < campaignInfo.voucherConfigInfo.discountTypeList.size(); i++) {
                    if(campaignInfo.voucherConfigInfo.discountTypeList.get(i).code.equals("" + info.getDiscountType())) {
                        // A changed selection makes the discount type listener run, and that
                        // listener ends in clearInputs. The flag makes that one call keep the
                        // fields just filled in above.
                        if(discountTypeSpinner.getSelectedItemPosition() != i) {
                            skipDiscountReset = true;
                        }
                        discountTypeSpinner.setSelection(i);
                    }
                }
            }
            if(campaignInfo.voucherConfigInfo.applyVoucherList != null) {
                for(int i = 0; i < campaignInfo.voucherConfigInfo.applyVoucherList.size(); i++) {
                    if(campaignInfo.voucherConfigInfo.applyVoucherList.get(i).code.equals("" + info.getApplyVoucherType())) {
                        // check(i) works because button ids equal list indexes, and it fires
                        // onApplyToChecked, which updates applyToTab.
                        applyToGroup.check(i);
                    }
                }
            }


        }else {
            ToastUtils2.showShortToast(AddVoucherActivity.this, msg);
            finish();
        }
    }

    /**
     * Opens the confirm screen for a result, passing the sent map, campaign data, scene, status
     * and voucher; its finish result closes this screen through onActivityResult.
     */
    public void navigateToConfirm(HashMap<String, String> param, String id) {
        final NavUri navUri = NavUri.get().scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/campaign/confirm_voucher");
        Dragon.navigation(this, navUri)
                .thenExtra()
                .putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, campaignInfo)
                .putSerializable(CampaignArgs.KEY_VOUCHER_PARAMS, param)
                .putString(CampaignArgs.KEY_SCENE_ID, sceneId)
                .putString(CampaignArgs.KEY_VOUCHER_ID, id)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .putInt(CampaignArgs.KEY_CAMPAIGN_STATUS, campaignStatus)
                .putSerializable(CampaignArgs.KEY_VOUCHER_ITEM, voucherItem)
                .startForResult(CampaignArgs.REQUEST_CODE_CONFIRM);
    }

    /**
     * Starts the submit detail screen from the application context, so no result comes back, and
     * closes this screen right away.
     */
    public void navigateToDetailSubmit() {
        final NavUri navUri = NavUri.get().scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/campaign/voucher_detail_submit");
        Dragon.navigation(getApplicationContext(), navUri)
                .thenExtra()
                .putSerializable(CampaignArgs.KEY_CAMPAIGN_INFO, campaignInfo)
                .putString(CampaignArgs.KEY_SCENE_ID, sceneId)
                .putInt(CampaignArgs.KEY_CAMPAIGN_TYPE, campaignType)
                .start();
        finish();
    }
}
