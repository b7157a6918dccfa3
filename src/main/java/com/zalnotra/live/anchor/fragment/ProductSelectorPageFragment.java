/*
 * Shows one category's products as a checkable list inside a product-picking activity, with
 * selection state and loading handed to the presenter that activity owns. The fragment reaches
 * that presenter only while attached, through the activity reference set in onAttach and cleared
 * in onDetach. onViewCreated builds a row adapter and registers it with the presenter.
 * onActivityCreated then reads the category from the arguments and starts the first load, whose
 * result fills the adapter or reveals the empty view. Later pages come through the adapter's
 * load-more hook, and hasMore, set from each load result, is shared between both paths.
 */
package com.zalnotra.live.anchor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.live.anchor.ProductBaseActivity;
import com.zalnotra.live.anchor.base.view.MVPBaseLoadingFragment;
import com.zalnotra.live.anchor.model.ProductCategoryItem;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.presenter.product.IProductLoaderPresenter;
import com.zalnotra.live.slimadapter.SlimAdapter;
import com.zalnotra.live.slimadapter.SlimAdapterEx;
import com.zalnotra.live.slimadapter.SlimInjector;
import com.zalnotra.live.slimadapter.ex.loadmore.SlimMoreLoader;
import com.zalnotra.live.slimadapter.viewinjector.IViewInjector;

import common.live.module.R;
import common.live.module.widget.loadmore.LoadMoreFooterView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The host must be a ProductBaseActivity, since onAttach casts the context to it.
 */
public class ProductSelectorPageFragment extends MVPBaseLoadingFragment {

    /**
     * Non-null only between onAttach and onDetach; every presenter lookup goes through it.
     */
    private ProductBaseActivity activity;
    /**
     * Whether the category has more products to fetch; it starts true in onCreate and is
     * overwritten by each initial, load-more or showProducts result.
     */
    private boolean hasMore;
    /**
     * Looked up in onViewCreated; it stays a stub until the first empty result or a visible-set
     * inflates it.
     */
    private ViewStub emptyViewStub;
    /**
     * Replaced on every onViewCreated; the old instance is used only to find its slot in the
     * presenter's adapter list.
     */
    private SlimAdapter adapter;
    /**
     * Read from the arguments in onActivityCreated and passed to every presenter load call.
     */
    private ProductCategoryItem categoryItem;

    /**
     * Returns null whenever the fragment is detached, so callers must check the result before
     * using it.
     */
    private IProductLoaderPresenter obtainPresenter() {
        if(activity == null) {
            return null;
        }
        return activity.getPresenter();
    }

