/*
 * Shows a bottom sheet of ProductItem rows supplied by a FansBasketPresenter, which is set from
 * outside through setPresenter. Once the activity is created, it calls the presenter's initData
 * and shows either the items or the empty view. A SlimMoreLoader asks the presenter's loadMore for
 * further items and reports hasMore back. Each row shows an index that counts down from
 * totalCount, the image, the title and a price. Flash-sale items also get a struck-through
 * original price and a state view. Tapping the row or its button asks the presenter to add the
 * item to the cart.
 */
package com.zalnotra.live.fans.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.R;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.view.widget.FixHeightBottomSheetDialogFragment;
import com.zalnotra.live.anchor.view.widget.FlashSaleStateView;
import com.zalnotra.live.fans.presenter.FansBasketPresenter;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimAdapterEx;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.ex.loadmore.SlimMoreLoader;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;
import com.zalnotra.live.widget.loadmore.LoadMoreView;

import java.util.List;

public class FansBasketViewFragment extends FixHeightBottomSheetDialogFragment {

    private static final String TAG = FansBasketViewFragment.class.getName();

    private FansBasketPresenter presenter;
    private SlimAdapter adapter;

    private TextView titleTextView;
    private View emptyView;

    /**
     * Starts as true before any data arrives, and each presenter success callback overwrites it.
     */
    private boolean hasMore = true;

    /**
     * Stays at -1 until setTotalCount is called. The title only shows positive totals, while row
     * indexes always use this value.
     */
    private int totalCount = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fans_basket_view, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes setTotalCount skip title updates while no view exists.
        titleTextView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView = view.findViewById(R.id.productsTitleTextView);
        emptyView = view.findViewById(R.id.emptyView);
        // Applies a total that was set before the view existed.
        if (totalCount > 0) {
            titleTextView.setText(getString(R.string.live_fans_basket_title, totalCount));
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        initList(recyclerView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.LiveBasketViewBottomSheetDialogTheme);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so emptyView and the adapter already exist. Nothing loads if
        // no presenter was set by this point.
        FansBasketPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.initData(new FansBasketPresenter.DataCallback() {
                @Override
                public void onSuccess(List<ProductItem> items, boolean hasMore, int total) {
                    FansBasketViewFragment.this.hasMore = hasMore;
                    // An empty result shows the empty view; a non-empty one is handed to the
                    // adapter.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        adapter.n(items);
                    }
                }

                @Override
                public void onFailure() {
                    emptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void initList(RecyclerView recyclerView) {
        adapter = SlimAdapter.d(SlimAdapterEx.class)
                .l(R.layout.item_live_fans_basket_page, new SlimInjector<ProductItem>() {
                    @Override
                    public void onInject(final ProductItem item, final IViewInjector injector, int position) {
                        // All price and title fields are filled inside the state view's action, so
                        // the choice between a flash-sale row and a regular row is made in one
                        // place.
                        injector.with(R.id.flashSaleStateView, new IViewInjector.Action<FlashSaleStateView>() {
                            @Override
                            public void action(FlashSaleStateView view) {
                                TextView v1 = (TextView) injector.findViewById(R.id.titleTextView);
                                v1.setText(item.getTitle(getActivity()));
                                // Flash-sale rows get one title line to leave room for the
                                // struck-through price and the state view. Regular rows allow two
                                // lines and hide the old price.
                                if (item.isFlashSale()) {
                                    v1.setMaxLines(1);
                                    Spannable sp = new SpannableString(item.flashSaleInfo.itemPriceFormatted);//就是要画横线的文字
                                    StrikethroughSpan ss = new StrikethroughSpan();
                                    sp.setSpan(ss, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //开始位置，结束位置（顾头不顾尾哦）
                                    injector.text(R.id.deletingPriceTextView, sp)
                                            .visible(R.id.deletingPriceTextView)
                                            .text(R.id.priceTextView, item.flashSaleInfo.itemDiscountPriceFormatted);
                                    view.setVisibility(View.VISIBLE);
                                    view.updateFlashSaleInfo(item.flashSaleInfo);
                                } else {
                                    v1.setMaxLines(2);
                                    injector.gone(R.id.deletingPriceTextView)
                                            .text(R.id.priceTextView, item.discountPriceFormatted);
                                    view.setVisibility(View.GONE);
                                    view.updateFlashSaleInfo(null);
                                }
                            }
                        })
                                .text(R.id.indexTextView, "" + (totalCount - position))
                                .with(R.id.iconImageView, new IViewInjector.Action<TUrlImageView>() {
                                    @Override
                                    public void action(TUrlImageView view) {
                                        view.setImageUrl(item.getImageUrl());
                                    }
                                })
                                .image(R.id.sendButton, R.drawable.ic_live_basket_buy)
                                .clicked(R.id.item, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FansBasketPresenter presenter = getPresenter();
                                        if (presenter != null) {
                                            presenter.addToCart(item);
                                        }
                                    }
                                })
                                .clicked(R.id.sendButton, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FansBasketPresenter presenter = getPresenter();
                                        if (presenter != null) {
                                            presenter.addToCart(item);
                                        }
                                    }
                                });
                    }
                })
                .g(new SlimMoreLoader(getActivity(), new LoadMoreView(getActivity())) {
                    @Override
                    public boolean f() {
                        return hasMore;
                    }

                    @Override
                    public void i(final b_2 loader) {
                        // When no presenter is set, nothing is requested and the loader gets no
                        // callback. Otherwise success passes the items to loader.b and failure
                        // calls loader.a.
                        FansBasketPresenter presenter = getPresenter();
                        if (presenter != null) {
                            presenter.loadMore(new FansBasketPresenter.DataCallback() {
                                @Override
                                public void onSuccess(List<ProductItem> items, boolean hasMore, int total) {
                                    FansBasketViewFragment.this.hasMore = hasMore;
                                    loader.b(items);
                                }

                                @Override
                                public void onFailure() {
                                    loader.a();
                                }
                            });
                        }
                    }
                })
                .b(recyclerView);
    }

    public FansBasketPresenter getPresenter() {
        return presenter;
    }

    /**
     * Indexes come from totalCount at bind time, so rows only show a changed total after they are
     * bound again.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPresenter(FansBasketPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the total for later binds and for onViewCreated. The title changes immediately only
     * while the fragment is visible and its view exists.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        if (isVisible() && titleTextView != null && totalCount > 0) {
            titleTextView.setText(getString(R.string.live_fans_basket_title, totalCount));
        }
    }
}
