package rxapi;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;

/**
 * Observables of gateway requests (a request is an ObservableOnSubscribe, such as a
 * RequestObservable); the plain factories the callers combine them with are Observable's own. An
 * ApiObservable itself is the observable of one request.
 */
public final class ApiObservable<T> extends Observable<T> {

    private final ObservableSource<T> source;

    private ApiObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public static <T> ApiObservable<T> from(ObservableOnSubscribe<T> request) {
        return new ApiObservable<>(Observable.create(request));
    }

    public static <T> Observable<T> fromRequest(ObservableOnSubscribe<T> request) {
        return Observable.create(request);
    }
}
