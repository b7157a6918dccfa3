/*
 * Shows a bottom dialog with three sections taken from a ProductOverview: the listing limit, QC
 * policy issues and product quality. showOverview creates the dialog, hands it the overview and
 * shows it. onCreate then finds the section views and binds each section, hiding any section whose
 * part of the overview is null. Taps on the action links are routed through onClick, which opens
 * an in-app route or a details view and sends an analytics event. The overview must be set before
 * the dialog is created, because every bind method reads it without a null check.
 */
package products.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.products_v2.bean.ProductOverview;
import com.global.seller.center.products_v2.dialog.AbsBottomDialog;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.Locale;

import tracking.AnalyticsTracker;

import config.NavConfig;
import service.ServiceLocator;

public class ProductOverviewDialog extends AbsBottomDialog<Void> {


    /**
     * Read by onCreate and onClick, so it must be non-null by the time the dialog is created.
     */
    public ProductOverview overview;

    public ProgressBar limitationProgress;
    public TextView limitationValue;
    public ViewGroup limitationLayout;

    public ViewGroup qcAlertLayout;

    public TextView qcAlertStatus;
    public TextView qcAlertAction;

    public ViewGroup optimizeLayout;

    public TextView optimizeStatus;
    public TextView optimizeAction;

    /**
     * Set before show() and cleared on dismiss, when the window is detached or when show() fails,
     * so showOverview opens at most one overview at a time.
     */
    public static boolean showing;


    public ProductOverviewDialog(@NonNull Context context) {
        super(context);
    }

    public void setOverview(ProductOverview overview) {
        this.overview = overview;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_product_overview;
    }

    @Override
    public int getContentHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getSaveVisibility() {
        return View.GONE;
    }

    @Override
    public int getTitleRes() {
        return R.string.global_products_product_overview;
    }

