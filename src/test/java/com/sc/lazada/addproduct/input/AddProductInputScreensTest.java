/*
 * Opens TextGroupActivity, PlTextGroupActivity, DynamicItemSelectActivity and SizeGroupActivity
 * straight from Intents, then checks what each returns under "result". Picks go through
 * performItemClick on the screen's ListView. Saving goes through ViewClicks.clickText on the title
 * bar, found by the save string. Recent picks are kept between activity instances, and one test
 * relies on this by opening a second screen after the first has saved.
 */
package com.sc.lazada.addproduct.input;

import static com.sc.lazada.addproduct.ViewClicks.clickText;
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
import android.widget.EditText;
import android.widget.ListView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductInputScreensTest {

    /**
     * These are two options, Red/1 and Blue/2, at list positions 0 and 1.
     */
    private static final String COLOURS = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        // The ConfigManager singleton's login adapter is reset to null after each test.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Unlike the helpers in the other test classes, this one does not idle the looper, so tests
     * idle it themselves where needed.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void pick(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // A null view is passed, and the position is used as both the position and the id.
        list.performItemClick(null, position, position);
    }

    private static void typeAlias(Activity activity, String alias) {
        ViewGroup selected = activity.findViewById(R.id.layout_selected);
        ((EditText) selected.getChildAt(1).findViewById(R.id.item_input)).setText(alias);
        clickText(activity.findViewById(R.id.title_bar), activity.getString(R.string.lazada_light_publish_save));
    }

    /** A colour picked from the list goes back with the alias typed for it. */
    @Test
    public void textGroupReturnsThePickWithItsAlias() {
        TextGroupActivity activity = open(TextGroupActivity.class, intent(TextGroupActivity.class)
                .putExtra("options", COLOURS).putExtra("label", "Colour").putExtra("name", "color_family"));
        // Position 1 is Blue.
        pick(activity, R.id.select_list, 1);
        typeAlias(activity, "Navy");

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<PropertyOptions> result = (ArrayList<PropertyOptions>) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        assertEquals("Blue", result.get(0).text);
        assertEquals("Navy", result.get(0).alias);
        // The name copied into each result comes from the "name" extra.
        assertEquals("color_family", result.get(0).name);
    }

    /**
     * A colour picked before comes back as a recent choice; a search that matches nothing then
     * shows the page's empty state.
     */
    @Test
    public void textGroupWithRecentPicksShowsItsEmptyStateForASearchWithNoMatch() {
        TextGroupActivity first = open(TextGroupActivity.class, intent(TextGroupActivity.class)
                .putExtra("options", COLOURS).putExtra("label", "Colour").putExtra("name", "color_family"));
        pick(first, R.id.select_list, 1);
        // Saving Blue/Navy here is what puts a recent item on the next screen.
        typeAlias(first, "Navy");

        TextGroupActivity activity = open(TextGroupActivity.class, intent(TextGroupActivity.class)
                .putExtra("options", COLOURS).putExtra("label", "Colour").putExtra("name", "color_family"));
        // Exactly one recent item appears, from the one save above.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layout_recent_item)).getChildCount());
        ((EditText) activity.findViewById(R.id.et_search)).setText("Zz");

        // The empty state is searched among the direct children of the page root, which is the
        // first child of android.R.id.content. If none had the id, emptyState would stay null and
        // the assertion would throw.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View emptyState = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.empty_result_lyt) {
                emptyState = page.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, emptyState.getVisibility());
    }

    /** As the listing's variant page opens it for an aliased property: the pick goes back with its alias. */
    @Test
    public void listingTextGroupReturnsThePickWithItsAlias() {
        // The multiEnumInput type is passed along with the same colours and name.
        PlTextGroupActivity activity = open(PlTextGroupActivity.class, intent(PlTextGroupActivity.class)
                .putExtra("type", "multiEnumInput").putExtra("label", "Colour")
                .putExtra("options", COLOURS).putExtra("name", "color_family"));
        // Position 0 is Red, and the alias typed for it is Cherry.
        pick(activity, R.id.select_list, 0);
        typeAlias(activity, "Cherry");

        ArrayList<PlPropertyOptions> result = (ArrayList<PlPropertyOptions>) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        assertEquals("Red", result.get(0).text);
        assertEquals("Cherry", result.get(0).alias);
    }

    /** The search narrows the options by prefix; a tap returns that option with its property. */
    @Test
    public void dynamicSelectReturnsTheSearchedOption() {
        PropertyMember member = new PropertyMember();
        member.name = "brand_origin";
        member.label = "Origin";
        // Of Japan/jp, Jordan/jo and Kenya/ke, only Jordan is expected to remain after typing
        // "jo".
        member.dataSource = "[{\"text\":\"Japan\",\"value\":\"jp\"},{\"text\":\"Jordan\",\"value\":\"jo\"},{\"text\":\"Kenya\",\"value\":\"ke\"}]";
        DynamicItemSelectActivity activity = open(DynamicItemSelectActivity.class,
                intent(DynamicItemSelectActivity.class).putExtra("data", member));
        activity.searchEditText.setText("jo");
        assertEquals(1, activity.filteredOptions.size());
        // A single tap finishes the activity; there is no separate save step.
        pick(activity, R.id.category_list, 0);

        assertTrue(activity.isFinishing());
        assertEquals("jo", ((PropertyOptions) shadowOf(activity).getResultIntent().getSerializableExtra("result")).value);
        // The whole member comes back under "tag", so the caller can tell which property was
        // answered.
        assertEquals("brand_origin", ((PropertyMember) shadowOf(activity).getResultIntent().getSerializableExtra("tag")).name);
    }

    /** A size chart's category opens as a tab; the size picked there goes back and is kept as recent. */
    @Test
    public void sizeGroupReturnsTheSizePickedInItsCategory() {
        // There is one group, EU, with 38/s38 and 39/s39.
        SizeGroupActivity activity = open(SizeGroupActivity.class, intent(SizeGroupActivity.class)
                .putExtra("options", "{\"EU\":[{\"text\":\"38\",\"value\":\"s38\"},{\"text\":\"39\",\"value\":\"s39\"}]}")
                .putExtra("label", "Shoe size").putExtra("name", "size"));
        // Tapping row 0 opens the EU group, and currentCategoryId records it.
        pick(activity, R.id.label_list, 0);
        assertEquals("EU", activity.currentCategoryId);
        // Inside EU, position 1 is 39/s39.
        pick(activity, R.id.label_list, 1);
        ShadowLooper.idleMainLooper();
        clickText(activity.titleBar, activity.getString(R.string.lazada_light_publish_save));

        ArrayList<PropertyOptions> result = (ArrayList<PropertyOptions>) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        assertEquals("s39", result.get(0).value);
        assertEquals("size", result.get(0).name);
        // The recent store, read with "addProduct" plus the country code and "size", begins with
        // 39_s39_EU: the pick's text, value and group joined by underscores.
        assertTrue(prefs.ImSettingStore.getString("addProduct" + app.locale2.CountryLocale.getCountryCode(), "size").startsWith("39_s39_EU"));
    }

    /** After a search narrows the sizes, a tap picks the size shown in that row. */
    @Test
    public void sizeGroupPicksTheSearchedSizeThatWasTapped() {
        SizeGroupActivity activity = open(SizeGroupActivity.class, intent(SizeGroupActivity.class)
                .putExtra("options", "{\"EU\":[{\"text\":\"38\",\"value\":\"s38\"},{\"text\":\"39\",\"value\":\"s39\"}]}")
                .putExtra("label", "Shoe size").putExtra("name", "size"));
        pick(activity, R.id.label_list, 0);
        // A one-second idle lets the group switch finish before searching.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        activity.searchEdit.setText("39");
        // A second one-second idle lets the search for 39 apply before the tap.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Row 0 now shows 39. Before the search it showed 38, so a result of s39 proves the tap
        // used the filtered rows.
        pick(activity, R.id.label_list, 0);
        clickText(activity.titleBar, activity.getString(R.string.lazada_light_publish_save));

        ArrayList<PropertyOptions> result = (ArrayList<PropertyOptions>) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        assertEquals("s39", result.get(0).value);
    }
}
