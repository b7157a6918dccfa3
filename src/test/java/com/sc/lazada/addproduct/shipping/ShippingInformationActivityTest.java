/*
 * Robolectric tests for the shipping information screen and the package details screen it opens.
 * openShipping passes the member list, the product id "42", an empty sku property list and an edit
 * flag of false, plus sku data when it is given; open builds any activity with an AppCompat theme
 * and runs it through setup(). The tests read fields the test class can reach from the same
 * package (packageInfoLayout, contentLayout, recyclerView, differentPackageLayout) and click them.
 * They then follow the started intent into PackageDetailsActivity, which is opened from that same
 * intent, and reach dialogs through ShadowDialog.
 */
package com.sc.lazada.addproduct.shipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.view.ComboboxDialog;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShippingInformationActivityTest {

    /**
     * Fills AppContext2 before each test on the fresh Robolectric application; no main handler is
     * set here.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    /**
     * Every member made by this helper is marked required, and dataSource and value are left for
     * the caller to set.
     */
    private static PropertyMember member(String name, String uiType, String label) {
        PropertyMember member = new PropertyMember();
        member.name = name;
        member.uiType = uiType;
        member.label = label;
        member.required = true;
        return member;
    }

    /** Opens the shipping screen on its members, with the variants when skus is not null. */
    private static ShippingInformationActivity openShipping(ArrayList<PropertyMember> data, ArrayList<SkuData> skus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingInformationActivity.class);
        intent.putExtra("isEdit", false);
        intent.putExtra("data", data);
        intent.putExtra("productId", "42");
        intent.putExtra("skuProp", new ArrayList<PropertyMember>());
        // When skus is null, no "skuData" extra is put at all, rather than an empty list.
        if (skus != null) {
            intent.putExtra("skuData", skus);
        }
        return open(ShippingInformationActivity.class, intent);
    }

    /** Starts the screen on the AppCompat theme that the app gives it. */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /**
     * Weight and size are both given so that the package row has both of its members.
     */
    @Test
    public void showsThePackageRowAndOpensThePackageDetailsFromIt() {
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("logisticsWeight", "Input", "Weight"));
        data.add(member("logisticsSize", "Input", "Size"));
        data.add(member("warrantyType", "CheckboxGroup", "Warranty"));
        ShippingInformationActivity activity = openShipping(data, null);

        // The weight and size members fold into the package row; the checkbox group gets its own row.
        assertEquals(View.VISIBLE, activity.packageInfoLayout.getVisibility());
        assertEquals(2, activity.contentLayout.getChildCount());
        activity.packageInfoLayout.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the weight member itself under "weightMember", which is
        // checked by its name.
        assertEquals("logisticsWeight", ((PropertyMember) details.getSerializableExtra("weightMember")).name);
        // The details screen is opened from that very intent, and its weight field must be on
        // screen.
        PackageDetailsActivity detailsActivity = open(PackageDetailsActivity.class, details);
        assertTrue(detailsActivity.findViewById(R.id.et_package_weight).isShown());
    }

    @Test
    public void aCheckboxGroupRowOpensItsOptionsInAPicker() {
        PropertyMember warranty = member("warrantyType", "CheckboxGroup", "Warranty");
        // The data source has two options, so the picker list must show exactly two entries.
        warranty.dataSource = "[{\"text\":\"Local\",\"value\":\"1\"},{\"text\":\"International\",\"value\":\"2\"}]";
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(warranty);
        ShippingInformationActivity activity = openShipping(data, null);

        // The warranty row is taken as the last child of contentLayout, so the click goes to the
        // final child.
        activity.contentLayout.getChildAt(activity.contentLayout.getChildCount() - 1).performClick();

        // The latest dialog is cast to ComboboxDialog, so the test fails with a cast error if a
        // different dialog was shown last.
        ComboboxDialog dialog = (ComboboxDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, ((ListView) dialog.findViewById(R.id.select_list)).getAdapter().getCount());
    }

    /** With packaging per variant on, the package details list a package row for each variant. */
    @Test
    public void packageDetailsPerVariantListsARowPerVariant() {
        // A value of "true" on packageBySku is what this test treats as packaging per variant
        // switched on.
        PropertyMember bySku = member("packageBySku", "input", "Package per variant");
        bySku.value = "true";
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("logisticsWeight", "Input", "Weight"));
        data.add(member("logisticsSize", "Input", "Size"));
        data.add(bySku);
        SkuData red = new SkuData();
        red.name = "Red";
        SkuData blue = new SkuData();
        blue.name = "Blue";
        ArrayList<SkuData> skus = new ArrayList<>();
        skus.add(red);
        skus.add(blue);
        // Two skus, Red and Blue, are given, so two rows are expected in the details list.
        ShippingInformationActivity activity = openShipping(data, skus);
        activity.packageInfoLayout.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        PackageDetailsActivity detailsActivity = open(PackageDetailsActivity.class, details);
        // measure(0, 0) leaves both dimensions unspecified, and the 1080x1920 layout then makes
        // the RecyclerView bind its rows.
        detailsActivity.recyclerView.measure(0, 0);
        detailsActivity.recyclerView.layout(0, 0, 1080, 1920);
        assertEquals(2, detailsActivity.recyclerView.getChildCount());
    }

    /** Switching the package per variant off asks first; the button labelled Cancel keeps it on. */
    @Test
    public void cancelInTheSwitchOffDialogKeepsThePackagePerVariant() {
        PropertyMember bySku = member("packageBySku", "input", "Package per variant");
        bySku.value = "true";
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("logisticsWeight", "Input", "Weight"));
        data.add(member("logisticsSize", "Input", "Size"));
        data.add(bySku);
        SkuData red = new SkuData();
        red.name = "Red";
        ArrayList<SkuData> skus = new ArrayList<>();
        skus.add(red);
        ShippingInformationActivity activity = openShipping(data, skus);
        activity.packageInfoLayout.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        PackageDetailsActivity detailsActivity = open(PackageDetailsActivity.class, details);

        // Per-variant packaging starts on, so pressing its select button is expected to ask for
        // confirmation in a dialog.
        detailsActivity.differentPackageLayout.selectButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String cancel = detailsActivity.getString(R.string.lazada_global_cancel);
        TextView cancelButton = dialog.findViewById(R.id.dialog_cancel);
        // At run time the test checks which of dialog_cancel and dialog_confirm shows the Cancel
        // string and clicks that button, so it holds whichever way the dialog places its labels.
        TextView confirmButton = dialog.findViewById(R.id.dialog_confirm);
        (cancel.equals(cancelButton.getText().toString()) ? cancelButton : confirmButton).performClick();

        // The dialog must close, the layout must stay selected, and the per-variant list must stay
        // visible.
        assertFalse(dialog.isShowing());
        assertTrue(detailsActivity.differentPackageLayout.isSelected());
        assertEquals(View.VISIBLE, detailsActivity.recyclerView.getVisibility());
    }
}
