/*
 * Sends QC alert requests through NetUtil. Each method builds a string parameter map, names a
 * remote API and passes on the caller's listener, so results reach the caller only through that
 * listener. One shared instance is reached through getRepository by way of a holder class.
 */
package app.qc;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.qc.repository.IQCRepository;

import java.util.HashMap;
import java.util.Map;

public class QCRepositoryImpl implements IQCRepository {

    /**
     * The holder defers creating the instance until first use, and class initialization makes sure
     * it is created only once.
     */
    public static final class QCRepositoryHolder {
        public static final IQCRepository instance = new QCRepositoryImpl();

        public static IQCRepository getInstance() {
            return instance;
        }
    }

    public static IQCRepository getRepository() {
        return QCRepositoryHolder.getInstance();
    }

    @Override
    public void requestList(Map<String, String> params, AbsMtopListener listener) {
        NetUtil.request("mtop.lazada.item.qc.alert.list.query", params, listener);
    }

    @Override
    public void requestQueryInfo(String sellerId, AbsMtopListener listener) {
        Map<String, String> params = new HashMap();
        params.put("type", sellerId);
        NetUtil.request("mtop.lazada.item.qc.alert.list.render", params, listener);
    }

    @Override
    public void requestReject(String rejectReason, String productId, String sellerId, AbsMtopListener listener) {
        Map<String, String> params = new HashMap();
        // The sellerId sent is the logged-in session's, read each time a reject is sent.
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("rejectReason", rejectReason);
        params.put("productId", productId);
        params.put("type", sellerId);
        NetUtil.request("mtop.lazada.item.qc.alert.seller.reject", params, listener);
    }

    @Override
    public void requestRejectReasons(String qcType, AbsMtopListener listener) {
        Map<String, String> params = new HashMap();
        params.put("type", qcType);
        NetUtil.request("mtop.lazada.item.qc.alert.reject.reasons", params, listener);
    }

    @Override
    public void requestTabInfo(AbsMtopListener listener) {
        // Sent with an empty map rather than null.
        NetUtil.request("mtop.lazada.item.qc.alert.current.count", new HashMap<>(), listener);
    }
}
