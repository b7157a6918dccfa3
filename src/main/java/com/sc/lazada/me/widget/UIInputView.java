/*
 * Renders one text field of a profile form from a UIBean, with a floating label, an error line and
 * an optional arrow. init inflates the layout and shows any starting value. It then adds a text
 * watcher that copies input into the bean's result, and a focus listener that moves the label,
 * refreshes related fields and checks the first validation rule. Seller-editable rows with groupId
 * "1" cannot be typed into; a tap opens a store page, a verification screen or a separate edit
 * screen instead. While attached, the view listens on the default EventBus for refresh events for
 * its own field name and redraws its value and label.
 */
package com.sc.lazada.me.widget;

import service.ServiceLocator;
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

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.model.ProfileMsgEvent;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.model.ValidateRule;
import com.sc.lazada.me.ui.LazProfileModifyOtherActivity;
import com.sc.lazada.me.ui.LazProfileModifyVerifyActivity;
import com.sc.lazada.me.utils.UIHelper;

import app.profile.module.base.R;
import app.profile.module.base.config.ConfigHelper;
import config.NavConfig;

import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TEXT Input View
 */
public class UIInputView extends FrameLayout implements IUIView, View.OnClickListener {

    private String getVerifyAccount(List<OtpType> otpTypes) {
        if (otpTypes == null || otpTypes.size() == 0) {
            return null;
        }
        String account = null;
        String email = null;
        for (OtpType otpType : otpTypes) {
            if ("sms".equals(otpType.type) && !TextUtils.isEmpty(otpType.nationCode)
                    && !TextUtils.isEmpty(otpType.phone)) {
                account = "+" + otpType.nationCode + " " + otpType.phone;
            } else if ("email".equals(otpType.type) && !TextUtils.isEmpty(otpType.email)) {
                email = otpType.email;
            }
        }

        return TextUtils.isEmpty(account) ? email : account;
    }

    // View Object
    private View mRootView;
    private TextView mTvLabel;
    private TextView mTvError;
    private EditText mEditText;
    private ImageView mIvArrow;

    private Context mContext;
    /**
     * The bean supplies the label, flags and starting value, and its result field receives typed
     * or refreshed values; getUIBean hands this same instance back to the caller.
     */
    private UIBean mUIBean;

    public UIInputView(@NonNull Context context, UIBean uiBean) {
        super(context);
        mContext = context;
        mUIBean = uiBean;
        init();
    }

