/*
 * Shows a full-width dialog anchored to the bottom of the screen that asks the user to grant a
 * mini app a list of permissions, and reports the user's choice to a listener. Callers go through
 * the nested builder, whose show() copies the app name, logo URL, permission strings and listener
 * into a new fragment through private setters. onCreateView inflates the layout and wires the two
 * buttons. Each button notifies the listener and then dismisses. onStart fills the views from the
 * copied fields and builds the licence line with a tappable link. The values live only in fields,
 * never in fragment arguments, so nothing else restores them.
 */
package com.global.seller.center.foundation.miniapp.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class MiniAppPermissionDialog extends DialogFragment {
    private String imageUrl;
    private String appName;
    private List<String> permissions;
    private TUrlImageView logoView;
    private AppCompatTextView titleView;
    private AppCompatTextView appNameView;
    private AppCompatTextView agreeButton;
    private AppCompatTextView refuseButton;
    private LinearLayout infoContainer;
    private AppCompatTextView licenseView;
    /**
     * May be null. Both button handlers check it before calling, so a dialog without a listener
     * still closes on either button.
     */
    private OnPermissionDialogListener listener;



    /**
     * The callbacks the buttons fire. Each fires before the dialog dismisses, so a handler runs
     * while the fragment is still attached.
     */
    public interface OnPermissionDialogListener {
        void onRefuse();
        void onAgree();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept through a rotation with the builder's values and listener. Restored after the
        // process died, it has no caller left to answer, so it closes.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment places the returned view in
        // its own dialog window.
        View dialogView = inflater.inflate(R.layout.laz_permission_dialog, container, false);
        logoView = dialogView.findViewById(R.id.app_logo);
        appNameView = dialogView.findViewById(R.id.app_name);
        refuseButton = dialogView.findViewById(R.id.btn_refuse);
        agreeButton = dialogView.findViewById(R.id.btn_agree);
        infoContainer = dialogView.findViewById(R.id.permission_info_container);
        licenseView = dialogView.findViewById(R.id.license);
        titleView = dialogView.findViewById(R.id.tvTitle);
        titleView.setText(getContext().getResources().getString(R.string.permission_dialog_info_title));
        agreeButton.setText(getContext().getResources().getString(R.string.permission_dialog_agree));
        refuseButton.setText(getContext().getResources().getString(R.string.permission_dialog_refuse));
        // Refusing always dismisses, whether or not a listener is set. The listener is told first.
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRefuse();
                }
                dismiss();
            }
        });
        // Mirrors the refuse handler but calls onAgree.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAgree();
                }
                dismiss();
            }
        });
        return dialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window attributes are applied here because getDialog() has a window by onStart.
        setFullWidthDialog();
        // An empty or null URL or name keeps whatever the layout shows by default.
        if(!TextUtils.isEmpty(imageUrl)){
            logoView.setImageUrl(imageUrl);
        }
        if(!TextUtils.isEmpty(appName)){
            appNameView.setText(appName);
        }
        // A null list leaves the container as the layout declares it. An empty list clears it to
        // no rows.
        if(permissions != null){
            // Clearing first keeps repeated onStart calls from stacking duplicate rows. For
            // example, three permissions and two starts would otherwise show six rows.
            infoContainer.removeAllViews();
            for(String permission : permissions){
                PermissionItemView itemView = new PermissionItemView(getContext());
                itemView.setAuthText(permission);
                infoContainer.addView(itemView);
            }
        }
        String agreeToString = getContext().getResources().getString(R.string.permission_dialog_agree_to);
        // The full text is the agree-to prefix, a space, then the agreement title.
        String licenseStringFull = agreeToString + " " + getContext().getResources().getString(R.string.permission_dialog_user_licence_agreement);
        SpannableString spanLicenseString = new SpannableString(licenseStringFull);
        // The span runs from the prefix length to the end, so it covers the space and the title.
        // For example, with an 8-character prefix and a 5-character title, the 14-character string
        // is clickable from index 8 to 14.
        spanLicenseString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the fixed policy page through Dragon navigation, using this fragment's
                // context.
                Dragon.navigation(MiniAppPermissionDialog.this.getContext(),
                        "https://pages.shop.example/wow/i/sg/miniapp/policy?hybrid=1").start();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set and super is not called, so the link text is drawn in
                // this colour without the default underline.
                ds.setColor(Color.parseColor("#FE4960"));
            }
        },agreeToString.length(),licenseStringFull.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        licenseView.setText(spanLicenseString);
        // A ClickableSpan receives touches only when the TextView has LinkMovementMethod set.
        licenseView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the window as wide as the screen and as tall as its content, anchors it to the bottom,
     * and gives it the bottom-dialog animation style. It does nothing if the dialog or its window
     * is missing.
     */
    private void setFullWidthDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                window.setWindowAnimations(R.style.BottomDialog_Animation);    //添加动画
                window.setGravity(Gravity.BOTTOM);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
                // A transparent window background, so only the layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * The setters are private, so the nested builder is the only way to supply these values.
     */
    private void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private void setListener(OnPermissionDialogListener listener) {
        this.listener = listener;
    }

    private void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Collects the dialog's inputs with chained with* calls, each returning this. Any value never
     * set stays null. onStart then keeps the layout default, or the buttons just dismiss.
     */
    public static class PermissionDialogBuilder {
        private String appName;
        private String imageUrl;
        private List<String> permissions;
        private OnPermissionDialogListener listener;

        public PermissionDialogBuilder withPermissions(List<String> permissions){
            this.permissions = permissions;
            return this;
        }
        public PermissionDialogBuilder withListener(OnPermissionDialogListener listener){
            this.listener=listener;
            return this;
        }

        public PermissionDialogBuilder withImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
            return this;
        }
        public PermissionDialogBuilder withAppName(String appName){
            this.appName = appName;
            return this;
        }

        /**
         * Every call creates a new fragment, copies the builder's current values into it, and
         * shows it under the given tag. The same builder can therefore show several independent
         * dialogs.
         */
        public void show(FragmentManager fragmentManager, String tag) {
            MiniAppPermissionDialog fragment = new MiniAppPermissionDialog();
            fragment.setAppName(appName);
            fragment.setImageUrl(imageUrl);
            fragment.setListener(listener);
            fragment.setPermissions(permissions);
            fragment.show(fragmentManager,tag);
        }
    }
}
