/*
 * Shows one hashtag category as a checkbox list whose ticks are read from and written to a view
 * model scoped to the hosting activity, so every page works on the same selection. The category
 * and the selected products arrive as parcelable arguments keyed by class simple name. Views
 * looked up in onContentViewCreated are used by onActivityCreated, which reads the arguments and
 * either inflates an empty message or builds the list adapter and calls initLoad to settle the
 * loading state. The nested adapter appends a load-more row until told there is no more data, and
 * refuses ticks beyond the view model's maximum count.
 */
package com.zalnotra.android.videoproduction.abilities.extend.hashtag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPageFragment;
import com.zalnotra.android.videoproduction.abilities.extend.vm.HashTagItemViewModel;
import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class HashTagSelectorPagerFragment extends LazLoadingFragment{

    private HashTagCategoryItem category;
    private HashTagItemViewModel hashTagItemViewModel;
    public static final int LIST_VIEW_TYPE_HASHTAG = 1;
    /**
     * Evaluates to 2, so it never collides with the hashtag row type 1.
     */
    public static final int LIST_VIEW_TYPE_LOADMORE = LIST_VIEW_TYPE_HASHTAG + 1;
    private RecyclerView mRecyclerView;
    private HashTagListAdapter hashTagListAdapter;
    private ViewStub mEmptyView;
    private ArrayList<ProductItem> selectProductItems;
    private boolean isHasNoMoreData = false;
    private boolean isLoadingData = false;

    private void initLoad() {
        // For a category with id -1 whose name is a suffix of "search" (such as "search" itself),
        // only the loading state is ended and the adapter keeps its load-more row.
        if("search".endsWith(category.name) && category.id == -1) {
            setLoadingState(LoadingState.END_STATE);
            return;
        }
        // onActivityCreated returns early for an empty item list, so for any other category this
        // branch runs: the trailing load-more row is dropped and loading ends.
        if(category.items.size()>0) {
            isHasNoMoreData = true;
            hashTagListAdapter.setHasNoMoreData(isHasNoMoreData);
            hashTagListAdapter.notifyDataSetChanged();
            setLoadingState(LoadingState.END_STATE);
        }
    }

    public static HashTagSelectorPagerFragment newInstance(HashTagCategoryItem hashTagCategoryItem,ArrayList<ProductItem> selectedItems) {
        HashTagSelectorPagerFragment fragment = new HashTagSelectorPagerFragment();
        Bundle args = new Bundle();
        // The key is the runtime class name of the argument, while onActivityCreated reads with
        // HashTagCategoryItem's simple name, so the two keys agree when exactly that class is
        // passed.
        args.putParcelable(hashTagCategoryItem.getClass().getSimpleName(), hashTagCategoryItem);
        args.putParcelableArrayList(ProductItem.class.getSimpleName(), selectedItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_product_selector_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        category = getArguments().getParcelable(HashTagCategoryItem.class.getSimpleName());
        // A null category, null items or an empty list shows the empty message and returns before
        // the adapter is built, so hashTagListAdapter stays null and setUserVisibleHint skips its
        // refresh.
        if(category == null || category.items ==null || category.items.size()<=0) {
            View emptyViewLayout = mEmptyView.inflate();
            emptyViewLayout.setVisibility(View.VISIBLE);
            TextView emptyText = emptyViewLayout.findViewById(R.id.emptyTitle);
            emptyText.setText(R.string.video_hashtag_selector_empty_title);
            return;
        }
        selectProductItems =  getArguments().getParcelableArrayList(ProductItem.class.getSimpleName());
        // Taking the view model from the activity, not the fragment, is what lets all pages and
        // the host share one selection.
        hashTagItemViewModel = ViewModelProviders.of(getActivity()).get(HashTagItemViewModel.class);
        hashTagListAdapter = new HashTagListAdapter(category.items, hashTagItemViewModel);
        mRecyclerView.setAdapter(hashTagListAdapter);
        // Loading is set first so initLoad can switch it to the end state once it knows the list
        // is complete.
        setLoadingState(LoadingState.LOADING_STATE);
        initLoad();
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        mEmptyView = contentView.findViewById(R.id.emptyView);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume forces the end state and hides the loading view, whatever initLoad left
        // behind.
        setLoadingState(LoadingState.END_STATE);
        if(mLazUiLoadingView !=null) {
            mLazUiLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAddLoadingView() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebinding on becoming visible picks up ticks made on other pages through the shared view
        // model.
        if(isVisibleToUser) {
            if(hashTagListAdapter!=null) {
                hashTagListAdapter.notifyDataSetChanged();
            }
        }
    }

    public static class VH extends RecyclerView.ViewHolder{
        public TextView tagName;
        public CheckBox checkBox;
        public VH(@NonNull View itemView) {
            super(itemView);
            tagName = itemView.findViewById(R.id.tagContent);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * Holds the category's own item list rather than a copy made here, and reads selection state
     * from the view model on every bind.
     */
    public static class HashTagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HashTagItem> hashTagItems;
        private HashTagItemViewModel hashTagItemViewModel;
        private boolean isHasNoMoreData = false;

        public HashTagListAdapter(List<HashTagItem> items, HashTagItemViewModel hashTagItemViewModel) {
            this.hashTagItemViewModel = hashTagItemViewModel;
            this.hashTagItems = items;
        }

        @Override
        public int getItemCount() {
            // Example: 5 items with more data pending gives 6 rows, the sixth being load-more; 5
            // items with no more data gives 5; an empty list gives 0 either way.
            return isHasNoMoreData || hashTagItems.isEmpty() ? hashTagItems.size() : hashTagItems.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last item, and only while more data may come, is a
            // load-more row.
            return !isHasNoMoreData && position == hashTagItems.size() ? LIST_VIEW_TYPE_LOADMORE : LIST_VIEW_TYPE_HASHTAG;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
            // Load-more holders carry no item, so they are left unbound.
            if(viewHolder instanceof VH) {
                final HashTagItem hashTagItem = hashTagItems.get(i);
                VH holder = (VH) viewHolder;
                holder.tagName.setText(hashTagItem.themeName);
                // The old listener is removed before setChecked, otherwise restoring the tick on a
                // recycled holder would add or remove the item it showed before.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(hashTagItemViewModel.getSelectItems().getValue()!=null && hashTagItemViewModel.getSelectItems().getValue().contains(hashTagItem));
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Example with a maximum of 3 and 3 already selected: the tips flag is
                            // raised and the box is unticked, which calls this listener again with
                            // false and so calls removeSelectItem for the item that was not added.
                            if(hashTagItemViewModel.getSelectItems().getValue()!=null && hashTagItemViewModel.getSelectItems().getValue().size()>=hashTagItemViewModel.getIntMaxCount()) {
                                hashTagItemViewModel.getShowTips().setValue(true);
                                buttonView.setChecked(false);
                            } else {
                                hashTagItemViewModel.addSelectItem(hashTagItem);
                            }
                        } else {
                            hashTagItemViewModel.removeSelectItem(hashTagItem);
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The load-more row reuses the product selector's holder and layout.
            if (i == LIST_VIEW_TYPE_LOADMORE) {
                View loadMoreView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_load_more_layout, viewGroup, false);
                return new ProductSelectorPageFragment.ProductListAdapter.LoadMoreViewHolder(loadMoreView);
            }
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_hashtag_selector_layout, viewGroup, false);
            return new VH(v);
        }

        /**
         * Changes only the row count and types; callers must notify the adapter afterwards, as
         * initLoad does.
         */
        public void setHasNoMoreData(boolean hasNoMoreData) {
            isHasNoMoreData = hasNoMoreData;
        }

    }

}
