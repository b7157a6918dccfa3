/*
 * Drives a job detail screen. It loads a job, keeps the working copy in one PnpJobManager that
 * every method reads and writes, and publishes through LiveData the items still to pick, the
 * containers, the job detail, close results and a loading flag. resume does nothing until a load
 * has given the manager a job detail. Unpacking and adding containers change the manager and
 * republish its lists. Closing goes through one or two confirmation dialogs before closeJob
 * serializes the manager's containers and submits them. All subscriptions live in one
 * CompositeDisposable that onCleared disposes.
 */
package com.global.seller.center.rssseller.model;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.beans.JobDetail;
import com.global.seller.center.rssseller.beans.JobItem;
import com.global.seller.center.rssseller.view.OutOfStockItemDialog;
import com.shop.sellercenter.R;

import config.NavConfig;

import app.threading.SchedulerProvider;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.CompositeDisposable;

import app.context.AppContext2;

import app.pnp.PnpJobManager;
import app.pnp.PnpTracker;

import app.scheduler.Schedulers;

import result.CommonResult;

import io.reactivex.Observable;

import service.ServiceLocator;

import java.util.List;

public class PNPJobDetailViewModel extends ViewModel {
    private final IPNPJobRepository mPNPJobRepository;
    /**
     * Collects every subscription started here so onCleared can dispose them together, and no
     * callback posts to LiveData after the ViewModel is cleared.
     */
    private final CompositeDisposable mDisposable;

    private final String mStoreId;
    private final String mJobId;

    private final MutableLiveData<List<JobItem>> mJobItemsLiveData;
    private final MutableLiveData<List<JobContainer>> mJobContainersLiveData;
    private final MutableLiveData<DataResult<JobDetail>> mJobDetailLiveData;
    private final MutableLiveData<CommonResult> mJobCloseLiveData;
    private final MutableLiveData<Boolean> mLoadingLiveData;

    private final boolean isTutorial;
    /**
     * Set while init's load is in flight. A second init call then returns early and resume skips
     * its reload, so the two never overlap.
     */
    private boolean refreshing = false;

    /**
     * Holds the working job state (detail, containers, pick list) that the loading, unpacking,
     * adding and closing paths all read and write.
     */
    private final PnpJobManager mPNPJobManager;

    /**
     * Each instance creates its own repository and a PnpJobManager bound to jobId. storeId is used
     * only by init's remote request, while isTutorial goes to every request and to the scan screen
     * URI.
     */
    public PNPJobDetailViewModel(String storeId, String jobId, boolean isTutorial) {
        mPNPJobRepository = new PNPJobRepository();
        mDisposable = new CompositeDisposable();
        mJobItemsLiveData = new MutableLiveData<>();
        mJobContainersLiveData = new MutableLiveData<>();
        mJobDetailLiveData = new MutableLiveData<>();
        mJobCloseLiveData = new MutableLiveData<>();
        mLoadingLiveData = new MutableLiveData<>();

        mStoreId = storeId;
        mJobId = jobId;
        this.isTutorial = isTutorial;
        mPNPJobManager = new PnpJobManager(mJobId);
    }

    /**
     * Items still to pick, as computed by the manager's refreshPickList.
     */
    public LiveData<List<JobItem>> observerToPickItems() {
        return mJobItemsLiveData;
    }

    public LiveData<List<JobContainer>> observerPickedItems() {
        return mJobContainersLiveData;
    }

    public LiveData<DataResult<JobDetail>> observerJobDetail() {
        return mJobDetailLiveData;
    }

    public LiveData<CommonResult> observerJobClosed() {
        return mJobCloseLiveData;
    }
    /**
     * Raised by init and closeJob and lowered on each of their outcomes; resume and
     * addJobContainer never touch it.
     */
    public LiveData<Boolean> observerLoading(){
        return mLoadingLiveData;
    }

    /**
     * Reads the last value delivered to the job detail LiveData. It answers false before a load
     * has posted a result, or when the posted result carries no detail.
     */
    public boolean isCutOff() {
        boolean isCutOff = false;
        DataResult<JobDetail> jobDetailData = observerJobDetail().getValue();
        if(jobDetailData!=null){
            JobDetail jobResult = jobDetailData.getResult();
            if(jobResult!=null){
                isCutOff = jobResult.isCutoff;
            }
        }
        return isCutOff;
    }

