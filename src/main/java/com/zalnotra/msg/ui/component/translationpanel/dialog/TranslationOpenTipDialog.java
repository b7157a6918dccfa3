/*
 * Shows a centered, untitled prompt with a turn-on button and a no-thanks button, and reports the
 * user's choice through OnClickBtnListener. With checkAgreement true (the default), turn-on opens
 * a TranslationAgreementDialog. That dialog is built once and reused, and its agree or cancel
 * result is passed on after this prompt closes. With checkAgreement false and a listener set,
 * turn-on reports acceptance directly. The constructors set up the window and views, so the
 * buttons exist before show is called.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.message.kit.base.AppResources;

public class TranslationOpenTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so onClick can build the agreement dialog with the same context later.
     */
    private Context context;
    private TextView turnOnButton;
    private TextView noThanksButton;
    private OnClickBtnListener clickBtnListener;
    /**
     * Created on the first turn-on press and kept, so later presses show the same instance.
     */
    private TranslationAgreementDialog agreementDialog ;
    /**
     * When true, turn-on goes through the agreement dialog; the one-argument constructor leaves it
     * true.
     */
    private boolean checkAgreement = true;
    public TranslationOpenTipDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }
    public TranslationOpenTipDialog(@NonNull Context context, boolean checkAgreement) {
        super(context);
        this.checkAgreement = checkAgreement;
        initWindow(context);
    }
    /**
     * Sets the layout and routes both buttons to this dialog's onClick; called from initWindow
     * after the no-title request.
     */
    private void initViews() {
        this.setContentView(AppResources.LayoutRes.chatting_translation_dialog_open_tip);
        turnOnButton = findViewById(AppResources.IdRes.translation_dialog_open_tip_btn_turn_on);
        noThanksButton = findViewById(AppResources.IdRes.translation_dialog_open_tip_btn_no_thanks);
        turnOnButton.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);
    }


    public void initWindow(Context context) {
        this.context = context;
        final Window window = getWindow();
        // Android requires requestFeature before content is set, which is why initViews runs only
        // after this call.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Zero decor padding together with the transparent background set below lets the layout's
        // own shape reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 93% of the screen width in pixels, truncated: a 1080 px screen gives (int)
        // 1004.4 = 1004 px.
        attributes.width = (int) (0.93 * deviceWidth);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setClickBtnListener(OnClickBtnListener mClickBtnListener) {
        clickBtnListener = mClickBtnListener;
    }

    @Override
    public void onClick(View v) {
        // The int view id is widened to long and compared against the two button ids.
        long vid = v.getId();
        if (vid == AppResources.IdRes.translation_dialog_open_tip_btn_turn_on) {
            // Takes this short path only when both hold; with checkAgreement false but no listener
            // set, it falls through and shows the agreement dialog.
            if(!checkAgreement && clickBtnListener != null){
                clickBtnListener.onAcceptBtnClicked();
                dismiss();
                return;
            }
            if(null == agreementDialog){
                agreementDialog = new TranslationAgreementDialog(context);
                agreementDialog.setListener(new TranslationAgreementDialog.OnClickBtnListener() {
                    @Override
                    public void onAgreeBtnClicked() {
                        // This prompt is dismissed before the listener is told, on both the agree
                        // and cancel paths.
                        TranslationOpenTipDialog.this.dismiss();
                        if (clickBtnListener != null) {
                            clickBtnListener.onAgreementDialogAgreeBtnClicked();
                        }
                    }

                    @Override
                    public void onCancelBtnClicked() {
                        TranslationOpenTipDialog.this.dismiss();
                        if (clickBtnListener != null) {
                            clickBtnListener.onAgreementDialogCancelBtnClicked();
                        }
                    }
                });
            }
            // Reattached on every press, so dismissing the agreement dialog by any route also
            // dismisses this prompt.
            agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

                @Override
                public void onDismiss(DialogInterface dialog) {
                    TranslationOpenTipDialog.this.dismiss();
                }
            });
            agreementDialog.show();
        } else if (vid == AppResources.IdRes.translation_dialog_open_tip_btn_no_thanks) {
            // Closes first, then notifies the listener if one is set.
            dismiss();
            if (clickBtnListener != null) {
                clickBtnListener.onNoThanksBtnClicked();
            }
        }
    }

    /**
     * onAcceptBtnClicked fires only on the no-agreement path; the two agreement callbacks fire
     * only after the agreement dialog was shown.
     */
    public interface OnClickBtnListener {
        void onAcceptBtnClicked();

        void onNoThanksBtnClicked();

        void onAgreementDialogAgreeBtnClicked();

        void onAgreementDialogCancelBtnClicked();
    }
}
