/*
 * Card showing a product's content-quality summary (issue count, score out of total, status badge)
 * and an optional auto-optimize offer read from a fastjson payload. init stores the quality bean
 * and payload, derives pendingOptimizeCount from the payload, refreshes both sections and then
 * posts a check for the guidance dialog. A single onClick handles the card, the apply button and
 * the edit-state label, and reports to an optional Callback. updateContentQuality(ContentQuality)
 * refreshes the views and opens the detail dialog.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.ProductFieldKeys;
import com.sc.lazada.addproduct.ProductOptimizeGuidanceDialog;
import com.sc.lazada.addproduct.bean.ContentQuality;
import com.shop.sellercenter.R;

public class ProductOptimizeLayout extends ConstraintLayout implements View.OnClickListener {

    public final TextView titleView;
    public final TextView contentView;
    public final TextView statusView;
    public final TextView editStateView;
    public final View dividerView;
    public final View detailIconView;
    public final TextView autoOptimizeTitleView;
    public final TextView autoOptimizeContentView;
    public final TextView applyButton;
    public final TextView appliedView;

    /**
     * May be null; the apply click still switches to the applied state in that case, while a card
     * click does nothing.
     */
    public Callback callback;

    public ContentQuality contentQuality;
    public JSONObject optimizeData;
    /**
     * Read from the payload by getOtherPropertyValue; zero hides the auto-optimize section and the
     * divider.
     */
    public int pendingOptimizeCount;

    public ProductOptimizeLayout(Context context) {
        this(context, null);
    }

    public ProductOptimizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This view is registered as the listener for the whole card, the apply button and the
     * edit-state label. onClick tells them apart by view id, and the card itself falls into its
     * final branch.
     */
    public ProductOptimizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_item_product_optimize, this);
        setBackgroundColor(Color.WHITE);
        titleView = findViewById(R.id.tv_optimize_title);
        contentView = findViewById(R.id.tv_optimize_content);
        statusView = findViewById(R.id.tv_optimize_status);
        editStateView = findViewById(R.id.tv_optimize_edit_state);
        dividerView = findViewById(R.id.optimize_divider);
        detailIconView = findViewById(R.id.iv_optimize_detail);
        autoOptimizeTitleView = findViewById(R.id.tv_auto_optimize_title);
        autoOptimizeContentView = findViewById(R.id.tv_auto_optimize_content);
        applyButton = findViewById(R.id.tv_auto_optimize_apply);
        appliedView = findViewById(R.id.tv_auto_optimize_applied);
        applyButton.setOnClickListener(this);
        setOnClickListener(this);
        editStateView.setOnClickListener(this);
    }

    /**
     * Matches the type case-insensitively against five known values. Any other value, including
     * null, leaves the badge's previous colour and background unchanged.
     */
    private void setProductStateBg(String type) {
        if ("poor".equalsIgnoreCase(type)) {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_poor));
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_poor_bg));
        } else if ("toBeImprove".equalsIgnoreCase(type)) {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_tobeimproved));
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_tobeimproved_bg));
        } else if ("qualified".equalsIgnoreCase(type)) {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1a71ff));
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_qualified_bg));
        } else if ("excellent".equalsIgnoreCase(type)) {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_excellent));
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_excellent_bg));
        } else if ("top".equalsIgnoreCase(type)) {
            statusView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_top));
            statusView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.optimize_product_top_bg));
        }
    }

    /**
     * Walks data[] in order and, inside each group named otherProperty (case-insensitive) that has
     * a member array, returns the int value of the first member whose name equals
     * ProductFieldKeys.optimizeCountKey. For example,
     * {data:[{group:"otherProperty",member:[{name:<key>,value:3}]}]} yields 3. A missing payload,
     * empty data or no match yields 0.
     */
    public final int getOtherPropertyValue() {
        if (optimizeData == null) {
            return 0;
        }
        JSONArray data = optimizeData.getJSONArray("data");
        if (data == null || data.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < data.size(); i++) {
            JSONObject dataGroup = data.getJSONObject(i);
            if ("otherProperty".equalsIgnoreCase(dataGroup.getString("group")) && dataGroup.containsKey("member")) {
                JSONArray member = dataGroup.getJSONArray("member");
                for (int j = 0; j < member.size(); j++) {
                    JSONObject memberItem = member.getJSONObject(j);
                    if (TextUtils.equals(memberItem.getString("name"), ProductFieldKeys.optimizeCountKey)) {
                        return memberItem.getIntValue("value");
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Informational only: the dialog has a single dismiss button and triggers no action.
     */
    public final void showUpdatingDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        builder.setTitleText(getContext().getString(R.string.lazada_product_optimize_updating_dialog_title))
                .setContentText(getContext().getString(R.string.lazada_product_optimize_updating_dialog_content))
                .setCancelText(getContext().getString(R.string.global_product_guidance_understand));
        builder.build(getContext()).show();
    }

    /**
     * A zero count hides the whole section; otherwise the title, content and apply button show,
     * with the count in the title. The applied label is not touched on the non-zero path, so it
     * keeps its previous visibility.
     */
    public final void updateAutoOptimizeView() {
        if (pendingOptimizeCount == 0) {
            autoOptimizeTitleView.setVisibility(GONE);
            autoOptimizeContentView.setVisibility(GONE);
            applyButton.setVisibility(GONE);
            appliedView.setVisibility(GONE);
        } else {
            autoOptimizeTitleView.setVisibility(VISIBLE);
            applyButton.setVisibility(VISIBLE);
            autoOptimizeContentView.setVisibility(View.VISIBLE);
            autoOptimizeTitleView.setText(getContext().getString(R.string.lazada_product_auto_optimize_title, pendingOptimizeCount));
        }
    }

    /**
     * Shows the title, content and detail icon. The status badge shows only when the quality text
     * is non-empty, and the edit-state label only when the data is not the latest. The title is
     * formatted with the item count (0 when items is null), and the content with score and total.
     */
    public final void updateQualityViews() {
        if (contentQuality == null) {
            titleView.setVisibility(GONE);
            contentView.setVisibility(GONE);
            statusView.setVisibility(GONE);
            editStateView.setVisibility(GONE);
            detailIconView.setVisibility(GONE);
        }

        titleView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        detailIconView.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(contentQuality.text)) {
            statusView.setVisibility(VISIBLE);
            statusView.setText(contentQuality.text);
            setProductStateBg(contentQuality.type);
        } else {
            statusView.setVisibility(GONE);
        }

        if (contentQuality.latest) {
            editStateView.setVisibility(GONE);
        } else {
            editStateView.setVisibility(VISIBLE);
        }

        // set content
        titleView.setText(getContext().getString(R.string.lazada_product_optimize_title,
                (contentQuality.items == null) ? 0 : contentQuality.items.size()));
        contentView.setText(getContext().getString(R.string.lazada_product_optimize_content,
                contentQuality.score, contentQuality.total));
    }

    /**
     * The fields and pendingOptimizeCount are assigned before the null check, so they are replaced
     * even when the card ends up hidden.
     */
    public void init(ContentQuality contentQuality, JSONObject optimizeData) {
        this.contentQuality = contentQuality;
        this.optimizeData = optimizeData;
        this.pendingOptimizeCount = getOtherPropertyValue();

        if (contentQuality == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        updateQualityViews();
        updateAutoOptimizeView();
        // The divider is visible only when both sections show. Otherwise it becomes INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        if (this.contentQuality == null || pendingOptimizeCount == 0) {
            dividerView.setVisibility(INVISIBLE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }
        // 展示产品优化引导Dialog
        this.post(new Runnable() {
            @Override
            public void run() {
                ProductOptimizeGuidanceDialog.showIfEligible(getContext(), ProductOptimizeLayout.this);
            }
        });
    }

    /**
     * The apply button switches to the applied state locally whether or not a callback exists,
     * rewording the title with the same count. The edit-state label opens the updating notice. Any
     * other click, including one on the card, asks the callback to refresh quality, but only once
     * quality data exists.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_auto_optimize_apply) {
            if (callback != null) {
                // apply auto optimize
                callback.applyAutoOptimize(optimizeData);
            }
            // show applied view
            autoOptimizeTitleView.setText(getContext().getString(R.string.lazada_product_auto_optimized_title, pendingOptimizeCount));
            applyButton.setVisibility(GONE);
            autoOptimizeContentView.setVisibility(GONE);
            appliedView.setVisibility(VISIBLE);

        } else if (v.getId() == R.id.tv_optimize_edit_state) {
            showUpdatingDialog();
        } else {
            if (contentQuality != null) {
                if (callback != null) {
                    callback.updateContentQuality();
                }
            }
        }
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
    }

    /**
     * A null argument keeps the stored quality and skips the view refresh, but the dialog still
     * opens with the stored value.
     */
    public void updateContentQuality(ContentQuality contentQuality) {
        if (contentQuality != null) {
            this.contentQuality = contentQuality;
            updateQualityViews();
        }
        ProductOptimizeDialog.showDialog(getContext(), this.contentQuality);
    }

    /**
     * updateContentQuality is requested on card clicks; applyAutoOptimize receives the same
     * payload that was given to init.
     */
    public interface Callback {

        void updateContentQuality();

        void applyAutoOptimize(JSONObject optimizeData);
    }
}
