package lib.order.module.main.returns.helper;

/**
 * A tab of the return list: its title and the return status it lists.
 */
public class TabItem {

    public final String title;
    public final String status;

    public TabItem(String title, String status) {
        this.title = title;
        this.status = status;
    }
}
