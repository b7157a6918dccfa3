/*
 * Tests PermissionRequest2 for a camera request with a rationale and granted and denied callbacks
 * that append to ran. execute with the permission held runs the granted callback at once and
 * starts nothing. request while it is denied starts the permission activity with the permissions,
 * explanation and needExplain flag as extras, then waits until dispatchResult brings the answer.
 * isAllGranted turns result codes into that answer.
 */
package permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionRequest2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks record into this list in the order they run; it is new for each test.
     */
    private final List<String> ran = new ArrayList<>();

    private PermissionRequest2 cameraRequest() {
        return PermissionRequest2.build(app, new String[]{Manifest.permission.CAMERA})
                .setRationale("needed for photos")
                .onGranted(() -> ran.add("granted"))
                .onDenied(() -> ran.add("denied"));
    }

    @Test
    public void heldPermissionRunsTheGrantedActionWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        cameraRequest().execute();
        assertEquals(List.of("granted"), ran);
        // No activity was started, so the user was not asked.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingPermissionOpensThePermissionScreenThenRunsTheAnswer() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        cameraRequest().request();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.global.seller.center.globalui.permission.PermissionActivity", asked.getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.getStringArrayExtra("permissions"));
        assertEquals("needed for photos", asked.getStringExtra("explain"));
        assertTrue(asked.getBooleanExtra("needExplain", false));
        assertTrue("nothing runs before the answer", ran.isEmpty());

        // Request code 0 with a denial runs only the denied callback.
        PermissionRequest2.dispatchResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied"), ran);

        PermissionRequest2.dispatchResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("an answer with no pending request runs nothing", List.of("denied"), ran);
    }

    @Test
    public void partlyGrantedIsNotGranted() {
        // One denial among grants is not granted.
        assertFalse(PermissionRequest2.isAllGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // Null results count as not granted.
        assertFalse(PermissionRequest2.isAllGranted(null));
        assertTrue(PermissionRequest2.isAllGranted(new int[]{PackageManager.PERMISSION_GRANTED}));
    }
}
