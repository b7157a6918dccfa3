// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): hears how an HTTP request ends.
package android.taobao.windvane.connect;

public abstract class HttpConnectListener<T> {
    public abstract void onFinish(T response, int taskId);

    public void onError(int errorCode, String msg) {
    }
}
