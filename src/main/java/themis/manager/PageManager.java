/*
 * Holds one process-wide list of open pages, reached through instance(); addPage skips a page
 * already listed, the copy-on-write list lets readers iterate while pages come and go, and
 * getPages hands out that live list.
 */
package themis.manager;

import com.taobao.themis.kernel.page.ITMSPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the container's open pages; a page leaves it when it exits.
 */
public class PageManager {

    private static final PageManager INSTANCE = new PageManager();

    private final List<ITMSPage> pages = new CopyOnWriteArrayList<>();

    public static PageManager instance() {
        return INSTANCE;
    }

    public void addPage(ITMSPage page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    public void removePage(ITMSPage page) {
        pages.remove(page);
    }

    public List<ITMSPage> getPages() {
        return pages;
    }
}
