/*
 * Opens the pickers that specification rows start, passing a ProductPropertyMember under "data"
 * through open, and checks what each returns or stores. Single-choice picks finish the screen with
 * the option list under "result" and the member under "tag", while a multiple-choice member keeps
 * the screen open and toggles a selected strip on repeated taps. The last test starts the picker
 * with loose "options", "label" and "name" extras instead of a member and checks the recent-picks
 * record kept in ImSettingStore under a scene key made from the country code.
 */
package com.sc.lazada.addproduct.revamppage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.shop.sellercenter.R;

import common.middleware.core.base.kit.host.config.CountryConfig;
import prefs.ImSettingStore;

/** The pickers the listing's specification rows open with their member as "data" (brand: request 3, options: 5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlSpecificationPickersTest {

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
     * Unlike the variant page, these pickers take their member under the plain "data" key; no
     * theme is set before setup().
     */
    private static <T extends Activity> T open(Class<T> type, ProductPropertyMember member) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", member);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The label repeats the name; multiple decides between single and multiple choice in the tests
     * below.
     */
    private static ProductPropertyMember member(String name, String uiType, boolean multiple, String dataSource) {
        ProductPropertyMember member = new ProductPropertyMember();
        member.name = name;
        member.label = name;
        member.uiType = uiType;
        member.multiple = multiple;
        member.dataSource = dataSource;
        return member;
    }

    @Test
    public void brandPickerReturnsNoBrandAndRemembersThePick() {
        // No data source is given for the brand member.
        ProductPropertyMember brand = member("p-20000", "searchSelect", false, null);
        PlProductBrandActivity activity = open(PlProductBrandActivity.class, brand);

        ListView list = activity.findViewById(R.id.brand_list);
        // Taps the first row; the result is then checked by the id it carries, 39704, and by the
        // member echoed as "tag".
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(39704, ((BrandBean) result.getSerializableExtra("result")).id);
        assertEquals("p-20000", ((ProductPropertyMember) result.getSerializableExtra("tag")).name);
    }

    @Test
    public void singleChoiceReturnsOnTap() {
        ProductPropertyMember color = member("color_family", "select", false,
                "[{\"text\":\"Red\",\"value\":\"1\"},{\"label\":\"Blue\",\"value\":\"2\"}]");
        PlMultiEnumInputActivity activity = open(PlMultiEnumInputActivity.class, color);

        ListView list = activity.findViewById(R.id.select_list);
        // Position 1 is the option given only a label.
        list.performItemClick(null, 1, 1);

        assertTrue(activity.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<PlPropertyOptions> picked = (ArrayList<PlPropertyOptions>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("result");
        assertEquals(1, picked.size());
        // An option without text shows and returns its label, named after the member.
        assertEquals("Blue", picked.get(0).text);
        assertEquals("color_family", picked.get(0).name);
    }

    @Test
    public void multipleChoiceWaitsForSaveAndTapAgainDeselects() {
        ProductPropertyMember material = member("material", "multiSelect", true,
                "[{\"text\":\"Cotton\",\"value\":\"1\"},{\"text\":\"Silk\",\"value\":\"2\"}]");
        PlMultiEnumInputActivity activity = open(PlMultiEnumInputActivity.class, material);
        ListView list = activity.findViewById(R.id.select_list);
        View selected = activity.findViewById(R.id.layout_selected);

        // The first tap on Cotton shows the selected strip but leaves the screen open.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertTrue(!activity.isFinishing());
        // Tapping the same row again clears the pick and hides the strip.
        list.performItemClick(null, 0, 0);
        assertEquals(View.GONE, selected.getVisibility());
        // No result intent has been set at all, so nothing would go back without save.
        assertEquals(null, shadowOf(activity).getResultIntent());
    }

    /** A pick whose record is only part of a stored one (one_1 inside tone_1) still goes into the recent list. */
    @Test
    public void aPickInsideAStoredRecordIsStillRemembered() {
        // The same scene key is used to seed the store and to read it back.
        String scene = "addProduct" + CountryConfig.getCountryCode();
        // The stored record tone_1 contains one_1 as a substring, the case this test is about.
        ImSettingStore.putString(scene, "tone", "tone_1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlMultiEnumInputActivity.class)
                .putExtra("options", "[{\"text\":\"one\",\"value\":\"1\"}]")
                .putExtra("label", "Tone")
                .putExtra("name", "tone");
        PlMultiEnumInputActivity activity = Robolectric.buildActivity(PlMultiEnumInputActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.select_list);
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        // The new record joins text and value as one_1 and goes in front of the stored tone_1,
        // separated by a comma.
        assertEquals("one_1,tone_1", ImSettingStore.getString(scene, "tone"));
    }
}
