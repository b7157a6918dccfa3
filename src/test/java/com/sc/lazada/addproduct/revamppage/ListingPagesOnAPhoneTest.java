/*
 * Checks layout on a 360x740 dp screen at xxhdpi, three pixels per dp, so 1080x2220 pixels, with
 * native graphics so text is measured and laid out for real. One test opens the warranty page,
 * taps its period, takes the intent it started for a result and opens PlDynamicItemSelectActivity
 * with it, then checks that the back button, the search field and the option rows lie inside the
 * screen. The other opens PlModifyVariantsActivity with a multi-select member and checks that the
 * drawn words of the title bar's done do not overlap the drawn words of its title. The helpers
 * assertOnScreen and words turn views into pixel rectangles relative to the screen using
 * Touch.box.
 */
package com.sc.lazada.addproduct.revamppage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingOther;
import com.sc.lazada.addproduct.input.PlDynamicItemSelectActivity;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The listing's warranty period picker and variant page on a phone of 360x740 dp. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListingPagesOnAPhoneTest {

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
     * After setup() the main Looper is idled, so anything the activity posted during creation,
     * such as list fills or layout passes, has run before the test looks at its views.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Passes only when the box is non-empty and lies wholly inside the root view's 0,0 to
     * width,height rectangle; a view pushed partly off the edge or laid out at zero size fails.
     */
    private static void assertOnScreen(View view) {
        View root = view.getRootView();
        Rect box = Touch.box(view);
        // The failure message names the view by its resource entry name, or by toString when it
        // has no id.
        String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " " + box.toShortString() + " on the screen",
                !box.isEmpty() && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(box));
    }

    /** Where the words of a one-line text are drawn. */
    private static Rect words(TextView text) {
        Rect box = Touch.box(text);
        int left = box.left + text.getTotalPaddingLeft() - text.getScrollX();
        return new Rect(left + (int) text.getLayout().getLineLeft(0), box.top, left + (int) text.getLayout().getLineRight(0), box.bottom);
    }

    private static ProductPropertyMember member(String name, String label, String dataSource) {
        ProductPropertyMember member = new ProductPropertyMember();
        member.name = name;
        member.label = label;
        // Marked visible so the page built from it shows the row.
        member.visible = true;
        member.dataSource = dataSource;
        return member;
    }

    /** The warranty page's period opens the picker; its back, search and options lie on the screen. */
    @Test
    public void periodPickerShowsItsBarSearchAndOptions() {
        ProductListingOther other = new ProductListingOther();
        other.member = new ArrayList<>();
        other.member.add(member("warrantyPeriod", "Warranty period", "[{\"text\":\"1 Month\",\"value\":\"m1\"},{\"text\":\"1 Year\",\"value\":\"y1\"}]"));
        WarrantyModifyActivity warranty = open(WarrantyModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WarrantyModifyActivity.class).putExtra("input_product_warranty_data", other));
        // Robolectric only records the started activity instead of launching it, so the next line
        // fetches the recorded request.
        Touch.tap(warranty.findViewById(R.id.warranty_duration_tv));
        ShadowActivity.IntentForResult request = shadowOf(warranty).getNextStartedActivityForResult();
        assertEquals(PlDynamicItemSelectActivity.class.getName(), request.intent.getComponent().getClassName());

        // The picker is opened by hand with exactly the intent the warranty page built.
        PlDynamicItemSelectActivity picker = open(PlDynamicItemSelectActivity.class, request.intent);
        assertOnScreen(picker.findViewById(R.id.titlebar_back));
        assertOnScreen(picker.findViewById(R.id.et_search));
        ListView options = picker.findViewById(R.id.category_list);
        // Two options in the data source give two rows; row 1 is 1 Year.
        assertEquals(2, options.getChildCount());
        assertOnScreen(options.getChildAt(1));
        // The search field must carry a non-empty hint.
        assertFalse(((TextView) picker.findViewById(R.id.et_search)).getHint().toString().isEmpty());
    }

    /** As the variant row opens it: the title bar's done lies clear of the title. */
    @Test
    public void variantPagesDoneIsClearOfItsTitle() {
        ProductPropertyMember color = member("color_family", "Color family", "[{\"text\":\"Red\",\"value\":\"1\"}]");
        color.uiType = "MultiSelect";
        Activity variants = open(PlModifyVariantsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlModifyVariantsActivity.class).putExtra("input_product_variant_data", color));
        TitleBar bar = variants.findViewById(R.id.title_bar);
        // The done action is taken as the first child of the bar's right panel and checked by its
        // text just below.
        TextView done = (TextView) ((ViewGroup) bar.findViewById(R.id.right_panel)).getChildAt(0);
        TextView title = (TextView) bar.getTitleAction().getView();
        assertEquals(variants.getString(R.string.product_listing_done), done.getText().toString());
        assertOnScreen(done);
        // Only the drawn text spans are compared, so the two views' boxes may share space as long
        // as the words do not cross; Rect.intersects needs a real overlap, so words that merely
        // touch at an edge pass.
        assertFalse("done " + words(done).toShortString() + " lies under the title " + words(title).toShortString(),
                Rect.intersects(words(done), words(title)));
    }
}
