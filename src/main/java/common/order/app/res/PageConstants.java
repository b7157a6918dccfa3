package common.order.app.res;

/**
 * Page names of the order screens.
 */
public class PageConstants {

    public static final String RETURN_ORDER_DETAIL = "Page_return_order_detail";
}
