/*
 * Opens the promotion list screen under Robolectric and checks what it shows, using gateway
 * answers held as JSON files in a temporary folder. setUp fills the app-wide context and config
 * the screen needs, then points the "gateway.responses.dir" property at the folder, and tearDown
 * clears the property. Each test decides its answer before calling open, because the list query
 * runs during setup. With an answer file written, the list holds its rows and the error layout is
 * gone. With no file written, the error view shows instead of the no-data view.
 */
package com.global.seller.center.business.freeshipping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.AppConfigImpl;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

/** The revamped promotion list shows the page the list query answers, and its error view when the query fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevampFreeShippingActivityTest {

    /**
     * A fresh folder for each test, deleted after it, so one test's answer file never reaches the
     * other test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Cleared so the property does not go on naming a folder that the rule has already
        // deleted.
        System.clearProperty("gateway.responses.dir");
    }

    private RevampFreeShippingActivity open() {
        ActivityController<RevampFreeShippingActivity> controller = Robolectric.buildActivity(RevampFreeShippingActivity.class);
        // setup inflates the layout, so the AppCompat theme has to be on the activity before it
        // runs.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        controller.setup();
        // Runs the main-looper work queued during setup, so the query's outcome is on screen
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void listShowsTheAnsweredPromotions() throws Exception {
        Files.write(new File(folder.getRoot(), "mtop.daraz.ump.seller.freeshipping.query.page.json").toPath(),
                ("{\"data\":{\"model\":{\"dataList\":[{\"promotionId\":\"7\",\"name\":\"Weekend\",\"status\":2,"
                        + "\"budget\":100,\"currency\":\"PHP\",\"longTerm\":true}]}}}").getBytes(StandardCharsets.UTF_8));
        RevampFreeShippingActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.freeshipping_list);
        // The answer's dataList has exactly one entry, so the adapter holds one item.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.exception_layout).getVisibility());
        // A RecyclerView creates no child views until it is measured and laid out. A measure spec
        // of 0 is unspecified, and the 1000 by 2000 box then gives the row room.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView title = list.getChildAt(0).findViewById(R.id.freeshipping_item_title);
        assertEquals("Weekend", title.getText().toString());
    }

    @Test
    public void failedQueryShowsTheErrorView() {
        // No answer file is written here, so the query fails and the screen must pick its error
        // view.
        RevampFreeShippingActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.exception_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.response_error_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_view).getVisibility());
    }
}
