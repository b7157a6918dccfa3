/*
 * Exercises the calendar bridge through NativeBridge, using a Render that only returns a
 * Robolectric activity. A content provider registered on the calendar authority holds one event
 * and records the selection arguments of each query. The check action must find that event only
 * for the exact title, start and end, must treat an unparsable date as no event, and must answer
 * error 2 without a title. The add action must answer error 107 when its confirm dialog is
 * cancelled.
 */
package com.alibaba.garbero.basic.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarBridgeExtensionTest {

    /** The device calendar: one event, "Flash sale", 5 March 2024 09:00 to 10:00. */
    public static class CalendarProvider extends ContentProvider {
        String[] lastSelectionArgs;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has only the _ID column. It gets one row only when the arguments are
            // exactly the event's title, start millis and end millis, in that order; any other
            // arguments give an empty cursor.
            lastSelectionArgs = selectionArgs;
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Events._ID});
            try {
                // No time zone is set, so the default zone applies; the millis match only if the
                // bridge parses its strings in that same zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                if (Arrays.equals(selectionArgs, new String[]{"Flash sale",
                        String.valueOf(format.parse("2024-03-05 09:00").getTime()),
                        String.valueOf(format.parse("2024-03-05 10:00").getTime())})) {
                    cursor.addRow(new Object[]{1L});
                }
            } catch (Exception e) {
                // A parse failure of the fixed times becomes a test error rather than an empty
                // cursor.
                throw new IllegalStateException(e);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @BeforeClass
    public static void registerBridge() {
        // Registered once for the class, so NativeBridge can route the action names used below.
        ExtensionManager.getInstance().registerBridge(RVManifest.BridgeExtensionManifest.make(CalendarBridgeExtension.class));
    }

    /**
     * Sends checkCalendarPlanIsExist with the given strings, then idles the main looper so work
     * the bridge posts there runs before the answer is read. The answer stays null if none came.
     */
    private static JSONObject check(final Activity activity, String start, String end, String title) {
        JSONObject params = new JSONObject();
        params.put("startDate", start);
        params.put("endDate", end);
        params.put("title", title);
        final JSONObject[] answer = new JSONObject[1];
        // Only getActivity is overridden, handing the bridge the test's activity.
        Render render = new Render() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        new NativeBridge().sendToNative(new NativeCallContext.Builder<>().name("checkCalendarPlanIsExist")
                .params(params).render(render).build(), (data, keep) -> answer[0] = data);
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void checkFindsThePlanByTitleStartAndEnd() {
        // Calendar queries are served by the provider above.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The permission is granted before the checks, since the event can only be found through
        // the provider query.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);

        // Start and end with seconds give the same millis as the fixture's minute-only strings.
        // The event is found, so a form with seconds must be accepted.
        assertTrue(check(activity, "2024-03-05 09:00:00", "2024-03-05 10:00:00", "Flash sale").getBooleanValue("isExist"));
        // The title and start are the same but the end is 11:00, which gives other arguments, so
        // the provider returns no row.
        assertFalse(check(activity, "2024-03-05 09:00", "2024-03-05 11:00", "Flash sale").getBooleanValue("isExist"));
        // a date in no known form is looked up as no plan
        assertFalse(check(activity, "5 March", "2024-03-05 10:00", "Flash sale").getBooleanValue("isExist"));
    }

    @Test
    public void dismissingTheConfirmDialogAnswersThatTheUserRefused() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("startDate", "2024-03-05 09:00");
        params.put("endDate", "2024-03-05 10:00");
        params.put("title", "Flash sale");
        final JSONObject[] answer = new JSONObject[1];
        Render render = new Render() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        // The add action shows a confirm dialog on the main looper; idling lets it appear so that
        // getLatestDialog finds it.
        new NativeBridge().sendToNative(new NativeCallContext.Builder<>().name("addCalendarPlan")
                .params(params).render(render).build(), (data, keep) -> answer[0] = data);
        shadowOf(Looper.getMainLooper()).idle();

        // the back key or a tap outside the dialog
        ShadowDialog.getLatestDialog().cancel();
        // Idles again so a response posted from the cancel handler reaches the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the page got no answer", answer[0]);
        assertEquals(107, answer[0].getIntValue("error"));
    }

    @Test
    public void checkWithoutATitleIsAnInvalidParameter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title gives error 2 even though this test sets up neither the calendar provider
        // nor the permission.
        JSONObject answer = check(activity, "2024-03-05 09:00", "2024-03-05 10:00", "");
        assertEquals(2, answer.getIntValue("error"));
    }
}
