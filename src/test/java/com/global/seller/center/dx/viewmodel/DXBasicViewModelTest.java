/*
 * Exercises a DX view model's request building through ProductListViewModel with page args
 * {page:1, tab:all}. Answer data is fed into global data under the model's root name.
 * buildArgsForType then merges that section's filterArgs and nextPageArgs into the page args for
 * type 3, while type 1 sends the page args alone. buildParams adds fixed app and business
 * identifiers plus the page name. A failed dispatch posts one event per request type to the event
 * live data.
 */
package com.global.seller.center.dx.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.products.viewmodel.ProductListViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A DX page's requests: which arguments each kind of request sends, and what a failed answer tells the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DXBasicViewModelTest {

    /**
     * Each test builds a fresh model, so page args and global data never carry over between tests.
     */
    private ProductListViewModel model() {
        ProductListViewModel model = new ProductListViewModel(RuntimeEnvironment.getApplication());
        model.setPageArgs(JSON.parseObject("{\"page\":1,\"tab\":\"all\"}"));
        return model;
    }

    @Test
    public void loadMoreAddsTheAnswersFilterAndNextPageToThePageArgs() {
        ProductListViewModel model = model();
        JSONObject global = new JSONObject();
        global.put(model.getRootName(), JSON.parseObject(
                "{\"filterArgs\":{\"status\":\"live\"},\"nextPageArgs\":{\"page\":2},\"hasMore\":true}"));
        model.getGlobalData().initRoot(global, model.getRootName());

        // Worked example: page args {page:1,tab:all}, plus nextPageArgs {page:2} and filterArgs
        // {status:live}, give {page:2,tab:all,status:live}; the next page's value replaces page 1.
        assertEquals(JSON.parseObject("{\"page\":2,\"tab\":\"all\",\"status\":\"live\"}"), model.buildArgsForType(3));
        assertEquals(JSON.parseObject("{\"page\":1,\"tab\":\"all\"}"), model.buildArgsForType(1));
        assertTrue(model.hasMore());
        assertTrue(model.hasListItems());

        Map<String, String> params = model.buildParams(model.buildArgsForType(2));
        assertEquals("lazada_seller", params.get("appId"));
        assertEquals("SellerProductManage", params.get("bizType"));
        assertEquals(model.getPageName(), params.get("name"));
    }

    @Test
    public void anAnswerWithoutThePagesSectionReadsAsEmpty() {
        ProductListViewModel model = model();
        // The section sits under "other" rather than the root name, so the model finds none of its
        // own data and falls back to the bare page args.
        model.getGlobalData().initRoot(JSON.parseObject("{\"other\":{\"hasMore\":true}}"), model.getRootName());
        assertFalse(model.hasMore());
        assertEquals(model.getPageArgs(), model.buildArgsForType(3));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedAnswersTellEachTopicNothingCame() {
        ProductListViewModel model = model();
        // Each pair is a request type and its expected event code: type 1 gives 101, type 3 gives
        // 102 and type 2 gives 103.
        int[][] topics = {{1, 101}, {3, 102}, {2, 103}};
        for (int[] t : topics) {
            model.dispatchResult(null, null, t[0]);
            // Live data keeps only its latest value, so each event is read straight after its own
            // dispatch, before the next one replaces it.
            androidx.core.util.Pair<Integer, ?> event = model.getEventLiveData().getValue();
            assertEquals(Integer.valueOf(t[1]), event.first);
            // The failure payload is an android.util.Pair of two false flags, and Pair equality
            // compares both parts.
            assertEquals(new Pair<>(false, false), event.second);
        }
    }
}
