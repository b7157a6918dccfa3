/*
 * Shows a dialog pinned to the bottom of the screen, with a title, a description and a go button
 * that opens a stored URL through the navigator service. The constructor only stores the texts,
 * the URL and the closable flag. onCreate then inflates the layout, sizes the window and puts the
 * stored values into the views. The closable flag controls both whether the close icon shows and
 * whether the back key can cancel the dialog.
 */
package com.sc.lazada.addproduct;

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

public class AddressSettingDialog extends Dialog implements View.OnClickListener {

    public TextView goButton;
    public TextView titleView;
    public TextView descView;
    public String titleText;
    public String descText;
    public ImageView closeButton;
    public boolean closable;
    public String navigateUrl;


    public AddressSettingDialog(Context context, String titleText, String descText, String navigateUrl, boolean closable) {
        super(context);
        this.titleText = titleText;
        this.descText = descText;
        this.navigateUrl = navigateUrl;
        this.closable = closable;
    }

    private void enableGoButton() {
        goButton.setEnabled(true);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.address_setting_dialog_layout);
        // Touches outside never dismiss, even when closable; only the cancelable setting below
        // changes with the flag.
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 411 dp, converted to pixels. The width fills the screen and the
        // gravity pins the window to the bottom.
        layoutParams.height = DisplayUtils.dpToPxInt(411);
        window.setAttributes(layoutParams);
        // A transparent window background means only the layout's own drawing shows, not the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeButton = (ImageView) findViewById(R.id.close_btn);
        titleView = (TextView) findViewById(R.id.title);
        descView = (TextView) findViewById(R.id.desc);
        goButton = (TextView) findViewById(R.id.go_btn);

        // When closable, the close icon and the back key can both dismiss the dialog. Otherwise
        // the icon is hidden and the back key does not cancel it.
        if (closable) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this::onCloseClicked);
            setCancelable(true);
        } else {
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        }

        titleView.setText(titleText);
        descView.setText(descText);

        goButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == goButton) {
            // Disables the button for one second, so a quick double tap navigates only once.
            // Navigating does not dismiss the dialog.
            goButton.setEnabled(false);
            goButton.postDelayed(this::enableGoButton, 1000L);
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this.getContext(), this.navigateUrl);
        }
    }
}
