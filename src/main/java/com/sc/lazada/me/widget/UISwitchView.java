/*
 * Shows an on/off profile field as a label and an image button that switches between two
 * drawables. The current state is kept in the button's tag as the string "1" or "0" and starts
 * from the bean's fieldValue. Each tap flips the tag, the image and the bean's result, then passes
 * the new result to UIHelper.refreshRelatedFields.
 */
package com.sc.lazada.me.widget;

import android.content.Context;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.utils.UIHelper;

import app.profile.module.base.R;

public class UISwitchView extends FrameLayout implements IUIView {

    private Context mContext;
    private UIBean mUIBean;

    // View Object
    private TextView mTvName;
    private ImageButton mIbtnSwitch;

    public UISwitchView(@NonNull Context context,  UIBean uiBean) {
        super(context);
        mContext = context;
        mUIBean = uiBean;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ui_switch_view, this);

        mTvName = (TextView) findViewById(R.id.tv_switch_name);
        // 是否必填的*号，需要红色，这里使用HTML 实现
        String labelText = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            labelText = "<font color='#FF0000'>*</font>" + mUIBean.fieldLabel;
        }
        mTvName.setText(Html.fromHtml(labelText));

        mIbtnSwitch  = (ImageButton) findViewById(R.id.ibtn_switch);
        // Any fieldValue other than "1", null included, starts the switch off; result is not
        // written until the first tap.
        if ("1".equals(mUIBean.fieldValue)) {
            mIbtnSwitch.setTag("1");
            mIbtnSwitch.setImageResource(R.drawable.profile_switch_on);
        } else {
            mIbtnSwitch.setTag("0");
            mIbtnSwitch.setImageResource(R.drawable.profile_switch_off);
        }

        mIbtnSwitch.setOnClickListener(view -> {
            // Reading the tag instead of mUIBean.result keeps the toggle right on the first tap,
            // before this view has set result.
            if ("1".equals((String)mIbtnSwitch.getTag())) {
                mUIBean.result = "0";
                mIbtnSwitch.setTag("0");
                mIbtnSwitch.setImageResource(R.drawable.profile_switch_off);
            } else {
                mUIBean.result = "1";
                mIbtnSwitch.setTag("1");
                mIbtnSwitch.setImageResource(R.drawable.profile_switch_on);
            }
            UIHelper.refreshRelatedFields(mUIBean, mUIBean.result);
        });

        LazProfileTipsView lazProfileTipsView = (LazProfileTipsView) findViewById(R.id.profile_tips_view);
        lazProfileTipsView.init(mUIBean);
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }

    @Override
    public void setEditable(boolean editable) {
        // A disabled button ignores taps, so result and the image stay as they are.
        if (mIbtnSwitch != null) {
            mIbtnSwitch.setEnabled(editable);
        }
    }
}
