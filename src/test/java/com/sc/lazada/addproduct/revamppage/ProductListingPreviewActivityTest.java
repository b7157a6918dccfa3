/*
 * Robolectric tests that build the listing preview screen from an intent carrying a map under
 * "input_product_preview" and check what its text views show. Each test builds the activity, sets
 * an AppCompat light theme on the instance before setup() runs its lifecycle, and then reads views
 * by resource id. The first test checks the product name taken from a list of language values and
 * the delivery text for a "deliverySof" of "1". The second test checks the variation text when one
 * sku has an option and another has only an image.
 */
package com.sc.lazada.addproduct.revamppage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.revamp.PlSkuData;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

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
public class ProductListingPreviewActivityTest {

    /**
     * Fills the static AppContext2 before every test with the Robolectric application as both
     * application and context, a LoginInterfaceImpl, and a Handler on the main looper; it runs
     * each time because Robolectric gives each test a fresh application.
     */
    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    /** As the listing form opens it with its product map: the English name and the seller's delivery show. */
    @Test
    public void previewShowsTheEnglishNameAndSellerDelivery() {
        // Two language values go into the title list with the local one first, so the expected
        // "T-shirt" rules out simply taking the first entry.
        ProductListingSpuProperty.PropertyLanguageValue local = new ProductListingSpuProperty.PropertyLanguageValue();
        local.label = "Bahasa";
        local.value = "Kaos";
        ProductListingSpuProperty.PropertyLanguageValue english = new ProductListingSpuProperty.PropertyLanguageValue();
        english.label = "English";
        english.value = "T-shirt";
        ArrayList<ProductListingSpuProperty.PropertyLanguageValue> titles = new ArrayList<>();
        titles.add(local);
        titles.add(english);
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", titles);
        // The "deliverySof" value "1" is checked at the end against the ship-by-seller string.
        params.put("deliverySof", "1");
        // A HashMap resolves to the Serializable overload of putExtra, so the whole map travels as
        // one extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListingPreviewActivity.class)
                .putExtra("input_product_preview", params);
        ActivityController<ProductListingPreviewActivity> controller = Robolectric.buildActivity(ProductListingPreviewActivity.class, intent);
        // The theme is set on the not-yet-created instance returned by get(), before setup() runs
        // create, start, resume and the rest.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ProductListingPreviewActivity activity = controller.setup().get();

        assertEquals("T-shirt", ((TextView) activity.findViewById(R.id.preview_product_name_tv)).getText().toString());
        assertEquals(activity.getString(R.string.product_listing_delivery_delivery_ship_by_seller),
                ((TextView) activity.findViewById(R.id.preview_product_delivery_value)).getText().toString());
    }

    /** A variant that has photos but no option list still gets its chip; the page does not stop. */
    @Test
    public void aVariantWithPhotosButNoOptionsIsShown() {
        // The first sku has one option, "Red", and no images; the second has one image URL and
        // never has props assigned.
        PlPropertyOptions red = new PlPropertyOptions();
        red.text = "Red";
        PlSkuData first = new PlSkuData();
        first.props = new ArrayList<>(Collections.singletonList(red));
        PlSkuData second = new PlSkuData();
        second.images = new ArrayList<>(Collections.singletonList("https://img.example/blue.jpg"));
        HashMap<String, Object> params = new HashMap<>();
        // An empty title list is put, and no "deliverySof" key is put at all.
        params.put("title", new ArrayList<ProductListingSpuProperty.PropertyLanguageValue>());
        params.put("sku", new ArrayList<>(Arrays.asList(first, second)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListingPreviewActivity.class)
                .putExtra("input_product_preview", params);
        ActivityController<ProductListingPreviewActivity> controller = Robolectric.buildActivity(ProductListingPreviewActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ProductListingPreviewActivity activity = controller.setup().get();

        // Only "Red" is expected here because the second sku adds no option text; setup()
        // returning at all shows the missing list did not stop the page.
        assertEquals("Red", ((TextView) activity.findViewById(R.id.preview_product_variation_value)).getText().toString());
    }
}
