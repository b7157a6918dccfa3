/*
 * Opens the add-product activity the way its navigation route does, then checks its mode, its
 * category and SKU handling, and a failed photo upload. open navigates to
 * /lightpublish/presentSemi from a throwaway launcher activity, optionally adding one string
 * extra, reads back the intent the launcher started and builds the activity from it with an
 * AppCompat theme. setUp fills the static AppContext2 and gateway config the activity uses.
 * tearDown clears the upload client singleton and the TelviLix initialized flag that the photo
 * test sets, so a later test does not see them.
 */
package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import app.upload2.UploadClient;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.view.CommonPropertyItemLayout;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import service.ServiceLocator;
import telvilix.TelviLixConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    /** As the share result page's "add product" opens it, by its route. */
    private static AddProductActivity open(String key, String value) {
        // A plain activity to navigate from; the intent it starts is recorded by Robolectric
        // rather than launched.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.Navigation nav = ServiceLocator.getInstance().build("/lightpublish/presentSemi");
        if (key != null) {
            nav.withString(key, value);
        }
        nav.navigation(launcher);
        // The target is not opened by the navigation itself here; its intent is read back from the
        // launcher.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The route must resolve to AddProductActivity.
        assertEquals(AddProductActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<AddProductActivity> controller = Robolectric.buildActivity(AddProductActivity.class, started);
        // The theme goes on the unstarted activity, before setup inflates its AppCompat views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AddProductActivity activity = controller.setup().get();
        // Idling runs any work the activity posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void opensAsANewProductWithoutIds() {
        AddProductActivity activity = open(null, null);

        assertFalse(activity.isFinishing());
        // With no id extra the page opens in add mode.
        assertEquals(ProductSource.ADD_PRODUCT, activity.mSource);
    }

    @Test
    public void aProductIdOpensItForEditing() {
        AddProductActivity activity = open("productId", "1001");

        // A productId extra of 1001 switches it to edit mode.
        assertEquals(ProductSource.EDIT_PRODUCT, activity.mSource);
    }

    /** The category picker coming back without a category leaves the form usable, not loading. */
    @Test
    public void aCategoryPickWithoutACategoryEndsTheLoading() {
        AddProductActivity activity = open(null, null);

        // An OK result whose intent carries no category.
        activity.onActivityResult(AddProductActivity.REQ_CODE_SELECT_CATEGORY, Activity.RESULT_OK, new Intent());

        // Holds when no loading dialog was ever created or the one created has been dismissed.
        assertFalse(activity.mLazLoadingDialog != null && activity.mLazLoadingDialog.isShowing());
    }

    /** A category's SKU data, as the render hands it on, fills the variation section's price row. */
    @Test
    public void aCategorysSkuDataFillsThePriceRow() {
        AddProductActivity activity = open(null, null);
        Category category = new Category();
        category.id = 10;
        ProductPropertyInfo info = new ProductPropertyInfo();
        info.member = new ArrayList<>();
        SkuData sku = new SkuData();
        sku.price = "12";

        // One SKU priced 12, and a property info with an empty member list.
        activity.updateSkuVariationLayout(category, "render", info, new ArrayList<>(Collections.singletonList(sku)), false);

        // The price title row shows the single SKU's price, 12, as its text.
        assertEquals("12", ((CommonPropertyItemLayout) activity.findViewById(R.id.tv_price_title)).getContent());
    }

    /** A photo from the picker joins the grid and uploads; a failed upload leaves its cell offering a retry. */
    @Test
    public void aPickedPhotoWhoseUploadFailsOffersARetry() throws Exception {
        AddProductActivity activity = open(null, null);
        // The upload SDK is initialised before the photo arrives; tearDown clears its flag
        // afterwards.
        TelviLixSDK.initialize(RuntimeEnvironment.getApplication(), new TelviLixConfig());
        // No network here: the upload request fails as it would offline.
        UploadClient.getInstance().client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Each request fails here with an IOException before anything is sent.
                    throw new IOException("offline");
                }).build();
        // Three arbitrary bytes give the picker result a real file to point at.
        File photo = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent picked = new Intent();
        // The picker result carries its paths under k_photo_list.
        picked.putStringArrayListExtra("k_photo_list", new ArrayList<>(Collections.singletonList(photo.getPath())));

        activity.onActivityResult(AbsAddProductActivity.REQ_CODE_PICK_PHOTO, Activity.RESULT_OK, picked);
        GridView grid = activity.findViewById(R.id.photo_grid_layout);
        View retry = null;
        // The upload result arrives asynchronously, so the loop polls up to 100 times, 20 ms apart
        // (about two seconds), idling the looper each pass until the retry view is shown.
        for (int i = 0; i < 100 && (retry == null || !retry.isShown()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Looked up again each pass from the grid's first cell.
            retry = grid.getChildAt(0).findViewById(R.id.tv_retry);
        }
        assertTrue(retry.isShown());
    }

    @After
    public void tearDown() {
        // Drops the singleton, and with it the offline client installed by the photo test.
        UploadClient.instance = null;
        // Clears the initialized flag left by the photo test's initialize call.
        TelviLixSDK.initialized.set(false);
    }
}
