/*
 * Adds connect and auto-connect operators to a connectable stream whose subclasses define, through
 * connectTo, how subscribing to the upstream happens. connect() triggers that subscription at
 * once; refCount and autoConnect return Flowables that do it when downstream subscribers arrive.
 * Each returned stream is passed through CrashHandler wrappers.
 */
package app.rxbase;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.flowable.FlowableAutoConnect;
import io.reactivex.internal.operators.flowable.FlowableRefCount;
import io.reactivex.internal.util.ConnectConsumer;

import plugins.CrashHandler;

public abstract class ConnectableFlowable<T> extends rx.FlowStream<T> {
    /**
     * 订阅上游 Flowable
     *
     * @return 可取消订阅上游的 Disposable
     */
    public final Disposable connect() {
        // ConnectConsumer records the Disposable it receives. connect() can only return a non-null
        // handle if connectTo hands over that Disposable before returning.
        ConnectConsumer sub = new ConnectConsumer();
        connectTo(sub);
        return sub.disposable;
    }

    /**
     * 自动订阅上游的 Flowable
     * <p>
     * 当一个下游订阅时，自动订阅上游的 Flowable；仅当 0 下游订阅时，取消订阅。
     *
     * @return Flowable
     */
    @NonNull
    public rx.FlowStream<T> refCount() {
        return CrashHandler.wrapFlowable(new FlowableRefCount<>(this));
    }

    /**
     * 当接收一个下游订阅时，自动订阅上游的 Flowable
     * <p>
     * 注意：仅当有下游订阅时才会收到数据
     *
     * @return Flowable
     */
    @NonNull
    public rx.FlowStream<T> autoConnect() {
        return autoConnect(1);
    }

    /**
     * 当接收指定个数下游订阅时，自动订阅上游 Flowable
     *
     * @param numberOfSubscribers 自动订阅上游所需的下游数
     * @return Flowable
     */
    @NonNull
    public rx.FlowStream<T> autoConnect(int numberOfSubscribers) {
        return autoConnect(numberOfSubscribers, Functions.emptyConsumer());
    }

    /**
     * 当接收指定个数下游订阅时，自动订阅上游 Flowable，获取订阅上游结果
     *
     * @param numberOfSubscribers 自动订阅上游所需的下游数，不大于 0 时立即订阅上游
     * @param connection          订阅上游的回调对象，回调方法调用后可通过 Disposable 取消订阅
     * @return Flowable
     */
    @NonNull
    public rx.FlowStream<T> autoConnect(int numberOfSubscribers, @NonNull Consumer<? super Disposable> connection) {
        if (numberOfSubscribers <= 0) {
            // With a count of 0 or less, the upstream is subscribed right away and this same
            // stream is returned wrapped, rather than a new auto-connect operator.
            connectTo(connection);
            return CrashHandler.wrapConnectable(this);
        }
        return CrashHandler.wrapFlowable(new FlowableAutoConnect<>(this, numberOfSubscribers, connection));
    }

    /**
     * Must subscribe to the upstream and pass the Disposable for that subscription to the given
     * consumer.
     */
    public abstract void connectTo(@NonNull Consumer<? super Disposable> connection);
}
