package result;

/**
 * Whether an operation succeeded and, if not, its error code and message.
 */
public class CommonResult {

    public final boolean success;
    public final String errorCode;
    public final String errorMessage;

    public CommonResult(boolean success, String errorCode, String errorMessage) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
