/*
 * Builds urls with query parameters and picks the mixed-page entry that describes a page. build
 * appends parameters through Uri.Builder and returns an empty string on any failure. getPageInfo
 * chooses among list entries using whether the page is the app's first page, the launch url's
 * "page" parameter and a first-page query. When nothing matches, it falls back to an "h5" entry
 * with an empty url, so it never returns null.
 */
package url;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import java.util.List;
import java.util.Map;

public class PageUrlUtils {


    /**
     * Appends the given query to the url, or the app's url parameters when no query is given.
     * Returns an empty string if the url can't be built.
     */
    public static String build(String url, JSONObject query, App app) {
        String res = "";
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // A non-null query wins even when empty, in which case nothing is appended and the
            // app's parameters are not used.
            if (query != null && builder != null) {
                for (Map.Entry<String, Object> entry : query.entrySet()) {
                    if (entry.getKey() != null) {
                        // Parameters are appended after any already in the url, not replaced; a
                        // null value throws in toString, and the catch turns the whole result into
                        // "".
                        builder = builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            } else {
                // Reached only when query is null; the app's own url parameters are used instead.
                Map<String, String> params = GarbeRoUrlUtils.getUrlParams(app);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (builder != null && entry.getKey() != null) {
                        builder = builder.appendQueryParameter(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            }
            if (builder != null) {
                res = builder.build().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;

    }





    public static GarbeRoUrlUtils.MixPageInfo getPageInfo(Page page, String url, String pageUrl, JSONObject firstPageQuery, List<GarbeRoUrlUtils.MixPageInfo> mixPageList) {
        GarbeRoUrlUtils.MixPageInfo mixPageInfo = null;
        if (page.getApp().isFirstPage()) {
            // With no launch url, or one carrying a "page" parameter such as "?page=index", the
            // entry is looked up by pageUrl.
            if (TextUtils.isEmpty(url) || !TextUtils.isEmpty(Uri.parse(url).getQueryParameter("page"))) {
                mixPageInfo = GarbeRoUrlUtils.findMixPageInfo(mixPageList, pageUrl);
            } else {
                // Without a first-page query, and unless pageUrl is "manifest.json", the first
                // list entry is used; an empty list leaves null for the fallback below.
                if (firstPageQuery == null && !TextUtils.equals("manifest.json", pageUrl)) {
                    if(mixPageList.size() > 0) {
                        mixPageInfo = mixPageList.get(0);
                    }
                } else {
                    // Otherwise a "pha" entry for "manifest.json" is built, whatever the list
                    // holds.
                    mixPageInfo = new GarbeRoUrlUtils.MixPageInfo();
                    mixPageInfo.pageUrl = "manifest.json";
                    mixPageInfo.pageType = "pha";
                }
            }
        } else {
            mixPageInfo = GarbeRoUrlUtils.findMixPageInfo(mixPageList, pageUrl);
            if (mixPageInfo == null) {
                // Pages that are not first and not in the list get an entry whose type comes from
                // the pageUrl's engine-type parameter.
                mixPageInfo = new GarbeRoUrlUtils.MixPageInfo();
                mixPageInfo.pageUrl = pageUrl;
                mixPageInfo.pageType = GarbeRoUrlUtils.getUrlParam(pageUrl, "garbero_mix_page_engine_type");
            }
        }

        // Final default, so callers always receive an entry.
        if (mixPageInfo == null) {
            mixPageInfo = new GarbeRoUrlUtils.MixPageInfo();
            mixPageInfo.pageType = "h5";
            mixPageInfo.pageUrl = "";
        }
         return mixPageInfo;
    }



}
