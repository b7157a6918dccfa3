/*
 * Static phone-input row that inflates its layout into itself, takes a drawable background and
 * centres its children vertically. It sets no listeners and reads no attributes, so its appearance
 * comes from the layout and the background alone.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class LazFakePhoneInputView extends LinearLayout {

    private TextView mAreaCodeView;
    private ImageView mAreaCodeCountryView;

    public LazFakePhoneInputView(Context context) {
        this(context, null);
    }

    public LazFakePhoneInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazFakePhoneInputView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated children attach directly to this LinearLayout, which keeps the default
        // horizontal orientation.
        LayoutInflater.from(context).inflate(R.layout.laz_widget_fake_phone_input, this);
        setBackground(getResources().getDrawable(R.drawable.laz_login_next_btn_bg));
        setGravity(Gravity.CENTER_VERTICAL);
    }

}
