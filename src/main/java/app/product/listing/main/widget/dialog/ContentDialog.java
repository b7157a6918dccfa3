package app.product.listing.main.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A plain dialog that shows whatever content view the caller sets on it.
 */
public class ContentDialog extends Dialog {

    public ContentDialog(@NonNull Context context) {
        super(context);
    }
}
