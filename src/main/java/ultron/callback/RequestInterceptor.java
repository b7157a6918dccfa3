/*
 * Abstract base for IRequestCallback implementations; onResponseIntercepted returns false unless a
 * subclass overrides it.
 */
package ultron.callback;

import com.taobao.android.ultron.datamodel.IRequestCallback;

import mtopsdk.mtop.domain.MtopResponse;

/**
* 正常状态下不对mtop callback 结果进行干涉
*/
public abstract class RequestInterceptor implements IRequestCallback {
    public boolean onResponseIntercepted(int requestType, MtopResponse response, Object retObj){
        return false;
    }
}
