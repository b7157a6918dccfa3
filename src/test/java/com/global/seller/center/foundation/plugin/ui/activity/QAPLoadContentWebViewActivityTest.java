/*
 * Feeds the content page a canned gateway reply and checks that the HTML in its data.result
 * reaches the web view. The reply is a JSON file in a temporary folder, named after the api and
 * version. The folder's path goes into the gateway.responses.dir system property. The property is
 * cleared after the test because system properties outlive it.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.global.seller.center.middleware.ui.view.MaxSizeWebView;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The plugin content page asks the gateway for the api its apiUrl names (scheme and query dropped) and shows the
 * HTML the answer carries.
 */
@RunWith(RobolectricTestRunner.class)
public class QAPLoadContentWebViewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearGateway() {
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void showsTheHtmlTheApiAnswers() throws Exception {
        // The file name pairs the api with version 1.0 and ends in .json; the body repeats both,
        // marks success in ret and carries the HTML as data.result.
        Files.write(new File(folder.getRoot(), "mtop.seller.plugin.content.get_1.0.json").toPath(),
                ("{\"api\":\"mtop.seller.plugin.content.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"result\":\"<p>Shipping rules</p>\"}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.responses.dir", folder.getRoot().getPath());

        // Stripping the scheme and the ?id=7 query leaves exactly the api name the reply file was
        // written for.
        Intent intent = new Intent().putExtra("apiUrl", "https://mtop.seller.plugin.content.get?id=7");
        QAPLoadContentWebViewActivity page = Robolectric.buildActivity(QAPLoadContentWebViewActivity.class, intent)
                .setup().get();
        // Idling lets the gateway answer arrive and the HTML load on the main thread before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        MaxSizeWebView web = page.findViewById(R.id.webview_content);
        // The HTML reaches the view through loadDataWithBaseURL rather than loadUrl, so the
        // recorded data is what gets compared.
        assertEquals("<p>Shipping rules</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // JavaScript is also expected to be on for the loaded content.
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
