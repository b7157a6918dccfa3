/*
 * Collects a feedback report (text up to 300 characters, a star rating, an optional feedback type,
 * up to five pictures and, when the launching intent asks for it, a phone number or email) and
 * submits it. On creation it works out which page the user came from, may hand off to a web
 * container page, and loads a remote config that decides whether feedback types are offered. Every
 * input listener ends in refreshSubmitState, which enables the submit button only when all
 * required inputs are valid. Submitting runs on a background task that compresses the pictures,
 * uploads them in parallel and waits on a latch, then sends two requests; only the second one's
 * response closes the screen. Pictures are added and removed through the picker and preview
 * screens, whose results come back through onActivityResult.
 */
package com.sc.lazada.me.feedback;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ActivityPageResolver;
import app.toast.DensityUtil;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.utils.CountryHelper;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.titlebar.CoTitleBar;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.router.api.INavigatorService;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.sc.lazada.me.feedback.model.FeedbackConfig;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.logging.FeedbackUploader;
import app.settings.SellerLinks;
import app.settings.SettingsPageKeys;
import app.task3.TaskExecutor2;
import app.task3.TaskLauncher;
import app.util.Base64Codec;
import intranet.check.IntranetChecker;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

/**
 * Acts as the photo grid adapter's callback, so taps in the grid arrive here as appendPicture and
 * previewPicture.
 */
public class FeedbackActivity2 extends AbsBaseActivity implements FeedbackPhotoGridAdapter.Callback {

    public static final String TAG = FeedbackActivity2.class.getSimpleName();

    /**
     * The two request codes let onActivityResult tell a picker result from a preview result.
     */
    private static final int REQUEST_ADD_PICTURE = 0x01;
    private static final int REQUEST_REMOVE_PICTURE = 0x02;
    /**
     * getFeedbackUrl chooses between this base and the next one by environment. Both end in "?",
     * so openContainerPage can append its query directly.
     */
    public final String previewUrl = "https://pre-workstation.seller-hub.example/ws/feedback/reward/app?";
    public final String workstationUrl = "https://workstation.seller-hub.example/ws/feedback/reward/app?";

    /**
     * Extra keys that buildExtrasInfo leaves out when it summarizes the previous screen's intent.
     */
    public static final String[] excludedExtraKeys = new String[]{
            "origin_scheme",
            "lazada_is_outchain",
            "origin_path",
            "lazada_source_host",
            "cached_engine_id",
            "destroy_engine_with_activity",
            "unique_id",
            "background_mode",
            "talrenorStartBundle",
            "containerAnim",
            "record_token"
    };

    public EditText contentEdit;
    public TextView countText;
    public TextView imgCountText;
    public TUrlImageView countryView;
    public TextView areaCodeText;
    public EditText phoneEdit;
    public EditText emailEdit;

    public LinearLayout userInfoLayout;
    public RatingBar ratingBar;
    public LinearLayout typeLayout;
    public Button submitButton;
    public RelativeLayout helpLayout;

