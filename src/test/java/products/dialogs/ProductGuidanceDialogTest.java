package products.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.context.AppContext2;

/**
 * The product list's first-run guidance: tools, then the item, then the item's "more" actions as
 * the action config lists them; it shows once per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProductGuidanceDialogTest {

    @Test
    public void stepsThroughToTheMoreActionsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext2.context = activity.getApplication();
        FrameLayout list = new FrameLayout(activity);
        TextView item = new TextView(activity);
        list.addView(item);
        activity.setContentView(list);
        JSONObject config = JSON.parseObject(
                "{\"mainActions\":[{\"name\":\"edit\"},{\"name\":\"more\",\"subActions\":[{\"title\":\"Delete\"},{\"title\":\"Copy\"}]}]}");

        ProductGuidanceDialog.showGuidance(activity, item, config, null, null);
        ProductGuidanceDialog dialog = (ProductGuidanceDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ViewGroup root = (ViewGroup) dialog.findViewById(R.id.tv_next).getRootView().findViewById(android.R.id.content);
        ViewGroup steps = (ViewGroup) root.getChildAt(0);

        steps.getChildAt(0).findViewById(R.id.tv_next).performClick();
        steps.getChildAt(0).findViewById(R.id.tv_next).performClick();

        assertTrue(dialog.isShowing());
        assertEquals(2, steps.getChildCount());
        ViewGroup sheet = (ViewGroup) steps.getChildAt(1);
        assertEquals("Copy", ((TextView) sheet.getChildAt(1)).getText().toString());

        dialog.dismiss();
        ProductGuidanceDialog.showGuidance(activity, item, config, null, null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