    /**
     * Same lookup as isCutOff, reporting the detail's pending-to-pick state with the same false
     * default.
     */
    public boolean isPendingToPick() {
        boolean isPendingToPick = false;
        DataResult<JobDetail> jobDetailData = observerJobDetail().getValue();
        if(jobDetailData!=null){
            JobDetail jobResult = jobDetailData.getResult();
            if(jobResult!=null){
                isPendingToPick = jobResult.isPendingToPick();
            }
        }
        return isPendingToPick;
    }

    public void checkAndCloseJob(Context context) {
        // The click is tracked even when the context is null and nothing else happens.
        PnpTracker.trackCloseJobClick(mJobId);

        if (context == null) {
            return;
        }
        boolean hasOutOfStock = false;
        // Sums the units still unfulfilled over every to-pick item, and over-fulfilled items add
        // nothing. For example, qty 5 with 3 fulfilled adds 2, while qty 2 with 4 fulfilled gives
        // -2 and is skipped, so the total is 2.
        int outOfStockCount = 0;
        List<JobItem> jobItems = observerToPickItems().getValue();
        if (jobItems != null && !jobItems.isEmpty()) {
            for (JobItem jobItem : jobItems) {
                if (jobItem != null) {
                    int itemRestCount = jobItem.qty - jobItem.qtyFulfilled;
                    if (itemRestCount > 0) {
                        outOfStockCount += itemRestCount;
                    }
                }
            }
        }

        // With units still missing, the out-of-stock dialog comes first. Its callback opens the
        // close confirmation with a message carrying the missing count.
        if (outOfStockCount > 0) {
            hasOutOfStock = true;
            // Copied into an effectively final local so the lambda can capture it.
            int finalOutOfStockCount = outOfStockCount;
            OutOfStockItemDialog.show(context, jobItems, () -> {
                String OOSCountMsg = context.getString(R.string.global_rssseller_close_job_with_unavailable_products_msg, finalOutOfStockCount);
                showCloseJobDialog(context, true, OOSCountMsg);
            });
        }
        if (!hasOutOfStock) {
            String msg = context.getString(R.string.global_rssseller_close_job_msg);
            showCloseJobDialog(context, false, msg);
        }
    }

