package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing the given layout, placed at the given gravity; with fullWidth it spans the
 * screen's width.
 */
public class CustomViewDialog extends Dialog {

    public CustomViewDialog(Context context, int layoutId, int themeResId, int gravity, boolean fullWidth) {
        super(context, themeResId);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            if (fullWidth) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
