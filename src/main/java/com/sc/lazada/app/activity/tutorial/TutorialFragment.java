/*
 * Shows a swipeable tutorial in a ViewPager backed by TutorialAdapter, with a PageIndicator
 * counted from 1 and a "try now" button. A page-change listener keeps the indicator and the
 * button's visibility in step with the selected page. The close view and the button share one
 * click handler, which sets a next-page analytics property and finishes the hosting activity.
 */
package com.sc.lazada.app.activity.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import app.tutorial.TutorialKeys;

public class TutorialFragment extends AbsBaseFragment implements View.OnClickListener {

    /**
     * These views are assigned in onCreateView, so they and the static getters return null until
     * it has run.
     */
    public ViewPager viewPager;
    public PageIndicator pageIndicator;
    public TextView tryNowButton;

    public static PageIndicator getPageIndicator(TutorialFragment fragment) {
        return fragment.pageIndicator;
    }

    public static TextView getTryNowButton(TutorialFragment fragment) {
        return fragment.tryNowButton;
    }

    @Override
    public void onClick(View v) {
        // Both ways out of the tutorial end it the same way; clicks on any other view id are
        // ignored.
        if (v.getId() == R.id.vp_guide_close || v.getId() == R.id.btn_try_now) {
            AnalyticsTracker.setNextPageProperties(TutorialKeys.tutorialGuideKey, null);
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_tutorial, container, false);
        viewPager = view.findViewById(R.id.vp_guide_image);
        TutorialAdapter adapter = new TutorialAdapter();
        viewPager.setAdapter(adapter);
        pageIndicator = view.findViewById(R.id.page_indicator);
        pageIndicator.setPages(adapter.getCount());
        // The indicator is 1-based, which is why onPageSelected passes position + 1.
        pageIndicator.setCurrentPage(1);
        // Until the first page selection the button keeps whatever visibility the layout gives it.
        tryNowButton = view.findViewById(R.id.btn_try_now);
        tryNowButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 3 pages, position 2 sets indicator page 3 and shows the button,
                // while positions 0 and 1 hide it.
                pageIndicator.setCurrentPage(position + 1);
                // The "try now" button is only shown on the last page
                tryNowButton.setVisibility(position == adapter.getCount() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        view.findViewById(R.id.vp_guide_close).setOnClickListener(this);
        return view;
    }
}
