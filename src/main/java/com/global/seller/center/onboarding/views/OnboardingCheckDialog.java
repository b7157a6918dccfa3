/*
 * Shows a simple notice dialog and lets its single button close it. showDialog builds and shows
 * the dialog only for a live Activity context. onCreate sets the layout, clears the window
 * background to transparent so only the layout's own shapes show, and routes clicks on tv_button
 * to dismiss.
 */
package com.global.seller.center.onboarding.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

public class OnboardingCheckDialog extends Dialog implements View.OnClickListener {

    public OnboardingCheckDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns silently for a non-Activity context or a finishing activity, because a dialog needs
     * a live activity window to attach to.
     */
    public static void showDialog(@NonNull Context context) {
        if(!(context instanceof Activity)) {
            return;
        }

        if(((Activity) context).isFinishing()) {
            return;
        }

        OnboardingCheckDialog useDialog = new OnboardingCheckDialog(context);
        useDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only tv_button has this listener, so other ids never reach dismiss.
        if (id == R.id.tv_button) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_onboarding_check);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));

        findViewById(R.id.tv_button).setOnClickListener(this);
    }
}
