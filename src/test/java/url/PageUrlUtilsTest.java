/*
 * Checks how page info is chosen from a list of entries. A page after the first gets the listed
 * entry for its address even with a query added, or else a new entry built from its url and its
 * engine-type parameter. The first page gets the first entry, a new pha entry when a query object
 * is given, or an empty h5 entry when the list is empty. It also checks that build appends a query
 * object to a url.
 */
package url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The mixed (pha/h5) engine picks each page's entry of the manifest and builds its url here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageUrlUtilsTest {

    /**
     * Page whose app answers isFirstPage as asked, so one helper serves both the first page and
     * the later ones.
     */
    private static Page page(final boolean firstPage) {
        App app = new AppNode() {
            @Override
            public boolean isFirstPage() {
                return firstPage;
            }
        };
        return new PageNode(app, "https://m.shop.example/", null, null, null);
    }

    /**
     * Entry with a path, its full url under the same root, and an engine type.
     */
    private static GarbeRoUrlUtils.MixPageInfo info(String path, String type) {
        GarbeRoUrlUtils.MixPageInfo info = new GarbeRoUrlUtils.MixPageInfo();
        info.pagePath = path;
        info.pageUrl = "https://m.shop.example/" + path;
        info.pageType = type;
        return info;
    }

    @Test
    public void laterPagesUseTheirManifestEntryOrTheirOwnEngineParameter() {
        List<GarbeRoUrlUtils.MixPageInfo> pages = new ArrayList<>();
        GarbeRoUrlUtils.MixPageInfo home = info("home", "pha");
        GarbeRoUrlUtils.MixPageInfo list = info("list", "weex");
        pages.add(home);
        pages.add(list);

        // The extra x=1 query still selects the list entry, and the very same object comes back.
        assertSame(list, PageUrlUtils.getPageInfo(page(false), null, "https://m.shop.example/list?x=1", null, pages));

        String unlisted = "https://m.shop.example/other?garbero_mix_page_engine_type=h5";
        // No entry matches this address, so a new entry is made that keeps the whole url and takes
        // h5 from the engine-type parameter.
        GarbeRoUrlUtils.MixPageInfo fresh = PageUrlUtils.getPageInfo(page(false), null, unlisted, null, pages);
        assertEquals(unlisted, fresh.pageUrl);
        assertEquals("h5", fresh.pageType);

        // The first page without a query opens the manifest's first entry; with one, the manifest itself.
        assertSame(home, PageUrlUtils.getPageInfo(page(true), "https://m.shop.example/start", "index", null, pages));
        // Only the empty query object differs from the call above, and that alone changes which
        // entry comes back.
        GarbeRoUrlUtils.MixPageInfo manifest = PageUrlUtils.getPageInfo(page(true), "https://m.shop.example/start",
                "index", new JSONObject(), pages);
        assertEquals("manifest.json", manifest.pageUrl);
        assertEquals("pha", manifest.pageType);

        // With an empty list there is nothing to pick, so the fallback entry is h5 with an empty
        // url.
        GarbeRoUrlUtils.MixPageInfo none = PageUrlUtils.getPageInfo(page(true), "https://m.shop.example/start",
                "index", null, new ArrayList<GarbeRoUrlUtils.MixPageInfo>());
        assertEquals("h5", none.pageType);
        assertEquals("", none.pageUrl);
    }

    @Test
    public void aGivenQueryIsAppendedToTheUrl() {
        JSONObject query = new JSONObject();
        query.put("tab", "new");
        // A one-key query on a url with no query of its own becomes ?tab=new; the third argument
        // is null here.
        assertEquals("https://m.shop.example/list?tab=new", PageUrlUtils.build("https://m.shop.example/list", query, null));
    }
}
