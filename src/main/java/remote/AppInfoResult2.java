package remote;

/**
 * The outcome of one remote request: the data on success, else the error code, message and error data.
 */
public class AppInfoResult2<T, E> {

    public boolean success;

    public T data;

    public String errorCode;

    public String errorMsg;

    public E errorData;

    public Object extInfo;
}
