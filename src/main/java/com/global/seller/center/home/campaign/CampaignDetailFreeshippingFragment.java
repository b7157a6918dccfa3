/*
 * Shows a campaign's free-shipping terms and lets the seller view or set a total budget and see
 * the chosen regions, using a CampaignMainInfoData passed in the fragment arguments. onCreateView
 * finds the views first, then initData reads the arguments and binds texts, delivery rows, budget
 * mode and regions from that data. For the TYPE_JOINED type it asks CampaignConfirmDataModel for
 * saved confirm data, which arrives in obtainConfirmData and fills the budget display and region
 * choices. An edited budget is sent when the input loses focus, from the Done key or from the
 * keyboard closing, and a successful update queries the confirm data again to refresh the display.
 */
package com.global.seller.center.home.campaign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;
import app.resources.ResourceIds;
import com.global.seller.center.home.campaign.utils.CampaignArgs;
import com.global.seller.center.home.campaign.adapter.CampaignRegionAdapter;
import com.global.seller.center.home.campaign.dto.CampaignConfirmData;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;
import com.global.seller.center.home.campaign.model.CampaignConfirmDataModel;

import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * Serves as its own callback for both confirm-data queries and budget updates, so results of calls
 * on confirmDataModel come back to obtainConfirmData and updateBudget below.
 */
