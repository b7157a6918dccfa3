/*
 * Shows a full-width, untitled dialog that lists report reasons in a RecyclerView and files an
 * abuse report for one review. Picking a row in SelectReasonAdapter stores its id and description.
 * The right button sends them with the review id to the report-abuse endpoint, and both buttons
 * dismiss the dialog. When the request finishes, a toast is shown and the selected flag on every
 * reason is cleared, on the list object given to the constructor.
 */
package com.sc.lazada.managereview.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.sc.lazada.managereview.adapters.SelectReasonAdapter;
import com.sc.lazada.managereview.beans.reportreason.ReportReason;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectReasonDialog extends Dialog {
    private Context context;
    private TextView rightButton;
    private TextView leftButton;
    private List<ReportReason> reasons;
    private RecyclerView recyclerView;
    private SelectReasonAdapter adapter;
    /**
     * The description of the row last picked; it is sent as the "comment" parameter, and while it
     * is empty no report is made.
     */
    private String content;
    private String reviewRateId;
    /**
     * Id of the row last picked; it is updated together with content by the adapter callback.
     */
    private String reasonId;

    /**
     * The whole layout is built here, so the views and the adapter exist as soon as the dialog is
     * constructed.
     */
    public SelectReasonDialog(@NonNull Context context, List<ReportReason> reasons,String reviewRateId) {
        super(context);
        this.context = context;
        this.reasons = reasons;
        this.reviewRateId = reviewRateId;
        initWindow();
    }

    /**
     * The adapter and the dialog share the reasons list, so clearing selected flags later changes
     * what the adapter holds.
     */
    private void initAdapter() {
        adapter = new SelectReasonAdapter(reasons,context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(new SelectReasonAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String itemId,String description) {
                // Picking another row simply overwrites the earlier choice; only the last pick is
                // sent.
                reasonId = itemId;
                content = description;
            }
        });
    }


    /**
     * Order matters: requestFeature must run before setContentView, and bindViews needs the
     * inflated view before initAdapter can use recyclerView.
     */
    private void initWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manage_review_select_reason, null, false);
        Window window = this.getWindow();
        // Android rejects a feature request made after content has been set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Setting the size through the window attributes makes the dialog fill the screen width
        // while its height follows the content.
        setContentView(view);
        bindViews(view);
        initAdapter();
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.dialog_select_reason_recyclerview);
        rightButton = view.findViewById(R.id.dialog_select_reason_operate_right);
        leftButton = view.findViewById(R.id.dialog_select_reason_operate_left);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no reason has been picked, the button just closes the dialog without sending
                // anything.
                if (!TextUtils.isEmpty(content)) {
                    reportAbuse(content, reviewRateId, reasonId);
                }
                // The dialog closes right away; the result arrives later as a toast shown with the
                // stored context.
                dismiss();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Posts to a fixed endpoint; the parameters are the pick stored at click time, not read again
     * from the adapter.
     */
    private void reportAbuse(String content, String reviewRateId, String reasonId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("venture", CountryLocale.getCountryCode());
        params.put("language", CountryLocale.getStoredLanguageName());
        params.put("comment", content);
        params.put("reviewRateId", reviewRateId);
        params.put("reasonId", reasonId);
        NetUtil.postMtop("mtop.lazada.review.seller.app.review.reportabuse", params, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String lazopBizCode, JSONObject data) {
                ToastUtils2.showLongPostToastText(context,context.getResources().getString(R.string.laz_review_toast_success));
                // Success and failure both reset every reason's selected flag, so the list starts
                // unselected the next time it is shown.
                for (int i = 0; i < reasons.size(); i++) {
                    reasons.get(i).selected = false;
                }
            }

            @Override
            public void onResponseError(String api, String error, JSONObject data) {
                ToastUtils2.showLongPostToastText(context,error);
                // The server's error text is shown as is, and the selection is cleared just as it
                // is on success.
                for (int i = 0; i < reasons.size(); i++) {
                    reasons.get(i).selected = false;
                }
            }
        });
    }
}
