/*
 * A dialog styled by R.style.ShareDialog, made through a Builder that collects cancelability and a
 * content view before the dialog exists. Each time the dialog starts, its window is pinned to the
 * bottom at full width and the content's height.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shop.sellercenter.R;

/**
 * A full-width sheet at the bottom of the screen that shows a given view.
 */
public class ShareSheetDialog extends Dialog {

    public ShareSheetDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the window layout in onStart, so it applies each time the dialog starts, after
        // create has already set the content view.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        /**
         * Dialogs are cancelable unless setCancelable(false) is called.
         */
        public boolean cancelable = true;
        public View contentView;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public ShareSheetDialog create(Context context) {
            ShareSheetDialog dialog = new ShareSheetDialog(context);
            dialog.setCancelable(cancelable);
            // When no content view was given, none is set, and the sheet shows nothing of its own.
            if (contentView != null) {
                dialog.setContentView(contentView);
            }
            return dialog;
        }
    }
}
