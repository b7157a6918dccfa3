/*
 * Loads a paged list of vouchers matching a search key, value and voucher type, maps each to the
 * fields a template reads, and lets the user pick up to three to send. start and loadData fetch
 * the next page through queryVouchers, whose main-thread observer parses rows into vouchers and
 * hands the list to the fragment and the selection listener. onItemClicked toggles a row's
 * selection, keeping chosen rows in selectedVouchers, which getSendMessage returns. stop cancels
 * every request still running.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.presenter;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.base.MessageException;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.ImExtendToolBaseFragment;
import com.global.seller.center.business.message.component.messagepanel.dxextend.model.VoucherModel;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;

import app.wellabex.VoucherListAlarmTracker;
import app.scheduler.Schedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoucherPresenter implements IImExtendToolPresenter {
    public final String searchKey;
    public final String searchValue;
    public final String voucherTypeName;

    public WeakReference<Activity> activityRef;
    public ExtendItemSelectedListener listener;
    public ImExtendToolBaseFragment fragment;
    @NonNull
    public final VoucherModel voucherModel;
    private final List<JSONObject> vouchers = new ArrayList<>();
    private int pageNo = 1;
    private boolean hasMore = true;
    /**
     * Live selection of at most three rows, returned as is by getSendMessage; its entries share
     * maps with the rows in vouchers.
     */
    public final JSONArray selectedVouchers = new JSONArray();
    @NonNull
    private final CompositeDisposable disposables;

    public VoucherPresenter(ImExtendToolBaseFragment fragment, String searchKey, String searchValue, String voucherTypeName) {
        this.activityRef = new WeakReference<Activity>(fragment.getActivity());
        this.fragment = fragment;
        this.searchKey = searchKey;
        this.searchValue = searchValue;
        this.voucherTypeName = voucherTypeName;
        voucherModel = new VoucherModel();
        disposables = new CompositeDisposable();
    }

    /**
     * Formats epoch milliseconds with the cached locale pattern, day/month/year and 24-hour time
     * to the second.
     */
    public final String formatDate(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = DateFormatCache.getLocaleFormat("dd/MM/yyyy HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    @Override
    public void addOnSelectedListener(ExtendItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public JSONArray getSendMessage() {
        return selectedVouchers;
    }

    /**
     * Must run on the main thread; it is called only through deliverVouchersAsync, which moves
     * there when needed.
     */
    private void deliverVouchers() {
        fragment.onDataLoaded(vouchers);
        if (listener != null) {
            listener.onSelected();
        }
    }

    @Override
    public boolean hasNextPage() {
        return hasMore;
    }

    private void deliverVouchersAsync() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverVouchers();
        } else {
            Schedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    deliverVouchers();
                }
            });
        }
    }

    /**
     * Copies server fields under the names the template reads, e.g. promotionName becomes content
     * and discount becomes price; a response without a result array adds nothing.
     */
    private void parseVouchers(JSONObject parent) {
        JSONArray jsonArray = parent.getJSONArray("result");
        if (jsonArray == null) {
            return;
        }

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            obj.put("type", obj.getString("promotionLevel"));

            // Both dates must be present, since the boxed values are unboxed; the row shows them
            // as one range joined by a dash.
            long start = obj.getLong("startDate");
            long end = obj.getLong("endDate");
            obj.put("date", formatDate(start) + " - " + formatDate(end));
            obj.put("content", obj.getString("promotionName"));
            obj.put("price", obj.getString("discount"));
            obj.put("code", obj.getString("voucherCode"));

            // Currency comes from the response rather than the row, so every row of a page gets
            // the same value.
            obj.put("currency", parent.getString("currency"));

            obj.put("messageType", "dx_extend_vouchers");
            vouchers.add(obj);
        }
    }

    public final void queryVouchers() {
        // Once every voucher is loaded no request is made, but the listener is still notified.
        if (!hasMore) {
            listener.onSelected();
            return;
        }

        long startTime = SystemClock.elapsedRealtime();
        // Asks for 20 rows per page, with the voucher type looked up from its display name.
        voucherModel.query(searchKey, searchValue, 20, pageNo, voucherModel.getVoucherType(voucherTypeName))
                .observeOn(Schedulers.mainThread()).subscribe(
                new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JSONObject jsonObject) {
                        fragment.hideProgress();
                        parseVouchers(jsonObject);

                        // Unlike the order list, the page advances even when the page was empty.
                        pageNo++;
                        if (jsonObject.containsKey("totalCount")) {
                            // Example: totalCount "45" leaves more pages after 20 and 40 rows and
                            // ends paging at 45.
                            hasMore = Integer.parseInt(jsonObject.getString("totalCount")) > vouchers.size();
                        }
                        deliverVouchersAsync();
                        VoucherListAlarmTracker.create().setTime(SystemClock.elapsedRealtime() - startTime).commitSuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure nothing is parsed and the page counter stays, so the next
                        // loadData asks for the same page again.
                        fragment.hideProgress();
                        if (e instanceof MessageException) {
                            VoucherListAlarmTracker.create().setTime(SystemClock.elapsedRealtime() - startTime).commitFailureWithCode(((MessageException) e).getErrorCode(), ((MessageException) e).getErrorMessage());
                        } else {
                            VoucherListAlarmTracker.create().setTime(SystemClock.elapsedRealtime() - startTime).commitFailure(e.getMessage());
                        }
                        fragment.onDataLoadFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );

    }

    @Override
    public void loadData() {
        queryVouchers();
    }

    @Override
    public void onItemClicked(int position) {
        List<JSONObject> dataSource = vouchers;
        if (dataSource.size() == 0 || dataSource.size() <= position) {
            return;
        }
        JSONObject item = dataSource.get(position);

        // Index of the first equal row, used to put the updated copy back in the same place.
        int size = dataSource.indexOf(item);
        // The copy wraps item's own map, so the "selected" flag it carries shows on the stored
        // selection too.
        JSONObject objNew = new JSONObject(item);
        // The row at the clicked position shares its map with the stored selection, so a second
        // click matches it and deselects it.
        if (selectedVouchers.contains(item)) {
            selectedVouchers.remove(item);
            objNew.remove("selected");
        } else {
            // A fourth selection is refused with a toast, and the list is not redelivered.
            if (selectedVouchers.size() >= 3) {
                Toast.makeText(activityRef.get(), "The most choices are 3", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedVouchers.add(item);
            objNew.put("selected", "true");
        }

        // replace the item with a copy carrying the new selection state
        if (size >= 0) {
            dataSource.remove(item);
            dataSource.add(size, objNew);
        }

        // Redelivers the whole list so the fragment redraws the changed row.
        deliverVouchersAsync();
    }

    @Override
    public void search(String keyword) {
    }

    @Override
    public void showNoFilterContent() {
        // Shows the cached list again without a request.
        deliverVouchersAsync();
    }

    @Override
    public void start() {
        fragment.showProgress();
        queryVouchers();
    }

    @Override
    public void stop() {
        // Cancels every pending request; anything added to the disposed container later is
        // cancelled at once.
        disposables.dispose();
    }
}
