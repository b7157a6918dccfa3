/*
 * Screen that shows the linked Facebook account name and lets the user unlink it. On unlink it
 * shows progress and asks FacebookMgr to unbind using the inherited callbackManager, then closes
 * on success or shows a try-later toast on failure.
 */
package com.sc.lazada.share.facebook.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.toast.ToastUtils2;

import com.facebook.login.LoginManager;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.shop.sellercenter.R;

import app.context.AppContext2;

public class FacebookAccountInfoActivity
        extends AbsBaseFacebookShareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTranslucent();
        setContentView(R.layout.activity_facebook_account_info);

        findViewById(R.id.facebook_info_unlink).setOnClickListener(this::onUnlinkClick);
        showFacebookInfo();
    }

    private void onUnlinkClick(View view) {
        showProgress();
        FacebookMgr.getInstance().unbind(this, callbackManager, new FacebookMgr.Callback() {
            @Override
            public void onSuccess() {
                hideProgress();
                finish();
            }

            @Override
            public void onFailed() {
                hideProgress();
                ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.opt_failed_try_later);
            }
        });
    }

    /**
     * Leaves the layout's default text when no profile name is known; otherwise shows the connect
     * tip followed by the name.
     */
    public final void showFacebookInfo() {
        TextView facebookInfoTextView = (TextView) findViewById(R.id.facebook_info_tv);
        String userName = FacebookMgr.getInstance().getProfileName();
        if (!TextUtils.isEmpty(userName)) {
            facebookInfoTextView.setText(getString(R.string.lazada_me_social_tip_connect) + " " + userName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the login callbacks registered on this activity's callbackManager from the
        // shared LoginManager.
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

}
