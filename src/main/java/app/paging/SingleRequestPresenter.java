/*
 * Runs one request that a subclass configures, binds the reply to itemClass when one is set, and
 * shows either the result or the error on a weakly held view.
 */
package app.paging;

import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.ui.mvp.IView;

import app.parser.ClassModelParser;
import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public abstract class SingleRequestPresenter<T> extends ViewRef<IView<T>> {
    public Class<T>itemClass;
    public SingleRequestPresenter(Class<T> itemClass) {
        this.itemClass = itemClass;
    }
    //抽象方法，由子类设置请求接口以及参数
    public abstract void configureRequest(RequestBuilder requestBuilder);
    /**
     * Caller params are merged after configureRequest, so on a shared key the caller's value wins;
     * a null map sends only the fixed parameters.
     */
    public void loadData(HashMap<String, String>params){
        ClassModelParser<T> parser = new ClassModelParser<>(itemClass);
        RequestBuilder request = new RequestBuilder<>();
        // A null itemClass, as left by the no-argument constructor, means no parser is set on the
        // request.
        if (itemClass != null) {
            request.setParser(parser);
        }
        configureRequest(request);
        if(params != null) {
            Map<String, String> fixedParams = request.getParams();
            if (fixedParams == null) {
                request.setParams(params);
            }else{
                fixedParams.putAll(params);
            }
        }

        Observable.create(request.setRemote(true).build()).
                subscribeOn(SchedulerProvider.io()).
                observeOn(UiSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T data) throws Exception {
                        // When the view is detached or already collected, the result is dropped
                        // silently.
                        if (getView() != null) {
                            getView().showSuccessPage(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getView() != null) {
                            getView().showErrorPage(throwable);
                        }
                    }
                });
    }

    public SingleRequestPresenter() {
    }

}
