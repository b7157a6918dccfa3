/*
 * Shows the email verification screen by inflating its layout when created; the activity keeps no
 * state and handles no input itself.
 */
package com.sc.lazada.me.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import lib.profile.module.main.R;

public class ProfileVerifyEmailActivity extends AbsBaseActivity {



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_verify_email_activity);
    }
}
