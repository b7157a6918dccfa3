/*
 * Base activity for the login screens. Subclasses provide the layout and the top padding and
 * receive country and language picks. onCreate fixes the order: translucent status bar, subclass
 * layout, subclass padding, then initViews. initViews finds the shared header buttons and the
 * country selector by ID and wires only those the layout contains. setLeftHead switches between
 * the scan and quit buttons, and onClick handles those two, so subclasses that override onClick
 * must call super.
 */
package com.global.seller.center.foundation.login.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.view.LoginCountrySelectView;
import com.global.seller.center.foundation.plugin.ui.activity.QapCaptureActivity;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import app.resources.ResourceIds;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;

/**
 * 统一账号登录页面基类
 */
public abstract class BaseSsuLoginActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * 头部左边显示:
     * 1-扫一扫(不触发退出操作)
     */
    public static int LEFT_HEAD_SCAN = 1;
    /**
     * 头部左边显示:
     * 2-退出(触发退出操作)
     */
    public static int LEFT_HEAD_QUIT = 2;

    /**
     * 头部扫描二维码按钮
     */
    public ImageView scanButton;

    /**
     * 头部显示退出按钮
     */
    public ImageView quitButton;
    /**
     * 头部调试入口按钮
     */
    public ImageView debugButton;

    /**
     * 国家语言选择切换
     */
    public LoginCountrySelectView countrySelectView;

    /**
     * 1.子类在本方法中使用DataBinding设置页面布局
     */
    public abstract void initContentView();

    /**
     * 5.重新适配页面顶部位置
     */
    public abstract void adjustTopPadding();

    /**
     * 6-国家语言下选择的语言
     */
    public abstract void onLanguageSelected(CommonSelectItem commonSelectItem);

    /**
     * 7-国家语言下选择的国家
     */
    public abstract void onCountrySelected(LoginCountryItem commonSelectItem);

    /**
     * initContentView must set the content view before adjustTopPadding and initViews run, because
     * both look up views inside it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();

        initContentView();
        adjustTopPadding();

        initViews();
    }

    @Override
    public void setStatusBarTranslucent() {
        // The status bar colour is transparent, so content can draw underneath it; subclasses
        // offset their content in adjustTopPadding.
        StatusBarUtils.setTranslucent(this, this.getResources().getColor(ResourceIds.ColorRes.transparent));
    }


    /**
     * 2.初始化View等设置, 只需要在在initContentView之后调用，最好是在onCreate方法中调用即可
     */
    private void initViews() {

        scanButton = findViewById(ResourceIds.IdRes2.home_login_head_scan);
        quitButton = findViewById(ResourceIds.IdRes2.login_home_head_quit);

        countrySelectView = (LoginCountrySelectView) findViewById(ResourceIds.IdRes2.login_home_country_select);
        debugButton = findViewById(ResourceIds.IdRes2.home_login_head_debug);

        // Any of these lookups is null when a subclass layout lacks that view, so each listener is
        // attached only when its view exists.
        if (scanButton != null) {
            scanButton.setOnClickListener(this);
        }
        if (quitButton != null) {
            quitButton.setOnClickListener(this);
        }
        if (countrySelectView != null) {
            countrySelectView.setLazCountrySelectListener(new LoginCountrySelectView.LazCountrySelectListener() {
                @Override
                public void selectCountry(LoginCountryItem item) {
                    onCountrySelected(item);
                }

                @Override
                public void selectLanguage(CommonSelectItem item) {
                    // Sets result code 65530 and calls finish before the subclass hook runs, so
                    // onLanguageSelected runs on an activity that is already finishing.
                    setResult(65530);
                    finish();
                    onLanguageSelected(item);
                }
            });
            countrySelectView.init();
        }



        if (debugButton != null) {
            // Only the button's visibility depends on the debug flag; its click listener is
            // attached in either case.
            if (!AppContextHolder.isDebug()) {
                debugButton.setVisibility(View.GONE);
            }
            debugButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigates to the debug route using the application context rather than the
                    // activity.
                    Dragon.navigation(BaseSsuLoginActivity.this.getApplicationContext(),
                            NavUri.get()
                                    .scheme(NavConfig.getScheme())
                                    .host(NavConfig.getHost())
                                    .path("/me/debug")
                    )
                            .start();
                }
            });
        }

    }

    /**
     * 3.设置头部显示的按钮
     *
     * @param left 显示在头部左边的状态，值为：LEFT_HEAD_SCAN或者LEFT_HEAD_QUIT
     */
    public void setLeftHead(@IntRange(from = 1L, to = 2L) int left) {

        // Does nothing unless both buttons exist. A value other than the two constants leaves both
        // buttons as they are.
        if ((scanButton != null) && (quitButton != null)) {

            if (LEFT_HEAD_SCAN == left) {
                scanButton.setVisibility(View.VISIBLE);
                quitButton.setVisibility(View.GONE);

            } else if (LEFT_HEAD_QUIT == left) {

                scanButton.setVisibility(View.GONE);
                quitButton.setVisibility(View.VISIBLE);

            }
        }

    }


    /**
     * 4.基类统一处理头部按钮事件，如果子类需求重新redirect方法，一定要调用本基类的super.onClick(v);
     */
    @Override
    public void onClick(View v) {

        // Starts a barcode scan through IntentIntegrator, with QapCaptureActivity as the capture
        // screen; the scan result comes back to this activity. The quit button only finishes the
        // activity.
        if (v == this.scanButton) {
            IntentIntegrator navigator = new IntentIntegrator(this);
            navigator.setCaptureActivity(QapCaptureActivity.class);
            navigator.initiateScan();
        } else if (v == quitButton) {
            finish();
        }
    }



}
