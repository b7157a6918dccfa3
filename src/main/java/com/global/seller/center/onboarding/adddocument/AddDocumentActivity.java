/*
 * Collects a seller's document details across one or more tab fragments, restores a saved draft,
 * uploads images, and submits the form. onCreate reads the document and seller types, loads the
 * draft when the A/B check passes, binds views, and sends the init request. On success the global
 * config is applied first and the tabs are prepared, with draft values restored, the bank branch
 * flag spread and SST fields toggled, before showTab builds one fragment per tab. The previous,
 * next and submit buttons move between tabs, validate and send. Upload progress goes out on
 * EventBus as OnboardingForm(4, messageType) events, and back navigation offers a save or leave
 * dialog.
 */
package com.global.seller.center.onboarding.adddocument;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.track.UTTrackMeasure;
import com.global.seller.center.onboarding.AddSuccessActivity;
import com.global.seller.center.onboarding.OnboardingABTestHelper;
import com.global.seller.center.onboarding.api.bean.SaveBean;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.api.bean.UploadBean;
import com.global.seller.center.onboarding.beans.DocumentTab;
import com.global.seller.center.onboarding.beans.GlobalBean;
import com.global.seller.center.onboarding.beans.UIGroup;
import com.global.seller.center.onboarding.AgreementTextProvider;
import com.global.seller.center.onboarding.OnboardingUtils;
import com.global.seller.center.onboarding.UiClickTracker;
import com.global.seller.center.onboarding.OnboardingPaths;
import com.global.seller.center.onboarding.utils.Utils;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import app.onboarding.form.OnboardingForm;
import image.ImageInfo2;
import app.upload3.OnboardingApi;
import service.ServiceLocator;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;
import tracking.LzdDimensionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * State is shared through public fields. documentTabs and fragments are filled once and indexed by
 * tab position. uiEntities holds the draft read before the init request. globalBean is the server
 * config, and its editable flag is copied into editable.
 */
