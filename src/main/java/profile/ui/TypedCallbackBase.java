package profile.ui;

/**
 * 带类型标记的回调基类
 * 使用TypeCapture捕获泛型参数类型
 *
 * @param <T> 返回数据的类型
 */
public abstract class TypedCallbackBase<T> extends TypeCapture<T> {

    /**
     * 处理请求成功结果
     * @param code 返回码
     * @param msg 返回消息
     * @param data 返回数据
     */
    public abstract void handleResult(String code, String msg, T data);

    /**
     * 处理请求失败
     * @param code 错误码
     * @param msg 错误消息
     */
    public abstract void handleError(String code, String msg);
}
