/*
 * Presenter for a paged voucher list screen. It loads pages of vouchers, either browsing by type
 * or searching by name or code, changes a voucher's status, and then re-fetches that voucher's
 * detail to patch its row in place. It also shares a voucher link. Each network call sends its
 * outcome to VoucherTracker first and then to the IView. Each subscription is added to the
 * inherited disposables composite, and the view field, items list and currentPage also come from
 * BasePagerPresenter.
 */
package com.global.seller.center.home.voucher.presenter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.router.service.share.IShareService;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;
import com.global.seller.center.home.voucher.api.VoucherApi;
import com.global.seller.center.home.voucher.mode.req.VoucherIdReq;
import com.global.seller.center.home.voucher.mode.req.VoucherReq;
import com.global.seller.center.home.voucher.mode.req.VoucherStatusReq;
import com.global.seller.center.home.voucher.mode.resp.ListMode;
import com.global.seller.center.home.voucher.mode.resp.ShowVoucher;
import com.global.seller.center.home.voucher.mode.resp.VoucherDetail;
import com.global.seller.center.home.voucher.track.VoucherTracker;
import com.global.seller.center.middleware.net.mtop.gson.AbsCommonModelGsonMtopListener;
import com.global.seller.center.middleware.net.mtop.model.SuccessModel;
import com.zalnotra.android.share.api.ShareRequest;

