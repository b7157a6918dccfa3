/*
 * Builds a bottom-anchored, full-width alert dialog. The Builder collects a title, a message, an
 * optional custom view and a left-button listener. create then inflates the layout, fills it in,
 * sizes the window and wires the left button. A left-button click first passes through the
 * dialog's own onClick, which hides it, and then reaches the caller's listener.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.shop.sellercenter.R;

public class QuiAlertDialog extends Dialog implements  View.OnClickListener {
    public QuiAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static Builder builder(){
        return new Builder();
    }

    /**
     * Only the left button is handled; hide takes the window off screen without dismissing the
     * dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_left){
            hide();
        }
    }


    /**
     * Fields are read only when create runs, so setters called after create do not change a dialog
     * already built.
     */
    public static class Builder{


        public String title;
        public String message;
        public View content;

        /**
         * Optional; when it is null, the left button still hides the dialog.
         */
        public View.OnClickListener leftListener;


        public Builder setLeftListener(View.OnClickListener onClickListener) {
            this.leftListener = onClickListener;
            return this;
        }



        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setMessage(String message){
            this.message = message;
            return this;
        }

        public Builder setContent(View content){
            this.content = content;
            return this;
        }

        public QuiAlertDialog create(Context context){

            QuiAlertDialog quiDialog = new QuiAlertDialog(context, R.style.QUIAlertDialog);
            View mRootView = LayoutInflater.from(context).inflate(R.layout.qui_pop_dialog, null);
            quiDialog.setContentView(mRootView);

            Window dialogWindow = quiDialog.getWindow();
            // Gravity.BOTTOM together with the full display width set below makes the dialog span
            // the screen along its bottom edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.PopupDialog_Animation);

            TextView tvTitle = mRootView.findViewById(R.id.text_title);

            tvTitle.setText(title);
            ((TextView) mRootView.findViewById(R.id.text_message)).setText(message);

            // The custom view goes into the content frame only when one was given; otherwise the
            // frame stays as inflated.
            if (content != null){
                FrameLayout frameLayout = mRootView.findViewById(R.id.content_view);
                frameLayout.addView(content);
            }



            // Final copies let the anonymous listener capture the dialog and the listener as they
            // are at create time.
            final QuiAlertDialog dialog = quiDialog;
            final View.OnClickListener listener = leftListener;
            mRootView.findViewById(R.id.button_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.onClick(v);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });


            // Width is the display width in pixels at creation and height wraps the content;
            // setAttributes writes the changed parameters back so they apply.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            return quiDialog;
        }

    }

}
