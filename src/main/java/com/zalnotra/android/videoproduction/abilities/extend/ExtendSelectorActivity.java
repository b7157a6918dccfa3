/*
 * Screen where the user picks up to a maximum number of products or hashtags and hands the choice
 * back to the caller. The KEY_PROCESS extra sets the mode, and the mode picks a ProductExtAdapter
 * or a HashTagExtAdapter. That adapter supplies the view model, the pager adapter and the live
 * selection and category data, and reports changes through a callback that updates the counters,
 * tabs, toasts and alerts. Submit returns the selection under KEY_SELECTED_SET. In product mode a
 * search screen can replace the whole selection through onActivityResult.
 */
package com.zalnotra.android.videoproduction.abilities.extend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.ExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.HashTagExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.adapter.ProductExtAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSearchActivity;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPageFragment;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.feedgenerator.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExtendSelectorActivity extends BaseVPActivity{

    /**
     * Values for currentExtendTag, read from the KEY_PROCESS extra; anything other than PRODUCT is
     * handled as hashtag mode by the if/else branches.
     */
    public static final int PRODUCT = 0;
    public static final int HASHTAG = 1;
    public static final int DEFAULT_MAX_COUNT = 3;
    /**
     * Starts as PRODUCT and is set once in onCreate before the adapter is built; page names, click
     * event names, strings and tab layout all branch on it.
     */
    public int currentExtendTag = 0;

    /**
     * The same key carries the selected list in the launch intent, the search request and both
     * result intents.
     */
    public static final String KEY_SELECTED_SET = "KEY_SELECTED_SET";
    public static final String KEY_MAX_COUNT = "KEY_MAX_COUNT";
    public static final String KEY_PROCESS = "KEY_PROCESS";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_EXTRACT_INFO = "KEY_EXTRACT_INFO";
    /**
     * Matched in onActivityResult so only results from the product search screen are applied.
     */
    private static final int REQUEST_CODE_SEARCH = 1001;


    /**
     * Has source retention only, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtendTag { }


    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Button mSubmitBtn;
    private LinearLayout mSearchLayout;
    private Group mSelectedGroup;
    private TextView mMaxCountText;
    private TextView mSelectText;
    private LazToolbar mToolBar;


    private ExtViewModel viewModel;
    private PagerAdapter pagerAdapter;
    private ExtAdapter extAdapter;
    /**
     * Comes from the launch intent or else from videoParams; pushed into the view model and
     * forwarded to the search screen.
     */
    private int maxCount;


    public ExtendSelectorActivity() {
    }


    /**
     * Sets no KEY_PROCESS, so a screen opened this way runs in product mode; it always sets
     * KEY_MAX_COUNT, so the videoParams fallback is not used.
     */
    public static Intent newIntent(@NonNull Context context, @Nullable ArrayList<ProductItem> productSet, int maxCount) {
        Intent intent = new Intent(context, ExtendSelectorActivity.class);
        intent.putExtra(KEY_SELECTED_SET, productSet);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        return intent;
    }

    /**
     * Shows the current selection size, or 0 while the selection value is null; the "max" label is
     * left unchanged until a view model with a count exists, and its wording switches between item
     * and tag strings by mode.
     */
    private void updateSelectItemsText() {
        if (extAdapter.getSelectItems().getValue() != null) {
            mSelectText.setText(String.valueOf(((ArrayList) extAdapter.getSelectItems().getValue()).size()));
        } else {
            mSelectText.setText(String.valueOf(0));
        }

        if (viewModel != null && viewModel.getMaxCount().getValue() != null) {
            mMaxCountText.setText(String.format(getResources().getString(currentExtendTag == PRODUCT ? R.string.video_select_max_item : R.string.video_select_max_tag), viewModel.getMaxCount().getValue()));
        }
    }


    @Override
    public String getPageName() {
        return currentExtendTag == PRODUCT ? "sv_video_select_product" : "sv_video_select_hashtag";
    }

    @Override
    public String getPageSpmB() {
        return currentExtendTag == PRODUCT ? "sv_video_select_product" : "sv_video_select_hashtag";
    }

    /**
     * The search screen was given the full current selection, so its result replaces the selection
     * instead of adding to it; for example, 2 picked items plus 1 more picked in search come back
     * as 3, and the old 2 are cleared first. Every ProductSelectorPageFragment then redraws its
     * list so the selected marks match.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            ArrayList<ProductItem> items = data.getParcelableArrayListExtra(KEY_SELECTED_SET);
            extAdapter.clearItems();
            extAdapter.addItems(items);
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if(fragment instanceof ProductSelectorPageFragment){
                        ProductSelectorPageFragment productSelectorPageFragment = (ProductSelectorPageFragment) fragment;
                        productSelectorPageFragment.getProductListAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Order matters: maxCount and the mode are read first because the adapter choice, the view
     * model's limit and the search intent depend on them, and the request to load data is sent
     * only after observers, pager and tabs are in place.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_product_selector);

        // An explicit max count in the intent wins; otherwise the product limit stored in
        // videoParams is reused.
        if (getIntent().hasExtra(KEY_MAX_COUNT)) {
            maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, DEFAULT_MAX_COUNT);
        } else {
            //复用videoParams
            maxCount = videoParams.maxProudcts;
        }

        if (getIntent().hasExtra(KEY_PROCESS)) {
            currentExtendTag = getIntent().getIntExtra(KEY_PROCESS, PRODUCT);
        }

        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        mToolBar = findViewById(R.id.toolbar);
        mSelectText = findViewById(R.id.selected_item_text);
        mMaxCountText = findViewById(R.id.max_item_text);
        mSubmitBtn = findViewById(R.id.submit_btn);
        // Submit logs a mode-specific click, then returns the selection value as it stands, which
        // may be null, with RESULT_OK.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentExtendTag == PRODUCT){
                    SpmUtils.sendClick(getPageName(),"video_select_submit_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                }else if (currentExtendTag == HASHTAG){
                    SpmUtils.sendClick(getPageName(),"video_select_hashtag_submit_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                }


                Intent resultIntent = new Intent();
                ArrayList<ProductItem> items = (ArrayList<ProductItem>) extAdapter.getSelectItems().getValue();
                resultIntent.putParcelableArrayListExtra(KEY_SELECTED_SET, items);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });

        mToolBar.setNavigationIcon(R.drawable.ic_product_selector_close);
        // Closing logs a click and finishes without setResult, so the caller receives
        // RESULT_CANCELED and no list.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentExtendTag == PRODUCT){
                    SpmUtils.sendClick(getPageName(),"video_select_back_click",VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                }else if (currentExtendTag == HASHTAG){
                    SpmUtils.sendClick(getPageName(),"video_select_hashtag_back_click",VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                }
                finish();
            }
        });
        mSelectedGroup = findViewById(R.id.select_bottom_group);
        mSelectedGroup.setVisibility(View.VISIBLE);

        mSearchLayout = findViewById(R.id.search_layout);
        ExtAdapter.ObserverCallback callback = new ExtAdapter.ObserverCallback<Object, Object>() {
            @Override
            public void categoryItemsOnChanged(@Nullable List<Object> list) {
                // Tabs appear only with two or more categories; a null list, an empty list or a
                // single category hides them.
                if (list != null && list.size() > 1) {
                    mTabLayout.setVisibility(View.VISIBLE);
                } else {
                    mTabLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void itemOnChanged(ArrayList<Object> items) {
                updateSelectItemsText();
            }

            @Override
            public void macCountChanged(Integer i) {
                updateSelectItemsText();
            }

            // The flag is reset to false after the toast, so the message appears once per failure
            // and needs a new true value to show again.
            @Override
            public void showFailToastOnChanged(@Nullable Boolean b) {
                if (b) {
                    ToastUtils.showToast(getApplicationContext(), "Failed to Load Categories. Please try again.");
                    viewModel.getFailTips().setValue(false);
                }
            }

            // Same one-shot pattern: the alert quotes the current max count, then the flag is
            // cleared.
            @Override
            public void showTipsOnChanged(@Nullable Boolean b) {
                if (b) {
                    showTipsAlert(String.format(getString(R.string.video_select_maximum_tips), viewModel.getMaxCount().getValue()));
                    viewModel.getShowTips().setValue(false);
                }
            }
        };

        // Only product mode gets the search entry, which opens the search screen with the current
        // selection and max count and waits for REQUEST_CODE_SEARCH.
        if(currentExtendTag == PRODUCT){
            //商品
            extAdapter = new ProductExtAdapter(this,callback);
            mSearchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmUtils.sendClick(getPageName(),"video_select_click",VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
                    Intent intent = new Intent(ExtendSelectorActivity.this, ProductSearchActivity.class);
                    intent.putParcelableArrayListExtra(KEY_SELECTED_SET, extAdapter.getSelectItems().getValue() != null ? (ArrayList<ProductItem>) extAdapter.getSelectItems().getValue() : null);
                    intent.putExtra(KEY_MAX_COUNT, maxCount);
                    startActivityForResult(intent, REQUEST_CODE_SEARCH);

                }
            });

        }else{
            // Hashtag mode hides the search bar and changes the toolbar style and title instead.
            extAdapter = new HashTagExtAdapter(this,callback);
            mSearchLayout.setVisibility(View.GONE);
            mToolBar.updateNavStyle();
            mToolBar.setTitle(R.string.vp_select_hash_tag);
        }
        // The view model belongs to the adapter; setting the max count here gives the limit that
        // the count label and the maximum-reached alert read.
        viewModel = extAdapter.getViewModel();
        viewModel.getMaxCount().setValue(maxCount);

        pagerAdapter = extAdapter.getPageAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        // Tabs take their titles from the adapter-provided pager adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // Logs category clicks with the category id; the size check skips positions beyond the
        // loaded category list, and the cast follows the mode because each adapter holds its own
        // category type.
        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (extAdapter.getCategoryItems().getValue() != null) {

                    List<Object> objects = (List<Object>) extAdapter.getCategoryItems().getValue();
                    if (objects.size() > position) {
                        HashMap ut = VideoParamsHelper.getUtArgsFromVideoParam(videoParams);

                        if(currentExtendTag == PRODUCT){
                            ProductCategoryItem item = (ProductCategoryItem) objects.get(position);
                            ut.put("categoryId", item.id);
                            SpmUtils.sendClick(getPageName(), "video_select_category_click",ut);
                        }else {
                            HashTagCategoryItem item = (HashTagCategoryItem) objects.get(position);
                            ut.put("categoryId", item.id);
                            SpmUtils.sendClick(getPageName(), "video_select_hashtag_category_click",ut);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Hashtag tabs are fixed and stretched to fill the width; product tabs keep the layout's
        // default mode.
        if (currentExtendTag == HASHTAG) {
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // The adapter reads the initial selection from the launch intent under KEY_SELECTED_SET.
        ArrayList<Object> items = extAdapter.getIntentData(getIntent(), KEY_SELECTED_SET);
        if (items != null && items.size() > 0) {
            mSelectedGroup.setVisibility(View.VISIBLE);
        }

        // Starts loading categories and items now that every observer and view is wired.
        extAdapter.request();

    }
}
