/*
 * Renders one selectable form field whose value comes from a list dialog, and keeps the bank,
 * bank-branch, post-code, ID-type and passport fields of a form group in step by exchanging
 * OnboardingForm messages over the default EventBus. Construction inflates the layout and prefills
 * the shown value. For bank fields it also fetches the choice list asynchronously into the shared
 * UIEntity. A pick writes result and showValue into that entity, then posts follow-up messages
 * chosen by alias name. Other instances receive these in onMessageEvent on the main thread,
 * filtered by alias and groupId, and only while they are attached to a window.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.api.bean.BankBranch;
import com.global.seller.center.onboarding.api.bean.BankItem;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.LocationTree;
import com.global.seller.center.onboarding.utils.NationalityOptions;
import com.shop.sellercenter.R;

import app.onboarding.form.OnboardingForm;
import app.upload3.OnboardingApi;
import tracking.AnalyticsTracker;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：select view
 */
public class UIListView extends FrameLayout implements UIInterface {
    private Context mContext;
    /**
     * Shared form descriptor: the view reads its configuration from it and writes the chosen value
     * into result, which isValid and getUIEntity expose back to the form.
     */
    private UIEntity mUIEntity;
    private View mRootView;
    private TextView mTvName;
    private TextView mTvValue;

    private String mBankName;


    /**
     * Visibility is applied before init, and init must run before anything else because it binds
     * mTvName and mTvValue, which every later method dereferences.
     */
    public UIListView(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = uiEntity;
        setVisibility(uiEntity.visible ? View.VISIBLE : View.GONE);
        init();
    }

    /**
     * Linear search of the entity's bank list by option value that returns the first match. A
     * missing list or no match both commit a failure alarm and return null, so callers must
     * null-check.
     */
    private BankItem findItemAccordingBankName(String name) {
        List<BankItem> list = mUIEntity.bankItemList;
        if (list != null) {
            for (BankItem item : list) {
                if (Objects.equals(item.value, name)) {
                    return item;
                }
            }
        }
        AppMonitor.Alarm.commitFail("Page_add_document", "findItemAccordingBankName", "", "");
        return null;
    }


