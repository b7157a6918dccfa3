/*
 * Sends GetProductListRequest against answers written into a temporary folder named by the
 * gateway.responses.dir property, then idles the main looper so the listener can run. The listener
 * records either the parsed product list or an error string, so each test checks a single outcome.
 * Products come from the array nested under data.data in the answer. A product without
 * discountPriceFormatted keeps that field null. An answer with no data node is reported through
 * onResponseError as RESPONSE_JSON_LACK_DATA_NODE.
 */
package com.zalnotra.live.fans.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zalnotra.live.anchor.model.ProductItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetProductListRequestTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Holds a List<ProductItem> on success or an "error ..." string on failure. The success test
     * casts the first entry back to the list.
     */
    private final List<Object> outcomes = new ArrayList<>();

    private final BaseMtopDataRequest.ResponseListener<List<ProductItem>> listener =
            new BaseMtopDataRequest.ResponseListener<List<ProductItem>>() {
                @Override
                public void onResponseSuccess(BaseMtopDataRequest<List<ProductItem>> request, List<ProductItem> data) {
                    // Stores the list object itself, so the test inspects exactly what the request
                    // handed over.
                    outcomes.add(data);
                }

                @Override
                public void onResponseError(BaseMtopDataRequest<List<ProductItem>> request, MtopResponse response, String error) {
                    outcomes.add("error " + error);
                }
            };

    @After
    public void clear() {
        // Cleared after each test because system properties outlive a single test.
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Writes the body under a file name made of the API name and version 1.0, then points the
     * property at the folder. Every test calls this before sendRequest.
     */
    private void answer(String body) throws Exception {
        Files.write(new File(folder.getRoot(), "mtop.lazada.live.interactive.product.query_1.0.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRoomsProductsReachTheListener() throws Exception {
        answer("{\"api\":\"mtop.lazada.live.interactive.product.query\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"data\":[{\"title\":\"Bag\",\"discountPriceFormatted\":\"$5\"},{\"title\":\"Hat\"}]}}");

        new GetProductListRequest(listener, "live-1", null, 20).sendRequest();
        // The listener's result is read only after the main looper is drained, so callbacks queued
        // there have run.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one outcome, so neither callback fired twice and not both fired.
        assertEquals(1, outcomes.size());
        List<ProductItem> products = (List<ProductItem>) outcomes.get(0);
        assertEquals(2, products.size());
        assertEquals("Bag", products.get(0).title);
        assertEquals("$5", products.get(0).discountPriceFormatted);
        // Hat has no discountPriceFormatted in the JSON, so its parsed field is null rather than
        // an empty string.
        assertNull(products.get(1).discountPriceFormatted);
    }

    @Test
    public void anAnswerWithoutDataIsAnError() throws Exception {
        // ret reports SUCCESS but there is no data object, and the request still ends in the error
        // callback.
        answer("{\"api\":\"mtop.lazada.live.interactive.product.query\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"]}");

        new GetProductListRequest(listener, "live-1", null, 20).sendRequest();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[error RESPONSE_JSON_LACK_DATA_NODE]", outcomes.toString());
    }
}
