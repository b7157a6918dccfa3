/*
 * Hosts the login flow. onCreate first runs a fixed series of app initializers, then inflates the
 * layout. On recreation it removes the restored login and forget-password fragments, then shows
 * the login page fragment with the add_new_account flag. When the intent marks a session failure
 * and a token still exists, it logs out and shows a kick-off dialog. A single InAppUpdater is
 * created here; result, resume and destroy events are forwarded to it. onSaveInstanceState writes
 * the "pagefragment" flag that the next onCreate reads.
 */
package com.global.seller.center.foundation.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;

import lib.seller.core.common.foundation.extension.ModuleInitializer;
import app.resources.ResourceIds;
import lib.seller.core.common.foundation.main.LoginInitializer;
import com.global.seller.center.foundation.platform.upgrade.InAppUpdater;
import com.global.seller.center.foundation.router.RouterInitializer;
import lib.seller.core.common.middleware.env.LocaleInitializer;
import app.init.AppInitializer;
import lib.seller.core.common.middleware.kit.ThemeInitializer;
import com.global.seller.center.middleware.core.util.LogUtil2;
import lib.seller.core.common.middleware.network.NetInitializer;
import zalvovex.OrangeInitializer;
import lib.seller.core.common.middleware.track.TrackInitializer;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;

import java.util.HashMap;

/**
 * Desc: login panel
 */
public class LoginActivity extends AbsBaseActivity {

    @Override
    public void setStatusBarTranslucent() {
        // Tints the translucent status bar with a color resource instead of the base class
        // behaviour.
        StatusBarUtils.setTranslucent(this, getResources().getColor(ResourceIds.Colors.qn_ffffff));
    }

    /**
     * Read from the "session_fail" intent extra and false by default; together with an existing
     * token it triggers the forced logout.
     */
    private boolean sessionFail;

    /**
     * Created once in onCreate and null-checked by every lifecycle callback that forwards to it.
     */
    private InAppUpdater updateChecker;

    private boolean addNewAccount;

    @Override
    public int getContainerViewId() {
        // The same container view is handed to InAppUpdater as the view it anchors to.
        return ResourceIds.Ids.login_container;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (updateChecker != null) {
            updateChecker.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through popBackStackFragment from the base activity, not the default finish.
        popBackStackFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil2.debug("Login", "LoginActivity onCreate");
        super.onCreate(savedInstanceState);
        // Runs on every creation, recreation included, before the layout is inflated and before
        // the login module and network are used below.
        AppInitializer.init(this);
        TrackInitializer.init(this);
        NetInitializer.init(this);
        LocaleInitializer.init(this);
        ThemeInitializer.init(this);
        OrangeInitializer.init4();
        LoginInitializer.init(this);
        RouterInitializer.initRouter();
        ModuleInitializer.init(this);

        setContentView(ResourceIds.LayoutRes2.login_layout);
        setStatusBarTranslucent();
        getWindow().setBackgroundDrawable(null);
        // The flag is only present when onSaveInstanceState ran. Restored fragments tagged
        // "login_page" and "login_forget" are removed with commitNow, so the removal completes
        // before the new login page is added below.
        if (savedInstanceState != null) {
            final boolean pageFragment = savedInstanceState.getBoolean("pagefragment");
            if (pageFragment) {
                Fragment loginPage = getSupportFragmentManager().findFragmentByTag("login_page");
                Fragment forgetPage = getSupportFragmentManager().findFragmentByTag("login_forget");
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (loginPage != null) {
                    transaction.remove(loginPage);
                }
                if (forgetPage != null) {
                    transaction.remove(forgetPage);
                }
                transaction.commitNow();
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Both flags default to false when the extras are missing.
            sessionFail = intent.getBooleanExtra("session_fail", false);
            addNewAccount = intent.getBooleanExtra("add_new_account", false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("add_new_account", addNewAccount);
        gotoFragmentNoBack("login_page", map);
        // Logout and the dialog happen only when a token is still stored; a session failure with
        // no token just shows the login page.
        if (sessionFail && !TextUtils.isEmpty(LoginModule.getInstance().getToken())) {
            LoginModule.getInstance().logout();
            showKickOffDialog();
        }

        // Always null in onCreate, so a new checker is created and one version check starts for
        // each creation.
        if (updateChecker == null) {
            updateChecker = new InAppUpdater(this, findViewById(getContainerViewId()));
            updateChecker.checkNewVersion();
        }
        TrackUtil.init(this);
    }

    private void showKickOffDialog() {
        // Skips the dialog when the activity is already finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            DialogImp.DialogImpListener dialogImpListener = new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialogImp) {
                    // The only button is the confirm button, which just closes the dialog; the
                    // cancel callback does nothing.
                    dialogImp.dismiss();
                }

                @Override
                public void onCancel(DialogImp dialogImp) {

                }
            };
            DialogImp.Builder builder = new DialogImp.Builder();
            builder.setTitle(getResources().getString(ResourceIds.Strings.lazada_login_kickofftitle));
            builder.setContent(getResources().getString(ResourceIds.Strings.lazada_login_kickoffmsg));
            builder.setConfirmButton(getResources().getString(ResourceIds.Strings.lazada_login_kickoffbtn), dialogImpListener);
            builder.build(this).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateChecker != null) {
            updateChecker.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //app升级检查
        if (updateChecker != null) {
            updateChecker.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil2.info("LoginActivity  onSonSaveInstanceStatetop");
        // Always true once state is saved, so the next onCreate with a saved bundle clears the old
        // page fragments.
        outState.putBoolean("pagefragment", true);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil2.info("onStop");
    }
}
