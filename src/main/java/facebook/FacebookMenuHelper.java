/*
 * Builds the settings entry for the linked Facebook account and handles a tap on it. createMenu
 * shows the profile name and the enabled icon only when an access token exists; otherwise it shows
 * a link prompt and the disabled icon. The entry's action calls openFacebookPage. That method logs
 * an analytics event and then repeats the same token check: with no token it starts the bind flow,
 * and with a token it opens the account info screen.
 */
package facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.ui.FacebookAccountInfoActivity;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

public class FacebookMenuHelper {
    public static String TAG = "FaceBookMenuHelper";

    public static SettingsMenu createMenu(Context context, int priority) {
        String fbName = FacebookMgr.getInstance().getProfileName();

        LogHelper.debug(TAG, "get facebook userName: " + fbName);

        // A cached profile name without a token counts as unlinked, so the summary and the icon
        // both fall back to the unlinked state.
        if (!FacebookMgr.getInstance().hasAccessToken()) {
            fbName = "";
        }

        SettingsMenu settingsMenu = new SettingsMenu.SettingsMenuBuilder()
                .setTitleRes(priority)
                .setTitle(context.getResources().getString(R.string.facebook_account_info_title))
                .setSummary(TextUtils.isEmpty(fbName) ? context.getResources().getString(R.string.lazada_me_social_link_account) : fbName)
                .setExtraIcon(context.getResources().getDrawable(TextUtils.isEmpty(fbName) ? R.drawable.seller_fb_disable : R.drawable.seller_fb_enable))
                .setAction(() ->
                {
                    openFacebookPage(context);
                })
                .build();

        return settingsMenu;
    }

    public static void openFacebookPage(Context context) {
        AnalyticsTracker.sendEvent("Page_me", "Page_me_facebook");

        LogHelper.debug(TAG, "fb name from sdk: " + FacebookMgr.getInstance().getProfileName() + ", isbind: " + FacebookMgr.getInstance().hasAccessToken());
        if (!FacebookMgr.getInstance().hasAccessToken()) {
            // context must be an Activity here, or the cast throws ClassCastException; the
            // callback manager and the callback are both looked up under the same "FragmentMe"
            // key.
            FacebookMgr.getInstance().bind((Activity) context, FacebookMgr.getInstance().getCallbackManager("FragmentMe"), FacebookMgr.getInstance().getCallback("FragmentMe"));
        } else {
            Intent intent = new Intent(context, FacebookAccountInfoActivity.class);
            context.startActivity(intent);
        }
    }
}
