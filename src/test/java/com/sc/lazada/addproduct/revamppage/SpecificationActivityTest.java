/*
 * Robolectric tests for the specification screen, which receives a ProductListingCategoryProperty
 * under "input_product_specific_data" and, when the title bar's done text is pressed, returns it
 * under the same key. Each test builds one input-type member, opens the activity with an AppCompat
 * theme, and finds the first EditText under the required-items container with a recursive search.
 * It then either types text or leaves the field as it is, presses done through
 * ViewClicks.clickText, and reads the result intent from the activity's shadow. A third test opens
 * the screen with no extra and expects the container to be empty.
 */
package com.sc.lazada.addproduct.revamppage;

import static com.sc.lazada.addproduct.ViewClicks.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingCategoryProperty;
import com.shop.sellercenter.R;

import java.util.ArrayList;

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
public class SpecificationActivityTest {

    /**
     * Resets AppContext2 before each test, because each Robolectric test runs on a new application
     * instance.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    /**
     * Depth-first search that returns the view itself if it is of the given type, otherwise the
     * first match among its children in index order; a null view or a non-ViewGroup leaf that does
     * not match yields null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // A child's whole subtree is searched before the next child, so with several
                // inputs the one in the earliest row is returned.
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As the listing's specification row opens it: a typed-in member is a text row, and its text goes back on done. */
    @Test
    public void typedSpecificationGoesBackOnDone() {
        // The test expects an "input" member marked required to appear as a text row in the
        // required-items container, as the assertNotNull below checks.
        ProductPropertyMember model = new ProductPropertyMember();
        model.name = "model";
        model.label = "Model";
        model.uiType = "input";
        model.required = true;
        ProductListingCategoryProperty property = new ProductListingCategoryProperty();
        property.member = new ArrayList<>();
        property.member.add(model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecificationActivity.class)
                .putExtra("input_product_specific_data", property);
        ActivityController<SpecificationActivity> controller = Robolectric.buildActivity(SpecificationActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SpecificationActivity activity = controller.setup().get();

        EditText input = find(activity.findViewById(R.id.specification_required_items), EditText.class);
        assertNotNull(input);
        input.setText("X200");
        // Done is pressed by its displayed text inside the title bar rather than by a view id.
        clickText(activity.findViewById(R.id.title_bar), activity.getString(R.string.product_listing_done));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The property comes back under the same extra key it was sent with, and
        // obtainMemberByName looks the member up by its name, "model".
        ProductListingCategoryProperty result = (ProductListingCategoryProperty) shadowOf(activity).getResultIntent()
                .getSerializableExtra("input_product_specific_data");
        assertEquals("X200", result.obtainMemberByName("model").value);
    }

    /** A typed-in row shows an option value's text, and done without an edit returns the value as it came. */
    @Test
    public void shownValueIsNotWrittenBackUnedited() {
        ProductPropertyMember material = new ProductPropertyMember();
        material.name = "material";
        material.label = "Material";
        material.uiType = "input";
        material.required = true;
        // The stored value is a JSON object with text and value fields, and the row is expected to
        // display only its text, "Cotton".
        material.value = "{\"text\":\"Cotton\",\"value\":\"12\"}";
        ProductListingCategoryProperty property = new ProductListingCategoryProperty();
        property.member = new ArrayList<>();
        property.member.add(material);
        ActivityController<SpecificationActivity> controller = Robolectric.buildActivity(SpecificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecificationActivity.class).putExtra("input_product_specific_data", property));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SpecificationActivity activity = controller.setup().get();

        assertEquals("Cotton", find(activity.findViewById(R.id.specification_required_items), EditText.class).getText().toString());
        // Done is pressed with the field left untouched.
        clickText(activity.findViewById(R.id.title_bar), activity.getString(R.string.product_listing_done));
        ProductListingCategoryProperty result = (ProductListingCategoryProperty) shadowOf(activity).getResultIntent()
                .getSerializableExtra("input_product_specific_data");
        // The whole JSON string must come back unchanged; writing the shown text "Cotton" back
        // into value would fail this check.
        assertEquals("{\"text\":\"Cotton\",\"value\":\"12\"}", result.obtainMemberByName("material").value);
    }

    /** Opened before the category has any specification, the page shows its empty counters. */
    @Test
    public void opensWithoutSpecificationData() {
        // The intent has no "input_product_specific_data" extra, so the activity has nothing to
        // read under that key.
        ActivityController<SpecificationActivity> controller = Robolectric.buildActivity(SpecificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecificationActivity.class));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SpecificationActivity activity = controller.setup().get();

        // The required-items container must exist and have zero children.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.specification_required_items)).getChildCount());
    }
}
