/*
 * Shows a logistics summary card: a line of parcel counts, each part in its own colour, and up to
 * two shipping-provider rows, each with a status indicator and a name. setData first writes the
 * count line from the LogisticCardInfo. It then gathers pickup and drop-off provider entries into
 * one list and renders the first two. Each provider row adds up parcel counts across that
 * provider's warehouse entries to decide which status flags are on and whether the name is drawn
 * in the active or the muted colour. The child views are looked up once in the constructor and
 * reused on every render.
 */
package com.global.seller.center.order.v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;
import com.global.seller.center.order.v2.api.bean.Warehouse3PLCardInfo;
import com.global.seller.center.order.v2.api.bean.WarehouseCardInfo;
import com.global.seller.center.order.v2.api.widget.ILogisticCardWidget;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class LogisticCardView extends ILogisticCardWidget {

    public TextView packageStatusView;

    public LogisticStatusView provider1StatusView;

    public TextView provider1NameView;

    public TextView providerDividerView;

    public LogisticStatusView provider2StatusView;

    public TextView provider2NameView;

    public LogisticCardView(@NonNull Context context) {
        this(context, null);
    }

    public LogisticCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.order_v2_layout_item_logistic_status, this);

        packageStatusView = findViewById(R.id.tv_package_status);

        provider1StatusView = findViewById(R.id.lsv_provider_1);
        provider1NameView = findViewById(R.id.tv_provider_1);

        providerDividerView = findViewById(R.id.tv_provider_divider);

        provider2StatusView = findViewById(R.id.lsv_provider_2);
        provider2NameView = findViewById(R.id.tv_provider_2);
    }

    /**
     * Builds the text in a fixed order of success, failed, pending, and adds a separator only when
     * a later non-zero part follows. For example, success 3, failed 0 and pending 2 gives the
     * success text plus ", " and then the pending text. All zero counts give an empty line unless
     * a due-pickup count adds its own part.
     */
    public final void renderParcelStatus(LogisticCardInfo data) {
        SpannableStringBuilder statusBuilder = new SpannableStringBuilder();
        if (data.successParcelCount > 0) {
            String text = getResources().getString(R.string.order_v2_logistic_parcels_success_count, data.successParcelCount);
            if (data.failedParcelCount > 0 || data.pendingParcelCount > 0) {
                text += ", ";
            }
            // SPAN_INCLUSIVE_EXCLUSIVE colours the whole appended segment, including its trailing
            // separator.
            statusBuilder.append(text, new ForegroundColorSpan(Color.parseColor("#16A747")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (data.failedParcelCount > 0) {
            String text = getResources().getString(R.string.order_v2_logistic_parcels_failed_count, data.failedParcelCount);
            if (data.pendingParcelCount > 0) {
                text += ", ";
            }
            statusBuilder.append(text, new ForegroundColorSpan(Color.parseColor("#E72B00")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (data.pendingParcelCount > 0) {
            String text = getResources().getString(R.string.order_v2_logistic_parcels_pending_count, data.pendingParcelCount);
            statusBuilder.append(text, new ForegroundColorSpan(Color.parseColor("#F9AC2A")), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The due-pickup part gets no colour span and is wrapped in parentheses after any counts
        // already appended.
        if (data.duePickupTodayCount > 0) {
            statusBuilder.append(" (")
                .append(getResources().getString(R.string.order_v2_logistic_parcels_due_pickup_count, data.duePickupTodayCount))
                .append(")");
        }
        packageStatusView.setText(statusBuilder);
    }

    /**
     * A null or empty warehouse list leaves all three sums at zero. That hides the status view and
     * draws the name in the muted colour. The three flags are set independently, so more than one
     * can be on at once.
     */
    public final void renderWarehouse(Warehouse3PLCardInfo data, LogisticStatusView statusView, TextView nameView) {
        int success = 0, failed = 0, pending = 0;
        if (data.warehouseCardInfoDTOList != null && !data.warehouseCardInfoDTOList.isEmpty()) {
            for (WarehouseCardInfo warehouseCardInfo : data.warehouseCardInfoDTOList) {
                success += warehouseCardInfo.successParcelCount;
                failed += warehouseCardInfo.failedParcelCount;
                pending += warehouseCardInfo.pendingParcelCount;
            }
        }
        statusView.green(success > 0);
        statusView.red(failed > 0);
        statusView.yellow(pending > 0);

        int total = success + failed + pending;
        statusView.setVisibility(total > 0 ? VISIBLE : GONE);

        // A null or empty provider name is shown as "N/A".
        nameView.setText(TextUtils.isEmpty(data.shippingProviderName) ? "N/A" : data.shippingProviderName);
        nameView.setTextColor(Color.parseColor(total > 0 ? "#2E3346" : "#C8CCD7"));
    }

    /**
     * Pickup entries go before drop-off entries, so the first row shows the first pickup entry
     * when there is one. Entries after the second are never shown.
     */
    public final void renderProviders(LogisticCardInfo data) {
        if (data == null) {
            return;
        }
        List<Warehouse3PLCardInfo> combine = new ArrayList<>();
        if (data.pickupWarehouse3plCardInfoList != null && !data.pickupWarehouse3plCardInfoList.isEmpty()) {
            combine.addAll(data.pickupWarehouse3plCardInfoList);
        }
        if (data.dropOffWarehouse3plCardInfoList != null && !data.dropOffWarehouse3plCardInfoList.isEmpty()) {
            combine.addAll(data.dropOffWarehouse3plCardInfoList);
        }

        // With no entries at all, the first row is not touched, so it keeps whatever an earlier
        // call drew.
        if (!combine.isEmpty()) {
            renderWarehouse(combine.get(0), provider1StatusView, provider1NameView);
        }

        if (combine.size() > 1) {
            Warehouse3PLCardInfo secondWarehouse = combine.get(1);
            // Only the divider and the name are forced visible here, because renderWarehouse sets
            // the second status view's visibility from its totals.
            providerDividerView.setVisibility(VISIBLE);
            provider2NameView.setVisibility(VISIBLE);
            renderWarehouse(secondWarehouse, provider2StatusView, provider2NameView);
        } else {
            // With fewer than two entries, the whole second row is hidden, including its status
            // view.
            providerDividerView.setVisibility(GONE);
            provider2NameView.setVisibility(GONE);
            provider2StatusView.setVisibility(GONE);
        }
    }

    @Override
    public void setData(LogisticCardInfo data) {
        renderParcelStatus(data);
        renderProviders(data);
    }
}
