/*
 * Shows a two-pane category picker: a left list of parent entries and a right container holding
 * two stacked fragments, only one visible at a time. The left list starts with a recommend entry
 * (parentType 1) and a history entry (parentType 2). Root categories loaded through
 * ProductViewModel are then converted to parentType 0 entries and handed to the adapter. Tapping
 * an entry asks the view model to load data for it and shows the recent/recommend fragment for
 * recommend and history entries, or the common fragment otherwise. The view model is
 * activity-scoped, so CommonCategoryFragment, which looks it up from this activity, observes the
 * same instance.
 */
package com.sc.lazada.addproduct.revamppage;

import app.titlebar.TitleBarImageItem;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.adapter.CategoryParentListAdapter;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ParentCategory;
import com.sc.lazada.addproduct.mvvm.ProductViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;

import lib.addproduct.core.app.AppResources.Drawable;
import lib.addproduct.core.app.AppResources.Id;
import lib.addproduct.core.app.AppResources.Layout2;
import lib.addproduct.core.app.AppResources.StringRes2;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectActivity extends AbsBaseActivity implements AbsListAdapter.OnClickItemListener<ParentCategory> {
    private GravityCenterTitleBar titleBar;
    private RecyclerView parentCategoryList;
    private FrameLayout subCategoryContainer;
    private CategoryParentListAdapter parentListAdapter;
    private ProductViewModel productViewModel;
    private String productName;
    private RecentlyOrRecommendCategoryFragment recentCategoryFragment;
    private CommonCategoryFragment commonCategoryFragment;

    /**
     * Switches the right pane with hide/show rather than replace, so both fragments and their
     * views stay alive; initView must have added them first. Fragment transactions run in commit
     * order, so this one runs after the two add transactions from initView, even when initData
     * calls it straight away.
     */
    private void showCategoryFragment(boolean showCommon) {
        if (showCommon) {
            getSupportFragmentManager().beginTransaction().hide(recentCategoryFragment).show(commonCategoryFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(commonCategoryFragment).show(recentCategoryFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Must run after initView: the observer writes to parentListAdapter, and the final clickItem
     * call switches fragments created there.
     */
    private void initData() {
        productName = getIntent().getStringExtra("input_product_name");
        // Scoped to this activity, so a fragment asking with getActivity() receives this same
        // instance and sees the data loaded here.
        productViewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
        productViewModel.init(this, false);

        // The observer is bound to the activity lifecycle and reacts only to the
        // KEY_ROOT_CATEGORIES entry of the view model's live data.
        productViewModel.getLiveData().observe(this, SimpleObserver.create().addObserver(ProductViewModel.KEY_ROOT_CATEGORIES, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                List<ParentCategory> parentCategories = new ArrayList<>();
                for (int i = 0; i < categories.size(); i++) {
                    Category category = categories.get(i);
                    ParentCategory parentCategory = new ParentCategory();
                    // parentType 0 marks a plain root category, unlike the recommend (1) and
                    // history (2) rows seeded in initView.
                    parentCategory.parentType = 0;
                    parentCategory.id = category.id;
                    parentCategory.leaf = category.leaf;
                    parentCategory.label = category.label;
                    parentCategory.name = category.name;
                    parentCategory.spell = category.spell;
                    parentCategory.path = category.path;
                    parentCategory.idpath = category.idpath;
                    parentCategory.active = category.active;
                    parentCategory.value = category.value;
                    parentCategories.add(parentCategory);
                }
                parentListAdapter.updateData(parentCategories, true);
            }
        }));
        // Requests root categories with an empty parent id and type 0; the result arrives through
        // the observer above.
        productViewModel.loadCategories("", 0, true);
        // select the recommended entry initially
        ParentCategory parentCategory = new ParentCategory();
        parentCategory.parentType = 1;
        // clickItem branches only on parentType, so this fresh entry triggers the same load and
        // fragment switch as tapping the seeded recommend row.
        clickItem(0, parentCategory);
    }

    private void initView() {

        titleBar = findViewById(Id.title_bar);
        TitleBarImageItem searchAction = new TitleBarImageItem(Drawable.product_listing_search);
        searchAction.setOnClickListener2(v -> {});
        titleBar.addRightAction(searchAction);

        parentCategoryList = findViewById(Id.category_parent_list);
        parentCategoryList.setLayoutManager(new LinearLayoutManager(this));
        parentListAdapter = new CategoryParentListAdapter(this);
        parentCategoryList.setAdapter(parentListAdapter);

        subCategoryContainer = findViewById(Id.category_sub_container);

        // Factory arguments match the parentType values used in the left list: 1 for the
        // recent/recommend fragment, 0 for the common one.
        recentCategoryFragment = RecentlyOrRecommendCategoryFragment.newInstance(1);
        commonCategoryFragment = CommonCategoryFragment.newInstance(0);

        // Both fragments are added hidden, each in its own transaction; the first replaces any
        // restored ones. showCategoryFragment assumes both are added, since it only hides and shows them.
        getSupportFragmentManager().beginTransaction().replace(Id.category_sub_container, recentCategoryFragment).hide(recentCategoryFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(Id.category_sub_container, commonCategoryFragment).hide(commonCategoryFragment).commitAllowingStateLoss();

        List<ParentCategory> parentCategories = new ArrayList<>();
        ParentCategory recommend = new ParentCategory();
        recommend.parentType = 1;
        // Starts selected, which matches the clickItem call that initData later makes for a
        // parentType 1 entry.
        recommend.selected = true;
        recommend.name = getString(StringRes2.product_listing_category_recommend);
        parentCategories.add(recommend);

        ParentCategory recent = new ParentCategory();
        recent.parentType = 2;
        recent.name = getString(StringRes2.product_listing_category_history);
        parentCategories.add(recent);

        parentListAdapter.setData2(parentCategories);
        parentListAdapter.setOnClickItemListener(this);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(Layout2.activity_select_category);
        initView();
        initData();
    }

    @Override
    public void clickItem(int position, ParentCategory parentCategory) {
        if (ParentCategory.isRecommend(parentCategory.parentType)) {
            // load recommended categories into the recent/recommend list
            productViewModel.loadRecommendCategories("mobile", "", parentCategory.parentType);
            showCategoryFragment(false);
        } else if (ParentCategory.isHistory(parentCategory.parentType)) {
            productViewModel.loadCategories("" + parentCategory.id, parentCategory.parentType, false);
            showCategoryFragment(false);
        } else {
            productViewModel.loadCategories("" + parentCategory.id, parentCategory.parentType, false);
            // Entries that are neither recommend nor history show the common fragment, which lists
            // sub categories from the shared view model.
            showCategoryFragment(true);
        }
    }
}
