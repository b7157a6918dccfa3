/*
 * Opens the free-shipping attribute editor with an intent that names the action type and, where
 * needed, the current promotion. Choosing a row fills a frame below the list with an editor for
 * that choice. The tests read that frame, click its button, and inspect either the intent the
 * activity starts or the result it sets. Rows exist only after a measure and layout, so clicks are
 * wrapped in layOut calls and a looper drain. Setup provides the login, config, scheme and host
 * that navigation needs.
 */
package com.global.seller.center.business.freeshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.dto.FreeshippingEditItemViewData;
import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingAttributesActivity;
import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingSelectProductActivity;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.config2.AppConfigManager;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import app.context.AppContext2;
import app.startup.AppDelegate;
import config.AppConfigImpl;

/** The apply-to choice: picking specific products shows the product editor, whose button opens the product picker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FreeShippingAttributesTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigImpl config = new AppConfigImpl();
        // One AppConfigImpl serves as both the app config and the network config.
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        // Scheme and host are set so that intents built inside the screens resolve within this
        // app.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    /**
     * Measures the list at exactly 1080 px wide and at most 1920 px tall, then lays it out at its
     * measured height. This lets the layout manager create the row views that findViewByPosition
     * returns.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** A promotion with a set period opens its period choice on the time editor, showing the promotion's dates. */
    @Test
    public void aSetPeriodShowsItsDatesInTheTimeEditor() {
        FreeShippingDetailResponse current = new FreeShippingDetailResponse();
        // The stored time includes seconds, but the editor is expected to show it only to the
        // minute.
        current.startTime = "2024-05-01 00:00:00";
        current.endTime = "2024-05-31 00:00:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeShippingAttributesActivity.class);
        intent.putExtra("type", FreeshippingEditItemViewData.ACTION_TYPE_PERIOD);
        intent.putExtra("data_current", current);
        ActivityController<FreeShippingAttributesActivity> controller = Robolectric.buildActivity(FreeShippingAttributesActivity.class, intent);
        // The theme is applied before setup because the layouts inflated during create use
        // AppCompat attributes.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FreeShippingAttributesActivity screen = controller.setup().visible().get();
        // Laid out and idled so the period choice is applied and its editor is in the frame before
        // the frame is read.
        layOut(screen.findViewById(R.id.freeshipping_attribute_list));
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout specific = screen.findViewById(R.id.freeshipping_attribute_specific_layout);
        // The start time appears with its seconds dropped.
        assertEquals("2024-05-01 00:00", ((TextView) specific.findViewById(R.id.time_choose_start_time)).getText().toString());
    }

    @Test
    public void specificProductsOpenTheProductPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeShippingAttributesActivity.class);
        intent.putExtra("type", FreeshippingEditItemViewData.ACTION_TYPE_APPLY_TO);
        ActivityController<FreeShippingAttributesActivity> controller = Robolectric.buildActivity(FreeShippingAttributesActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FreeShippingAttributesActivity screen = controller.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.findViewById(R.id.freeshipping_attribute_list);
        // The apply-to list has two rows, and the frame stays empty until one of them is chosen.
        assertEquals(2, list.getAdapter().getItemCount());
        FrameLayout specific = screen.findViewById(R.id.freeshipping_attribute_specific_layout);
        assertEquals(0, specific.getChildCount());

        layOut(list);
        // Row 1 is the specific-products choice, and its image is the click target.
        View specificRow = list.getLayoutManager().findViewByPosition(1);
        assertNotNull(specificRow);
        specificRow.findViewById(R.id.freeshipping_attribute_item_img).performClick();
        // the adapter rebinds on the list's next layout
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The frame now holds exactly one editor, the product editor.
        assertEquals(1, specific.getChildCount());

        specific.findViewById(R.id.select_product_edit).performClick();
        // The started intent is resolved through the package manager rather than read from its
        // component. It is then given a class name so the picker can be built from it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FreeShippingSelectProductActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // The picker opens with its count of the products chosen so far (none yet).
        next.setClassName(RuntimeEnvironment.getApplication(), FreeShippingSelectProductActivity.class.getName());
        // Built from the same intent, so the picker sees the extras the editor put into it.
        FreeShippingSelectProductActivity picker = Robolectric.buildActivity(FreeShippingSelectProductActivity.class, next).setup().get();
        assertEquals(picker.getString(R.string.common_select_product_view_selected_num, "0"),
                ((TextView) picker.findViewById(R.id.select_view_action_tv)).getText().toString());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when nothing matches, so a caller that clicks the result fails there.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lays the list out, clicks the row's image, then lays out and idles again so the rebind and
     * the new editor take effect. The row must be laid out after the first layout, or
     * findViewByPosition returns null.
     */
    private static void clickRow(RecyclerView list, int position) {
        layOut(list);
        list.getLayoutManager().findViewByPosition(position).findViewById(R.id.freeshipping_attribute_item_img).performClick();
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A promotion on products A and B gets product C from the picker; after going to entire shop and
     * back, Done returns C and the picker reopens on C.
     */
    @Test
    public void newlyPickedProductsSurviveRebuildingTheEditor() {
        FreeShippingDetailResponse current = new FreeShippingDetailResponse();
        current.promotionId = "p1";
        // rangeType 1 with SKUs A and B describes the current promotion.
        current.rangeType = 1;
        current.skuIds = new ArrayList<>(Arrays.asList("A", "B"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeShippingAttributesActivity.class);
        intent.putExtra("type", FreeshippingEditItemViewData.ACTION_TYPE_APPLY_TO);
        intent.putExtra("data_current", current);
        ActivityController<FreeShippingAttributesActivity> controller = Robolectric.buildActivity(FreeShippingAttributesActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        FreeShippingAttributesActivity screen = controller.setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.freeshipping_attribute_list);
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Delivers the picker's return by hand, carrying only C, as though the picker had been
        // opened and closed.
        screen.onActivityResult(FreeShippingRequestCodes.REQUEST_CODE_SELECT_PRODUCT, FreeShippingRequestCodes.RESULT_CODE_OK,
                new Intent().putExtra("apply_to_data", new ArrayList<>(Collections.singletonList("C"))));
        // Row 0 and then row 1: away from specific products and back again, which rebuilds the
        // product editor.
        clickRow(list, 0);
        clickRow(list, 1);

        FrameLayout specific = screen.findViewById(R.id.freeshipping_attribute_specific_layout);
        specific.findViewById(R.id.select_product_edit).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The picker reopens with C alone, not A and B, so the new pick survived the rebuild.
        assertEquals(Collections.singletonList("C"), ((FreeShippingDetailResponse) picker.getSerializableExtra("data_current")).skuIds);

        // Done is found by its shown text anywhere in the window, then clicked.
        findByText(screen.getWindow().getDecorView(), screen.getString(R.string.freeshipping_condition_edit_done)).performClick();
        FreeShippingDetailRequestData result = (FreeShippingDetailRequestData) shadowOf(screen).getResultIntent().getSerializableExtra("data_callback");
        // The result set on the activity carries only C as its SKUs.
        assertEquals(Collections.singletonList("C"), result.skuIds);
    }
}
