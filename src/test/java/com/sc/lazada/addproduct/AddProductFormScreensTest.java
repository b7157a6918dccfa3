package com.sc.lazada.addproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.CommonPropertyEditLayout;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import service.ServiceLocator;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddProductFormScreensTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private static PropertyMember member(String name, String uiType, String label, boolean required) {
        PropertyMember member = new PropertyMember();
        member.name = name;
        member.uiType = uiType;
        member.label = label;
        member.required = required;
        return member;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    /** As the add-product form opens it: a row each; the typed policy goes back on save. */
    @Test
    public void warrantyPageReturnsTheTypedPolicy() {
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("warrantyType", "select", "Warranty type", false));
        data.add(member("warrantyPolicy", "input", "Warranty policy", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllWarrantyServiceActivity.class)
                .putExtra("data", data).putExtra("isEdit", false);
        AllWarrantyServiceActivity activity = open(AllWarrantyServiceActivity.class, intent);
        assertEquals(2, activity.contentLayout.getChildCount());

        ((CommonPropertyEditLayout) activity.contentLayout.getChildAt(1)).setContent(" 30 days ");
        activity.findViewById(R.id.tv_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<PropertyMember> result = (ArrayList<PropertyMember>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("30 days", result.get(1).value);
    }

    /** As the add-product form opens it: the category's attributes are listed and saved back. */
    @Test
    public void attributesPageListsAndReturnsTheAttributes() {
        ArrayList<PropertyMember> data = new ArrayList<>();
        data.add(member("color_family", "select", "Colour", true));
        data.add(member("model", "input", "Model", false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttributesActivity.class)
                .putExtra("data", data).putExtra("categoryId", "10");
        AttributesActivity activity = open(AttributesActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, ((ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("data")).size());
    }

    /** The route "/product/publish" opens the publish page; its submit item answers. */
    @Test
    public void publishRouteOpensThePublishPage() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().build("/product/publish").navigation(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ProductPublishActivity.class.getName(), started.getComponent().getClassName());
        // Its own toolbar is the action bar, under the manifest's theme for it.
        ProductPublishActivity activity = Robolectric.buildActivity(ProductPublishActivity.class, started).setup().get();

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_submit)));
        assertEquals("Submit Clicked", ShadowToast.getTextOfLatestToast());
    }
}
