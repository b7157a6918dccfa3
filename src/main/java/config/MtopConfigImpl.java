package config;

import android.view.View;

/**
 * The measure spec a template is rendered with when its height is left to its content.
 */
public class MtopConfigImpl {

    public static int getHeightMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
