/*
 * Header widget that shows the seller's avatar, shop name and seller ID read from LoginModule,
 * plus rank, rank trend and main category taken from a LevelInfo. Construction inflates and binds
 * the views and calls initUserInfo, which fills the session-based fields; initLevel is called
 * later to choose which rows are visible. Leveled sellers see an "ID:" line and possibly rank and
 * category rows, while sellers with no level see a separate seller-ID line instead. The rank and
 * category rows open a help dialog, and the avatar opens the store profile route.
 */
package com.sc.lazada.me.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.ui.model.LevelInfo;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import config.NavConfig;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

import app.dialog4.MeQuestionDialog;

public class UserInfoView extends LinearLayout implements View.OnClickListener {

    private TextView mIdView;

    private LinearLayout mCategoryLayout;
    private TextView mCategoryView;

    private TUrlImageView mAvatarView;

    private TextView mShopNameView;

    private TextView mSellerIdView;

    private LinearLayout mRankLayout;

    private TextView mRankView;

    private TextView mRankTrendView;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each helper reads LoginModule on every call, so the values are taken from the session at
     * that moment rather than cached.
     */
    private String getUserAvatar() {
        return LoginModule.getInstance().getAvatarUrl();
    }
    private String getUserSellerId() {
        return LoginModule.getInstance().getShowNick();
    }
    private String getUserShopName() {
        return LoginModule.getInstance().getShopName();
    }

