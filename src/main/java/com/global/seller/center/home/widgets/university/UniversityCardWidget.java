/*
 * Renders the university home-page card: a clickable title header, optionally tied to a
 * livestream, and a ViewPager showing courses three per page with a page indicator. Data arrives
 * either from bindData, which parses the widget entity's model, or from the network through the
 * presenter built in the constructor, which calls back into updateView. updateView keeps the last
 * non-null card in the card field, rewires every click target on each call and replaces the pager
 * adapter, so each refresh rebuilds the pages from the new card.
 */
package com.global.seller.center.home.widgets.university;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class UniversityCardWidget extends BaseWidget implements IUniversityContract.IView {

    public TextView title;
    public TUrlImageView titleIcon;
    public ViewPager viewPager;
    public PageIndicator indicator;
    public LinearLayout titleLayout;
    public UniversityCardEntity card;


    /**
     * Creating the presenter here links widget, presenter and model, and the model's results come
     * back through updateView.
     */
    public UniversityCardWidget(Context context, WidgetClickListener clickListener) {
        super(context, "UniversityCardWidget", clickListener);
        this.presenter = new UniversityPresenter(this);
    }


    @Override
    public void bindData() {
        // The model is turned into a string and reparsed into the entity; a null result is handled
        // by updateView like a failed fetch.
        UniversityCardEntity card = JSON.parseObject(widgetEntity.data.model.toString(), UniversityCardEntity.class);
        updateView(card);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        rootView = inflater.inflate(R.layout.university_tasks_widget_layout, viewGroup, false);
        titleLayout = rootView.findViewById(R.id.title_layout);
        title = rootView.findViewById(R.id.title);
        titleIcon = rootView.findViewById(R.id.title_icon);
        viewPager = rootView.findViewById(R.id.university_content_viewpager);
        indicator = rootView.findViewById(R.id.content_viewpager_indicator);
        // ViewPager reports 0-based positions while the indicator is driven 1-based here
        // (updateView starts it at page 1), hence the i + 1.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                indicator.setCurrentPage(i + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        return rootView;
    }

    @Override
    public String getUTPageName() {
        return "HP_University";
    }


    /**
     * Navigation is skipped when no navigator service is registered.
     */
    public final void navigateTo(String url) {
        INavigatorService navService = ServiceLocator.getInstance().getService(INavigatorService.class);
        if (navService != null) {
            navService.navigate(context, url);
        }
    }

    @Override
    public void updateView(UniversityCardEntity card) {
        // A null card keeps whatever was shown before: the content is hidden only when no card was
        // ever accepted, and a failure alarm is committed either way.
        if (card == null) {
            if (this.card == null) {
                hideContentView();
            }
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "lazada_university_card", "");
            return;
        }
        // Stored before rendering so that a later null update can tell a card is already on
        // screen.
        this.card = card;
        expandContentView();
        //更新直播标题头
        if (card.livestream != null) {
            titleIcon.setImageUrl(card.livestream.icon);
        }
        // Listeners from a previous card are cleared first, so a header that no longer has a
        // target stops navigating to the old URL.
        titleLayout.setOnClickListener(null);
        title.setOnClickListener(null);
        // With a livestream URL the whole header opens the livestream and the title opens the card
        // URL if one is set; without one, the header opens the card URL if present, otherwise it
        // gets no click target.
        if (card.livestream != null && !TextUtils.isEmpty(card.livestream.redirectUrl)) {
            //设置直播跳转
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateTo(card.livestream.redirectUrl);
                    AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_university_live");
                }
            });
            //设置标题跳转
            if (!TextUtils.isEmpty(card.redirectUrl)) {
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateTo(card.redirectUrl);
                        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_university_title");
                    }
                });
            }
        } else if (!TextUtils.isEmpty(card.redirectUrl)) {
            //设置跳转
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateTo(card.redirectUrl);
                    AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_university_title");
                }
            });
        }

        //更新学习数据展示
        if (card.courseList != null && card.courseList.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);

            // A new adapter per call captures this card, so pages always render the latest course
            // list.
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Ceiling of size / 3: 1 to 3 courses give 1 page, 4 give 2, 7 give 3. The
                    // size > 0 check above keeps an empty list from reaching this.
                    return (card.courseList.size() - 1) / 3 + 1;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Inflated without a parent and attached below with addView, matching the
                    // removeView in destroyItem.
                    View rootView = LayoutInflater.from(context).inflate(R.layout.university_tasks_widget_item, null);
                    // Slot k (0 to 2) on page p shows course p * 3 + k, and slots past the end of
                    // the list are hidden. Example: with 5 courses, page 1 shows courses 3 and 4
                    // and its third slot (index 5) is gone.
                    int pos = position * 3;
                    View itemView;
                    itemView = rootView.findViewById(R.id.item_1);
                    if (card.courseList.size() > pos) {
                        itemView.setVisibility(View.VISIBLE);
                        UniversityCardEntity.Course course = card.courseList.get(pos);
                        TUrlImageView icon = itemView.findViewById(R.id.item_1_icon);
                        TextView title = itemView.findViewById(R.id.item_1_title);
                        icon.setImageUrl(course.icon);
                        title.setText(course.title);
                        // The listener captures this course, so each slot navigates to its own
                        // redirect URL.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigateTo(course.redirectUrl);
                                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_university_course");
                            }
                        });
                    } else {
                        itemView.setVisibility(View.GONE);
                    }
                    pos++;
                    View itemView2 = rootView.findViewById(R.id.item_2);
                    if (card.courseList.size() > pos) {
                        itemView2.setVisibility(View.VISIBLE);
                        UniversityCardEntity.Course course = card.courseList.get(pos);
                        TUrlImageView icon = itemView2.findViewById(R.id.item_2_icon);
                        TextView title = itemView2.findViewById(R.id.item_2_title);
                        icon.setImageUrl(course.icon);
                        title.setText(course.title);
                        itemView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigateTo(course.redirectUrl);
                                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_university_course");
                            }
                        });
                    } else {
                        itemView2.setVisibility(View.GONE);
                    }
                    pos++;
                    itemView = rootView.findViewById(R.id.item_3);
                    if (card.courseList.size() > pos) {
                        itemView2.setVisibility(View.VISIBLE);
                        UniversityCardEntity.Course course = card.courseList.get(pos);
                        TUrlImageView icon = itemView.findViewById(R.id.item_3_icon);
                        TextView title = itemView.findViewById(R.id.item_3_title);
                        icon.setImageUrl(course.icon);
                        title.setText(course.title);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigateTo(course.redirectUrl);
                                AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_university_course");
                            }
                        });
                    } else {
                        itemView.setVisibility(View.GONE);
                    }

                    container.addView(rootView);
                    return rootView;
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page,
                    // so pages bound to an older card are rebuilt.
                    return POSITION_NONE;
                }
            });

            // The indicator gets one marker per page and starts at page 1 to match the pager's
            // first position.
            indicator.setPages(viewPager.getAdapter().getCount());
            indicator.setCurrentPage(1);


            // Deferred to the view's message queue; combined with POSITION_NONE the notify
            // re-creates all pages from the new adapter, and the null check guards a pager without
            // an adapter at that time.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getAdapter() != null) {
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        } else {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        }

    }


}
