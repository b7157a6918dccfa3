/*
 * Feeds a successful captcha response straight into CaptchaListener.onResponseSuccess and checks
 * both of its effects. The sid field is expected to be stored as the session id on the LoginModule
 * singleton. The Base64 module field is expected to be decoded into a Bitmap handed to the
 * callback's onCaptchaSuccess, while the callback ignores every other event.
 */
package com.global.seller.center.foundation.login.main.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.session.LoginModule;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptchaListenerTest {

    /** 1x1 PNG, as the captcha answer carries it in Base64. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /** A captcha answer sets the session id and hands the decoded picture to the screen. */
    @Test
    public void captchaAnswerSetsTheSessionAndShowsThePicture() throws Exception {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous callback store the bitmap, since a captured local
        // must be effectively final.
        final Bitmap[] shown = new Bitmap[1];
        CaptchaListener listener = new CaptchaListener(new OnLoginCallback() {
            public void onLoginSuccess() { }
            public void onLoginFailure(String retCode, int errorCount, int leftCount, String msg) { }
            public void onOpenSecureCaptcha() { }
            public void onCaptchaSuccess(Bitmap bitmap) { shown[0] = bitmap; }
            public void onCaptchaFailure(String retCode, int errorCount, String msg) { }
            public void onGoToRegister(String registerUrl) { }
            public void onCountrySuccess(List<String> countries) { }
        });

        // retCode SUCCESS with an empty second argument; the JSON carries the picture in "module"
        // and the session in "sid".
        listener.onResponseSuccess("SUCCESS", "", new JSONObject().put("module", PNG).put("sid", "sid-7"));

        assertEquals("sid-7", LoginModule.getInstance().getSessionId());
        assertNotNull(shown[0]);
        // A width of 1 shows the picture was actually decoded, not just that some bitmap came
        // back.
        assertEquals(1, shown[0].getWidth());
    }
}
