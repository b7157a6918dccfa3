/*
 * Shows the product-optimize summary card: a product count, a time line, a refresh control, and an
 * auto-optimize panel whose content depends on status codes interpreted by OptimizeStatusHelper.
 * The host passes each new CardBean to init. init fills in missing titles from the previous card,
 * redraws, and, while a refresh, optimization or apply is in progress, asks the listener for a
 * fresh status after 5 seconds. It compares each card with the previous one to detect when a
 * refresh or an optimization has completed. Clicks are reported to the listener and followed by a
 * quick status request.
 */
package com.global.seller.center.products.optimize.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.seller.center.products.optimize.bean.CardBean;
import com.global.seller.center.products_v2.dialog.CommonAlertDialog;
import com.shop.sellercenter.R;

import status.OptimizeStatusHelper;

import tracking.AnalyticsTracker;

public class ProductOptimizeCard extends LinearLayout {

    /**
     * Must be set through setProductOptimizeListener before any click or init call, since every
     * path calls it directly.
     */
    private ProductOptimizeListener mListener;

    private TextView mNumberProductsView;
    private TextView mNumberTextView;
    private TextView mTimeView;
    private ImageView mRefreshImageView;
    private TextView mRefreshTextView;

    private LinearLayout mAutoOptimizeCard;
    private LinearLayout mAutoOptimizeTitleLayout;
    private TextView mAutoOptimizeTitleView;
    private ImageView mAutoOptimizeMoreView;
    private TextView mAutoOptimizeSubTitleView;
    private TextView mAutoOptimizeBtn;
    private LinearLayout mAutoOptimizeProcessLayout;
    private TextView mAutoOptimizeProcessTitleView;
    private ProgressBar mAutoOptimizeProcessView;
    private TextView mAutoOptimizeProcessRateView;
    private LinearLayout mAutoOptimizeFinishLayout;
    private TextView mAutoOptimizeFinishTextView;

    private CardBean mCardInfo;
    //自动优化的当前状态
    private int mCurrentStatus;

    public ProductOptimizeCard(Context context) {
        this(context, null);
    }

