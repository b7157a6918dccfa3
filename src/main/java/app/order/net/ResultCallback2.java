/*
 * Callback with a keyed success carrying typed data, or a keyed error.
 */
package app.order.net;

public abstract class ResultCallback2<T> extends TypeResolver<T>  {

    public abstract void onSuccess(String key, String msg, T data);
    public abstract void onError(String key, String msg);
}
