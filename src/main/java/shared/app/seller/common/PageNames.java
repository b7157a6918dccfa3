package shared.app.seller.common;

/**
 * Page names the add-product entry tracks under.
 */
public class PageNames {

    public static final String PAGE_NAME = "Page_Entry_Add_Product_New";

    /** Followed by the control's name. */
    public static final String PAGE_PREFIX = "Page_Entry_Add_Product_New_";
}
