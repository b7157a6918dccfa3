/*
 * Home page title bar that shows the shop avatar and name, sized like the other title widget in
 * immersive mode. Optional background and text colour resource IDs only take effect if set before
 * createContentView runs. A skin listener applies a festival background when enabled. When
 * disabled, it restores the chosen background and text colour, or white and a default text colour
 * when none were set.
 */
package titlebar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.utils.DeviceUtils2;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

import skin.SkinCode;
import skin.SkinListener;
import skin.SkinManager;

import util.ScreenUtil;

/**
 * 首页默认的 Title 背景样式
 */
public class HomeTitleWidget extends BaseWidget {
    public static final String TAG = HomeTitleWidget.class.getSimpleName();

    public HomeTitleWidget(Context tContext) {
        super(tContext, "title", null);
    }

    /**
     * -1 means unset; resource checks use > 0, so 0 also counts as unset.
     */
    public int backgroundResId = -1;

    public int textColorResId = -1;

    public ImageView storeAvatarView;

    public TextView storeNameView;

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.home_title_bar_layout, container, false);
        {

            //沉浸式模式
            if (DeviceUtils2.isImmersiveMode()) {
                rootView.setPadding(0, ScreenUtil.getStatusBarHeight(context), 0, 0);

                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = ScreenUtil.getStatusBarHeight(context) + context.getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height);
                rootView.setLayoutParams(layoutParams);
            }
            else {
                rootView.setPadding(0, 0, 0, 0);
            }
        }

        // Must run before the text colour step, which needs storeNameView to be assigned.
        bindHeaderViews();

        if (backgroundResId > 0) {
            rootView.setBackgroundResource(backgroundResId);
        }

        if (textColorResId > 0) {
            storeNameView.setTextColor(context.getResources().getColor(textColorResId));
        }

        // The listener reads rootView and storeNameView when it is called, so it acts on whatever
        // views those fields hold then. A new listener is registered on each call of this method.
        SkinManager.getInstance().register(SkinCode.todo, new SkinListener() {
            @Override
            public void onEnable() {
                LogHelper.debug(TAG, "showActivityResource");
                // Only the background changes; the text colour stays as it was.
                rootView.setBackgroundResource(R.drawable.header_immersion_bg_festival);
            }

            @Override
            public void onDisable() {
                LogHelper.debug(TAG, "showDefaultResource");

                // Falls back to a white background when no background resource was set.
                if (backgroundResId > 0) {
                    rootView.setBackgroundResource(backgroundResId);
                } else {
                    rootView.setBackgroundColor(Color.WHITE);
                }

                if (textColorResId > 0) {
                    storeNameView.setTextColor(context.getResources().getColor(textColorResId));
                } else {
                    // Without a configured colour, the text returns to the default qn_333333
                    // colour.
                    storeNameView.setTextColor(context.getResources().getColor(R.color.qn_333333));
                }
            }
        });
        return rootView;
    }

    public void bindHeaderViews() {
        // Without an inflated root, the views stay unassigned and nothing loads.
        if (rootView == null) {
            return;
        }
        storeAvatarView = (ImageView) rootView.findViewById(R.id.store_avatar);
        storeNameView = (TextView) rootView.findViewById(R.id.title_store_name);

        // The avatar URL comes from the login interface, and the shop name from the login module.
        String logo = AppContext2.getLoginInterface().getAvatarUrl();
        String name = LoginModule.getInstance().getShopName();

        // Shows the default shop logo while loading and also on error, and rounds the bitmap
        // corners by 5 dp.
        Phenix.instance()
                .load(logo)
                .placeholder(R.drawable.ic_shop_default_logo)
                .error(R.drawable.ic_shop_default_logo)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dpToPxInt(5), 0))
                .into(storeAvatarView, 1f);

        storeNameView.setText(name);
    }
}
