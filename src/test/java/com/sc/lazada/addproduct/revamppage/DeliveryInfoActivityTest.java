/*
 * Drives DeliveryInfoActivity with a ProductListingPackageProperty under
 * "input_product_delivery_data" and reads back the copy it returns under the same key when the
 * title bar's done is pressed. The first test opens PackageInfoDialog from the weight summary,
 * types the four sizes, saves, and checks both the summary text and the returned package entity.
 * The second test presets the size members and two Yes/No delivery members with value 1, presses
 * done at once, and checks which delivery values come back. Both tests set the AppCompat theme
 * before setup() so the layout inflates under it.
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
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingPackageProperty;
import com.shop.sellercenter.R;

import java.util.ArrayList;

import lib.addproduct.core.app.widget.dialog.PackageInfoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeliveryInfoActivityTest {

    /**
     * Before each test, AppContext2 is pointed at the fresh Robolectric application, a new
     * LoginInterfaceImpl and a main-Looper Handler.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    /**
     * Builds a member whose label repeats its name; only name and label are set, so value and
     * dataSource stay unset unless a test fills them.
     */
    private static ProductPropertyMember member(String name) {
        ProductPropertyMember member = new ProductPropertyMember();
        member.name = name;
        member.label = name;
        return member;
    }

    /**
     * Throws if the dialog has no view with this id, since the null result is cast and
     * dereferenced.
     */
    private static void type(PackageInfoDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** As the listing's delivery row opens it: the package typed in the dialog goes back on done. */
    @Test
    public void packageTypedInTheDialogIsReturned() {
        ProductListingPackageProperty property = new ProductListingPackageProperty();
        property.member = new ArrayList<>();
        // The four members use the property's own name constants for weight, length, width and
        // height, the four sizes the dialog asks for.
        property.member.add(member(ProductListingPackageProperty.PROPERTY_NAME_WEIGHT));
        property.member.add(member(ProductListingPackageProperty.PROPERTY_NAME_LENGTH));
        property.member.add(member(ProductListingPackageProperty.PROPERTY_NAME_WIDTH));
        property.member.add(member(ProductListingPackageProperty.PROPERTY_NAME_HEIGHT));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryInfoActivity.class)
                .putExtra("input_product_delivery_data", property);
        ActivityController<DeliveryInfoActivity> controller = Robolectric.buildActivity(DeliveryInfoActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        DeliveryInfoActivity activity = controller.setup().get();

        TextView summary = activity.findViewById(R.id.package_weight_info_tv);
        summary.performClick();
        // The tap on the summary must have shown a PackageInfoDialog; any other latest dialog
        // fails the cast here.
        PackageInfoDialog dialog = (PackageInfoDialog) ShadowDialog.getLatestDialog();
        type(dialog, R.id.et_package_weight, "1.5");
        type(dialog, R.id.et_package_length, "10");
        type(dialog, R.id.et_package_width, "20");
        type(dialog, R.id.et_package_height, "30");
        // Save is called on the dialog directly instead of through a click on its button.
        dialog.onSaveClicked();
        // Runs whatever the save posted to the main Looper, so the summary is up to date before it
        // is read.
        ShadowLooper.idleMainLooper();

        // Built from the typed values: weight 1.5 with kg, then length x width x height as
        // 10x20x30 with cm, joined by a semicolon.
        assertEquals("1.5kg; 10x20x30cm", summary.getText().toString());
        // Presses the view inside the title bar whose text is the done string.
        clickText(activity.findViewById(R.id.title_bar), activity.getString(R.string.product_listing_done));
        ProductListingPackageProperty result = (ProductListingPackageProperty) shadowOf(activity).getResultIntent()
                .getSerializableExtra("input_product_delivery_data");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned property turns its members back into a PackageEntity; weight and height are
        // checked as the strings that were typed.
        PackageEntity entity = result.obtainPackageEntity();
        assertEquals("1.5", entity.weight);
        assertEquals("30", entity.height);
        assertTrue(result.hasCompletePackageDetailData());
    }

    /** Saved with ship-by-seller on, the page keeps the other options off and returns them off. */
    @Test
    public void shipBySellerSavedOnKeepsStandardDeliveryOff() {
        ProductListingPackageProperty property = new ProductListingPackageProperty();
        property.member = new ArrayList<>();
        String[] sizes = {ProductListingPackageProperty.PROPERTY_NAME_WEIGHT, ProductListingPackageProperty.PROPERTY_NAME_LENGTH,
                ProductListingPackageProperty.PROPERTY_NAME_WIDTH, ProductListingPackageProperty.PROPERTY_NAME_HEIGHT};
        for (String name : sizes) {
            ProductPropertyMember size = member(name);
            // The weight member carries its value as a JSON object and the length, width and
            // height members as the bare string 2; no dialog is opened in this test, so these
            // preset values are all the package data it has.
            size.value = name.equals(ProductListingPackageProperty.PROPERTY_NAME_WEIGHT) ? "{\"weight\":\"2\"}" : "2";
            property.member.add(size);
        }
        // Both delivery members offer Yes (1) and No (0) and both start at 1.
        for (String name : new String[] {"deliverySof", "deliveryStandard"}) {
            ProductPropertyMember delivery = member(name);
            delivery.dataSource = "[{\"text\":\"Yes\",\"value\":\"1\"},{\"text\":\"No\",\"value\":\"0\"}]";
            delivery.value = "1";
            property.member.add(delivery);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryInfoActivity.class)
                .putExtra("input_product_delivery_data", property);
        ActivityController<DeliveryInfoActivity> controller = Robolectric.buildActivity(DeliveryInfoActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        DeliveryInfoActivity activity = controller.setup().get();

        // Done is pressed right after setup, with no edits.
        clickText(activity.findViewById(R.id.title_bar), activity.getString(R.string.product_listing_done));
        ProductListingPackageProperty result = (ProductListingPackageProperty) shadowOf(activity).getResultIntent()
                .getSerializableExtra("input_product_delivery_data");
        assertEquals("1", result.obtainMemberByName("deliverySof").value);
        // deliveryStandard went in as 1 and comes back 0, while deliverySof keeps its 1.
        assertEquals("0", result.obtainMemberByName("deliveryStandard").value);
    }
}
