/*
 * Drives PlModifyVariantsActivity, passing a ProductPropertyMember under
 * "input_product_variant_data" and reading the member it returns under the same key, and also
 * opens ViewChartDetailActivity for a chart to update. The variant tests act through the page's
 * dialogs, finding their entries by text with clickText, then finish through finishWithResult,
 * which presses done and checks RESULT_OK. One test adds a colour through the list's add entry;
 * the other picks a unit and a value through the unit chooser and checks the unit stamped on the
 * value.
 */
package com.sc.lazada.addproduct.revamppage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;

import com.bin.david.form.core.SmartTable;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartDetailBean;
import com.shop.sellercenter.R;

import d.e.a.a.e.i.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The variant page and the size-chart page it opens, as the listing's variant row starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlModifyVariantsActivityTest {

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
     * Searches depth first for the first TextView whose text equals the given text and clicks it,
     * or its parent when the text has no listener of its own. The result is what performClick
     * returns, true only if a listener ran, so a match with no listener on it or its parent counts
     * as not found and the search goes on.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.hasOnClickListeners() ? view.performClick() : ((View) view.getParent()).performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The held colour shows; the add entry's dialog ticks another, and done hands both back. */
    @Test
    public void pickedOptionsGoBackOnDone() {
        ProductPropertyMember color = new ProductPropertyMember();
        color.name = "color_family";
        color.label = "Color";
        color.uiType = "MultiSelect";
        color.dataSource = "[{\"text\":\"Red\",\"value\":\"1\"},{\"text\":\"Blue\",\"value\":\"2\"}]";
        // The held value is Red alone, so the list opens with one option row.
        color.value = "[{\"text\":\"Red\",\"value\":\"1\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlModifyVariantsActivity.class)
                .putExtra("input_product_variant_data", color);
        Activity activity = Robolectric.buildActivity(PlModifyVariantsActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.variant_edit_lv);
        // The RecyclerView is measured and laid out by hand so it creates and binds view holders;
        // without a layout pass findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        // One held colour plus the add entry, which sits at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), "Blue"));
        dialog.findViewById(R.id.tv_save).performClick();
        // Blue ticked and saved joins Red, so the count goes from 2 to 3.
        assertEquals(3, list.getAdapter().getItemCount());

        ProductPropertyMember result = finishWithResult(activity);
        assertEquals(2, result.resultProperty.size());
        assertEquals("Blue", result.resultProperty.get(1).text);
    }

    /** A unit property: the unit dialog picks a unit and its values, and done stamps the unit on each value. */
    @Test
    public void unitDialogStampsItsUnitOnTheValues() {
        ProductPropertyMember size = new ProductPropertyMember();
        size.name = "size";
        size.label = "Size";
        size.uiType = "RadioGroup";
        // The options are grouped by unit: US has one size and EU has two.
        size.dataSource = "{\"US\":[{\"text\":\"7\",\"value\":\"us7\"}],\"EU\":[{\"text\":\"40\",\"value\":\"eu40\"},{\"text\":\"41\",\"value\":\"eu41\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlModifyVariantsActivity.class)
                .putExtra("input_product_variant_data", size);
        Activity activity = Robolectric.buildActivity(PlModifyVariantsActivity.class, intent).setup().get();

        activity.findViewById(R.id.variant_edit_unit_chooser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.getWindow().getDecorView(), "EU"));
        // The unit tab is picked before the value, so the EU sizes are the ones on show when 41 is
        // searched for.
        assertTrue(clickText(dialog.getWindow().getDecorView(), "41"));
        dialog.findViewById(R.id.tv_save).performClick();
        assertEquals("EU", ((TextView) activity.findViewById(R.id.variant_edit_unit_value_tv)).getText().toString());

        ProductPropertyMember result = finishWithResult(activity);
        assertEquals(1, result.resultProperty.size());
        assertEquals("eu41", result.resultProperty.get(0).value);
        // The chosen value eu41 carries its unit, EU, in origin.
        assertEquals("EU", result.resultProperty.get(0).origin);
    }

    /**
     * Fails the test if no view shows the done text or done does not set RESULT_OK; otherwise
     * returns the member from the result.
     */
    private static ProductPropertyMember finishWithResult(Activity activity) {
        assertTrue(clickText(activity.getWindow().getDecorView(), activity.getString(R.string.product_listing_done)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (ProductPropertyMember) shadowOf(activity).getResultIntent().getSerializableExtra("input_product_variant_data");
    }

    /** A chart to edit shows its name, and the table holds its cells column by column. */
    @Test
    public void sizeChartShowsItsCells() {
        SizeChartDetailBean chart = new SizeChartDetailBean();
        chart.name = "Shirts";
        chart.header = new String[]{"Size", "Chest"};
        // Rows S/88 and M/96; read column by column, the Size column is S, M and the Chest column
        // is 88, 96, which is where the two assertions below look.
        chart.content = new String[][]{{"S", "88"}, {"M", "96"}};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewChartDetailActivity.class)
                .putExtra("size_chart_type", ViewChartDetailActivity.TYPE_UPDATE)
                .putExtra("size_chart_detail", chart);
        Activity activity = Robolectric.buildActivity(ViewChartDetailActivity.class, intent).setup().get();

        assertEquals("Shirts", ((TextView) activity.findViewById(R.id.size_chart_title)).getText().toString());
        a<?> data = (a<?>) ((SmartTable<?>) activity.findViewById(R.id.size_chart_chart)).getTableData();
        assertEquals("M", data.U()[0][1]);
        assertEquals("88", data.U()[1][0]);
    }
}
