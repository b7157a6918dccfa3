/*
 * Renders one profile field as a text input with a floating label, built from a UIBean. The bean's
 * fields decide visibility, the mandatory asterisk, editability, the help icon and the first value
 * shown. Typed text is copied into the bean's result. Losing focus refreshes dependent fields
 * through UIHelper and runs the first regex rule to show or hide an error line. Rows whose groupId
 * is "1" are not typed into; tapping them opens a separate edit screen chosen by field name and
 * OTP flag. While attached to a window the view listens on the default EventBus for
 * ProfileMsgEvent, so other fields can push new values or toggle its visibility.
 */
package com.sc.lazada.me.profile.view;

import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.model.UIBean;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.profile.LazProfileModifyOtherActivity;
import com.sc.lazada.me.profile.LazProfileModifyVerifyActivity;
import com.sc.lazada.me.profile.model.ProfileMsgEvent;
import com.sc.lazada.me.model.ValidateRule;
import com.sc.lazada.me.profile.widget.LazProfileTipsView;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import profile.ui.ProfileUtils;

import service.ServiceLocator;

public class UIInputView extends FrameLayout implements IUIView, View.OnClickListener {
    private View mRootView;
    private UIBean mUIBean;
    private TextView mTvLabel;
    private ImageView mIvArrow;
    private EditText mEditText;
    private TextView mTvError;

    private Context mContext;

