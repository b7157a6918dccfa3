/*
 * Shows a bottom-anchored dialog summarising one product's id, timestamps and SKU list, with
 * close, delete, deactivate and edit actions. The constructor styles the window. onCreate then
 * inflates the layout, and initViews wires the clicks and fills the views from the product field.
 * Because the product is read only inside initViews, setProduct must run before the dialog is
 * first shown, and a later call does not refresh the views. Close only dismisses, while the other
 * three actions are forwarded to the Callback without dismissing.
 */
package com.global.seller.center.products.qc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import com.global.seller.center.products.qc.bean.ProductBean;
import com.shop.sellercenter.R;

/**
 * Price scam solution dialog
 */
public class QCPriceScamSolutionDialog extends Dialog implements View.OnClickListener {

    public Callback callback;

    public ProductBean product;

    public QCPriceScamSolutionDialog(@NonNull Context context) {
        super(context);
        // initWindow runs here, before onCreate sets the content view, because requestFeature is
        // only accepted before content is added to the window.
        initWindow();
    }

    /**
     * Makes the dialog a full-width sheet of wrapped height pinned to the screen bottom, sliding
     * with the input-method animation. The transparent background leaves the inflated layout to
     * draw the visible surface.
     */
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
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.tv_deactivate).setOnClickListener(this);
        findViewById(R.id.tv_edit_listing).setOnClickListener(this);

        TextView id = findViewById(R.id.tv_product_id);
        TextView created = findViewById(R.id.tv_product_created);
        TextView updated = findViewById(R.id.tv_product_updated);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        QCPriceScamSolutionAdapter adapter = new QCPriceScamSolutionAdapter();
        recyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.product_qc_reject_divider_item);
        // The divider is added only when the drawable resolves, so an unresolved resource leaves
        // the list without dividers instead of failing.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // With no product set, the labels keep their layout text and the SKU list stays empty.
        if (product != null) {
            appendValue(id, product.auctionId);
            appendValue(created, product.auctionCreate);
            appendValue(updated, product.auctionModified);

            adapter.setData(product.skus);
        }
    }

    /**
     * Keeps the label already in the view and colours only the appended part. For label "ID:" and
     * value "123", the text becomes "ID:  123" and the black span covers indexes 3 to 8, which are
     * the two spaces plus the value. Each call appends again, so it runs once per view.
     */
    public final void appendValue(TextView textView, String value) {
        CharSequence text = textView.getText();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        ssb.append("  ");
        ssb.append(value);

        int start = text == null ? 0 : text.length();
        int end = ssb.length();

        ForegroundColorSpan spanColor = new ForegroundColorSpan(getContext().getResources().getColor(R.color.product_qc_black));
        ssb.setSpan(spanColor, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(ssb);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * callback is read at click time, so setCallback may be called before or after show. With none
     * set, the three action buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // close dialog
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.iv_delete) {
            if (callback != null) {
                callback.delete();
            }
        } else if (i == R.id.tv_deactivate) {
            if (callback != null) {
                callback.deactivate();
            }
        } else if (i == R.id.tv_edit_listing) {
            if (callback != null) {
                callback.edit();
            }
        }
    }

    public interface Callback {
        void delete();

        void edit();

        void deactivate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_qc_price_scam_solution);
        initViews();
    }
}
