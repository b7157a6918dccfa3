package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * A dialog that sits at the bottom of the screen, full width and as tall as getDialogHeight.
 * onHidden runs after each dismiss.
 */
public abstract class BaseBottomDialog extends Dialog implements View.OnClickListener {

    public BaseBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The height in pixels. */
    public abstract int getDialogHeight();

    public void initView() {
    }

    public void onHidden() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getDialogHeight());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onHidden();
    }
}
