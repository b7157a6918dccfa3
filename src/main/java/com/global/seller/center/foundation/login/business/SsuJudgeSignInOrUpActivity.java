/*
 * Asks for a phone number and decides whether the user goes to sign-up or to password sign-in. The
 * base onCreate sets the layout and the header, and then initView binds the input, the bottom area
 * and the global-seller link and shows the quit button. Tapping Next validates the input and calls
 * checkPhoneNumber. That method posts the number and the country prefix to a user-lookup API. On
 * success it routes by the hasPassword field: "true" goes to the password-only login flow, and
 * anything else goes to sign-up. On failure it hides the loading indicator, shows the server
 * message or a fallback, and reports an alarm.
 */
package com.global.seller.center.foundation.login.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.databinding.LayoutSsuJudgeLoginLogupPageBinding;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import account.validator.DigitsValidator;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.view.LoginMobileView;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.ui.view.SpannableTextView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import service.ServiceLocator;
import app.toast.ToastUtils2;
import app.resources.ResourceIds;
import signup.SignupBottomHelper;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import app.display.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 判断手机号有没有注册，以及接下来的界面跳转逻辑
 */
public class SsuJudgeSignInOrUpActivity extends BaseSsuLoginActivity {

    /**
     * The remote API name, called with version "1.0" in checkPhoneNumber.
     */
    public static final String GET_USER_BY_PHONE_API = "mtop.daraz.member.user.getUserByPhone";

    /**
     * Next按钮
     */
    private TextView nextButton;

    /**
     * 手机号输入
     */
    private LoginMobileView mobileInput;

    /**
     * 下方底部服务提示
     */
    private ViewGroup bottomTip;

    /**
     * 注册Enable全球卖家
     */
    private SpannableTextView globalGuideView;

    private ViewGroup bottomLayout;

    private SignupBottomHelper bottomLayoutController;

    /**
     * A static accessor the request callbacks use to read the input field again when they build
     * the navigation bundle.
     */
    public static LoginMobileView getMobileInput(SsuJudgeSignInOrUpActivity activity) {
        return activity.mobileInput;
    }

    @Override
    public void initContentView() {
        // The binding object is not kept; views are found later with findViewById.
        LayoutSsuJudgeLoginLogupPageBinding binding = DataBindingUtil.setContentView(this,
                ResourceIds.LayoutRes2.layout_ssu_judge_login_logup_page
        );

    }

    /**
     * 调用 Mtop API
     * {@link #GET_USER_BY_PHONE_API}
     * 根据输入手机号，判断是否已经注册
     */
    private void checkPhoneNumber() {

        // Read once for the request. The callbacks read the field again, so if the user edits it
        // while the request is loading, the new text is what gets forwarded.
        final String inputPhone = mobileInput.getInputContent();
        // The prefix of the current country, without its plus sign.
        String phoneCode = LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode()).replace("+", "");

        // A prefix written as "+NN" is sent as "NN" in phonePrefixCode, next to the raw phone
        // text.
        Map<String, String> params = new HashMap<>();
        params.put("phone", inputPhone);
        params.put("phonePrefixCode", phoneCode);

