package loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog a screen shows while it waits, with the message its caller sets.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
