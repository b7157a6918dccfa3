/*
 * Plays video through a base video-player activity, and first registers this app's runtime
 * provider with the video SDK singleton. The provider supplies the Mtop instance, a fixed business
 * code, country and language, the spm value and the logged-in seller's name, id and shop id. Each
 * getter reads its value on every call, so the SDK sees the current login and locale.
 */
package com.global.seller.center.livestream;

import android.os.Bundle;
import android.util.Log;

import com.global.seller.center.foundation.session.LoginModule;
import app.locale2.CountryLocale;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videosdk.runtime.IVideoSDKRuntimeProvider;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.mtop.MtopRequestBuilder;

import mtopsdk.mtop.intf.Mtop;

public class VideoPlayActivity extends VideoPlayerActivity {

    /**
     * Registers once per process: if any provider is already set, the existing registration is
     * kept.
     */
    private void init() {
        if (LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider() != null) {
            return;
        }

        LazVideoSDKRuntime.getInstance().init(AppContextHolder.getContext(), new IVideoSDKRuntimeProvider() {
            @Override
            public Mtop getMtopInstance() {
                return MtopRequestBuilder.getMtop();
            }

            @Override
            public String getAppBizCode() {
                Log.d("short_video", "getAppBizCode() : " + "Lazada_seller");
                return "Lazada_seller";
            }

            @Override
            public String getCountryCode() {
                Log.d("short_video", "getCountryCode() : " + CountryLocale.getCountryCode());
                return CountryLocale.getCountryCode();
            }

            @Override
            public String getLanguageCode() {
                Log.d("short_video", "getLanguageCode() : " + CountryLocale.getLanguageCode());
                return CountryLocale.getLanguageCode();
            }

            @Override
            public String getSpmA() {
                Log.d("short_video", "getSpmA() : " + AppContextHolder.getSpmA());
                return AppContextHolder.getSpmA();
            }

            @Override
            public String getUserName() {
                String userName = LoginModule.getInstance().getUserName();
                Log.d("short_video", "getUserName() : " + userName);
                return userName;
            }

            // Returns the same real seller id that LivestreamManager sends as sellerId.
            @Override
            public String getUserId() {
                String userId = LoginModule.getInstance().getRealSellerId();
                Log.d("short_video", "getUserId() : " + userId);
                return userId;
            }

            @Override
            public long getShopId() {
                Log.d("short_video", "getShopId() : " + LoginModule.getInstance().getShopId());
                return LoginModule.getInstance().getShopId();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the provider is registered before the base activity's
        // creation code runs.
        init();
        super.onCreate(savedInstanceState);
    }
}