public class CampaignDetailFreeshippingFragment extends AbsCampaignContentFragment implements CampaignConfirmDataModel.ConfirmDataCallback,
        CampaignConfirmDataModel.UpdateBudgetListener {

    /**
     * Campaign data from the arguments; most methods read it without a null check, so they rely on
     * initData having set it.
     */
    private CampaignMainInfoData mainInfo;
    private TextView titleView;
    private TextView contentView;
    private TextView deliveryView;
    private ViewGroup budgetLayout;
    private TextView budgetTitle;
    private TextView budgetDescribe;
    private ViewGroup budgetInputLayout;
    private EditText budgetInput;
    private TextView inputTip;
    private TextView inputUnit;
    private TextView budgetHint;
    private TextView budgetValue;
    private TextView budgetEdit;
    private TextView remainBudgetHint;
    private TextView remainBudgetValue;
    private TextView regionsTitle;
    private RecyclerView regionsList;
    private LinearLayout deliveryLayout;
    private ViewGroup budgetDisplayLayout;
    private CampaignRegionAdapter regionAdapter;
    /**
     * Created in initData only after mainInfo is found; the focus listener and updateBudget call
     * into it.
     */
    private CampaignConfirmDataModel confirmDataModel;
    private String campaignId;
    /**
     * Compared against CampaignArgs.TYPE_JOIN and TYPE_JOINED to choose between input mode and
     * read-only display.
     */
    private String campaignType;
    /**
     * Last input that gained focus; onKeyboardVisibilityChanged clears its focus when the keyboard
     * closes. It is set but never reset.
     */
    private EditText focusedInput;
    /**
     * Handle from registerKeyboardListener, released in onDestroyView.
     */
    private Unregistrar keyboardUnregistrar;

    @Override
    public CharSequence getPageTitle() {
        // Returns an empty title when detached, since getString needs a context.
        if (getContext() == null) {
            return "";
        }
        return getString(ResourceIds.string.advisor_top_bar_free_shipping);
    }


    @Override
    public void onApiRequested(String api) {

    }

    /**
     * Checks the typed budget against budgetInfo.minValue, needing a non-empty, parseable value
     * and budget support. minValue is read before any check, so
     * mainInfo.freeShippingInfo.budgetInfo must be present. Example: input "50" with minValue "30"
     * gives true, and "20" gives false.
     */
    public boolean isBudgetValid() {
        String budgetStr = budgetInput.getText().toString();
        String minbudget = mainInfo.freeShippingInfo.budgetInfo.minValue;

        if (TextUtils.isEmpty(budgetStr)) {
            return false;
        }


        if (!isBudgetSupported()) {
            return false;
        }


        double budget;
        try {
            budget = Double.parseDouble(budgetStr);
        } catch (Exception e) {
            return false;
        }
        // If minValue is missing or unparseable the minimum stays 0, so any non-negative number
        // passes: "0" passes and "-5" fails.
        double minBudgetNumber = 0d;
        try {
            minBudgetNumber = Double.parseDouble(minbudget);
        } catch (Exception e) {

        }
        return budget >= minBudgetNumber;
    }

    /**
     * Must run after initView, because bindFreeShippingInfo writes into the views found there.
     */
    public void initData() {
        if (getArguments() == null) {
            return;
        }
        mainInfo = (CampaignMainInfoData) getArguments().getSerializable(CampaignArgs.KEY_MAIN_INFO);
        campaignType = getArguments().getString(CampaignArgs.KEY_CAMPAIGN_TYPE);
        campaignId = getArguments().getString(CampaignArgs.KEY_SCENE_ID);
        // With no main info nothing is bound and confirmDataModel stays null.
        if (mainInfo == null) {
            return;
        }
        bindFreeShippingInfo();
        confirmDataModel = new CampaignConfirmDataModel();

        // isMandatory defaults to false when region info is absent and is passed on to the
        // confirm-data query.
        boolean isMandatory = false;
        CampaignMainInfoData.CampaignFreeShippingInfo info = mainInfo.freeShippingInfo;

        if (info != null && info.regionInfo !=null) {
            isMandatory = info.regionInfo.isMandatory;
        }

        // Saved confirm data is loaded only for joined campaigns; the reply arrives in
        // obtainConfirmData.
        if (TextUtils.equals(campaignType, CampaignArgs.TYPE_JOINED)) {
            confirmDataModel.queryConfirmData(campaignId, isMandatory, this);
        }

    }

    /**
     * isSupport is a nullable Boolean, so missing free-shipping info, budget info or flag all
     * count as unsupported. Requires mainInfo to be set.
     */
    public boolean isBudgetSupported() {
        if (mainInfo.freeShippingInfo != null) {
            if (mainInfo.freeShippingInfo.budgetInfo != null &&
                    mainInfo.freeShippingInfo.budgetInfo.isSupport != null) {
                return mainInfo.freeShippingInfo.budgetInfo.isSupport;
            }
        }
        return false;
    }

    /**
     * Applies saved confirm data by ticking the saved regions and switching the budget to
     * read-only display with an edit button.
     */
    private void showConfirmData(CampaignConfirmData confirmData) {
        if (!TextUtils.isEmpty(confirmData.confirmedRegionCodes)) {
            // Codes are stored comma-separated, so "A,B" becomes ["A","B"]; getSelectedRegionCodes
            // builds the same format.
            String[] regionCodes = confirmData.confirmedRegionCodes.split(",");
            if (regionAdapter != null) {
                regionAdapter.chooseByCodes(regionCodes);
            }
        }
        if (isBudgetSupported()) {
            budgetLayout.setVisibility(View.VISIBLE);
            budgetDisplayLayout.setVisibility(View.VISIBLE);
            budgetEdit.setVisibility(View.VISIBLE);
            budgetInputLayout.setVisibility(View.GONE);
            // Shown with the currency prefix: currency "USD" and remainBudget 100 give "USD 100".
            remainBudgetValue.setText(mainInfo.currency + " " + confirmData.remainBudget);
            budgetValue.setText(mainInfo.currency + " " + confirmData.budget);
        } else {
            budgetLayout.setVisibility(View.GONE);
        }

        // The edit button shown above is hidden again when the campaign allows neither joining nor
        // editing.
        if (!CampaignArgs.canJoin(mainInfo) && !CampaignArgs.canEdit(mainInfo)) {
            budgetEdit.setVisibility(View.GONE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.fragment_campaign_detail_freeshipping, container, false);
        // initView must come first so initData can bind into the views it found.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops keyboard callbacks from reaching this fragment after its views are gone; nulling
        // the handle avoids a second unregister.
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
            keyboardUnregistrar = null;
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        titleView = view.findViewById(ResourceIds.id.campaign_freeshipping_title);
        contentView = view.findViewById(ResourceIds.id.campaign_freeshipping_content);
        deliveryView = view.findViewById(ResourceIds.id.campaign_freeshipping_delivery);

        budgetLayout = view.findViewById(ResourceIds.id.campaign_freeshipping_budget_layout);
        budgetTitle = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_title);
        budgetDescribe = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_describe);
        budgetInputLayout = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_input_layout);
        budgetInput = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_input);
        inputTip = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_input_tip);
        inputUnit = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_input_unit);
        budgetDisplayLayout = view.findViewById(ResourceIds.id.campaign_freeshipping_budget_display_layout);

        budgetHint = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_hint);
        budgetValue = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_value);
        budgetEdit = view.findViewById(ResourceIds.id.campaign_freeshipping_total_budget_edit);

        remainBudgetHint = view.findViewById(ResourceIds.id.campaign_freeshipping_remain_budget_hint);
        remainBudgetValue = view.findViewById(ResourceIds.id.campaign_freeshipping_remain_budget_value);

        regionsTitle = view.findViewById(ResourceIds.id.campaign_freeshipping_regions_title);
        regionsList = view.findViewById(ResourceIds.id.campaign_freeshipping_regions_list);

        deliveryLayout = view.findViewById(ResourceIds.id.campaign_freeshipping_delivery_layout);

        // The region list never scrolls on its own and has nested scrolling off, so it lays out
        // every row at once.
        regionsList.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        regionsList.setNestedScrollingEnabled(false);
        regionAdapter = new CampaignRegionAdapter();
        regionsList.setAdapter(regionAdapter);

        // Reveals the input row; the display row stays as it is until a successful update hides
        // the input again.
        budgetEdit.setOnClickListener(v -> budgetInputLayout.setVisibility(View.VISIBLE));

        budgetInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        budgetInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus is the only path that submits the budget; TYPE_JOIN campaigns skip
                // the submit and keep the value only in the input.
                if (!hasFocus) {//focus is lost
                    if (TextUtils.equals(campaignType, CampaignArgs.TYPE_JOIN)) {
                        return;
                    }
                    confirmDataModel.updateBudget(budgetInput.getText().toString(), campaignId, CampaignDetailFreeshippingFragment.this);
                } else {
                    // Remembered so that a keyboard close can clear this focus and trigger the
                    // submit above.
                    focusedInput = budgetInput;
                }

            }
        });

        // Registered on every view creation and released in onDestroyView, which keeps one
        // listener per view.
        registerKeyboardListener();
    }

    /**
     * Appends one inflated label/value row per non-null item; rows are never cleared, so a second
     * call would add duplicates.
     */
    private void addDeliveryItems(List<CampaignMainInfoData.CampaignDeliveryItem> items) {
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i ++) {
            CampaignMainInfoData.CampaignDeliveryItem item = items.get(i);
            if (item == null) {
                continue;
            }

            View view = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.item_freeshipping_delivery, null);
            TextView tintView = view.findViewById(ResourceIds.id.campaign_freeshipping_minimum_spend_tint);
            TextView valueView = view.findViewById(ResourceIds.id.campaign_freeshipping_minimum_spend_value);
            tintView.setText(item.label);
            valueView.setText(item.value);
            deliveryLayout.addView(view);
        }
    }

    private void registerKeyboardListener() {
        // 键盘收起时清除输入框焦点
        keyboardUnregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(getActivity(), isOpen -> onKeyboardVisibilityChanged(isOpen));
    }

    /**
     * Fills the static texts, delivery rows, budget section and region list from mainInfo;
     * campaignType must already be read.
     */
    private void bindFreeShippingInfo() {
        CampaignMainInfoData.CampaignFreeShippingInfo freeShippingInfo = mainInfo.freeShippingInfo;
        if (freeShippingInfo == null) {
            return;
        }
        titleView.setText(freeShippingInfo.title);
        contentView.setText(mainInfo.freeShippingInfo.description);
        // Joined campaigns hide the title and replace the description with a fixed agreement text.
        if (TextUtils.equals(campaignType, CampaignArgs.TYPE_JOINED)) {
            titleView.setVisibility(View.GONE);
            contentView.setText(ResourceIds.string.new_campaign_freeshipping_agree_join);
        }

        CampaignMainInfoData.CampaignDeliveryInfo deliveryInfo = mainInfo.freeShippingInfo.deliveryInfo;

        if (deliveryInfo != null) {
            addDeliveryItems(deliveryInfo.deliveryList);
        }

        // With no budget info the budget section keeps the visibility it has in the layout.
        if (mainInfo.freeShippingInfo.budgetInfo != null) {
            if (!isBudgetSupported()) {
                budgetLayout.setVisibility(View.GONE);
            } else {
                budgetLayout.setVisibility(View.VISIBLE);
                budgetTitle.setText(mainInfo.freeShippingInfo.budgetInfo.title);
                budgetDescribe.setText(mainInfo.freeShippingInfo.budgetInfo.description);

                // Only TYPE_JOIN starts in input mode; every other type starts in display mode,
                // which confirm data fills later.
                if (!CampaignArgs.TYPE_JOIN.equals(campaignType)) {
                    budgetInputLayout.setVisibility(View.GONE);
                    budgetDisplayLayout.setVisibility(View.VISIBLE);
                } else {
                    budgetInputLayout.setVisibility(View.VISIBLE);
                    budgetDisplayLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mainInfo.freeShippingInfo.budgetInfo.minValue)) {
                    // Shows the minimum as a hint, so minValue "30" gives "≥30".
                    budgetInput.setHint("≥" + mainInfo.freeShippingInfo.budgetInfo.minValue);
                } else {
                    budgetInput.setHint("");
                }

                inputUnit.setText(mainInfo.currency);
            }
        }

        CampaignMainInfoData.CampaignRegionInfo regionInfo = mainInfo.freeShippingInfo.regionInfo;
        if (regionInfo != null) {
            regionsTitle.setText(regionInfo.title);
            // Joined campaigns get edit support turned on and then read-only set, before the items
            // are given.
            if (TextUtils.equals(campaignType, CampaignArgs.TYPE_JOINED)) {
                regionAdapter.setSupportEdit(true);
                regionAdapter.setReadOnly();
            }
            regionAdapter.setRegionItems(mainInfo.freeShippingInfo.regionInfo.regionList);
            // Other types take edit support from the region info, applied after the items are set.
            if (!TextUtils.equals(campaignType, CampaignArgs.TYPE_JOINED)) {
                regionAdapter.updateSupportEdit(mainInfo.freeShippingInfo.regionInfo.isSupportEdit);
            }
        }
    }

    /**
     * Only a close event matters; with no input focused yet there is nothing to clear.
     */
    private void onKeyboardVisibilityChanged(boolean open) {
        if (!open) {
            if (focusedInput == null) {
                return;
            }
            focusedInput.clearFocus();
        }
    }

    /**
     * Returning false in every case leaves the Done key's default handling in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.equals(campaignType, CampaignArgs.TYPE_JOIN)) {
                return false;
            }
            // Losing focus sends the budget through the focus listener.
            v.clearFocus();
        }
        return false;
    }

    /**
     * Joins the codes of the chosen regions with commas and skips null items, so chosen A, null, B
     * gives "A,B". Returns "" when there is no adapter or no choice.
     */
    public String getSelectedRegionCodes() {
        if (regionAdapter == null) {
            return "";
        }
        List<CampaignMainInfoData.CampaignRegionItem> regions = regionAdapter.getChosenItems();
        StringBuilder codes = new StringBuilder();

        for (int i = 0; i < regions.size(); i ++) {
            CampaignMainInfoData.CampaignRegionItem item = regions.get(i);
            if (item == null) {
                continue;
            }
            // A separator goes before every code except the first, so no trailing comma appears.
            if (codes.length() > 0) {
                codes.append(",");
            }
            codes.append(item.code);
        }

        return codes.toString();
    }

    /**
     * Raw input text with no checks; isBudgetValid applies the checks.
     */
    public String getBudgetText() {
        return budgetInput.getText().toString();
    }


    @Override
    public void obtainConfirmData(boolean success, CampaignConfirmData data, String errorMsg) {
        // A success flag with null data is handled as a failure and toasts errorMsg.
        if (success && data != null) {
            showConfirmData(data);
        } else {
            ToastUtils2.showShortToast(getContext(), errorMsg);
        }
    }

    @Override
    public void updateBudget(boolean success, String errorMsg) {
        // On success the input closes and confirm data is queried again so the shown budget and
        // remaining budget reflect the saved value.
        if (success) {
            budgetInputLayout.setVisibility(View.GONE);
            inputTip.setVisibility(View.GONE);
            boolean isMandatory = false;
            CampaignMainInfoData.CampaignFreeShippingInfo info = mainInfo.freeShippingInfo;

            if (info != null && info.regionInfo !=null) {
                isMandatory = info.regionInfo.isMandatory;
            }
            confirmDataModel.queryConfirmData(campaignId, isMandatory, this);
        } else {
            // On failure the input stays open and the error appears inline under it.
            inputTip.setVisibility(View.VISIBLE);
            inputTip.setText(errorMsg);
        }
    }
}
