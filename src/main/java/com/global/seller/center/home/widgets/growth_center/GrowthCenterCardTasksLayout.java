/*
 * Shows a growth-center task block with a title that counts finished tasks, a swipeable pager of
 * tasks, and a page indicator. The constructor inflates the layout, attaches a
 * GrowthCenterCardTasksAdapter, and keeps the indicator in step with swipes. setData either fills
 * the title, indicator and adapter, or hides the whole block when there are no tasks.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardTask;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

public class GrowthCenterCardTasksLayout extends ConstraintLayout {
    public final TextView titleView;
    public final GrowthCenterCardContentViewPager contentPager;
    public final GrowthCenterCardTasksAdapter adapter;
    public final PageIndicator indicator;

    public GrowthCenterCardTasksLayout(Context context) {
        this(context, null);
    }

    public GrowthCenterCardTasksLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCenterCardTasksLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = DisplayUtils.dpToPxInt(12);
        // Sets 12 dp of padding on every side around the inflated content.
        setPadding(padding, padding, padding, padding);
        inflate(context, R.layout.layout_growth_center_card_tasks, this);
        titleView = findViewById(R.id.tv_growth_center_task_title);
        contentPager = findViewById(R.id.rv_growth_center_tasks);
        contentPager.setPagingEnabled(true);
        adapter = new GrowthCenterCardTasksAdapter();
        contentPager.setAdapter(adapter);
        indicator = findViewById(R.id.indicator_growth_center_tasks);
        contentPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator counts from 1, so pager page 0 shows as page 1.
                indicator.setCurrentPage(position + 1);
            }
        });
    }

    public void setData(int finished, int total, boolean hasLogin, List<GrowthCenterCardTask> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            setVisibility(View.VISIBLE);
            Context context = getContext();
            // For example, finished 2 and total 5 produce the title text followed by " (2/5)".
            titleView.setText(context.getString(R.string.lazada_growth_center_task_title) + " (" + finished + "/" + total + ")");
            // The indicator's page count comes from total rather than from the size of the task
            // list.
            indicator.setPages(total);
            // With one page or fewer, the indicator is hidden; otherwise it is reset to the first
            // page.
            if (total > 1) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setCurrentPage(1);
            } else {
                indicator.setVisibility(View.GONE);
            }
            // hasLogin becomes the adapter's enabled flag, which decides whether pending task
            // buttons can be pressed.
            adapter.setTasks(hasLogin, tasks);
            AnalyticsTracker.sendExposureEvent("Page_homepage_v2", "Page_homepagev2_growth_center_task_module_exposure");
        } else {
            setVisibility(View.GONE);
        }
    }
}