    /**
     * Handles the three clickable views of this layout and passes every other view id to the base
     * class handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_product_qcalert_action) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), "lazadaseller://com.sc.lazada/products/qclist");
            AnalyticsTracker.sendEvent("Page_products", "Page_products_overview_qc");
        } else if (v.getId() == R.id.tv_product_optimize_action) {
            // Without product quality data the optimize tap does nothing; in that case the whole
            // section is already hidden by bindProductQuality.
            if (overview.productQuality != null) {
                String link;
                // The "noProduct" type opens the lightpublish route under the native URL prefix,
                // and every other type opens the optimize list; each path sends its own analytics
                // event.
                if (TextUtils.equals(overview.productQuality.actionType, "noProduct")) {
                    AnalyticsTracker.sendEvent("Page_products", "Page_products_overview_add_product");
                    link = NavConfig.getNativeUrlPrefix() + "/lightpublish/presentSemi";
                } else {
                    AnalyticsTracker.sendEvent("Page_products", "Page_products_overview_optimize");
                    link = "lazadaseller://com.sc.lazada/products/optimizeList";
                }
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), link);
            }
        } else if (v.getId() == R.id.tv_product_limitation_value) {
            ProductOverview.ItemLimitation itemLimitation = overview.itemLimitation;
            // Tapping the value does nothing unless the limitation reports more info; otherwise
            // the whole limitation is passed to AliyunOssTokenManager.showDetails.
            if (!itemLimitation.hasMoreInfo()) {
                return;
            }
            AliyunOssTokenManager.showDetails(getContext(), itemLimitation);
        } else {
            super.onClick(v);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitationProgress = findViewById(R.id.pb_product_limitation);
        limitationValue = findViewById(R.id.tv_product_limitation_value);
        limitationLayout = findViewById(R.id.ly_product_limitation);
        qcAlertLayout = findViewById(R.id.ly_product_qcalert);
        qcAlertStatus = findViewById(R.id.tv_product_qcalert_status);
        qcAlertAction = findViewById(R.id.tv_product_qcalert_action);

        optimizeLayout = findViewById(R.id.ly_product_optimize);
        optimizeStatus = findViewById(R.id.tv_product_optimize_status);
        optimizeAction = findViewById(R.id.tv_product_optimize_action);
        // The limitation value's listener is not set here but in bindItemLimitation, where it
        // depends on the data.
        qcAlertAction.setOnClickListener(this);
        optimizeAction.setOnClickListener(this);

        // Each bind method hides its own section and returns early when its part of the overview
        // is null, so the three sections are bound independently.
        bindItemLimitation();
        bindPolicyViolation();
        bindProductQuality();

    }

    public final void bindProductQuality() {
        ProductOverview.ProductQuality productQuality = overview.productQuality;
        if (productQuality == null) {
            optimizeLayout.setVisibility(View.GONE);
            return;
        } else {
            optimizeLayout.setVisibility(View.VISIBLE);
        }

        String productStatusText;
        String actionText;
        int statusIcon = R.drawable.ic_success;
        Context context = getContext();
        // Maps the quality action type to status text, link text and icon. "toBeImprove",
        // "qualified" and "excellent" include the issue count and show a warning icon. "noProduct"
        // and "perfect" keep the success icon, and any unknown type is shown as "perfect".
        switch (productQuality.actionType) {
            case "noProduct":
                productStatusText = context.getString(R.string.global_products_products_quality_no_product);
                actionText = context.getString(R.string.global_products_products_quality_no_product_action);
                break;
            case "toBeImprove":
                productStatusText = context.getString(R.string.global_products_products_quality_need_to_improve, productQuality.getIssueCount());
                actionText = context.getString(R.string.global_products_products_quality_need_to_improve_action);
                statusIcon = R.drawable.ic_warning;
                break;
            case "qualified":
                productStatusText = context.getString(R.string.global_products_products_quality_qualified, productQuality.getIssueCount());
                actionText = context.getString(R.string.global_products_products_quality_qualified_action);
                statusIcon = R.drawable.ic_warning;
                break;
            case "excellent":
                productStatusText = context.getString(R.string.global_products_products_quality_excellent, productQuality.getIssueCount());
                actionText = context.getString(R.string.global_products_products_quality_excellent_action);
                statusIcon = R.drawable.ic_warning;
                break;
            case "perfect":
            default:
                productStatusText = context.getString(R.string.global_products_products_quality_perfect);
                actionText = context.getString(R.string.global_products_products_quality_perfect_action);
        }
        // The three count-bearing states render the action as a filled button with 12dp by 4dp
        // padding and white text. The others render it as a blue text link with a right arrow.
        // Both branches set padding, background, drawable and text colour.
        if (TextUtils.equals(productQuality.actionType, "toBeImprove")
                || TextUtils.equals(productQuality.actionType, "qualified")
                || TextUtils.equals(productQuality.actionType, "excellent")) {
            int horizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            int vertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            optimizeAction.setPadding(horizontal, vertical, horizontal, vertical);
            optimizeAction.setBackgroundResource(R.drawable.bg_product_auto_optimize_btn_noraml);
            optimizeAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            optimizeAction.setTextColor(getColor2(R.color.white));
        } else {

            optimizeAction.setPadding(0, 0, 0, 0);
            optimizeAction.setTextColor(Color.parseColor("#1A71FF"));
            optimizeAction.setBackground(null);
            optimizeAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_blue, 0);
        }
        optimizeStatus.setText(productStatusText);
        optimizeAction.setText(actionText);

        optimizeStatus.setCompoundDrawablesWithIntrinsicBounds(statusIcon, 0, 0, 0);


    }

    public final void bindItemLimitation() {
        ProductOverview.ItemLimitation itemLimitation = overview.itemLimitation;
        if (itemLimitation == null) {
            limitationLayout.setVisibility(View.GONE);
            return;
        } else {
            limitationLayout.setVisibility(View.VISIBLE);
        }
        // Shows the raw strings as "online / limit", for example "37 / 50"; Locale.ENGLISH keeps
        // the formatting the same whatever the device locale.
        limitationValue.setText(String.format(Locale.ENGLISH, "%1$s / %2$s", itemLimitation.onlineProductCount, itemLimitation.itemLimitCount));
        int max = 0;
        int value = 0;
        // A count that is null or not an integer has its exception printed and stays at 0.
        try {
            max = Integer.parseInt(itemLimitation.itemLimitCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            value = Integer.parseInt(itemLimitation.onlineProductCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Progress is the share of the limit in use, truncated to an int: "37" of "50" gives 100 *
        // 37 / 50 = 74, and "7" of "9" gives 77.7, which becomes 77. A limit that is 0, negative
        // or unparsable fills the bar at 100, and a count above the limit gives a value above 100.
        int progress;
        if (max > 0) {
            progress = (int) (100.0f * value / max);
        } else {
            progress = 100;
        }

        limitationProgress.setProgress(progress);

        // The info icon and the click listener are set or removed together, so without extra info
        // the value is neither marked nor tappable.
        if (itemLimitation.hasMoreInfo()) {
            limitationValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
            limitationValue.setOnClickListener(this);
        } else {
            limitationValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            limitationValue.setOnClickListener(null);
        }
    }

    public final void bindPolicyViolation() {
        ProductOverview.PolicyViolation policyViolation = overview.policyViolation;
        if (policyViolation == null) {
            qcAlertLayout.setVisibility(View.GONE);
            return;
        } else {
            qcAlertLayout.setVisibility(View.VISIBLE);
        }
        // A positive issue count shows the count text, a warning icon and the action link to the
        // QC list. A count of zero or less shows the no-issue text and the success icon and hides
        // the link.
        int qcAlertCount = policyViolation.getIssueCount();
        String qcAlertStatusText;
        int alertIcon = R.drawable.ic_success;
        if (qcAlertCount > 0) {
            qcAlertStatusText = getContext().getString(R.string.global_products_product_qcissue, qcAlertCount);
            alertIcon = R.drawable.ic_warning;
            qcAlertAction.setVisibility(View.VISIBLE);
        } else {
            qcAlertStatusText = getContext().getString(R.string.global_products_listing_no_qcissue);
            qcAlertAction.setVisibility(View.GONE);
        }
        qcAlertStatus.setText(qcAlertStatusText);
        qcAlertStatus.setCompoundDrawablesWithIntrinsicBounds(alertIcon, 0, 0, 0);

    }

    /**
     * Opens only with a non-null context and overview while no overview is showing. A non-Activity
     * context is accepted; an Activity context must not be finishing.
     */
    public static void showOverview(Context context, ProductOverview productOverview) {
        if (context != null && !showing && (!(context instanceof Activity) || !((Activity) context).isFinishing()) && productOverview != null) {
            showing = true;
            ProductOverviewDialog productOverviewDialog = new ProductOverviewDialog(context);
            productOverviewDialog.setOverview(productOverview);
            productOverviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showing = false;
                }
            });
            // A failing show() is rethrown to the caller after the flag is reset, so the exposure
            // event below is sent only after a successful show().
            try {
                productOverviewDialog.show();
            } catch (RuntimeException e) {
                showing = false;
                throw e;
            }
            AnalyticsTracker.sendExposureEvent("Page_products", "Page_products_overview_dialog");
        }
    }
}
