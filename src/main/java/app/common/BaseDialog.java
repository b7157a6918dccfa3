package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A dialog whose subclasses prepare themselves in {@link #onInit()}, which runs once from the
 * constructor, before the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        onInit();
    }

    public BaseDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        onInit();
    }

    public void onInit() {
    }

    /** Runs after the dialog is dismissed. */
    public void onHidden() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onHidden();
    }
}