        // Shown before the request; every callback path hides it again.
        showLazLoading();

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("traffic", "seller");
        NetUtil.sendConfiguredPost(
                GET_USER_BY_PHONE_API,
                "1.0",
                false,
                false,
                headerMap,
                params,
                true,
                true,
                true,
                5000,
                "",
                new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // A success alarm is sent whenever this callback runs, whatever the
                        // response contains.
                        AppMonitor.Alarm.commitSuccess("Page_register", "checkPhoneNumber");

                        hideLazLoading();
                        // The hasPassword field must exist and be non-null for the first branch to
                        // run. A null response, missing data or a missing field falls to the
                        // sign-up branch below.
                        if (mtopResponse != null &&
                                null != mtopResponse.getDataJsonObject() &&
                                !mtopResponse.getDataJsonObject().isNull("hasPassword")) {
                            // Compared as text: optString turns a JSON boolean true into "true",
                            // so both true and "true" count, while "TRUE" or 1 do not.
                            boolean hasPassWord = TextUtils.equals("true",
                                    mtopResponse.getDataJsonObject().optString("hasPassword", "false"));
                            if (!hasPassWord) {
                                // When no password is set, sign-up opens with only the phone in
                                // the bundle, and no sign-up event is tracked.
                                Bundle bundle = new Bundle();
                                bundle.putString("input_phone", getMobileInput(SsuJudgeSignInOrUpActivity.this).getInputContent());

                                //未设置密码，跳转进入注册流程
                                Dragon.navigation(
                                        AppContextHolder.getContext(),
                                        NavUri
                                                .get()
                                                .scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost())
                                                .path("ssu_signup_flow")
                                )
                                        .bundle(bundle)
                                        .start();
                            } else {
                                // The login flow gets the phone plus login_type "only_pwd".
                                Bundle bundle = new Bundle();
                                bundle.putString("input_phone", getMobileInput(SsuJudgeSignInOrUpActivity.this).getInputContent());
                                bundle.putString("login_type", "only_pwd");
                                //已设置密码，跳转密码登录流程
                                Dragon.navigation(
                                        AppContextHolder.getContext(),
                                        NavUri
                                                .get()
                                                .scheme(NavConfig.getScheme())
                                                .host(NavConfig.getHost())
                                                .path("ssu_login_flow")
                                )
                                        .bundle(bundle)
                                        .start();
                            }
                        } else {
                            // This path runs when the response cannot say whether a password
                            // exists. Sign-up opens here, and only this path records
                            // Signup_Initiated.
                            Bundle bundle = new Bundle();
                            bundle.putString("input_phone", getMobileInput(SsuJudgeSignInOrUpActivity.this).getInputContent());

                            //跳转进入注册流程
                            Dragon.navigation(
                                    AppContextHolder.getContext(),
                                    NavUri
                                            .get()
                                            .scheme(NavConfig.getScheme())
                                            .host(NavConfig.getHost())
                                            .path("ssu_signup_flow")
                            )
                                    .bundle(bundle)
                                    .start();

                            TrackUtil.trackEvent("Page_register", "Signup_Initiated");
                        }

                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // A business error shows the server message if there is one. Otherwise the
                        // literal "on error" is shown and the failure is reported with code "0"
                        // and an empty message.
                        hideLazLoading();
                        if (mtopResponse != null && !TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtils2.showToast(AppContextHolder.getContext(), mtopResponse.getRetMsg());
                            AppMonitor.Alarm.commitFail("Page_register", "checkPhoneNumber",
                                    mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                        } else {
                            ToastUtils2.showToast(AppContextHolder.getContext(), "on error");
                            AppMonitor.Alarm.commitFail("Page_register", "checkPhoneNumber",
                                    "0", "");
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // Same handling as onError, except the fallback toast uses the
                        // ssu_tip_error string resource.
                        hideLazLoading();
                        if (mtopResponse != null && !TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                            ToastUtils2.showToast(AppContextHolder.getContext(), mtopResponse.getRetMsg());
                            AppMonitor.Alarm.commitFail("Page_register", "checkPhoneNumber",
                                    mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                        } else {
                            ToastUtils2.showToast(
                                    AppContextHolder.getContext(),
                                    getResources().getString(ResourceIds.StringRes.ssu_tip_error)
                            );

                            AppMonitor.Alarm.commitFail("Page_register", "checkPhoneNumber",
                                    "0", "");
                        }
                    }

                }

        );

    }

    @Override
    public void adjustTopPadding() {
        // The root gets top padding equal to the status bar height because the base class makes
        // the status bar transparent. This throws if the layout has no view with this ID.
        ViewGroup root = (ViewGroup) this.findViewById(ResourceIds.IdRes2.login_judge_root);
        root.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);

    }

    /**
     * Runs after super.onCreate, so the layout and the base class header views already exist. The
     * area listener uses countrySelectView from the base class.
     */
    private void initView() {

        this.nextButton = (TextView) this.findViewById(ResourceIds.IdRes2.login_judge_next_bt);
        this.bottomTip = (ViewGroup) this.findViewById(ResourceIds.IdRes2.login_judge_bottom_tip);
        this.globalGuideView = (SpannableTextView) this.findViewById(ResourceIds.IdRes2.login_judge_bottom_global_guide);

        this.mobileInput = (LoginMobileView) this.findViewById(ResourceIds.IdRes2.login_judge_mobile_input);
        this.mobileInput.setSelected(true);
        this.mobileInput.setHintText(getString(ResourceIds.StringRes.ssu_enter_phone_num));
        // Tapping the area code opens the country dialog. A pick then reaches onCountrySelected,
        // which refreshes the code shown.
        this.mobileInput.setAreaSelectListener(view -> countrySelectView.showCountryDialog());

        this.bottomLayout = (ViewGroup) this.findViewById(ResourceIds.IdRes2.login_judge_bottom_layout);
        this.bottomLayoutController = new SignupBottomHelper();
        // The helper is given this activity and the bottom layout; what it shows there is decided
        // inside SignupBottomHelper.
        this.bottomLayoutController.bind(
                this,
                this.bottomLayout
        );

        //默认头部显示"退出"按钮
        this.setLeftHead(LEFT_HEAD_QUIT);

        this.nextButton.setOnClickListener(this);

        //注册Enable全球卖家
        globalGuideView.setSpannableText(getString(ResourceIds.StringRes.ssu_register_global_seller), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form address is fixed, and the container service is looked up on every click
                // rather than once.
                String renewEnableUrl = "https://forms.example/o/BrandIA#/";
                IContainerService containerService = ServiceLocator
                        .getInstance().getService(IContainerService.class);
                containerService.gotoContainerPage(SsuJudgeSignInOrUpActivity.this, renewEnableUrl,"");

                TrackUtil.trackClick("Page_register","Global_Seller_Clicked");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base call handles scan and quit before this method checks for Next.
        super.onClick(v);

        if (v == this.nextButton) {
            // The click is tracked before validation, so invalid attempts are counted as well.
            TrackUtil.trackClick("Page_register","clickRegister");
            // The request is sent only when the phone field check accepts the input; otherwise only a
            // toast is shown.
            if (new DigitsValidator(this.mobileInput.getInputContent()).isValid()) {
                checkPhoneNumber();
            } else {
                ToastUtils2.showToast(this, getString(ResourceIds.StringRes.ssu_invalid_phone_number));
            }
        }

    }

    /**
     * 自动配置手机区号代码
     */
    @Override
    public void onCountrySelected(LoginCountryItem commonSelectItem) {
        // mobileInput is assigned only in initView, which runs after the base onCreate, so this
        // check protects calls that arrive before then.
        if (null != this.mobileInput) {
            this.mobileInput.showMobileCode();
        }
    }

    @Override
    public void onLanguageSelected(CommonSelectItem commonSelectItem) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the content view that initView searches.
        this.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page exposure is tracked on every resume, not only on the first show.
        TrackUtil.trackPageExpose("Page_register", "Page_register");
    }
}
