/*
 * Opens the camera home screen of the video SDK after making sure the SDK runtime singleton has a
 * provider. The provider supplies the request client, a business code, the tracking value, the
 * country and language, the shop id and the user identity, all taken from the app's context,
 * locale and login helpers. onCreate sets up the runtime first and then configures a fullscreen,
 * title-less window before handing off to the superclass.
 */
package com.global.seller.center.livestream.video_capture;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.session.LoginModule;
import app.locale2.CountryLocale;
import com.zalnotra.android.videoproduction.features.home.CameraHomeActivity;
import com.zalnotra.android.videosdk.runtime.IVideoSDKRuntimeProvider;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import app.context.split.install.compat.helper.ActivityHelper;
import app.mtop.MtopRequestBuilder;
import com.global.seller.center.middleware.core.context.AppContextHolder;

import mtopsdk.mtop.intf.Mtop;

public class VideoCaptureActivity extends CameraHomeActivity {

    /**
     * Returns early when a provider is already installed, so the runtime singleton is set up only
     * once and later launches reuse it.
     */
    private void init(){
        LazVideoSDKRuntime runtime = LazVideoSDKRuntime.getInstance();
        if (runtime.getIVideoSDKRuntimeProvider() != null){
            return;
        }
        // Every getter except getAppBizCode reads its helper each time it is called rather than
        // caching at init, so later login or locale changes are still seen. Each getter also logs
        // its value under the short_video tag.
        runtime.init(AppContextHolder.getContext(), new IVideoSDKRuntimeProvider() {
            @Override
            public Mtop getMtopInstance() {
                return MtopRequestBuilder.getMtop();
            }

            @Override
            public String getAppBizCode() {
                Log.d("short_video", "getAppBizCode() : Lazada_seller");
                return "Lazada_seller";
            }

            @Override
            public String getSpmA() {
                Log.d("short_video", "getSpmA() : " + AppContextHolder.getSpmA());
                return AppContextHolder.getSpmA();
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
            public long getShopId() {
                Log.d("short_video", "getShopId() : " + LoginModule.getInstance().getShopId());
                return LoginModule.getInstance().getShopId();
            }

            @Override
            public String getUserName() {
                String userName = LoginModule.getInstance().getUserName();
                Log.d("short_video", "getUserName() : " + userName);
                return userName;
            }

            @Override
            public String getUserId() {
                String userId = LoginModule.getInstance().getRealSellerId();
                Log.d("short_video", "getUserId() : " + userId);
                return userId;
            }
        });
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        ActivityHelper.attach(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runtime init comes first so the provider exists before the superclass onCreate runs. The
        // no-title feature and fullscreen flags are set before super.onCreate because window
        // features must be requested before content is added.
        init();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
    }
}
