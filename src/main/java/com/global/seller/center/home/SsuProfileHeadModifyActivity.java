/*
 * Shows the store logo and store name and opens the editors for each. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. While registered, a ProfileUpdatedEvent or a
 * LogoUpdatedEvent calls refreshProfile, which reloads the avatar from the account and the name
 * from the session, and onResume does the same. Tapping the logo opens a photo preview of the
 * session avatar. Tapping the name opens the store name route and passes the entity along.
 */
package com.global.seller.center.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.foundation.plugin.module.photopicker.PhotoPreviewActivity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.CircleImageView;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import app.resources.ResourceIds;
import app.seller.common.core.home.event.ProfileUpdatedEvent;
import app.seller.common.core.base.bus.event.LogoUpdatedEvent;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;
import app.seller.common.core.base.ui.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SsuProfileHeadModifyActivity extends AbsBaseActivity {

    private CircleImageView headImageView;
    private TextView storeNameView;

    /**
     * Read from the "entity" extra in initData; it may stay null and is forwarded to the name
     * editor.
     */
    private SsuPluginEntity entity;

    /**
     * With no thread mode given, EventBus calls this on the posting thread, and refreshProfile
     * touches views, so these events need to be posted from the main thread.
     */
    @Subscribe
    public void onProfileUpdated(ProfileUpdatedEvent e) {
        refreshProfile();
    }

    @Subscribe
    public void onLogoUpdated(LogoUpdatedEvent e) {
        refreshProfile();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        this.setContentView(ResourceIds.layout.activity_profile_modify_head);
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity; the check
        // skips activities that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void refreshProfile() {
        String headURL = AppContextHolder.getAccount().getAvatarUrl();
        String storeName = LoginModule.getInstance().getShopName();


        // The default logo is both the placeholder and the error image, so a missing or failing
        // avatar URL still shows a logo; corners use a 5 dp radius converted to pixels.
        Phenix.instance()
                .load(headURL)
                .placeholder(ResourceIds.drawable.ic_shop_default_logo)  // 设置占位图
                .error(ResourceIds.drawable.ic_shop_default_logo)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dpToPx(5), 0))
                .into(
                        headImageView,
                        1.0f
                );
        // Because onResume runs after onCreate, this session name replaces any name initData took
        // from the entity.
        storeNameView.setText(storeName);
    }


    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            entity = (SsuPluginEntity) getIntent().getExtras().getSerializable("entity");
            // The avatar is loaded here only when the intent carries extras; otherwise the first
            // image comes from refreshProfile in onResume.
            ImageLoader.loadImage(headImageView, AppContextHolder.getAccount().getAvatarUrl(), 1.0F);
            if (entity != null) {
                storeNameView.setText(entity.storeName);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
        // Logged on every resume, including returns from the editors.
        TrackUtil.trackPage("Page_storeEdit", "Page_storeEdit");
    }

    private void initView() {
        headImageView = (CircleImageView) this.findViewById(ResourceIds.id.profile_modify_head_img);
        storeNameView = (TextView) this.findViewById(ResourceIds.id.profile_modify_store_name_tv);
        TitleBar bar = (TitleBar) this.findViewById(ResourceIds.id.title_bar);
        bar.setActionTextColor(Color.parseColor("#4070F4"));
        bar.setTitle(getString(ResourceIds.string.ssu_home_store_information));
        bar.setDividerColor(0);


        this.findViewById(ResourceIds.id.profile_modify_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This preview takes its URL from the session, while refreshProfile reads the
                // account's avatar URL.
                String url = LoginModule.getInstance().getAvatarUrl();
                PhotoPreviewActivity.startPreview(v.getContext(), url, false, true, false);
                TrackUtil.trackClick("Page_storeEdit", "editLogo");
            }
        });

        this.findViewById(ResourceIds.id.profile_modify_store_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same entity on, with its name taken from the session, which may be
                // null. The name editor then falls back to the session shop name.
                if (entity != null) {
                    entity.storeName = LoginModule.getInstance().getShopName();
                }
                Dragon.navigation(v.getContext(),
                        NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/ssu/verify_store_name"))
                        .thenExtra()
                        .putSerializable("entity", entity)
                        .start();
                TrackUtil.trackClick("Page_storeEdit", "nameEdit");
            }
        });

    }

}
