/*
 * A bottom-sheet dialog that lists QC progress entries and offers close, acknowledge and recall
 * buttons. onCreate sets the content view first, then sizes the window, binds views and fills the
 * list, since setupRecyclerView needs the RecyclerView found by bindViews. Recall calls
 * AccountApi.rejectQc; on success it toasts, dismisses, and asks a hosting
 * LazProfileBizInfoActivity to reload its profile, while on failure it toasts the error code and
 * leaves the dialog open.
 */
package com.sc.lazada.me.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.CheckProgressListAdapter;
import com.sc.lazada.me.model.QCProgress;
import com.sc.lazada.me.ui.LazProfileBizInfoActivity;

import app.toast.ToastUtils2;
import d.seller.app.me.R;
import profile.ui.AccountApi;

import java.util.List;

import org.json.JSONObject;

public class CheckProgressDialog extends Dialog implements View.OnClickListener {

    /**
     * Context given at construction; used for strings, toasts, the adapter, and the check for a
     * LazProfileBizInfoActivity host.
     */
    private Context context;
    private TextView titleText;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private Button recallButton;
    private Button gotItButton;

    private CheckProgressListAdapter adapter;
    /**
     * Shown as passed in; the adapter is built from it in onCreate.
     */
    private List<QCProgress> progressList;

    public CheckProgressDialog(@NonNull Context context, List<QCProgress> progressList) {
        super(context, R.style.ProfileDialogStyle);
        this.context = context;
        this.progressList = progressList;
    }

    private void setupRecyclerView() {
        adapter = new CheckProgressListAdapter(context, progressList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sizes the window to the full display width and two thirds of its height, anchored at the
     * bottom; zero decor padding and a transparent background let the layout reach the screen
     * edges.
     */
    private void configureWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Multiplying before dividing keeps the integer result: a 2400 px display gives 2400*2/3 =
        // 1600, whereas 2/3 alone would be 0.
        lp.height = dm.heightPixels * 2 / 3;
        lp.width = dm.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * All three buttons share this dialog's onClick, which tells them apart by reference.
     */
    private void bindViews() {
        titleText = findViewById(R.id.tv_title);
        titleText.setText(context.getString(R.string.laz_profile_qc_title));
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        recallButton = findViewById(R.id.btn_recall);
        recallButton.setOnClickListener(this);
        gotItButton = findViewById(R.id.btn_gotit);
        gotItButton.setOnClickListener(this);
    }

    private void recallQcProgress() {
        AccountApi.rejectQc(new AbsMtopListener() {
            @Override
            public void onResponseError(String action, String errorCode, JSONObject data) {
                // The failure toast appends the server error code after the localized failure
                // text.
                ToastUtils2.showShortToast(CheckProgressDialog.getDialogContext(CheckProgressDialog.this),
                        CheckProgressDialog.getDialogContext(CheckProgressDialog.this).getString(R.string.laz_profile_operation_fail) + " " + errorCode);
            }

            @Override
            public void onResponseSuccess(String action, String message, JSONObject data) {
                ToastUtils2.showShortToast(CheckProgressDialog.getDialogContext(CheckProgressDialog.this),
                        CheckProgressDialog.getDialogContext(CheckProgressDialog.this).getString(R.string.laz_profile_operation_succ));
                CheckProgressDialog.this.dismiss();
                // The profile is reloaded only when the dialog was created with that activity as
                // its context; otherwise the dialog is just dismissed.
                if (CheckProgressDialog.getDialogContext(CheckProgressDialog.this) instanceof LazProfileBizInfoActivity) {
                    ((LazProfileBizInfoActivity) CheckProgressDialog.getDialogContext(CheckProgressDialog.this)).loadProfile();
                }
            }
        });
    }

    /**
     * Static accessor for the context field, used from the anonymous response listener.
     */
    public static Context getDialogContext(CheckProgressDialog dialog) {
        return dialog.context;
    }

    @Override
    public void onClick(View view) {
        // Close and got-it both only dismiss; recall leaves the dialog open until the server
        // answers.
        if (view == closeButton) {
            this.dismiss();
        } else if (view == recallButton) {
            recallQcProgress();
        } else if (view == gotItButton) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_progress);
        // A touch outside the sheet dismisses it like the close button.
        setCanceledOnTouchOutside(true);
        configureWindow();
        bindViews();
        setupRecyclerView();
    }
}
