/*
 * Drives the product filter dialog through Robolectric's latest-dialog tracking. showFilter gets
 * the condition groups, the earlier choice and a callback, which receives the chosen conditions on
 * confirm. The first test shows that an unknown group gets no row, that confirm hands back the
 * earlier choice, and that reset then confirm hands back nothing. The second test shows that
 * picking twice in the category picker keeps only the later pick. Each callback stores a copy of
 * the list it gets, so the saved entries stay as they were when handed over.
 */
package app.productfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.global.seller.center.products.optimize.bean.ConditionBean;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductFilterDialogTest {

    /**
     * Key and name are both set to the given name, so one string identifies a condition within its
     * group.
     */
    private static ConditionBean condition(String group, String name) {
        ConditionBean bean = new ConditionBean();
        bean.groupName = group;
        bean.key = name;
        bean.name = name;
        return bean;
    }

    /** The optimiser's filter shows a row per known group, hands the kept choice back on confirm, and none after reset. */
    @Test
    public void confirmKeepsChoiceResetClearsItUnknownGroupsAreSkipped() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConditionBean high = condition("impact", "High");
        Map<String, List<ConditionBean>> groups = new LinkedHashMap<>();
        groups.put("impact", Arrays.asList(high, condition("impact", "Low")));
        // A group the dialog does not know; the row count of 1 shows it gets no row.
        groups.put("unknown", Collections.singletonList(condition("unknown", "X")));
        List<List<ConditionBean>> saved = new ArrayList<>();

        // High is passed as the earlier choice, so the first confirm should hand it straight back.
        ProductFilterDialog.showFilter(activity, groups, Collections.singletonList(high), data -> saved.add(new ArrayList<>(data)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.filter_layout)).getChildCount());
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The second dialog is shown with the same earlier choice, so reset has something to
        // clear.
        ProductFilterDialog.showFilter(activity, groups, Collections.singletonList(high), data -> saved.add(new ArrayList<>(data)));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_reset).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(Collections.singletonList(high), saved.get(0));
        assertTrue(saved.get(1).isEmpty());
    }

    /** Picking another category in the picker replaces the first pick in the kept choice. */
    @Test
    public void aSecondCategoryPickReplacesTheFirst() {
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConditionBean shoes = condition("category", "Shoes");
        ConditionBean bags = condition("category", "Bags");
        Map<String, List<ConditionBean>> groups = new LinkedHashMap<>();
        groups.put("category", Arrays.asList(shoes, bags));
        List<List<ConditionBean>> saved = new ArrayList<>();

        // No earlier choice, so the kept choice starts empty.
        ProductFilterDialog.showFilter(activity, groups, null, data -> saved.add(new ArrayList<>(data)));
        Dialog filter = ShadowDialog.getLatestDialog();
        ViewGroup rows = filter.findViewById(R.id.filter_layout);
        // Two rounds: round 0 taps the first option (Shoes) and round 1 taps the second (Bags) in
        // a fresh picker, and each round saves.
        for (int pick = 0; pick < 2; pick++) {
            // Row 0 is the category row, because category is the only group.
            rows.getChildAt(0).performClick();
            // The picker opened by the row tap is now the latest dialog, on top of the filter.
            Dialog picker = ShadowDialog.getLatestDialog();
            ((ViewGroup) picker.findViewById(R.id.vw_container)).getChildAt(pick).performClick();
            picker.findViewById(R.id.tv_save).performClick();
        }
        filter.findViewById(R.id.tv_confirm).performClick();

        // Only Bags is left, so the second saved pick replaced the first rather than being added
        // to it.
        assertEquals(Collections.singletonList(bags), saved.get(0));
    }
}
