/*
 * Maps six standard view tag names, compared case-insensitively, to Beacon view classes
 * constructed with the given context and attributes.
 */
package app.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.global.seller.center.globalui.base.view.BeaconButton;
import com.global.seller.center.globalui.base.view.BeaconFrameLayout;
import com.global.seller.center.globalui.base.view.BeaconImageView;
import com.global.seller.center.globalui.base.view.BeaconLinearLayout;
import com.global.seller.center.globalui.base.view.BeaconRelativeLayout;
import com.global.seller.center.globalui.base.view.BeaconTextView;

public class BeaconViewFactory {

    /**
     * Only bare names match: "textview" gives a BeaconTextView, while a qualified name such as
     * "android.widget.TextView", any other tag or a null name returns null.
     */
    public static View createView(String name, Context context, AttributeSet attrs) {
        if ("TextView".equalsIgnoreCase(name)) {
            return new BeaconTextView(context, attrs);
        } else if ("Button".equalsIgnoreCase(name)) {
            return new BeaconButton(context, attrs);
        } else if ("ImageView".equalsIgnoreCase(name)) {
            return new BeaconImageView(context, attrs);
        } else if ("LinearLayout".equalsIgnoreCase(name)) {
            return new BeaconLinearLayout(context, attrs);
        } else if ("RelativeLayout".equalsIgnoreCase(name)) {
            return new BeaconRelativeLayout(context, attrs);
        } else if ("FrameLayout".equalsIgnoreCase(name)) {
            return new BeaconFrameLayout(context, attrs);
        }
        return null;

    }
}
