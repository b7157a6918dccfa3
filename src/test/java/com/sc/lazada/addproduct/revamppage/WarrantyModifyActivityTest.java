/*
 * Robolectric tests for the warranty editing screen and for the listing result screen. The
 * warranty test passes a ProductListingOther holding type, period and policy members under
 * "input_product_warranty_data", then opens the period picker by a click. It runs that picker as
 * its own activity on the intent the warranty screen started for result, and feeds the picker's
 * result back through the activity shadow before pressing done. The result-page test checks that
 * its add-product button starts AddProductEntryActivity and finishes the page.
 */
package com.sc.lazada.addproduct.revamppage;

import static com.sc.lazada.addproduct.ViewClicks.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingOther;
import com.sc.lazada.addproduct.input.PlDynamicItemSelectActivity;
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WarrantyModifyActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        // Clears the login adapter on the ConfigManager instance after each test, so a value left
        // there by one test is not seen by the next.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Builds the activity, sets the AppCompat light theme before setup() runs the lifecycle, and
     * returns the resumed instance; it is used both for the screen under test and for the picker
     * that screen starts.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /**
     * Each member built here is marked visible, while uiType and required keep their defaults.
     */
    private static ProductPropertyMember member(String name, String label, String dataSource, String value) {
        ProductPropertyMember member = new ProductPropertyMember();
        member.name = name;
        member.label = label;
        member.visible = true;
        member.dataSource = dataSource;
        member.value = value;
        return member;
    }

    /**
     * As the listing opens it: the period is picked on PlDynamicItemSelectActivity, the policy is
     * edited, and done returns both in the listing's warranty data.
     */
    @Test
    public void pickedPeriodAndEditedPolicyGoBack() {
        ProductListingOther other = new ProductListingOther();
        other.member = new ArrayList<>();
        // The type options are Local (value 1) and No Warranty; the value starts null, yet the
        // final check expects "Local" in it after done.
        other.member.add(member("warrantyType", "Warranty type",
                "[{\"text\":\"Local\",\"value\":\"1\"},{\"text\":\"No Warranty\",\"value\":\"4498\"}]", null));
        // Two period options; position 1 in the picker below is "1 Year", whose value is "y1".
        other.member.add(member("warrantyPeriod", "Warranty period",
                "[{\"text\":\"1 Month\",\"value\":\"m1\"},{\"text\":\"1 Year\",\"value\":\"y1\"}]", null));
        // The policy value is a JSON list of key/value pairs, and the edit field is expected to
        // show the text of the "en" entry.
        other.member.add(member("warrantyPolicy", "Warranty policy", null, "[{\"key\":\"en\",\"value\":\"Keep the receipt\"}]"));
        WarrantyModifyActivity activity = open(WarrantyModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WarrantyModifyActivity.class).putExtra("input_product_warranty_data", other));
        EditText policy = activity.findViewById(R.id.warranty_policy_tv);
        assertEquals("Keep the receipt", policy.getText().toString());

        activity.findViewById(R.id.warranty_duration_tv).performClick();
        // The click must have started an activity for result, and its intent is reused both to
        // build the picker and to route the result back.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlDynamicItemSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        PlDynamicItemSelectActivity picker = open(PlDynamicItemSelectActivity.class, request.intent);
        ((ListView) picker.findViewById(R.id.category_list)).performItemClick(null, 1, 1);
        // Clicking position 1, id 1, in the picker's list is expected to finish the picker at once
        // with its result set.
        assertTrue(picker.isFinishing());
        // receiveResult delivers the picker's result intent to the warranty screen as the answer
        // to that same request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("1 Year", ((TextView) activity.findViewById(R.id.warranty_duration_tv)).getText().toString());

        // The same EditText read earlier gets new text just before done.
        policy.setText("Bring the box");
        clickText(activity.findViewById(R.id.title_bar), activity.getString(R.string.product_listing_done));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ProductListingOther result = (ProductListingOther) shadowOf(activity).getResultIntent().getSerializableExtra("input_product_warranty_data");
        // The period must hold "y1" from the pick, the policy the new text, and the type "Local"
        // even though the test never picks a type.
        assertTrue(result.obtainMemberByName("warrantyPeriod").value.contains("y1"));
        assertTrue(result.obtainMemberByName("warrantyPolicy").value.contains("Bring the box"));
        assertTrue(result.obtainMemberByName("warrantyType").value.contains("Local"));
    }

    /** The result page's "add product" opens the add-product link and closes. */
    @Test
    public void resultPageAddsAnotherProduct() {
        // The only extra given is itemId "3001".
        PlResultActivity activity = open(PlResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlResultActivity.class).putExtra("itemId", "3001"));
        activity.findViewById(R.id.tv_add_product).performClick();

        assertTrue(activity.isFinishing());
        // The click must both start AddProductEntryActivity, checked by class name as a string,
        // and finish the result page.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sc.lazada.addproduct.AddProductEntryActivity", started.getComponent().getClassName());
    }
}