import d.c.a.a.d.a;
import d.j.b.f_2;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VoucherFragmentPresenter extends BasePagerPresenter<VoucherFragmentPresenter.IView> {
    private final VoucherApi voucherApi;

    public VoucherFragmentPresenter(LifecycleOwner lifecycleOwner, IView view) {
        super(lifecycleOwner, view);
        // One shared VoucherApi instance, taken once per presenter.
        voucherApi = VoucherApi.getInstance();
    }

    /**
     * 停用/启用优惠券
     *
     */
    public void changeVoucherStatus(final boolean isSearch, final ShowVoucher voucher, final int status) {
        // The status is set after construction because the request constructor only takes the
        // promotion id.
        VoucherStatusReq req = new VoucherStatusReq(voucher.promotionId);
        req.status = status;
        voucherApi.changeStatus(req, new AbsCommonModelGsonMtopListener<SuccessModel>() {
            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable SuccessModel model) {
                // Tracked as true as soon as the server answers, before the body's success flag is
                // checked, so a change refused by the body is still recorded with true.
                VoucherTracker.trackChangeStatus(true, isSearch, status, voucher.promotionId, null, null);
                // A null model or success == false is reported as a failure using the server's
                // retMsg; only a confirmed success goes on to refresh the row.
                if (model == null || !model.success) {
                    view.changeStatusError(retMsg);
                } else {
                    view.changeStatusSuccess(status);
                    // Re-fetches the detail so the list row shows the new status; the view hears
                    // of it through getVoucherDetailSuccess or getVoucherDetailError.
                    loadVoucherDetail(voucher.promotionId);
                }
            }

            @Override
            public void onError(boolean isSystemError, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errorData) {
                VoucherTracker.trackChangeStatus(false, isSearch, status, voucher.promotionId, retCode, retMsg);
                view.changeStatusError(retMsg);
            }
        }).addToComposite(disposables);
    }

    /**
     * 加载优惠券列表
     *
     * @param searchType 0：不搜索，1：名称搜索，2：代码搜索
     * @param type       优惠券类型，搜索时不使用
     * @param key        查询的值
     */
    @MainThread
    public Disposable loadVouchers(final int searchType, final String type, final String key, final boolean refresh) {
        // searchType 0 browses by type, and any non-zero value counts as a search; a value other
        // than 1 or 2 searches with neither searchName nor searchCode set.
        final boolean isSearch = searchType != 0;
        VoucherReq req = new VoucherReq();
        // While searching the type filter is dropped, so a search covers every voucher type.
        req.voucherType = isSearch ? "all" : type;
        req.status = "all";
        // Refresh always asks for page 1; otherwise it asks for the page after currentPage, e.g.
        // currentPage 2 requests page 3.
        req.pageNo = refresh ? 1 : currentPage + 1;
        if (searchType == 1) {
            req.searchName = key;
        } else if (searchType == 2) {
            req.searchCode = key;
        }
        // Returns the Disposable produced by addToComposite, so a caller can dispose this one
        // load, for example before starting a new search.
        return voucherApi.queryVouchers(req, new AbsCommonModelGsonMtopListener<ListMode<ShowVoucher>>() {
            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable final ListMode<ShowVoucher> result) {
                if (isSearch) {
                    VoucherTracker.trackSearchVouchers(true, refresh, searchType, key, null, null);
                } else {
                    VoucherTracker.trackLoadVouchers(true, refresh, type, null, null);
                }
                // Base-class list handling runs before the view callback, and both receive the
                // same result, which may be null.
                handleListMode(result, refresh);
                view.getVoucherSuccess(result, refresh);
            }

            @Override
            public void onError(boolean isSystemError, @Nullable String retCode, @Nullable String retMsg,
                    @Nullable f_2 errorData) {
                if (isSearch) {
                    VoucherTracker.trackSearchVouchers(false, refresh, searchType, key, retCode, retMsg);
                } else {
                    VoucherTracker.trackLoadVouchers(false, refresh, type, retCode, retMsg);
                }
                // Base-class error handling runs first, then the view is told, with the same
                // refresh flag so it can tell a first-page failure from a next-page failure.
                showLoadError(refresh, isSystemError, retMsg);
                view.getVoucherError(isSystemError, retMsg, refresh);
            }
        }).addToComposite(disposables);
    }

    /**
     * 加载优惠券详情
     *
     */
    public void loadVoucherDetail(final long id) {
        voucherApi.queryVoucherDetail(new VoucherIdReq(id), new AbsCommonModelGsonMtopListener<VoucherDetail>() {
            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable VoucherDetail detail) {
                // Stays null if the detail is null or no loaded row has the same promotionId, and
                // the view is then called with null.
                ShowVoucher voucher = null;
                if (detail != null) {
                    // Linear scan of the loaded items; entries that are not ShowVoucher are
                    // skipped, and only the first row with a matching promotionId is updated.
                    for (int i = 0; i < items.size(); i++) {
                        TypeData item = items.get(i);
                        if (item instanceof ShowVoucher) {
                            ShowVoucher v = (ShowVoucher)item;
                            if (v.promotionId == detail.promotionId) {
                                // Updates the existing row object in place and then notifies
                                // position i, which relies on adapter positions matching indices
                                // in items.
                                v.copyFrom(detail);
                                RecyclerView.Adapter<?> adapter = view.getAdapter();
                                if (adapter != null) {
                                    adapter.notifyItemChanged(i);
                                }
                                voucher = v;
                                break;
                            }
                        }
                    }
                }
                view.getVoucherDetailSuccess(voucher);
            }

            @Override
            public void onError(boolean isSystemError, @Nullable String retCode, @Nullable String retMsg, @Nullable f_2 errorData) {
                view.getVoucherDetailError(retMsg);
            }
        }).addToComposite(disposables);
    }

    /**
     * Share callbacks can arrive after the screen is gone, so the view is held weakly and each
     * callback does nothing once it has been collected. The constructor is private, so only
     * shareVoucher creates one.
     */
    public static class ShareListener implements IShareService.IShareListener2 {
        private final WeakReference<IView> viewRef;

        private ShareListener(IView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM share_platform, ShareRequest.SHARE_PLATFORM realShare_platform) {
            IView view = viewRef.get();
            if (view != null) {
                view.shareSuccess();
            }
        }

        @Override
        public void onPrepared(ShareRequest.SHARE_PLATFORM share_platform) {
            IView view = viewRef.get();
            if (view != null) {
                view.sharePrepared();
            }
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM share_platform, Throwable e) {
            IView view = viewRef.get();
            if (view != null) {
                view.shareError(e);
            }
        }

        /**
         * Cancelling a share sends nothing to the view.
         */
        @Override
        public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {
        }
    }

    /**
     * 分享优惠券
     *
     * @param context 上下文
     * @param uri     分享链接
     * @param title   分享文本
     */
    public void shareVoucher(Context context, Uri uri, String title) {
        // A null context or a missing share service ends the call silently, with no share callback
        // to the view.
        if (context == null) {
            return;
        }
        IShareService service = a.i().o(IShareService.class);
        if (service == null) {
            return;
        }
        // Only one platform is offered to the share service.
        List<ShareRequest.SHARE_PLATFORM> list = new ArrayList<>();
        list.add(ShareRequest.SHARE_PLATFORM.FACEBOOK);

        // uri must be non-null here, as it is converted to a string without a check.
        service.shareUrl(context, uri.toString(), 0, "", "", "", title, list,
                new ShareListener(view));
    }

    /**
     * Callbacks the screen implements; every call above reports through one of these.
     */
    public interface IView extends BasePagerPresenter.IView {
        void getVoucherSuccess(ListMode<ShowVoucher> list, boolean refresh);

        void getVoucherError(boolean isSystemError, String msg, boolean refresh);

        void getVoucherDetailSuccess(ShowVoucher voucher);

        void getVoucherDetailError(String msg);

        void changeStatusSuccess(int status);

        void changeStatusError(String msg);

        void sharePrepared();

        void shareError(Throwable e);

        void shareSuccess();
    }
}