    public ProductOptimizeCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOptimizeCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_product_optimize_card, this, true);
        mNumberProductsView = findViewById(R.id.number_view);
        mNumberTextView = findViewById(R.id.number_text_view);
        mTimeView = findViewById(R.id.time_view);
        mRefreshImageView = findViewById(R.id.refresh_image_view);
        mRefreshTextView = findViewById(R.id.refresh_text_view);

        mAutoOptimizeCard = findViewById(R.id.auto_optimize_card);
        mAutoOptimizeTitleLayout = findViewById(R.id.auto_optimize_title_layout);
        mAutoOptimizeTitleView = findViewById(R.id.auto_optimize_title_view);
        mAutoOptimizeMoreView = findViewById(R.id.auto_optimize_more);
        mAutoOptimizeSubTitleView = findViewById(R.id.auto_optimize_sub_title_view);
        mAutoOptimizeBtn = findViewById(R.id.auto_optimize_btn);
        mAutoOptimizeProcessLayout = findViewById(R.id.optimize_progress_layout);
        mAutoOptimizeProcessTitleView = findViewById(R.id.optimize_progress_title);
        mAutoOptimizeProcessView = findViewById(R.id.optimize_progress);
        mAutoOptimizeProcessRateView = findViewById(R.id.optimize_progress_rate);
        mAutoOptimizeFinishLayout = findViewById(R.id.optimize_finish_layout);
        mAutoOptimizeFinishTextView = findViewById(R.id.optimize_finish_text_view);

        // The icon and the label share one handler, so both start the same refresh and animation.
        mRefreshImageView.setOnClickListener(v -> refreshClick());
        mRefreshTextView.setOnClickListener(v -> refreshClick());

    }

    private void clearRefreshAnim() {
        mRefreshImageView.clearAnimation();
    }

    /**
     * A total of 0 hides the button whatever the status. Otherwise it shows for forbidden,
     * can-optimize or waiting-apply states.
     */
    private boolean getAutoOptimizeBtnVisible(CardBean.OptimizeInfo optimizeInfo) {
        int status = optimizeInfo.getStatus();
        int total = optimizeInfo.getTotal();
        if (total == 0) {
            return false;
        }
        return OptimizeStatusHelper.isForbidden(status) || OptimizeStatusHelper.canAutoOptimize(status) || OptimizeStatusHelper.isWaitingApply(status);
    }

    /**
     * Order matters: the listener is asked to refresh with type 0, a status request follows 100 ms
     * later, and the spinner starts at once rather than waiting for the server.
     */
    private void refreshClick() {
        AnalyticsTracker.sendEvent("Page_products_optimize_list", "Page_products_optimize_list_refresh_click");
        mListener.refresh(0);
        refreshStatus(100);
        startRefreshAnim();
    }

    /**
     * View.postDelayed runs the callback on the UI thread after the timeout. Nothing cancels it,
     * so it can fire after a later init.
     */
    private void refreshStatus(int timeout) {
        postDelayed(() -> mListener.refreshStatus(), timeout);
    }

    private void showAutoOptimizeUI(CardBean.OptimizeInfo optimizeInfo) {
        if (!optimizeInfo.isEnable()) {
            mAutoOptimizeCard.setVisibility(GONE);
            return;
        } else {
            mAutoOptimizeCard.setVisibility(VISIBLE);
        }

        int status = optimizeInfo.getStatus();
        // When finished, the title and subtitle are hidden and the finish layout shows the same
        // title text instead.
        mAutoOptimizeTitleLayout.setVisibility(OptimizeStatusHelper.isFinished(status) ? GONE : VISIBLE);
        mAutoOptimizeTitleView.setText(optimizeInfo.getTitle());
        mAutoOptimizeSubTitleView.setVisibility(OptimizeStatusHelper.isFinished(status) ? GONE : VISIBLE);
        mAutoOptimizeSubTitleView.setText(optimizeInfo.getSubTitle());
        mAutoOptimizeMoreView.setVisibility(OptimizeStatusHelper.isWaitingApply(status) ? VISIBLE : GONE);

        // The click listener is attached in every state, but the "more" arrow is visible only
        // while waiting to apply.
        mAutoOptimizeTitleLayout.setOnClickListener(v -> mListener.more());

        mAutoOptimizeBtn.setVisibility(getAutoOptimizeBtnVisible(optimizeInfo) ? VISIBLE : GONE);
        mAutoOptimizeBtn.setText(OptimizeStatusHelper.getButtonText(status));
        mAutoOptimizeBtn.setBackground(ContextCompat.getDrawable(getContext(), OptimizeStatusHelper.isForbidden(status) ? R.drawable.bg_product_auto_optimize_btn_forbid : R.drawable.bg_product_auto_optimize_btn_noraml));
        // The lambda captures this bind's status. Each init replaces it, so a tap uses the status
        // from the latest card. A forbidden status shows a dialog instead of calling
        // optimizeClick.
        mAutoOptimizeBtn.setOnClickListener(v -> {
            if (OptimizeStatusHelper.canAutoOptimize(status)) {
                AnalyticsTracker.sendEvent("Page_products_optimize_list", "Page_products_optimize_list_auto_op_click");
            } else if (OptimizeStatusHelper.isWaitingApply(status)) {
                AnalyticsTracker.sendEvent("Page_products_optimize_list", "Page_products_optimize_list_op_apply_click");
            }
            if (OptimizeStatusHelper.isForbidden(status)) {
                showRefreshingDialog();
            } else {
                optimizeClick(status);
            }
        });

        mAutoOptimizeProcessLayout.setVisibility(OptimizeStatusHelper.isOptimizing(status) || OptimizeStatusHelper.isApplying(status) ? VISIBLE : GONE);
        mAutoOptimizeProcessTitleView.setText(OptimizeStatusHelper.getProgressTitle(status));
        // The bar's max is the total and its progress is the finished count; for example, 4
        // finished of 10 shows "4/10".
        mAutoOptimizeProcessView.setMax(optimizeInfo.getTotal());
        mAutoOptimizeProcessView.setProgress(optimizeInfo.getFinished());
        mAutoOptimizeProcessRateView.setText(optimizeInfo.getFinished() + "/" + optimizeInfo.getTotal());

        mAutoOptimizeFinishLayout.setVisibility(OptimizeStatusHelper.isFinished(status) ? VISIBLE : GONE);
        mAutoOptimizeFinishTextView.setText(optimizeInfo.getTitle());

        mCurrentStatus = status;

        // The topic embeds the raw status; a status of 3 sends
        // "Page_products_optimize_list_dashboard_status_3_expose". This fires on every bind in
        // these states, not only on the first display.
        if (OptimizeStatusHelper.canAutoOptimize(status) || OptimizeStatusHelper.isWaitingApply(status) || OptimizeStatusHelper.isFinished(status)) {
            String topic = "_dashboard_status_" + status + "_expose";
            AnalyticsTracker.sendExposureEvent("Page_products_optimize_list", "Page_products_optimize_list" + topic);
        }
    }

    private void showRefreshUI(int status, int refreshStatus) {
        // The refresh controls are hidden while optimizing or applying. The spinner runs only when
        // they are visible and refreshStatus reports refreshing.
        boolean showRefresh = !(OptimizeStatusHelper.isApplying(status) || OptimizeStatusHelper.isOptimizing(status));
        mRefreshImageView.setVisibility(showRefresh ? VISIBLE : GONE);
        mRefreshTextView.setVisibility(showRefresh ? VISIBLE : GONE);
        if (!showRefresh || !OptimizeStatusHelper.isRefreshing(refreshStatus)) {
            clearRefreshAnim();
        } else {
            startRefreshAnim();
        }
    }

    private void showRefreshingDialog() {
        new CommonAlertDialog.Builder().setTitle(getContext().getString(R.string.global_product_optimize_refreshing_dialog_title))
                .setMessage(getContext().getString(R.string.global_product_optimize_refreshing_dialog_content))
                .setConfirmText(getContext().getString(R.string.global_product_optimize_refreshing_dialog_btn))
                .create(getContext())
                .show();
    }

    /**
     * The null check keeps repeated init calls from restarting the rotation. clearAnimation resets
     * it to null, so a later start works again.
     */
    private void startRefreshAnim() {
        if (mRefreshImageView.getAnimation() == null) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            mRefreshImageView.startAnimation(animation);
        }
    }

    /**
     * Reports false only while the last enabled status is optimizing.
     */
    public boolean canManualOptimize() {
        return !OptimizeStatusHelper.isOptimizing(mCurrentStatus);
    }

    public void init(CardBean cardInfo) {
        // A card that arrives without a title reuses the previous title and subtitle by mutating
        // the incoming bean, so status-only responses keep the header text.
        if (cardInfo != null && cardInfo.getTitle() == null && mCardInfo != null) {
            cardInfo.setTitle(mCardInfo.getTitle());
            cardInfo.setSubTitle(mCardInfo.getSubTitle());
        }
        // A card still lacking a title or optimize section is ignored completely and does not
        // replace mCardInfo, so the next comparison uses the last complete card.
        if (cardInfo != null && cardInfo.getTitle() != null && cardInfo.getOptimize() != null) {
            mNumberProductsView.setText(cardInfo.getTitle().getNumber());
            mNumberTextView.setText(cardInfo.getTitle().getName());
            mTimeView.setText(cardInfo.getSubTitle());
            showRefreshUI(cardInfo.getOptimize().getStatus(), cardInfo.getRefreshStatus());
            showAutoOptimizeUI(cardInfo.getOptimize());

            // While any of these states holds, each init schedules another status request 5 s
            // later, which keeps the card polling.
            if (OptimizeStatusHelper.isRefreshing(cardInfo.getRefreshStatus()) || OptimizeStatusHelper.isOptimizing(cardInfo.getOptimize().getStatus()) || OptimizeStatusHelper.isApplying(cardInfo.getOptimize().getStatus())) {
                refreshStatus(5000);
            }
            // The list is reloaded when the previous card was refreshing and this one reports the
            // refresh as done. Without a previous card there is no transition to detect.
            if (mCardInfo != null && OptimizeStatusHelper.isRefreshDone(cardInfo.getRefreshStatus()) && OptimizeStatusHelper.isRefreshing(mCardInfo.getRefreshStatus())) {
                //刷新完成
                mListener.refreshList();
            }
            // Likewise, going from optimizing to finished triggers a list reload.
            if (mCardInfo != null && OptimizeStatusHelper.isFinished(cardInfo.getOptimize().getStatus()) && OptimizeStatusHelper.isOptimizing(mCardInfo.getOptimize().getStatus())) {
                //优化完成
                mListener.refreshList();
            }
            mCardInfo = cardInfo;
        }

    }

    /**
     * The type sent to the listener is 1 when the status allows auto-optimizing and 2 otherwise,
     * such as when waiting to apply. Then, as in refreshClick, a status request follows after 100
     * ms.
     */
    public void optimizeClick(int status) {
        mListener.refresh(OptimizeStatusHelper.canAutoOptimize(status) ? 1 : 2);
        refreshStatus(100);
    }

    public void setProductOptimizeListener(ProductOptimizeListener listener) {
        this.mListener = listener;
    }

    public interface ProductOptimizeListener {
        void refresh(int type);

        void refreshList();

        void refreshStatus();

        void more();
    }
}
