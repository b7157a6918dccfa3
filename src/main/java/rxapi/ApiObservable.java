package rxapi;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * Observables of gateway requests (a request is an ObservableOnSubscribe, such as a
 * RequestObservable) and the plain factories the callers combine them with. An ApiObservable
 * itself is the observable of one request.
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

    public static <T> Observable<T> create(ObservableOnSubscribe<T> request) {
        return Observable.create(request);
    }

    public static <T> ApiObservable<T> from(ObservableOnSubscribe<T> request) {
        return new ApiObservable<>(Observable.create(request));
    }

    public static <T> Observable<T> fromRequest(ObservableOnSubscribe<T> request) {
        return Observable.create(request);
    }

    public static <T> Observable<T> wrap(ObservableSource<T> source) {
        return Observable.wrap(source);
    }

    public static <T> Observable<T> fromIterable(Iterable<? extends T> items) {
        return Observable.fromIterable(items);
    }

    public static <T> Observable<T> just(T item) {
        return Observable.just(item);
    }

    public static <T> Observable<T> error(Throwable throwable) {
        return Observable.error(throwable);
    }

    public static Observable<Long> interval(long period, TimeUnit unit) {
        return Observable.interval(period, unit);
    }

    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return Observable.timer(delay, unit);
    }

    public static <T, R> Observable<R> zip(Iterable<? extends ObservableSource<? extends T>> sources,
                                           Function<? super Object[], ? extends R> zipper) {
        return Observable.zip(sources, zipper);
    }

    public static <T1, T2, R> Observable<R> zip(ObservableSource<? extends T1> source1, ObservableSource<? extends T2> source2,
                                                BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return Observable.zip(source1, source2, zipper);
    }
}
