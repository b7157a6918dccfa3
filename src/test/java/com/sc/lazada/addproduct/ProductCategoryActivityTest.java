/*
 * Checks the category page opened by "/lightpublish/selectCategory" in two modes. With level 1 and
 * the manager extras, its category tab bar is hidden and its search box starts
 * SearchCategoryActivity with the same level and page_from. With no extras, it shows the
 * suggestions and recently-used sections. Each page is built from the intent the router recorded,
 * and the main looper is idled after setup so posted work runs before the assertions.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductCategoryActivityTest {

    /**
     * No response folder is set up here; the assertions do not depend on any gateway answer.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Checks first that the recorded intent targets the expected class, then builds the activity
     * with an AppCompat theme and idles the main looper.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The products filter picks a first-level category through "/lightpublish/selectCategory": the
     * tab bar is hidden, and the search box opens the search page with the same scope.
     */
    @Test
    public void productsFilterPicksAFirstLevelCategoryAndSearches() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras ask for first-level categories (level 1) on the "all" tab from page
        // "manager", with history and recommendations hidden.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/lightpublish/selectCategory")).thenExtra()
                .putInt("level", 1).putString("tab_name", "all").putString("page_from", "manager")
                .putBoolean("hide_history", true).putBoolean("hide_recommend", true).start();
        ProductCategoryActivity activity = open(ProductCategoryActivity.class, shadowOf(launcher).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.sv_category).getVisibility());

        // The search box starts another page rather than editing in place, so its intent is taken
        // from the shadow.
        activity.findViewById(R.id.category_search_edt).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        // A default of -1 makes a missing "level" extra fail the check instead of matching by
        // chance.
        assertEquals(1, search.getIntExtra("level", -1));
        assertEquals("manager", search.getStringExtra("page_from"));

        SearchCategoryActivity searchPage = open(SearchCategoryActivity.class, search);
        // The back button on the search page finishes it.
        searchPage.findViewById(R.id.tv_back).performClick();
        assertTrue(searchPage.isFinishing());
    }

    /** Add-product picks a leaf category on the same page, with its suggestions and recent categories shown. */
    @Test
    public void addProductShowsSuggestedAndRecentCategories() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Without extras, the page runs in its add-product mode, where both sections below are
        // expected.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/lightpublish/selectCategory")).start();
        ProductCategoryActivity activity = open(ProductCategoryActivity.class, shadowOf(launcher).getNextStartedActivity());
        // Each section's title view must show its own string resource. This only checks that the
        // sections exist and are labelled, not that they contain categories.
        assertEquals(activity.getString(R.string.lazada_addproduct_category_suggestions),
                ((TextView) activity.recommendLayout.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.lazada_light_publish_recently_used),
                ((TextView) activity.recentLayout.findViewById(R.id.tv_title)).getText().toString());
    }
}
