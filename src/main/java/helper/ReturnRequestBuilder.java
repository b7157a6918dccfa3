package helper;

import com.global.seller.center.order.returned.bean.search.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The search fields of the order-return queries ({@link SearchItem}: request key, title, value).
 */
public class ReturnRequestBuilder {

    public static final String KEY_REVERSE_ORDER_ID = "reverseOrderId";

    /** The query for one return order by its id. */
    public static SearchItem buildQuery(String reverseOrderId) {
        SearchItem item = new SearchItem();
        item.key = KEY_REVERSE_ORDER_ID;
        item.value = reverseOrderId;
        return item;
    }

    /** The fields the search screen offers: the return order id, the one key the queries name. */
    public static List<SearchItem> getSearchItems() {
        List<SearchItem> items = new ArrayList<>();
        SearchItem item = new SearchItem();
        item.key = KEY_REVERSE_ORDER_ID;
        item.title = "Return order ID";
        items.add(item);
        return items;
    }
}
