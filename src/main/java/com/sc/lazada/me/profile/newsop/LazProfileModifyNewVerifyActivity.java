/*
 * First step of changing the phone number or email: the user proves identity with a code sent to
 * the phone or email already on the account. initData loads the account info on a background
 * scheduler. It comes from the userInfo extra, or from the network when the activity was opened
 * with a data URI. The screen then picks which account to show and fills the views. The code
 * view's callback sends account&changeType. A verified token, or one returned from a
 * second-verification page, ends the screen through finishWithToken. The load subscription is held
 * in disposables and cleared in onDestroy.
 */
package com.sc.lazada.me.profile.newsop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import profile.ui.AccountApi;
import app.account.AccountUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import io.reactivex.Single;
import app.toast.ToastUtils2;
import validation.AccountInputValidator;

import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.LazProfileBaseActivity;
import com.sc.lazada.me.profile.ProfileSpm;
import com.sc.lazada.me.profile.model.UserInfo;
import com.sc.lazada.me.profile.widget.LazProfileItemView;
import com.sc.lazada.me.profile.widget.LazProfileStepView;
import com.shop.sellercenter.R;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import profile.ui.ProfileUtils;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import service.ServiceLocator;

/**
 * 修改手机号 和 绑定邮箱时 验证用户的身份
 */
public class LazProfileModifyNewVerifyActivity extends LazProfileBaseActivity {
    //修改类型
    public String changeType;
    //账号信息，来自接口或外部传入
    public UserInfo userInfo;
    //交换之后的账号显示
    public String account;
    /**
     * True when the displayed account is the email; it also selects the tracking page name and
     * spm.
     */
    public boolean showEmail;

    public LazProfileItemView accountItemView;
    public LazProfileNewVerifyCodeView verifyCodeView;
    public TextView verifyButton;
    public LinearLayout otherWayLayout;
    public TextView otherWayText;
    public ImageView otherWayLogo;
    public LazProfileStepView stepView;

