/*
 * Opens the chat-setting detail page through the "im_settings_detail" route with a setting key,
 * and checks the page each key shows: work time, admin accounts, auto-reply and quick replies.
 * Gateway answers come from JSON files in a per-test temporary folder, whose path is passed in the
 * "gateway.responses.dir" system property. respond writes one file per API, wrapped in a success
 * envelope. The answers arrive after the call returns, so waitFor polls by sleeping and idling the
 * main looper. setUp fills the static AppContext2 before any page is built, and tearDown clears
 * the property and the login adapter.
 */
package com.sc.lazada.me.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;
import app.startup.TutorialFragmentRegistrar;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.sc.lazada.me.im.adminaccount.AdminAccountFragment;
import com.sc.lazada.me.im.view.ChangeReplyActivity;
import com.sc.lazada.me.im.worktime.WorktimeFragment;
import com.shop.sellercenter.R;

import config.NavConfig;

import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMSettingDetailActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // AppContext2 is static state that the pages read, so it is filled before any activity is
        // built.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        TutorialFragmentRegistrar.registerFragments();
        // Points the gateway at this test's folder; an API with no file here gets no successful
        // answer.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * For example, respond("x", "{}") writes x.json containing {"ret":["SUCCESS::ok"],"data":{}}.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** As IMSettingActivity opens a setting: the detail page with the setting's key. */
    private IMSettingDetailActivity open(Activity launcher, String setting) {
        // The extra "k_im_settings" picks the fragment the page shows; the casts in the tests
        // expect, for example, setting_im_work to give a WorktimeFragment.
        Dragon.navigation(launcher, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost())
                .path("im_settings_detail")).thenExtra().putString("k_im_settings", setting).start();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IMSettingDetailActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<IMSettingDetailActivity> controller = Robolectric.buildActivity(IMSettingDetailActivity.class, started);
        // The theme is set on the instance before setup() runs onCreate, because AppCompat views
        // need an AppCompat theme to inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /**
     * Gives up after 100 rounds of 50 ms, about five seconds, without failing; the assertions that
     * follow report a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void workTimeSettingShowsTheSavedHours() throws Exception {
        // The flags are strings, as the service sends them; only the weekday hours are checked.
        respond("mtop.global.im.app.seller.worktimesetting.get",
                "{\"result\":{\"isWeekdayEnable\":\"true\",\"weekdayStart\":\"09:00\",\"weekdayEnd\":\"18:30\","
                        + "\"isWeekendEnable\":\"false\",\"weekendStart\":\"10:00\",\"weekendEnd\":\"16:00\"}}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        IMSettingDetailActivity activity = open(launcher, "setting_im_work");

        WorktimeFragment fragment = (WorktimeFragment) activity.mCurrentFragment;
        // Waits until the end picker shows the saved value, so the start time is read after the
        // load has been applied.
        waitFor(() -> "18:30".equals(fragment.mEndTimePicker.getTime()));
        assertEquals("09:00", fragment.mStartTimePicker.getTime());
        assertEquals("18:30", fragment.mEndTimePicker.getTime());
    }

    /** A work-time load that the gateway fails is announced, not left as the defaults unsaid. */
    @Test
    public void workTimeSettingAnnouncesAFailedLoad() throws Exception {
        // No respond call is made, so the work-time request has no answer file and fails.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        IMSettingDetailActivity activity = open(launcher, "setting_im_work");

        String failed = activity.getString(R.string.the_request_failed_please_retry);
        // The failure is announced as a toast with the retry message.
        waitFor(() -> failed.equals(toastText()));
        assertEquals(failed, toastText());
    }

    @Test
    public void adminAccountSettingListsTheSubAccounts() throws Exception {
        respond("mtop.global.im.app.seller.adminaccount.list.get",
                "{\"totalCount\":2,\"result\":{\"users\":[{\"userId\":11,\"name\":\"Ann\",\"email\":\"ann@example.com\"},"
                        + "{\"userId\":12,\"name\":\"Bob\",\"email\":\"bob@example.com\"}]}}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        IMSettingDetailActivity activity = open(launcher, "setting_im_admin");

        AdminAccountFragment fragment = (AdminAccountFragment) activity.mCurrentFragment;
        // Both users must reach the adapter; totalCount and the users list agree on 2.
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        assertEquals(2, fragment.adapter.getItemCount());
        // measure(0, 0) is an unspecified size, and the layout that follows makes the RecyclerView
        // create rows that can be read.
        fragment.listView.measure(0, 0);
        fragment.listView.layout(0, 0, 1080, 1920);
        assertEquals("Ann", ((TextView) fragment.listView.getChildAt(0).findViewById(R.id.adminaccount_item_title)).getText().toString());
        // The presenter's data must keep both users, not only the adapter.
        assertTrue(fragment.mPresenter.adminAccountData.getUsers().size() == 2);
    }
    /** The auto-reply setting edits a message on the reply editor ("im_change_reply") and shows the edit. */
    @Test
    public void autoReplyMessageIsEditedOnTheReplyEditor() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // No response file is written for this setting, so the editor opens with "default text".
        IMSettingDetailActivity activity = open(launcher, "setting_im_a");
        AutoReplyFragment fragment = (AutoReplyFragment) activity.mCurrentFragment;

        // Tapping the message text starts the reply editor with the current text under
        // "setting_change".
        activity.findViewById(R.id.setting_time_content).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeReplyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("default text", edit.getStringExtra("setting_change"));

        ActivityController<ChangeReplyActivity> controller = Robolectric.buildActivity(ChangeReplyActivity.class, edit);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ChangeReplyActivity editor = controller.setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Back at nine");
        // Going back from the editor finishes it with RESULT_OK and the edited text under the same
        // "setting_change" key.
        editor.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("Back at nine", result.getStringExtra("setting_change"));

        // Robolectric does not return results to the caller, so the result is handed to the
        // fragment by hand with request code 2.
        fragment.onActivityResult(2, Activity.RESULT_OK, result);
        assertEquals("Back at nine", ((TextView) activity.findViewById(R.id.setting_time_content)).getText().toString());
    }

    /**
     * Quick replies: the saved list shows a row each; a row opens the reply editor, the edit shows in
     * its row, and Save sends the list and reports success.
     */
    @Test
    public void quickReplyIsEditedAndSaved() throws Exception {
        respond("mtop.global.im.app.seller.quickreply.get", "{\"model\":[{\"value\":\"Hello\"},{\"value\":\"Thanks\"}]}");
        // The batch save is answered with an empty object, and that counts as success.
        respond("mtop.lazada.lsms.im.quickreply.batchsave", "{}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        IMSettingDetailActivity activity = open(launcher, "setting_im_q");
        QuickReplyFragment fragment = (QuickReplyFragment) activity.mCurrentFragment;
        RecyclerView list = activity.findViewById(R.id.setting_quick_list);
        // The list fills only after the get answer is applied.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Hello", ((TextView) list.getChildAt(0).findViewById(R.id.setting_quick_content)).getText().toString());
        assertEquals("Thanks", ((TextView) list.getChildAt(1).findViewById(R.id.setting_quick_content)).getText().toString());

        // Row 1 holds "Thanks", so the editor must open with that text.
        list.getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeReplyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Thanks", edit.getStringExtra("setting_change"));

        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("setting_change", "Thank you!"));
        // The edited text shows only after a new measure and layout rebind the rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Thank you!", ((TextView) list.getChildAt(1).findViewById(R.id.setting_quick_content)).getText().toString());

        // Sends the edited list to the batch-save API, answered above, and expects the
        // save-success toast.
        fragment.doSave(true);
        String saved = activity.getString(R.string.laz_im_setting_savesuccess);
        waitFor(() -> saved.equals(toastText()));
        assertEquals(saved, toastText());
    }

    /**
     * The app's toasts carry a custom view, so the text is read from its txt_toast; null before
     * any toast, which lets waitFor poll safely.
     */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txt_toast)).getText().toString();
    }
}
