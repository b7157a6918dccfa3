/*
 * Exercises the getPic2 call of FetchCallerFactory against a stub CallerPlatform whose main-thread
 * hop runs inline and whose context is the test application. Each test asks the factory for a
 * caller and calls it with a callback that merges the reply into answer. The tests then play the
 * picker's side by sending a local broadcast and idling the main looper so the caller's receiver
 * runs. setUp initialises FeedGeneratorSDKRuntime before each test.
 */
package com.zalnotra.android.feedgenerator.weex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.base.FeedGeneratorSDKRuntime;
import com.zalnotra.android.feedgenerator.base.IFeedGeneratorSDKRuntimeProvider;
import com.zalnotra.android.feedgenerator.base.log.NetLog;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePickerMainTabActivity;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.weex.caller.FetchBaseCaller;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatformLifeCycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/** The page's getPic2 call: it opens the picker and answers with what the picker hands back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchCallerFactoryTest {

    /**
     * The application is both the platform's context and where started activities are recorded,
     * which is why getPic2 reads the next started activity from shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replies are merged in with putAll, so after a reply a test reads the "result" and "data"
     * keys from this one map.
     */
    private final HashMap<String, Object> answer = new HashMap<>();

    /**
     * runOnMainThread runs the runnable at once on the calling thread, so any work the caller
     * hands to it finishes inside call(); the lifecycle and temp-callback hooks do nothing.
     */
    private final CallerPlatform platform = new CallerPlatform() {
        @Override public void runOnMainThread(Runnable runnable) { runnable.run(); }
        @Override public void registerLifeCycleListener(CallerPlatformLifeCycle lifeCycleListener) { }
        @Override public void setTempCallback(String tag, FetchResultCallback innergo, FetchBaseCaller baseCaller) { }
        @Override public void setTempCallback(String tag, FetchResultCallback innergo, FetchBaseCaller baseCaller, Object obj) { }
        @Override public Context getPlatformContext() { return app; }
    };

    @Before
    public void setUp() {
        // As the mini-app start-up does before its pages call the feed generator.
        FeedGeneratorSDKRuntime.getInstance().init(app, new IFeedGeneratorSDKRuntimeProvider() {
            @Override public String getSpmA() { return "a211g0"; }
            @Override public String getAppBizCode() { return "Lazada_seller"; }
            @Override public Mtop getMtopInstance() { return null; }
            @Override public String getCountryCode() { return "sg"; }
            @Override public String getLanguageCode() { return "en"; }
            @Override public String getUserId() { return "1001"; }
            @Override public String getUserName() { return "seller"; }
            @Override public long getShopId() { return 2002L; }
            @Override public NetLog getNetLogHandler() { return null; }
        });
    }

    /**
     * Starts a getPic2 call and asserts that it launched the picker activity from the application
     * context; the reply comes later, when a broadcast below is handled.
     */
    private void getPic2() {
        HashMap<String, Object> params = new HashMap<>();
        // needMd5Path "0" is why the success test expects no md5Path key on the returned image.
        params.put("needMd5Path", "0");
        FetchCallerFactory.getInstance().handle(platform, "getPic2", params).call(answer::putAll);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ImagePickerMainTabActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void thePickedPicturesGoBackToThePage() {
        getPic2();
        Image picked = new Image();
        picked.setPath("/sdcard/DCIM/a.jpg");
        ArrayList<Image> result = new ArrayList<>();
        result.add(picked);
        // The complete action carries the chosen images as a parcelable list under IMAGE_RESULT,
        // the same shape the picker hands back.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("feed.generator.action.complete.2").putParcelableArrayListExtra("IMAGE_RESULT", result));
        // LocalBroadcastManager delivers broadcasts through a handler on the main looper, so
        // idling it is what runs the receiver and fills answer.
        ShadowLooper.idleMainLooper();

        assertEquals("success", answer.get("result"));
        // data is a JSON string, so it is parsed before the image list is read; each picked image
        // appears in localImgList with its path as originalURL.
        JSONObject data = JSON.parseObject((String) answer.get("data"));
        JSONObject image = data.getJSONArray("localImgList").getJSONObject(0);
        assertEquals("/sdcard/DCIM/a.jpg", image.getString("originalURL"));
        // The path names no real file, and the reply still carries an aspect ratio of 1:1.
        assertEquals("1:1", image.getString("aspectRatio"));
        assertTrue(!image.containsKey("md5Path"));
    }

    @Test
    public void thePagesButtonColoursReachThePicker() {
        HashMap<String, Object> params = new HashMap<>();
        // One Integer and one Long: 16711680 fits an int as 0xFF0000, while 4294901760L is above
        // Integer.MAX_VALUE and reaches the config as the int whose bits are 0xFFFF0000, that is
        // -65536.
        params.put("btnColors", Arrays.asList(16711680, 4294901760L));
        // No picker result is sent here; only the button colours stored on the Pissarro config by
        // the call are checked.
        FetchCallerFactory.getInstance().handle(platform, "getPic2", params).call(answer::putAll);

        assertArrayEquals(new int[] {0xFF0000, 0xFFFF0000}, Pissarro.instance().getConfig().getBtnColors());
    }

    @Test
    public void aCancelledPickerAnswersWithAnError() {
        getPic2();
        // The cancel action carries no extras, and the reply is result "error" with no data key.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("feed.generator.action.cancel.2"));
        ShadowLooper.idleMainLooper();

        assertEquals("error", answer.get("result"));
        assertEquals(null, answer.get("data"));
    }
}