    /**
     * Matches the trend case-insensitively against four codes. Any other value, including null,
     * since equalsIgnoreCase on a literal returns false for null, clears the icon and shows "-- "
     * plus the new-to-category text. For example, "up" gives a green up arrow with the up label.
     */
    private void handleRankTrend(String trend) {
        if ("UP".equalsIgnoreCase(trend)) {
            mRankTrendView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_laz_me_green_arrow_up, 0, 0, 0);
            mRankTrendView.setText(getResources().getString(R.string.laz_me_up));
            mRankTrendView.setTextColor(getResources().getColor(R.color.lazada_me_green));
        }
        else if ("DROP".equalsIgnoreCase(trend)) {
            mRankTrendView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_laz_me_red_arrow_down, 0, 0, 0);
            mRankTrendView.setText(getResources().getString(R.string.laz_me_down));
            mRankTrendView.setTextColor(getResources().getColor(R.color.lazada_profile_error));
        }
        else if ("NO_CHANGE".equalsIgnoreCase(trend)) {
            mRankTrendView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_laz_me_black_line, 0, 0, 0);
            mRankTrendView.setText(getResources().getString(R.string.laz_me_no_change));
            mRankTrendView.setTextColor(getResources().getColor(R.color.black));
        }
        else if ("NEW_TO_LEVEL".equalsIgnoreCase(trend)) {
            mRankTrendView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_laz_me_double_line, 0, 0, 0);
            mRankTrendView.setText(getResources().getString(R.string.laz_me_new_to_level));
            mRankTrendView.setTextColor(getResources().getColor(R.color.black));
        }else {
            mRankTrendView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mRankTrendView.setText("-- " + getResources().getString(R.string.laz_me_new_to_category));
            mRankTrendView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.laz_me_widget_user_info, this);
        mIdView = findViewById(R.id.widget_user_info_id);
        mCategoryLayout = findViewById(R.id.widget_user_info_main_category_layout);
        mCategoryView = findViewById(R.id.widget_user_info_main_category);
        mAvatarView = findViewById(R.id.widget_user_info_avatar);
        mAvatarView.setAutoRelease(false);
        mShopNameView = findViewById(R.id.widget_user_info_shop_name);
        mSellerIdView = findViewById(R.id.widget_user_info_seller_id);
        mRankLayout = findViewById(R.id.widget_user_info_rank_layout);
        mRankView = findViewById(R.id.widget_user_info_rank);
        mRankTrendView = findViewById(R.id.widget_user_info_rank_trend);

        // Rank and category rows share the help-dialog handler in onClick; the avatar gets its own
        // listener in initUserInfo.
        mRankLayout.setOnClickListener(this);
        mCategoryLayout.setOnClickListener(this);

        // Runs at construction, so which ID line receives text here depends on the visibility set
        // in the layout until initLevel runs.
        initUserInfo();
    }

    public void initLevel(LevelInfo info){
        // A null info counts as no level. Because every later use of info sits behind a
        // short-circuit on isNoLevel, a null info never gets dereferenced. For example, level 3
        // with rank "12", trend "UP" and isLevelInfoVisible true shows the rank row, while an
        // empty trend hides it.
        boolean isNoLevel = info == null || info.getLevel().getValue() == 0;
        boolean hideRank = isNoLevel
            || !info.isLevelInfoVisible()
            || TextUtils.isEmpty(info.getRank())
            || TextUtils.isEmpty(info.getRankTrend());

        mRankLayout.setVisibility(hideRank ? View.GONE : View.VISIBLE);
        // Rank text and trend are written only when the row is shown, so a hidden row keeps any
        // earlier values.
        if(!hideRank){
            mRankView.setText(info.getRank());
            handleRankTrend(info.getRankTrend());
        }

        mIdView.setVisibility(isNoLevel ? View.GONE : View.VISIBLE);
        // Text is refreshed even when the line is hidden, so it is current if a later call shows
        // it.
        mIdView.setText("ID: " + getUserSellerId());

        // The category row needs both a level and a non-empty category; its text is set only for
        // leveled sellers.
        mCategoryLayout.setVisibility(isNoLevel || TextUtils.isEmpty(info.getCurrentMainCategory())?View.GONE:View.VISIBLE);
        if(!isNoLevel){
            mCategoryView.setText(info.getCurrentMainCategory());
        }
        // the seller id line is only shown when there is no level
        mSellerIdView.setVisibility(isNoLevel ? View.VISIBLE : View.GONE);
        // Text is set regardless of visibility, matching the "ID:" line above.
        mSellerIdView.setText(getResources().getString(R.string.laz_me_seller_id) + " " + getUserSellerId());


    }

    /**
     * Reloads the avatar, shop name and visible ID lines from the current session each time it is
     * called.
     */
    public void initUserInfo() {
        mAvatarView.setImageUrl(getUserAvatar());

        // Loads the same avatar URL through the image library with the default shop logo as
        // placeholder and error image.
        Phenix.instance()
            .load(getUserAvatar())
            .placeholder(R.drawable.ic_login_default_shop_logo)
            .error(R.drawable.ic_login_default_shop_logo)
            .into(mAvatarView,1.0f);

        mAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.sendEvent("Page_me", "Page_me_avatar");

                // Builds the store-profile URI from the configured scheme and host and sends it to
                // the navigator as a string.
                Uri uri = NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/flutter/me/storeprofile").build();
                INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                navigatorService.navigate(v.getContext(), uri.toString());
            }
        });

        mShopNameView.setText(getUserShopName());

        // Only the ID line that is currently visible is rewritten; initLevel sets both texts
        // itself whenever it decides visibility.
        if(mSellerIdView.getVisibility() == View.VISIBLE){
            mSellerIdView.setText(getResources().getString(R.string.laz_me_seller_id) + " " + getUserSellerId());
        }
        if(mIdView.getVisibility() == View.VISIBLE){
            mIdView.setText("ID: " + getUserSellerId());
        }
    }

    @Override
    public void onClick(View v) {
        // Both rows record the same tracking event and open the same help dialog as the title in
        // LevelView.
        if(v == mRankLayout || v == mCategoryLayout) {
            AnalyticsTracker.sendEvent("Page_me", "Page_me_qa");

            MeQuestionDialog dlg = new MeQuestionDialog(getContext());
            dlg.show();
        }
    }
}
