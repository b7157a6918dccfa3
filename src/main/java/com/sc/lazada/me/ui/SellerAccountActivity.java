/*
 * An activity whose onCreate only defers to the base class and sets no content view of its own.
 */
package com.sc.lazada.me.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

public class SellerAccountActivity extends AbsBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
