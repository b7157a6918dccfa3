/*
 * Shows a category list in the right pane of CategorySelectActivity and refreshes it whenever the
 * shared, activity-scoped ProductViewModel publishes under KEY_SUB_CATEGORIES. onCreateView builds
 * the list and adapter first and only then subscribes, so each update goes straight into the
 * adapter.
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
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.adapter.PlCommonCategoryListAdapter;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.mvvm.ProductViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;

import lib.addproduct.core.app.AppResources.Id;
import lib.addproduct.core.app.AppResources.Layout2;

import java.util.List;

public class CommonCategoryFragment extends AbsBaseFragment implements AbsListAdapter.OnClickItemListener<Category> {
    private PlCommonCategoryListAdapter categoryListAdapter;
    private RecyclerView categoryList;
    private ProductViewModel productViewModel;

    /**
     * Stores parentType under the "parentCategoryType" argument so it survives fragment
     * recreation; CategorySelectActivity passes 0.
     */
    public static CommonCategoryFragment newInstance(int parentType) {
        CommonCategoryFragment fragment = new CommonCategoryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("parentCategoryType", parentType);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initData() {
        // Looks the view model up from the host activity rather than from this fragment, so it is
        // the same instance the activity loads categories into.
        productViewModel = ViewModelProviders.of(getActivity()).get(ProductViewModel.class);
        productViewModel.init(getActivity(), false);

        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and a recreated view does not stack a second one.
        productViewModel.getLiveData().observe(getViewLifecycleOwner(), SimpleObserver.create().addObserver(ProductViewModel.KEY_SUB_CATEGORIES, new Observer<List<Category>>() {
            @Override
            public void onChanged(List<Category> categories) {
                categoryListAdapter.setData2(categories);
            }
        }));
    }

    private void initView(View rootView) {
        categoryList = rootView.findViewById(Id.common_category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        categoryListAdapter = new PlCommonCategoryListAdapter(getContext());
        categoryListAdapter.setOnClickItemListener(this);
        categoryList.setAdapter(categoryListAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initData because the observer writes into the adapter that
        // initView creates.
        View view = inflater.inflate(Layout2.fragment_common_category_list, container, false);
        initView(view);
        initData();
        return view;
    }


    @Override
    public void clickItem(int position, Category category) {
    }
}
