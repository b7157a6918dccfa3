/*
 * Exercises the new Home page inside MainActivity against canned gateway answers. A test may write
 * JSON files named after gateway APIs into a per-test folder and point gateway.responses.dir at
 * it. openHome then signs in, builds MainActivity and returns the tagged SsuHomepageFragment.
 * runDueTasks steps the main looper instead of idling it, widgets reads the fragment's private
 * widget list, and box, shownTexts and shownTools turn views into window rectangles for layout
 * checks. The last two tests reach the Tools screen through HomeClickHandler's more tile.
 */
package com.global.seller.center.home;

import static com.shop.sellercenter.Touch.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.home.tools.ToolsEntity;
import com.global.seller.center.home.widgets.home_order.SsuHomeOrderWidget;
import com.global.seller.center.home.widgets.todo.SsuTodoWidget;
import com.sc.lazada.app.activity.main.MainActivity;
import com.taobao.message.kit.ConfigManager;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.seller.shared.modules.home.widgets.common.CommonPluginWidget;
import shared.seller.app.core.home.plugin.entry.SsuPluginManager;

/**
 * The Home tab: MainActivity opens the new home page for a signed-in user; the page shows its
 * header with the shop profile and one widget per registered plugin, from the built-in list until
 * the gateway answers with the seller's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SsuHomepageFragmentTest {

    /**
     * A fresh folder per test means an answer file written by one test is never seen by another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // With the property cleared, the next test sees no answers unless it writes its own.
        System.clearProperty("gateway.responses.dir");
        // The sign-in and the message kit's login set up by the main screen stay in static state
        // shared with the tests that run after this one.
        LoginModule.getInstance().logout();
        LoginModule.getInstance().clearEmails();
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private SsuHomepageFragment openHome() {
        // Advancing ten seconds first lets tasks queued during program start run before the
        // sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Account account = new Account();
        account.userId = "1001";
        account.sid = "session-1001";
        account.refreshToken = "token-1001";
        LoginModule.getInstance().switchEmail("1001", account);
        // From here the main looper runs its due tasks one by one, not idling: the main screen's
        // idle task preloads the messages tab, whose page this build may leave out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().visible().get();
        // The main screen adds the new home page under the fragment_home_v2 tag; any other
        // fragment there fails the type check.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("fragment_home_v2");
        assertTrue(home instanceof SsuHomepageFragment);
        return (SsuHomepageFragment) home;
    }

    private static void runDueTasks() {
        // Runs at most 100 single tasks and stops early once nothing is due, so a task that keeps
        // reposting itself ends the loop after 100 steps instead of hanging the test.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static List<IWidget> widgets(SsuHomepageFragment home) throws Exception {
        // The fragment keeps its WidgetManager in a private field, so reflection reads it;
        // renaming that field breaks every test that counts widgets.
        Field field = SsuHomepageFragment.class.getDeclaredField("widgetManager");
        field.setAccessible(true);
        return ((WidgetManager) field.get(home)).widgets;
    }

    @Test
    public void withNoAnswerTheHomePageShowsTheBuiltInPlugins() throws Exception {
        SsuHomepageFragment home = openHome();
        runDueTasks();

        View root = home.getView();
        View profile = root.findViewById(R.id.ssu_home_header_profile_container);
        assertTrue(profile.findViewById(R.id.ssu_home_shop_profile_name) != null);
        // store has no widget; orders, product, performance and five common cards do.
        List<IWidget> widgets = widgets(home);
        assertEquals(8, widgets.size());
        assertTrue(widgets.get(0) instanceof SsuHomeOrderWidget);
        assertTrue(widgets.get(7) instanceof CommonPluginWidget);
        RecyclerView list = root.findViewById(R.id.workbench_parent);
        // The adapter count must equal the widget count, so each widget gets exactly one row in
        // the list.
        assertEquals(8, list.getAdapter().getItemCount());
        // The built-in list also registers the livechat plugin entity, read back here by name.
        assertEquals("Live Chat", SsuPluginManager.getInstance().getEntity("livechat").title);
    }

    @Test
    public void theGatewaysPluginListReplacesTheBuiltInOneAndFeedsTheShopProfile() throws Exception {
        // This answer names only two plugins: store, which feeds the header, and livechat as a
        // common card.
        String body = "{\"api\":\"mtop.daraz.merchant.homepage.app.main\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"model\":{\"plugins\":["
                + "{\"name\":\"store\",\"type\":\"store\",\"storeName\":\"Corner Shop\",\"storeUrl\":\"shop.example/corner\"},"
                + "{\"name\":\"livechat\",\"type\":\"common\",\"title\":\"Chat with us\",\"description\":\"Any question\"}]}}}";
        Files.write(new File(folder.getRoot(), "mtop.daraz.merchant.homepage.app.main.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
        // Set after the file is written and before openHome, because the home page asks the
        // gateway while it opens.
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        SsuHomepageFragment home = openHome();
        runDueTasks();

        View root = home.getView();
        assertEquals("Corner Shop", ((TextView) root.findViewById(R.id.ssu_home_shop_profile_name)).getText().toString());
        List<IWidget> widgets = widgets(home);
        // Store yields no widget, so the single widget is the livechat card, titled from the
        // answer.
        assertEquals(1, widgets.size());
        assertEquals("Chat with us", ((TextView) widgets.get(0).getRootView().findViewById(R.id.ssu_home_function_entry_title)).getText().toString());
        assertEquals("Any question", SsuPluginManager.getInstance().getEntity("livechat").description);
        // package is not in the answer, and a null entity shows that entries outside the answer
        // are not kept.
        assertNull(SsuPluginManager.getInstance().getEntity("package"));
    }

    @Test
    public void theStoreHeaderAndTheOrdersCardDoNotCoverEachOther() throws Exception {
        String body = "{\"api\":\"mtop.daraz.merchant.homepage.app.main\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"model\":{\"plugins\":["
                + "{\"name\":\"store\",\"type\":\"store\",\"storeName\":\"Corner Shop\",\"storeUrl\":\"shop.example/corner\"},"
                + "{\"name\":\"orders\",\"type\":\"orders\",\"on\":\"1\",\"api\":{\"name\":\"mtop.daraz.merchant.homepage.plugin.orders.data\"}}]}}}";
        Files.write(new File(folder.getRoot(), "mtop.daraz.merchant.homepage.app.main.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
        // The orders card calls its own API, named in the plugin's api block; this answer gives
        // only pending 7 and shipped 12.
        String counts = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"data\":["
                + "{\"code\":\"pending\",\"value\":\"7\"},{\"code\":\"shipped\",\"value\":\"12\"}]}}}";
        Files.write(new File(folder.getRoot(), "mtop.daraz.merchant.homepage.plugin.orders.data.json").toPath(),
                counts.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        SsuHomepageFragment home = openHome();
        runDueTasks();
        View screen = layOut(home.getView());

        View header = screen.findViewById(R.id.ssu_home_header_profile_container);
        // The home list's only card: the orders.
        View orders = ((RecyclerView) screen.findViewById(R.id.workbench_parent)).getChildAt(0);
        assertTrue(orders.findViewById(R.id.ssu_order_container).isShown());
        // The header's bottom edge must not pass the card's top edge in window space.
        assertTrue(box(header) + " / " + box(orders), box(header).bottom <= box(orders).top);
        // Every text of the two, the store's name and link, the card's title and cells, on its own.
        List<TextView> texts = new ArrayList<>();
        shownTexts(header, texts);
        shownTexts(orders, texts);
        List<String> words = new ArrayList<>();
        for (TextView text : texts) {
            words.add(text.getText().toString());
            for (TextView other : texts) {
                // Every ordered pair of texts is compared, so n texts take n×n checks; identity,
                // not equal text, decides which pair is the same view.
                assertTrue(text.getText() + " / " + other.getText(), text == other || !Rect.intersects(box(text), box(other)));
            }
        }
        // Pending and Shipped show 7 and 12 from the answer, while To Ship and Returned, which
        // have no value in it, show a dash.
        assertEquals("[Corner Shop, shop.example/corner, Orders, Pending, 7, To Ship, -, Shipped, 12, Returned, -]", words.toString());
    }

    @Test
    public void aToDoCardWhoseAnswerHasNoToDosAsksOnlyOnce() throws Exception {
        String body = "{\"api\":\"mtop.daraz.merchant.homepage.app.main\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"model\":{\"plugins\":["
                + "{\"name\":\"ssu\",\"type\":\"ssu\",\"api\":{\"name\":\"mtop.test.home.todo\"}}]}}}";
        Files.write(new File(folder.getRoot(), "mtop.daraz.merchant.homepage.app.main.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());
        SsuHomepageFragment home = openHome();
        runDueTasks();
        IWidget todo = widgets(home).get(0);
        assertTrue(todo instanceof SsuTodoWidget);
        Files.write(new File(folder.getRoot(), "mtop.test.home.todo.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"todoDTOS\":[]}}}".getBytes(StandardCharsets.UTF_8));

        // If the card asks again on an empty answer, it keeps posting work, and the looper is
        // still busy after runDueTasks' 100 steps.
        todo.loadData(false);
        runDueTasks();

        // Each empty answer used to ask again, without end.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The texts under the view that show words, with a size, inside the screen. */
    private static void shownTexts(View view, List<TextView> out) {
        // An invisible view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text counts only if it has words, a nonzero size and a window box inside the 1233 by
        // 2193 rectangle these tests use as the screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getWidth() > 0 && view.getHeight() > 0
                && new Rect(0, 0, 1233, 2193).contains(box(view))) {
            out.add((TextView) view);
        }
        // Children are visited in order, so the list follows the view tree depth first, which
        // fixes the word order checked above.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            shownTexts(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void theToolsTabShowsEachOfItsToolsOnScreen() throws Exception {
        SsuHomepageFragment home = openHome();
        runDueTasks();
        MainActivity activity = (MainActivity) home.getActivity();
        View screen = layOut(activity.getWindow().getDecorView());

        // The bottom bar's tab is found by the same tag as its fragment; tap presses it and runs
        // what the press posted.
        tap(screen.findViewById(R.id.main_bottombar).findViewWithTag("fragment_toos"));
        layOut(screen);

        Fragment tools = activity.getSupportFragmentManager().findFragmentByTag("fragment_toos");
        // On the new page the tools tag holds SsuToolsFragment, unlike the old page's
        // ToolsFragment.
        assertTrue(tools instanceof SsuToolsFragment);
        // Six basic tools and four marketing tools, three to a row, each wholly on screen, name below icon.
        List<String> basic = shownTools(tools.getView().findViewById(R.id.ssu_tools_basic_function_list));
        assertEquals(basic.toString(), 6, basic.size());
        List<String> marketing = shownTools(tools.getView().findViewById(R.id.ssu_tools_marketing_list));
        assertEquals(marketing.toString(), 4, marketing.size());
    }

    /** The names of a tools list's tiles that lie wholly inside the list and the screen, name below icon. */
    private static List<String> shownTools(RecyclerView list) {
        Rect screen = new Rect(0, 0, 1233, 2193);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i);
            // A tile counts when it has height, lies wholly inside both its list and the screen
            // rectangle, and has its name's top at or below its icon's bottom, both read in the
            // tile's own coordinates.
            if (tile.getHeight() > 0 && box(list).contains(box(tile)) && screen.contains(box(tile))
                    && tile.findViewById(R.id.tools_name).getTop() >= tile.findViewById(R.id.tools_icon).getBottom()) {
                names.add(((TextView) tile.findViewById(R.id.tools_name)).getText().toString());
            }
        }
        return names;
    }

    /** Where the view lies in its window. */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Width and height are added to the window position, so a view that was never laid out
        // gives an empty rectangle at its position.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void theToolsMoreButtonOpensTheToolsScreenForAResult() throws Exception {
        // Passes an empty My tools list and one grid tool tagged new.
        ToolsActivity tools = openTools("{\"title\":\"My tools\",\"tools\":[]}",
                "{\"appkey\":\"returns\",\"name\":\"Returns\",\"tags\":[\"new\"]}");
        assertTrue(tools.findViewById(R.id.recycler_view) instanceof RecyclerView);
        // A tool tagged new shows the new badge in its grid.
        GridView grid = tools.gridWidgets.get(0).gridView;
        // Child 0 of the first grid is the Returns tile, the grid's only tool.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.icon_new).getVisibility());
    }

    @Test
    public void inEditModeAToolsCornerAddsOrRemovesIt() throws Exception {
        ToolsActivity tools = openTools("{\"title\":\"My tools\",\"tools\":["
                + "{\"appkey\":\"orders\",\"name\":\"Orders\",\"editEnable\":true}]}",
                "{\"appkey\":\"returns\",\"name\":\"Returns\",\"editEnable\":true}");
        View screen = layOut(tools.getWindow().getDecorView());
        // The screen is laid out before the first tap, so the press lands on a real position.
        tap(screen.findViewById(R.id.edit_btn));

        // The Returns tile's corner in the grid adds it to My tools.
        layOut(screen);
        tap(tools.gridWidgets.get(0).gridView.getChildAt(0).findViewById(R.id.btn_container));
        // Adding appends Returns after Orders in My tools.
        assertEquals("[Orders, Returns]", toolNames(tools.myToolsWidget.gridView));

        // The Orders tile's corner in My tools removes it.
        tap(tools.myToolsWidget.gridView.getChildAt(0).findViewById(R.id.btn_container));
        assertEquals("[Returns]", toolNames(tools.myToolsWidget.gridView));
    }

    /** The Tools screen as the home page's more tile opens it, with a tools page answer: My tools and one grid. */
    private ToolsActivity openTools(String myTools, String gridTool) throws Exception {
        // The tools page answer holds two widgets: my_grid_view built from myTools, and
        // common_grid_view titled Orders holding the single gridTool.
        String page = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"widgets\":["
                + "{\"name\":\"my_grid_view\",\"data\":{\"model\":" + myTools + "}},"
                + "{\"name\":\"common_grid_view\",\"data\":{\"model\":{\"title\":\"Orders\",\"tools\":["
                + gridTool + "]}}}]}}}";
        Files.write(new File(folder.getRoot(), "mtop.global.merchant.mobile.homepage.tool.index.page.json").toPath(),
                page.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());
        SsuHomepageFragment home = openHome();
        ToolsEntity.Tool more = new ToolsEntity.Tool();
        more.callbackUrl = "more_btn";

        // more_btn as the callbackUrl makes the click a press on the more tile; the null view and
        // 111 fill the handler's other arguments.
        new HomeClickHandler(home.getContext(), home).onClick(null, more, 111);

        // The handler starts ToolsActivity for a result from the home page's activity, so the
        // intent is read from that activity's shadow.
        ShadowActivity.IntentForResult started = shadowOf(home.getActivity()).getNextStartedActivityForResult();
        assertEquals(ToolsActivity.class.getName(), started.intent.getComponent().getClassName());
        ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class, started.intent).setup().get();
        runDueTasks();
        return tools;
    }

    /** A finger's tap on the middle of the view; then the tasks it posted run. */
    private static void tap(View view) {
        // Posted work such as adapter updates runs before the caller checks anything.
        Touch.press(view);
        runDueTasks();
    }

    /** The names the grid shows, laid out again after the tap. */
    private static String toolNames(GridView grid) {
        // Laying out again makes the grid rebuild its children from the adapter, so the names
        // reflect the last tap.
        layOut(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tool_name)).getText().toString());
        }
        return names.toString();
    }
}