    private void init() {

        // Inflating with this view as root attaches the layout to this FrameLayout and returns
        // this view, so mRootView is the row itself and is what onClick compares against.
        mRootView = FrameLayout.inflate(getContext(), R.layout.ui_input_view, this);

        mTvLabel = (TextView) findViewById(R.id.tv_label);
        // 是否必填的*号，需要红色，这里使用HTML 实现
        initLabelView();

        mEditText = (EditText) findViewById(R.id.et_content);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mTvError = (TextView) mRootView.findViewById(R.id.tv_error);

        // Display fieldValue & move the Field Label up, if has value.
        if (!TextUtils.isEmpty(mUIBean.fieldValue)) {
            // This runs before the text watcher is added, so the starting value is shown and the
            // label raised without copying the value into mUIBean.result.
            setTextView(mUIBean.fieldValue);
        }

        // Sync input to uiBean.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field, so result mirrors the displayed text, including any phone
                // prefix that setTextView adds.
                mUIBean.result = mEditText.getText().toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

        });

        // Handle Animation
        mEditText.setOnFocusChangeListener((view, hasFocus) -> {
            // On focus the label rises only if the field is empty, and on blur it drops only if
            // the field is still empty, so a filled field keeps its label raised.
            int textLength = mEditText.getText().length();
            if (hasFocus) {
                if (textLength > 0) {
                    // has value, No need to move the label.
                    return;
                }

                moveUp(mTvLabel);

            } else {
                if (textLength <= 0) {
                    moveDown(mTvLabel);
                }

                String input = mEditText.getText().toString().trim();

                // 编辑框失去焦点，刷新依赖属性的字段, 输入为空的不做刷新处理
                if (!TextUtils.isEmpty(input)) {
                    // Only non-empty, trimmed input is passed on, so clearing the field does not
                    // refresh dependent fields.
                    UIHelper.refreshRelatedFields(mUIBean, input);
                }

                // No Value, ignore the check, and clear error msg.
                if (TextUtils.isEmpty(input) || mUIBean == null || mUIBean.validateRuleList == null
                        || mUIBean.validateRuleList.isEmpty()) {
                    mTvError.setText("");
                    mTvError.setVisibility(View.GONE);
                    return;
                }

                // Only the first rule is checked, and only when it is a regex with both an
                // expression and a message. Pattern.matches needs the whole trimmed input to
                // match, so with expression \d+ the input "12a" shows the error and "12" clears
                // it.
                ValidateRule validateRule = mUIBean.validateRuleList.get(0);
                if ("regex".equals(validateRule.type)
                        && !TextUtils.isEmpty(validateRule.expression)
                        && !TextUtils.isEmpty(validateRule.errorMsg)) {
                    if (!Pattern.matches(validateRule.expression, input)) {
                        mTvError.setText(validateRule.errorMsg);
                        mTvError.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // Reached when the input passes the rule or the rule is not a usable regex rule.
                mTvError.setText("");
                mTvError.setVisibility(View.GONE);
            }
        });

        LazProfileTipsView lazProfileTipsView = (LazProfileTipsView) findViewById(R.id.profile_tips_view);
        lazProfileTipsView.init(mUIBean);

        // Runs last because it may disable the EditText and set the root click listener, which
        // needs every view already found.
        initStatus();
    }

    /**
     * The label goes through Html so that the mandatory asterisk can be colored. onMessageEvent
     * calls this again because isMandatory can change.
     */
    private void initLabelView() {

        String labelText = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            labelText = "<font color='#FF0000'>*</font>" + mUIBean.fieldLabel;
        }
        mTvLabel.setText(Html.fromHtml(labelText));
    }

    private void initStatus() {
        // Editable fields get the normal text colors. Group "1" fields disable typing and show the
        // arrow, so changes go through the row click in onClick. Non-editable fields are disabled,
        // with the text and the label in the same dimmed color.
        if ("1".equals(mUIBean.isEditableBySeller)) {
            // 1 editable
            mEditText.setEnabled(true);
            mEditText.setTextColor(0xFF333333);
            mTvLabel.setTextColor(0xFF8A8CA2);

            // 分组id为1时，点击跳转编辑页面
            if ("1".equals(mUIBean.groupId)) {
                mIvArrow.setVisibility(View.VISIBLE);
                mEditText.setEnabled(false);
                mRootView.setOnClickListener(this);
            } else {
                mIvArrow.setVisibility(View.GONE);
            }

        } else {
            // not editable
            mEditText.setEnabled(false);
            mEditText.setTextColor(0xFFD1D1D6);
            mTvLabel.setTextColor(0xFFD1D1D6);
        }
    }

    /**
     * Returns the label to its layout position, getTop(), and grows it from 0.8 to full size over
     * 300 ms; the top-left pivot keeps its left edge fixed while it scales.
     */
    private void moveDown(TextView textView) {
        //以左上角作为缩放的中心
        textView.setPivotX(0);
        textView.setPivotY(0);
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animY = ObjectAnimator.ofFloat(textView, View.Y, textView.getTop());
        ObjectAnimator animSX = ObjectAnimator.ofFloat(textView, View.SCALE_X, 0.8f, 1.0f);
        ObjectAnimator animSY = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 0.8f, 1.0f);
        animSet.play(animY).with(animSX).with(animSY);
        animSet.setDuration(300);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.start();
    }

    /**
     * Lifts the label to y = 10 pixels in its parent and shrinks it to 80 percent over 300 ms, the
     * floating state used while the field is focused or filled.
     */
    private void moveUp(TextView textView) {
        //以左上角作为缩放的中心
        textView.setPivotX(0);
        textView.setPivotY(0);

        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animY = ObjectAnimator.ofFloat(textView, View.Y, 10);
        ObjectAnimator animSX = ObjectAnimator.ofFloat(textView, View.SCALE_X, 1f, 0.8f);
        ObjectAnimator animSY = ObjectAnimator.ofFloat(textView, View.SCALE_Y, 1f, 0.8f);
        animSet.play(animY).with(animSX).with(animSY);
        animSet.setDuration(300);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.start();
    }

    /**
     * An empty value clears the field and lowers the label; otherwise the label rises and the
     * value is shown. A phone field with a nation code has its text set twice, ending as "+65
     * 81234567" for nationCode "65" and value "81234567".
     */
    private void setTextView(String value) {
        if (TextUtils.isEmpty(value)) {
            moveDown(mTvLabel);
            mEditText.setText("");
        } else {
            // Append nationCode for Phone
            moveUp(mTvLabel);
            mEditText.setText(value);

            if (mUIBean.props != null && "phone".equals(mUIBean.props.valueType) && !TextUtils.isEmpty(mUIBean.props.nationCode)) {
                value = "+" + mUIBean.props.nationCode + " " + value;
                mEditText.setText(value);
            }
        }
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lets onMessageEvent receive events; it is paired with unregister in
        // onDetachedFromWindow, so a detached row gets no updates.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

        // The click listener is set only on mRootView, in initStatus, so other sources are
        // ignored; a null bean also stops here.
        if (v != mRootView || mUIBean == null) {
            return;
        }

        // shop_name 字段特殊处理，直接跳转打开店铺页面
        if (!TextUtils.isEmpty(mUIBean.fieldName) && mUIBean.fieldName.contains("shop_name")) {
            Uri uri = NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/storeprofile/main")
                    .build();

            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), uri.toString());
            return;
        }

        if (mUIBean.props != null
                && "1".equals(mUIBean.props.needOtp)) {
            // needOtp = “1” 时跳转邮箱，手机修改验证界面
            String bizCode = null;
            // Phone values verify under modify_contact_phone and every other value type uses
            // modify_contact_email. The config for that code and the bean's OTP types go to the
            // verify screen with request code 1002.
            if ("phone".equals(mUIBean.props.valueType)) {
                bizCode = "modify_contact_phone";
            } else {
                bizCode = "modify_contact_email";
            }
            String propsJson = ConfigHelper.getConfig(getContext(), bizCode);
            LazProfileModifyVerifyActivity.startVerify(getContext(), 1002, propsJson, mUIBean.otpTypeList, mUIBean);
        } else {
            LazProfileModifyOtherActivity.start(getContext(), mUIBean);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileMsgEvent event) {

        // Only message 2 that carries a bean is handled, and only by the row whose fieldName
        // matches.
        if (event.getMsg() != 2 || event.uiBean == null) {
            return;
        }

        // If it is not the same field, ignore the msg
        if (!event.uiBean.fieldName.equals(mUIBean.fieldName)) {
            return;
        }

        // 使用刷新参数返回的字段参数信息
        if (event.uiBean.fieldValue != null) {
            // result and isMandatory are copied only when the event sends them. setTextView below
            // still runs for a null fieldValue, which clears the text and lowers the label.
            // Because the watcher is attached by now, that also rewrites result with the displayed
            // text.
            mUIBean.result = event.uiBean.fieldValue;
        }
        if (event.uiBean.isMandatory != null) {
            mUIBean.isMandatory = event.uiBean.isMandatory;
        }

        setTextView(event.uiBean.fieldValue);
        // isMandatory 变化有可能影响"*"的显示，进行重新设置
        initLabelView();
    }

    @Override
    public void setEditable(boolean editable) {
        // Only seller-editable fields respond, so a field whose isEditableBySeller is not "1"
        // stays disabled whatever is passed.
        if (mEditText != null && "1".equals(mUIBean.isEditableBySeller)) {
            mEditText.setEnabled(editable);
        }
    }
}
