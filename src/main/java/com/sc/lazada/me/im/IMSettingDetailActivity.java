/*
 * Hosts one IM setting fragment under a title bar with a Save action. The k_im_settings intent
 * extra chooses the fragment name passed to gotoFragmentNoBack, the title and settingType. Without
 * that extra, the name is the literal "k_im_settings" and the quick-reply title is used. Save
 * calls doSave(true) on the shown fragment when it implements OnSaveListener. The tracker receives
 * the auto-reply page key only for setting_im_a and the quick-reply key otherwise.
 */
package com.sc.lazada.me.im;

import app.titlebar.TitleBarTextItem;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.HashMap;

import tracking.AnalyticsTracker;

import app.settings.SettingsPageKeys;

public class IMSettingDetailActivity extends AbsBaseActivity {

    /**
     * Defaults to setting_im_q. An unrecognized extra keeps this default and the quick-reply title
     * but is still used as the fragment name.
     */
    public String settingType;

    /**
     * Stays null when the shown fragment does not implement OnSaveListener, in which case Save
     * does nothing.
     */
    public OnSaveListener saveListener;

    private void onSaveClick(View view) {
        if (saveListener != null) {
            saveListener.doSave(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates to the base class's back-stack pop instead of the default Activity back
        // handling.
        popBackStackFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_im_detail);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        TitleBar mTitleBar = findViewById(R.id.title_bar);
        String title = getString(R.string.laz_im_setting_quickreply);

        settingType = "setting_im_q";
        TitleBarTextItem mSave = new TitleBarTextItem(getString(R.string.laz_me_save), this::onSaveClick);
        if(mSave.textView instanceof TextView){
            // The dimension is read in pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            mSave.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s14));
        }
        mTitleBar.addRightAction(mSave);

        String configName = "k_im_settings";
        if (getIntent() != null && StringUtils2.isNotEmpty(getIntent().getStringExtra("k_im_settings"))) {
            configName = getIntent().getStringExtra("k_im_settings");
            if ("setting_im_a".equals(configName)) {
                title = getString(R.string.laz_im_setting_autoreply);
                settingType = "setting_im_a";
            } else if ("setting_im_work".equals(configName)) {
                title = getString(R.string.laz_im_setting_worktime);
                settingType = "setting_im_work";
            } else if ("setting_im_admin".equals(configName)) {
                title = getString(R.string.laz_im_setting_adminaccount);
                settingType = "setting_im_admin";
                // INVISIBLE rather than GONE hides Save on the admin page while keeping its space
                // in the title bar.
                mSave.textView.setVisibility(View.INVISIBLE);
            }
        }

        mTitleBar.setTitle(title);
        gotoFragmentNoBack(configName);
        // Checked right after gotoFragmentNoBack so the listener is the fragment just shown.
        if (mCurrentFragment instanceof OnSaveListener) {
            saveListener = (OnSaveListener) mCurrentFragment;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> properties = new HashMap<>();
        // Page properties carry the logged-in user id and seller id.
        properties.put("s_uid", AppContext2.getLoginInterface().getUserId());
        properties.put("s_id", AppContext2.getLoginInterface().getSellerId());
        AnalyticsTracker.updatePageProperties4(this, "setting_im_a".equals(settingType) ? SettingsPageKeys.autoReplyPage : SettingsPageKeys.quickReplyPage, properties);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, "setting_im_a".equals(settingType) ? SettingsPageKeys.autoReplyPage : SettingsPageKeys.quickReplyPage);
    }

    @Override
    public int getContainerViewId() {
        return R.id.im_setting_detail_parent;
    }
}
