/*
 * Shows a one-button message dialog whose confirm button just dismisses it. The content is a
 * CharSequence, so styled text can be shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class MessageDialog extends Dialog {
    public TextView contentText;
    public TextView confirmButton;

    public MessageDialog(Context context, CharSequence content){
        super(context);
        setContentView(R.layout.alert_dialog_layout);
        // Clearing the window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentText = (TextView) findViewById(R.id.content);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        contentText.setText(content);
        confirmButton.setOnClickListener(v -> dismissOnClick(v));
    }

    private void dismissOnClick(View v) {
        dismiss();
    }
}
