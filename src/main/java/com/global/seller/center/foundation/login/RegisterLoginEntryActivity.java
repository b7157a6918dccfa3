/*
 * Shows the welcome screen that comes before sign-in: a swipeable image carousel with register and
 * sign-in buttons, where a remote switch chooses which registration page opens. onCreate sets
 * cutout drawing first, then inflates the layout and attaches the pager adapter. It wires the
 * buttons to this activity's onClick, reads the switch once into useOldRegister, and moves the
 * debug environment button below the status bar. onClick tells the buttons apart by comparing the
 * clicked view with the stored fields. ViewPagerAdapter creates one ImageView per drawable in its
 * array when the pager asks for it and removes it when the pager discards the page.
 */
package com.global.seller.center.foundation.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.taobao.orange.OrangeConfig;

import shared.seller.app.core.foundation.login.PageNames;
import app.resources.ResourceIds;
import config.NavConfig;
import com.global.seller.center.middleware.track.TrackUtil;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import app.display.DisplayUtils;

public class RegisterLoginEntryActivity extends AbsBaseActivity implements View.OnClickListener {
    private static final String TAG = RegisterLoginEntryActivity.class.getSimpleName();
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private TextView registerBtn;
    private TextView signInBtn;
    private ImageView instagramBtn;
    private ImageView facebookBtn;
    /**
     * Set once in onCreate from the remote switch. Only a "true" string makes the register button
     * open the older registration page; the "false" default or any other text keeps the newer
     * flow.
     */
    private boolean useOldRegister;

    /**
     * Lets the window draw into the short-edge cutout area. The constant exists only from API 28,
     * so callers must check the version first, as onCreate does.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void enableDisplayCutout() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the cutout mode is already set when
        // the content is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            enableDisplayCutout();
        }

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.register_login_entry_activity_layout);
        setStatusBarTranslucent();

        viewPager = (ViewPager) findViewById(ResourceIds.IdRes2.view_pager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);

        pageIndicator = (PageIndicator) findViewById(ResourceIds.IdRes2.page_indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        registerBtn = (TextView) findViewById(ResourceIds.IdRes2.register_btn);
        signInBtn = (TextView) findViewById(ResourceIds.IdRes2.sign_in_btn);
        instagramBtn = (ImageView) findViewById(ResourceIds.IdRes2.instagram_btn);
        facebookBtn = (ImageView) findViewById(ResourceIds.IdRes2.facebook_btn);
        // Boolean.parseBoolean accepts "true" in any letter case and returns false for anything
        // else, such as "1" or "yes". A missing key falls back to "false".
        String configResult = OrangeConfig.getInstance().getConfig("login_config", "Switch_To_Old_Register", "false");
        useOldRegister = Boolean.parseBoolean(configResult);

        registerBtn.setOnClickListener(this);
        signInBtn.setOnClickListener(this);
        instagramBtn.setOnClickListener(this);
        facebookBtn.setOnClickListener(this);

        TextView switchEvn = (TextView) findViewById(ResourceIds.IdRes2.switch_environment_btn);
        // The cast assumes the button's parent is a FrameLayout. The status bar is translucent, so
        // the top margin is set to the status bar height to keep the button below the bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchEvn.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        switchEvn.setLayoutParams(layoutParams);
        LoginHelper.showDebugEntry(switchEvn);
        LoginHelper.showVersionInfo((TextView) findViewById(ResourceIds.IdRes2.debug_version));
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils.setTranslucent(
                this,
                getResources().getColor(ResourceIds.ColorRes.color_eef0f4));
    }

    @Override
    public String getUTSpm() {
        return PageNames.REGISTER_LOGIN_SPM;
    }

    @Override
    public String getUTPageName() {
        return "Page_register_login_wel";
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by identity against the fields set in onCreate. Each handled branch
        // logs an SPM click and a named click event before it navigates.
        if (view == registerBtn) {
            TrackUtil.trackSpmClick(PageNames.REGISTER_SPM, null);
            TrackUtil.trackClick(
                    "Page_register_login_wel", "Page_register_login_wel_register");
            if (useOldRegister) {
                LoginHelper.openQapRegistration(this);
            } else {
                LoginHelper.openAccountRegister(this);
            }
        } else if (view == signInBtn) {
            TrackUtil.trackSpmClick(PageNames.LOGIN_SPM, null);
            TrackUtil.trackClick(
                    "Page_register_login_wel", "Page_register_login_wel_login");
            // Opens the login route built from the configured scheme and host. setFlags puts
            // CLEAR_TOP in place and addFlags adds NEW_TASK, so both flags apply.
            Dragon.navigation(
                    this,
                    NavUri
                            .get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("login"))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
        } else if (view == instagramBtn) {

        } else if (view == facebookBtn) {

        }
    }

    /**
     * There is one page per drawable ID in the array, so the pager shows a single page now. Adding
     * an ID adds a page with no other change.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private int[] pageImages = {
                ResourceIds.DrawableRes.login_register_page_image_1
        };

        @Override
        public int getCount() {
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the ImageView itself as the page key, so comparing by
            // identity is enough here.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView pageImage = new ImageView(container.getContext());
            pageImage.setImageResource(pageImages[position]);
            pageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The page has to be added to the container here, because the pager keeps only the
            // returned key and does not add the view itself.
            container.addView(pageImage);
            return pageImage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView that instantiateItem returned, which is why the cast holds.
            container.removeView((View) object);
        }
    }
}
