/*
 * Shows a full-width, bottom-anchored dialog with a title, a description and one action button
 * that opens the stored url through the navigator service. The constructor only stores values. The
 * views are found and filled in onCreate, so the view fields stay null until the dialog is first
 * shown. The closable flag controls both the close icon and whether a back press can cancel the
 * dialog.
 */
package com.global.seller.center.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

public class CardIdSettingDialog extends Dialog implements View.OnClickListener {
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    public TextView goButton;
    public String title, desc, url;
    public boolean closable;

    public CardIdSettingDialog(Context context, String title, String desc, String url, boolean closable) {
        super(context);
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.closable = closable;
    }

    private void enableGoButton() {
        goButton.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_id_setting_dialog_layout);
        // Outside taps never dismiss the dialog, even when it is closable; only the close icon or
        // the back key can.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet has a fixed height of 411 dp, converted to pixels for the screen density. The
        // transparent background set next replaces the default dialog frame, so the layout's own
        // shape shows.
        params.height = DisplayUtils.dpToPxInt(411);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButton = findViewById(R.id.close_btn);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        goButton = findViewById(R.id.go_btn);

        if (closable) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this::closeDialog);
            setCancelable(true);
        } else {
            // When not closable, setCancelable(false) also makes the inherited back-press handling
            // do nothing, so the dialog stays until code dismisses it.
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        }
        titleView.setText(title);
        descView.setText(desc);
        goButton.setOnClickListener(this);
    }

    private void closeDialog(View view) {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == goButton) {
            // The button is disabled for 1000 ms and then re-enabled by the posted callback, so
            // repeated taps cannot start several navigations. The dialog itself stays open after
            // navigating.
            goButton.setEnabled(false);
            goButton.postDelayed(this::enableGoButton, 1000);
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), url);
        }
    }
}
