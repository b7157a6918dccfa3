/*
 * Draws a penalty-points scale: a row of circles joined by segments, one circle per point rule, a
 * matching row of rule labels underneath, and a panel listing the limits of one selected rule.
 * init walks the rules in list order, adding a circle and a label for each and, between each pair,
 * either a plain segment or, when the current points fall strictly between the pair, a partly
 * filled progress segment plus a current-points label. That pair's upper rule becomes
 * selectedPoint and fills the limit panel; tapping another rule label later moves the selection,
 * recolors the labels and refills the panel.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.toast.DensityUtil;

import com.global.seller.center.account.health.model.AccountPointInfo;
import com.global.seller.center.account.health.model.PointRule;
import com.shop.sellercenter.R;

public class UserPoints extends RelativeLayout {

    private TextView mUserPointView;
    private LinearLayout mProgressView;
    private LinearLayout mRulesView;
    private LinearLayout mLimitView;
    private TextView mLimitTitleView;
    /**
     * Point of the rule whose limits are shown, or -1 before any selection. getRuleTextView reads
     * it to color a label black, and handleHintClick uses it to ignore repeat taps.
     */
    private int selectedPoint = -1;

    public UserPoints(Context context) {
        this(context, null);
    }

    public UserPoints(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPoints(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_account_health_widget_user_points, this);
        initView();
    }

    /**
     * Weighted cell placed in the rules row under a progress segment; the label is indented by the
     * same pixel length as that segment's red part, so it starts where the marker sits.
     */
    private View getUserPointView(int realMarginLeft, int currentPoint) {
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView userPoints = new TextView(getContext());
        userPoints.setText(currentPoint + "");
        userPoints.setTextColor(getResources().getColor(R.color.laz_account_health_error));
        userPoints.setTextSize(12);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(realMarginLeft, 0, 0, 0);
        userPoints.setLayoutParams(tvParams);

        layout.addView(userPoints);
        return layout;
    }

    private View getCircleView(int currentPoint, int rulePoint) {
        View view = new View(getContext());
        int size = DensityUtil.dp2px(getContext(), 6);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(size, size);
        view.setLayoutParams(layoutParams);
        int res;
        // Rules already passed get a hollow circle, the rule equal to the current points a red
        // one, and rules not yet reached a gray one.
        if (currentPoint > rulePoint) {
            res = R.drawable.laz_account_health_circle_hollow;
        } else if (currentPoint == rulePoint) {
            res = R.drawable.laz_account_health_circle_red;
        } else {
            res = R.drawable.laz_account_health_circle_gray;
        }
        view.setBackground(ContextCompat.getDrawable(getContext(), res));
        return view;
    }

    /**
     * Takes one segment's pixel width as screen width minus 70dp minus one 6dp circle per rule,
     * split over size - 1 gaps, then scales it by where the points lie between the two rules. With
     * 1080px width, 70dp = 210px, 6dp = 18px and 4 rules: (1080 - 210 - 72) / 3 = 266px; 15 points
     * between 10 and 20 gives 0.5 * 266 = 133px. Callers reach it only with a next rule and start
     * < current < end, so neither divisor is zero.
     */
    private double getProgressLength(int size, int currentPoint, int startPoint, int endPoint) {
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int horizontalPadding = DensityUtil.dp2px(getContext(), 70);
        int circleWidth = DensityUtil.dp2px(getContext(), 6);
        double LineWeight = (double) (screenWidth - horizontalPadding - circleWidth * size) / (size - 1);
        return ((double) (currentPoint - startPoint) / (double) (endPoint - startPoint)) * LineWeight;
    }

    private View getProgressView(int progressLength) {
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(getContext(), 6));
        params.weight = 1;
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);


        // Red bar of the computed length, then a red marker circle (0 equals 0 in getCircleView),
        // then a gray bar that fills the remaining width.
        View preView = new View(getContext());
        RelativeLayout.LayoutParams preViewParams = new LayoutParams(progressLength, DensityUtil.dp2px(getContext(), 2));
        preView.setLayoutParams(preViewParams);
        preView.setBackgroundColor(getResources().getColor(R.color.laz_account_health_error));
        layout.addView(preView);

        View circleView = getCircleView(0, 0);
        layout.addView(circleView);

        View afterView = new View(getContext());
        RelativeLayout.LayoutParams afterViewParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 2));
        afterView.setLayoutParams(afterViewParams);
        afterView.setBackgroundColor(getResources().getColor(R.color.laz_account_health_gray));
        layout.addView(afterView);
        return layout;
    }

    /**
     * Weighted segment between two circles: red when the points are above its starting rule, gray
     * otherwise. With isProgress false it has no background and acts as an invisible spacer in the
     * rules row, keeping the labels in step with the circles.
     */
    private View getLineView(boolean isProgress, int currentPoint, int startPoint) {
        View line = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(getContext(), 2));
        params.weight = 1;
        line.setLayoutParams(params);
        if (isProgress) {
            line.setBackgroundColor(getResources().getColor(currentPoint > startPoint ? R.color.laz_account_health_error : R.color.laz_account_health_gray));
        }
        return line;
    }

    private TextView getRuleTextView(int currentPoint, PointRule rule) {
        TextView ruleTextView = new TextView(getContext());
        ruleTextView.setText(rule.getPoint() + "");
        int color;
        // Red for the rule equal to the current points, black for the selected rule, gray
        // otherwise; red wins when both match.
        if (currentPoint == rule.getPoint()) {
            color = R.color.laz_account_health_error;
        } else if (selectedPoint == rule.getPoint()){
            color = R.color.black;
        }
        else {
            color = R.color.laz_account_health_858b9c;
        }
        ruleTextView.setTextColor(getResources().getColor(color));
        ruleTextView.setTextSize(12);
        ruleTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHintClick(ruleTextView, rule);
            }
        });
        return ruleTextView;
    }


    private void handleHintClick(TextView ruleTextView, PointRule rule) {
        // A tap on the already selected rule does nothing, so the panel is not rebuilt.
        if (selectedPoint == rule.getPoint()) {
            return;
        }
        handleRuleTextColor(ruleTextView);
        handleLimitView(mLimitTitleView, mLimitView, rule);
        selectedPoint = rule.getPoint();
    }

    private void handleLimitView(TextView title, LinearLayout layout, PointRule rule) {
        // A rule without limits hides the panel; handleHintClick still moves the selection to it.
        if (rule.getLimits() == null || rule.getLimits().size() == 0) {
            layout.setVisibility(GONE);
            return;
        }
        layout.setVisibility(VISIBLE);
        title.setText(getResources().getString(R.string.laz_account_health_reach_points, rule.getPoint()));
        // 保留第一个子 View，移除旧的限制条目
        layout.removeViews(1, layout.getChildCount() - 1);
        // Rows are rebuilt on each refill, so the panel only ever holds one rule's limits,
        // numbered from 1.
        for (int i = 0; i < rule.getLimits().size(); i++) {
            layout.addView(getLimitTextView(i, rule.getLimits().get(i)));
        }
    }

    private View getLimitTextView(int index, String content) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView indexView = new TextView(getContext());
        indexView.setText((index + 1) + ". ");
        indexView.setTextSize(14);
        indexView.setTextColor(getResources().getColor(R.color.laz_account_health_4f5669));


        TextView limitView = new TextView(getContext());
        // Compact HTML mode on API 24 and later, the single-argument form below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            limitView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            limitView.setText(Html.fromHtml(content));
        }
        limitView.setTextSize(14);
        limitView.setTextColor(getResources().getColor(R.color.laz_account_health_4f5669));
        layout.addView(indexView);
        layout.addView(limitView);
        return layout;
    }

    private void handleRuleTextColor(TextView selected) {
        // Only TextView children are checked, which skips the spacers and the current-points cell.
        // Selection is tracked by color: any black label goes back to gray, and the tapped label
        // turns black only if it was gray, so a red current-points label stays red.
        for (int i = 0; i < mRulesView.getChildCount(); i++) {
            View view = mRulesView.getChildAt(i);
            if (view instanceof TextView) {
                TextView preSelected = (TextView) view;
                int color = ((TextView) view).getCurrentTextColor();
                if (color == getResources().getColor(R.color.black)) {
                    preSelected.setTextColor(getResources().getColor(R.color.laz_account_health_858b9c));
                } else if (view == selected && color == (getResources().getColor(R.color.laz_account_health_858b9c))) {
                    selected.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

    private void initView() {
        mUserPointView = findViewById(R.id.point_text);
        mProgressView = findViewById(R.id.progress);
        mRulesView = findViewById(R.id.rules);
        mLimitView = findViewById(R.id.limit_layout);
        mLimitTitleView = findViewById(R.id.limit_title);
    }

    /**
     * Both bounds are exclusive, so points equal to a rule give a red circle on that rule and no
     * progress segment.
     */
    private boolean isPointRange(int currentPoint, int startPoint, int endPoint) {
        return currentPoint > startPoint && currentPoint < endPoint;
    }

    public void init(AccountPointInfo info) {
        // Missing info, negative points or no rules leave the widget as inflated; each call
        // appends views without clearing the rows.
        if (info == null || info.getCurrentPoint() < 0 || info.getPointRules() == null || info.getPointRules().size() == 0) {
            return;
        }
        mUserPointView.setText(info.getCurrentPoint() + "");
        int pointRulesSize = info.getPointRules().size();
        // With rules 0, 10, 20, 30 and 15 points: the 0 to 10 gap gets a red line, 10 to 20 a
        // progress segment that selects 20 and shows its limits, 20 to 30 a gray line; the circles
        // read hollow, hollow, gray, gray.
        for (int i = 0; i < pointRulesSize; i++) {
            PointRule pre = info.getPointRules().get(i);

            int currentPoint = info.getCurrentPoint();
            int startPoint = pre.getPoint();

            mProgressView.addView(getCircleView(currentPoint, startPoint));
            mRulesView.addView(getRuleTextView(currentPoint, pre));

            // The last rule has no segment after it.
            if (i == info.getPointRules().size() - 1) {
                continue;
            }

            PointRule after = info.getPointRules().get(i + 1);
            int endPoint = after.getPoint();

            boolean isPointRange = isPointRange(currentPoint, startPoint, endPoint);
            if (isPointRange) {
                // Set before the next pass builds that rule's label, which is why the label comes
                // out black.
                selectedPoint = endPoint;
                handleLimitView(mLimitTitleView, mLimitView, after);

                double realProgressLength = getProgressLength(pointRulesSize, currentPoint, startPoint, endPoint);
                mProgressView.addView(getProgressView((int) realProgressLength));
                mRulesView.addView(getUserPointView((int) realProgressLength, currentPoint));
            } else {
                mProgressView.addView(getLineView(true, currentPoint, startPoint));
                mRulesView.addView(getLineView(false, currentPoint, startPoint));
            }
        }


    }
}
