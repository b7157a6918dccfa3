/*
 * Builds one bubble page per growth center package for the content pager. Each page is a
 * GrowthCenterCardLinearLayout tagged with its position and colored by the entity's pageStatus. It
 * is filled top to bottom with a benefits section, or a metrics section on task pages without
 * benefits, then a divider and a tasks section. setData replaces the entity list, and because
 * every page reports POSITION_NONE, all pages are rebuilt.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardEntity;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GrowthCenterCardPackagePagerAdapter extends PagerAdapter {

    public final List<GrowthCenterCardEntity> entities = new ArrayList<>();

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();

        GrowthCenterCardLinearLayout layout = new GrowthCenterCardLinearLayout(context);
        // GrowthCenterCardContentViewPager looks up this position tag to size itself to the
        // current page.
        layout.setTag(position);
        layout.setOrientation(LinearLayout.VERTICAL);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        container.addView(layout, layoutParams);

        // Point the arrow at the center of this page's tab
        if (entities.size() <= 1) {
            layout.setArrowOrientation(false);
        } else {
            layout.setArrowOrientation(true);
            // Each page owns an equal slice of the width, and the arrow points at its middle. With
            // 3 entities, position 1 gives 1/3 + 1/6 = 0.5.
            float perItemOffset = 1.0f / (float) entities.size();
            layout.setOffset(position * perItemOffset + perItemOffset / 2);
        }

        // Out-of-range positions leave the page as an empty bubble in the layout's default colors.
        if (position >= 0 && position < entities.size()) {
            GrowthCenterCardEntity entity = entities.get(position);

            // pageStatus 1 and -1 get their own palettes; every other value uses the same pair the
            // layout starts with.
            if (entity.pageStatus == 1) {
                layout.setBackgroundColor(
                        Color.parseColor("#FDF9F6"),
                        Color.parseColor("#E9D0B2")
                );
            } else if (entity.pageStatus == -1) {
                layout.setBackgroundColor(
                        Color.parseColor("#F6F6F6"),
                        Color.parseColor("#DFDFDF")
                );
            } else {
                layout.setBackgroundColor(
                        Color.parseColor("#F6FAFD"),
                        Color.parseColor("#B3D8F1")
                );
            }

            if (entity.hasBenefits()) {
                GrowthCenterCardBenefitsLayout benefitsLayout = new GrowthCenterCardBenefitsLayout(context);

                layout.addView(benefitsLayout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                // showTasks doubles as hasViewMore, so pages with tasks get the shorter benefit
                // cap. seriesId is used as the package code, and the offering flag is true only
                // when type equals offering.
                benefitsLayout.setData(entity.hint, entity.showTasks, entity.showCollectButton,
                        TextUtils.equals(entity.type, "offering"), entity.agreement,
                        entity.seriesId, entity.benefits);
            }

            if (entity.showTasks) {
                // Metrics appear only on task pages with no benefits, so benefits and metrics
                // never share a page.
                if (!entity.hasBenefits() && entity.hasMetrics()) {
                    GrowthCenterCardMetricsLayout metricsLayout = new GrowthCenterCardMetricsLayout(context);

                    layout.addView(metricsLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));

                    metricsLayout.setData(entity.hint, entity.metrics);
                }

                // Divider between the upper section and the task list
                if (layout.getChildCount() > 0) {
                    // Drawn only when benefits or metrics sit above it. It is half a dp high with
                    // 12dp side margins and uses the same color as the page border.
                    View view = new View(context);
                    if (entity.pageStatus == 1) {
                        view.setBackgroundColor(Color.parseColor("#E9D0B2"));
                    } else if (entity.pageStatus == -1) {
                        view.setBackgroundColor(Color.parseColor("#DFDFDF"));
                    } else {
                        view.setBackgroundColor(Color.parseColor("#B3D8F1"));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtils.dpToPx(0.5f)
                    );
                    params.leftMargin = params.rightMargin = ScreenUtils.dpToPxInt(12);
                    layout.addView(view, params);
                }

                if (entity.hasTasks()) {
                    GrowthCenterCardTasksLayout tasksLayout = new GrowthCenterCardTasksLayout(context);

                    layout.addView(tasksLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));

                    // The third argument is true for every pageStatus except -1.
                    tasksLayout.setData(entity.finishedTasks, entity.totalTasks, (entity.pageStatus != -1), entity.tasks);
                }
            }
        }

        return layout;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so new colors
        // and content always show.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setData(List<GrowthCenterCardEntity> list) {
        entities.clear();

        // A null or empty list leaves zero pages.
        if (list != null && !list.isEmpty()) {
            entities.addAll(list);
        }

        notifyDataSetChanged();
    }
}
