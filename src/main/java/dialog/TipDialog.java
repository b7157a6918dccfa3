package dialog;

import android.content.Context;

/**
 * A tip: the message dialog with its text set after it is made.
 */
public class TipDialog extends MessageDialog {

    public TipDialog(Context context) {
        super(context, null);
    }

    public void setContent(CharSequence content) {
        contentText.setText(content);
    }
}
