/*
 * Tests the IPermissionRequestProxy that RVProxy returns, driven through Robolectric.
 * requestPermission asks the system only for permissions not yet granted and calls
 * onPermissionsGranted at once when none are missing; otherwise it waits for an answer sent with
 * DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast. Each answer carries a request
 * code, and only the request with that code gets the callback. The main looper is idled after each
 * dispatch so that queued delivery runs before the events are checked. The record helper turns
 * each callback into a string in a list, so that order and count can be asserted.
 */
package com.alibaba.garbero.kit.api.proxy.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultPermissionRequestProxyImplTest {

    private static IPermissionRequestProxy.PermissionCallback record(final List<String> events) {
        return new IPermissionRequestProxy.PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                events.add("granted");
            }

            @Override
            public void onPermissionsDenied(String permission) {
                // The permission is appended as given, so a denial that arrives with empty arrays
                // is recorded as "denied null".
                events.add("denied " + permission);
            }
        };
    }

    @Test
    public void asksOnlyForWhatIsMissingAndReportsTheAnswerForItsRequest() {
        // READ_CALENDAR is granted up front, so of the two permissions asked for, only
        // WRITE_CALENDAR should reach the system request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPermissionRequestProxy proxy = RVProxy.get(IPermissionRequestProxy.class);
        List<String> events = new ArrayList<>();

        proxy.requestPermission(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, record(events));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CALENDAR}, asked.requestedPermissions);
        // No callback fires before an answer for this request arrives.
        assertEquals(0, events.size());

        // an answer to another request is not this one's
        DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast(activity, asked.requestCode + 1000,
                asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling the main looper runs whatever the dispatch queued; the dispatch used a code 1000
        // above the real one, so nothing reaches this request's callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, events.size());

        // A second request for WRITE_CALENDAR gets its own request code, read back from the
        // shadow, and its denied answer reports the one denied permission.
        proxy.requestPermission(activity, new String[]{Manifest.permission.WRITE_CALENDAR}, record(events));
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast(activity, second.requestCode,
                second.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event means the first request, still pending, was not answered by the second
        // request's dispatch.
        assertEquals(1, events.size());
        assertEquals("denied " + Manifest.permission.WRITE_CALENDAR, events.get(0));
    }

    @Test
    public void grantsAtOnceWhenNothingIsMissing() {
        // CAMERA is already granted, so the granted callback runs synchronously inside
        // requestPermission, with no looper idling needed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        RVProxy.get(IPermissionRequestProxy.class).requestPermission(activity, new String[]{Manifest.permission.CAMERA}, record(events));
        assertEquals(1, events.size());
        assertEquals("granted", events.get(0));
    }

    @Test
    public void eachOfTwoPendingRequestsGetsItsOwnAnswerAndADismissedOneIsDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPermissionRequestProxy proxy = RVProxy.get(IPermissionRequestProxy.class);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();

        proxy.requestPermission(activity, new String[]{Manifest.permission.READ_CONTACTS}, record(first));
        // Each request code is read right after its own request, before the next request replaces
        // the shadow's last-requested record.
        ShadowActivity.PermissionsRequest firstAsked = shadowOf(activity).getLastRequestedPermission();
        proxy.requestPermission(activity, new String[]{Manifest.permission.RECORD_AUDIO}, record(second));
        ShadowActivity.PermissionsRequest secondAsked = shadowOf(activity).getLastRequestedPermission();

        // the first dialog is dismissed: the system answers with empty arrays
        DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast(activity, firstAsked.requestCode, new String[0], new int[0]);
        // The empty answer to the first request's code is reported to it as a denial with a null
        // permission name, as the "denied null" assertion shows.
        shadowOf(Looper.getMainLooper()).idle();
        DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast(activity, secondAsked.requestCode,
                secondAsked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // Each list holds exactly one event, so neither answer reached the other request's
        // callback.
        assertEquals(List.of("denied null"), first);
        assertEquals(List.of("granted"), second);
    }
}
