/*
 * Shows the promotions page of the basket, a list of vouchers that can be pinned while living.
 * onViewCreated builds the adapter, then onActivityCreated loads the list once through the basket
 * presenter; this page has no paging. Each row's pin button is hidden unless the presenter reports
 * living, and its selected state shows whether the item is pinned. Tapping the button pins or
 * unpins through the presenter, and all rows are rebound when that succeeds.
 */
package com.zalnotra.live.anchor.fragment.live;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.anchor.base.IPresenter;
import com.zalnotra.live.anchor.model.PromotionItem;
import com.zalnotra.live.anchor.presenter.live.AnchorBasketPresenter;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector.Action;

import module.live.main.R;

import java.util.List;

public class BasketPromotionPageFragment extends BasketViewFragment.BasketPageFragment {


    private SlimAdapter adapter;

    private View emptyView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_basket_page_promotion;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void initAdapter(RecyclerView recyclerView) {
        // Every text on the row is read from item.voucher.
        adapter = SlimAdapter.create().register(R.layout.item_live_basket_page_promotion, new SlimInjector<PromotionItem>() {
            @Override
            public void onInject(final PromotionItem item, IViewInjector injector, int position) {
                injector.text(R.id.titleTextView, item.voucher.title)
                        .text(R.id.priceTextView, item.voucher.getDiscountInfoString())
                        .text(R.id.timelineTextView, item.voucher.timeline)
                        .with(R.id.pinButton, new Action() {
                            @Override
                            public void action(View view) {
                                // This presenter is captured at bind time and reused by the click
                                // handler below.
                                final AnchorBasketPresenter presenter = getBasketPresenter();
                                if (presenter != null) {
                                    if (!presenter.isLiving()) {
                                        view.setVisibility(View.GONE);
                                    } else {
                                        view.setVisibility(View.VISIBLE);
                                        // The selected state marks a pinned item, as read at bind
                                        // time.
                                        view.setSelected(presenter.isPined(item));
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The pinned check is repeated at tap time, so the
                                                // choice between pin and unpin follows the
                                                // presenter's current state rather than the state at
                                                // bind.
                                                if (!presenter.isPined(item)) {
                                                    presenter.pin(item, new IPresenter.OnActionListener() {
                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            // Rebinding all rows refreshes every pin button's
                                                            // selected state from isPined.
                                                            getAdapter(BasketPromotionPageFragment.this).notifyDataSetChanged();
                                                        }

                                                        // On failure nothing is rebound, so the button keeps
                                                        // its earlier selected state.
                                                        @Override
                                                        public void onFailure(Throwable e) {

                                                        }
                                                    });
                                                } else {
                                                    presenter.unpin(item, new IPresenter.OnActionListener() {
                                                        @Override
                                                        public void onSuccess(Object o) {
                                                            getAdapter(BasketPromotionPageFragment.this).notifyDataSetChanged();
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable e) {

                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
            }
        }).attachTo(recyclerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AnchorBasketPresenter presenter = getBasketPresenter();
        if (presenter != null) {
            // The loading state is set only when a presenter exists to answer the load.
            setLoadingState(LoadingState.LOADING_STATE);
            presenter.initData(new AnchorBasketPresenter.OnPromotionDataLoadedListener() {
                @Override
                public void onPromotionLoaded(List<PromotionItem> datas) {
                    setLoadingState(LoadingState.END_STATE);
                    // An empty result only shows the empty view and leaves the adapter as it was.
                    if (datas.size() == 0) {
                        getEmptyView(BasketPromotionPageFragment.this).setVisibility(View.VISIBLE);

                    } else {
                        getEmptyView(BasketPromotionPageFragment.this).setVisibility(View.GONE);
                        getAdapter(BasketPromotionPageFragment.this).updateData(datas);
                    }
                }

                @Override
                public void onLoadFailure() {
                    // Failure shows the failure state; the list keeps its earlier contents.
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
        // Built here so the adapter exists before the load started in onActivityCreated delivers
        // data to it.
        initAdapter(recyclerView);
    }

    private View getEmptyView(BasketPromotionPageFragment basketPromotionPageFragment) {
        return basketPromotionPageFragment.emptyView;
    }

    private SlimAdapter getAdapter(BasketPromotionPageFragment basketPromotionPageFragment) {
        return basketPromotionPageFragment.adapter;
    }
}
