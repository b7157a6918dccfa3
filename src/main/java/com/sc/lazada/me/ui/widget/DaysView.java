/*
 * Compound widget that shows a "<days> <days label>" line and, when given a non-empty URL, makes
 * its shop row open that URL and its share row share it. All constructors chain to the
 * three-argument one, which inflates the layout and binds the child views, so init(String, String)
 * can only be used after construction. Each click first sends a tracking event, then looks up the
 * needed service from ServiceLocator at click time.
 */
package com.sc.lazada.me.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class DaysView extends LinearLayout{

    private LinearLayout mShareView;

    private LinearLayout mShopView;

    private TextView mDaysView;

    public DaysView(Context context) {
        this(context, null);
    }

    /**
     * The text is always set; for example, days "120" gives "120 " followed by the localized days
     * label. Click listeners are attached only for a non-empty URL, and an empty or null URL
     * leaves any listeners from an earlier call in place.
     */
    public void init(String days,String url){
        String shopTitle = days + " " +getResources().getString(R.string.laz_me_days);
        mDaysView.setText(shopTitle);
        if(!TextUtils.isEmpty(url)){
            mShopView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.sendEvent("Page_me", "Page_me_shop_homepage");

                    // The navigator is fetched on every click rather than cached, so it reflects
                    // whatever service is registered at that moment.
                    INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
                    navigator.navigate(v.getContext(), url);
                }
            });
            mShareView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    AnalyticsTracker.sendEvent("Page_me", "Page_me_share_shop");


                    String shopName = LoginModule.getInstance().getShopName();
                    String avatarUrl= LoginModule.getInstance().getAvatarUrl();

                    IShareService shopService = ServiceLocator.getInstance()
                            .getService(IShareService.class);
                    // Without a registered share service the click only records the tracking event
                    // and shares nothing.
                    if(shopService != null){
                        String shareTitle = getContext().getString(R.string.laz_me_share_store_tip);
                        shopService.shareUrl(getContext(), url, 3000, shareTitle,
                                avatarUrl, "", "");
                    }
                }
            });
        }
    }

    public DaysView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DaysView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // returned view is this widget and the lookups below find the children inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_me_widget_days, this);
        mDaysView = view.findViewById(R.id.widget_me_days);
        mShopView = view.findViewById(R.id.widget_me_days_shop);
        mShareView = view.findViewById(R.id.widget_me_days_share);
    }

}
