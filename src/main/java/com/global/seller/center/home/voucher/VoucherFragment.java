/*
 * Shows a paged voucher list in a pull-to-refresh view. Loads, status changes, sharing and edits
 * go to a presenter, which reports back through the IView callbacks. With a nonzero search type
 * the fragment runs its own pull-down refresh and searches by keyword. With SEARCH_TYPE_NONE it
 * disables the header and follows the host VoucherActivity's app bar offset to decide when paging
 * is allowed. Each list request replaces the previous one through requestDisposable. The keyword
 * and search type survive recreation through the saved state, while the voucher type is read from
 * the arguments only.
 */
package com.global.seller.center.home.voucher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.databinding.FragmentVoucherBinding;
import com.global.seller.center.home.voucher.adpter.VoucherAdapter;
import com.global.seller.center.home.voucher.dialog.DeactivateBottomDialog;
import com.global.seller.center.home.voucher.dialog.ShareBottomDialog;
import com.global.seller.center.home.voucher.mode.resp.ListMode;
import com.global.seller.center.home.voucher.mode.resp.ShowVoucher;
import com.global.seller.center.home.voucher.presenter.VoucherFragmentPresenter;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import lib.app.core.common.home.R;
import lib.app.core.common.home.track.voucher.TrackHelper;
import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.toast.ToastUtils2;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class VoucherFragment extends AbsBaseFragment implements VoucherFragmentPresenter.IView, CoPullToRefreshView.OnRefreshHandler, AppBarLayout.OnOffsetChangedListener, VoucherAdapter.OnClickListener {

    /**
     * SEARCH_TYPE_NONE makes this a plain list inside VoucherActivity; any other value turns on
     * search mode.
     */
    public static final int SEARCH_TYPE_NONE = 0;
    public static final int SEARCH_TYPE_ACTIVE = 1;
    public static final int SEARCH_TYPE_INACTIVE = 2;
    /**
     * Argument key whose value becomes type, which is sent with every presenter load; it falls
     * back to DEFAULT_TYPE when absent.
     */
    public static final String KEY_TYPE = "key_type";
    private static final String KEY_SEARCH_TYPE = "key_search_type";
    /**
     * Shared by the edit and the view navigation, so onActivityResult handles both the same way.
     */
    private static final int REQUEST_CODE_EDIT = 100;
    private static final String KEY_KEYWORD = "key_keyword";
    private static final String DEFAULT_TYPE = "collectable";

    private FragmentVoucherBinding binding;
    /**
     * Taken from saved state first and from arguments only on a fresh start, so a search type
     * changed by setSearchType outlives recreation.
     */
    private int searchType;

    /**
     * Null until search() stores a nonempty value; it is passed with every load.
     */
    private String keyword;

    /**
     * Restricts annotated ints to the three search-type constants; SOURCE retention means the
     * check exists only at compile time.
     */
    @IntDef({SEARCH_TYPE_NONE, SEARCH_TYPE_ACTIVE, SEARCH_TYPE_INACTIVE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface SearchType {
    }
    private VoucherFragmentPresenter presenter;

    /**
     * True means the next onResume must not load. It is set once a load is triggered, and cleared
     * when refreshIfResumed has to skip a refresh, so the following resume catches up.
     */
    private boolean pendingLoad = false;
    /**
     * Holds the latest list request; it is disposed before each new load and in onDestroy, so at
     * most one list request is kept.
     */
    private Disposable requestDisposable;
    /**
     * True when the host app bar offset equals minus its total scroll range; in non-search mode it
     * gates paging and pull consumption.
     */
    private boolean isAppBarCollapsed = false;

    public String type = DEFAULT_TYPE;

    /**
     * The search-mode factory sets no KEY_TYPE, so type stays DEFAULT_TYPE.
     */
    public static VoucherFragment createWithSearchType(@SearchType int searchType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEARCH_TYPE, searchType);
        VoucherFragment fragment = new VoucherFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The type-list factory sets no search type, so the fragment runs with SEARCH_TYPE_NONE.
     */
    public static VoucherFragment createWithType(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        VoucherFragment fragment = new VoucherFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onViewCreated, which binds the adapter to presenter.items.
        presenter = new VoucherFragmentPresenter(this, this);

        // Saved state takes precedence over arguments for keyword and searchType; type has no
        // saved copy.
        boolean hasState = savedInstanceState != null;
        if (hasState) {
            keyword = savedInstanceState.getString(KEY_KEYWORD);
            searchType = savedInstanceState.getInt(KEY_SEARCH_TYPE, SEARCH_TYPE_NONE);
        }

        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getString(KEY_TYPE, DEFAULT_TYPE);
            if (!hasState) {
                searchType = bundle.getInt(KEY_SEARCH_TYPE, SEARCH_TYPE_NONE);
            }
        }

        // Search mode with no keyword starts with pendingLoad set, so the first onResume fetches
        // nothing. For example, createWithSearchType(SEARCH_TYPE_ACTIVE) on a fresh start gives
        // pendingLoad true, and nothing loads until search().
        pendingLoad = hasSearchType() && TextUtils.isEmpty(keyword);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentVoucherBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Search mode: the pull-down header stays usable and a 12dp bottom padding is added to the
        // list.
        if (hasSearchType()) {
            binding.refreshView.setNotConsume(false);
            binding.refreshView.setFooterOffset(0);
            binding.recyclerView.setFadingEdgeGravity(0);
            binding.recyclerView.setPaddingRelative(binding.recyclerView.getPaddingStart(), binding.recyclerView.getPaddingTop(), binding.recyclerView.getPaddingEnd(), DisplayUtils.dpToPxInt(12));
        } else {
            // Non-search mode: the header is off and the list follows the host app bar instead.
            binding.refreshView.setEnableHeader(false);
            FragmentActivity activity = getActivity();
            if (activity instanceof VoucherActivity) {
                VoucherActivity voucherActivity = (VoucherActivity) activity;
                // addOffsetListener returns the current offset, so the collapsed state and fading
                // padding are right before the first callback. With a range of 300 and an offset
                // of -120, the bar is not collapsed and the padding is 180; an offset of -300
                // means collapsed with padding 0.
                int verticalOffset = voucherActivity.addOffsetListener(this);
                isAppBarCollapsed = (verticalOffset == -voucherActivity.binding.appBarLayout.getTotalScrollRange());
                binding.refreshView.setNotConsume(!isAppBarCollapsed);
                binding.recyclerView.setFadingPaddingBottom(voucherActivity.binding.appBarLayout.getTotalScrollRange() + verticalOffset);
                binding.recyclerView.setAlwaysFading(!isAppBarCollapsed);
            }
        }

        binding.refreshView.setOnRefreshHandler(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares presenter.items, so the presenter owns the data the list shows.
        binding.recyclerView.setAdapter(new VoucherAdapter(presenter.items, this));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Repeats the restore from onCreate so the values match the saved bundle again after the
        // view is rebuilt.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString(KEY_KEYWORD);
            searchType = savedInstanceState.getInt(KEY_SEARCH_TYPE, SEARCH_TYPE_NONE);
        }
    }

    /**
     * Loads now if resumed; otherwise it marks the next resume to load.
     */
    public void reload() {
        refreshIfResumed(false, false);
    }

    /**
     * loading shows the spinner first. refreshIfUnresumed lets a non-resumed fragment load anyway
     * when pendingLoad is set; otherwise pendingLoad is cleared so onResume will load later.
     */
    public void refreshIfResumed(boolean loading, boolean refreshIfUnresumed) {
        if (loading) {
            showLazLoading();
        }
        if (isResumed() || (pendingLoad && refreshIfUnresumed)) {
            onPullDown();
        } else {
            pendingLoad = false;
        }
    }

    @Override
    public boolean canPullDown() {
        // Pull-down refresh only in search mode, and only when the list is at its top.
        return hasSearchType() && !binding.recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        // Next page only when the list cannot scroll further down, and either search mode is on or
        // the app bar is fully collapsed.
        return !binding.recyclerView.canScrollVertically(1) && (hasSearchType() || isAppBarCollapsed);
    }

    @Override
    public void onPullDown() {
        refreshData();
    }

    private void refreshData() {
        // The footer stays off during a refresh; getVoucherSuccess turns it back on from hasMore.
        binding.refreshView.setEnableFooter(false);
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        // true marks this as a refresh; the flag returns as isRefresh in the callbacks.
        requestDisposable = presenter.loadVouchers(searchType, type, keyword, true);
    }

    @Override
    public void onPullUp() {
        // Even a running refresh is dropped when a next-page load starts.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        requestDisposable = presenter.loadVouchers(searchType, type, keyword, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once on the first resume, or on the first resume after refreshIfResumed skipped a
        // load; later resumes do nothing.
        if (!pendingLoad) {
            pendingLoad = true;
            onPullDown();
        }
    }

    public void search(@NonNull String keyword){
        // Ignored outside search mode and for empty input, so this never resets the keyword to
        // empty.
        if (!hasSearchType()) {
            return;
        }
        if (TextUtils.isEmpty(keyword)){
            return;
        }

        this.keyword = keyword;

        showLazLoading();
        reload();
    }

    public void setSearchType(@SearchType int type) {
        if (!hasSearchType()) {
            return;
        }
        // The new type is always stored, but the list reloads only when a keyword already exists.
        if (this.searchType != type) {
            this.searchType = type;
            if (TextUtils.isEmpty(keyword)) {
                return;
            }

            showLazLoading();
            reload();
        }
    }

    private boolean hasSearchType() {
        return searchType != SEARCH_TYPE_NONE;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getVoucherSuccess(ListMode<ShowVoucher> model, boolean isRefresh) {
        // The binding checks allow this callback to arrive after onDestroyView.
        hideLazLoading();
        if (binding != null) {
            binding.refreshView.setRefreshComplete("");
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof VoucherActivity) {
            ((VoucherActivity) activity).onListLoaded(true, isRefresh);
        }

        // A null model leaves the footer as it was, which is disabled after a refresh.
        if (model == null) {
            return;
        }

        if (binding != null) {
            binding.refreshView.setEnableFooter(model.hasMore());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getVoucherError(boolean systemError, String retMsg, boolean isRefresh) {
        hideLazLoading();

        if (binding != null) {
            binding.refreshView.setRefreshComplete("");
        }

        FragmentActivity activity = getActivity();
        // A toast shows only for a nonempty message with an attached activity; the host is told of
        // the failure either way.
        if (activity != null && !TextUtils.isEmpty(retMsg)) {
            ToastUtils2.showShortToast(activity, retMsg);
        }
        if (activity instanceof VoucherActivity) {
            ((VoucherActivity) activity).onListLoaded(false, isRefresh);
        }
    }

    @Nullable
    @Override
    public RecyclerView.Adapter<?> getAdapter() {
        // Null once the view is destroyed.
        if (binding != null){
            return binding.recyclerView.getAdapter();
        }

        return null;
    }

    @Override
    public void getVoucherDetailSuccess(ShowVoucher voucher) {
        hideLazLoading();
    }

    @Override
    public void getVoucherDetailError(String retMsg) {
        hideLazLoading();
        ToastUtils2.showShortToast(getContext(), retMsg);
    }

    @Override
    public void changeStatusSuccess(int status) {
        // 1 = activated, anything else = deactivated
        if (status == 1) {
            ToastUtils2.showShortResToast(getContext(), R.string.ssu_tools_voucher_home_success_activate);
        } else {
            ToastUtils2.showShortResToast(getContext(), R.string.ssu_tools_voucher_home_success_deactivate);
        }

    }

    @Override
    public void changeStatusError(String retMsg) {
        hideLazLoading();
        ToastUtils2.showShortToast(getContext(), retMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding makes later presenter callbacks skip view work; the app bar listener is
        // removed too.
        binding = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof VoucherActivity) {
            ((VoucherActivity) activity).removeOffsetListener(this);
        }
    }

    @Override
    public void onRetryLoad() {
        FragmentActivity activity = getActivity();
        // When the host's refreshIfPending returns true, the retry is left to it; otherwise this
        // list reloads with the spinner shown.
        if (activity instanceof VoucherActivity && ((VoucherActivity) activity).refreshIfPending()) {
            return;
        }
        showLazLoading();
        onPullDown();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate and onViewStateRestored.
        outState.putString(KEY_KEYWORD, keyword);
        outState.putInt(KEY_SEARCH_TYPE, searchType);
    }

    @Override
    public void onActivate(ShowVoucher voucher) {
        //激活券
        TrackHelper.trackActivateClick();
        showLazLoading();
        // Status 1 is sent without a dialog; the search-mode flag goes to the presenter with it.
        presenter.changeVoucherStatus(hasSearchType(), voucher, 1);
    }

    @Override
    public void onDeactivate(ShowVoucher voucher) {
        //停用券
        TrackHelper.trackDeactivateClick();
        Context context = getContext();
        if (context != null) {
            new DeactivateBottomDialog(context, voucher, new DeactivateBottomDialog.OnDeactivateListener() {
                @Override
                public void onDeactivate(ShowVoucher voucher, Dialog dialog){
                    TrackHelper.trackDeactivateConfirm();
                    showLazLoading();
                    // Status 0 is sent only after the user confirms in the dialog.
                    presenter.changeVoucherStatus(hasSearchType(), voucher, 0);
                }
            }).show();
        }
    }

    @Override
    public void onEdit(ShowVoucher voucher) {
        //钮券编辑
        TrackHelper.trackEditClick();
        FragmentActivity activity = getActivity();
        if (activity == null){
            return;
        }
        // Opens the edit screen in edit mode for this voucher's id; setFragment routes the result
        // to this fragment's onActivityResult.
        Dragon.navigation(activity,
                NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/voucher/edit")
        )
                .setFragment(this)
                .thenExtra()
                .putLong("key_voucher_id", voucher.promotionId)
                .putBoolean("key_edit_mode", true)
                .startForResult(REQUEST_CODE_EDIT);
    }

    @Override
    public void onShare(ShowVoucher voucher) {
        //分享
        TrackHelper.trackShareClick();
        Context context = getContext();
        if (context != null) {
            new ShareBottomDialog(context, voucher, new ShareBottomDialog.OnShareClickListener() {
                @Override
                public void onShare(ShowVoucher voucher, Uri uri, Dialog dialog) {
                    //开始分享
                    showLazLoading();
                    presenter.shareVoucher(getActivity(), uri, voucher.slogan);
                }
            }).show();
        }
    }

    @Override
    public void onView(ShowVoucher voucher) {
        // Same route and request code as onEdit but without key_edit_mode, and it logs the same
        // edit-click event.
        TrackHelper.trackEditClick();
        FragmentActivity activity = getActivity();
        if (activity == null){
            return;
        }
        Dragon.navigation(activity,
                NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/voucher/edit")
        )
                .setFragment(this)
                .thenExtra()
                .putLong("key_voucher_id", voucher.promotionId)
                .startForResult(REQUEST_CODE_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After an OK result, an id of 0 or more refreshes only that voucher's detail. Missing
        // data, or the default of -1, reloads the whole list.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            showLazLoading();
            if (data != null) {
                long id = data.getLongExtra("key_voucher_id", -1);
                if (id >= 0) {
                    presenter.loadVoucherDetail(id);
                    return;
                }
            }
            reload();
        }
    }

    @Override
    public void sharePrepared() {
        hideLazLoading();
    }

    @Override
    public void shareSuccess() {
        //分享成功，暂时不需要弹框提示
    }

    @Override
    public void shareError(Throwable e) {
        hideLazLoading();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        isAppBarCollapsed = verticalOffset == -range;
        binding.refreshView.setNotConsume(!isAppBarCollapsed);
        binding.recyclerView.setFadingPaddingBottom(range + verticalOffset);
        binding.recyclerView.setAlwaysFading(!isAppBarCollapsed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mHandler comes from the base fragment; pending callbacks and the list request are
        // dropped so nothing runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }
}
