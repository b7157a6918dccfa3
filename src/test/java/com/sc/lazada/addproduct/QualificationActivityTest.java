/*
 * Runs QualificationActivity under Robolectric with a qualification PropertyMember whose
 * attributes describe three licence fields and whose maxItems is 2. It then checks that the
 * activity's contentLayout holds one QualificationLayout row per allowed item. setUp fills the
 * AppContext2 statics before each test, so they are in place before any activity is built.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.QualificationLayout;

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
public class QualificationActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    /** The add-product form's qualification row opens it with the category's licence member. */
    @Test
    public void oneLicenceRowIsShownPerAllowedItem() {
        PropertyMember member = new PropertyMember();
        member.name = "qualification";
        // The row count checked at the end is this maxItems value, 2.
        member.maxItems = 2;
        // The attributes are a JSON object keyed by field name, and each entry gives that field's
        // name and uiType: a single select, a text input and a document.
        member.attributes = "{\"licenseType\":{\"name\":\"licenseType\",\"uiType\":\"singleSelect\"},"
                + "\"licenseCode\":{\"name\":\"licenseCode\",\"uiType\":\"input\"},"
                + "\"licenseDocLinks\":{\"name\":\"licenseDocLinks\",\"uiType\":\"document\"}}";
        // This plain, fully set-up Activity is used only as the Context for the explicit Intent.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(launcher, QualificationActivity.class);
        // The member travels under the "data" extra, which compiles only because PropertyMember
        // can be put into an Intent. The isEdit flag is passed as false.
        intent.putExtra("data", member);
        intent.putExtra("isEdit", false);
        ActivityController<QualificationActivity> controller = Robolectric.buildActivity(QualificationActivity.class, intent);
        // The theme is set on the activity before setup() drives it through create, start and
        // resume, so its views inflate under an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        QualificationActivity activity = controller.setup().get();
        // Idling the main looper runs any work the activity posted, so contentLayout is complete
        // before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.contentLayout.getChildCount());
        assertTrue(activity.contentLayout.getChildAt(0) instanceof QualificationLayout);
    }
}
