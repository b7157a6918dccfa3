/*
 * Shows a bottom-anchored dialog that lists QC progress entries in a vertical RecyclerView, with
 * buttons to close it, acknowledge it, or withdraw the pending review. onCreate sets the layout
 * and then runs setupWindow, bindViews and setupRecycler in that order; setupRecycler uses
 * recyclerView, which only bindViews assigns, so swapping those two calls fails. The recall path
 * calls AccountApi.rejectQc and, on success, shows a toast, dismisses the dialog and asks a
 * hosting LazProfileBizInfoActivity to reload its data. The public view fields are null until
 * onCreate has run, which happens when the dialog is first shown.
 */
package com.sc.lazada.me.profile.widget;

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
import com.sc.lazada.me.profile.LazProfileBizInfoActivity;
import com.sc.lazada.me.profile.adapters.CheckProgressListAdapter;
import com.sc.lazada.me.model.QCProgress;
import com.shop.sellercenter.R;

import java.util.List;

import org.json.JSONObject;

import profile.ui.AccountApi;

import app.toast.ToastUtils2;

public class CheckProgressDialog extends Dialog implements View.OnClickListener {
    public RecyclerView recyclerView;
    public Button recallButton, gotItButton;
    public ImageView closeView;
    /**
     * The list passed to the constructor; it is handed to the adapter only when setupRecycler runs
     * in onCreate.
     */
    public List<QCProgress> progressList;
    public CheckProgressListAdapter adapter;
    public Context context;
    public TextView titleView;

    public CheckProgressDialog(@NonNull Context context, List<QCProgress> progressList) {
        super(context, R.style.ProfileDialogStyle);
        this.context = context;
        this.progressList = progressList;
    }

    /**
     * Needs recyclerView already found by bindViews, otherwise setLayoutManager is called on null.
     */
    public final void setupRecycler() {
        adapter = new CheckProgressListAdapter(context, progressList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sizes the window to the full screen width and two thirds of its height, pinned to the bottom
     * centre. Integer arithmetic truncates, so a 1920 px tall screen gives 1920 * 2 / 3 = 1280 px.
     */
    public final void setupWindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Window mWindow = getWindow();
        // Clears the decor view's default padding so the full-width size really reaches both
        // screen edges.
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = dm.heightPixels * 2 / 3;
        lp.width = dm.widthPixels;
        lp.windowAnimations = R.style.ProfileDialogAnim;
        mWindow.setAttributes(lp);
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the content.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.laz_profile_qc_title));
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recallButton = findViewById(R.id.btn_recall);
        recallButton.setOnClickListener(this);
        gotItButton = findViewById(R.id.btn_gotit);
        gotItButton.setOnClickListener(this);
    }

    //撤回审核
    public final void recallProgress() {
        // Only the outcome matters here; the success response body is not read.
        AccountApi.rejectQc(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String api, JSONObject response) {
                ToastUtils2.showLongPostToastText(context, context.getString(R.string.laz_profile_operation_succ));
                CheckProgressDialog.this.dismiss();
                // Hosts other than LazProfileBizInfoActivity only see the dialog close, with no
                // data reload.
                if (context!=null && (context instanceof LazProfileBizInfoActivity)){
                    ((LazProfileBizInfoActivity)context).initDatas();
                }
            }

            @Override
            public void onResponseError(String api, String errorCode, JSONObject response) {
                // The server error code follows the failure text after a space. The dialog stays
                // open, so the user can tap recall again.
                ToastUtils2.showLongPostToastText(context, context.getString(R.string.laz_profile_operation_fail) + " " + errorCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the views bound in bindViews. Close and got-it both only
        // dismiss.
        if(v==closeView){
            dismiss();
        }else if(v==recallButton){
            recallProgress();
        }else if(v==gotItButton){
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_progress);
        // A tap outside the window also dismisses the dialog, the same as the close icon.
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
        setupRecycler();
    }
}
