/*
 * Drives the add-product sub-screens under Robolectric: the warranty page, the attributes page
 * with a cascade picker, and the publish page opened by its route. Each form screen gets a list of
 * PropertyMember objects in the "data" extra and returns the edited list as the activity result.
 * For the cascade test, a JSON file is written into a temporary folder, and the
 * "gateway.responses.dir" property points at that folder so the request can be answered from the
 * file. The tests share static state: AppContext2, the ConfigManager login adapter, and the
 * picker's static "showing" flag. tearDown resets all three.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.CommonPropertyEditLayout;
import com.sc.lazada.addproduct.view.UIPropertyCascadeDialog;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import service.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductFormScreensTest {

    /**
     * A new empty folder for each test. Response files named "<api>.json" are written here, and
     * the folder path is placed in the "gateway.responses.dir" property.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // Gives AppContext2 a handler on the main looper. Work posted through it only runs when a
        // test idles that looper.
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        // System properties are JVM-wide, so the folder path is removed here and does not reach
        // tests that write no responses.
        System.clearProperty("gateway.responses.dir");
        // The picker keeps one open at a time in a static flag that its dismissal clears.
        ReflectionHelpers.setStaticField(UIPropertyCascadeDialog.class, "showing", false);
    }

    /**
     * Only these four fields are set. Every other PropertyMember field, including value and
     * dataSource, keeps its default.
     */
    private static PropertyMember member(String name, String uiType, String label, boolean required) {
        PropertyMember member = new PropertyMember();
        member.name = name;
        member.uiType = uiType;
        member.label = label;
        member.required = required;
        return member;
    }

    /**
     * Sets the AppCompat theme before setup() runs onCreate, then returns the started activity.
     * The same steps as in the entry-sheet test are shared here.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /** As the add-product form opens it: a row each; the typed policy goes back on save. */
    @Test
    public void warrantyPageReturnsTheTypedPolicy() {
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("warrantyType", "select", "Warranty type", false));
        data.add(member("warrantyPolicy", "input", "Warranty policy", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllWarrantyServiceActivity.class)
                .putExtra("data", data).putExtra("isEdit", false);
        AllWarrantyServiceActivity activity = open(AllWarrantyServiceActivity.class, intent);
        // The two members give exactly two child rows, one per member, in list order.
        assertEquals(2, activity.contentLayout.getChildCount());

        ((CommonPropertyEditLayout) activity.contentLayout.getChildAt(1)).setContent(" 30 days ");
        activity.findViewById(R.id.tv_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the same "data" key. Index 1 is the policy row that was typed into.
        ArrayList<PropertyMember> result = (ArrayList<PropertyMember>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("30 days", result.get(1).value);
    }

    /** As the add-product form opens it: the category's attributes are listed and saved back. */
    @Test
    public void attributesPageListsAndReturnsTheAttributes() {
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("color_family", "select", "Colour", true));
        data.add(member("model", "input", "Model", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttributesActivity.class)
                .putExtra("data", data).putExtra("categoryId", "10");
        AttributesActivity activity = open(AttributesActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One adapter item per member, so 2 for the two attributes passed in.
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The unchanged list is still returned on save, with both members in it.
        assertEquals(2, ((ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("data")).size());
    }

    /** A cascade property's row opens its cascade picker, which lists the values the gateway answers. */
    @Test
    public void aCascadePropertysRowOpensItsPickerWithTheValues() throws Exception {
        // The cascade request needs the app interface and the Mtop configuration set up. The other
        // two form tests make no request, so they skip this.
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // The response names property p1 ("Region") and two leaf values, v1 "North" and v2
        // "South". The picker should list them in that order.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.product.publish.async.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"prop\":{\"id\":\"p1\",\"name\":\"Region\"},"
                        + "\"propValue\":[{\"id\":\"v1\",\"name\":\"North\",\"leaf\":true},{\"id\":\"v2\",\"name\":\"South\",\"leaf\":true}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        PropertyMember parent = member("cascadeParent", "propCascadeParent", "Origin", false);
        // The parent's dataSource holds one child property, "region", of uiType propCascade. Its
        // "async" field is a JSON string carrying the cascade id sent with the request.
        parent.dataSource = "[{\"name\":\"region\",\"label\":\"Region\",\"uiType\":\"propCascade\",\"async\":\"{\\\"cascadeId\\\":\\\"c1\\\"}\"}]";
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(parent);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttributesActivity.class)
                .putExtra("data", data).putExtra("categoryId", "10");
        AttributesActivity activity = open(AttributesActivity.class, intent);
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // A RecyclerView has no child views until it is measured and laid out, so it is given a
        // 1080×1920 area before its first row is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();

        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView values = picker.findViewById(R.id.recycler_view);
        // Polls up to 100 times at 20 ms, about 2 seconds in all. Each pass idles the main looper
        // so the response callback can run, then lays out again so rows appear. The loop stops
        // early once a row exists and does not fail on its own; on timeout, getChildAt(0) below
        // fails instead.
        for (int i = 0; i < 100 && values.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            values.measure(0, 0);
            values.layout(0, 0, 1080, 1920);
        }
        assertEquals("North", ((TextView) values.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // A value of the first level that is a leaf is the whole choice: saving keeps it.
        values.getChildAt(0).performClick();
        picker.findViewById(R.id.tv_save).performClick();
        // The parent's value is a JSON object keyed by child name. Its "path" is an array of
        // paths, and each path is an array of {pid, vid} steps. Choosing v1 under p1 gives
        // [[{"pid":"p1","vid":"v1"}]].
        JSONArray paths = JSON.parseObject(activity.members.get(0).value).getJSONObject("region").getJSONArray("path");
        assertEquals(1, paths.size());
        assertEquals("p1", paths.getJSONArray(0).getJSONObject(0).getString("pid"));
        assertEquals("v1", paths.getJSONArray(0).getJSONObject(0).getString("vid"));
    }

    /** The route "/product/publish" opens the publish page; its submit item answers. */
    @Test
    public void publishRouteOpensThePublishPage() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates by the ServiceLocator route table instead of Dragon and NavUri. The started
        // intent is recorded on the launcher, not run.
        ServiceLocator.getInstance().build("/product/publish").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProductPublishActivity.class.getName(), started.getComponent().getClassName());
        // Its own toolbar is the action bar, under the manifest's theme for it.
        ProductPublishActivity activity = Robolectric.buildActivity(ProductPublishActivity.class, started).setup().get();

        // onOptionsItemSelected must return true to show the submit item was handled, and the
        // handler must raise the toast checked next.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_submit)));
        assertEquals("Submit Clicked", ShadowToast.getTextOfLatestToast());
    }
}
