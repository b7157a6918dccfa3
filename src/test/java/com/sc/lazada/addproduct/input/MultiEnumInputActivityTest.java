/*
 * Drives MultiEnumInputActivity under Robolectric with a PropertyMember passed as the "data"
 * extra, then reads the activity's finishing state and its result. Each test builds a member whose
 * dataSource holds the options as JSON, opens the screen through open, and acts on the select_list
 * ListView. The happy path checks that one tap ends the screen with RESULT_OK, a one-element
 * option list under "result" and the member echoed under "tag". The other path feeds text that is
 * not JSON and expects the screen to close as cancelled.
 */
package com.sc.lazada.addproduct.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.List;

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
public class MultiEnumInputActivityTest {

    /**
     * Runs before each test, so every test starts with AppContext2 pointing at that test's
     * Robolectric application, a new LoginInterfaceImpl and a Handler on the main Looper.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    /**
     * Builds the activity, then runs it through setup(), which covers create, start and resume,
     * and returns the live instance for the test to act on.
     */
    private static MultiEnumInputActivity open(PropertyMember member) {
        // As the add-product form's category property row starts it: the member under "data".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiEnumInputActivity.class)
                .putExtra("data", member);
        ActivityController<MultiEnumInputActivity> controller = Robolectric.buildActivity(MultiEnumInputActivity.class, intent);
        // The theme is set on the built but not yet created activity, because setup() runs
        // onCreate and the layout inflates under whatever theme is in force at that point.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /** A single-choice property returns the tapped option at once, with the member it came for. */
    @Test
    public void singleChoiceReturnsTheTappedOptionAndItsMember() {
        PropertyMember member = new PropertyMember();
        member.name = "color_family";
        member.label = "Color";
        member.uiType = "select";
        // Two options in order, Red at position 0 and Blue at position 1.
        member.dataSource = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";
        MultiEnumInputActivity activity = open(member);

        ListView list = activity.findViewById(R.id.select_list);
        // Position 1 is Blue; a null view is enough because only the position and id reach the
        // item listener.
        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The extra comes back as a List of PropertyOptions; only its size and first element are
        // checked.
        List<PropertyOptions> picked = (List<PropertyOptions>) result.getSerializableExtra("result");
        assertEquals(1, picked.size());
        assertEquals("Blue", picked.get(0).text);
        // The picked option carries the member's name (color_family), not its label (Color).
        assertEquals("color_family", picked.get(0).name);
        assertEquals("Color", ((PropertyMember) result.getSerializableExtra("tag")).label);
    }

    /** Option JSON that can't be read closes the screen with no result. */
    @Test
    public void unreadableOptionsCloseWithoutResult() {
        PropertyMember member = new PropertyMember();
        member.name = "color_family";
        // Plain text where a JSON array of options is expected.
        member.dataSource = "not json";
        MultiEnumInputActivity activity = open(member);

        assertTrue(activity.isFinishing());
        // No result is set, so the code stays at the activity default, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
