/*
 * Fragment that shows recent or recommended product categories in one vertical RecyclerView. It
 * shares ProductViewModel with its host activity, asks it to request categories, and watches the
 * view model's event LiveData for two keys. Recommended categories go straight to the adapter.
 * History categories are first turned into RecommendCategory items with a path label and value.
 * Each event replaces the list through the adapter's setData.
 */
package com.sc.lazada.addproduct.revamppage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.sc.lazada.addproduct.adapter.RecommendOrHistoryListAdapter;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.RecommendCategory;
import com.sc.lazada.addproduct.mvvm.ProductViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;

import app.res.main.base.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 新 编辑/创建 上次或者 recommend 列表
 */
public class RecentlyOrRecommendCategoryFragment extends AbsBaseFragment {

    /**
     * Argument key under which newInstance stores the parent category type.
     */
    private static final String PARENT_CATEGORY_TYPE = "parentCategoryType";
    private RecyclerView categoryList;
    private RecommendOrHistoryListAdapter categoryAdapter;
    private ProductViewModel viewModel;

    /**
     * Passes the type in the arguments bundle, which the framework restores when it re-creates the
     * fragment.
     */
    public static RecentlyOrRecommendCategoryFragment newInstance(int parentCategoryType) {
        RecentlyOrRecommendCategoryFragment fragment = new RecentlyOrRecommendCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARENT_CATEGORY_TYPE, parentCategoryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_recommend_or_history, container, false);
        // initView must run before initData, because the observers registered there write into
        // categoryAdapter.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        int parentCategoryType = getArguments().getInt(PARENT_CATEGORY_TYPE);
        // Scoped to the activity, so this fragment shares one view model instance with the
        // activity and its other fragments.
        viewModel = ViewModelProviders.of(getActivity()).get(ProductViewModel.class);
        viewModel.requestCategories(getActivity(), false);
        // Observing with the view lifecycle owner drops these observers when the view is
        // destroyed, so a re-created view registers new ones without duplicates.
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), SimpleObserver.create().addObserver(ProductViewModel.KEY_RECOMMEND_CATEGORY, new Observer<List<RecommendCategory>>() {
            @Override
            public void onChanged(List<RecommendCategory> recommendCategories) {
                categoryAdapter.setData(recommendCategories);
            }
        }).addObserver(ProductViewModel.KEY_HISTORY_CATEGORY, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {

                List<RecommendCategory> recommendCategories = toRecommendCategories(categories);
                categoryAdapter.setData(recommendCategories);
            }
        }));

    }

    private void initView(View parentView) {
        categoryList = (RecyclerView) parentView.findViewById(AppResources.id.history_category_list_view);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryAdapter = new RecommendOrHistoryListAdapter(getContext());
        categoryList.setAdapter(categoryAdapter);
    }

    /**
     * A null input gives an empty list rather than null. Each category keeps its value, takes its
     * label from path2Label, and stays in the same order.
     */
    private List<RecommendCategory> toRecommendCategories(List<Category> categoryList) {

        if (categoryList == null) {
            return new ArrayList<>();
        }

        List<RecommendCategory> list = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            RecommendCategory recommendCategory = new RecommendCategory();
            recommendCategory.label = categoryList.get(i).path2Label();
            recommendCategory.value = categoryList.get(i).value;
            list.add(recommendCategory);
        }
        return list;
    }
}
