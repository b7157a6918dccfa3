/*
 * Hosts the reset-password verification flow. onCreate reads the request item from the intent's
 * "verify_data" extra and opens the "ssu_reset_pwd_choose_verify" fragment with it under the same
 * key, inside the frame returned by getContainerViewId.
 */
package com.global.seller.center.foundation.login.business;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.global.seller.center.foundation.login.databinding.LayoutSsuResetPwdFlowBinding;
import com.global.seller.center.foundation.login.model.ApplyResetPwdItem;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;

import app.resources.ResourceIds;
import app.display.DisplayUtils;

import java.util.HashMap;

public class SsuVerifyFlowActivity extends BaseSsuLoginActivity {
    private ApplyResetPwdItem verifyData;

    @Override
    public void onLanguageSelected(CommonSelectItem languageInfo) {

    }

    @Override
    public void initContentView() {
        LayoutSsuResetPwdFlowBinding binding = DataBindingUtil.setContentView(this, ResourceIds.LayoutRes2.layout_ssu_reset_pwd_flow);
    }

    @Override
    public void adjustTopPadding() {
        ViewGroup rootView = findViewById(ResourceIds.IdRes2.ssu_reset_pwd_flow_root);
        // Top padding equal to the status bar height keeps the content below the status bar; the
        // other sides stay at zero.
        rootView.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public int getContainerViewId() {
        return ResourceIds.IdRes2.ssu_reset_pwd_flow_frame;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is passed on as it is, so a null item reaches the next fragment unchanged.
        verifyData = (ApplyResetPwdItem) getIntent().getExtras().getSerializable("verify_data");
        HashMap<String, Object> param = new HashMap<>();
        param.put("verify_data", verifyData);
        gotoFragment("ssu_reset_pwd_choose_verify", param, true);

        findViewById(ResourceIds.IdRes2.ssu_reset_pwd_flow_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quit button pops one fragment off the back stack instead of finishing the
                // activity.
                popBackStackFragment();
            }
        });
    }

    @Override
    public void onCountrySelected(LoginCountryItem countryItem) {

    }
}