    public UIInputView(@NonNull Context context, UIBean bean) {
        super(context);
        mContext = context;
        mUIBean = bean;
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout and returns this FrameLayout itself,
        // so mRootView is the whole row; onClick relies on that when it compares v with mRootView.
        mRootView = inflate(getContext(), R.layout.ui_input_view, this);
        setVisibility(mUIBean.isVisible ? VISIBLE : GONE);

        mTvLabel = findViewById(R.id.tv_label);
        initLabelView();

        mEditText = findViewById(R.id.et_content);

        ImageView helpImage = (ImageView) findViewById(R.id.iv_help);
        // The help icon appears only when ext exists and has a non-empty helpUrl; tapping it opens
        // that URL through the container service.
        if (mUIBean.ext != null && !TextUtils.isEmpty(mUIBean.ext.helpUrl)) {
            helpImage.setVisibility(VISIBLE);
            helpImage.setOnClickListener(view -> {
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(mContext, mUIBean.ext.helpUrl, null);
            });
        } else {
            helpImage.setVisibility(GONE);
        }

        mIvArrow = findViewById(R.id.iv_arrow);

        mTvError = mRootView.findViewById(R.id.tv_error);

        // This runs before the TextWatcher is added, so the starting fieldValue is shown but not
        // copied into result; result only picks up later edits and event updates.
        if(!TextUtils.isEmpty(mUIBean.fieldValue)) {
            setTextView(mUIBean.fieldValue);
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change replaces result with the full current text. Once the watcher is
                // attached, setText calls made by setTextView also land here, so result ends up
                // holding exactly what is displayed.
                mUIBean.result = mEditText.getText().toString();
            }
        });

        // The label only animates when the field is empty: it floats up when focus arrives and
        // drops back when focus leaves, while a filled field keeps it raised.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            int length = mEditText.getText().length();
            if (hasFocus) {
                if (length <= 0) {
                    moveUp(mTvLabel);
                }
            } else {
                if (length <= 0) {
                    moveDown(mTvLabel);
                }
                // The trimmed value feeds dependents and validation, while result keeps the
                // untrimmed text from the watcher.
                String value = mEditText.getText().toString().trim();

                if (!TextUtils.isEmpty(value)) {
                    UIHelper.refreshDependentFields(mUIBean, value);
                }

                // 本地表达式校验
                if (!TextUtils.isEmpty(value) && mUIBean != null && mUIBean.validateRuleList != null &&
                        !mUIBean.validateRuleList.isEmpty()) {
                    // Only the first rule is checked, and only if its type is "regex" and it has
                    // both an expression and an errorMsg. Pattern.matches needs the whole value to
                    // match, so an expression of [0-9]+ rejects "12a" even though "12" inside it
                    // would match.
                    ValidateRule rule = mUIBean.validateRuleList.get(0);
                    if ("regex".equals(rule.type) && !TextUtils.isEmpty(rule.expression) && !TextUtils.isEmpty(rule.errorMsg)) {
                        boolean isMatch = Pattern.matches(rule.expression, value);
                        if (!isMatch) {
                            mTvError.setText(rule.errorMsg);
                            mTvError.setVisibility(VISIBLE);
                            // Returning here keeps the error line visible and skips the clearing
                            // below.
                            return;
                        }
                    }
                }

                // This is reached when the value is empty, when there is no usable rule, or when
                // the regex matched, and it clears any error left from an earlier blur.
                mTvError.setText("");
                mTvError.setVisibility(GONE);
            }
        });

        LazProfileTipsView tipsView = findViewById(R.id.profile_tips_view);
        tipsView.init(mUIBean);

        // This must run last because it reads mEditText, mIvArrow and mTvLabel, which are assigned
        // above.
        initStatus();
    }

    /**
     * Html.fromHtml parses the whole label, with a red asterisk tag prepended when isMandatory is
     * "1". It is called again from event handling after isMandatory changes, so the asterisk
     * follows the bean.
     */
    private void initLabelView() {
        String label = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            label = "<font color='#FF0000'>*</font>" + label;
        }
        mTvLabel.setText(Html.fromHtml(label));
    }

    private void initStatus() {
        if ("1".equals(mUIBean.isEditableBySeller)) {
            mEditText.setEnabled(true);
            mEditText.setTextColor(0xFF333333);
            mTvLabel.setTextColor(0xFF8A8CA2);

            // A groupId "1" row shows the arrow and disables typing, and the whole row's click
            // goes to onClick, which opens another screen.
            if ("1".equals(mUIBean.groupId)) {
                mIvArrow.setVisibility(VISIBLE);
                mEditText.setEnabled(false);
                mRootView.setOnClickListener(this);
            } else {
                mIvArrow.setVisibility(GONE);
            }

        } else {
            // A field the seller cannot edit gets no click listener, and both the text and the
            // label are drawn in the muted colour.
            mEditText.setEnabled(false);
            mEditText.setTextColor(0xFFD1D1D6);
            mTvLabel.setTextColor(0xFFD1D1D6);
        }
    }

    /**
     * isSST, isTIN and isTTX each pair a flag field named by the event with the matching number
     * field held by this view, for both the individual and the plain field names; onMessageEvent
     * case 3 uses them.
     */
    private boolean isSST(ProfileMsgEvent event) {
        return event.uiBean.fieldName.equals("individual_sst_registered_flag") && mUIBean.fieldName.equals("individual_sst_registration_number")
                || event.uiBean.fieldName.equals("sst_registered_flag") && mUIBean.fieldName.equals("sst_registration_number");
    }

    private boolean isTIN(ProfileMsgEvent event) {
        return event.uiBean.fieldName.equals("individual_tin_identification_flag") && mUIBean.fieldName.equals("individual_tin_identification_number")
                || event.uiBean.fieldName.equals("tin_identification_flag") && mUIBean.fieldName.equals("tin_identification_number");
    }

    private boolean isTTX(ProfileMsgEvent event) {
        return event.uiBean.fieldName.equals("individual_ttx_registered_flag") && mUIBean.fieldName.equals("individual_ttx_registration_number")
                || event.uiBean.fieldName.equals("ttx_registered_flag") && mUIBean.fieldName.equals("ttx_registration_number");
    }

    /**
     * View.Y is the absolute position, that is top plus translationY, so animating to getTop()
     * removes any translation. With the pivot at 0,0 the scale change keeps the label's top-left
     * corner fixed.
     */
    private void moveDown(TextView label) {
        label.setPivotX(0);
        label.setPivotY(0);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(label, View.Y, label.getTop());
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(label, View.SCALE_X, 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(label, View.SCALE_Y, 0.8f, 1.0f);
        mAnimatorSet.play(transYAnimator).with(scaleXAnimator).with(scaleYAnimator);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.start();
    }

    private void moveUp(TextView label) {
        label.setPivotX(0);
        label.setPivotY(0);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        // This moves the label to 10 pixels from the parent's top whatever its layout position is,
        // and shrinks it to 0.8. Movement and scaling run together for 300 ms.
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(label, View.Y, 10f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(label, View.SCALE_X, 1.0f, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(label, View.SCALE_Y, 1.0f, 0.8f);
        mAnimatorSet.play(transYAnimator).with(scaleXAnimator).with(scaleYAnimator);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet.start();
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Only rows the seller can edit, and that are not groupId "1" rows, respond; all others
        // keep the enabled state set in initStatus.
        if(mEditText != null && "1".equals(mUIBean.isEditableBySeller) && !"1".equals(mUIBean.groupId)) {
            mEditText.setEnabled(isEditable);
        }
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }

    private void setTextView(String result) {
        if (TextUtils.isEmpty(result)) {
            moveDown(mTvLabel);
            mEditText.setText("");
        } else {
            moveUp(mTvLabel);
            mEditText.setText(result);

            // The phone prefix is added only when valueType is "phone", nationCode is set and the
            // text does not already start with "+". For example, nationCode "60" and result "123"
            // are shown as "+60 123".
            if (mUIBean.props != null && "phone".equals(mUIBean.props.valueType) &&
                    !TextUtils.isEmpty(mUIBean.props.nationCode) && !result.startsWith("+")) {
                result = "+" + mUIBean.props.nationCode + " " + result;
                mEditText.setText(result);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach means only views currently attached receive
        // ProfileMsgEvent posts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mRootView && mUIBean != null) {
            // Field-name checks come before the OTP flag, so a whatsapp_phone field with needOtp
            // "1" still takes the second branch with code 1003.
            if (!TextUtils.isEmpty(mUIBean.fieldName) && mUIBean.fieldName.contains("shop_name")) {
                Uri uri = NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("flutter/me/storeprofile")
                        .build();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), uri.toString());
            } else if (!TextUtils.isEmpty(mUIBean.fieldName) && mUIBean.fieldName.contains("whatsapp_phone")) {
                String title = getContext().getResources().getString(R.string.laz_profile_account_setting_whatsapp_title);
                LazProfileModifyVerifyActivity.newInstance(getContext(), 1003, title, mUIBean.otpTypeList, mUIBean);
            } else if (mUIBean.props != null && "1".equals(mUIBean.props.needOtp)) {
                // The title key depends on valueType: "phone" picks the phone key, and any other
                // value falls to the email key.
                String verifyField = "phone".equals(mUIBean.props.valueType) ? "modify_contact_phone" : "modify_contact_email";
                String title = ProfileUtils.getSettingTitleForField(getContext(), verifyField);
                LazProfileModifyVerifyActivity.newInstance(getContext(), 1002, title, mUIBean.otpTypeList, mUIBean);
            } else {
                LazProfileModifyOtherActivity.newInstance(getContext(), mUIBean);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers events on the main thread, so the handler can change views
     * directly whichever thread posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileMsgEvent event) {
        int what = event.getMsg();
        switch (what) {
            // Code 2 is a targeted update, matched by fieldName. Null fields in the event leave
            // the bean unchanged, and a null or empty fieldValue clears the text. Because setText
            // passes through the watcher, result ends up as the displayed text, including any
            // phone prefix.
            case 2:
                UIBean eventBean = event.uiBean;
                if (eventBean != null && (eventBean.fieldName.equals(mUIBean.fieldName))) {
                    if (null != eventBean.fieldValue) {
                        mUIBean.result = eventBean.fieldValue;
                    }
                    if (null != eventBean.isMandatory) {
                        mUIBean.isMandatory = eventBean.isMandatory;
                    }
                    setTextView(eventBean.fieldValue);
                    initLabelView();
                }
                break;
            case 3:
                // Code 3 shows this field exactly when the flag field's result is "1". The
                // mandatory flag follows visibility, and the label is redrawn to add or drop the
                // asterisk.
                if (event.uiBean != null && (isSST(event) || isTTX(event) || isTIN(event))) {
                    mUIBean.isVisible = "1".equals(event.uiBean.result);
                    setVisibility(mUIBean.isVisible ? VISIBLE : GONE);
                    mUIBean.isMandatory = mUIBean.isVisible ? "1" : "0";
                    initLabelView();
                }
                break;
        }
    }
}
