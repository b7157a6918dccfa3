/*
 * Tests for the warehouse address form and the screens it opens, the region tree and the map, run
 * against canned gateway answers. Each test writes JSON bodies into a temporary folder, one file
 * per API name with .json added, and the system property gateway.responses.dir points there, so
 * the tests rely on requests being answered from those files. The property is cleared after each
 * test. The form is started with WareHouseActivity.newInstance, its intent is taken from the
 * launcher's shadow, the activity is built from it with an AppCompat theme, and the main looper is
 * drained so the answered request has filled the form before any check.
 */
package com.sc.lazada.me.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.me.warehouse.bean.AddressQueryInfo;
import com.shop.sellercenter.R;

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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WareHouseActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Play services reads the app's "com.google.android.gms.version" meta-data once and keeps it. The first
        // read can come from a background thread of an earlier test (the Facebook SDK's event queue) while the
        // next test's package is being set up, and then keeps no version: read it again under this test's app.
        Field read = Class.forName("com.google.android.gms.common.internal.zzah").getDeclaredField("zzb");
        // getDeclaredField finds the field regardless of its visibility, and setAccessible lifts
        // the language access check so it can be written; the null target in the next call works
        // because the field is static.
        read.setAccessible(true);
        read.setBoolean(null, false);
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // The rule has already created the folder when @Before runs, so getRoot is valid here.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Clearing the property keeps later tests in the process from being pointed at a folder
        // the rule has already deleted.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void opensFromItsPageAddressAndShowsTheShownFieldsOfTheForm() throws Exception {
        // Three elements: contactName is required and visible, email is visible but optional and
        // disabled, and fax is required but hidden. Only visible elements become rows, so the
        // container is expected to hold two.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.rc.default.address.edit.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"tips\":\"Check your address\",\"data\":[{\"elements\":["
                        + "{\"name\":\"contactName\",\"label\":\"Contact\",\"required\":\"true\",\"visible\":\"true\",\"value\":\"Ann\"},"
                        + "{\"name\":\"email\",\"label\":\"Email\",\"required\":\"false\",\"visible\":\"true\",\"disabled\":\"true\"},"
                        + "{\"name\":\"fax\",\"label\":\"Fax\",\"required\":\"true\",\"visible\":\"false\"}]}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();

        WareHouseActivity.newInstance(launcher);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WareHouseActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<WareHouseActivity> controller = Robolectric.buildActivity(WareHouseActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        WareHouseActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout container = activity.findViewById(R.id.container);
        assertEquals(2, container.getChildCount());
        // A required field's label is shown with a "* " prefix, while the optional email gets its
        // bare label.
        assertEquals("* Contact", ((TextView) container.getChildAt(0).findViewById(R.id.hint)).getText().toString());
        assertEquals("Email", ((TextView) container.getChildAt(1).findViewById(R.id.hint)).getText().toString());
        // The tips text comes from data.tips in the answer, next to the element list.
        assertEquals("Check your address", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        // The submit button is enabled once the form has loaded, even with one of its fields
        // disabled.
        assertTrue(activity.findViewById(R.id.submit_btn).isEnabled());
    }
    /** The district row opens the region tree at the saved path; the pin row opens the map. */
    @Test
    public void districtOpensTheRegionTreeAndPinOpensTheMap() throws Exception {
        // The district element carries a saved path in extData: country id R0 named Country, then
        // level-1 region R1 labelled Central.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.rc.default.address.edit.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"elements\":["
                        + "{\"name\":\"district\",\"label\":\"District\",\"visible\":\"true\",\"extData\":{\"countryLevelId\":\"R0\","
                        + "\"countryLevelName\":\"Country\",\"locationLevel1\":\"R1\",\"locationLevel1Label\":\"Central\"}},"
                        + "{\"name\":\"pinLocation\",\"label\":\"Pin\",\"visible\":\"true\",\"value\":\"Here\"}]}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WareHouseActivity.newInstance(launcher);
        ActivityController<WareHouseActivity> controller = Robolectric.buildActivity(WareHouseActivity.class,
                shadowOf(launcher).getNextStartedActivity());
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        WareHouseActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout container = activity.findViewById(R.id.container);

        // Rows follow the answer's element order, so row 0 is the district and row 1 the pin;
        // clicking a row's text view opens that row's picker.
        container.getChildAt(0).findViewById(R.id.text).performClick();
        Intent tree = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressTreeActivity.class.getName(), tree.getComponent().getClassName());
        ActivityController<AddressTreeActivity> treeController = Robolectric.buildActivity(AddressTreeActivity.class, tree);
        treeController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AddressTreeActivity treePage = treeController.setup().get();
        // The tree opens on the saved path: the country at index 0 and the level-1 region Central
        // at index 1.
        assertEquals(2, treePage.selectionPath.size());
        assertEquals("Central", treePage.selectionPath.get(1).getNameLocal());

        container.getChildAt(1).findViewById(R.id.text).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        ActivityController<MapActivity> mapController = Robolectric.buildActivity(MapActivity.class, map);
        mapController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Only checks that the map screen survives creation without finishing.
        assertTrue(!mapController.setup().get().isFinishing());
    }

    /**
     * Writes the body as UTF-8 to a file named after the API with .json added, the file the
     * request for that API is answered from.
     */
    private void answer(String api, String body) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Advances the main looper by 100 ms of simulated time, running work due now and any work
     * posted with a delay of up to 100 ms.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The map's search: an address typed there shows the gateway's suggestions, and a tapped one becomes the address. */
    @Test
    public void typedAddressShowsTheSuggestionsAndATappedOneBecomesTheAddress() throws Exception {
        // address1 starts empty, and pinLocation is row 1, the row whose tap opens the map.
        answer("mtop.lazada.rc.default.address.edit", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[{\"elements\":["
                + "{\"name\":\"address1\",\"label\":\"Address\",\"visible\":\"true\",\"value\":\"\"},"
                + "{\"name\":\"pinLocation\",\"label\":\"Pin\",\"visible\":\"true\",\"value\":\"Here\"}]}]}}");
        // Two suggestions, each with a title, description, full address, place id and coordinates;
        // the test expects both as rows, in this order.
        answer("mtop.lazada.rc.multi.address.auto.complete", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":["
                + "{\"addressTitle\":\"Jalan Ampang 1\",\"addressDesc\":\"50450 Kuala Lumpur\",\"address\":\"1 Jalan Ampang, 50450 Kuala Lumpur\","
                + "\"placeId\":\"p1\",\"geographyCoordinateDTO\":{\"latitude\":3.1579,\"longitude\":101.7116}},"
                + "{\"addressTitle\":\"Jalan Ampang Hilir\",\"addressDesc\":\"55000 Kuala Lumpur\",\"address\":\"Jalan Ampang Hilir, 55000 Kuala Lumpur\","
                + "\"placeId\":\"p2\",\"geographyCoordinateDTO\":{\"latitude\":3.1547,\"longitude\":101.7456}}]}}");
        // The coordinate lookup answer; its addressTitle is the text the page's pin row is
        // expected to show at the end.
        answer("mtop.lazada.rc.multi.address.query.by.coordinate", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":"
                + "{\"addressTitle\":\"1 Jalan Ampang\",\"address\":\"1 Jalan Ampang, 50450 Kuala Lumpur\"}}}");

        // The warehouse address page, then its pin row opens the map.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WareHouseActivity.newInstance(launcher);
        ActivityController<WareHouseActivity> pageController = Robolectric.buildActivity(WareHouseActivity.class,
                shadowOf(launcher).getNextStartedActivity());
        pageController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        WareHouseActivity page = pageController.setup().get();
        settle();
        LinearLayout form = page.findViewById(R.id.container);
        TextView pinRow = form.getChildAt(1).findViewById(R.id.text);
        pinRow.performClick();
        Intent toMap = shadowOf(page).getNextStartedActivity();
        ActivityController<MapActivity> mapController = Robolectric.buildActivity(MapActivity.class, toMap);
        mapController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        MapActivity map = mapController.setup().get();
        settle();

        // An address typed in the map's search; the gateway's suggestions arrive.
        EditText search = map.findViewById(R.id.et_search_input);
        // setText fires the field's text watchers as typing would, which is how the auto-complete
        // request is triggered.
        search.setText("Jalan Ampang");
        settle();

        // The suggestions appear in a PopupWindow, found through the application's shadow as the
        // latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_search_result);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        // Positive heights show that the rows were laid out and not merely bound.
        assertTrue(first.getHeight() > 0);
        assertTrue(list.getChildAt(1).getHeight() > 0);
        assertEquals("Jalan Ampang 1", ((TextView) first.findViewById(R.id.tv_search_title)).getText().toString());
        assertEquals("55000 Kuala Lumpur",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_search_desc)).getText().toString());

        // The first suggestion tapped becomes the map's address.
        first.performClick();
        settle();
        // Tapping a suggestion closes the popup and puts its title and full address into the map's
        // two address views.
        assertFalse(popup.isShowing());
        assertEquals("Jalan Ampang 1", ((TextView) map.findViewById(R.id.address)).getText().toString());
        assertEquals("1 Jalan Ampang, 50450 Kuala Lumpur",
                ((TextView) map.findViewById(R.id.address_desc)).getText().toString());

        // Using it hands it back to the page, whose pin row shows it.
        map.findViewById(R.id.use_location).performClick();
        // use_location finishes the map with a result. The test delivers that result to the page
        // by hand through receiveResult, passing the intent that started the map so the page sees
        // it as the answer to that request.
        assertTrue(map.isFinishing());
        shadowOf(page).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // "1 Jalan Ampang" matches only the addressTitle of the coordinate answer, not the
        // suggestion's title "Jalan Ampang 1", so the pin row shows the coordinate lookup's title.
        assertEquals("1 Jalan Ampang", pinRow.getText().toString());
    }

    /** A region with no places under it, nor under its country: the tree steps up once, then ends with the path above. */
    @Test
    public void aRegionWithNothingUnderItEndsTheTreeWithThePathAboveIt() throws Exception {
        // The warehouse location answer has an empty list, so no level has any entries beneath it.
        answer("mtop.lazada.rc.multi.address.warehouse.location", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":[]}}");
        AddressQueryInfo saved = new AddressQueryInfo();
        saved.setCountryLevelId("R0");
        saved.setCountryLevelName("Country");
        saved.setLocationLevel1("R1");
        saved.setLocationLevel1Label("Central");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened at level 1 with the saved path R0 then R1.
        AddressTreeActivity.newInstance(launcher, 1, saved, null);
        ActivityController<AddressTreeActivity> controller = Robolectric.buildActivity(AddressTreeActivity.class,
                shadowOf(launcher).getNextStartedActivity());
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AddressTreeActivity tree = controller.setup().get();
        settle();

        // selectionPath shrinks from two entries, R0 and R1, to one: R1 is dropped on the step up,
        // and the country R0 remains as the path the screen finishes with, along with RESULT_OK.
        assertTrue(tree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        assertEquals(1, tree.selectionPath.size());
        assertEquals("R0", tree.selectionPath.get(0).getLocationId());
    }
}
