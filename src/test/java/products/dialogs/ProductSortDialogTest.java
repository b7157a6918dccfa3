package products.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.global.seller.center.products.beans.ProductTabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.AppContext2;

/**
 * The product list's sort picker, opened as the conditions bar opens it: the last choice is marked
 * again by name and content, confirm waits for a choice, and a click marks exactly one row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductSortDialogTest {

    private static ProductTabItem.SortItem item(String name, String content) {
        ProductTabItem.SortItem item = new ProductTabItem.SortItem();
        item.name = name;
        item.content = content;
        return item;
    }

    @Test
    public void marksTheLastChoiceAndSavesTheClickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext2.context = activity.getApplication();
        List<ProductTabItem.SortItem> items = Arrays.asList(item("price", "Price low to high"), item("date", "Newest"));
        List<ProductTabItem.SortItem> saved = new ArrayList<>();

        ProductSortDialog empty = new ProductSortDialog(activity);
        empty.setSortItems(items, null);
        empty.show();
        assertFalse(empty.saveButton.isEnabled());
        empty.dismiss();

        ProductSortDialog dialog = new ProductSortDialog(activity);
        dialog.setSortItems(items, item("date", "Newest"));
        dialog.setCallback(saved::add);
        dialog.show();

        assertEquals(2, dialog.container.getChildCount());
        assertFalse(dialog.container.getChildAt(0).isSelected());
        assertTrue(dialog.container.getChildAt(1).isSelected());
        assertTrue(dialog.saveButton.isEnabled());

        dialog.container.getChildAt(0).performClick();
        assertTrue(dialog.container.getChildAt(0).isSelected());
        assertFalse(dialog.container.getChildAt(1).isSelected());

        dialog.saveButton.performClick();
        assertEquals(1, saved.size());
        assertSame(items.get(0), saved.get(0));
    }
}
