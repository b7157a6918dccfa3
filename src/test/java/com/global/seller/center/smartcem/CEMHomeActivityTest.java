/*
 * Checks the engagement home page: it lists the groups from the list API and passes the chosen one
 * to the budget page. The test writes the API's answer into the folder named by
 * gateway.responses.dir, opens the activity and idles the main looper so the loaded list reaches
 * the adapter. It then submits once with nothing chosen and again after a row is tapped, checking
 * the toast in the first case and the started intent in the second.
 */
package com.global.seller.center.smartcem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.smartcem.beans.SelectionBean;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CEMHomeActivityTest {

    /**
     * Per-test folder holding the canned list answer.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void homeListsTheGroupsAndHandsTheChosenOneToTheBudgetPage() throws Exception {
        // Two groups: cart with 30 users and fans with 12.
        Files.write(new File(gateway.getRoot(), "mtop.global.merchant.cem.engagement.list.get.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":["
                        + "{\"cemType\":\"cart\",\"crowdName\":\"Carted\",\"userTotalCount\":30},"
                        + "{\"cemType\":\"fans\",\"crowdName\":\"Followers\",\"userTotalCount\":12}]}}")
                        .getBytes(StandardCharsets.UTF_8));
        CEMHomeActivity activity = Robolectric.buildActivity(CEMHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The heading, then one row per group.
        assertEquals(3, list.getAdapter().getItemCount());

        // With nothing chosen, next shows the select-one toast and starts no activity.
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(activity.getString(R.string.lazada_smartcem_home_selectone), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without an explicit measure and layout the RecyclerView has no view holders to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Position 2 is the second group, fans, because the heading takes position 0.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.submitSelection();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetBudgetActivity.class.getName(), started.getComponent().getClassName());
        // The choice travels as a Serializable extra named selection, with isSelect set by the
        // tap.
        SelectionBean chosen = (SelectionBean) started.getSerializableExtra("selection");
        assertEquals("fans", chosen.cemType);
        assertTrue(chosen.isSelect);
    }
}
