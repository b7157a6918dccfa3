/*
 * Shows one tab's paged product list, with pull-to-refresh, a sort bar and per-product actions.
 * User gestures and notifications from parent hosts go into ProductFragmentViewModel. Its LiveData
 * streams (list pages, operation render data, operation results) are observed in onViewCreated and
 * drive the adapter, the edit dialogs and the toasts. Changes that arrive while the fragment is
 * not resumed are recorded in the view model or in the parent hosts, and refreshIfPending applies
 * them in onResume. reloadData and showHeaderRefresh set skipNextRefreshDelay before a reload, so
 * only a user pull schedules the delayed tab-count update in onPullDown.
 */
package com.global.seller.center.products.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import service.ServiceLocator;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.globalui.base.LoadingObserver;
import com.global.seller.center.globalui.base.view.SortGroup;
import com.global.seller.center.globalui.dialog.MenuBottomDialog;
import com.global.seller.center.globalui.recyclerview.itemdecoration.MarginItemDecoration;
import com.global.seller.center.products.PendingSortUpdateTabHost;
import com.global.seller.center.products.PendingUpdateTabHost;
import com.global.seller.center.products.TabProductDataObserver;
import com.global.seller.center.products.adapter.ProductAdapter;
import com.global.seller.center.products.beans.EditPriceSku;
import com.global.seller.center.products.beans.EditStockSku;
import com.global.seller.center.products.beans.OptMenu;
import com.global.seller.center.products.beans.OptRenderElementResp;
import com.global.seller.center.products.beans.OptTag;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.ProductResp;
import com.global.seller.center.products.beans.RejectReasonSku;
import com.global.seller.center.products.beans.Response;
import com.global.seller.center.products.beans.SearchParams;
import com.global.seller.center.products.beans.ShowSort;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.databinding.ProductsFragmentProductBinding;
import com.global.seller.center.products.dialog.EditDialog;
import com.global.seller.center.products.dialog.EditPriceDialog;
import com.global.seller.center.products.dialog.EditStockDialog;
import com.global.seller.center.products.dialog.ProductShareDialog;
import com.global.seller.center.products.dialog.RejectReasonDialog;
import com.global.seller.center.products.viewmodel.ProductFragmentViewModel;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.android.share.api.ShareRequest;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.seller.center.shared.products.ProductsRes;
import shared.app.core.base.products.config.ProductFeatures;
import shared.app.core.base.products.config.ProductUrlHelper;
import shared.app.core.base.products.track.ProductTracker;
import app.toast.ToastUtils2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class ProductFragment extends BaseProductFragment
    implements SortHost, CoPullToRefreshView.OnRefreshListener, SortGroup.OnSortChangeListener,
    ProductAdapter.OnClickListener, Observer<Response<ProductResp>>, EditDialog.OnSubmitListener,
    TabProductDataObserver,
    SearchParamsObserver {

  /**
   * Subscription for the current list load. Both onPullDown and onPullUp dispose it before
   * starting another request, so a new page request cancels any load still running.
   */
  private Disposable refreshDisposable;
  /**
   * Subscription for the latest render request behind the price, stock and reject-reason dialogs.
   * It is disposed before each new request, so only the last tapped action can open a dialog.
   */
  private Disposable actionDisposable;
  /**
   * Non-null only between onCreateView and onDestroyView. Callbacks that can run outside that
   * window check it for null first.
   */
  public ProductsFragmentProductBinding binding;
  public ProductFragmentViewModel viewModel;
  /**
   * Set by reloadData and showHeaderRefresh, then read and reset by the next onPullDown. True
   * means the reload was started by code, so that one call skips the delayed tab-count update.
   */
  private boolean skipNextRefreshDelay = false;

  /**
   * The tab goes into the arguments Bundle rather than a constructor, because the framework
   * recreates fragments through the no-argument constructor and keeps only the arguments.
   */
  public static ProductFragment newInstance(TabItem.DataSource tab) {
    Bundle args = new Bundle();
    BaseProductFragment.putTab(args, tab);

    ProductFragment fragment = new ProductFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 返回true表示需要刷新页面，否则不需要
   */
  private boolean refreshIfPending() {

    // 检查排序是否更改
    Fragment parent = getParentFragment();
    // A pending sort from the parent tab host takes priority. needUpdateSort consumes the pending
    // mark for this tab, the sort is applied, and the method returns without checking the
    // activity's product-data flag.
    if (parent instanceof PendingSortUpdateTabHost) {
      PendingSortUpdateTabHost pendingSortUpdateTabHost = (PendingSortUpdateTabHost) parent;
      if (pendingSortUpdateTabHost.needUpdateSort(currentTab)) {
        viewModel.setSortParams(pendingSortUpdateTabHost.getCurrentSort());
        viewModel.markChangedFromSearch();
        // Clearing the params-changed flag after marking the data changed makes onResume take the
        // showHeaderRefresh branch instead of the full loading view with reloadData.
        viewModel.clearParamsChanged();
        return viewModel.isDataChanged();
      }
    }

    // 检查商品数据是否更改
    FragmentActivity activity = getActivity();
    // The activity can flag this tab when products it shows changed elsewhere. The same two marks
    // are set here, but the answer still comes from isDataChanged.
    if (activity instanceof PendingUpdateTabHost
        && ((PendingUpdateTabHost) activity).needUpdateProductData(currentTab)) {
      viewModel.markChangedFromSearch();
      viewModel.clearParamsChanged();
    }

    // 是否需要刷新
    return viewModel.isDataChanged();
  }

  /**
   * The view model is created here, before the view exists, so search callbacks and onResume can
   * use it. The loading observer is tied to the fragment lifecycle rather than the view's, which
   * is why hideLoading checks binding for null.
   */
  @Override
  public void restoreTab(@NonNull Bundle tabArgs, @Nullable Bundle savedInstanceState) {
    super.restoreTab(tabArgs, savedInstanceState);

    viewModel = createViewModel();
    // Search mode reflects whether a search host feeds this list, matching the hasSearchHost
    // checks in onResume.
    viewModel.setSearchMode(hasSearchHost());
    viewModel.getLoadingState().observe(this, new LoadingObserver(this));
  }

  /**
   * Also ends the pull-to-refresh animation and re-enables the sort bar that onPullDown disabled,
   * so sorting cannot change while a reload is in flight.
   */
  @Override
  public void hideLoading() {
    super.hideLoading();
    if (binding != null) {
      binding.refreshView.setRefreshComplete("");
      binding.sortLayout.setUserSelectEnabled(true);
    }
  }

  /**
   * 创建数据的ViewModel
   */
  public ProductFragmentViewModel createViewModel() {
    // Public and non-final, so a subclass can return a different ProductFragmentViewModel subtype
    // from getViewModel.
    return getViewModel(ProductFragmentViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    binding = ProductsFragmentProductBinding.inflate(inflater, container, false);

    return binding.getRoot();
  }

  /**
   * Drafts and listed products use different operation ids. The same id goes to tracking and to
   * submitOperation, whose result arrives through the getOptResultData observer.
   */
  @Override
  public void onDelete(Product product, int position) {
    String optId;
    if (product.isDraft()) {
      optId = "deleteDraft";
    } else {
      optId = "deleteProduct";
    }

    ProductTracker.trackOperation(getContext(), optId, currentTab.name, product.id);
    viewModel.submitOperation(currentTab.name, optId, product, position);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Drops the view binding so the fragment holds no destroyed views. Later callbacks see null
    // and skip their UI work.
    binding = null;
  }

  @Override
  public void onEdit(Product product, int position) {
    FragmentActivity activity = getActivity();
    // Without an activity, neither tracking nor navigation can run, so the tap is ignored.
    if (activity == null) {
      return;
    }

    ProductTracker.trackEdit(activity, currentTab.name, product.id);

    // The new add-product page opens in edit mode and expects a result with request code 101. A
    // draft is identified by draft_key and a listed product by productId; both carry the product
    // id as a string.
    if (ProductFeatures.isNewAddProduct()) {
      ServiceLocator.Navigation postcard = ServiceLocator.getInstance()
          .build("/product/newaddproduct")
          .withBoolean("editMode", true);

      if (product.isDraft()) {
        postcard.withString("draft_key", String.valueOf(product.id));
      } else {
        postcard.withString("productId", String.valueOf(product.id));
      }

      postcard.navigation(activity, 101);

    } else {
      // The older page gets only productId and edit mode and is started without a result code, for
      // drafts as well.
      ServiceLocator.getInstance()
          .build("/product/add")
          .withString("productId", String.valueOf(product.id))
          .withBoolean("editMode", true)
          .navigation();
    }
  }

  @Override
  public void onEditPrice(Product product, int position) {
    ProductTracker.trackOperation(getContext(), "globalDrzEditPrice",
        currentTab.name, product.id);

    // The previous render request is disposed first, so a late response to an earlier tap cannot
    // open a second dialog. The response reaches the getRenderData observer, which opens
    // EditPriceDialog.
    if (actionDisposable != null) {
      actionDisposable.dispose();
    }
    actionDisposable = viewModel.requestOptRender(currentTab.name, "globalDrzEditPrice",
        product, position);
  }

  @Override
  public void onEditStock(Product product, int position) {
    ProductTracker.trackOperation(getContext(), "globalLzdEditStock",
        currentTab.name, product.id);

    // Same cancel-then-request pattern as onEditPrice. The render observer opens EditStockDialog
    // for this operation id.
    if (actionDisposable != null) {
      actionDisposable.dispose();
    }
    actionDisposable = viewModel.requestOptRender(currentTab.name, "globalLzdEditStock",
        product, position);
  }

  @Override
  public void onMoreMenu(Product product, int position) {
    final Context context = getContext();
    if (context == null) {
      return;
    }

    ProductTracker.trackMoreMenu(context, currentTab.name, product.id);

    // The menu is built from the product state. Active or out-of-stock products get "view page",
    // active ones get deactivate, and inactive ones get activate. Delete is always last, with the
    // draft or product operation id. For example, an active product shows view page, deactivate
    // and delete.
    List<OptMenu> menuItems = new ArrayList<>();

    if (product.isActivate() || product.isOutOfStock()) {
      menuItems.add(new OptMenu(context, ProductsRes.StringRes2.products_view_product_page, "viewProductDetail"));
    }

    if (product.isActivate()) {
      menuItems.add(new OptMenu(context, ProductsRes.StringRes2.products_deactivate, "downShelfProduct"));
    }

    if (product.isInactive()) {
      menuItems.add(new OptMenu(context, ProductsRes.StringRes2.products_activate, "upShelfProduct"));
    }

    if (product.isDraft()) {
      menuItems.add(new OptMenu(context, ProductsRes.StringRes2.products_delete, "deleteDraft"));
    } else {
      menuItems.add(new OptMenu(context, ProductsRes.StringRes2.products_delete, "deleteProduct"));
    }

    MenuBottomDialog<OptMenu> dialog = new MenuBottomDialog<>(getContext(), menuItems);
    dialog.setListener(new MenuBottomDialog.OnMenuSelectedListener<OptMenu>() {
      @Override
      public void onMenuSelected(MenuBottomDialog<OptMenu> dialog, OptMenu item, int menuPosition) {
        dialog.dismiss();

        // "View page" is handled locally by navigation. Every other item is tracked and submitted
        // as an operation, just as in onDelete.
        if (item.optId.equals("viewProductDetail")) {
          onViewDetail(product, position);

        } else {
          ProductTracker.trackOperation(context, item.optId, currentTab.name, product.id);
          viewModel.submitOperation(currentTab.name, item.optId, product, position);
        }
      }
    });

    dialog.show();
  }

  /**
   * Sort selection and the load-more footer are disabled while the first page reloads. hideLoading
   * re-enables sorting, and onChanged sets the footer again from hasMore.
   */
  @Override
  public void onPullDown() {
    binding.sortLayout.setUserSelectEnabled(false);
    binding.refreshView.setEnableFooter(false);
    if (refreshDisposable != null) {
      refreshDisposable.dispose();
    }
    // Passes true for this pull-down reload, where onPullUp passes false for load-more. Both share
    // refreshDisposable.
    refreshDisposable = viewModel.loadProducts(currentTab.name, true);

    if (!skipNextRefreshDelay) {
      // 手动下拉刷新时延迟更新Tab数量
      notifyTabCountUpdateDelayed(10L);
    }
    // The flag is one-shot. It is cleared after every pull-down, so the next user pull schedules
    // the tab-count update again.
    skipNextRefreshDelay = false;
  }

  @Override
  public void onPullUp() {
    // Shares refreshDisposable with onPullDown, so loading more cancels a reload still running,
    // and the other way round.
    if (refreshDisposable != null) {
      refreshDisposable.dispose();
    }
    refreshDisposable = viewModel.loadProducts(currentTab.name, false);
  }

  @Override
  public void onRestore(Product product, int position) {
    ProductTracker.trackOperation(getContext(), "restore", currentTab.name, product.id);
    viewModel.submitOperation(currentTab.name, "restore", product, position);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Applies changes recorded while the fragment was hidden. A search-parameter change shows the
    // full loading view; any other change (sort or product data) shows only the pull-to-refresh
    // header.
    if (refreshIfPending()) {

      if (hasSearchHost() && viewModel.isParamsChanged()) {
        showLoading();
        reloadData();

      } else {
        showHeaderRefresh();
      }
    }
  }

  @Override
  public void onRetryLoad() {
    showLoading();
    reloadData();
  }

  @Override
  public void onSearchParamsChanged(SearchParams params) {
    // updateSearchParams returns false when the new params need no reload, which ends the call
    // here.
    if (!viewModel.updateSearchParams(params)) {
      return;
    }

    // Only a visible list reloads now. Otherwise no request is made, and
    // setChangedFromSearch(false) is called on the view model instead.
    if (isResumed()) {
      showLoading();
      reloadData();
    } else {
      viewModel.setChangedFromSearch(false);
    }
  }

  @Override
  public void onShare(Product product, int position) {
    ProductTracker.trackShare(getContext(), currentTab.name, product.id);

    IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
    String url = ProductUrlHelper.buildUrl(product);
    // Sharing does nothing when no share service is registered or the product has no URL. Tracking
    // has already run by then.
    if (shareService == null || TextUtils.isEmpty(url)) {
      return;
    }

    // Only onSuccess is overridden: the selected and actual platforms are passed to the view
    // model.
    shareService.shareUrl(getContext(), url, 3000, product.title, product.imageUrl, "", "",
        null, new ProductShareDialog(getContext()), new IShareService.ShareListenerAdapter(){
          @Override
          public void onSuccess(ShareRequest.SHARE_PLATFORM selectPlatform,
                                ShareRequest.SHARE_PLATFORM realPlatform) {
            viewModel.sharePlatform(selectPlatform, realPlatform);
          }
        });
  }

  /**
   * A tap on this fragment's own sort bar, so it is tracked. A parent ProductTabFragment calls the
   * four-argument overload with needTrack false instead.
   */
  @Override
  public void onSortChanged(SortGroup group, SortGroup.SortData sortData, int position) {
    onSortChanged(group, sortData, position, true);
  }

  /**
   * The price and stock edit dialogs call this after a submit. Unlike showHeaderRefresh, it does
   * not set skipNextRefreshDelay, so a resulting onPullDown also schedules the tab-count update.
   * Binding is checked because a dialog can outlive the view.
   */
  @Override
  public void onSubmitSuccess(Product product, int position) {
    if (binding != null) {
      binding.recyclerView.smoothScrollToPosition(0);
      binding.refreshView.setHeaderRefreshing();
    }
  }

  @Override
  public void onTabProductDataChanged() {
    // Called by a parent ProductTabFragment when products changed in another sub-tab. The list
    // reloads now if visible, or the reload waits for onResume.
    refreshIfResumed();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Deleted tabs show a fixed tip above the list.
    if (currentTab.isDeleted()) {
      binding.tipTv.setText(ProductsRes.StringRes2.products_tip_deloeted);
      binding.tipTv.setVisibility(View.VISIBLE);
    }

    binding.sortLayout.setupSortData(currentTab.getNewShowSorts());
    binding.sortLayout.setOnSortChangeListener(this);
    // Tabs that have no sort options hide the sort bar.
    if (binding.sortLayout.getTabCount() == 0) {
      binding.sortLayout.setVisibility(View.GONE);
    } else {
      binding.sortLayout.setVisibility(View.VISIBLE);
    }

    binding.refreshView.setOnRefreshListener(this);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The fragment is the adapter's click listener, so item taps come back to the on... handlers
    // in this class.
    binding.recyclerView.setAdapter(new ProductAdapter(this));
    binding.recyclerView.addItemDecoration(
        new MarginItemDecoration(getContext(), 16));

    // All three observers use the view lifecycle owner, so they stop with the view and never touch
    // a null binding.
    viewModel.getProductListData().observe(getViewLifecycleOwner(), this);
    viewModel.getRenderData().observe(getViewLifecycleOwner(), new Observer<Response<OptRenderElementResp<?>>>() {
      @Override
      public void onChanged(Response<OptRenderElementResp<?>> renderElementRespResponse) {
        Context context = getContext();
        // A null response or a detached fragment (no context) drops the render result.
        if (renderElementRespResponse == null || context == null) {
          return;
        }

        if (renderElementRespResponse.isSuccess) {

          // The response's OptTag carries the product and position and decides which value type
          // the model is cast to. The price and stock dialogs report back through onSubmitSuccess;
          // the reject-reason dialog only displays.
          OptTag opt = (OptTag) renderElementRespResponse.optTag();
          if (opt.isPrice()) {
            EditDialog<EditPriceSku> dialog = new EditPriceDialog(context, currentTab, opt.product,
                (OptValue<EditPriceSku>) renderElementRespResponse.model.value, opt.position);

            dialog.setSubmitListener(ProductFragment.this);
            dialog.show();

          } else if (opt.isStock()) {
            EditDialog<EditStockSku> dialog = new EditStockDialog(context, currentTab, opt.product,
                (OptValue<EditStockSku>) renderElementRespResponse.model.value, opt.position);

            dialog.setSubmitListener(ProductFragment.this);
            dialog.show();

          } else if (opt.isRejectReason()) {
            RejectReasonDialog dialog = new RejectReasonDialog(context, currentTab, opt.product,
                (OptValue<RejectReasonSku>) renderElementRespResponse.model.value);

            dialog.show();
          }

        } else {
          // A failed render request shows the server message and opens no dialog.
          ToastUtils2.showShortToast(getContext(), renderElementRespResponse.retMsg);
        }
      }
    });
    viewModel.getOptResultData().observe(getViewLifecycleOwner(), new Observer<Response<Product>>() {
      @Override
      public void onChanged(Response<Product> productResp) {
        onProductOperationResult(productResp);
      }
    });
  }

  @Override
  public void onViewDetail(Product product, int position) {
    ProductTracker.trackViewDetail(getContext(), currentTab.name, product.id);

    // The detail page opens through the navigator service, using the same URL that sharing uses.
    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
    navigatorService.navigate(getActivity(), ProductUrlHelper.buildUrl(product));
  }

  @Override
  public void onViewRejectReason(Product product, int position) {
    ProductTracker.trackOperation(getContext(), "lzdQcReject",
        currentTab.name, product.id);

    // Same cancel-then-request pattern as onEditPrice. The render observer opens
    // RejectReasonDialog.
    if (actionDisposable != null) {
      actionDisposable.dispose();
    }
    actionDisposable = viewModel.requestOptRender(currentTab.name, "lzdQcReject",
        product, position);
  }

  /**
   * Receives each list page. On success, the load-more footer follows hasMore; on failure, a toast
   * shows retMsg. In both cases the adapter gets the list from the response's optTag, not from
   * model.
   */
  @Override
  public void onChanged(Response<ProductResp> productRespResponse) {
    if (productRespResponse.isSuccess) {
      ProductResp resp = productRespResponse.model;
      if (resp != null) {
        binding.refreshView.setEnableFooter(resp.hasMore());
      }

    } else {
      ToastUtils2.showShortToast(getContext(), productRespResponse.retMsg);
    }

    ProductAdapter adapter = (ProductAdapter) binding.recyclerView.getAdapter();
    if (adapter != null) {
      adapter.submitList((List) productRespResponse.optTag());
    }
  }

  /**
   * 重新加载商品列表
   */
  public void reloadData() {
    // Marks the reload as code-started, so onPullDown skips the delayed tab-count update. It then
    // reloads directly instead of going through the refresh view.
    skipNextRefreshDelay = true;
    onPullDown();
  }

  /**
   * Activate, deactivate, delete and restore each get a success toast, a header refresh and a
   * notification to other tabs. Any other successful operation gets none of these here. Failures
   * toast retMsg.
   */
  public void onProductOperationResult(Response<Product> optResult) {
    if (optResult == null) {
      return;
    }

    boolean showSuccess = true;
    if (optResult.isSuccess) {

      OptTag opt = (OptTag) optResult.optTag();
      if (opt.isActivate()) {
        ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes2.products_success_activate);

      } else if (opt.isDeactivate()) {
        ToastUtils2.showShortResToast(getContext(),  ProductsRes.StringRes2.products_success_deactivate);

      } else if (opt.isDelete()) {
        ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes2.products_success_delete);

      } else if (opt.isRestore()) {
        ToastUtils2.showShortResToast(getContext(), ProductsRes.StringRes2.products_success_restore);
      } else {
        showSuccess = false;
      }

      if (showSuccess) {
        showHeaderRefresh();
        // The header refresh reloads this list, and notifyTabProductDataChanged tells other tabs
        // that products changed.
        notifyTabProductDataChanged();
      }
    } else {
      ToastUtils2.showShortToast(getContext(), optResult.retMsg);
    }
  }

  /**
   * 页面可见时显示刷新框，否则标记数据需要更新
   */
  public void refreshIfResumed() {
    // A hidden list does not load. It sets the same mark that refreshIfPending sets before asking
    // isDataChanged, so the change can be picked up in onResume.
    if (isResumed()) {
      showHeaderRefresh();
    } else {
      viewModel.markChangedFromSearch();
    }
  }

  /**
   * 显示刷新框
   */
  public void showHeaderRefresh() {
    // The flag is set before the header starts refreshing, so a pull-down that the refresh view
    // triggers in response counts as code-started.
    skipNextRefreshDelay = true;
    binding.refreshView.setHeaderRefreshing();
  }

  /**
   * needTrack is false when a parent ProductTabFragment forwards a sort it has already tracked, so
   * one user tap is tracked only once.
   */
  @Override
  public void onSortChanged(SortGroup group, SortGroup.SortData sortData, int position, boolean needTrack) {
    // Sort bars are filled from currentTab.getNewShowSorts(), so each entry is cast back to
    // ShowSort.
    ShowSort show = (ShowSort) sortData;

    if (needTrack) {
      ProductTracker.trackSort(getContext(), currentTab.name, show.name);
    }

    // The sort params are stored before refreshing, so the next load, whether now or in onResume,
    // uses them.
    viewModel.setSortParams(show.currentParams());

    refreshIfResumed();
  }
}
