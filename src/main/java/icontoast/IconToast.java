/*
 * Builds and shows a fresh centred short toast on each call, whose only view is a centred TextView
 * with the icon set as its top compound drawable.
 */
package icontoast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast that shows an icon above its text.
 */
public final class IconToast {

    private IconToast() {
    }

    public static void show(Context context, int iconRes, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        // The icon sits in the top slot at its intrinsic size; an iconRes of 0 draws no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
