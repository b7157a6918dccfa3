/*
 * Builds one labelled text input for the onboarding form from a UIEntity and keeps entity.result
 * equal to what the field shows. Typing, losing focus and EventBus messages all pass through
 * setTextView and the text watcher. Losing focus checks the entity's regex and then calls
 * UIManager.refreshFromApi. A six-character Singapore postcode starts a lookup, and the resulting
 * address is posted as message 8 and applied by the address field of the same group. The view is
 * subscribed to EventBus only while attached to a window; messages 3, 8, 9, 10 and 14 change its
 * value, lock state or visibility.
 */
package com.global.seller.center.onboarding.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.api.bean.AddressBean;
import com.global.seller.center.onboarding.api.bean.BankBranch;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.UiClickTracker;
import com.shop.sellercenter.R;

import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import app.onboarding.form.OnboardingForm;
import app.upload3.OnboardingApi;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UITextView extends FrameLayout implements UIInterface {

    private Context mContext;

    private UIEntity mUIEntity;

    private View mRootView;

    private TextView mTvLabel;

    private EditText mEditText;

    private TextView mTvError;

    private LinearLayout llyt_tips;
    private TextView mTvTips;

    public UITextView(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        mContext = context;
        mUIEntity = uiEntity;

        init();
    }

    /**
     * 对展示银行信息 作特殊处理
     */
    private void handleBank() {
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            String aliasName = mUIEntity.aliasName;
            if ("swift".equals(aliasName) || "bankCode".equals(aliasName)) {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        // View.inflate with this as root attaches the layout to this view and returns the root
        // itself, so mRootView is this view.
        mRootView = inflate(getContext(), R.layout.ui_text_view, this);

        mTvLabel = findViewById(R.id.tv_label);
        String content;
        // A required field gets a red asterisk prefix. The whole label is then parsed by
        // Html.fromHtml, so HTML inside content is rendered as well.
        if (mUIEntity.require) {
            content = "<font color='#FF0000'>*</font>" + mUIEntity.content;
        } else {
            content = mUIEntity.content;
        }
        mTvLabel.setText(Html.fromHtml(content));
        mEditText = findViewById(R.id.et_content);
        // Only "text" and "number" change the input type; any other value keeps the type set in
        // the layout.
        if (!TextUtils.isEmpty(mUIEntity.inputType)) {
            if ("text".equals(mUIEntity.inputType)) {
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if ("number".equals(mUIEntity.inputType)) {
                mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        mTvError = mRootView.findViewById(R.id.tv_error);

        mTvTips = mRootView.findViewById(R.id.tv_tips);
        if (!TextUtils.isEmpty(mUIEntity.tips)) {
            mTvTips.setVisibility(View.VISIBLE);
            mTvTips.setText(mUIEntity.tips);
        } else {
            mTvTips.setVisibility(View.GONE);
        }
        llyt_tips = mRootView.findViewById(R.id.llyt_tips);


        // Runs before the text watcher is attached, so a preset value does not start a postcode
        // lookup while the view is being built.
        setUIValue();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Also fires for programmatic setText. Each setTextView call therefore rewrites
                // result and, on a Singapore postcode field, may start a lookup.
                mUIEntity.result = mEditText.getText().toString();
                onAfterTextChanged(mEditText.getText().toString());
            }
        });
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            // The label is raised on focus and lowered on blur only while the field is empty; a
            // field that holds text keeps the raised label.
            int len = mEditText.getText().length();
            if (hasFocus) {
                if (len <= 0) {
                    moveUp(mTvLabel);
                }
                UiClickTracker.getInstance().trackClick(mUIEntity.uiType,mUIEntity.name);
            } else {
                if (len <= 0) {
                    moveDown(mTvLabel);
                }
                String inputContent = mEditText.getText().toString();
                if (!TextUtils.isEmpty(inputContent)) {
                    // The regex is checked only for non-empty input when both regular and
                    // regularMsg are set. Pattern.matches needs the whole result to match: for
                    // example, a pattern of six digits rejects 12345a. A mismatch shows regularMsg
                    // and returns early, so refreshFromApi is skipped.
                    if (!TextUtils.isEmpty(mUIEntity.regular) &&
                            !TextUtils.isEmpty(mUIEntity.regularMsg)) {
                        if (!Pattern.matches(mUIEntity.regular, mUIEntity.result)) {
                            mTvError.setText(mUIEntity.regularMsg);
                            mTvError.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
                // Reached for empty or matching input: any earlier error is cleared before the
                // value is sent on.
                mTvError.setText("");
                mTvError.setVisibility(View.GONE);

                UIManager.refreshFromApi(mUIEntity, inputContent);
            }
        });

        ImageView mTvInfo = findViewById(R.id.tv_info);
        if (!TextUtils.isEmpty(mUIEntity.description)) {
            mTvInfo.setVisibility(View.VISIBLE);
            mTvInfo.setOnClickListener(v -> UIManager.showHtmlDialog(mContext, mUIEntity.content, mUIEntity.description));
        } else {
            mTvInfo.setVisibility(View.GONE);
        }

        setDisabled(mUIEntity.disabled);

        // 对展示银行信息 作特殊处理
        handleBank();
        setVisible();
    }

    /**
     * 文本下移动画
     */
    private void moveDown(android.widget.TextView textView) {
        // A top-left pivot keeps the label's left edge and top fixed while it scales.
        textView.setPivotX(0f);
        textView.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        // Moves the label back to its layout top and grows it from 0.6 to full size over 300 ms.
        ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(textView, View.Y, textView.getTop());

        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(textView, View.SCALE_X, 0.6f, 1f);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 0.6f, 1f);
        set.play(translationYAnimation).with(scaleXAnimation).with(scaleYAnimation);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * 文本上移动画
     */
    private void moveUp(android.widget.TextView textView) {
        textView.setPivotX(0f);
        textView.setPivotY(0f);
        AnimatorSet set = new AnimatorSet();
        // Moves the label to an absolute Y of 10 px within its parent and shrinks it to 0.6 of its
        // size.
        ObjectAnimator translationYAnimation = ObjectAnimator.ofFloat(textView, View.Y, 10f);

        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(textView, View.SCALE_X, 1f, 0.6f);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 1f, 0.6f);
        set.play(translationYAnimation).with(scaleXAnimation).with(scaleYAnimation);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    private void onAfterTextChanged(String content) {
        // Acts only on the postcode field and only when the country code is SG in any letter case.
        // For example, 123456 requests a lookup, while 12345 or an empty field posts a null
        // address, which clears the address field of the same group.
        String countryCode = CountryLocale.getCountryCode().toUpperCase();
        if ("postcode".equals(mUIEntity.aliasName) &&
                "SG".equals(countryCode)) {
            if (TextUtils.isEmpty(content) ||
                    content.length() != 6) {
                sendPostCodeAddressMsg(null);
            } else {
                requestPostCodeAddress(content);
            }
        }
    }

    private void requestPostCodeAddress(String postcode) {
        OnboardingApi.checkPostcode(postcode,new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, JSONObject jsonObject) {
                // Failures and responses without data.addressDto both post null, so the address
                // field is cleared rather than left showing an older lookup.
                sendPostCodeAddressMsg(null);
            }

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null && data.optJSONObject("addressDto") != null){
                    String temp = data.optJSONObject("addressDto").toString();
                    // fastjson maps the addressDto object onto AddressBean.
                    AddressBean addressBean = JSON.parseObject(temp, AddressBean.class);
                    if (addressBean != null) {
                        sendPostCodeAddressMsg(addressBean);
                        return;
                    }
                }
                sendPostCodeAddressMsg(null);

            }
        });
    }

    private void sendPostCodeAddressMsg(AddressBean addressBean) {
        // Message 8 is tagged with this field's group; onMessageEvent applies it only in address
        // fields of the same group.
        OnboardingForm onboardingForm = new OnboardingForm(8, mUIEntity.groupId);
        onboardingForm.address = addressBean;
        EventBus.getDefault().post(onboardingForm);
    }

    private void setDisabled(boolean disabled) {
        // A disabled field shows its text and label in one shared color; enabling restores
        // separate text and label colors.
        if (disabled) {
            mEditText.setEnabled(false);
            mEditText.setTextColor(0xFFD1D1D6);
            mTvLabel.setTextColor(0xFFD1D1D6);
        } else {
            mEditText.setEnabled(true);
            mEditText.setTextColor(0xFF333333);
            mTvLabel.setTextColor(0xFF8A8CA2);
        }

    }

    private void setTextView(String text) {
        // Empty text lowers the label only if the field held text before; non-empty text always
        // raises it.
        if (TextUtils.isEmpty(text)) {
            if (mEditText.getText().length() > 0) {
                moveDown(mTvLabel);
            }
            mEditText.setText("");
        } else {
            moveUp(mTvLabel);
            mEditText.setText(text);
        }
    }

    private void setUIValue() {
        // A preset value is copied into result. When showValue is set, it is displayed instead of
        // the raw value.
        if (!TextUtils.isEmpty(mUIEntity.value)) {
            mUIEntity.result = mUIEntity.value;
            if (!TextUtils.isEmpty(mUIEntity.showValue)) {
                setTextView(mUIEntity.showValue);
            } else {
                setTextView(mUIEntity.value);
            }
        }
    }

    private void setVisible() {
        // Visibility follows entity.visible, which message 14 can change at runtime.
        setVisibility(mUIEntity.visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新根据postcode得到的地址信息
     */
    private void updatePostCodeAddressTips(AddressBean addressBean) {
        // A null lookup result clears both result and the shown text. Setting the text does not
        // loop, because onAfterTextChanged acts only on the postcode field.
        if (addressBean != null) {
            mUIEntity.result = addressBean.address;
            setTextView(mUIEntity.result);
        } else {
            mUIEntity.result = "";
            setTextView("");
        }
    }

    @Override
    public UIEntity getUIEntity() {
        return mUIEntity;
    }

    @Override
    public boolean isValid() {
        // For example, with require true and an empty result this returns false; optional fields
        // always pass.
        if (mUIEntity.require) {
            return !TextUtils.isEmpty(mUIEntity.result);
        } else {
            return true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with window attach and detach, so detached views receive no
        // messages and are released by the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnboardingForm event) {
        switch (event.getMessage()) {
            case 3:
                // Within the same group, each bank branch whose alias matches overwrites the
                // value; if several branches match, the last one in the list wins.
                if (event.groupId == mUIEntity.groupId) {
                    // 如果关联项有更新，从新显示界面
                    List<BankBranch> bankBranches = event.bankBranches;
                    if (bankBranches != null) {
                        for (BankBranch bankBranch : bankBranches) {
                            if (bankBranch.aliasName.equals(mUIEntity.aliasName)) {
                                mUIEntity.result = bankBranch.value;
                                setTextView(mUIEntity.result);
                            }
                        }
                    }
                }
                break;
            case 8:
                // Only the field aliased address in the posting group takes the postcode lookup
                // result.
                if (event.groupId == mUIEntity.groupId &&
                        mUIEntity.aliasName.equals("address")) {
                    updatePostCodeAddressTips(event.address);
                }
                break;
            case 9:
                // Ignores the group id: any bankAccountName field takes event.text and is locked
                // against editing.
                if ("bankAccountName".equals(mUIEntity.aliasName)) {
                    mUIEntity.result = event.text;
                    setTextView(mUIEntity.result);
                    setDisabled(true);
                }
                break;
            case 10:
                // Matches by alias alone, across groups, and copies both the value and the
                // disabled flag from the event entity.
                if (event.entity != null) {
                    if (event.entity.aliasName.equals(mUIEntity.aliasName)) {
                        mUIEntity.result = event.entity.value;
                        mUIEntity.disabled = event.entity.disabled;
                        setTextView(mUIEntity.result);
                        setDisabled(mUIEntity.disabled);
                    }
                }
                break;

            case 14:
                // The field is shown and required only when the selected option value is "1";
                // otherwise it is hidden and optional. setUIValue then reapplies any preset value.
                if ("sstRegistrationNumber".equals(mUIEntity.aliasName)) {
                    mUIEntity.visible = "1".equals(event.option.value);
                    mUIEntity.require = mUIEntity.visible;//必须
                    setVisible();
                    setUIValue();
                }
                break;
            default:
                break;
        }
    }

    public void resetAnim() {
        // Raises the label again when the field holds text; it does nothing when the field is
        // empty or the views are not yet set up.
        if (mEditText != null && mTvLabel != null) {
            if (mEditText.getText().length() > 0) {
                moveUp(mTvLabel);
            }
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Can only disable; unlike setDisabled(false), calling with true does not re-enable the
        // field.
        if (null != mEditText) {
            if (!editable) {
                mEditText.setEnabled(false);
            }
        }
    }
}
