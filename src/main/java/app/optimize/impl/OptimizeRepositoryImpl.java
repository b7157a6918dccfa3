/*
 * Sends the product-optimisation requests through NetUtil.postMapAsync, each to its own fixed API
 * name at version "2.0" and each with "from" set to "MOBILE_APP". The caller's AbsMtopListener is
 * passed straight through, so responses are handled there and no request method returns anything.
 * One shared instance lives in InstanceHolder and is created when that holder class is first
 * initialised.
 */
package app.optimize.impl;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.optimize.repository.IOptimizeRepository;

import java.util.HashMap;
import java.util.Map;

public class OptimizeRepositoryImpl implements IOptimizeRepository {
    /**
     * Delegates to the holder, so every call returns the same INSTANCE object.
     */
    public static IOptimizeRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void requestAutoOptimizeList(String currentPage, AbsMtopListener listener) {
        // Page size is fixed at 10, and currentPage is sent exactly as the caller formatted it.
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("currentPage", currentPage);
        requestMap.put("pageSize", "10");
        requestMap.put("from", "MOBILE_APP");
        NetUtil.postMapAsync("mtop.lazada.product.quality.optimiser.optimizelist", "2.0", requestMap, listener);
    }

    @Override
    public void requestCard(AbsMtopListener listener) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("from", "MOBILE_APP");
        NetUtil.postMapAsync("mtop.lazada.product.quality.optimiserdashboard", "2.0", requestMap, listener);
    }

    @Override
    public void requestConditions(AbsMtopListener listener) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("from", "MOBILE_APP");
        NetUtil.postMapAsync("mtop.lazada.product.quality.optimiserlayout", "2.0", requestMap, listener);
    }

    @Override
    public void requestList(Map<String, String> requestMap, AbsMtopListener listener) {
        // Writes into the caller's map, not a copy, so the map must be mutable and any "from"
        // entry already in it is replaced.
        requestMap.put("from", "MOBILE_APP");
        NetUtil.postMapAsync("mtop.lazada.product.quality.optimiserrecords", "2.0", requestMap, listener);
    }

    @Override
    public void requestRefresh(int type, AbsMtopListener listener) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("from", "MOBILE_APP");
        // The int is sent as its decimal string, so a type of 3 goes out as "3".
        requestMap.put("type", String.valueOf(type));
        NetUtil.postMapAsync("mtop.lazada.product.quality.optimiserrefresh", "2.0", requestMap, listener);
    }

    @Override
    public void requestRefreshStatus(AbsMtopListener listener) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("from", "MOBILE_APP");
        NetUtil.postMapAsync("mtop.lazada.product.quality.optimiser.refreshstatus", "2.0", requestMap, listener);
    }

    public static final class InstanceHolder {
        public static final IOptimizeRepository INSTANCE = new OptimizeRepositoryImpl();

        public static IOptimizeRepository getInstance(){
            return INSTANCE;
        }
    }
}
