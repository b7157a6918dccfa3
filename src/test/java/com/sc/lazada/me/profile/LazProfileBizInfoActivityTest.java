/*
 * Opens the business-info page for a profile group through LazProfileBizInfoActivity.newInstance
 * and checks what it builds from the profile render API. The page builds a view for each field by
 * type, shows Modify before Submit, lists fields on the change-history page and toasts when a
 * field has no history. It also opens an editor for a seller-editable field and shows the empty
 * state when no field list comes back. Answers are JSON files in a per-test temporary folder read
 * through "gateway.responses.dir", and waitFor polls while they load. setUp fills the static
 * AppContext2 and registers a request config, and tearDown clears the property and the login
 * adapter.
 */
package com.sc.lazada.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.me.profile.view.UIFileView;
import com.sc.lazada.me.profile.view.UIInputView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.shop.sellercenter.R;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazProfileBizInfoActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // A main-thread handler is given to the app context, along with the app interface and the
        // request config, before any page is built.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Each test's folder holds only the answers that test writes; an API with no file gets no
        // successful answer.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * For example, respond("x", "{}") writes x.json with {"ret":["SUCCESS::ok"],"data":{}}.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Up to 100 rounds of 50 ms, about five seconds; a timeout is left to the assertions that
     * follow.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As the account statement's bank row opens it, for the bank group. */
    private LazProfileBizInfoActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Group "5" matches the groupId of the fields the tests return.
        LazProfileBizInfoActivity.newInstance("5", launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileBizInfoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileBizInfoActivity> controller =
                Robolectric.buildActivity(LazProfileBizInfoActivity.class, started);
        // The theme is set before setup() inflates the AppCompat views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void theGroupsFieldsAreRenderedReadOnlyUntilModify() throws Exception {
        // An "input" field and a "file" field; the test expects an input view and a file view for
        // them, in that order.
        respond("mtop.lazada.merchant.platform.user.profile.render",
                "{\"model\":["
                        + "{\"fieldId\":\"11\",\"fieldName\":\"accountName\",\"fieldLabel\":\"Account name\",\"groupId\":\"5\","
                        + "\"type\":\"input\",\"isMandatory\":\"true\",\"isEditable\":\"true\",\"fieldValue\":\"Shop Ltd\"},"
                        + "{\"fieldId\":\"12\",\"fieldName\":\"bankDocument\",\"fieldLabel\":\"Bank document\",\"groupId\":\"5\","
                        + "\"type\":\"file\",\"isMandatory\":\"false\",\"isEditable\":\"true\"}]}");
        LazProfileBizInfoActivity activity = open();
        waitFor(() -> activity.contentLayout.getChildCount() > 0);

        // The two fields, with a divider between them.
        assertEquals(3, activity.contentLayout.getChildCount());
        assertTrue(activity.contentLayout.getChildAt(0) instanceof UIInputView);
        assertTrue(activity.contentLayout.getChildAt(2) instanceof UIFileView);
        // The page opens read-only, with Modify shown and Submit gone.
        assertEquals(View.VISIBLE, activity.modifyButton.getVisibility());
        assertEquals(View.GONE, activity.submitButton.getVisibility());

        activity.modifyButton.performClick();
        // Clicking Modify shows Submit.
        assertEquals(View.VISIBLE, activity.submitButton.getVisibility());
    }
    /** The title bar's history action lists the loaded fields on the change-history page. */
    @Test
    public void historyListsTheLoadedFields() throws Exception {
        respond("mtop.lazada.merchant.platform.user.profile.render",
                "{\"model\":[{\"fieldId\":\"11\",\"fieldName\":\"accountName\",\"fieldLabel\":\"Account name\",\"groupId\":\"5\","
                        + "\"type\":\"input\",\"isMandatory\":\"true\",\"fieldValue\":\"Shop Ltd\"}]}");
        LazProfileBizInfoActivity activity = open();
        waitFor(() -> activity.contentLayout.getChildCount() > 0);

        // The history action is the first child of the title bar's right panel.
        ViewGroup rightPanel = activity.findViewById(R.id.title_bar).findViewById(R.id.right_panel);
        rightPanel.getChildAt(0).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(LazProfileModifyHistoryActivity.class.getName(), history.getComponent().getClassName());
        ActivityController<LazProfileModifyHistoryActivity> controller = Robolectric.buildActivity(LazProfileModifyHistoryActivity.class, history);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyHistoryActivity page = controller.setup().get();
        // One row for each loaded field, so the single field gives 1.
        assertEquals(1, page.recyclerView.getAdapter().getItemCount());
    }

    /** A field's row on the change-history page: without recorded changes (no "model" list) the page says so. */
    @Test
    public void aFieldWithoutRecordedChangesShowsTheNoHistoryToast() throws Exception {
        respond("mtop.lazada.merchant.platform.user.profile.render",
                "{\"model\":[{\"fieldId\":\"11\",\"fieldName\":\"accountName\",\"fieldLabel\":\"Account name\",\"groupId\":\"5\","
                        + "\"type\":\"input\",\"isMandatory\":\"true\",\"fieldValue\":\"Shop Ltd\"}]}");
        // The history answer has no "model" list, so the field has no recorded changes.
        respond("mtop.lazada.merchant.platform.user.profile.field.history", "{}");
        LazProfileBizInfoActivity activity = open();
        waitFor(() -> activity.contentLayout.getChildCount() > 0);
        ((ViewGroup) activity.findViewById(R.id.title_bar).findViewById(R.id.right_panel)).getChildAt(0).performClick();
        ActivityController<LazProfileModifyHistoryActivity> controller =
                Robolectric.buildActivity(LazProfileModifyHistoryActivity.class, shadowOf(activity).getNextStartedActivity());
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyHistoryActivity page = controller.setup().get();

        // Exact sizes make the RecyclerView bind position 0, so its row exists to be clicked.
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1000, 2000);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast);
        // The no-history toast shows the laz_profile_modify_history text, read from the custom
        // toast view.
        assertEquals(page.getString(R.string.laz_profile_modify_history), toast.getText().toString());
    }

    /** A seller-editable field of the shop group opens its own editor, filled with its value. */
    @Test
    public void editableShopFieldOpensItsEditor() throws Exception {
        // Group "1" with isEditableBySeller "1" and no isEditable flag; fieldValue "Ann" must
        // reach the editor.
        respond("mtop.lazada.merchant.platform.user.profile.render",
                "{\"model\":[{\"fieldId\":\"21\",\"fieldName\":\"contactName\",\"fieldLabel\":\"Contact\",\"groupId\":\"1\","
                        + "\"type\":\"input\",\"isEditableBySeller\":\"1\",\"fieldValue\":\"Ann\"}]}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LazProfileBizInfoActivity.newInstance("1", launcher);
        ActivityController<LazProfileBizInfoActivity> bizController =
                Robolectric.buildActivity(LazProfileBizInfoActivity.class, shadowOf(launcher).getNextStartedActivity());
        bizController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileBizInfoActivity activity = bizController.setup().get();
        waitFor(() -> activity.contentLayout.getChildCount() > 0);

        // The first child is the field's own view, and clicking it starts the editor.
        activity.contentLayout.getChildAt(0).performClick();
        // The editor start is read from the application's shadow rather than from the activity's.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LazProfileModifyOtherActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<LazProfileModifyOtherActivity> controller = Robolectric.buildActivity(LazProfileModifyOtherActivity.class, edit);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyOtherActivity editor = controller.setup().get();
        // The editor's input opens filled with the field's value.
        assertEquals("Ann", editor.inputView.getText().toString());
    }

    /** A group the gateway answers without a "model" list: the page shows its empty state. */
    @Test
    public void aGroupWithoutAFieldListShowsTheEmptyState() throws Exception {
        // The data has no "model" list, so the page shows its empty state rather than fields.
        respond("mtop.lazada.merchant.platform.user.profile.render", "{}");
        LazProfileBizInfoActivity activity = open();
        waitFor(() -> showsEmpty(activity));
        assertTrue(showsEmpty(activity));
    }

    /**
     * Looks only at direct children of statusView for a visible TextView with the empty-state
     * text; a nested one would not count.
     */
    private static boolean showsEmpty(LazProfileBizInfoActivity activity) {
        for (int i = 0; i < activity.statusView.getChildCount(); i++) {
            View child = activity.statusView.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && activity.getString(R.string.multiple_status_empty).contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }
}
