/*
 * Drives the product list view model against a canned gateway answer and checks the result it
 * posts. Each test writes a JSON body into the temporary folder that setUp publishes through the
 * gateway.responses.dir property, under the list API's file name. load then builds a view model
 * for the online tab, calls reload and pumps the main looper until the result LiveData holds a
 * value or ten seconds pass. setUp puts the application, login, main handler, app interface and
 * gateway config into the static AppContext2 and config manager before any view model exists.
 * tearDown clears the property so later tests do not read this folder.
 */
package com.global.seller.center.products_v2.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.products_v2.bean.ProductListResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import response.ApiResult;

/** A tab's product list request: rows come back with their content-score label styled by type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductListViewModelTest {

    /**
     * A fresh folder per test, so one test's canned answer cannot be picked up by another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    private ApiResult<ProductListResult> load(String body) throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.product.app.manager.simple.render.list.json").toPath(),
                body.getBytes(StandardCharsets.UTF_8));
        ProductListViewModel viewModel = new ProductListViewModel(JSONObject.parseObject("{\"tab\":\"online\"}"));
        viewModel.reload();
        // The deadline bounds the wait: if nothing is posted within ten seconds the loop ends and
        // load returns null, which the tests' assertNotNull then reports.
        long end = System.currentTimeMillis() + 10_000;
        while (viewModel.getResultLiveData().getValue() == null && System.currentTimeMillis() < end) {
            // Queued main-thread tasks run here only when the test idles the looper, so each pass
            // idles it; the short sleep gives any work off the main thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return viewModel.getResultLiveData().getValue();
    }

    @Test
    public void aPoorScoreIsShownInTheWarningColours() throws Exception {
        ApiResult<ProductListResult> result = load("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"pagination\":{},\"table\":{\"dataSource\":["
                + "{\"itemId\":\"1\",\"contentScore\":{\"type\":\"poor\",\"number\":\"20\"}},"
                + "{\"itemId\":\"2\"}]}}}}");

        assertNotNull(result);
        assertTrue(result.getData().success);
        // Both rows come back, including the second one that carries no contentScore.
        assertEquals(2, result.getStatus().objects.size());
        JSONObject score = result.getStatus().objects.get(0).getJSONObject("contentScore");
        // A score of type poor gets these colours; the background is the text colour's hex with a
        // leading 1A alpha pair.
        assertEquals("#F44336", score.getString("textColor"));
        assertEquals("#1AF44336", score.getString("bgColor"));
        // A row without a score is left without one rather than given a default.
        assertFalse(result.getStatus().objects.get(1).containsKey("contentScore"));
    }

    @Test
    public void aFailedRequestIsPostedAsAFailure() throws Exception {
        ApiResult<ProductListResult> result = load("{\"ret\":[\"FAIL_SYS::busy\"],\"data\":{}}");

        assertNotNull(result);
        // A FAIL_SYS ret still posts a result, with success false and an empty object list rather
        // than null.
        assertFalse(result.getData().success);
        assertTrue(result.getStatus().objects.isEmpty());
    }
}
