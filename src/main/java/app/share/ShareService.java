/*
 * Connects the app's share service to the share SDK and the Facebook SDK. init sets up both SDKs.
 * onCreate and onDestory bracket a lifecycle keyed by eventId: onCreate registers a result
 * callback, a CallbackManager and two trackers, and onDestory removes them again. onActivityResult
 * only reaches a CallbackManager that onCreate registered under the same eventId. The FacebookMgr
 * singleton and the two tracker maps are the shared state. The shareUrl and shareImage overloads
 * record an analytics event and then hand off to ShareHelper or build a ShareRequest.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Utility;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.setting.SettingsMenu;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.share.api.ProductInfo;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareInitializer;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.ShareRequest.SHARE_PLATFORM;
import com.zalnotra.android.share.ui.ISharePanel;
import com.shop.sellercenter.R;
import com.sc.lazada.share.dialog.CreateVoucherActivity;
import com.sc.lazada.share.dialog.ShareTypeDialog;
import com.sc.lazada.share.facebook.FBTokenUtils;
import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.ShareHelper;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;

import facebook.FacebookMenuHelper;

import app.context.AppContext2;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.EnvModeEnum;

import org.json.JSONObject;

import tracking.AnalyticsTracker;

@Route(path = "/share/service")
public class ShareService implements IShareService {

    /**
     * Trackers per eventId: onCreate fills these maps and onDestory removes and stops the entries.
     * A map keeps only the latest tracker stored under a given eventId.
     */
    public HashMap<String, ProfileTracker> profileTrackers = new HashMap<>();
    public HashMap<String, AccessTokenTracker> tokenTrackers = new HashMap<>();

    /**
     * Picks the share SDK environment from the build environment flags, then sets the application,
     * ttid and SPMA on the same singleton. The Facebook SDK is initialized only if it is not
     * already.
     */
    @Override
    public void init(Context context) {
        // Online is the default. The pre-release check runs first, so if both flags were true the
        // result would be PREPARE, not TEST.
        EnvModeEnum envModeEnum = EnvModeEnum.ONLINE;
        if (EnvConfig.getEnvProperties().isPreEnv()) {
            envModeEnum = EnvModeEnum.PREPARE;
        } else if (EnvConfig.getEnvProperties().isDailyEnv()) {
            envModeEnum = EnvModeEnum.TEST;
        }
        ShareInitializer.getInstance().init(envModeEnum);
        ShareInitializer.getInstance().setApplication(AppContext2.getApplication());
        ShareInitializer.getInstance().setTtid(EnvConfig.getEnvProperties().getTtid());
        ShareInitializer.getInstance().setSPMA(AppContext2.getSecretKey());

        // The guard lets init run more than once without initializing the Facebook SDK again.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(AppContext2.getContext());
        }

        // creates the FacebookMgr instance
        FacebookMgr.getInstance();
    }

    /**
     * Sets up Facebook state for one screen, identified by eventId; onDestory with the same
     * eventId undoes it. resultListener may be null, and every callback below checks it.
     */
    @Override
    public void onCreate(final Context context, String eventId, final ServiceResultListener
            resultListener) {
        // A stored token that isTokenValid rejects is logged out here. This path casts context to
        // Activity, so callers must pass an Activity whenever such a token can exist.
        if (FacebookMgr.getInstance().hasAccessToken()) {
            if (!FacebookMgr.getInstance().isTokenValid()) {
                if (AppContext2.isDebug()) {
                    ToastUtils2.showLongToastText(context, "facebook sdk is login, but not bindto example server, so logout");
                }
                FacebookMgr.getInstance().logoutWithActivity((Activity) context, null, null);
            }
        }

        // Turns FacebookMgr results into listener calls. Failure reports onError with two nulls,
        // and success reports onSuccess with null.
        final FacebookMgr.Callback clb = new FacebookMgr.Callback() {
            @Override
            public void onFailed() {
                if (resultListener != null) {
                    resultListener.onError(null, null);
                }
            }

            @Override
            public void onSuccess() {
                if (resultListener != null) {
                    resultListener.onSuccess(null);
                }
            }
        };
        final CallbackManager callbackManager = CallbackManager.Factory.create();

        // Stored under eventId so that onActivityResult can find the manager and onDestory can
        // remove both entries.
        FacebookMgr.getInstance().registerCallback2(eventId, clb);
        FacebookMgr.getInstance().registerCallbackManager(eventId, callbackManager);

        // Every change of the current profile also reports onSuccess, so the listener can get
        // onSuccess more than once, once from clb and once per profile change.
        ProfileTracker profileTracker = new ProfileTracker() {
            @Override
            public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (resultListener != null) {
                    resultListener.onSuccess(null);
                }
            }
        };
        profileTracker.startTracking();
        profileTrackers.put(eventId, profileTracker);

        // A token change runs fetchProfile. That sets the current profile, which fires the profile
        // tracker above and so reaches resultListener.onSuccess.
        AccessTokenTracker tokenTracker = new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                LogHelper.info("FacebookMgr", "accesstoken changed, " + (oldAccessToken == null ? "null" : "present") + " -> " + (currentAccessToken == null ? "null" : "present"));
                refreshProfile(ShareService.this);
            }
        };
        tokenTracker.startTracking();
        tokenTrackers.put(eventId, tokenTracker);
    }

    /**
     * Static entry point used by the token tracker; it only calls fetchProfile on the given
     * instance.
     */
    public static void refreshProfile(ShareService shareService) {
        shareService.fetchProfile();
    }

    /**
     * Rebuilds the current Facebook profile from the active token. With no active token it clears
     * the profile and returns. Otherwise it requests the Graph "me" data, which may come from
     * cache, and sets a new Profile when the reply has an id.
     */
    public final void fetchProfile() {
        LogHelper.info("FacebookMgr", "fetchProfileForCurrentAccessToken");
        // The token is read before the active check but used only on the active path, at the async
        // request.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (!AccessToken.isCurrentAccessTokenActive()) {
            // Clearing the profile is itself a profile change, so the profile trackers fire on
            // this path too.
            Profile.setCurrentProfile(null);
            return;
        }

        Utility.GraphMeRequestWithCacheCallback callback =
                new Utility.GraphMeRequestWithCacheCallback() {
                    @Override
                    public void onSuccess(JSONObject userInfo) {
                        LogHelper.info("FacebookMgr", "fetchProfileForCurrentAccessToken success, " + (userInfo == null ? "null" : userInfo.toString()));
                        // A reply without an id leaves the current profile unchanged.
                        String id = userInfo.optString("id", null);
                        if (id == null) {
                            return;
                        }
                        String link = userInfo.optString("link", null);
                        // optString without a default gives "" for a missing name field, while a
                        // missing link becomes a null Uri.
                        Profile profile = new Profile(
                                id,
                                userInfo.optString("first_name"),
                                userInfo.optString("middle_name"),
                                userInfo.optString("last_name"),
                                userInfo.optString("name"),
                                link != null ? Uri.parse(link) : null
                        );
                        Profile.setCurrentProfile(profile);
                    }

                    // On failure the current profile stays as it was.
                    @Override
                    public void onFailure(FacebookException error) {
                        //ignore
                    }
                };

        Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), callback);
    }

    /**
     * Removes all four registrations for eventId. An eventId that was never registered is a no-op
     * for the trackers, since remove returns null.
     */
    @Override
    public void onDestory(String eventId) {
        FacebookMgr.getInstance().removeCallback(eventId);
        FacebookMgr.getInstance().removeCallbackManager(eventId);
        ProfileTracker tracker = profileTrackers.remove(eventId);
        if (tracker != null) {
            tracker.stopTracking();
        }
        AccessTokenTracker accessTokenTracker = tokenTrackers.remove(eventId);
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
    }

    /**
     * Forwards a result to the CallbackManager of this eventId. With no manager the result is
     * dropped, and any exception is logged rather than thrown.
     */
    @Override
    public void onActivityResult(String eventId, int requestCode, int resultCode, @Nullable
            Intent data) {
        try {
            CallbackManager mgr = FacebookMgr.getInstance().getCallbackManager(eventId);
            if (mgr != null) {
                mgr.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            LogHelper.error("FacebookMgr", ex);
        }
    }

    @Override
    public void choosePublishPage(final Context context, int type) {
        FacebookMgr.getInstance().openPageList(context, type);
    }

    /**
     * obj must be a PageData. Any other type throws ClassCastException, while null passes the cast
     * and is stored as is.
     */
    @Override
    public void setChoosedPage(Object obj) {
        FacebookPageListResponse.PageData pageData = (FacebookPageListResponse.PageData) obj;
        FacebookMgr.getInstance().setSelectedPage(pageData);
    }

    /**
     * Returns null when no page has been chosen.
     */
    @Override
    public String getChoosedPageName() {
        if (FacebookMgr.getInstance().getSelectedPage() != null) {
            return FacebookMgr.getInstance().getSelectedPage().name;
        }
        return null;
    }

    /**
     * Records the share analytics event, then leaves building and sending the share to
     * ShareHelper.share2.
     */
    @Override
    public void shareUrl(Context context, String title, int shareType, String name, String userName, String sharePrice, String productUrl) {
        AnalyticsTracker.sendEvent("Page_share", "Page_share _share_sdk");
        ShareHelper.share2(context, title, shareType, name, userName, sharePrice, productUrl);
    }

    @Override
    public void shareUrl(Context context, String url, int bizType, String title, String itemUrl, String pic, String orderKey, IShareListener listener) {
        AnalyticsTracker.sendEvent("Page_share", "Page_share _share_sdk");
        ShareHelper.shareWithListener(context, url, bizType, title, itemUrl, pic, orderKey, listener);
    }

    /**
     * Delegates with no share panel and no listener.
     */
    @Override
    public void shareUrl(Context context, String url, int bizType, String title, String itemUrl, String pic, String orderKey, List<SHARE_PLATFORM> platforms) {
        shareUrl(context, url, bizType, title, itemUrl, pic, orderKey, platforms, null, null);
    }

    /**
     * Delegates with no share panel.
     */
    @Override
    public void shareUrl(Context context, String url, int bizType, String title, String itemUrl, String pic, String orderKey, List<SHARE_PLATFORM> platforms, IShareListener listener) {
        shareUrl(context, url, bizType, title, itemUrl, pic, orderKey, platforms, null, listener);
    }

    /**
     * Builds one ShareRequest. pic goes in as biz data, itemUrl as the image and orderKey as the
     * subject. A null title, itemUrl or orderKey becomes "", and a null platform list stays null.
     */
    @Override
    public void shareUrl(Context context, String url, int bizType, String title, String itemUrl, String pic, String orderKey, List<SHARE_PLATFORM> platforms, ISharePanel sharePanel, IShareListener listener) {
        // The analytics event is sent before the URL check, so it is recorded even when nothing is
        // shared.
        AnalyticsTracker.sendEvent("Page_share", "Page_share _share_sdk");
        // Both null and "" count as empty; the user then gets an error toast and no request is
        // built.
        if (TextUtils.isEmpty(url)) {
            ToastUtils2.showShortResToast(context, R.string.lazada_share_share_url_error);
            return;
        }
        ShareRequest.build(context)
                .withBizCode(bizType)
                .setBizData(pic)
                .withTitle(null == title ? "" : title)
                .withWeb(url)
                .withImage(null == itemUrl ? "" : itemUrl)
                .withSubject(null == orderKey ? "" : orderKey)
                .withPlatformList(platforms == null ? null : platforms.toArray(new SHARE_PLATFORM[0]))
                .withSharePanel(sharePanel)
                .setShareListener(listener)
                .share();
    }

    /**
     * Delegates with a null listener.
     */
    @Override
    public void shareImage(Context context, Bitmap image, int bizType, String bizId, String bizExt) {
        shareImage(context, image, bizType, bizId, bizExt, null);
    }

    /**
     * No input is checked here: bizExt goes in as biz data, bizId as the title (null becomes "")
     * and the bitmap as the image.
     */
    @Override
    public void shareImage(Context context, Bitmap image, int bizType, String bizId, String bizExt, IShareListener listener) {
        AnalyticsTracker.sendEvent("Page_share", "Page_share _share_sdk");
        ShareRequest.build(context)
                .withBizCode(bizType)
                .setBizData(bizExt)
                .withTitle(null == bizId ? "" : bizId)
                .withImage(image)
                .setShareListener(listener)
                .share();
    }

    /**
     * Records that the dialog was shown, then opens the share type dialog for info.
     */
    @Override
    public void share(Context context, ProductInfo info) {
        AnalyticsTracker.sendEvent("Page_share", "Page_share_type_dialog_show");
        new ShareTypeDialog(context, info).show();
    }

    /**
     * Records that the voucher dialog was shown, then hands info to
     * CreateVoucherActivity.newInstance.
     */
    @Override
    public void shareVoucher(Context context, ProductInfo info) {
        AnalyticsTracker.sendEvent("Page_share", "Page_share_voucher_dialog_show");
        CreateVoucherActivity.newInstance(context, info);
    }

    @Override
    public SettingsMenu getFacebookSettingMenu(Context context, int pos) {
        return FacebookMenuHelper.createMenu(context, pos);
    }

    @Override
    public void getTokenFromServer() {
        FBTokenUtils.fetchTokenFromServer();
    }
}
