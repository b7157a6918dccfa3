/*
 * Builds PackageDimensionTipsDialog over an activity with the argument 2, sets its tips from an
 * HTML string and a null image, and checks after show that the text view is visible and shows the
 * text without markup, while the image view is gone.
 */
package packagedialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.shop.sellercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.context.AppContext2;

/** The package-size tips of the variants' package screen: HTML text shown, a missing image hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageDimensionTipsDialogTest {

    @Test
    public void showsTheTextAndHidesTheMissingImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext2.context = activity.getApplication();
        PackageDimensionTipsDialog dialog = new PackageDimensionTipsDialog(activity, 2);
        // The bold tags become styling, so the visible string reads "Measure the box".
        dialog.setTips("Measure the <b>box</b>", null);
        dialog.show();

        assertEquals(View.VISIBLE, dialog.tipsText.getVisibility());
        assertEquals("Measure the box", dialog.tipsText.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_tips).getVisibility());
    }
}
