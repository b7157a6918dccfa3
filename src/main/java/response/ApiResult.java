package response;

import com.global.seller.center.products_v2.data.ResponseStatus;

/**
 * What a list request gave: its payload ({@link #getStatus()}) and how the answer came
 * ({@link #getData()}: from the cache or the network, and whether it succeeded).
 */
public class ApiResult<T> {

    private final T payload;
    private final ResponseStatus responseStatus;

    public ApiResult(T payload, ResponseStatus responseStatus) {
        this.payload = payload;
        this.responseStatus = responseStatus;
    }

    public T getStatus() {
        return payload;
    }

    public ResponseStatus getData() {
        return responseStatus;
    }
}
