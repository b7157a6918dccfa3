/*
 * Fetches a customer's order list for one tab with a single mtop call. Both interface methods go
 * through loadOrders, which either lists every order or filters by one order number, paging by
 * page and pageSize.
 */
package app.message.repository;

import android.text.TextUtils;

import com.global.seller.center.business.message.component.messagepanel.dxextend.repository.IOrderRepository;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;

public class OrderRepositoryImpl implements IOrderRepository {

    public final void loadOrders(String accessKey, String accessToken, String customer, String tab, String orderNumber, int page, int pageSize, boolean isCache, AbsMtopListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("accessKey", accessKey);
        params.put("accessToken", accessToken);
        params.put("customer", customer);
        params.put("tab", tab);
        // An empty or null order number leaves the key out of the map, so queryAll, which passes
        // null, sends no orderNumber filter.
        if (!TextUtils.isEmpty(orderNumber)) {
            params.put("orderNumber", orderNumber);
        }
        // Paging values are sent as strings because the parameter map holds only Strings; page 2
        // with size 20 goes out as "2" and "20".
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        NetUtil.postMtopMaybeCached("mtop.global.im.web.card.order.list.get", params, isCache, listener);
    }

    @Override
    public void queryAll(String accessKey, String accessToken, String customer, String tab, int page, int pageSize, boolean isCache, AbsMtopListener listener) {
        loadOrders(accessKey, accessToken, customer, tab, null, page, pageSize, isCache, listener);
    }

    @Override
    public void search(String accessKey, String accessToken, String customer, String tab, String orderNumber, int page, int pageSize, boolean isCache, AbsMtopListener listener) {
        loadOrders(accessKey, accessToken, customer, tab, orderNumber, page, pageSize, isCache, listener);
    }
}
