/*
 * Shows a result screen with two actions: one opens the add-product page through the app's
 * navigation and closes this screen, the other just closes it. On creation it reads several string
 * extras, logs the item id and binds the result views and the two buttons.
 */
package com.sc.lazada.addproduct.revamppage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import config.NavConfig;
import com.global.seller.center.middleware.log.AppLogger;
import shared.res.generated.app.AppResources;

import java.util.HashSet;
import java.util.Set;

/**
 * Result page with actions to add another product or go back home.
 */
public class PlResultActivity extends AbsBaseActivity implements View.OnClickListener {
    private static final String TAG = "FacebookShareResultActivity";

    private TextView addProductButton;
    private TextView backHomeButton;
    private TextView resultText;
    private TextView resultTipText;
    private ImageView resultImage;
    private String imgUrl;
    private String url;
    private String title;
    private String bizData;
    private String itemId;
    private Set<String> seenItems = new HashSet<>();


    /**
     * Builds a URI from the configured scheme and host with path "/lightpublish/addproduct" and
     * starts it from the given context.
     */
    public void openAddProduct(Context context) {
        Dragon.navigation(context,
                NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/lightpublish/addproduct")
        ).start();
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by identity against the stored views. After opening the add-product
        // page this screen finishes, so going back does not return here.
        if (view == addProductButton) {
            openAddProduct(this);
            finish();
        } else if (view == backHomeButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTranslucent();
        setContentView(AppResources.Layout2.activity_pl_result);

        // Each value is null when its extra is absent; the URL is read under the capitalised key
        // "Url".
        if (getIntent() != null) {
            itemId = getIntent().getStringExtra("itemId");
            url = getIntent().getStringExtra("Url");
            imgUrl = getIntent().getStringExtra("imgUrl");
            title = getIntent().getStringExtra("title");
            bizData = getIntent().getStringExtra("bizData");
        }
        // Logs "null" when no itemId extra was given.
        AppLogger.log(TAG, "itemId: " + itemId);

        resultText = (TextView) findViewById(AppResources.Id.tv_result);
        resultTipText = (TextView) findViewById(AppResources.Id.tv_result_tip);


        addProductButton = (TextView) findViewById(AppResources.Id.tv_add_product);
        backHomeButton = (TextView) findViewById(AppResources.Id.tv_back_home);
        resultImage = (ImageView) findViewById(AppResources.Id.iv_result);
        addProductButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
    }
}
