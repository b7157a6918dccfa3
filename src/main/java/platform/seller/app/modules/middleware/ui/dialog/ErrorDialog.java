package platform.seller.app.modules.middleware.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows an error's text, with a button that closes it.
 */
public class ErrorDialog extends AlertDialog {

    public ErrorDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dismiss());
    }
}
