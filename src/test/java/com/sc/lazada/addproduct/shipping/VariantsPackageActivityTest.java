/*
 * Robolectric tests of the variant package screen and its list adapter. Before each test, setUp
 * fills AppContext2 with the application, context, login interface and a main-looper handler, and
 * tearDown nulls the message kit's login adapter afterwards. The first two tests launch
 * VariantsPackageActivity from an Intent carrying "data" (the SkuData list), "weight" and
 * "dimension" (PropertyMember ranges) and, in the first test, "isEdit". Each test sets an
 * AppCompat theme on the unstarted activity before setup() runs its lifecycle. The third test
 * skips the activity and binds one VariantsPackageAdapter view holder to two variants in turn.
 */
package com.sc.lazada.addproduct.shipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuData;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VariantsPackageActivityTest {

    @Before
    public void setUp() {
        // AppContext2 is static and Robolectric builds a fresh application for every test, so the
        // context is set again before each one.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        // Resets the singleton's login adapter so nothing set on it during this test reaches the
        // next one.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** Each variant's package is checked against the ranges; the dimension tip shows and save returns the variants. */
    @Test
    public void variantsPackagesAreCheckedAndReturned() {
        // Weight and length both allow 0.01 to 300, so every value in the sku below starts in
        // range.
        PropertyMember weight = new PropertyMember();
        weight.name = "package_weight";
        weight.minimum = 0.01;
        weight.maximum = 300;
        PropertyMember dimension = new PropertyMember();
        dimension.name = "package_length";
        dimension.minimum = 0.01;
        dimension.maximum = 300;
        // The "top" field of this JSON is the text the dimension tip is expected to show.
        dimension.info = "{\"top\":\"Measure the packed box\"}";
        SkuData sku = new SkuData();
        sku.name = "Red / M";
        sku.packageWeight = "1.5";
        // Weight 1.5 and sizes 10, 20 and 30 are all inside 0.01 to 300, which is why the screen
        // starts savable.
        sku.packageDimensions = new SkuData.PackageDimensions("10", "20", "30");
        ArrayList<SkuData> skus = new ArrayList<>();
        skus.add(sku);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VariantsPackageActivity.class)
                .putExtra("data", skus).putExtra("weight", weight).putExtra("dimension", dimension).putExtra("isEdit", true);
        ActivityController<VariantsPackageActivity> controller = Robolectric.buildActivity(VariantsPackageActivity.class, intent);
        // The theme goes on the activity before setup(), so it is in place when onCreate inflates
        // the layout.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        VariantsPackageActivity activity = controller.setup().get();

        assertEquals("Measure the packed box", ((TextView) activity.findViewById(R.id.tv_package_dimension_tips)).getText().toString());
        assertTrue(activity.isSavable());
        // Height 301 is one over the dimension maximum of 300, so the same data now fails the
        // range check.
        activity.skuDataList.get(0).packageDimensions.height = "301";
        assertTrue(!activity.isSavable());

        // The test expects save to finish with RESULT_OK and the one variant even after the
        // out-of-range edit.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, ((ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("data")).size());
    }

    @Test
    public void listsAPackageRowPerVariant() {
        SkuData red = new SkuData();
        red.name = "Red / M";
        SkuData blue = new SkuData();
        blue.name = "Blue / M";
        ArrayList<SkuData> skus = new ArrayList<>();
        skus.add(red);
        skus.add(blue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VariantsPackageActivity.class)
                .putExtra("data", skus).putExtra("weight", new PropertyMember()).putExtra("dimension", new PropertyMember());
        ActivityController<VariantsPackageActivity> controller = Robolectric.buildActivity(VariantsPackageActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        VariantsPackageActivity activity = controller.setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Without a measure and layout pass the RecyclerView creates no child rows, so the count
        // would be 0 instead of one row for each of the two variants.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }

    /** A row reused for a variant without a package shows empty fields, and an edit keeps the other variant's sizes out. */
    @Test
    public void aReusedRowDoesNotCarryTheOtherVariantsPackage() {
        SkuData red = new SkuData();
        red.packageWeight = "1.5";
        red.packageDimensions = new SkuData.PackageDimensions("10", "20", "30");
        SkuData blue = new SkuData();
        ArrayList<SkuData> skus = new ArrayList<>();
        skus.add(red);
        skus.add(blue);
        // The adapter is driven by hand, with no activity, so the same holder can be rebound the
        // way a recycled row is.
        VariantsPackageAdapter adapter = new VariantsPackageAdapter(new PropertyMember(), new PropertyMember());
        adapter.setData(skus);
        VariantsPackageAdapter.VariantsPackageViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding red first fills the fields with 1.5 and 10, 20, 30; binding blue second must
        // replace them.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        // Blue has no package, so the fields must be empty rather than still showing red's length
        // 10 and weight 1.5.
        assertEquals("", ((TextView) holder.view.findViewById(R.id.et_package_length)).getText().toString());
        assertEquals("", ((TextView) holder.view.findViewById(R.id.et_package_weight)).getText().toString());
        ((TextView) holder.view.findViewById(R.id.et_package_height)).setText("5");
        // The height typed after the rebind lands on blue, which now holds empty length and
        // weight, while red keeps its length of 10, so red's earlier bind no longer receives
        // edits.
        assertEquals("", blue.packageDimensions.length);
        assertEquals("", blue.packageWeight);
        assertEquals("10", red.packageDimensions.length);
    }
}
