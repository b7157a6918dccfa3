/*
 * Renders a profile field as a tappable row that picks a choice from the bean's alternativeList in
 * an OptionListDialog. The row shows the chosen option's text and stores its value in result. A
 * selection refreshes dependent fields and posts a ProfileMsgEvent with code 3 carrying this bean,
 * which other field views handle to show or hide related fields. While attached, it also handles
 * code 2 updates aimed at its own fieldName and code 3 events from the tax-exemption flag, and it
 * posts code 3 again so the change spreads to further fields.
 */
package com.sc.lazada.me.profile.view;

import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.model.UIBean;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.sc.lazada.me.profile.model.ProfileMsgEvent;
import com.sc.lazada.me.profile.widget.LazProfileTipsView;
import com.sc.lazada.me.profile.widget.OptionListDialog;
import com.shop.sellercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.ServiceLocator;

public class UIOptionView extends FrameLayout implements IUIView {
    private UIBean mUIBean;
    private TextView mTvName;
    private TextView mTvValue;
    private ImageView mIvArrow;
    private View mRootView;
    private Context mContext;

    public UIOptionView(@NonNull Context context, UIBean bean) {
        super(context);
        mContext = context;
        mUIBean = bean;
        init();
    }

    private void init() {
        // The inflated root is this view, so the whole row is the tap target; setEditable turns
        // that off by making it unclickable.
        mRootView = inflate(getContext(), R.layout.ui_option_view, this);
        mRootView.setOnClickListener(view -> onClickAction());
        setVisibility(mUIBean.isVisible ? VISIBLE : GONE);

        mTvName = findViewById(R.id.tv_list_name);
        String label = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            label = "<font color='#FF0000'>*</font>" + label;
        }
        mTvName.setText(Html.fromHtml(label));

        ImageView helpImage = (ImageView) findViewById(R.id.iv_help);
        if (mUIBean.ext != null && !TextUtils.isEmpty(mUIBean.ext.helpUrl)) {
            helpImage.setVisibility(VISIBLE);
            helpImage.setOnClickListener(view -> {
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(mContext, mUIBean.ext.helpUrl, null);
            });
        } else {
            helpImage.setVisibility(GONE);
        }

        mTvValue = findViewById(R.id.tv_list_value);
        mIvArrow = findViewById(R.id.iv_arrow);

        setUIValue(mUIBean.fieldValue);

        LazProfileTipsView tipsView = findViewById(R.id.profile_tips_view);
        tipsView.init(mUIBean);
    }

    /**
     * This pairs the tax-exemption flag field named by the event with the annual-sales field held
     * by this view, for both the individual and the plain names.
     */
    private boolean isEventBetweenTaxExemptionAndAnnualSales(ProfileMsgEvent event, UIBean currentUIBean) {
        return "individual_tax_exemption_group_flag".equals(event.uiBean.fieldName)
                && "individual_estimate_annual_sales_exceed_flag".equals(currentUIBean.fieldName)
                || "tax_exemption_group_flag".equals(event.uiBean.fieldName)
                && "estimate_annual_sales_exceed_flag".equals(currentUIBean.fieldName);
    }

    private void onClickAction() {
        // With no options there is no dialog, so the tap does nothing.
        if (mUIBean.alternativeList != null && !mUIBean.alternativeList.isEmpty()) {
            OptionListDialog dialog = new OptionListDialog(mContext, mUIBean.fieldLabel, mUIBean.alternativeList,
                    selectOption -> {
                        mUIBean.result = selectOption.value;
                        setTextView(selectOption.text);
                        UIHelper.refreshDependentFields(mUIBean, selectOption.value);
                        // The event is posted after result is set, so handlers that read
                        // event.uiBean.result see the new choice.
                        ProfileMsgEvent msgEvent = new ProfileMsgEvent(3);
                        msgEvent.uiBean = mUIBean;
                        EventBus.getDefault().post(msgEvent);
            });
            dialog.show();
        }
    }

    private void setTextView(String value) {
        if (TextUtils.isEmpty(value)) {
            UIHelper.restoreLabel(mTvName);
            mTvValue.setText("");
        } else {
            UIHelper.shrinkLabel(mTvName);
            mTvValue.setText(value);
        }
    }

    private void setUIValue(String value) {
        String uiValue = value;
        // A stored value is mapped to its display text by scanning every option. A later match
        // overwrites an earlier one, and a value that matches nothing is shown as it is. An empty
        // value leaves the display as it was.
        if (!TextUtils.isEmpty(value)) {
            if (mUIBean.alternativeList != null && !mUIBean.alternativeList.isEmpty()) {
                for (UIBean.Option option : mUIBean.alternativeList) {
                    if (option.value.equals(value)) {
                        uiValue = option.text;
                    }
                }
            }
            setTextView(uiValue);
        }
    }

    private void updateTextName() {
        String label = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            label = "<font color='#FF0000'>*</font>" + label;
        }
        mTvName.setText(Html.fromHtml(label));
    }

    @Override
    public void setEditable(boolean isEditable) {
        if(mRootView != null) {
            // setClickable(false) stops the row handling taps, and hiding the arrow shows that it
            // cannot be changed.
            mRootView.setClickable(isEditable);
        }
        if(mIvArrow != null) {
            mIvArrow.setVisibility(isEditable ? VISIBLE : GONE);
        }
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProfileMsgEvent event) {
        int what = event.getMsg();
        switch (what) {
            case 2:
                UIBean eventBean = event.uiBean;

                // Only non-null event fields are copied. A null fieldValue keeps the old result
                // but still clears the display, while an empty string also clears result.
                if (eventBean != null && eventBean.fieldName.equals(mUIBean.fieldName)) {
                    if (null != eventBean.alternativeList) {
                        mUIBean.alternativeList = eventBean.alternativeList;
                    }
                    if (null != eventBean.refreshMtopExtParam) {
                        mUIBean.refreshMtopExtParam = eventBean.refreshMtopExtParam;
                    }
                    if (null != eventBean.fieldValue) {
                        mUIBean.result = eventBean.fieldValue;
                    }
                    if (null != eventBean.isMandatory) {
                        mUIBean.isMandatory = eventBean.isMandatory;
                    }
                    if (!TextUtils.isEmpty(eventBean.fieldValue)) {
                        setUIValue(event.uiBean.fieldValue);
                    } else {
                        setTextView("");
                    }

                }
                break;
            case 3:
                if(isEventBetweenTaxExemptionAndAnnualSales(event, mUIBean)) {
                    // This field is visible when the flag's result is "0", the reverse of the
                    // input view's code 3 rule, and it is mandatory only while visible.
                    mUIBean.isVisible = "0".equals(event.uiBean.result);
                    setVisibility(mUIBean.isVisible ? VISIBLE : GONE);
                    mUIBean.isMandatory = mUIBean.isVisible ? "1" : "0";
                    updateTextName();

                    // The event is posted again with this view's bean so fields keyed on it update
                    // in turn. Its own handler does not match this post, because the event then
                    // names the annual-sales field rather than the flag.
                    ProfileMsgEvent msgEvent = new ProfileMsgEvent(3);
                    msgEvent.uiBean = mUIBean;
                    EventBus.getDefault().post(msgEvent);
                }
                break;
        }
    }
}
