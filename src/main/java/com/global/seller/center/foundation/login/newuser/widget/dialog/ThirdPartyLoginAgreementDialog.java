/*
 * Builds a full-screen dialog anchored to the top of the window. It shows an agreement text, a
 * social-login icon chosen from a type string, an agree button and a close button. The window is
 * configured before the layout is set; the constructor then looks up the views, fills them and
 * wires the buttons. Agreeing calls the caller's onAgree and then dismisses, while closing only
 * dismisses, so the callback never fires on close.
 */
package com.global.seller.center.foundation.login.newuser.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.foundation.login.newuser.widget.LazHtmlSupportTextView;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TImageView;

public class ThirdPartyLoginAgreementDialog extends Dialog {

    public interface ThirdPartyLoginAgreementDialogCallback {
        void onAgree();
    }


    public ThirdPartyLoginAgreementDialog(@NonNull Context context, String type, ThirdPartyLoginAgreementDialogCallback cb) {
        super(context, R.style.ThirdPartyAgreementDialog);
        setupWindow();
        setContentView(R.layout.laz_login_dialog_social_policy_agreement);

        LazHtmlSupportTextView tv = (LazHtmlSupportTextView) findViewById(R.id.tv_laz_dialog_social_policy_content);
        TImageView ivIcon = (TUrlImageView) findViewById(R.id.iv_laz_dialog_social_app_icon);
        TextView launch = (TextView) findViewById(R.id.iv_laz_dialog_social_app_agree);
        ImageView close = (ImageView) findViewById(R.id.iv_laz_dialog_social_app_close);

        tv.setTextContent(R.string.laz_member_read_terms_policy);
        // Only the exact strings "facebookAgreement" and "googleAgreement" pick an icon; any other
        // type, including null, leaves icon at 0, and that 0 is what setImageResource receives.
        int icon = 0;
        if ("facebookAgreement".equals(type)) {
            icon = R.drawable.laz_login_social_login_facebook;
        } else if ("googleAgreement".equals(type)) {
            icon = R.drawable.laz_login_social_login_google;
        }
        ivIcon.setImageResource(icon);

        launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-null cb; the callback runs before dismiss, so it still sees the
                // dialog showing.
                cb.onAgree();
                ThirdPartyLoginAgreementDialog.this.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyLoginAgreementDialog.this.dismiss();
            }
        });

    }

    /**
     * Runs from the constructor before setContentView. It zeroes the decor view padding and sets
     * both layout dimensions to MATCH_PARENT, so the content spans the whole window, with gravity
     * TOP.
     */
    public final void setupWindow() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
