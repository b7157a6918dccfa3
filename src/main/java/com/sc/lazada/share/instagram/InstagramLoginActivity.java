/*
 * Runs an OAuth authorization-code login inside a WebView and returns the outcome to the calling
 * activity as a result. onCreate installs a WebViewClient that watches each navigation for the
 * redirect address, then loads the authorize page. A redirect carrying a code starts
 * exchangeCodeForToken, which posts the code on a background task, reads the reply with
 * streamToString and returns the token plus optional user JSON as extras. A redirect without a
 * code finishes with a cancelled result carrying the error reason. A progress indicator shown in
 * onCreate is hidden when a page finishes loading or the activity is destroyed.
 */
package com.sc.lazada.share.instagram;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.task3.TaskLauncher;

/**
 * 浏览器授权登入
 */
public class InstagramLoginActivity extends AbsBaseActivity {

    public WebView webView;

    /**
     * The redirect_uri sent here must match both the prefix tested in shouldOverrideUrlLoading and
     * the redirect_uri posted in the token request, or the code is never caught.
     */
    public final void loadAuthorizationPage() {
        String loginUrl = String.format("https://api.instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=code", "test", "https://seller.example/account/ins/render");
        webView.loadUrl(loginUrl);
    }

    /**
     * Called from shouldOverrideUrlLoading; loading stops so the redirect page is not rendered,
     * and the network call runs off the main thread. Success and any caught exception both reach
     * finish().
     */
    public final void exchangeCodeForToken(final String code) {
        webView.stopLoading();
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // client_id=CLIENT-ID & client_secret=CLIENT-SECRET & grant_type=authorization_code & redirect_uri=AUTHORIZATION-REDIRECT-URI & code=CODE
                HttpsURLConnection conn = null;
                try {
                    URL url = new URL("https://api.instagram.com/oauth/access_token");
                    conn = (HttpsURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    // The form body is flushed and closed before getInputStream so the whole
                    // request is sent before the reply is read.
                    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                    String param = "client_id=test"
                            + "&client_secret=test"
                            + "&grant_type=authorization_code"
                            + "&redirect_uri=https://seller.example/account/ins/render"
                            + "&code=" + code;
                    writer.write(param);
                    writer.flush();
                    writer.close();
                    // An error HTTP status makes getInputStream throw, which lands in the catch
                    // and yields RESULT_CANCELED.
                    InputStream response = conn.getInputStream();
                    String tokenResponse = streamToString(response);
                    JSONObject jsonObject = JSON.parseObject(tokenResponse);
                    String access_token = jsonObject.getString("access_token");
                    JSON user = jsonObject.getJSONObject("user");
                    Intent intent = new Intent();
                    intent.putExtra("token", access_token);
                    // The user object is optional, so callers must cope with a missing "user"
                    // extra.
                    if (user != null) {
                        intent.putExtra("user", user.toJSONString());
                    }
                    setResult(Activity.RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(Activity.RESULT_CANCELED);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                finish();
            }
        }, "loadToken");


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_instagram_container);

        showProgress();
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Set a custom web view client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // If the redirection URL is present to handle it
                if (url != null && url.startsWith("https://seller.example/account/ins/render")) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");

                    // A missing or empty code is treated as a refused login.
                    if (code != null && code.length() != 0) {
                        exchangeCodeForToken(code);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("error_reason", uri.getQueryParameter("error_reason"));
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                    // Returning true keeps the WebView from loading the redirect address itself.
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });


        loadAuthorizationPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the indicator if the activity closes before any page finished loading.
        hideProgress();
    }

    /**
     * Joins lines without separators, which is harmless for a JSON reply; a null stream yields an
     * empty string, and the stream is closed even when reading fails.
     */
    public String streamToString(InputStream is) throws IOException {
        String str = "";
        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                is.close();
            }
            str = sb.toString();
        }
        return str;
    }

}
