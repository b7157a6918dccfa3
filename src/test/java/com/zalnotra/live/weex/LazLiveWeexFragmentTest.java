/*
 * Adds LazLiveWeexFragment for a script URL to a running activity and lets ten seconds of
 * main-looper time pass. In this environment that ends in exactly one handlerDegrade call carrying
 * the SDK init error code, and the fragment never reports a render success.
 */
package com.zalnotra.live.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.common.WXErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazLiveWeexFragmentTest {

    @Test
    public void degradesWithTheSdkInitErrorOnceTheRetriesRunOut() {
        final List<String> degraded = new ArrayList<>();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        LazLiveWeexFragment fragment = LazLiveWeexFragment.newInstance("https://live.example/room.js?id=7", null);
        // Both callbacks write into one list, so a render success or a second degrade would break
        // the size-one check.
        fragment.setRenderListener(new ILazLiveWeexRenderListener() {
            @Override
            public void handlerDegrade(String errCode, String msg) {
                degraded.add(errCode);
            }

            @Override
            public void onRenderSuccess() {
                degraded.add("rendered");
            }
        });
        // commitNow attaches the fragment immediately, so its setup has started before the clock
        // is advanced.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "WeexFragment").commitNow();

        // Ten seconds of looper time lets the fragment's delayed retries run out, so the final
        // degrade has fired before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(1, degraded.size());
        assertEquals(WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT.getErrorCode(), degraded.get(0));
        assertFalse(fragment.isRenderSuccess());
        // Takes the activity through pause, stop and destroy, which ends the fragment's lifecycle
        // with it.
        controller.pause().stop().destroy();
    }
}
