/*
 * Renders a dropdown profile field backed by a UIBean: a label, the chosen option's text and an
 * arrow. Tapping the row opens OptionListDialog over the bean's alternativeList; the picked
 * option's value goes into the bean's result and its text is shown. Stored values are turned into
 * display text by looking them up in the options. While attached, the view listens on the default
 * EventBus and applies refreshed options, parameters and values sent for its own field name.
 */
package com.sc.lazada.me.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.me.model.ProfileMsgEvent;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.utils.UIHelper;

import app.profile.module.base.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下拉选框
 */
public class UIOptionView extends FrameLayout implements IUIView {

    // View Object
    private View mRootView;
    private TextView mTvName;
    private TextView mTvValue;
    private ImageView mIvArrow;

    private Context mContext;
    private UIBean mUIBean;

    public UIOptionView(@NonNull Context context,  UIBean uiBean) {
        super(context);
        mContext = context;
        mUIBean = uiBean;
        init();
    }

    private void init() {
        mRootView = FrameLayout.inflate(getContext(), R.layout.ui_option_view, this);
        // With no options the tap does nothing. Otherwise the choice writes its value to result,
        // shows its text and passes the value to UIHelper.refreshRelatedFields.
        mRootView.setOnClickListener((view) -> {
            if (mUIBean.alternativeList == null || mUIBean.alternativeList.isEmpty()) {
                // no options, do not call OptionListDialog
                return;
            }

            new OptionListDialog(mContext, mUIBean.fieldLabel, mUIBean.alternativeList, (option -> {
                mUIBean.result = option.value;
                setTextView(option.text);
                UIHelper.refreshRelatedFields(mUIBean, option.value);
            })).show();
        });

        mTvName = (TextView) findViewById(R.id.tv_list_name);
        // 是否必填的*号，需要红色，这里使用HTML 实现
        String labelText = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            labelText = "<font color='#FF0000'>*</font>" + mUIBean.fieldLabel;
        }
        mTvName.setText(Html.fromHtml(labelText));

        mTvValue = (TextView) findViewById(R.id.tv_list_value);
        mIvArrow  = (ImageView) findViewById(R.id.iv_arrow);
        // Only the display is set here; result stays untouched until the user picks an option or
        // an event arrives.
        setUIValue(mUIBean.fieldValue);

        LazProfileTipsView lazProfileTipsView = (LazProfileTipsView) findViewById(R.id.profile_tips_view);
        lazProfileTipsView.init(mUIBean);
    }

    /**
     * An empty value clears the value text and calls animateTextUp on the label; a non-empty one
     * calls animateTextDown and then shows the value.
     */
    private void setTextView(String value) {
        if (TextUtils.isEmpty(value)) {
            UIHelper.animateTextUp(mTvName);
            mTvValue.setText("");
        } else {
            UIHelper.animateTextDown(mTvName);
            mTvValue.setText(value);
        }

    }

    /**
     * An empty value leaves the row as inflated. Each option whose value equals the input replaces
     * the text, so with duplicate values the last one wins; an unmatched value such as "X" among
     * options "A" and "B" is shown as it is.
     */
    private void setUIValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        String text = value;
        if (!(mUIBean.alternativeList == null || mUIBean.alternativeList.isEmpty())) {
            // Find text for this value
            for (UIBean.Option option : mUIBean.alternativeList) {
                if (option.value.equals(value)) {
                    text = option.text;
                }
            }
        }

        setTextView(text);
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

        // Only message 2 that carries a bean is applied, and only when its fieldName matches this
        // row.
        if (event.getMsg() != 2 || event.uiBean == null) {
            return;
        }

        // If it is not the same field, ignore the msg
        if (!event.uiBean.fieldName.equals(mUIBean.fieldName)) {
            return;
        }

        // 使用刷新参数返回的字段参数信息
        // 如果更新UI上字段返回的alternativeList, 更新列表
        if (event.uiBean.alternativeList != null) {
            // Each property is replaced only when the event sends it, so a refresh can swap in a
            // new option list before the new value is looked up in it.
            mUIBean.alternativeList = event.uiBean.alternativeList;
        }
        if (event.uiBean.refreshMtopExtParam != null) {
            mUIBean.refreshMtopExtParam = event.uiBean.refreshMtopExtParam;
        }
        if (event.uiBean.fieldValue != null) {
            mUIBean.result = event.uiBean.fieldValue;
        }
        if (event.uiBean.isMandatory != null) {
            mUIBean.isMandatory = event.uiBean.isMandatory;
        }


        // Non-empty values go through the option lookup; empty or null values clear the display.
        if (!TextUtils.isEmpty(event.uiBean.fieldValue)) {
            //设值
            setUIValue(event.uiBean.fieldValue);
        } else {
            setTextView("");
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Disabling turns off clicks on the row and hides the arrow, so the dialog cannot open.
        if (mRootView != null) {
            mRootView.setClickable(editable);
        }

        if (mIvArrow != null) {
            mIvArrow.setVisibility(editable ? VISIBLE : GONE);
        }
    }
}