    private void setupAdapter(RecyclerView recyclerView) {
        // One formatter is shared by every row bind; the pattern has no year, so a start time
        // renders as month/day followed by 24-hour time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd HH:mm");
        // Kept so its position in the presenter's list can be reused below.
        SlimAdapter previous = adapter;
        adapter = SlimAdapter.d(SlimAdapterEx.class)
                .l(R.layout.item_live_product_selector_page, new SlimInjector<ProductItem>() {
                    @Override
                    public void onInject(final ProductItem e, final IViewInjector injector, int position) {
                        // While the fragment is detached there is no presenter, and the row is
                        // left without any binding.
                        final IProductLoaderPresenter presenter = obtainPresenter();
                        if (presenter == null) {
                            return;
                        }
                        injector.text(R.id.nameTextView, e.title)
                                .with(R.id.iconImageView, new IViewInjector.Action<TUrlImageView>() {
                                    @Override
                                    public void action(TUrlImageView urlImageView) {
                                        urlImageView.setImageUrl(e.getImageUrl());
                                    }
                                })
                                .with(R.id.priceTextView, new IViewInjector.Action() {
                                    @Override
                                    public void action(View view) {
                                        // An empty or null original price hides both the label and
                                        // the value instead of showing a blank price.
                                        if(TextUtils.isEmpty(e.getOriginPriceFormatted())) {
                                            injector.gone(R.id.originTitle);
                                            injector.gone(R.id.priceTextView);
                                        } else {
                                            injector.visible(R.id.originTitle);
                                            injector.visible(R.id.priceTextView);
                                            injector.text(R.id.priceTextView, e.getOriginPriceFormatted());
                                        }
                                    }

                                })
                                .with(R.id.flashSaleStartTimeTextView, new IViewInjector.Action<TextView>() {
                                    @Override
                                    public void action(TextView flahSaleStartTimeTextView) {
                                        // Three cases: campaign products show the promotion price
                                        // and campaign type, with a start time only for campaign
                                        // flash sales; plain flash sales show the icon-labelled
                                        // start time and hide the promotion views; anything else
                                        // hides all three views.
                                        if(e.isCampaignProduct()) {
                                            if(e.isCompainFlashSale()) {
                                                // If building the date text throws, the time view
                                                // keeps whatever text and visibility it had, while
                                                // the promotion views below are still set.
                                                try {
                                                    Date date = new Date(e.campaignProduct.campaignStartTime);
                                                    // Campaign flash sales get only the formatted time,
                                                    // with no icon span.
                                                    SpannableString spannableString = new SpannableString(simpleDateFormat.format(date));
                                                    flahSaleStartTimeTextView.setText(spannableString);
                                                    flahSaleStartTimeTextView.setVisibility(View.VISIBLE);
                                                } catch (Exception ex) {
                                                }

                                            } else {
                                                flahSaleStartTimeTextView.setVisibility(View.GONE);
                                            }
                                            injector.visible(R.id.promotionPriceTitle);
                                            injector.visible(R.id.promotionPriceTextView);
                                            injector.text(R.id.promotionPriceTitle, e.campaignProduct.campaignType());
                                            injector.text(R.id.promotionPriceTextView, e.getPromotionPriceFormatted());

                                        } else if(e.isFlashSale()) {
                                            try {
                                                Date date = new Date(e.flashSaleInfo.activityStartTime);
                                                // Two spaces follow the five-letter word. The span
                                                // below covers indices 0 to 5, exactly that word, so
                                                // the spaces stay as text between the icon and the
                                                // time.
                                                SpannableString spannableString = new SpannableString("Flash  " + simpleDateFormat.format(date));
                                                // the first five characters are shown as the flash sale label icon
                                                ImageSpan imageSpan = new ImageSpan(getActivity(), R.drawable.icon_flash_sale_label, DynamicDrawableSpan.ALIGN_BOTTOM);
                                                spannableString.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                flahSaleStartTimeTextView.setText(spannableString);
                                                flahSaleStartTimeTextView.setVisibility(View.VISIBLE);
                                                // The promotion views are hidden only after the text
                                                // is set, so an exception above skips these two
                                                // lines as well.
                                                injector.gone(R.id.promotionPriceTitle);
                                                injector.gone(R.id.promotionPriceTextView);
                                            } catch (Exception ex) {

                                            }
                                        } else {
                                            injector.gone(R.id.promotionPriceTitle);
                                            injector.gone(R.id.promotionPriceTextView);
                                            injector.gone(R.id.flashSaleStartTimeTextView);
                                        }
                                    }
                                })
                                .with(R.id.item, new IViewInjector.Action() {
                            @Override
                            public void action(View view) {
                                // The presenter decides selectability for each item; the selection
                                // itself lives in the presenter's list, not in the row.
                                if(presenter.isSelectable(e)) {
                                    injector.with(R.id.checkBox, new IViewInjector.Action<CheckBox>() {
                                        @Override
                                        public void action(CheckBox checkBox) {
                                            checkBox.setEnabled(true);
                                            // The listener is removed before setChecked because
                                            // this row view may be recycled. Otherwise, restoring
                                            // the check state would fire the previous binding's
                                            // listener and add or remove the wrong item.
                                            checkBox.setOnCheckedChangeListener(null);
                                            checkBox.setChecked(presenter.getSelectedItems().contains(e));
                                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if(isChecked) {
                                                        // When the presenter refuses the item, unchecking
                                                        // the box re-enters this listener with isChecked
                                                        // false, so removeSelected is also called for that
                                                        // item.
                                                        if (!presenter.addSelected(e)) {
                                                            checkBox.setChecked(false);
                                                        }
                                                    } else {
                                                        presenter.removeSelected(e);
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A click anywhere on the row clicks the checkbox, so
                                            // toggling goes through the same listener and the
                                            // presenter's accept-or-reject check.
                                            injector.findViewById(R.id.checkBox).performClick();
                                        }
                                    });

                                    injector.gone(R.id.maskView)
                                            .gone(R.id.shareIconView);
                                } else {
                                    // Clears the click listener set when this recycled view last
                                    // held a selectable item.
                                    view.setOnClickListener(null);
                                    injector.visible(R.id.maskView)
                                            .visible(R.id.shareIconView)
                                            .with(R.id.checkBox, new IViewInjector.Action<CheckBox>() {
                                        @Override
                                        public void action(CheckBox checkBox) {
                                            // Disabled and without a listener, the checkbox still
                                            // shows whether the item is among the presenter's
                                            // selected items.
                                            checkBox.setEnabled(false);
                                            checkBox.setOnCheckedChangeListener(null);
                                            checkBox.setChecked(presenter.getSelectedItems().contains(e));
                                        }
                                    });
                                }
                            }
                                });
                    }
                })
                .g(new SlimMoreLoader(getActivity(), new LoadMoreFooterView(getActivity())) {
                    @Override
                    public boolean f() {
                        return hasMore;
                    }

                    @Override
                    public void i(final b_2 loader) {
                        // If the fragment is detached, nothing is requested and no callback
                        // reaches the loader.
                        IProductLoaderPresenter presenter = obtainPresenter();
                        if(presenter != null) {
                            presenter.loadMore(categoryItem, new IProductLoaderPresenter.OnLoadedProducts() {
                                @Override
                                public void doNothing() {

                                }

                                @Override
                                public void onError() {
                                    loader.a();
                                }

                                @Override
                                public void onLoaded(List<ProductItem> products, boolean hasMore2) {
                                    // The flag is updated before the products are handed to the
                                    // loader, so f returns the new value from then on.
                                    hasMore = hasMore2;
                                    loader.b(products);
                                }
                            });
                        }
                    }
                })
                .b(recyclerView);
        // The activity's presenter receives this adapter. This expects the fragment to be
        // attached, as it is during onViewCreated. A page whose view is made again puts the new
        // adapter in its previous one's place, so the presenter keeps one adapter a page.
        List<SlimAdapter> adapters = obtainPresenter().getAdapters();
        // On first setup previous is null, so unless the list holds a null entry the new adapter
        // is appended.
        int previousIndex = adapters.indexOf(previous);
        if (previousIndex >= 0) {
            adapters.set(previousIndex, adapter);
        } else {
            obtainPresenter().addAdapter(adapter);
        }
    }

    /**
     * Requests the first page for this category; it runs from onActivityCreated and again on each
     * retry. If the fragment is detached nothing happens, and the loading state stays as the
     * caller set it.
     */
    private void loadInitialProducts() {
        IProductLoaderPresenter presenter = obtainPresenter();
        if(presenter != null) {
            presenter.initLoad(categoryItem, new IProductLoaderPresenter.OnLoadedProducts() {
                @Override
                public void onLoaded(List<ProductItem> products, boolean hasMore2) {
                    hasMore = hasMore2;
                    setLoadingState(LoadingState.END_STATE);
                    // An empty first result inflates the stub, putting its layout into the view
                    // hierarchy; ViewStub permits inflate to be called only once.
                    if(products.size() == 0) {
                        View empty = emptyViewStub.inflate();
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        // Hiding a stub that has not been inflated only records the visibility;
                        // nothing is inflated.
                        emptyViewStub.setVisibility(View.GONE);
                        adapter.n(products);
                    }
                }

                @Override
                public void doNothing() {
                    setLoadingState(LoadingState.END_STATE);
                }

                @Override
                public void onError() {
                    setLoadingState(LoadingState.FAIL_STATE);
                }
            });
        }
    }

    public static ProductSelectorPageFragment newInstance(ProductCategoryItem categoryItem) {
        ProductSelectorPageFragment fragment = new ProductSelectorPageFragment();
        Bundle bundle = new Bundle();
        // The key is the runtime class's simple name, while onActivityCreated reads it under
        // ProductCategoryItem's simple name. The lookup therefore matches only when the argument's
        // class is exactly ProductCategoryItem, and a null argument throws here.
        bundle.putParcelable(categoryItem.getClass().getSimpleName(), categoryItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isAddLoadingView() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_live_product_selector_page;
    }

    /**
     * Replaces the list contents from outside, without changing the loading state. It needs
     * onViewCreated to have run, since emptyViewStub and adapter are set there.
     */
    public void showProducts(List<ProductItem> items, boolean hasMore) {
        this.hasMore = hasMore;
        if(items.size() == 0) {
            // Setting a ViewStub visible inflates it on first use, whereas loadInitialProducts
            // calls inflate directly.
            emptyViewStub.setVisibility(View.VISIBLE);
        } else {
            emptyViewStub.setVisibility(View.GONE);
        }
        adapter.n(items);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // This runs after onViewCreated, so the adapter and empty stub exist before the first load
        // starts.
        categoryItem = bundle.getParcelable(ProductCategoryItem.class.getSimpleName());
        setLoadingState(LoadingState.LOADING_STATE);
        loadInitialProducts();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any host that is not a ProductBaseActivity.
        activity = (ProductBaseActivity) context;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting true lets the load-more hook report more data before the first result arrives.
        hasMore = true;
    }

    @Override
    public void onDetach() {
        // After this, obtainPresenter returns null, so later row binds and load-more requests do
        // nothing.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyViewStub = view.findViewById(R.id.emptyView);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A recreated view gets a fresh adapter, which then takes its predecessor's slot in the
        // presenter.
        setupAdapter(recyclerView);
    }

    @Override
    public void reTry(View v) {
        super.reTry(v);
        // A retry repeats the same initial request for the category, not a load-more.
        setLoadingState(LoadingState.LOADING_STATE);
        loadInitialProducts();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible rebinds every row, so the checkboxes reflect the presenter's current
        // selection, which may have changed while this page was hidden. setUserVisibleHint can run
        // before onViewCreated, which is why adapter is checked for null.
        if(isVisibleToUser) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
