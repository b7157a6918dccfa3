package module.message.ui.kit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A message-kit dialog that sets up its views in {@link #setupView()} when it is created, so that
 * callers can bind data before showing it.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        setupView();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupView();
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupView();
    }

    public abstract void setupView();
}
