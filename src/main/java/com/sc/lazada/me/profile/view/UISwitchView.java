/*
 * Renders a profile field as an on/off image button whose state is kept as "1" or "0" in the
 * button's tag, starting from fieldValue. Each tap flips the tag, the image and the bean's result,
 * then passes the new value to UIHelper.refreshDependentFields. Result is written only on taps,
 * never at setup.
 */
package com.sc.lazada.me.profile.view;

import com.sc.lazada.me.widget.IUIView;
import com.sc.lazada.me.model.UIBean;
import android.content.Context;
import android.text.Html;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.me.profile.widget.LazProfileTipsView;
import com.shop.sellercenter.R;

public class UISwitchView extends FrameLayout implements IUIView {
    private UIBean mUIBean;

    private TextView mTvName;
    private ImageButton mIbtnSwitch;

    private Context mContext;

    public UISwitchView(@NonNull Context context, UIBean bean) {
        super(context);
        mContext = context;
        mUIBean = bean;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ui_switch_view, this);

        mTvName = findViewById(R.id.tv_switch_name);

        String label = mUIBean.fieldLabel;
        if ("1".equals(mUIBean.isMandatory)) {
            label = "<font color='#FF0000'>*</font>" + label;
        }
        mTvName.setText(Html.fromHtml(label));

        mIbtnSwitch = findViewById(R.id.ibtn_switch);
        // Any fieldValue other than "1", including null, starts in the off state.
        if ("1".equals(mUIBean.fieldValue)) {
            mIbtnSwitch.setTag("1");
            mIbtnSwitch.setImageResource(R.drawable.profile_switch_on);
        } else {
            mIbtnSwitch.setTag("0");
            mIbtnSwitch.setImageResource(R.drawable.profile_switch_off);
        }
        mIbtnSwitch.setOnClickListener(v -> {
            // The tag, not result, holds the current state, so the first tap flips from the
            // starting fieldValue even though result has not been written yet.
            if ("1".equals((String)mIbtnSwitch.getTag())) {
                mUIBean.result = "0";
                mIbtnSwitch.setTag("0");
                mIbtnSwitch.setImageResource(R.drawable.profile_switch_off);
            } else {
                mUIBean.result = "1";
                mIbtnSwitch.setTag("1");
                mIbtnSwitch.setImageResource(R.drawable.profile_switch_on);
            }
            UIHelper.refreshDependentFields(mUIBean, mUIBean.result);
        });

        LazProfileTipsView tipsView = findViewById(R.id.profile_tips_view);
        tipsView.init(mUIBean);
    }

    @Override
    public void setEditable(boolean isEditable) {
        if(mIbtnSwitch != null) {
            // A disabled button ignores taps and keeps its current state and result.
            mIbtnSwitch.setEnabled(isEditable);
        }
    }

    @Override
    public UIBean getUIBean() {
        return mUIBean;
    }
}
