/*
 * Lets the user pick one reason from a given list of reject reasons and submit it. The constructor
 * wraps each string in an unselected RejectReasonBean and styles the window, and onCreate inflates
 * the layout before initViews builds the list and the submit button. Row taps come back through
 * the adapter to onReasonSelected. That method updates the shared beans, selectedReason and the
 * submit button's look, then asks the adapter to redraw. Submitting hands selectedReason to the
 * RejectReasonListener, and it does nothing while no reason is selected.
 */
package com.global.seller.center.products.qc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products.qc.bean.RejectReasonBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class RejectReasonsDialog extends Dialog {

    public Context context;

    public List<RejectReasonBean> reasons = new ArrayList<>();

    public RejectReasonListener listener;

    public TextView submitButton;

    /**
     * null before any tap, and empty after the selected row is tapped again; otherwise the chosen
     * reason text.
     */
    public String selectedReason;

    public RejectReasonsDialog(@NonNull Context context, List<String> list) {
        super(context);
        this.context = context;
        for (String reason : list) {
            // Each string gets its own bean, so duplicate strings become separate rows that are
            // selected independently.
            reasons.add(new RejectReasonBean(false, reason));
        }
        initWindow();
    }

    public final void initWindow() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = android.R.style.Animation_InputMethod;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this::onSubmitClick);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.product_qc_divider_item));
        recyclerView.addItemDecoration(itemDecoration);

        QCRejectAdapter adapter = new QCRejectAdapter(reasons);
        // The lambda captures this adapter so the selection handler can trigger its redraw.
        adapter.setListener(bean -> onReasonSelected(adapter, bean));
        recyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        submitSelectedReason();
    }

    public void setListener(RejectReasonListener listener) {
        this.listener = listener;
    }

    /**
     * Beans are matched by reference. With reasons A and B, tapping A selects it and sets
     * selectedReason to A. Tapping B then clears A and selects B. Tapping B again clears it and
     * empties selectedReason, so at most one reason is ever selected.
     */
    private void onReasonSelected(QCRejectAdapter adapter, RejectReasonBean bean) {
        // 当前点击item以外的为非选中状态
        for (RejectReasonBean reasonBean : reasons) {
            if (reasonBean == bean) {
                reasonBean.select = !reasonBean.select;
            } else {
                reasonBean.select = false;
            }
        }
        selectedReason = bean.select ? bean.reason : "";

        // Submit looks active only while the tapped bean ends up selected. The click handler stays
        // attached either way, so the empty check in submitSelectedReason is what blocks
        // submission.
        int textColor = ContextCompat.getColor(context, bean.select ? R.color.white : R.color.product_qc_reject_btn_un_select_text);
        submitButton.setTextColor(textColor);
        Drawable drawable = ContextCompat.getDrawable(context, bean.select ? R.drawable.globalui_btn_bg_blue : R.drawable.globalui_btn_bg_disable);
        submitButton.setBackground(drawable);

        // The same list object is passed back, so this only forces all rows to rebind with their
        // new icons.
        adapter.setReasons(reasons);
    }

    public final void submitSelectedReason() {
        if (TextUtils.isEmpty(selectedReason)) {
            return;
        }
        listener.submit(selectedReason);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_product_qc_reject);
        initViews();
    }

    public interface RejectReasonListener {
        void submit(String match);
    }
}