    /**
     * Only bankName and bankBranch fields load options here. A branch field with neither value nor
     * showValue stays hidden until message 3 delivers branches. A bank field queries with a null
     * name and keeps every returned item. A branch field queries with its bank's name and drops
     * the first item, so four returned items become three options. A branch field without bankName
     * is made visible and then returns without any query.
     */
    private void handleBank() {
        String key = mUIEntity.aliasName;
        if ("bankName".equals(key) || "bankBranch".equals(key)) {

            if ("bankBranch".equals(key) && StringUtils2.isEmpty(mUIEntity.value) && StringUtils2.isEmpty(mUIEntity.showValue)) {
                mRootView.setVisibility(GONE);
            } else {
                mRootView.setVisibility(VISIBLE);
                String bankName = null;
                int startIndex = 0;
                if ("bankBranch".equals(key)) {
                    if (StringUtils2.isEmpty(mUIEntity.bankName)) {
                        return;
                    }
                    bankName = mUIEntity.bankName;
                    startIndex = 1;

                }
                // Copied into an effectively final local so the anonymous listener can capture it.
                int finalStartIndex = startIndex;
                OnboardingApi.queryBankBranches(bankName, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String mtopApi, String version, JSONObject jsonObject) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray == null) {
                            return;
                        }
                        List<BankItem> bankItemList = JSON.parseArray(jsonArray.toString(), BankItem.class);
                        // A response no longer than the skip count leaves the previous options and
                        // bank list in place. Each kept item becomes an option with its label and
                        // value, so a picked value can be found again in bankItemList.
                        if (bankItemList != null && bankItemList.size() > finalStartIndex) {
                            List<BankItem> tempBankItemList = new ArrayList<>();
                            for (int i = finalStartIndex; i < bankItemList.size(); i++) {
                                tempBankItemList.add(bankItemList.get(i));
                            }
                            mUIEntity.bankItemList = tempBankItemList;
                            List<UIEntity.Option> options = new ArrayList<>();
                            for (BankItem bankItem : tempBankItemList) {
                                options.add(new UIEntity.Option(bankItem.label, bankItem.value));
                            }
                            mUIEntity.options = options;
                        }
                    }

                    // Errors are ignored and options stay as they were; with no options, the click
                    // handler opens no dialog.
                    @Override
                    public void onResponseError(String mtopApi, String version, JSONObject jsonObject) {

                    }
                });

            }
        }
    }


    /**
     * list callback
     */
    private void handleListCallback(UIEntity.Option option) {
        // An option with an empty value posts nothing, although the dialog callback has already
        // stored it as result and label.
        if (StringUtils2.isEmpty(option.value)) return;
        // Choosing a bank first starts the branch preload. Then, if the option carries example
        // names, it posts message 7 with them as tags.
        if ("bankName".equals(mUIEntity.aliasName)) {//bank callback
            preloadBankBranch(option.value);
            List<String> names = option.exampleList;
            if (names != null && !names.isEmpty()) {
                OnboardingForm event = new OnboardingForm(7, mUIEntity.groupId);
                event.tags = option.exampleList;
                EventBus.getDefault().post(event);
            }
        }
        if ("bankBranch".equals(mUIEntity.aliasName)) {//bank callback

            // A branch pick forwards that branch's SWIFT and bank code as message 3. Passing null
            // branch items adds no bankBranch entry, so the branch view does not consume its own
            // post.
            BankItem item = findItemAccordingBankName(option.value);
            if (item != null) {
                postEventAfterBankChange(item.swift, ((BankItem) item).bankCode, null);
            }
        }

        // Message 13 is handled by passport fields in onMessageEvent, and is sent only while
        // NationalityOptions.isEnabled() is true.
        if ("idType".equals(mUIEntity.aliasName)       //id_type
                && NationalityOptions.isEnabled()) {

            OnboardingForm event = new OnboardingForm(13, mUIEntity.groupId);
            event.option = option;
            EventBus.getDefault().post(event);
        }
        // No case in this class's onMessageEvent handles message 14.
        if ("sstRegisteredFlag".equals(mUIEntity.aliasName)) {
            OnboardingForm event = new OnboardingForm(14, mUIEntity.groupId);
            event.option = option;
            EventBus.getDefault().post(event);
        }


    }

    /**
     * init ui
     */
    private void init() {
        // With a non-null root, inflate attaches the layout to this FrameLayout and returns this
        // view, so the listener and later visibility changes apply to the whole field.
        mRootView = FrameLayout.inflate(getContext(), R.layout.ui_list_view, this);
        mRootView.setOnClickListener(v -> {
            UiClickTracker.getInstance().trackClick(mUIEntity.uiType, mUIEntity.name);
            // Every click is tracked. With no options yet, for example before the bank query
            // returns, no dialog opens and no exposure event is sent.
            if (mUIEntity.options == null || mUIEntity.options.isEmpty()) return;
            new ListDialog(mContext,
                    isBank(),
                    mUIEntity.content,
                    mUIEntity.options,
                    option -> {
                        // The raw value goes to result, which isValid checks. The label becomes
                        // showValue and is shown in the darker filled-in colour before follow-up
                        // messages are posted.
                        mUIEntity.result = option.value;

                        mTvValue.setText(mUIEntity.showValue = option.label);
                        mTvValue.setTextColor(0xff333333);

                        handleListCallback(option);
                    }).show();

            if ("bankName".equals(mUIEntity.aliasName) || "bankBranch".equals(mUIEntity.aliasName)) {
                AnalyticsTracker.sendExposureEvent("Page_add_document", "Page_add_document_exposure_" + mUIEntity.aliasName);
            }
        });

        // Both text views are bound before setLabelStr, setUIValue and handleBank dereference
        // them. handleBank runs last so a branch field can still be hidden after the prefill.
        mTvName = findViewById(com.shop.sellercenter.R.id.tv_list_name);
        setLabelStr(mUIEntity.content);

        mTvValue = findViewById(com.shop.sellercenter.R.id.tv_list_value);
        setUIValue();
        handleBank();
    }

    /**
     * Passed to ListDialog as its bank flag; this is the same alias test as the exposure event in
     * the click handler.
     */
    private boolean isBank() {
        return "bankName".equals(mUIEntity.aliasName) || "bankBranch".equals(mUIEntity.aliasName);
    }

    /**
     * post event->bank、SWIFT
     *
     * @param swift     SWIFT value
     * @param bankCode  bankCode value
     * @param bankItems bank branch items
     */
    private void postEventAfterBankChange(String swift, String bankCode, List<BankItem> bankItems) {
        // Builds message 3 with up to three entries: swift and bankCode when non-null, and
        // bankBranch when bankItems is non-null. An empty list still yields a bankBranch entry
        // with no options, which makes the receiving branch field hide and clear itself. Null
        // leaves the branch field untouched.
        OnboardingForm event = new OnboardingForm(3, mUIEntity.groupId);
        List<BankBranch> bankBranches = new ArrayList<>();
        if (swift != null) {
            BankBranch b = new BankBranch();
            b.aliasName = "swift";
            b.value = swift;
            bankBranches.add(b);
        }
        if (bankCode != null) {
            BankBranch b = new BankBranch();
            b.aliasName = "bankCode";
            b.value = bankCode;
            bankBranches.add(b);
        }
        if (bankItems != null) {
            BankBranch b = new BankBranch();
            b.aliasName = "bankBranch";
            List<UIEntity.Option> options = new ArrayList<>();
            for (BankItem bankItem : bankItems) {
                options.add(new UIEntity.Option(bankItem.label, bankItem.value));
            }
            b.options = options;
            b.bankItemList = bankItems;
            bankBranches.add(b);
        }

        event.bankBranches = bankBranches;
        EventBus.getDefault().post(event);
    }

    /**
     * Called after a bank pick, and an unknown bank name posts nothing. When the entity allows a
     * branch field and the bank reports at least one branch, branches are fetched. Otherwise the
     * bank's own SWIFT and bank code are posted with an empty branch list, which hides the branch
     * field.
     */
    private void preloadBankBranch(String bankName) {
        BankItem mBankItem = findItemAccordingBankName(bankName);
        if (mBankItem == null) return;
        if (mUIEntity.bankBranchShow && mBankItem.branchCount >= 1) {

            OnboardingApi.queryBankBranches(bankName, new AbsMtopListener() {
                @Override
                public void onResponseError(String mtopApi, String version, JSONObject jsonObject) {
                    AppMonitor.Alarm.commitFail("Page_add_document", "getBankList", mtopApi, version);
                }

                @Override
                public void onResponseSuccess(String mtopApi, String version, JSONObject jsonObject) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray == null) {
                        return;
                    }
                    AppMonitor.Alarm.commitSuccess("Page_add_document", "getBankList");
                    List<BankItem> bankItemList = JSON.parseArray(jsonArray.toString(), BankItem.class);
                    // The first returned item is skipped, so three items post two branches with no
                    // SWIFT or bank code; those come later from the branch pick. One or zero items
                    // fall back to the bank's own codes with an empty list. A null data array or
                    // an error posts nothing.
                    if (bankItemList != null && bankItemList.size() > 1) {
                        List<BankItem> finalList = new ArrayList<>();
                        for (int i = 1; i < bankItemList.size(); i++) {
                            finalList.add(bankItemList.get(i));
                        }
                        postEventAfterBankChange(null, null, finalList);
                    } else {
                        postEventAfterBankChange(mBankItem.swift, mBankItem.bankCode, new ArrayList<>());
                    }
                }
            });
        } else {
            postEventAfterBankChange(mBankItem.swift, mBankItem.bankCode, new ArrayList<>());
        }

    }

    /**
     * Triggered by message 1 with the deepest address level, and the returned tree replaces this
     * field's options. A single option is selected automatically. More than one clears result and
     * text so the user must choose.
     */
    private void preloadPostCode(String value) {
        OnboardingApi.queryLevelTree(-1, value, new AbsMtopListener() {
            @Override
            public void onResponseError(String mtopApi, String version, JSONObject jsonObject) {
                AppMonitor.Alarm.commitFail("Page_add_address", "getPostCode", mtopApi, version);
            }

            @Override
            public void onResponseSuccess(String mtopApi, String version, JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                LocationTree mRootData = data == null ? null : JSON.parseObject(data.toString(), LocationTree.class);
                if (mRootData != null && mRootData.options != null) {
                    mUIEntity.options = mRootData.options;
                    if (mUIEntity.options.size() == 1) {
                        mUIEntity.result = mUIEntity.options.get(0).value;
                        mTvValue.setText(mUIEntity.options.get(0).label);
                    } else {
                        mUIEntity.result = "";
                        mTvValue.setText("");
                    }
                    AppMonitor.Alarm.commitSuccess("Page_add_address", "getPostCode");
                } else {
                    AppMonitor.Alarm.commitFail("Page_add_address", "getPostCode", mtopApi, version);
                }
            }
        });
    }

    /**
     * Clickability decides whether the dialog can open; the label turns a lighter grey when
     * disabled.
     */
    private void setDisabled(boolean disabled) {
        if (disabled) {
            mRootView.setClickable(false);
            mTvName.setTextColor(0xFFD1D1D6);
        } else {
            mRootView.setClickable(true);
            mTvName.setTextColor(0xFF8A8CA2);
        }

    }


    private void setLabelStr(String content) {
        // Required fields, and bank branch fields regardless of require, get a red asterisk. The
        // whole string goes through Html.fromHtml, so markup inside content is interpreted too.
        String name = mUIEntity.require || "bankBranch".equals(mUIEntity.aliasName)
                ? "<font color='#FF0000'>*</font>" + content : content;
        mTvName.setText(Html.fromHtml(name));
    }


    private void setUIValue() {
        // Prefill: a non-empty value becomes the result, shown as showValue when present and
        // otherwise as the raw value. An empty value leaves the layout's default text and colour.
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            mUIEntity.result = mUIEntity.value;
            if (!TextUtils.isEmpty(mUIEntity.showValue)) {
                mTvValue.setText(mUIEntity.showValue);
            } else {
                mTvValue.setText(mUIEntity.value);
            }
            mTvValue.setTextColor(0xff333333);
        }
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        // Only required fields can fail, when result is empty. Result is set by a pick, the
        // prefill or an automatic single-option selection.
        if (mUIEntity.require) {
            return !StringUtils2.isEmpty(mUIEntity.result);
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so a detached view stops receiving form messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm event) {
        // Each case filters by alias, and cases 1 and 3 also by groupId, so a message delivered to
        // every registered field changes only the intended one.
        switch (event.getMessage()) {

            case 1: // address value
                if ("postCode".equals(mUIEntity.aliasName) && event.groupId == mUIEntity.groupId)
                    preloadPostCode(event.label);//postCode changed
                break;

            // Only the entry aliased bankBranch is applied. Non-empty options show the field and
            // are adopted. Otherwise the field hides, with empty lists and a cleared result.
            case 3: // bank branches
                if ("bankBranch".equals(mUIEntity.aliasName) && event.groupId == mUIEntity.groupId) {
                    List<BankBranch> data = event.bankBranches;
                    if (data != null) {
                        for (BankBranch bankBranch : data) {
                            if (bankBranch.aliasName.equals(mUIEntity.aliasName)) {//Distribute to its own bank branch
                                boolean show = bankBranch.options != null && !bankBranch.options.isEmpty();
                                mRootView.setVisibility(show ? VISIBLE : GONE);
                                String swift = "", bankCode = "";
                                if (show) {
                                    mUIEntity.options = bankBranch.options;
                                    mUIEntity.bankItemList = bankBranch.bankItemList;
                                } else {
                                    mUIEntity.options = new ArrayList<>();
                                    mUIEntity.bankItemList = new ArrayList<>();
                                    mUIEntity.result = "";
                                }

                                // A single branch is selected automatically, and when exactly one
                                // item backs it, its SWIFT and bank code are forwarded. Several
                                // branches clear the selection and redraw the label. Zero options
                                // matches neither branch.
                                if (mUIEntity.options.size() == 1) {
                                    mUIEntity.result = mUIEntity.options.get(0).value;
                                    mTvValue.setText(mUIEntity.options.get(0).label);

                                    if (mUIEntity.bankItemList != null && mUIEntity.bankItemList.size() == 1) {
                                        swift = mUIEntity.bankItemList.get(0).swift;
                                        bankCode = mUIEntity.bankItemList.get(0).bankCode;
                                    }
                                } else if (mUIEntity.options.size() > 1) {
                                    mUIEntity.result = "";
                                    mTvValue.setText("");
                                    setLabelStr(mUIEntity.content);
                                }
                                // Re-posting with null branch items updates the SWIFT and bank
                                // code fields without a bankBranch entry, so this handler is not
                                // re-entered by its own post. The values are empty strings when
                                // nothing was auto-selected, which still adds both entries.
                                if (show) {
                                    postEventAfterBankChange(swift, bankCode, null);
                                }

                                // The entry's disabled flag sets clickability on both the shown
                                // and the hidden path.
                                setDisabled(bankBranch.disabled);
                                mBankName = bankBranch.bankName;
                            }
                        }
                    }
                }
                break;

            case 13:// id_type callback

                // A passport field shows only when the chosen ID type's value equals Passport,
                // ignoring case. This case does not compare groupId, and a message without an
                // option leaves visibility unchanged.
                if ("passport".equals(mUIEntity.aliasName)) {
                    UIEntity.Option option = event.option;
                    if (option != null) {
                        mUIEntity.visible = "Passport".equalsIgnoreCase(option.value);
                        setVisibility(mUIEntity.visible ? VISIBLE : GONE);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Only disabling is applied; passing true leaves the current clickability as it is.
        if (!isEditable && mRootView != null) {
            mRootView.setClickable(isEditable);
        }
    }
}