public class AddDocumentActivity extends AbsBaseActivity implements View.OnClickListener,AddDocumentFragment.SellerTypeChooseListener {
    public TitleBar titleBar;
    public MultipleStatusView statusView;
    public TextView agreementView;
    public Button previousButton;
    public Button nextButton;
    public Button submitButton;
    public LinearLayout toolbarLayout;
    public String sellerType;
    public String documentType;
    /**
     * Reset again in onCreate. submit's success callback subtracts it from the current elapsed
     * time to report opt_time in milliseconds.
     */
    public long pageStartTime = SystemClock.elapsedRealtime();
    public List<DocumentTab> documentTabs;
    public List<AddDocumentFragment> fragments = new ArrayList<>();
    public List<UIEntity> uiEntities;
    public GlobalBean globalBean;
    /**
     * Starts as true, so the submit button is shown when the init response has no global section;
     * applyGlobalBean overwrites it otherwise.
     */
    public boolean editable=true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_document);

        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // Re-read here so the opt_time reported at submit is measured from page creation.
        pageStartTime = SystemClock.elapsedRealtime();
        UiClickTracker.getInstance().setPageName(getUTPageName());

        // The type and sellerType extras are read only when the launching intent carries a data
        // Uri. Without one, both stay null and are passed to initIdBank as null.
        Uri data = getIntent().getData();
        if (data != null) {
            //If the incoming type is empty, default to the idbank type
            String passType = getIntent().getStringExtra("type");
            documentType = TextUtils.isEmpty(passType) ? "idbank" : passType;
            sellerType =getIntent().getStringExtra("sellerType");
        }
        // The draft is loaded before the init request is sent, so prepareTabs sees it when the
        // init response arrives.
        preloadUiEntities();
        // initViews must run before initDatas, because initDatas calls statusView.showLoading() at
        // once and the init callbacks use the buttons.
        initViews();
        initDatas();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * The draft is read only when logABTestExposure() returns true. Otherwise uiEntities stays
     * null and prepareTabs restores nothing. The same check chooses the back dialog in
     * onBackPressed.
     */
    public final void preloadUiEntities() {
        if (OnboardingABTestHelper.logABTestExposure()) {
            loadUiEntities();
        }
    }

    private void loadUiEntities() {
        uiEntities = OnboardingUtils.loadDraft();
    }

    /**
     * collectDraft calls this on a Coordinator background thread, not on the main thread.
     */
    public static void cacheEntities(List list) {//Write data to cache
        OnboardingUtils.saveDraft(list);
    }

    /**
     * Registers the "uploadPerformance" monitor with a single "uploadTime" measure and no
     * dimensions, then commits one value: the milliseconds elapsed since startTs. For example,
     * startTs 10000 with a current time of 12500 records 2500.0. The registration is repeated on
     * every call.
     */
    public static void trackUploadPerformance(long startTs) {
        String pageName = "Page_add_document";
        LzdDimensionList dimObj = new LzdDimensionList();
        List<UTTrackMeasure> measureList = new ArrayList<UTTrackMeasure>();
        UTTrackMeasure measure = new UTTrackMeasure("uploadTime");
        measureList.add(measure);
        AnalyticsTracker.registerMonitor(pageName, "uploadPerformance", measureList, dimObj);

        HashMap<String, String> dimMap = new HashMap<String, String>();
        Map<String, Double> measMap = new HashMap<String, Double>();
        measMap.put("uploadTime", (double)(SystemClock.elapsedRealtime() - startTs));
        AnalyticsTracker.commitMonitorStat(pageName, "uploadPerformance", dimMap, measMap);
    }

    /**
     * Relaunches this activity with the same intent, its component pinned to this class and
     * sellerType replaced. The intent's data Uri is kept, so the new instance's onCreate reads the
     * new sellerType and sends a fresh init request with it.
     */
    @Override
    public void choose(String sellerType) {
        Intent intent = getIntent();
        this.finish();
        intent.setComponent(new ComponentName(this,AddDocumentActivity.class));
        intent.putExtra("sellerType", sellerType);
        startActivity(intent);
    }

    /**
     * Runs on the Coordinator parallel pool. It compresses the image to at most 2000x2000 at
     * quality 80, then uploads the compressed path. messageType is carried unchanged into every
     * event this upload posts.
     */
    public final void uploadImage(String imagePath, final int messageType) {
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                params.put("imagePath", imagePath);// The file address when uploading
                params.put("width", 2000);
                params.put("height", 2000);
                params.put("quality", 80);
                IImageService imp = ServiceLocator.getInstance().getService(IImageService.class);
                ImageInfo2 outImageInfo = imp.compress(params);

                // One UploadBean is mutated and reposted in each event: status 1 before the
                // upload, 3 on error, 2 on success. Any subscriber that keeps the object therefore
                // sees later changes.
                final UploadBean uploadImage = new UploadBean();
                uploadImage.status = 1;
                uploadImage.localPath = outImageInfo.path;

                OnboardingForm sendEvBegin = new OnboardingForm(4, messageType);
                sendEvBegin.upload = uploadImage;

                EventBus.getDefault().post(sendEvBegin);
                // The clock starts after compression and after the begin event, so uploadTime
                // measures only the network upload.
                final long start =SystemClock.elapsedRealtime();
                //Upload documents
                OnboardingApi.uploadProfileFile(AddDocumentActivity.this, outImageInfo.path,new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject retData) {
                        // On error the bean is marked 3 and reposted. The server message is
                        // toasted and the failure is reported under "uploadImage".
                        uploadImage.status = 3;

                        OnboardingForm sendEvBegin = new OnboardingForm(4, messageType);
                        sendEvBegin.upload = uploadImage;
                        EventBus.getDefault().post(sendEvBegin);

                        ToastUtils2.showLongPostToastText(AddDocumentActivity.this, retMsg);
                        AppMonitor.Alarm.commitFail("Page_add_document", "uploadImage", retCode, retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject retData) {
                        // The success payload's data object is parsed into a SaveBean: downloadUrl
                        // becomes downloadURL and fileUrl becomes uploadId. When parsing yields
                        // null, only a failure alarm is sent. No event or toast follows, so the
                        // last event subscribers saw carries status 1.
                        SaveBean upload = JSON.parseObject(retData.optJSONObject("data").toString(), SaveBean.class);
                        if (upload != null) {
                            uploadImage.status = 2;
                            uploadImage.downloadURL = upload.downloadUrl;
                            uploadImage.uploadId = upload.fileUrl;//Used to fill in the remote path

                            OnboardingForm sendEvEnd = new OnboardingForm(4, messageType);
                            sendEvEnd.upload = uploadImage;
                            EventBus.getDefault().post(sendEvEnd);

                            ToastUtils2.showLongPostToastText(AddDocumentActivity.this, getString(R.string.global_onboarding_upload_succ));
                            AppMonitor.Alarm.commitSuccess("Page_add_document", "uploadImage");
                            // The upload time is recorded only on this parsed-success path.
                            trackUploadPerformance(start);
                        } else {
                            AppMonitor.Alarm.commitFail("Page_add_document", "uploadImage", retCode, retMsg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public String getUTSpm() {
        return OnboardingPaths.documentRoute;
    }

    @Override
    public String getUTPageName() {
        return "Page_add_document";
    }

    /**
     * Also called by the status view's retry button. The global section is parsed and applied
     * before the tabs are built, so editable is already set when showTab decides whether to show
     * the submit button. When pageTabs is missing or empty, the empty state is shown instead.
     */
    public final void initDatas() {
        statusView.showLoading();
        OnboardingApi.initIdBank(documentType, sellerType,new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject retData) {
                statusView.showError();
                AppMonitor.Alarm.commitFail("Page_add_document", "documentInit", retCode, retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject retData) {
                org.json.JSONObject dataJson = retData.optJSONObject("data");
                if (dataJson != null && dataJson.optJSONObject("global") != null) {
                    globalBean = JSON.parseObject(dataJson.optJSONObject("global").toString(), GlobalBean.class);
                    applyGlobalBean();
                }

                Map editableMap = new HashMap();
                // Reports "true" when no global config arrived, which matches editable's default.
                editableMap.put("editable", String.valueOf(globalBean != null ? globalBean.editable : true));
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_init",editableMap);

                // With no data object, tabs stays null and the empty branch below is taken.
                List<DocumentTab> tabs = dataJson == null ? null : JSON.parseArray(dataJson.optString("pageTabs"), DocumentTab.class);
                if (tabs != null && !tabs.isEmpty()) {
                    statusView.showContent();
                    // Tabs are patched before showTab, because the fragments receive these same
                    // DocumentTab objects in their argument bundles.
                    prepareTabs(tabs);
                    documentTabs = tabs;
                    showTab(0, documentTabs);
                    AppMonitor.Alarm.commitSuccess(getUTPageName(), "documentInit");
                } else {
                    statusView.showEmpty();
                    AppMonitor.Alarm.commitFail(getUTPageName(), "documentInit", retCode, retMsg);
                }
            }
        });
    }

    public final void initViews() {
        titleBar = findViewById(R.id.title_bar);
        // Back in the title bar goes through onBackPressed, so it shows the same dialogs as the
        // system back key.
        titleBar.setBackActionListener((view -> onBackClick(view)));

        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDatas();
            }
        });

        agreementView = findViewById(R.id.tv_agreement);
        toolbarLayout = findViewById(R.id.llyt_toolbar);

        previousButton = findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(this);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);
    }

    /**
     * A first pass visits every entity in every non-empty group section of every tab. It restores
     * draft values when allowed, notes any entity aliased bankBranch, and applies the SST rule. A
     * second pass marks all entities with bankBranchShow when any bankBranch entity was found.
     * Draft values are restored only when the draft is non-empty and globalBean's status is "init"
     * or "ready". A null globalBean or any other status leaves the server values in place.
     */
    public final void prepareTabs(List<DocumentTab> tabs) {
        boolean isTagBranch = false;
        boolean isSyncValue = false;

        if (uiEntities != null && !uiEntities.isEmpty()) {
            isSyncValue = globalBean != null && ("init".equals(globalBean.status) || "ready".equals(globalBean.status));
        }

        if (tabs != null) {
            for (DocumentTab tab : tabs) {
                if (tab.groups != null && !tab.groups.isEmpty()) {
                    for (UIGroup uiGroup : tab.groups) {
                        if (uiGroup.section != null && !uiGroup.section.isEmpty()) {
                            for (UIEntity item : uiGroup.section) {
                                //Restore saved draft values
                                if (isSyncValue) {
                                    syncEntityValue(item);
                                }

                                //Identify whether there are bank branches
                                if ("bankBranch".equals(item.aliasName)) {
                                    isTagBranch = true;
                                }

                                //Toggle the SST fields
                                syncSstVisibility(item, uiGroup.section);
                            }
                        }
                    }
                }
            }
        }

        //When any entity is a bank branch, every entity shows the bank branch
        if (isTagBranch) {
            // tabs cannot be null here, since isTagBranch is set only inside the tabs != null
            // loop.
            for (DocumentTab tab : tabs) {
                if (tab.groups != null && !tab.groups.isEmpty()) {
                    for (UIGroup uiGroup : tab.groups) {
                        if (uiGroup.section != null && !uiGroup.section.isEmpty()) {
                            for (UIEntity item : uiGroup.section) {
                                item.bankBranchShow = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies from the first draft entity whose name matches; with no match the entity is left
     * unchanged. Draft entities of type IdDocument hold two values joined by "/" in result, so
     * "A/B" gives value "A" and value2 "B". Other types copy value, result, showValue, require and
     * options. uiEntities is non-null here because prepareTabs calls this only when the draft is
     * non-empty.
     */
    public final void syncEntityValue(UIEntity entity) {
        for (UIEntity uiEntity : uiEntities) {
            if (uiEntity.name.equals(entity.name)) {
                if ("IdDocument".equals(uiEntity.uiType)) {
                    String[] split = uiEntity.result.split("/");
                    entity.value = split[0];
                    entity.value2 = split[1];
                    entity.showValue = uiEntity.showValue;
                    entity.showValue2 = uiEntity.showValue2;
                } else {
                    entity.value = uiEntity.result;
                    entity.showValue = uiEntity.showValue;
                    entity.result = uiEntity.result;

                    entity.require= uiEntity.require;
                    entity.options= uiEntity.options;
                }
                break;
            }
        }
    }

    /**
     * Acts only on the entity aliased sstRegisteredFlag. It sets both visible and require on the
     * registration number and registration document entities in the same section. They become true
     * only when the flag's value is exactly "1"; any other value, null included, hides them and
     * makes them optional.
     */
    public final void syncSstVisibility(UIEntity item, List<UIEntity> section) {
        if (item != null && "sstRegisteredFlag".equals(item.aliasName)) {
            if (section != null && !section.isEmpty()) {
                for (UIEntity uiEntity : section) {
                    if (!"sstRegistrationNumber".equals(uiEntity.aliasName)
                            && !"sstRegistrationDocument".equals(uiEntity.aliasName)) continue;
                    uiEntity.visible = uiEntity.require = "1".equals(item.value);
                }
            }
        }
    }

    /**
     * Gathers each fragment's filled entities in tab order and writes them on a background thread.
     * When there are no fragments or nothing is filled, nothing is written and any earlier draft
     * stays as it was.
     */
    public final void collectDraft() {
        if (fragments.isEmpty())
            return;

        final List<UIEntity> entities = new ArrayList<>();
        for (AddDocumentFragment fragment : fragments) {
            List<UIEntity> list = fragment.getFilledEntities();
            if (!list.isEmpty()) entities.addAll(list);
        }

        if (entities.isEmpty()) return;
        Coordinator.executeParallel(() -> cacheEntities(entities));
    }

    /**
     * Validates the fragments in order with the "submit" mode and returns at the first failure
     * without sending anything. The maps are merged in the same order, so when two fragments share
     * a key the later fragment's value wins.
     */
    public final void submit() {
        if (fragments.isEmpty())
            return;

        Map<String, Object> formData = new HashMap<>();
        for (AddDocumentFragment fragment : fragments) {
            if (!fragment.validateForm("submit")) return;
            formData.putAll(fragment.getFormData());
        }

        final org.json.JSONObject data = new org.json.JSONObject();
        try {
            // The merged map is copied into an org.json object, and its string form is the request
            // body.
            for (Iterator<Map.Entry<String, Object>> iterator = formData.entrySet().iterator(); iterator.hasNext(); ) {
                final Map.Entry<String, Object> entry = iterator.next();
                data.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            // An exception thrown by put ends the copy loop early, and the request is then sent
            // with the entries copied so far.
            e.printStackTrace();
        }

        Map map = new HashMap<>();
        map.put("type", documentType);
        AnalyticsTracker.sendEventWithProperties("Page_add_document", "Page_add_document_click_submit", map);
        // The loading indicator is hidden in both callbacks below.
        showLazLoading();
        OnboardingApi.submitIdBankDocument(documentType, data.toString(),new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, org.json.JSONObject retData) {
                hideLazLoading();
                ToastUtils2.showLongPostToastText(AddDocumentActivity.this, "Operation failed. " + retMsg);

                Map map = new HashMap<>();
                map.put("retCode", retCode);
                map.put("retMsg", retMsg);
                map.put("type", documentType);
                AnalyticsTracker.sendEventWithProperties("Page_add_document", "Page_add_document_click_submitfail", map);
                AppMonitor.Alarm.commitFail("Page_add_document", "addDocument", retCode, retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject retData) {
                hideLazLoading();

                // On success, AddSuccessActivity opens with the document type and this page
                // finishes.
                Intent intent = new Intent(AddDocumentActivity.this, AddSuccessActivity.class);
                intent.putExtra("key_todo_type", documentType);
                startActivity(intent);
                finish();

                long timeCost = SystemClock.elapsedRealtime() - pageStartTime;
                Map map = new HashMap<>();
                map.put("opt_time", String.valueOf(timeCost));
                map.put("type", documentType);
                AnalyticsTracker.sendEventWithProperties("Page_add_document", "Page_add_document_click_submitsucc", map);
                AppMonitor.Alarm.commitSuccess("Page_add_document", "addDocument");
            }
        });
    }

    /**
     * A null or empty html hides the view. Otherwise the HTML is rendered and rebuilt as a copy
     * with all spans cleared, so any styling from the HTML is dropped. Each former URLSpan range
     * gets a ClickableSpan that routes its URL through INavigatorService and draws it in the blue
     * color without an underline. LinkMovementMethod is what makes these spans respond to taps.
     */
    public final void showAgreement(String html) {
        if (TextUtils.isEmpty(html)) {
            agreementView.setVisibility(View.GONE);
            return;
        }

        agreementView.setText(Html.fromHtml(html));
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setVisibility(View.VISIBLE);
        CharSequence text = agreementView.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) agreementView.getText();
            // The link offsets are read from the view's own text. The builder copies the same
            // characters, so these offsets stay valid in the copy.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (final URLSpan urlSpan : urls) {
                //Replace each link with a clickable span that opens it through the navigator
                style.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                        navigatorService.navigate(view.getContext(), urlSpan.getURL());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#3F70F4"));
                        ds.setUnderlineText(false);//Removal of underline
                    }
                }, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            agreementView.setText(style);
        }
    }

    /**
     * Only a non-null config is applied. The title is replaced only when the config's title is
     * non-empty. The agreement HTML comes from AgreementTextProvider rather than from the config.
     */
    public final void applyGlobalBean() {
        if (globalBean != null) {
            //Apply the editable state, title and agreement from the global config
            editable = globalBean.editable;
            if (!TextUtils.isEmpty(globalBean.title)) titleBar.setTitle(globalBean.title);
            showAgreement(AgreementTextProvider.getAgreementHtml());
        }
    }

    /**
     * Only RESULT_OK results are handled. Request 1000 uploads OnboardingUtils.lastCapturePath.
     * Request 1001 uploads the first entry of the "k_photo_list" extra. Request 1002 passes the
     * returned Uri to Utils.uploadFile only when Utils.isPdfUri accepts it. Both image paths use
     * OnboardingUtils.lastRequestCode as the message type.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    uploadImage(OnboardingUtils.lastCapturePath, OnboardingUtils.lastRequestCode);
                    break;
                }
                case 1001: {
                    if (data != null) {
                        ArrayList<String> picPaths = data.getStringArrayListExtra("k_photo_list");
                        uploadImage(picPaths.get(0), OnboardingUtils.lastRequestCode);
                    }
                    break;
                }
                case 1002: {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null && Utils.isPdfUri(uri)) {
                            Utils.uploadFile(AddDocumentActivity.this, uri);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the page name set on the tracker in onCreate.
        UiClickTracker.getInstance().reset();
    }

    /**
     * Previous always returns to tab 0. Next validates only the first fragment, with the "next"
     * mode, before showing tab 1. Submit hands off to submit, which validates every fragment.
     */
    @Override
    public void onClick(View v) {
        if (v == previousButton) {
            //Click previous step (stage 2/2)
            showTab(0, documentTabs);
            AnalyticsTracker.sendEvent("Page_add_document", "Page_add_document_click_previous");
        } else if (v == nextButton) {
            //Click enter to the next step (stage 1/2)
            if (fragments.isEmpty())
                return;

            //Verify data for the first stage
            if (!fragments.get(0).validateForm("next")) return;
            showTab(1, documentTabs);
            AnalyticsTracker.sendEvent("Page_add_document", "Page_add_document_click_next");
        } else if (v == submitButton) {
            //Submit the form
            submit();
        }
    }

    /**
     * The first call creates one AddDocumentFragment per tab and adds each to the content
     * container under the tag "AddDocumentFragment" plus its index. isSingleTask is true only when
     * there is exactly one tab. Later calls reuse these fragments and only change which one is
     * shown. The hiding and showing for every fragment happen in one transaction.
     */
    public final void showTab(int childPosition, List<DocumentTab> tabs) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (fragments.isEmpty()) {
            boolean check = tabs.size() == 1;
            for (int i = 0, size = tabs.size(); i < size; i++) {
                DocumentTab tab = tabs.get(i);
                Fragment addDoc = new AddDocumentFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("GlobalBean", globalBean);
                bundle.putSerializable("DocumentTab", tab);
                bundle.putString("sellerType",sellerType);

                bundle.putInt("index", i);
                bundle.putBoolean("isSingleTask", check);
                addDoc.setArguments(bundle);

                ft.add(R.id.flyt_content, addDoc, "AddDocumentFragment" + i);
                fragments.add((AddDocumentFragment) addDoc);
            }
        }

        for (int i = 0, size = fragments.size(); i < size; i++) {
            AddDocumentFragment fragment = fragments.get(i);
            if (i != childPosition) {
                ft.hide(fragment);
            } else {
                ft.show(fragment);
            }
        }

        // Allows the commit after the activity state is saved, since it can run from a network
        // callback. In that case no exception is thrown, but the change may be lost if the state
        // is restored.
        ft.commitAllowingStateLoss();
        // With two tabs and editable false, showTab(1) shows only previous. With a single tab, the
        // whole toolbar is hidden when the form is not editable.
        if (tabs.size() > 1) {
            if (childPosition == 0) {
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
            toolbarLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The exit is tracked before any dialog. When the A/B check passes, the save dialog appears
     * only for an editable form in status "init" or "ready". Otherwise the leave dialog appears
     * for any editable form. All other cases fall through to normal back handling.
     */
    @Override
    public void onBackPressed() {
        //Back button
        UiClickTracker.getInstance().trackPageExit();

        if (OnboardingABTestHelper.logABTestExposure()) {
            if (globalBean != null && globalBean.editable && ("init".equals(globalBean.status) || "ready".equals(globalBean.status))) {
                showSaveDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            if (globalBean != null && globalBean.editable) {
                showLeaveDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Confirm saves the draft through collectDraft and then finishes the page. Cancel only
     * dismisses the dialog, so the user stays on the form. Both buttons use the theme color, with
     * the cancel text in bold.
     */
    public final void showSaveDialog() {
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_nback");

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setContent(getString(R.string.global_onboarding_back_msg));
        builder.setConfirmButton(getString(R.string.global_onboarding_back_save), null);
        builder.setCancelButton(getString(R.string.global_onboarding_back_continue), null);
        DialogImp dialog = builder.create(this);

        dialog.getConfirmView().setTextColor(getResources().getColor(R.color.laz_onboard_theme_color));
        TextView tvNegative = dialog.getCancelView();
        tvNegative.setTextColor(getResources().getColor(R.color.laz_onboard_theme_color));
        tvNegative.setTypeface(Typeface.DEFAULT_BOLD);

        dialog.setListener(new DialogImp.DialogImpListener() {

            @Override
            public void onCancel(DialogImp dialog) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_nback_continue");
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                // The draft is gathered before finish, while the fragments still exist.
                collectDraft();
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_nback_save");
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Confirm finishes the page without saving a draft. Cancel dismisses the dialog and keeps the
     * form open.
     */
    public final void showLeaveDialog() {
        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_back");

        DialogImp.Builder builder = new DialogImp.Builder();
        builder.setTitle(getString(R.string.global_onboarding_leave_title));
        builder.setContent(getString(R.string.global_onboarding_leave_msg));
        builder.setConfirmButton(getString(R.string.global_onboarding_comfirm), null);
        builder.setCancelButton(getString(R.string.global_onboarding_cancel), null);
        DialogImp dialog = builder.create(this);

        dialog.getConfirmView().setTextColor(getResources().getColor(R.color.laz_onboard_theme_color));
        TextView tvNegative = dialog.getCancelView();
        tvNegative.setTextColor(getResources().getColor(R.color.laz_onboard_theme_color));
        tvNegative.setTypeface(Typeface.DEFAULT_BOLD);

        dialog.setListener(new DialogImp.DialogImpListener() {

            @Override
            public void onCancel(DialogImp dialog) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_back_cancel");
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_back_confirm");
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

}
