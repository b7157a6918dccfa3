/*
 * Presents a bottom sheet with a product's current category and numbered solutions, and actions to
 * close, edit the category or reject. All data arrives through the constructor. initWindow styles
 * the window at construction, and onCreate inflates the layout before initView fills and wires it.
 * The underReview flag changes how the reject action looks and also blocks its callback. The
 * QCSolutionListener is read only when a button is tapped.
 */
package com.global.seller.center.products.qc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.List;

public class QCSolutionDialog extends Dialog {
    public Context context;
    /**
     * When true, the reject text switches to the under-review string in gray and taps on it are
     * ignored. Otherwise it shows the solution string in blue and reports taps to the listener.
     */
    public boolean underReview = false;
    public List<String> category;
    public List<List<String>> solutions;

    public QCSolutionListener listener;

    public QCSolutionDialog(@NonNull Context context, boolean underReview, List<String> category, List<List<String>> list) {
        super(context);
        this.context = context;
        this.underReview = underReview;
        this.category = category;
        this.solutions = list;
        // This must come before onCreate's setContentView, because requestFeature is refused once
        // content has been added.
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

    public final void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        TextView rejectSolution = findViewById(R.id.reject_solution);
        rejectSolution.setText(context.getString(underReview ? R.string.global_products_qc_reject_under_review : R.string.global_products_qc_reject_solution));
        rejectSolution.setTextColor(context.getResources().getColor(underReview ? R.color.product_qc_gray : R.color.product_qc_blue));
        rejectSolution.setOnClickListener(this::onRejectClick);

        findViewById(R.id.edit_category).setOnClickListener(this::onEditClick);
        TextView categoryText = findViewById(R.id.current_category);
        // The category list is joined into one text by the same helper that formats solution rows.
        categoryText.setText(QCUtils.formatList(category));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter reads the same solutions list that was passed to the constructor.
        QCSolutionAdapter adapter = new QCSolutionAdapter(context, solutions);
        recyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRejectClick(View view) {
        // A missing listener or an under-review product makes the tap a no-op, matching the gray
        // styling set in initView.
        if (listener == null || underReview) {
            return;
        }
        listener.reject();
    }

    private void onEditClick(View view) {
        if (listener != null) {
            listener.edit();
        }
    }

    public void setListener(QCSolutionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_qc_solution);
        initView();
    }

    public interface QCSolutionListener {
        void edit();

        void reject();
    }
}
