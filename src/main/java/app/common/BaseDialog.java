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

    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        onInit();
        initContentView();
        init();
    }

    public BaseDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        onInit();
        initContentView();
        init();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        onInit();
        initContentView();
        init();
    }

    public void onInit() {
    }

    /** Sets the dialog's content; runs from the constructor, after onInit. */
    public void initContentView() {
    }

    /** Runs from the constructor, after the content is set. */
    public void init() {
    }

    /** Resets the dialog's state; the base has none. */
    public void onReset() {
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