    /**
     * Tracks the confirm step before checking the context, then builds a two-button dialog. Only
     * the confirm button calls closeJob; cancel just dismisses.
     */
    private void showCloseJobDialog(Context context, boolean hasOutOfStock, String msg) {
        PnpTracker.trackCloseJobConfirm(mJobId, hasOutOfStock);
        if (context == null) {
            return;
        }
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(msg);
        builder.setConfirmButton(context.getString(R.string.global_rssseller_confirm_close), null);
        builder.setCancelButton(context.getString(R.string.global_rssseller_cancel), null);
        DialogImp dialog = builder.create(context);
        dialog.getConfirmView().setTextColor(context.getResources().getColor(R.color.global_rssseller_unpack));
        dialog.setListener(new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                closeJob();
            }
        });
        dialog.show();
    }

    /**
     * close job and submit container data
     */
    private void closeJob() {
        // Builds {"containers":[{id, type TOTE_L, status DEFAULT, empty statusReason,
        // items:[{qtyFulfilled, rpc}]}]} from the manager's containers, skipping null items inside
        // a container.
        String requestBody = "";
        List<JobContainer> jobContainers = mPNPJobManager.getContainers();
        boolean hasEmptyContainer = false;
        JSONObject jobObject = new JSONObject();
        JSONArray containersArray = new JSONArray();
        if (jobContainers != null && !jobContainers.isEmpty()) {
            for (JobContainer container : jobContainers) {
                // One container with no items stops the whole close: the loop breaks and no
                // request is sent.
                if (container.items == null || container.items.isEmpty()) {
                    hasEmptyContainer = true;
                    break;
                }
                JSONObject containerObject = new JSONObject();
                containerObject.put("id", container.id);
                containerObject.put("type", "TOTE_L");
                containerObject.put("status", "DEFAULT");
                containerObject.put("statusReason", "");

                JSONArray packedItems = new JSONArray();
                for (JobItem packedItem : container.items) {
                    if (packedItem != null) {
                        JSONObject object = new JSONObject();
                        object.put("qtyFulfilled", packedItem.qtyFulfilled);
                        object.put("rpc", packedItem.rpc);
                        packedItems.add(object);
                    }
                }
                containerObject.put("items", packedItems);
                containersArray.add(containerObject);
            }
        }
        // Reported through the same close LiveData and tracker as a server reply, with error code
        // CONTAINER_EMPTY, and the loading flag is never raised.
        if (hasEmptyContainer) {
            CommonResult result = new CommonResult(false, "CONTAINER_EMPTY", "Unpack empty containers before completing job");
            mJobCloseLiveData.postValue(result);
            PnpTracker.trackCloseJob(mJobId, requestBody, result);
            return;
        }

        // With no containers at all, the request still goes out carrying an empty array.
        jobObject.put("containers",containersArray);
        requestBody = jobObject.toJSONString();

        mLoadingLiveData.postValue(true);
        String finalRequestBody = requestBody;
        // A successful reply deletes the job's saved file in the background. A failed reply only
        // publishes the result, so the manager keeps its containers for another attempt.
        mDisposable.add(mPNPJobRepository.closeJob(mJobId, finalRequestBody, isTutorial).subscribe(result -> {
            mLoadingLiveData.postValue(false);
            mJobCloseLiveData.postValue(result);
            if (result.success) {
                mPNPJobManager.deleteJobFileAsync();
            }
            PnpTracker.trackCloseJob(mJobId, finalRequestBody, result);
        }, throwable -> {
            mLoadingLiveData.postValue(false);
            CommonResult result = new CommonResult(false, "NETWORK_ERROR", "Network is error. Please try again later!");
            mJobCloseLiveData.postValue(result);
            PnpTracker.trackCloseJob(mJobId, finalRequestBody, result);
        }));
    }

    public void init() {
        // Tracking happens before the refreshing guard, so every call is tracked though only one
        // load runs at a time.
        PnpTracker.trackJobDetailRefresh(mJobId);
        if (refreshing) {
            return;
        }
        refreshing = true;
        mLoadingLiveData.postValue(true);
        // Zip waits for both the remote detail and the manager's loadJobDetail, then keeps only
        // the remote detail (o). The Boolean from the local side only signals that loading
        // finished.
        mDisposable.add(Observable.zip(mPNPJobRepository.requestJob(mStoreId, mJobId, isTutorial),
                Observable.create(emitter -> {
                    mPNPJobManager.loadJobDetail(mJobId);
                    emitter.onNext(true);
                }), ((o, o2) -> o))
                .observeOn(SchedulerProvider.io())
                .map(jobDetail -> {
                    // The remote detail is handed to the manager, and it is saved back only while
                    // the job is still pending to pick.
                    mPNPJobManager.setJobDetail(jobDetail);
                    if(jobDetail.isPendingToPick()){
                        mPNPJobManager.saveJobDetailAsync();
                    }
                    return jobDetail;
                })
                .observeOn(Schedulers.mainThread())
                .subscribe(jobDetail -> {
                    // refreshing is cleared on both paths so that init can run again.
                    refreshing = false;
                    mLoadingLiveData.postValue(false);
                    mJobDetailLiveData.postValue(new DataResult<>(mPNPJobManager.getJobDetail(), true));
                    mJobItemsLiveData.postValue(mPNPJobManager.refreshPickList());
                    mJobContainersLiveData.postValue(mPNPJobManager.getContainers());
                }, throwable -> {
                    refreshing = false;
                    mLoadingLiveData.postValue(false);
                    // On failure, whatever detail the manager holds is still published, marked
                    // false, along with its pick list and containers.
                    mJobDetailLiveData.postValue(new DataResult<>(mPNPJobManager.getJobDetail(), false));
                    mJobItemsLiveData.postValue(mPNPJobManager.refreshPickList());
                    mJobContainersLiveData.postValue(mPNPJobManager.getContainers());
                })
        );
    }


    public void resume(){
        // Runs only when no init load is in flight and the manager already holds a job pending to
        // pick. It reloads the manager's state for this job on the io scheduler and republishes
        // the pick list and containers on the main thread.
        if(!refreshing && mPNPJobManager.getJobDetail() != null && mPNPJobManager.getJobDetail().isPendingToPick()){
            mDisposable.add(Observable.create(emitter -> {
                        mPNPJobManager.loadJobDetail(mJobId);
                        emitter.onNext(true);
                    })
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(Schedulers.mainThread())
                    .subscribe(aBoolean -> {
                        mJobItemsLiveData.postValue(mPNPJobManager.refreshPickList());
                        mJobContainersLiveData.postValue(mPNPJobManager.getContainers());
                    }));
        }
    }

    public void scanContainer(Activity activity) {
        // Tracks the click, then starts capture through the image service located at call time,
        // using the given activity.
        PnpTracker.trackAddContainerClick(mJobId);
        //Navi Camera
        ServiceLocator.getInstance().getService(IImageService.class).capture(activity);
    }

    /**
     * Builds the scan screen URI from the configured scheme and host, with jobId, containerId and
     * the tutorial flag as query parameters, and navigates with the application context. isAdd
     * only goes to the tracker.
     */
    public void editContainer(String containerId, boolean isAdd) {
        PnpTracker.trackEditContainer(mJobId, containerId, isAdd);
        //NavUri
        Uri uri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/rssseller/pnpscan")
                .param("jobId", mJobId)
                .param("containerId", containerId)
                .param("tutorial", String.valueOf(isTutorial))
                .build();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), uri.toString());
    }

    public void checkAndUnpackContainer(Context context, String containerId) {
        // Nothing is checked before the dialog; confirming it is the only step before unpacking.
        showUnpackDialog(context, containerId);
    }

    /**
     * containerId fills the message format. Confirming calls unpackContainer, and cancelling only
     * dismisses.
     */
    private void showUnpackDialog(final Context context, final String containerId) {
        if (context == null) {
            return;
        }
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(String.format(context.getString(R.string.global_rssseller_unpack_msg), containerId));
        builder.setConfirmButton(context.getString(R.string.global_rssseller_unpack), null);
        builder.setCancelButton(context.getString(R.string.global_rssseller_cancel), null);
        DialogImp dialog = builder.create(context);
        dialog.getConfirmView().setTextColor(context.getResources().getColor(R.color.global_rssseller_unpack));
        dialog.setListener(new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                unpackContainer(containerId);
            }
        });
        dialog.show();
    }

    /**
     * Removes the container from the manager and saves the job in the background, then republishes
     * a recomputed pick list and the remaining containers.
     */
    private void unpackContainer(String containerId) {
        mPNPJobManager.removeContainer(containerId);
        mPNPJobManager.saveJobDetailAsync();

        List<JobItem> toPickItems = mPNPJobManager.refreshPickList();
        mJobItemsLiveData.postValue(toPickItems);
        mJobContainersLiveData.postValue(mPNPJobManager.getContainers());

        PnpTracker.trackContainerUnpack(mJobId, containerId, true);
    }

    public void addJobContainer(String containerId, boolean isCamera){
        new StringBuilder().append("addJobContainer containerId=").append(containerId).append(" isCamera=").append(isCamera);
        // addContainer runs on the io scheduler and returns a CommonResult. On success the scan
        // screen opens for the new container with isAdd true and a success alarm is committed.
        // Otherwise its error message is toasted and a failure alarm is committed with the error
        // code.
        mDisposable.add(Observable.just(containerId).subscribeOn(SchedulerProvider.io())
                .map(s -> mPNPJobManager.addContainer(containerId))
                .observeOn(Schedulers.mainThread())
                .subscribe(commonResult -> {
                    if(commonResult.success){
                        editContainer(containerId, true);
                        AppMonitor.Alarm.commitSuccess("Page_pnp_job_detail", "pnp_add_container");
                    } else {
                        Toast.makeText(AppContext2.getContext(), commonResult.errorMessage, Toast.LENGTH_SHORT).show();
                        AppMonitor.Alarm.commitFail("Page_pnp_job_detail", "pnp_add_container", commonResult.errorCode, commonResult.errorMessage);
                    }
                    PnpTracker.trackAddContainer(mJobId, containerId, isCamera, commonResult);
                }));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing stops pending loads, close requests and container adds, so their callbacks no
        // longer post to LiveData.
        mDisposable.dispose();
    }
}
