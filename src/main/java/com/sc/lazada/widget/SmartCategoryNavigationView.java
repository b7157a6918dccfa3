/*
 * Shows category shortcuts as swipeable pages with a row of indicator dots beneath. The
 * constructor installs a single empty page so the pager has content before data arrives. initData
 * then builds one dot and one page per group of categories, with a blank item leading the first
 * page, and swaps in a new adapter. The page-change listener widens and darkens the dot of the
 * selected page. setStatus toggles the hint and the see-more area.
 */
package com.sc.lazada.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sc.lazada.bean.CategoryBean;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.seller.common.core.base.ui.image.ImageLoader;
import dev.resources.app.main.R;

import java.util.ArrayList;
import java.util.List;

public class SmartCategoryNavigationView extends BaseView<CategoryBean>{

    private TextView btnEdit;
    private TextView layoutHint;
    private LinearLayout mIndicatorLayout;
    private View seeMoreLayout;
    private ViewPager viewPager;
    /**
     * Holds only the constructor's empty page; initData builds its own local list of the same name
     * for the real pages.
     */
    private ArrayList<View> viewArrayList;
    private ViewListPagerAdapter categoryAdapter;


    public SmartCategoryNavigationView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_smart_category_navigation, this, true);
        viewPager = findViewById(R.id.viewpager);

        btnEdit = findViewById(R.id.btn_edit);
        layoutHint = findViewById(R.id.tv_three_product_list);
        mIndicatorLayout = findViewById(R.id.layout_indicator);
        seeMoreLayout = findViewById(R.id.layout_see_more);

        viewArrayList = new ArrayList<>();
        // A single blank column page, so the pager is not empty before initData runs.
        viewArrayList.add(LayoutInflater.from(context).inflate(R.layout.column_smart_category_navigation, null));

        categoryAdapter = new ViewListPagerAdapter(viewArrayList);
        viewPager.setAdapter(categoryAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every dot is reset to a 6 dp normal dot, then the one at the selected index
                // becomes 15 dp and dark. This relies on one dot per page, which initData keeps.
                for (int j = 0; j < mIndicatorLayout.getChildCount(); j++) {
                    View child = mIndicatorLayout.getChildAt(j);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                    linearParams.width = DisplayUtils.dpToPxInt(6);
                    child.setBackground(getResources().getDrawable(R.drawable.dot_category_normal));
                    if (j == i) {
                        linearParams.width = DisplayUtils.dpToPxInt(15);
                        child.setBackground(getResources().getDrawable(R.drawable.dot_category_dark_selected));
                    }
                    child.setLayoutParams(linearParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData(List<CategoryBean> mProductList) {
        // The list must not be null. An empty list changes nothing, leaving the earlier pages and
        // dots in place.
        if (mProductList.size() > 0) {
            // The division is already integer, so floor has no effect: the blank item plus the
            // categories are split into pages of four, rounded up, so 7 categories give 2 pages.
            int pageSize = (int) Math.floor((mProductList.size() + 4) / 4);
            // Old dots are removed first so repeated calls do not pile them up.
            mIndicatorLayout.removeAllViews();
            for (int i = 0; i < pageSize; i++) {
                View linear = new View(mContext);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearParams.width = DisplayUtils.dpToPxInt(6);
                linearParams.height = DisplayUtils.dpToPxInt(6);
                linearParams.leftMargin = DisplayUtils.dpToPxInt(6);
                linear.setBackground(getResources().getDrawable(R.drawable.dot_category_normal));
                // The first dot starts wide and dark with no left margin because the new adapter
                // opens on page 0; the others are 6 dp wide with 6 dp between them.
                if (i == 0) {
                    linearParams.width = DisplayUtils.dpToPxInt(15);
                    linearParams.leftMargin = DisplayUtils.dpToPxInt(0);
                    linear.setBackground(getResources().getDrawable(R.drawable.dot_category_dark_selected));
                }
                linear.setLayoutParams(linearParams);
                mIndicatorLayout.addView(linear);
            }

            ArrayList<View> viewArrayList = new ArrayList<>(); // 将要分页显示的View装入数组中

            for (int pageIndex = 0; pageIndex < pageSize; pageIndex ++) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                View pagerView = layoutInflater.inflate(R.layout.column_smart_category_navigation, null);

                LinearLayout smartCategoryContainer = pagerView.findViewById(R.id.smart_category_container);
                smartCategoryContainer.removeAllViews();

                // Computed from what is left, since each placed category is removed from the list;
                // with 7 categories, page 0 takes 3 (leaving 4) and page 1 takes those 4.
                int todayPageSize = mProductList.size() > 4 ? 4 : mProductList.size();
                boolean fillUpGap = false;
                if (pageIndex == 0) {
                    // 第一页先放一个空白的分类项，只再放三个分类
                    View firstItem = LayoutInflater.from(mContext).inflate(R.layout.item_smart_category, smartCategoryContainer, false);
                    smartCategoryContainer.addView(firstItem);

                    todayPageSize = mProductList.size() > 3 ? 3 : mProductList.size();
                    // fillUpGap marks a page that won't be full: fewer than three categories left
                    // on the first page, or fewer than four on later ones. For example, 2
                    // categories give the blank item plus 2, packed to the left.
                    fillUpGap = mProductList.size() < 3;
                } else {
                    fillUpGap = mProductList.size() < 4;
                }
                for (int index = 0; index < todayPageSize; index++) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_category, smartCategoryContainer, false);
                    // Consumes the caller's list, so the list must support remove. The page count
                    // always leaves room for every entry, so the list is empty when initData
                    // returns.
                    CategoryBean categoryBean = mProductList.remove(0);

                    TextView name = view.findViewById(R.id.name);
                    name.setText(categoryBean.name);
                    ImageView cover = view.findViewById(R.id.cover);
                    ImageLoader.loadImage(cover, categoryBean.imageUrl, 1);

                    smartCategoryContainer.addView(view);

                    // 不满一页时靠左排列
                    if (fillUpGap) {
                        // The item was inflated with the LinearLayout container as parent, so its
                        // params are LinearLayout.LayoutParams; weight 0 keeps it from taking a
                        // share of the row's spare width.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.gravity = Gravity.LEFT;
                        params.rightMargin = DisplayUtils.dpToPxInt(10);
                        params.weight = 0;
                        view.setLayoutParams(params);
                    }
                }

                viewArrayList.add(pagerView);
            }

            // A fresh adapter replaces the constructor's one, and the pager shows its first page,
            // which the first dot already marks.
            categoryAdapter = new ViewListPagerAdapter(viewArrayList);
            viewPager.setAdapter(categoryAdapter);
        }
    }

    /**
     * Serves a fixed list of prebuilt page views; each view is its own page key.
     */
    public class ViewListPagerAdapter extends PagerAdapter {

        private ArrayList<View> viewList;

        public ViewListPagerAdapter(ArrayList<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself, so identity is the right match.
            return view == o;
        }

        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            View view = viewList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are detached but kept in the list, so swiping back re-adds the same view.
            container.removeView(viewList.get(position));
        }

    }

    //BaseView
    @Override
    public void setStatus(STATUS status) {
        // The edit button is left as it is in every mode; only the hint and the see-more area
        // change.
        if (status == STATUS.EDIT_MODE) {
            layoutHint.setVisibility(GONE);

            seeMoreLayout.setVisibility(GONE);
        } else if (status == STATUS.SHOW_NO_CONTENT_MODE) {
            layoutHint.setVisibility(VISIBLE);

            seeMoreLayout.setVisibility(GONE);
        } else if (status == STATUS.SHOW_MODE) {
            layoutHint.setVisibility(GONE);

            seeMoreLayout.setVisibility(VISIBLE);
        }
    }
}
