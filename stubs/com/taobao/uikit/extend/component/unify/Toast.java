// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): the kit's toasts.
package com.taobao.uikit.extend.component.unify;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

public class Toast {
    /** A short message over the screen, shown through Android's toast. */
    public static class TBToast {
        private final Context context;
        private final TextView textView;
        private int gravity;
        private int xOffset;
        private int yOffset;

        TBToast(Context context, CharSequence text) {
            this.context = context;
            this.textView = new TextView(context);
            textView.setText(text);
        }

        public static TBToast makeText(Context context, CharSequence text) {
            return new TBToast(context, text);
        }

        public TextView getTextView() {
            return textView;
        }

        public WindowManager getWindowManager() {
            return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        public void setGravity(int gravity, int xOffset, int yOffset) {
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public void show() {
            android.widget.Toast toast = android.widget.Toast.makeText(context, textView.getText(),
                    android.widget.Toast.LENGTH_SHORT);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }
}