    /**
     * Shared with photoAdapter. After a picker result the whole list is replaced, and after a
     * preview result one path is removed; either way the adapter is handed the current list again.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public FeedbackPhotoGridAdapter photoAdapter;
    /**
     * Holds the page name only until onCreate overwrites it with the resolved previous page or the
     * intent's referer.
     */
    public String refererUrl = getUTPageName();
    /**
     * Zero means no star has been chosen yet, and refreshSubmitState keeps submit disabled in that
     * case.
     */
    public int rating = 0;
    /**
     * Sent as the report title and replaced in onCreate by a summary of the previous screen's
     * extras when one exists.
     */
    public String title = "Report an Issue";
    /**
     * Stays null until the config request succeeds; while it is null, type selection is not
     * required and no type is sent.
     */
    public FeedbackConfig feedbackConfig;
    /**
     * When true, the contact block is shown, phone or email becomes required, and submitToServer
     * switches to a different API and domain id.
     */
    public boolean forceUserInfo = false;
    /**
     * HTML prefix that puts a red asterisk before the labels of required fields.
     */
    public String requiredMark = "<font color='#FF0000'>*</font>";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to a fixed placeholder so fetchFeedbackConfig never sends an empty url.
        String referer = getIntent().getStringExtra("refererUrl");
        if (TextUtils.isEmpty(referer)) {
            referer = "unknow";
        }
        // A page name resolved from the activity below this one takes priority over the intent
        // extra. Example: a previous page resolving to "Page_home" makes refererUrl "Page_home",
        // while with no previous activity refererUrl is the intent's referer or the placeholder.
        String previousPageUrl = resolveReferer();
        refererUrl = TextUtils.isEmpty(previousPageUrl) ? referer : previousPageUrl;
        // Only when the remote switch is on and the intranet check passes does the flow go to the
        // web page. openContainerPage calls finish, and the setup steps below still run.
        if (isFeatureEnabled() && IntranetChecker.isIntranetEnabled()) {
            openContainerPage();
        }
        setContentView(R.layout.lyt_feedback);
        setStatusBarTranslucent();
        // Added before initView so the adapter built there already shows the initial picture.
        String image = getIntent().getStringExtra("init_pic");
        if (!TextUtils.isEmpty(image)) {
            selectedPaths.add(image);
        }
        // Must be read before initView, which uses it to decide whether the contact block is shown
        // and watched.
        forceUserInfo = getIntent().getBooleanExtra("force_input_user_info", false);
        initView();
        // The title comes from the previous screen's extras and is cut to 130 characters. Example:
        // a 200-character summary keeps its first 130, and an empty summary keeps the default
        // title.
        String extrasInfo = buildExtrasInfo();
        if (null != extrasInfo && !TextUtils.isEmpty(extrasInfo)) {
            title = extrasInfo.length() > 130 ? extrasInfo.substring(0, 130) : extrasInfo;
        }
        // Uses the intent's referer (or the placeholder), not the resolved refererUrl.
        fetchFeedbackConfig(referer);
    }

    @Override
    public String getUTPageName() {
        return "Page_feedback";
    }

    @Override
    public String getUTSpm() {
        return SettingsPageKeys.feedbackPage;
    }

    /**
     * Open container page.
     */
    public final void openContainerPage() {
        // Sends the user to the web feedback page with the country and source page, then finishes
        // this activity.
        IContainerService service = ServiceLocator.getInstance().getService(IContainerService.class);
        // Appended straight after the base URL, so a base taken from config must end in "?" or
        // "&". Example: base + "wk_country=SG&url=Page_home". The referer is URL-encoded.
        String targetUrl = getFeedbackUrl() + String.format("wk_country=%s&url=%s", CountryLocale.getCountryCode().toUpperCase(), Uri.encode(refererUrl));
        LogHelper.debug(TAG, "target url is " + targetUrl);
        service.gotoContainerPage(this, targetUrl, null);
        super.finish();
    }

    /**
     * Check if have feature switch on cloud.
     *
     * @return true if have, else not.
     */
    public final boolean isFeatureEnabled() {
        try {
            String enabled = OrangeConfig.getInstance().getConfig("feedback", "feedback_intercept_enable", "1");
            if (!TextUtils.equals("1", enabled)) {
                LogHelper.info(TAG, "Feature disabled.");
                return false;
            }
            LogHelper.info(TAG, "Feature enabled.");
            return true;
        } catch (Exception exception) {
            LogHelper.info(TAG, "Exception: [checkFeatureOn] " + exception);
            return false;
        }
    }

    /**
     * Return target feedback url address.
     *
     * @return Return valid url address.
     */
    public final String getFeedbackUrl() {
        // A value under the "feedbackUrl" config key overrides the environment's default base.
        String pre = EnvConfig.isPreOnline() ? previewUrl : workstationUrl;
        return OrangeConfig.getInstance().getConfig("feedback", "feedbackUrl", pre);
    }

    @Nullable
    public final String buildExtrasInfo() {
        Activity previousActivity = getPreviousActivity();
        if (null == previousActivity) return null;
        Intent intent = previousActivity.getIntent();
        if (null == intent) return null;
        StringBuilder stringBuffer = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (null != extras) {
            Set<String> keySet = extras.keySet();
            if (null == keySet || keySet.isEmpty()) return stringBuffer.toString();
            List<String> stringList = Arrays.asList(excludedExtraKeys);
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String next = (String) iterator.next();
                if (!stringList.contains(next)) {
                    Object value = extras.get(next);
                    if (null != value) {
                        stringBuffer.append(next).append(":").append(extras.get(next)).append(";");
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    @Nullable
    public final Activity getPreviousActivity() {
        // Takes the entry before the last in the app's activity list as the page the user came
        // from. With fewer than two entries, or when that activity is finishing, it returns null.
        List<Activity> activityTasks = AppContext2.getAppInterface().getActivityTasks();
        if (null == activityTasks || activityTasks.size() < 2) return null;
        Activity activity = activityTasks.get(activityTasks.size() - 2);
        if (null == activity || activity.isFinishing()) return null;
        return activity;
    }

    /**
     * Precedence: the container's private app id, then the resolver's app id, then the page name
     * of a base activity, and last the activity's simple class name. Returns null only when there
     * is no previous activity.
     */
    public final String resolveReferer() {
        Activity activity = getPreviousActivity();
        if (null == activity) return null;
        String appID = ActivityPageResolver.getAppId(activity);
        if (ActivityPageResolver.isContainerActivity(activity)) {
            // Container pages keep their app id in a private field of their superclass.
            try {
                // The field is looked up on the superclass only. If the lookup or cast fails, the
                // resolver's app id is kept.
                Field appIDField = activity.getClass().getSuperclass().getDeclaredField("mAppId");
                appIDField.setAccessible(true);
                String talrenorPageName = (String) appIDField.get(activity);
                appID = talrenorPageName;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(appID)) {
            if (activity instanceof com.global.seller.center.globalui.base.AbsBaseActivity) {
                com.global.seller.center.globalui.base.AbsBaseActivity baseActivity =
                        (com.global.seller.center.globalui.base.AbsBaseActivity) activity;
                return baseActivity.getUTPageName();
            }

            return activity.getClass().getSimpleName();
        }
        return appID;
    }

    public final void initView() {
        // The title bar's back action goes through onBackPressed, so it shows the same exit dialog
        // as the system back key.
        CoTitleBar navBar = (LazadaTitleBar) findViewById(R.id.title_bar);
        navBar.setBackActionListener(this::onBackClick);
        navBar.hideAction(navBar.getGlobalAction());

        helpLayout = findViewById(R.id.llyt_help);
        String helpURL = SellerLinks.getChatUrl();
        // The help entry is shown only when a chat URL exists and the user is logged in; otherwise
        // it keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(helpURL) && AppContext2.getLoginInterface().isLogin()) {
            helpLayout.setVisibility(View.VISIBLE);
            helpLayout.setOnClickListener(v -> onHelpClick(helpURL,v));
        }

        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(requiredMark + tvContent.getText().toString()));

        contentEdit = findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit updates the counter and re-checks the 1 to 300 character rule for
                // submit.
                updateCountText(s.length());
                refreshSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        countText = findViewById(R.id.tv_count);
        // The counter starts at "0/300" before any text is typed.
        updateCountText(0);

        imgCountText = findViewById(R.id.tv_img_count);
        updatePictureCount();

        RecyclerView photoGrid = findViewById(R.id.grid_picture);
        // Four columns. The adapter gets the shared path list and a limit of 5, the same limit
        // used by the picker and the count label.
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new FeedbackPhotoGridAdapter(this, this, selectedPaths, 5);
        photoGrid.setAdapter(photoAdapter);

        TextView tvStar = findViewById(R.id.tv_rating);
        tvStar.setText(Html.fromHtml(requiredMark + tvStar.getText().toString()));

        ratingBar = findViewById(R.id.rb_feedback);
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                onRatingChanged(ratingBar, rating, fromUser));

        typeLayout = findViewById(R.id.llyt_type);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(v -> onSubmitClick(v));

        userInfoLayout = findViewById(R.id.ll_user_info);
        emailEdit = findViewById(R.id.et_email);
        phoneEdit = findViewById(R.id.et_phone);
        areaCodeText = findViewById(R.id.tv_area_code);
        countryView = findViewById(R.id.iv_country_view);
        // The contact fields are wired only in forced mode. Otherwise the block is hidden, and
        // isContactValid then passes without checking them.
        if (forceUserInfo) {
            countryView.setImageDrawable(CountryHelper.getCountryFlag(this, LoginAccountStore.getCurrentCountry()));
            TextView tvEnter = findViewById(R.id.tv_enter_info);
            tvEnter.setText(Html.fromHtml(requiredMark + tvEnter.getText().toString()));
            // This prefix is later sent as nationCode by submitToServer.
            areaCodeText.setText(LazLoginUtils.getPhonePrefix(LoginAccountStore.getCurrentCountryCode()));
            userInfoLayout.setVisibility(View.VISIBLE);
            emailEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshSubmitState();
                }
            });
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    refreshSubmitState();
                }
            });
        } else {
            userInfoLayout.setVisibility(View.GONE);
        }
        // Sets the initial disabled look, because the content is empty and the rating is 0 at this
        // point.
        refreshSubmitState();
    }

    /**
     * A hidden contact block always passes. A visible one needs at least one of phone or email, so
     * email alone is enough.
     */
    public final boolean isContactValid() {
        if (userInfoLayout.getVisibility() == View.GONE) {
            return true;
        } else {
            return !TextUtils.isEmpty(phoneEdit.getText()) || !TextUtils.isEmpty(emailEdit.getText());
        }
    }

    /**
     * Called from every listener. Example: 301 characters, or a rating of 0, or config types with
     * none checked, or a visible contact block with both fields empty, each keep the button
     * disabled with the grey background.
     */
    public final void refreshSubmitState() {
        int contentLength = contentEdit.getText() != null ? contentEdit.getText().toString().length() : 0;
        boolean contentValid = contentLength >= 1 && contentLength <= 300;
        boolean ratingValid = rating != 0;
        boolean typeValid = hasCheckedType();
        boolean contactValid = isContactValid();
        boolean enable = contentValid && ratingValid && typeValid && contactValid;
        submitButton.setEnabled(enable);
        submitButton.setBackground(enable ? getResources().getDrawable(R.drawable.globalui_btn_bg_blue) :
                getResources().getDrawable(R.drawable.globalui_btn_bg_disable));
    }

    /**
     * Returns true when there is no config or it lists no types, so a slow or failed config
     * request never blocks submission.
     */
    public final boolean hasCheckedType() {
        if (null == feedbackConfig || null == feedbackConfig.feedbackTypes || feedbackConfig.feedbackTypes.isEmpty()) {
            return true;
        }

        for (final FeedbackConfig.FeedbackType feedbackType : feedbackConfig.feedbackTypes) {
            if (feedbackType.isCheck) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: two selected pictures give "(2/5)".
     */
    public final void updatePictureCount() {
        imgCountText.setText("(" + selectedPaths.size() + "/" + 5 + ")");
    }

    /**
     * Turns the counter red once the length goes past 300, which is also the length at which
     * refreshSubmitState disables submit.
     */
    public final void updateCountText(int length) {
        countText.setText(length + "/300");
        countText.setTextColor(length > 300 ? getResources().getColor(R.color.qn_ff0000) : getResources().getColor(R.color.qn_8e969c));
    }

    @Override
    public void finish() {
        // The keyboard is hidden using the content field's window token, so this relies on
        // initView having run.
        super.finish();
        // Hide keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
        }
    }

    /**
     * Without a network it only shows a toast. Otherwise the progress indicator stays up until one
     * of the main submit request's callbacks hides it.
     */
    public final void trySubmit() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastUtils2.showLongPostToastText(this, getString(R.string.laz_me_nonet));
            return;
        }

        showProgress();
        TaskLauncher.execute(() -> submitFeedback(), "uploadFeedback");
        String utdid = UTDevice.getUtdid(this);
        // The log upload runs on its own executor, in parallel with the feedback task and
        // independent of its outcome.
        uploadTlog(utdid, contentEdit.getText().toString());
    }

    public final void uploadTlog(String utdid, String question) {
        // Any failure in the upload is caught and printed, so it never reaches the submit flow.
        TaskExecutor2.getInstance().submitNamedRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    FeedbackUploader.uploadFeedback(utdid, question);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "uploadTlog", true);
    }

    /**
     * Runs on the background task started by trySubmit, so the blocking image upload below does
     * not stall the UI thread.
     */
    private void submitFeedback() {
        List<String> tempPaths = new ArrayList<>();
        for (String path : selectedPaths) {
            // Each picture is compressed first. A path whose compression yields no result or an
            // empty path is dropped, so fewer images than selected may be sent.
            com.alibaba.fastjson.JSONObject params = ThumbnailParams.buildParams(path);

            ImageInfo2 imageInfo = ServiceLocator.getInstance().getService(IImageService.class).compress(params);

            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.path)) {
                tempPaths.add(imageInfo.path);
            }
        }
        final Map<String, String> utMap = new HashMap<>();
        utMap.put("refererUrl", refererUrl);
        utMap.put("url", getIntent().getStringExtra("url"));
        // The analytics event and the counter both record the commit attempt before any request is
        // made.
        AnalyticsTracker.sendEventWithProperties(getUTPageName(), "commit", utMap);
        AppMonitor.Counter.commit(getUTPageName(), "commit", JSON.toJSONString(utMap), 1.0D);
        String content = contentEdit.getText().toString();
        JSONObject jsonObject = new JSONObject();

        // Exceptions while filling the fields are only printed, so a failure leaves later fields
        // out and the request still goes out.
        try {
            jsonObject.put("sellerId", LoginModule.getInstance().getRealSellerId());
            jsonObject.put("userId", LoginModule.getInstance().getRealSellerId());
            jsonObject.put("userNick", LoginModule.getInstance().getShowNick());
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("sellerEmail", LoginModule.getInstance().getAccount().email);
            jsonObject.put("clientVersion", EnvConfig.getEnvProperties().getVersionName());
            jsonObject.put("appKey", EnvConfig.getEnvProperties().getAppKey());
            jsonObject.put("utdid", UTDevice.getUtdid(this));
            jsonObject.put("nation", CountryLocale.getCountryCode());
            jsonObject.put("uploadTime", System.currentTimeMillis());
            jsonObject.put("feedbackSource", refererUrl);
            jsonObject.put("networkType", NetworkUtil2.getNetworkTypeName());
            jsonObject.put("osType", "android");
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("deviceModel", Build.MODEL);
            jsonObject.put("productName", "Shopfront Seller Mobile");
            jsonObject.put("source", "Android");
            jsonObject.put("lang", CountryLocale.getLanguageCode());
            jsonObject.put("type", "1");
            jsonObject.put("resolution", DensityUtil.getScreenWidth(this) + "x" + DensityUtil.getScreenHeight(this));
            jsonObject.put("userAgent", System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocks for up to 30 seconds and returns only the images that uploaded successfully.
        Map<String, String> urlMap = uploadImages(tempPaths);
        try {
            if (urlMap != null && urlMap.size() > 0) {
                // The uploaded URLs are stored as a JSON array string with all spaces removed.
                jsonObject.put("urls", JSON.toJSONString(urlMap.values()).replace(" ", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> pics = new ArrayList<>();
        if (null != urlMap && urlMap.size() > 0) {
            pics.addAll(urlMap.values());
        }
        FeedbackConfig.FeedbackType checkedType = getCheckedType();
        // A second request carrying rating, type, images and contact data is sent before the main
        // request; its callbacks do nothing.
        submitToServer(rating, content, checkedType, pics, feedbackConfig, refererUrl);
        Map<String, String> param = new HashMap<>();
        param.put("paramInJson", jsonObject.toString());
        // Only this request's callbacks drive the UI. They post to the UI thread and return early
        // if the activity is already finishing.
        NetUtil.postMtop("mtop.global.merchant.platform.feedback.submit", param, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                LogHelper.debug(TAG, "onResponseSuccess: " + dataJson.toString());
                runOnUiThread(() -> {
                    if (isFinishing()) return;
                    hideProgress();
                    ToastUtils2.showShortResToast(FeedbackActivity2.this, R.string.laz_feedback_succ);
                    setResult(Activity.RESULT_OK);
                    // On success the screen closes with RESULT_OK.
                    finish();
                });
            }

            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject dataJson) {
                LogHelper.debug(TAG, "onResponseError: retCode = " + errorCode + ", retMsg = " + errorMessage + ", dataJson = " + dataJson.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        hideProgress();
                        ToastUtils2.showShortResToast(FeedbackActivity2.this, R.string.laz_feedback_fail);
                        // On error the screen stays open with the inputs kept, so the user can
                        // submit again.
                        setResult(Activity.RESULT_CANCELED);
                    }
                });
            }
        });
    }

    /**
     * Builds the request body as one JSON string under "query". When forceUserInfo is set it sends
     * to a different API, and the intent's "domain_id" (default 393) replaces the config's domain
     * id.
     */
    public final void submitToServer(final int star, final String content, final FeedbackConfig.FeedbackType type, final List<String> images, final FeedbackConfig config,
                                final String url) {

        final com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String api = "mtop.lazada.cco.feedback.portal.submit";
        try {
            if (null == images || images.isEmpty()) {
                // With no images the list is sent as the string "[]" rather than as an array.
                jsonObject.put("imageUrlList", "[]");
            } else {
                jsonObject.put("imageUrlList", com.alibaba.fastjson.JSONObject.parseArray(JSON.toJSONString(images)));
            }
            if (null != type) {
                // The type key is included only when a type is checked.
                jsonObject.put("feedbackType", type.key);
            }
            jsonObject.put("rate", star);
            jsonObject.put("answerText", content);
            if (null != config) {
                jsonObject.put("domainId", config.domainId);
            }
            if (forceUserInfo) {
                jsonObject.put("nationCode", areaCodeText.getText());
                int domainId = getIntent() != null ? getIntent().getIntExtra("domain_id", 393) : 393;
                jsonObject.put("domainId", domainId);
                // Phone and email are added only when non-empty, matching isContactValid, which
                // needs at least one of them.
                if (!TextUtils.isEmpty(phoneEdit.getText())) {
                    jsonObject.put("phone", phoneEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(emailEdit.getText())) {
                    jsonObject.put("email", emailEdit.getText().toString());
                }
                api = "mtop.lazada.cco.feedback.unlogin.portal.submit";
            }
            jsonObject.put("url", url);
            jsonObject.put("platform", "asc_app");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<>();
        param.put("query", jsonObject.toJSONString());

        NetUtil.postDefaultMap(api, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
            }

            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject dataJson) {
            }
        });
    }

    /**
     * On success it parses the "result" object into a FeedbackConfig and stores it. Because the
     * callback may not be on the UI thread, the type grid is built via runOnUiThread. On error the
     * config stays null, so types are neither shown nor required.
     */
    public final void fetchFeedbackConfig(String url) {
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("isCB", "false");
        param.put("platform", "asc_app");
        NetUtil.getMapDefaultVersion("mtop.lazada.cco.feedback.portal.getconfig", param, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                JSONObject resultJson = dataJson.optJSONObject("result");
                if (null != resultJson) {
                    FeedbackConfig config = JSON.parseObject(resultJson.toString(), FeedbackConfig.class);
                    if (null != config) {
                        feedbackConfig = config;
                        runOnUiThread(() -> showFeedbackTypes());
                    }
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject dataJson) {
            }
        });
    }

    public final void showFeedbackTypes() {
        // Does nothing when the config has no types, leaving the type section at its layout
        // visibility.
        if (null != feedbackConfig && null != feedbackConfig.feedbackTypes && !feedbackConfig.feedbackTypes.isEmpty()) {
            typeLayout.setVisibility(View.VISIBLE);
            TextView tvType = findViewById(R.id.tv_type);
            tvType.setText(Html.fromHtml(requiredMark + tvType.getText().toString()));
            RecyclerView feedbackTypeGrid = findViewById(R.id.grid_type);
            feedbackTypeGrid.setLayoutManager(new GridLayoutManager(this, 3));
            // The adapter gets the config's own type list, so getCheckedType and hasCheckedType
            // read the same isCheck flags.
            FeedbackTypeGridAdapter adapter = new FeedbackTypeGridAdapter(this, feedbackConfig.feedbackTypes);
            feedbackTypeGrid.setAdapter(adapter);
            // Each type tap re-evaluates the submit button.
            adapter.setItemClickListener(() -> onTypeSelected());
        }
    }

    /**
     * Uploads the images and waits up to 30 seconds for the results.
     */
    public final Map<String, String> uploadImages(List<String> paths) {
        final CountDownLatch latch = new CountDownLatch(paths.size());
        Map<String, String> imageUrls = new ConcurrentHashMap<>(paths.size());

        for (final String localUrl : paths) {
            try {
                File f = new File(localUrl);
                // The whole file is read into memory and sent as Base64 in the "data" parameter.
                byte[] buffer = new byte[(int) f.length()];
                try (FileInputStream fis = new FileInputStream(f)) {
                    fis.read(buffer);
                }
                String data = new String(Base64Codec.encode(buffer));
                final Map<String, String> param = new HashMap<>();
                param.put("data", data);
                NetUtil.postMtop("mtop.lazada.mobile.ulysses.app.feedback.imageupload", param, new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String api, String v, JSONObject dataJson) {
                        // Only a non-empty "model" value is kept as the image URL. A missing URL
                        // still counts down, so one failed image does not extend the wait.
                        if (null != dataJson && dataJson.has("model")) {
                            String url = dataJson.optString("model");
                            if (!TextUtils.isEmpty(url)) {
                                imageUrls.put(localUrl, url);
                            }
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onResponseError(String errorCode, String errorMessage, JSONObject dataJson) {
                        latch.countDown();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is copied into a plain HashMap, so callbacks that arrive after the timeout do
        // not change what the caller receives.
        return new HashMap<>(imageUrls);
    }

    /**
     * Returns the first checked type in list order, or null when there is no config or nothing is
     * checked.
     */
    public final FeedbackConfig.FeedbackType getCheckedType() {
        if (null != feedbackConfig && null != feedbackConfig.feedbackTypes && !feedbackConfig.feedbackTypes.isEmpty()) {
            for (final FeedbackConfig.FeedbackType feedbackType : feedbackConfig.feedbackTypes) {
                if (feedbackType.isCheck) {
                    return feedbackType;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void appendPicture() {
        PhotoPicker.from()
                .pickMode(1)
                .rowCount(3)
                .maxCount(5)
                .setSelected(selectedPaths)
                .startForResult(this, REQUEST_ADD_PICTURE);
    }

    @Override
    public void previewPicture(String path) {
        // Opens the preview with request code REQUEST_REMOVE_PICTURE. A returned
        // "k_unselected_path" is removed from the selection.
        ServiceLocator.getInstance().getService(IImageService.class).preview(this, REQUEST_REMOVE_PICTURE, path, true, false, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_PICTURE:
                // The picker's list replaces the field rather than being merged into it, so the
                // adapter is handed the new list too.
                selectedPaths = data.getStringArrayListExtra("k_photo_list");
                photoAdapter.setData(selectedPaths);
                updatePictureCount();
                break;
            case REQUEST_REMOVE_PICTURE:
                String unselectPath = data.getStringExtra("k_unselected_path");
                // Removes the returned path. A path that is not in the list leaves it unchanged.
                selectedPaths.remove(unselectPath);
                photoAdapter.setData(selectedPaths);
                updatePictureCount();
                break;
        }

    }

    /**
     * The buttons are swapped against their slots: the confirm slot is labelled cancel and only
     * dismisses, while the cancel slot is labelled confirm, is drawn bold, and finishes the
     * activity.
     */
    public final void showExitDialog() {
        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(getString(R.string.laz_feedback_back_msg));
        builder.setConfirmButton(getString(R.string.laz_me_cancel), null);
        builder.setCancelButton(getString(R.string.laz_me_confirm), null);
        DialogImp dialogImp = builder.create(this);
        dialogImp.getConfirmView().setTextColor(getResources().getColor(R.color.color_primary));
        TextView tvCancel = dialogImp.getCancelView();
        tvCancel.setTextColor(getResources().getColor(R.color.color_primary));
        tvCancel.setTypeface(Typeface.DEFAULT_BOLD);
        dialogImp.setListener(new DialogImp.DialogImpListener() {
            @Override
            public void onConfirm(DialogImp dialogImp) {
                dialogImp.dismiss();
            }

            @Override
            public void onCancel(DialogImp dialogImp) {
                dialogImp.dismiss();
                finish();
            }
        });
        dialogImp.show();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onHelpClick(String helpURL, View v) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, helpURL);
    }


    private void onTypeSelected() {
        refreshSubmitState();
    }

    private void onRatingChanged(RatingBar bar, float r, boolean fromUser) {
        // The rating is cut to a whole number. Example: 3.5 becomes 3, and 0.5 becomes 0, which
        // keeps submit disabled.
        rating = (int) r;
        refreshSubmitState();
    }

    private void onSubmitClick(View v) {
        trySubmit();
    }
}
