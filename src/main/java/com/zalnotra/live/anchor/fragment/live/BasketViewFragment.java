/*
 * Shows a fixed-height bottom sheet dialog with two paged tabs, product and promotion, driven by a
 * ViewPager whose tabs get a custom layout. Counts passed to setCounts are kept in fields and
 * written into the tab titles whenever the tab views exist. The presenter is injected from
 * outside, gets the dialog's save and restore calls, and is reached by the page fragments through
 * their parent fragment via the static getPresenter. setPresenter has to run before onCreate for
 * saved state to reach the presenter.
 */
package com.zalnotra.live.anchor.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.live.anchor.base.view.MVPBaseLoadingFragment;
import com.zalnotra.live.anchor.presenter.live.AnchorBasketPresenter;
import com.zalnotra.live.anchor.view.widget.FixHeightBottomSheetDialogFragment;
import com.ut.mini.UTAnalytics;

import app.live.anchor.R;
import app.live.anchor.track.spm.SpmConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BasketViewFragment extends FixHeightBottomSheetDialogFragment {
    private static final String TAG = BasketViewFragment.class.getName();
    private AnchorBasketPresenter presenter;
    private TabLayout tabLayout;
    private PagerAdapter pagerAdapter;
    /**
     * -1 means no count is known, so the tab shows its plain title; any other value is formatted
     * into the title, e.g. productCount 3 fills the with-count string with 3.
     */
    private int productCount = -1;
    private int promotionCount = -1;

    private void updateProductTitle() {
        // Tab 0 is the product tab; its custom view is set in onViewCreated before this runs,
        // otherwise getCustomView would give nothing to search.
        TextView textView = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.textView);
        textView.setText(productCount != -1 ?
            getString(R.string.live_anchor_basket_title_product_with_count, productCount) :
            getString(R.string.live_anchor_basket_title_product));
    }

    private void updatePromotionTitle() {
        TextView textView = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.textView);
        textView.setText(promotionCount != -1 ?
            getString(R.string.live_anchor_basket_title_promotion_with_count, promotionCount) :
            getString(R.string.live_anchor_basket_title_promotion));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The counts are always stored, but titles are redrawn only while the dialog is visible with a
     * live tabLayout; otherwise onViewCreated applies the stored values later.
     */
    public void setCounts(int productCount, int promotionCount) {
        this.productCount = productCount;
        this.promotionCount = promotionCount;
        if (isVisible() && tabLayout != null) {
            updateProductTitle();
            updatePromotionTitle();
        }
    }

    public void setPresenter(AnchorBasketPresenter presenter) {
        this.presenter = presenter;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LiveBasketViewBottomSheetDialogTheme);
        // A fragment instance that has not had setPresenter called yet has a null field here, and
        // then its saved state is not restored.
        if ( presenter != null ){
            presenter.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basket_view, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing these marks that no view exists, so setCounts and refreshProductUI skip their
        // UI work until onViewCreated builds a new adapter and tab layout.
        pagerAdapter = null;
        tabLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its state into outState before the superclass saves the fragment's
        // own state.
        if( null != presenter ) {
            presenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // Pages are added through the child fragment manager, so each page's getParentFragment is
        // this dialog, which getBasketPresenter relies on.
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> utParams = new HashMap<>();
                // Position 0 is the product page; any other position is tagged as the voucher
                // selector.
                utParams.put("spm-url", position == 0 ? SpmConstants.SPM_PREFIX + ".lazlive_anchor_room.selector.product" : SpmConstants.SPM_PREFIX + ".lazlive_anchor_room.selector.voucher");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(utParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // The tab count comes from the adapter, two pages, and each tab gets the layout whose
        // textView the title methods look up.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.view_live_basket_tablayout);
        }
        // Writes counts that may have been set before the view existed.
        updateProductTitle();
        updatePromotionTitle();
    }

    public void refreshProductUI() {
        // A null adapter means the view is destroyed, so there are no attached pages to refresh.
        if (pagerAdapter != null) {
            // The product page attached to the pager is the only page with a list to refresh.
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof BasketProductPageFragment) {
                    ((BasketProductPageFragment) fragment).refreshList();
                }
            }
        }
    }

    /**
     * Titles and fragments are matched by index, so both must keep the same order and length;
     * getPageTitle supplies tab text that updateProductTitle and updatePromotionTitle then replace
     * in the custom views.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"Product", "Promotion"};
        /**
         * The page instances are created once per adapter, and onViewCreated builds a new adapter
         * each time the view is created.
         */
        private List<? extends BasketPageFragment> fragments = Arrays.asList(
            new BasketProductPageFragment(),
            new BasketPromotionPageFragment()
        );

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    public static abstract class BasketPageFragment extends MVPBaseLoadingFragment {

        public abstract String getTitle();

        /**
         * Gives null when the page is not hosted by a BasketViewFragment or when that dialog has
         * no presenter yet.
         */
        public AnchorBasketPresenter getBasketPresenter() {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null) {
                if (parentFragment instanceof BasketViewFragment) {
                    return BasketViewFragment.getPresenter((BasketViewFragment) parentFragment);
                }
            }
            return null;
        }

        @Override
        public boolean isAddLoadingView() {
            return true;
        }
    }

    /**
     * Static accessor that lets the nested page class read the dialog's private presenter.
     */
    public static AnchorBasketPresenter getPresenter(BasketViewFragment fragment) {
        return fragment.presenter;
    }
}
