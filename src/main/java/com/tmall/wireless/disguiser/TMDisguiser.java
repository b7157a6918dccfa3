/*
 * Provides static entry points that wire debugging interceptors into the network
 * InterceptorManager. The init overloads install capture, mock, replay or app-key interceptors.
 * The parameterless and map variants also register DisguiserJsBridge with WindVane and reopen
 * capture when an expiry saved by an earlier openCapture bridge call is still in the future.
 * openCapture and addInterceptor check by exact class before adding.
 */
package com.tmall.wireless.disguiser;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;

import deps.disguiser.sdk.core.interceptor.AppKeyInterceptor;
import deps.disguiser.sdk.core.interceptor.ReplayInterceptor;
import dev.tools.disguiser.sdk.capture.CaptureInterceptor;
import disguiser.mock.sdk.core.interceptor.MockInterceptor;
import disguiser.mock.sdk.core.util.MockConfig;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;

public class TMDisguiser implements Serializable {

    /**
     * 初始化
     *
     * @param isDebug     true 生效 false 不生效
     */
    public static void init(Application application,  boolean isDebug) {
        Context context = application.getApplicationContext();
        if (isDebug) {
            // Only in debug mode are the device id set to Build.SERIAL and both interceptors
            // added, directly and without the class check in addInterceptor.
            MockConfig.setDeviceId(Build.SERIAL);
            InterceptorManager.addInterceptor(new CaptureInterceptor(context));
            InterceptorManager.addInterceptor(new MockInterceptor(context));
            Log.d("TMDisguiser", "Interceptor init success");
        }
    }

    /**
     * 初始化
     */
    public static void init(Application application, String appKey) {
        // Added unconditionally, so each call appends another AppKeyInterceptor.
        InterceptorManager.addInterceptor(new AppKeyInterceptor(application, appKey));
    }

    /**
     * Turns capture on and returns the device id URL-encoded; for example, an id "a b" comes back
     * as "a+b".
     */
    public static String openCapture(Application application) {
        boolean interceptorExist = false;
        int interceptorSize = InterceptorManager.getSize();
        // The capture flag is set before the scan, so it is set even when a CaptureInterceptor
        // already exists.
        MockConfig.setCaptureOpen(true);
        for (int i = 0; i < interceptorSize; i++) {
            Interceptor interceptor =  InterceptorManager.getInterceptor(i);
            if (interceptor.getClass() ==CaptureInterceptor.class){
                interceptorExist = true;
                break;
            }
        }
        if (!interceptorExist){
            InterceptorManager.addInterceptor(new CaptureInterceptor(application));
        }
        String deviceId = MockConfig.getDeviceId();

        return URLEncoder.encode(deviceId);
    }

    /**
     * The saved value is compared with the clock in seconds, so it must be stored as epoch
     * seconds. The default 0 means it was never set and gives false. A stored 2000000000 gives
     * true only while the current second count is below it.
     */
    public static  boolean judgeExpireTime(Application application) {
        Context context = application.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        long expireTime = preferences.getLong("key_disguiser_expireTime", 0);
        Log.d("TMDisguiser", "expireTime："+expireTime );
        if (expireTime !=0 && expireTime > (System.currentTimeMillis() / 1000)) {
            Log.d("TMDisguiser", "expireTime return true");
            return true;
        }else {
            return false;
        }
    }


    /**
     * 初始化disguiser
     */
    public static void init(Application application, HashMap<String, Object> paramsMap) {
        // Mock and replay go through addInterceptor, so repeated init calls do not stack
        // duplicates of either class.
        addInterceptor(new MockInterceptor(application));
        addInterceptor(new ReplayInterceptor(application));
        Log.d("TMDisguiser", "init success" );
        //注册jsBridge插件
        WVPluginManager.registerPlugin(DisguiserJsBridge.JSBRIDGE_SDK_NAME, DisguiserJsBridge.class, false);
        Log.d("TMDisguiser", " windvane init success");

        // Capture resumes at startup only while a previously saved expiry is still ahead of the
        // clock.
        if (judgeExpireTime(application)){
            openCapture(application);
        }
    }

    //避免重复添加拦截器
    public static void addInterceptor(Interceptor interceptor){
        // Exact runtime classes are compared, so a subclass instance counts as different, while
        // any second instance of the same class is dropped.
        boolean interceptorExist = false;
        int interceptorSize = InterceptorManager.getSize();
        for (int i = 0; i < interceptorSize; i++) {
            Interceptor Interceptor =  InterceptorManager.getInterceptor(i);
            if (Interceptor.getClass() ==interceptor.getClass()){
                interceptorExist = true;
                break;
            }
        }
        if (!interceptorExist){
            InterceptorManager.addInterceptor(interceptor);
        }
    }

    /**
     * 初始化disguiser
     */
    public static void init(Application application) {
        // Follows the same sequence as the map overload: mock and replay interceptors, bridge
        // registration, then the expiry check.
        addInterceptor(new MockInterceptor(application));
        addInterceptor(new ReplayInterceptor(application));
        Log.d("TMDisguiser", "init success" );
        //注册jsBridge插件
        WVPluginManager.registerPlugin(DisguiserJsBridge.JSBRIDGE_SDK_NAME, DisguiserJsBridge.class, false);
        Log.d("TMDisguiser", " windvane init success");

        if (judgeExpireTime(application)) {
            openCapture(application);
        }
    }
    }
