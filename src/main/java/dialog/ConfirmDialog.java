/*
 * Shows a two-button dialog with the given text. Cancel dismisses it, while confirm only forwards
 * the click to the caller's listener, which must close the dialog itself if it should close.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class ConfirmDialog extends Dialog {
    public TextView contentText;
    public TextView cancelButton;
    public TextView confirmButton;

    public ConfirmDialog(Context context, String content, final View.OnClickListener confirmListener){
        super(context);
        setContentView(R.layout.alert_dialog_layout2);
        // Clearing the window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentText = (TextView) findViewById(R.id.content);
        cancelButton = (TextView) findViewById(R.id.cancel_btn);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        contentText.setText(content);
        cancelButton.setOnClickListener(v -> dismissOnClick(v));
        // confirmListener must be non-null, and it is read only when confirm is tapped.
        confirmButton.setOnClickListener(v -> confirmListener.onClick(v));
    }

    private void dismissOnClick(View v) {
        dismiss();
    }
}
