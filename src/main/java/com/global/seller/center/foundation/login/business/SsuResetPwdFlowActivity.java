/*
 * Hosts the password-reset flow. It inflates its layout, pads it below the status bar, and names
 * the frame used for its fragments. On create it reads "inputAccount" from the launching intent
 * and shows the "ssu_reset_password" fragment with that value. The quit button pops the fragment
 * back stack. Every activity result is passed on to each attached fragment.
 */
package com.global.seller.center.foundation.login.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.global.seller.center.foundation.login.databinding.LayoutSsuResetPwdFlowBinding;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;

import app.resources.ResourceIds;
import app.display.DisplayUtils;

import java.util.HashMap;

public class SsuResetPwdFlowActivity extends BaseSsuLoginActivity {

    @Override
    public void initContentView() {
        LayoutSsuResetPwdFlowBinding binding = DataBindingUtil.setContentView(this,
            ResourceIds.LayoutRes2.layout_ssu_reset_pwd_flow);
    }


    /**
     * The root gets a top padding equal to the status bar height, so content starts below it.
     */
    @Override
    public void adjustTopPadding() {
        ((ViewGroup)findViewById(ResourceIds.IdRes2.ssu_reset_pwd_flow_root)).setPadding(0,
            DisplayUtils.getStatusBarHeight(this),0,0);
    }

    /**
     * Supplies the id of the flow's frame view to the base activity.
     */
    @Override
    public int getContainerViewId() {
        return ResourceIds.IdRes2.ssu_reset_pwd_flow_frame;
    }

    private String inputAccount;

    /**
     * Results are forwarded to each fragment in the support fragment manager. A page a fragment
     * started through the activity context, such as the input fragment's request 831, still
     * reaches that fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(getSupportFragmentManager().getFragments()!=null && getSupportFragmentManager().getFragments().size()>0){
            for(Fragment fragment :getSupportFragmentManager().getFragments()){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras. If the account string is absent, it is passed on
        // as null.
        inputAccount = getIntent().getExtras().getString("inputAccount");
        HashMap<String, Object> params = new HashMap<>();
        params.put("inputAccount", inputAccount);
        gotoFragment("ssu_reset_password", params, true);
        findViewById(ResourceIds.IdRes2.ssu_reset_pwd_flow_quit).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quit goes back one fragment rather than finishing the activity directly.
                    popBackStackFragment();
                }
            }
        );
    }

    /**
     * Country and language choices have no effect on this flow.
     */
    @Override
    public void onCountrySelected(LoginCountryItem item) {

    }

    @Override
    public void onLanguageSelected(CommonSelectItem item) {

    }
}
