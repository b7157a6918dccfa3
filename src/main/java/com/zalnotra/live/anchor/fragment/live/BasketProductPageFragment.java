/*
 * Shows one basket page of products, loading the first page through the basket presenter and
 * appending further pages as the list scrolls. The presenter comes from getBasketPresenter and may
 * be null, in which case no load or send happens. Each load reports its items, whether more exist
 * and a total count. The fragment keeps hasMore for the load-more check and totalCount to number
 * rows from the top down. Rows show flash-sale price and remaining stock when applicable, and a
 * send button only while the presenter reports living.
 */
package com.zalnotra.live.anchor.fragment.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.presenter.live.AnchorBasketPresenter;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimAdapterEx;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.ex.loadmore.SlimMoreLoader;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector.Action;

import module.live.main.R;
import module.live.main.feature.view.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

public class BasketProductPageFragment extends BasketViewFragment.BasketPageFragment {

    private SlimAdapter adapter;

    private View emptyView;

    /**
     * Total reported by the latest load; row numbers are derived from it, so it has to be stored
     * before the rows of that load are bound.
     */
    private int totalCount = 0;

    /**
     * Starts true so load-more is allowed before any response; each load replaces it.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_basket_page;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void initAdapter(RecyclerView recyclerView) {
        adapter = SlimAdapter.createOf(SlimAdapterEx.class).register(R.layout.item_live_basket_page, new SlimInjector<ProductItem>() {
            @Override
            public void onInject(final ProductItem item, IViewInjector injector, int position) {
                // Price, flash-sale views and stock count are set inside the title action, so
                // every bind resets them on recycled rows.
                injector.with(R.id.titleTextView, new Action<TextView>() {
                    @Override
                    public void action(TextView view) {
                        view.setText(item.getTitle(getActivity()));
                        if (item.isFlashSale()) {
                            // For flash-sale items the count left is total stock minus sold, e.g.
                            // 50 stocked and 12 sold shows 38, next to the flash discount price.
                            injector.visible(R.id.leftTextView).visible(R.id.leftCountTextView).visible(R.id.leftPrefixTextView).text(R.id.priceTextView, item.flashSaleInfo.itemDiscountPriceFormatted)
                                    .text(R.id.leftCountTextView, String.valueOf(item.flashSaleInfo.itemTotalStock - item.flashSaleInfo.itemSoldCnt));
                        } else {
                            // Other items hide all three stock views and show the regular discount
                            // price.
                            injector.gone(R.id.leftTextView).text(R.id.priceTextView, item.discountPriceFormatted)
                                    .gone(R.id.leftPrefixTextView)
                                    .gone(R.id.leftCountTextView);
                        }

                    }
                })
                        // Items are numbered downwards from the total count
                        .text(R.id.indexTextView, "" + (getTotalCount(BasketProductPageFragment.this) - position))
                        .with(R.id.iconImageView, new Action<TUrlImageView>() {
                            @Override
                            public void action(TUrlImageView view) {
                                view.setImageUrl(item.getImageUrl());
                            }
                        })
                        .with(R.id.sendButton, new Action() {
                            @Override
                            public void action(View view) {
                                // Visibility follows the presenter at bind time, so a change in
                                // living state shows only after the row is rebound, as refreshList
                                // does.
                                final AnchorBasketPresenter presenter = getBasketPresenter();
                                if (presenter != null && presenter.isLiving()) {
                                    view.setVisibility(View.VISIBLE);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The presenter is looked up again at click time
                                            // rather than captured at bind time, and the send is
                                            // skipped if it is null.
                                            AnchorBasketPresenter currentPresenter = getBasketPresenter();
                                            if (currentPresenter != null) {
                                                currentPresenter.sendProduct(item);
                                            }
                                        }
                                    });
                                } else {
                                    view.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }).enableLoadMore(new SlimMoreLoader(getActivity(), new LoadMoreFooter(getActivity())) {
            @Override
            public boolean canLoadMore() {
                // Reads the flag from the latest load; once a load reports false, canLoadMore
                // answers false.
                return hasMore(BasketProductPageFragment.this);
            }

            @Override
            public void onLoadMore(final LoadMoreHandler loader) {
                AnchorBasketPresenter presenter = getBasketPresenter();
                if (presenter != null) {
                    presenter.loadMore(new AnchorBasketPresenter.OnProductDataLoadedListener() {
                        @Override
                        public void onProductLoaded(List<ProductItem> datas, boolean hasMore, int totalCount) {
                            // hasMore and the total are stored before loadCompleted hands the
                            // items to the adapter, so rows bound from this page use the new
                            // total.
                            setHasMore(BasketProductPageFragment.this, hasMore);
                            setTotalCount(BasketProductPageFragment.this, totalCount);
                            loader.loadCompleted(datas);
                        }

                        @Override
                        public void onLoadFailure() {
                            // A failure completes the load with an empty list and leaves hasMore
                            // and totalCount unchanged.
                            loader.loadCompleted(new ArrayList<ProductItem>());
                        }
                    });
                }
            }
        }).attachTo(recyclerView);
    }

    /**
     * Rebinds every row, rerunning the injectors so send buttons and numbers follow the current
     * presenter state and totalCount. It does nothing before onViewCreated has built the adapter.
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnchorBasketPresenter presenter = getBasketPresenter();
        if (presenter != null) {
            // The loading state is set only when a presenter exists to answer the load.
            setLoadingState(LoadingState.LOADING_STATE);
            presenter.initData(new AnchorBasketPresenter.OnProductDataLoadedListener() {
                @Override
                public void onProductLoaded(List<ProductItem> datas, boolean hasMore, int totalCount) {
                    // The total and hasMore are stored before updateData, so the first rows are
                    // numbered from the new total.
                    setTotalCount(BasketProductPageFragment.this, totalCount);
                    setHasMore(BasketProductPageFragment.this, hasMore);
                    setLoadingState(LoadingState.END_STATE);
                    // An empty first page only shows the empty view and leaves the adapter
                    // unchanged.
                    if (datas.size() == 0) {
                        getEmptyView(BasketProductPageFragment.this).setVisibility(View.VISIBLE);

                    } else {
                        getEmptyView(BasketProductPageFragment.this).setVisibility(View.GONE);
                        getAdapter(BasketProductPageFragment.this).updateData(datas);
                    }
                }

                @Override
                public void onLoadFailure() {
                    // Failure shows the failure state and leaves the list as it was.
                    setLoadingState(LoadingState.FAIL_STATE);
                }
            });
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.emptyView);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built here, before onActivityCreated starts the first load that fills it.
        initAdapter(recyclerView);
    }

    /**
     * Used for row numbers: with totalCount 20, position 0 shows "20" and position 19 shows "1".
     */
    private int getTotalCount(BasketProductPageFragment basketProductPageFragment) {
        return basketProductPageFragment.totalCount;
    }

    /**
     * Stores the value into the given fragment and returns it; the callers shown ignore the
     * return.
     */
    private int setTotalCount(BasketProductPageFragment basketProductPageFragment, int totalCount) {
        basketProductPageFragment.totalCount = totalCount;
        return totalCount;
    }

    private boolean hasMore(BasketProductPageFragment basketProductPageFragment) {
        return basketProductPageFragment.hasMore;
    }


    /**
     * Stores the flag into the given fragment; canLoadMore reads it back through hasMore.
     */
    private boolean setHasMore(BasketProductPageFragment basketProductPageFragment, boolean hasMore) {
        basketProductPageFragment.hasMore = hasMore;
        return hasMore;
    }

    private View getEmptyView(BasketProductPageFragment basketProductPageFragment) {
        return basketProductPageFragment.emptyView;
    }

    private SlimAdapter getAdapter(BasketProductPageFragment basketProductPageFragment) {
        return basketProductPageFragment.adapter;
    }
}
