/*
 * Fetches and saves a seller's chat work-time settings through two remote mtop requests, and hands
 * the results to a weakly attached view. Each request is built with RequestBuilder, run on the
 * background scheduler and observed on the main thread, so view callbacks happen on the UI thread.
 * Every callback first checks getView() because the view may have detached while the request was
 * in flight.
 */
package com.sc.lazada.me.im.worktime;

import app.context.AppContext2;
import app.paging.ViewRef;
import app.toast.ToastUtils2;
import io.reactivex.Observable;
import app.scheduler.Schedulers;
import app.threading.SchedulerProvider;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.shop.sellercenter.R;
import io.reactivex.functions.Consumer;
import java.util.HashMap;

public class WorkTimePresenter extends ViewRef<IWorktimeContracts.IView> implements IWorktimeContracts.IPresenter {

    /**
     * API names passed to setApi; the get call uses WorkTimeParser to turn the response into a
     * WorkTimeConfig, while the save call sets no parser and is typed as Boolean.
     */
    public final String getWorkTimeApi = "mtop.global.im.app.seller.worktimesetting.get";
    public final String saveWorkTimeApi = "mtop.global.im.web.seller.worktime.save";

    @Override
    public void loadWorkTime() {
        Observable.create(new RequestBuilder<WorkTimeConfig>()
                .setParser(new WorkTimeParser())
                .setApi(getWorkTimeApi)
                .setRemote(true)
                .build())
                .subscribeOn(SchedulerProvider.background()).observeOn(Schedulers.mainThread())
                .subscribe(new Consumer<WorkTimeConfig>() {
                    @Override
                    public void accept(WorkTimeConfig workTimeConfig) throws Exception {
                        // The result is dropped when no view is attached, so a late response after
                        // detach does nothing.
                        if (getView() != null) {
                            getView().showWorkTime(workTimeConfig);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The toast uses the application context, yet it is still shown only while
                        // a view is attached.
                        if (getView() != null) {
                            ToastUtils2.showLongResToast(AppContext2.getContext(), R.string.the_request_failed_please_retry);
                        }
                    }
                });
    }

    @Override
    public void saveWorkTime(WorkTimeConfig workTimeConfig) {
        // The initial capacity of 6 matches the six keys put below.
        HashMap<String, String> saveParams = new HashMap<>(6);
        saveParams.put("weekdayStart", workTimeConfig.getWeekdayStart());
        saveParams.put("weekdayEnd", workTimeConfig.getWeekdayEnd());
        saveParams.put("weekendStart", workTimeConfig.getWeekendStart());
        saveParams.put("weekendEnd", workTimeConfig.getWeekendEnd());
        // Flags are sent as the strings "true" or "false" through String.valueOf.
        saveParams.put("isWeekdayEnable", String.valueOf(workTimeConfig.isWeekdayEnabled()));
        saveParams.put("isWeekendEnable", String.valueOf(workTimeConfig.isWeekendEnabled()));

        Observable.create(new RequestBuilder<Boolean>()
                .setApi(saveWorkTimeApi)
                .setParams(saveParams)
                .setRemote(true)
                .build())
                .subscribeOn(SchedulerProvider.background()).observeOn(Schedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (getView() != null) {
                            // A null body is treated as a failed save, so the view always receives
                            // a primitive boolean.
                            getView().saveWorkTime(aBoolean == null ? false : aBoolean.booleanValue());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getView() != null) {
                            // Errors reach the view the same way as a false result, with no
                            // message of their own.
                            getView().saveWorkTime(false);
                        }
                    }
                });
    }
}