    /**
     * Holds the user-info load subscription so it can be dropped when the activity is destroyed.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_new_verify;
    }

    /**
     * The context must be an Activity because of the cast; userInfo travels as a serializable
     * extra and is read back in loadUserInfo when there is no data URI.
     */
    public static void newInstance(Context context, int requestCode, String changeType, UserInfo userInfo) {
        Intent intent = new Intent(context, LazProfileModifyNewVerifyActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("changeType", changeType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public final void switchVerifyMethod() {
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_exchange");
        // The new account is chosen from the old flag before it flips: if the email is showing,
        // the view switches to the complete phone, otherwise to the email. The tracking event uses
        // the page name of the method being left.
        account = showEmail ? userInfo.getCompletePhone() : userInfo.getEmail();
        showEmail = !showEmail;
        updateViews();
    }

    public final String getDisplayAccount(UserInfo userInfo) {
        return TextUtils.isEmpty(userInfo.getCompletePhone()) ? userInfo.getEmail() : userInfo.getCompletePhone();
    }

    public final boolean hasPhoneAndEmail() {
        // Needs userInfo to be loaded; the switch link is shown only when the account has both a
        // phone and an email.
        return !TextUtils.isEmpty(userInfo.getCompletePhone()) && !TextUtils.isEmpty(userInfo.getEmail());
    }

    public final void updateViews() {
        //显示当前验证的账号
        accountItemView.init(false, true, true, showEmail ? R.string.laz_profile_account_setting_email : R.string.laz_profile_phone_number, account);
        // Re-inits the code view with the page name that matches the current method.
        verifyCodeView.init(getUTPageName(), null);
        //当只有手机时，不显示使用邮箱验证提示
        otherWayLayout.setVisibility(hasPhoneAndEmail() ? View.VISIBLE : View.GONE);
        otherWayText.setText(showEmail ? R.string.laz_profile_verify_by_phone : R.string.laz_profile_verify_by_email);
        otherWayLogo.setImageDrawable(ContextCompat.getDrawable(LazProfileModifyNewVerifyActivity.this, showEmail ? R.drawable.profile_verify_phone : R.drawable.profile_verify_email));
    }

    public final void finishWithToken(String token) {
        // For deep-link launches the token goes straight to the new-phone step, and only when the
        // type is CHANGE_PHONE; any other deep-link type finishes with no result set. Normal
        // launches return the token with RESULT_OK.
        if (fromDeepLink) {
            if (TextUtils.equals(changeType, "CHANGE_PHONE")) {
                LazProfileModifyNewPhoneOrEmailActivity.newInstance(LazProfileModifyNewVerifyActivity.this, 0, changeType, token);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("token", token);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public String getUTPageName() {
        return showEmail ? "Page_modify_email_verify" : "Page_modify_phone_verify";
    }

    @Override
    public String getUTSpm() {
        return showEmail ? ProfileSpm.modifyEmailVerify : ProfileSpm.modifyPhoneVerify;
    }

    public boolean fromDeepLink;

    /**
     * Runs inside Single.create. With no data URI the userInfo extra is emitted at once. Otherwise
     * the account is fetched, and a failed response becomes an error carrying the response code,
     * which the observer turns into a toast and a finish.
     */
    private void loadUserInfo(Uri dataUri, SingleEmitter<UserInfo> emitter) throws Exception {
        if (dataUri == null) {
            UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            emitter.onSuccess(userInfo);
        } else {
            AccountApi.fetchUserInfo(new AbsMtopListener() {
                @Override
                public void onResponseError(String apiName, String responseCode, JSONObject responseJSON) {
                    emitter.onError(new RuntimeException(responseCode));
                }

                @Override
                public void onResponseSuccess(String apiName, String responseCode, JSONObject responseJSON) {
                    UserInfo userInfo = AccountUtils.parseUserInfo(responseJSON);
                    emitter.onSuccess(userInfo);
                }
            });
        }
    }

    @Override
    public void initData() {
        Uri dataUri = getIntent().getData();
        Single.<UserInfo>create(emitter -> loadUserInfo(dataUri, emitter))
                .subscribeOn(SchedulerProvider.background()).observeOn(UiSchedulers.mainThread())
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator covers the whole load; both onSuccess and onError
                        // hide it.
                        showLazLoading();
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        hideLazLoading();
                        if (dataUri != null) {
                            // The deep link sets changeType only for the change-phone path; any
                            // other path leaves it unchanged.
                            if (TextUtils.equals(dataUri.getPath(), "/accountsetting/changephonenumber")) {
                                changeType = "CHANGE_PHONE";
                            }
                            fromDeepLink = true;
                        } else {
                            changeType = getIntent().getStringExtra("changeType");
                            fromDeepLink = false;
                        }
                        LazProfileModifyNewVerifyActivity.this.userInfo = userInfo;
                        String title = ProfileUtils.getAccountSettingTitle(LazProfileModifyNewVerifyActivity.this, changeType);
                        account = getDisplayAccount(userInfo);
                        // Email mode is chosen when the displayed account passes the email
                        // validator, e.g. an account with no phone shows its email.
                        showEmail = new AccountInputValidator(account).isValid();
                        getTitleBar().setTitle(title);
                        updateViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLazLoading();
                        ToastUtils2.showShortFailToast(LazProfileModifyNewVerifyActivity.this, getString(R.string.error_view_hint));
                        finish();
                    }
                });
    }

    @Override
    public void initView() {
        accountItemView = (LazProfileItemView) findViewById(R.id.profile_modify_verify_account);
        verifyCodeView = (LazProfileNewVerifyCodeView) findViewById(R.id.profile_modify_verify_code);
        verifyButton = (TextView) findViewById(R.id.profile_modify_verify_btn);
        otherWayLayout = (LinearLayout) findViewById(R.id.profile_modify_verify_other_way_layout);
        otherWayText = (TextView) findViewById(R.id.profile_modify_verify_other_way_text);
        otherWayLogo = (ImageView) findViewById(R.id.profile_modify_verify_other_way_logo);
        stepView = (LazProfileStepView) findViewById(R.id.profile_modify_verify_step);
        // Marks this screen as step 1; the new-account screen uses step 2.
        stepView.init(1);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeView.verify();
            }
        });
        otherWayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchVerifyMethod();
            }
        });
        // Runs before the data loads, while showEmail is still false, so the phone page name is
        // used until updateViews re-inits with the real mode.
        verifyCodeView.init(getUTPageName(), null);
        verifyCodeView.setSmsCodeSendListener(new LazProfileSmsCallback(this) {

            @Override
            public String beforeSendRequireAccount() {
                // e.g. +8612345&CHANGE_PHONE; unlike the new-account step, no token is appended.
                return account + "&" + changeType;
            }

            @Override
            public void onVerifySuccess(String token) {
                super.onVerifySuccess(token);
                finishWithToken(token);
            }

            @Override
            public void onSecondVerify(String token) {
                super.onSecondVerify(token);
                // activity is inherited from LazProfileSmsCallback
                ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(activity, false, 1, token, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result with a non-null risk payload finishes the screen; otherwise it stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            com.alibaba.fastjson.JSONObject richInfo = LazNetUtils.getRiskBizResult(intent);
            if (richInfo != null) {
                finishWithToken(richInfo.getString("token"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending load, so its callbacks no longer reach this destroyed
        // activity.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
