/*
 * Checks that the camera message action holds off taking a picture until the camera permission is
 * granted. A stub Camera counts capture calls instead of shooting, and a small Activity that
 * implements UTtracer hosts the action. The ConfigManager singleton gets an environment provider
 * before the action is built and has it cleared after each test. The test runs the action and
 * expects no capture and a started permission screen. It then feeds a granted result through the
 * permission dispatcher and expects exactly one capture.
 */
package app.chat.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.global.seller.center.business.message.app.init.EnvParamsProviderImpl;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.media.image.Camera;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import permission.PermissionRequest2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraMessageActionTest {

    /**
     * Host activity for the action. It answers UTtracer with fixed page values, returns null from
     * getOutParam and drops click events.
     */
    public static class ChatActivity extends Activity implements UTtracer {
        @Override
        public String getUTPageName() {
            return "chat";
        }

        @Override
        public String getSpmABValue() {
            return "a.b";
        }

        @Override
        public Map getOutParam() {
            return null;
        }

        @Override
        public void commitClickEvent(String pageName, String eventName, Map<String, String> properties) {
        }
    }

    @After
    public void tearDown() {
        // Clears the provider the test installed, so the shared ConfigManager singleton does not
        // carry it into later tests in the same run.
        ConfigManager.getInstance().setEnvParamsProvider(null);
    }

    /** Without the camera permission the camera action asks for it first, and takes the picture once it is granted. */
    @Test
    public void theCameraWaitsForTheCameraPermission() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigManager.getInstance().setEnvParamsProvider(new EnvParamsProviderImpl(app));
        Activity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // A one-element array lets the anonymous Camera increment a counter, since a captured
        // local must be effectively final.
        final int[] captures = {0};
        Camera camera = new Camera() {
            @Override
            public void doTakePhoto(String path, OnCaptureImageListener listener) {
                captures[0]++;
            }
        };
        // The send handler does nothing because this test only counts capture calls.
        CameraMessageAction action = new CameraMessageAction(activity, camera, 3, new SendMessageHandler() {
            @Override
            public void onSendMessage(List<MessageDO> messageDOs) {
            }

            @Override
            public void onUpdateMessage(List<MessageDO> messageDOList) {
            }
        });

        action.execute(null);

        // No capture yet, because the permission has not been granted in the test environment.
        assertEquals(0, captures[0]);
        // Robolectric records activities started through the application, and the next one must be
        // the permission screen rather than the camera.
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.global.seller.center.globalui.permission.PermissionActivity", asked.getComponent().getClassName());

        // Delivers a granted CAMERA result with request code 0 through the static dispatcher,
        // which the test expects to reach the request left pending by execute.
        PermissionRequest2.dispatchResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant leads to exactly one capture.
        assertEquals(1, captures[0]);
    }
}
