/*
 * Shows a bottom panel that lets the seller start a new product from the camera or the photo
 * album, then hands the chosen image paths to AddProductActivity under IntentKeys.PHOTO_LIST and
 * closes itself. In onCreate a remotely configured country list decides whether the panel is shown
 * at once or only after the onboarding service reports the "skuUpload" task as done; cancelling
 * that task closes the screen. The camera output path is chosen before the camera opens, kept in
 * mImagePath and saved in the instance state, because the camera result carries no path of its
 * own.
 */
package com.sc.lazada.addproduct;

import tracking.AnalyticsTracker;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.onboarding.api.IOnboardingCallback;
import com.global.seller.center.onboarding.api.IOnboardingService;
import com.taobao.orange.OrangeConfig;

import service.ServiceLocator;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import common.middleware.core.base.kit.host.config.CountryConfig;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.app.seller.common.AppResources;
import com.sc.lazada.addproduct.IntentKeys;
import shared.app.seller.common.PageNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddProductEntryActivity extends AbsBaseActivity
{
    /**
     * Request codes given to the camera and the photo picker, and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_OTHER = 2;

    /**
     * Upper-case country codes read from remote config in onCreate; the current country's
     * membership decides whether onboarding gates the panel.
     */
    private Set<String> onboardingCountries = new HashSet<>();
    /**
     * Path of the file the camera writes into, known before capture; it survives recreation
     * through onSaveInstanceState and onCreate.
     */
    private String mImagePath;
    /**
     * Panel holding the camera and album choices; this code makes it visible only for non-listed
     * countries or after onboarding succeeds.
     */
    private LinearLayout mContentLayout;

    /**
     * If no onboarding service is registered nothing happens, so for a listed country the panel is
     * then never made visible by this code.
     */
    private void startOnboardingTask()
    {
        IOnboardingService onboardingService = ServiceLocator.getInstance().getService(IOnboardingService.class);
        if (null != onboardingService)
        {
            onboardingService.requestTodoTask(this, "skuUpload", new IOnboardingCallback()
            {
                @Override
                public void onCancel()
                {
                    TrackUtil.trackEvent(getPageName(), "add_product_entry_task_cancel");
                    finish();
                }

                @Override
                public void onSuccess()
                {
                    TrackUtil.trackEvent(getPageName(), "add_product_entry_task_succ");
                    if(null != mContentLayout)
                    {
                        mContentLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of the camera or picker,
        // leaves this screen open.
        if(resultCode == RESULT_OK)
        {
            if(requestCode == REQUEST_PHOTO)
            {
                TrackUtil.trackEvent(getPageName(), "add_product_entry_photo_result");
                // The picker returns its selected paths under "k_photo_list"; it was started with
                // a maximum of 8.
                ArrayList<String> photos = data.getStringArrayListExtra("k_photo_list");
                Intent addProductIntent = new Intent(this, AddProductActivity.class);
                addProductIntent.putExtra(IntentKeys.PHOTO_LIST, photos);
                startActivity(addProductIntent);
                finish();
            }
            else if(requestCode == REQUEST_CAMERA)
            {
                TrackUtil.trackEvent(getPageName(), "add_product_entry_camera_result");

                Intent addProductIntent = new Intent(this, AddProductActivity.class);
                ArrayList<String> cameraPath = new ArrayList<>();
                // The camera's result intent is not read; the path picked before launch is wrapped
                // in a one-item list so AddProductActivity gets the same shape as from the album.
                cameraPath.add(mImagePath);
                addProductIntent.putExtra(IntentKeys.PHOTO_LIST, cameraPath);
                startActivity(addProductIntent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path if the activity was recreated while the camera was
        // open.
        if (null != savedInstanceState)
        {
            mImagePath = savedInstanceState.getString("add_product_entry_image_path");
        }
        // The default JSON array is used when the config key is absent; it is parsed into strings
        // and added to the set.
        String countriesStr = OrangeConfig.getInstance().getConfig("onboarding_config", "New_Onboarding",
                "[\"MY\",\"ID\",\"TH\",\"SG\",\"PH\",\"VN\"]");
        List<String> countries = JSON.parseArray(countriesStr, String.class);
        onboardingCountries.addAll(countries);

        setContentView(AppResources.Layout2.activity_add_product_entry);
        setStatusBarTranslucent();

        findViewById(AppResources.Id.mask).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrackUtil.trackEvent(getPageName(), "add_product_entry_mask");
                AddProductEntryActivity.this.finish();
                // Zero resources turn off the window animation when this screen closes.
                overridePendingTransition(0, 0);
            }
        });

        findViewById(AppResources.Id.tv_camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrackUtil.trackEvent(getPageName(), "add_product_entry_camera");
                AnalyticsTracker.sendControlEvent("Page_Entry_Add_Product_New", PageNames.PAGE_PREFIX+"Camera", "entry_camera_click", null);
                // The path comes back at once, before any permission answer, and is null when
                // there is no external storage or camera.
                mImagePath = AddProductUtil.openCamera(AddProductEntryActivity.this, REQUEST_CAMERA);
            }
        });

        findViewById(AppResources.Id.tv_photo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TrackUtil.trackEvent(getPageName(), "add_product_entry_photo");
                AnalyticsTracker.sendControlEvent("Page_Entry_Add_Product_New", PageNames.PAGE_PREFIX+"Album", "entry_album_click", null);
                PhotoPicker
                        .from()
                        .pickMode(1) //单选还是多选
                        .needCamera(false) //多选情况下是否需要拍照入口
                        .maxCount(8) //多选情况下最大选择数
                        .setExcludeGif(true)
                        .sizeLimit(330, 5000, 330, 5000)
                        .startForResult(AddProductEntryActivity.this, REQUEST_PHOTO);
            }
        });

        mContentLayout = (LinearLayout)findViewById(AppResources.Id.llyt_content);
        // The country code is upper-cased so it matches the upper-case entries from config.
        if (onboardingCountries.contains(CountryConfig.getCountryCode().toUpperCase()))
        {
            startOnboardingTask();
        }
        else
        {
            mContentLayout.setVisibility(View.VISIBLE);
        }

        // Slides the panel from 300dp below into place over 250 ms; this runs even while
        // onboarding keeps the panel hidden.
        ObjectAnimator startAnimator = ObjectAnimator.ofFloat(mContentLayout, "translationY", DisplayUtils.dpToPx(300), 0f);
        startAnimator.setDuration(250);
        startAnimator.start();
        TrackUtil.trackEvent(getPageName(), "add_product_entry");
        TrackUtil.trackEvent(getUTPageName(), "product_module");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        TrackUtil.onPageAppear(this,"Page_Entry_Add_Product_New");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("add_product_entry_image_path", mImagePath);
    }
}
