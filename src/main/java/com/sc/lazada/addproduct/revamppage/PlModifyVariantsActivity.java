/*
 * Lets the user edit one product variant property and sends the edited property back to the screen
 * that opened it. The property and an optional saved size chart arrive as intent extras.
 * bindProperty then picks one of two modes. In unit mode a unit dialog picks a unit and its
 * options, and a size chart can be attached. In option mode an options dialog fills a horizontal
 * list, aliased properties open a text-group screen instead, and image-taking properties get a
 * photo section. Each dialog save rewrites currentProperty.resultProperty, and the Done action
 * stamps units or photos onto those options before returning them with the chosen chart detail.
 * Size chart data arrives through the SizeChartModel listener methods; photo capture and picking
 * run through numbered SkuPropertyViewModel events whose results come back in onActivityResult.
 */
package com.sc.lazada.addproduct.revamppage;

import app.titlebar.TitleBarItem;
import com.sc.lazada.addproduct.TitleBarAction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.list.AbsListAdapter;
import com.sc.lazada.addproduct.AbsBottomDialog;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.adapter.PlVariantAllImgListAdapter;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.input.PlTextGroupActivity;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;
import com.sc.lazada.addproduct.revamppage.adapter.VariantListAdapter;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartDetailBean;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartListBean;
import com.sc.lazada.addproduct.revamppage.vm.SizeChartModel;

import app.toast.ToastUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import shared.product.listing.app.AppResources;
import app.imagecompress.CameraIntentHelper;
import watcher.SimpleTextWatcher;
import shared.product.listing.app.revamp.variant.VariantItemFactory;
import shared.product.listing.app.revamp.dialog.PropertyOptionsDialog;
import shared.product.listing.app.revamp.dialog.UnitSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own list-adapter click and delete listener and as the size-chart data listener, so
 * adapter taps and SizeChartModel responses all land in the methods below.
 */
public class PlModifyVariantsActivity extends AbsBaseActivity implements AbsListAdapter.OnClickItemListener<PlPropertyOptions>,
        AbsListAdapter.OnDeleteItemListener<PlPropertyOptions>, SizeChartModel.SizeChartDataListener {

    /**
     * Request codes for startActivityForResult; onActivityResult branches on the crop, pick and
     * size-chart codes, whose values are distinct so the branches cannot collide.
     */
    public static final int REQUEST_CODE_TEXT_GROUP = 11;
    private static final int REQUEST_CODE_CROP_IMAGE = 12;
    private static final int REQUEST_CODE_PICK_PHOTO = 13;
    private static final int REQUEST_CODE_SIZE_CHART = 14;

    private GravityCenterTitleBar titleBar;
    private TextView unitValueView;
    private TextView editTitle;

    private ViewGroup unitLayout;
    private View unitChooserView;
    private TextView unitTipView;

    private RecyclerView variantListView;
    private VariantListAdapter variantAdapter;

    private ViewGroup sizeChartLayout;
    private TextView sizeChartTitle;
    private TextView sizeChartValueView;
    private ImageView sizeChartDeleteButton;
    private TextView viewChartButton;
    private ViewGroup sizeChartEditLayout;
    private ImageView sizeChartArrow;
    private TextView addNewSizeChartButton;

    private TextView addPhotoTitle;
    private TextView addPhotoTip;

    private RecyclerView addPhotoList;
    private ViewGroup addPhotoLayout;

    private View dividerLine;

    /**
     * Options offered as already chosen when the options dialog opens; filled from the unit dialog
     * or from the dataSource entry for the restored unit, and may stay null.
     */
    private List<PlPropertyOptions> selectedOptions;
    /**
     * Property being edited: read from the intent in initData, its resultProperty is rewritten by
     * dialog saves and deletions, and the whole object is sent back in finishWithResult.
     */
    private ProductPropertyMember currentProperty;
    /**
     * Latest option list per property label; putOptions replaces any earlier list stored under the
     * same label.
     */
    private ArrayMap<String, List<PlPropertyOptions>> optionsByLabel = new ArrayMap();
    /**
     * Unit name chosen in the unit dialog or restored from the saved options;
     * applyOptionAttributes copies it into each option's origin.
     */
    private String unitOrigin;
    private String categoryId;

    private SizeChartModel sizeChartModel;
    /**
     * Size charts from the last successful list request; the picker shows their labels in this
     * order, so a tapped index maps straight back to the same bean.
     */
    private List<SizeChartListBean> sizeChartList;
    /**
     * Chart currently chosen; only its label and value are read, and openSizeChartDetail does
     * nothing while it is null.
     */
    private SizeChartListBean selectedSizeChart;

    /**
     * Saved size-chart property passed in by the caller; its value holds the chart detail as JSON,
     * and its presence decides whether the chart list is requested.
     */
    private ProductPropertyMember sizeChartMember;

    private SkuPropertyViewModel skuPropertyViewModel;
    /**
     * Kept so onDestroy can detach it, since an observer added with observeForever is not removed
     * along with the activity's lifecycle.
     */
    private Observer eventObserver;

    private PlVariantAllImgListAdapter allImgAdapter;

    /**
     * Detail returned with the result; set from the restored member, a fetched detail or a
     * returning chart screen, and cleared by the delete button.
     */
    private SizeChartDetailBean sizeChartDetail;
    private SizeChartDetailBean newSizeChartDetail;

    private void clearSizeChart(View view){
        // Emptying the text fires the watcher set in initView, which hides the edit row;
        // newSizeChartDetail is left as it was.
        selectedSizeChart = null;
        sizeChartDetail = null;
        sizeChartValueView.setText("");
    }


    private void openSizeChartDetail(View view){
        // Without a chosen chart the tap is ignored; type 0 hands over the current detail, which
        // can still be null if the detail request for a just-picked chart has not returned.
        if(selectedSizeChart != null) {
            Intent intent = new Intent(this, ViewChartDetailActivity.class);
            intent.putExtra("size_chart_type", 0);
            intent.putExtra("size_chart_detail", sizeChartDetail);
            startActivityForResult(intent, REQUEST_CODE_SIZE_CHART);
        }
    }


    private void openCategorySizeChart(View view){
        // Type 1 opens the same screen keyed by category rather than by a chart, under the same
        // request code, so its result also flows through handleSizeChartResult.
        Intent intent = new Intent(this, ViewChartDetailActivity.class);
        intent.putExtra("size_chart_type", 1);
        intent.putExtra("category_id", categoryId);
        startActivityForResult(intent, REQUEST_CODE_SIZE_CHART);
    }


    private void restoreSizeChartFromMember(boolean refresh) {
        // Called from the list callback: the section is shown whenever the list loads, but the
        // saved member is parsed only when refresh is false, so a reload after the chart screen
        // does not overwrite the chart it returned.
        sizeChartLayout.setVisibility(View.VISIBLE);
        if (sizeChartMember != null && !TextUtils.isEmpty(sizeChartMember.value) && !refresh) {
            // A value that fails to parse is ignored, and the section then shows no chart.
            try {
                SizeChartDetailBean sizeChartDetailBean = JSON.parseObject(sizeChartMember.value, SizeChartDetailBean.class);
                if(sizeChartDetailBean != null && !TextUtils.isEmpty(sizeChartDetailBean.name)) {
                    sizeChartValueView.setText(sizeChartDetailBean.name);
                    // Builds a list bean from the saved detail's name and id so the chart counts
                    // as selected, and can be viewed, without being picked from the list.
                    SizeChartListBean bean = new SizeChartListBean();
                    bean.label = sizeChartDetailBean.name;
                    bean.value = sizeChartDetailBean.id;
                    selectedSizeChart = bean;
                    sizeChartDetail = sizeChartDetailBean;
                }

            } catch (Exception e) {
            }
        }
    }

    private CharSequence[] getSizeChartLabels() {
        // Null for a missing or empty list lets the picker bail out; otherwise labels keep list
        // order, so dialog index 2 is sizeChartList.get(2).
        if (sizeChartList == null || sizeChartList.isEmpty()) {
            return null;
        }
        CharSequence[] labels = new CharSequence[sizeChartList.size()];
        for (int i = 0; i < sizeChartList.size(); i++) {
            SizeChartListBean bean = sizeChartList.get(i);
            labels[i] = bean.label;
        }
        return labels;
    }

    private void clearOptionSelections() {
        // Resets the selected flag on every stored option before they seed the options dialog; a
        // null or empty list is left alone.
        if (selectedOptions == null || selectedOptions.isEmpty()) {
            return;
        }

        for (int i = 0; i < selectedOptions.size(); i++) {
            selectedOptions.get(i).selected = false;
        }
    }

    private void showAddPhotoLayout() {
        addPhotoLayout.setVisibility(View.VISIBLE);
    }

    private void markThumbnails(@NonNull String key, @NonNull List<PlPropertyOptions> plPropertyOptions) {
        // Thumbnails are flagged only on the list stored under the edited property's own label,
        // and only when that property takes images; any other key leaves the options unchanged.
        if (currentProperty != null && TextUtils.equals(currentProperty.label, key)&&currentProperty.hasImage) {
            for (PlPropertyOptions option : plPropertyOptions) {
                option.hasThumbnail = true;
            }
        }
    }

    // ===========================================================================================================
    // data initialization
    // ===========================================================================================================

    private void initData(){
        // The title falls back to a generic string when there is no intent, no property or an
        // empty label, and the same text fills the photo section's title and tip through their
        // format strings.
        String title = "";
        Intent intent = getIntent();
        if (intent != null) {
            currentProperty = (ProductPropertyMember) getIntent().getSerializableExtra("input_product_variant_data");
            if (currentProperty != null) {
                title = currentProperty.label;
            }
            categoryId = getIntent().getStringExtra("category_id");
            // Its presence decides, in bindProperty below, whether the size chart list is
            // requested.
            sizeChartMember = (ProductPropertyMember) getIntent().getSerializableExtra("size_chart_data");
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(AppResources.StringRes.product_listing_variants_title);
        }

        titleBar.setTitle(title);
        editTitle.setText(title);

        addPhotoTitle.setText(String.format(getString(AppResources.StringRes.product_listing_variants_add_photo_title), title));
        addPhotoTip.setText(String.format(getString(AppResources.StringRes.product_listing_variants_add_photo_tip), title));

        // The model needs this activity as listener before bindProperty runs, since binding a unit
        // property requests the chart list at once.
        sizeChartModel = new SizeChartModel();
        sizeChartModel.setDataListener(this);

        // Created before any request is made, because obtainSizeChartDetail posts its UI update
        // through this main-looper handler.
        mHandler = new Handler(Looper.getMainLooper());

        // A missing property leaves the screen unbound, as bindProperty returns on null.
        bindProperty(currentProperty);

        // Runs last because it hands the view model to the photo adapter created in initView.
        observeUploadEvents();
    }

    // ===========================================================================================================
    // view initialization
    // ===========================================================================================================

    private void initView() {
        titleBar = (GravityCenterTitleBar) findViewById(AppResources.Id.title_bar);
        TitleBarItem rightAction = new TitleBarAction(getString(AppResources.StringRes.product_listing_done));
        // The Done action is the only path shown that returns data: it writes the edited property
        // and chart detail into the result and closes the screen.
        rightAction.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        titleBar.addRightAction(rightAction);

        editTitle = (TextView) findViewById(AppResources.Id.variant_edit_title);

        unitLayout = (ViewGroup) findViewById(AppResources.Id.variant_edit_unit_layout);
        unitChooserView = findViewById(AppResources.Id.variant_edit_unit_chooser);
        unitTipView = (TextView) findViewById(AppResources.Id.variant_edit_unit_tip);

        variantListView = (RecyclerView) findViewById(AppResources.Id.variant_edit_lv);

        sizeChartLayout = (ViewGroup) findViewById(AppResources.Id.variant_edit_size_chart_layout);
        sizeChartTitle = (TextView) findViewById(AppResources.Id.variant_edit_size_chart_title);
        sizeChartValueView = (TextView) findViewById(AppResources.Id.variant_edit_size_chart_value_tv);
        viewChartButton = (TextView) findViewById(AppResources.Id.variant_edit_size_chart_view_chart);
        sizeChartDeleteButton = (ImageView) findViewById(AppResources.Id.variant_edit_size_chart_del_action);
        sizeChartEditLayout = (ViewGroup) findViewById(AppResources.Id.variant_edit_size_chart_edit_layout);
        sizeChartArrow = (ImageView) findViewById(AppResources.Id.variant_edit_size_chart_arrow);
        addNewSizeChartButton = (TextView) findViewById(AppResources.Id.variant_edit_size_chart_add_new);

        addPhotoTitle = (TextView) findViewById(AppResources.Id.variant_edit_add_photo_title);
        addPhotoTip = (TextView) findViewById(AppResources.Id.variant_edit_add_photo_tip);
        addPhotoList = (RecyclerView) findViewById(AppResources.Id.variant_edit_add_photo_list);
        addPhotoLayout = (ViewGroup) findViewById(AppResources.Id.variant_edit_add_photo_layout);

        dividerLine = findViewById(AppResources.Id.variant_edit_line);
        unitValueView = (TextView) findViewById(AppResources.Id.variant_edit_unit_value_tv);

        // Chosen options scroll sideways and start as an empty list until a restored value or a
        // dialog save fills them; the photo list below scrolls vertically.
        variantListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        variantAdapter = new VariantListAdapter(this, new VariantItemFactory());
        variantListView.setAdapter(variantAdapter);
        variantAdapter.setData2(new ArrayList<PlPropertyOptions>());
        variantAdapter.setOnClickItemListener(this);
        variantAdapter.setOnDeleteItemListener(this);

        addPhotoList.setLayoutManager(new LinearLayoutManager(this));
        allImgAdapter = new PlVariantAllImgListAdapter(this);

        addPhotoList.setAdapter(allImgAdapter);

        unitChooserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final UnitSelectDialog dialog = new UnitSelectDialog(PlModifyVariantsActivity.this, currentProperty);
                dialog.show();
                dialog.setCallback(new AbsBottomDialog.Callback<Pair<String, List<PlPropertyOptions>>>() {
                    @Override
                    public void onSave(Pair<String, List<PlPropertyOptions>> result) {
                        // The dialog's selection becomes the seed for later option dialogs, and
                        // its unit is kept for applyOptionAttributes.
                        selectedOptions = dialog.getSelectedOptions();
                        unitValueView.setText(dialog.getSelectedUnit());

                        unitOrigin = dialog.getSelectedUnit();

                        // putOptions also shows the variant list, hidden in unit mode by
                        // bindProperty, whenever the saved list is not empty.
                        putOptions(result.first, result.second);
                        if (currentProperty.resultProperty == null) {
                            currentProperty.resultProperty = new ArrayList<>();
                        }

                        // The list is cleared and refilled rather than replaced, so the property
                        // keeps the same list object.
                        currentProperty.resultProperty.clear();
                        currentProperty.resultProperty.addAll(result.second);
                    }
                });
            }
        });

        sizeChartValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSizeChartEditClick(v);
            }
        });


        sizeChartValueView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The edit row beside the chart name is visible only while the name is non-empty,
                // so every setText on the value view also toggles it.
                if(s != null && s.toString().length() > 0){
                    sizeChartEditLayout.setVisibility(View.VISIBLE);
                }else{
                    sizeChartEditLayout.setVisibility(View.GONE);
                }
            }
        });

        sizeChartDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSizeChart(v);
            }
        });

        viewChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSizeChartDetail(v);
            }
        });

        addNewSizeChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategorySizeChart(v);
            }
        });

    }


    private void handleSizeChartResult(Intent data){
        // The two extras are applied in order, so when both are present the new chart wins; only
        // the new chart also updates the shown name, while a plain detail replaces the stored one
        // silently. A null intent changes nothing.
        if(data != null && data.getSerializableExtra("size_chart_detail") != null){
            sizeChartDetail = (SizeChartDetailBean) data.getSerializableExtra("size_chart_detail");
        }
        if (data != null && data.getSerializableExtra("new_size_chart") != null) {
            SizeChartDetailBean bean = (SizeChartDetailBean) data.getSerializableExtra("new_size_chart");
            newSizeChartDetail = bean;
            sizeChartDetail = bean;
            sizeChartValueView.setText(bean.name);
        }
    }


    private void restoreOptionsFromProperty() {
        // Rebuilds the chosen options from the property's stored value string; a null or empty
        // result leaves the list empty and resultProperty untouched.
        List list = currentProperty.obtainValueRevertByValueString(PlPropertyOptions.class);
        if (list != null && !list.isEmpty()) {
            putOptions(currentProperty.label, list);

            if (currentProperty.resultProperty == null) {
                currentProperty.resultProperty = new ArrayList<>();
            }

            currentProperty.resultProperty.clear();
            currentProperty.resultProperty.addAll(list);


            // The photo section appears only for image-taking properties, and its adapter is given
            // the property's own result list.
            if (currentProperty.hasImage && !list.isEmpty()) { // obtain variant image info
                showAddPhotoLayout();
                allImgAdapter.setData2(currentProperty.resultProperty);
            }
        }
    }

    private void finishWithResult() {
        //control to get return data
        Intent intent = getIntent();
        // Attributes must be stamped onto the options before the property goes into the intent;
        // the launching intent itself is reused as the result.
        applyOptionAttributes();
        intent.putExtra("input_product_variant_data", currentProperty);
        intent.putExtra("size_chart_detail",sizeChartDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void applyOptionAttributes() {
        // Nothing is stamped unless at least one option is chosen.
        if (currentProperty != null && currentProperty.resultProperty != null &&!currentProperty.resultProperty.isEmpty()) {
            if (!currentProperty.hasThumbnail) {
                // Without thumbnails, an empty unit leaves each origin as it is; otherwise every
                // option gets the same unit, so unit cm with three options gives all three origin
                // cm.
                if(TextUtils.isEmpty(unitOrigin)) {
                    return;
                }

                for (int i = 0; i < currentProperty.resultProperty.size(); i ++) {
                    currentProperty.resultProperty.get(i).origin = unitOrigin;
                }

            } else {
                // With thumbnails, each option's images are looked up in the photo adapter by that
                // option's value.
                for (int i = 0; i < currentProperty.resultProperty.size(); i ++) {
                    currentProperty.resultProperty.get(i).images = allImgAdapter.getVariantPhotos(currentProperty.resultProperty.get(i).value);
                }
            }
        }
    }


    private void showSizeChartPicker() {
        // An empty list only shows a toast; the list comes from the request started in
        // bindProperty, so a tap before it returns also ends here.
        if (sizeChartList == null || sizeChartList.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(AppResources.StringRes.product_listing_error_empty_size_chart_list));
            return;
        }

        // Skips building a dialog on an activity that is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(AppResources.StringRes.product_listing_sku_size_chart));
        CharSequence[] items = getSizeChartLabels();
        if (items == null) {
            return;
        }

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped chart is recorded at once, but its detail and shown name arrive later
                // through obtainSizeChartDetail, which also hides the loading shown here.
                selectedSizeChart = sizeChartList.get(which);
                if (selectedSizeChart == null)
                    return;
                sizeChartModel.obtainSizeChartDetail(selectedSizeChart.value);
                showLazLoading();
            }
        });

        builder.create().show();
    }


    private void restoreUnitProperty(){
        List list = currentProperty.obtainValueRevertByValueString(PlPropertyOptions.class);
        if (list != null && !list.isEmpty()) { // restore unit property

            // The first restored option's origin names the unit for the whole set.
            unitOrigin = ((PlPropertyOptions) list.get(0)).origin;

            // dataSource is a JSON object keyed by unit; the array under the restored unit becomes
            // selectedOptions, so origin cm with a cm key loads that key's options. A parse
            // failure returns before the unit text and results are restored.
            if(!TextUtils.isEmpty(currentProperty.dataSource)){
                try{
                    JSONObject jsonObject = JSON.parseObject(currentProperty.dataSource);
                    if(jsonObject != null && jsonObject.containsKey(unitOrigin)){
                        selectedOptions = JSON.parseArray(jsonObject.getString(unitOrigin), PlPropertyOptions.class);
                    }
                }catch (Exception e){
                    return;
                }
            }

            unitValueView.setText(unitOrigin);
            // Shows the unit and options, then mirrors them into resultProperty the same way the
            // unit dialog's save does.
            putOptions(currentProperty.label, list);

            if (currentProperty.resultProperty == null) {
                currentProperty.resultProperty = new ArrayList<>();
            }

            currentProperty.resultProperty.clear();
            currentProperty.resultProperty.addAll(list);
        }
    }

    private void bindProperty(ProductPropertyMember product) {
        if (product == null)
            return;

        // The photo section starts hidden; only restoring or saving options of an image-taking
        // property shows it again.
        addPhotoLayout.setVisibility(View.GONE);

        // A RadioGroup property is edited through the unit chooser, with the size chart section
        // only when a saved size-chart property was passed; every other type uses the option list.
        if ("RadioGroup".equals(product.uiType)) { // this property is unit only
            unitLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            variantListView.setVisibility(View.GONE);
            if (sizeChartMember != null) {
                // refresh false lets the list callback restore the saved chart from
                // sizeChartMember.
                sizeChartModel.obtainSizeChartList(false);
            } else {
                sizeChartLayout.setVisibility(View.GONE);
            }

            restoreUnitProperty();
        } else {
            unitLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            sizeChartLayout.setVisibility(View.GONE);
            variantListView.setVisibility(View.VISIBLE);

            restoreOptionsFromProperty();
        }
    }

    /**
     * Event 6 takes a camera photo into the file. 7 adds a local photo, 8 stores the uploaded URL, and 13
     * reverts to the local path after a failure. 9 opens the single-image picker. 8 and 13 both
     * end the loading started in onActivityResult.
     */
    private void observeUploadEvents() {
        // The view model is scoped to this activity and shared with the photo adapter; the
        // numbered events below arrive on its event LiveData.
        skuPropertyViewModel = ViewModelProviders.of(this).get(SkuPropertyViewModel.class);
        allImgAdapter.setViewModel(skuPropertyViewModel);

        eventObserver = SimpleObserver.create().

                addObserver(6, new Observer<File>() {
                    @Override
                    public void onChanged(File outputFile) {
                        // The capture result comes back under REQUEST_CODE_CROP_IMAGE, which
                        // onActivityResult passes on to onTakePhotoResult.
                        CameraIntentHelper.captureImageToFile(PlModifyVariantsActivity.this, outputFile, REQUEST_CODE_CROP_IMAGE);
                    }
                }).

                addObserver(7, new Observer<Pair<String, String>>() {
                    @Override
                    public void onChanged(Pair<String, String> result) {
                        allImgAdapter.addVariantPhoto(result.first, result.second);
                    }
                }).

                addObserver(8, new Observer<Pair<String, String>>() {
                    @Override
                    public void onChanged(Pair<String, String> result) {

                        PlModifyVariantsActivity.this.hideLazLoading();
                        allImgAdapter.updateVariantUrl(result.first, result.second);
                    }
                }).

                addObserver(13, new Observer<Pair<String, String>>() {
                    @Override
                    public void onChanged(Pair<String, String> result) {
                        ToastUtils2.showShortToast(PlModifyVariantsActivity.this, "upload failed");

                        PlModifyVariantsActivity.this.hideLazLoading();
                        allImgAdapter.updateVariantLocalPath(result.first, result.second);
                    }
                }).

                addObserver(9, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Picks one image, with no camera and no GIFs; the result comes back under
                        // REQUEST_CODE_PICK_PHOTO.
                        PhotoPicker.from()
                                .pickMode(1)
                                .needCamera(false)
                                .maxCount(1)
                                .setExcludeGif(true)
                                .sizeLimit(330, 5000, 330, 5000)
                                .startForResult(PlModifyVariantsActivity.this, REQUEST_CODE_PICK_PHOTO);
                    }
                });
        // observeForever keeps delivering events whatever the lifecycle state until onDestroy
        // removes this observer.
        skuPropertyViewModel.getEventLiveData().observeForever(eventObserver);
    }

    // =======================================================================================================================
    // main logic
    // =======================================================================================================================

    private void onSizeChartEditClick(View view) {
        showSizeChartPicker();
    }

    public void putOptions(String key, List<PlPropertyOptions> value) {
        // An empty label or null list is ignored, so nothing is stored, marked or shown.
        if (TextUtils.isEmpty(key) || value == null) return;

        // The list stored here is the same object then flagged for thumbnails and handed to the
        // adapter.
        optionsByLabel.put(key, value);
        markThumbnails(key, value);
        updateVariantList(key, value);
    }

    public void updateVariantList(String label, List<PlPropertyOptions> value) {
        // The list is only ever shown here, never hidden, and an empty list still replaces the
        // adapter's data.
        if (value != null && !value.isEmpty()) {
            variantListView.setVisibility(View.VISIBLE);
        }
        variantAdapter.setData2(value);
    }

    @Override
    public void clickItem(int pos, PlPropertyOptions data) {
        // Only the item flagged isEnd reacts to taps; taps on other items do nothing.
        if (data.isEnd) {
            // Aliased properties are edited on a separate text-group screen, given the property's
            // type, label, data source and name.
            if (currentProperty.hasAlias) {
                Intent intent = new Intent(this, PlTextGroupActivity.class);
                intent.putExtra("type", currentProperty.uiType);
                intent.putExtra("label", currentProperty.label);
                intent.putExtra("options", currentProperty.dataSource);
                intent.putExtra("name", currentProperty.name);
                startActivityForResult(intent, REQUEST_CODE_TEXT_GROUP);
            } else {
                // Stale selected flags are cleared before the stored options are handed to the
                // dialog.
                clearOptionSelections();
                final PropertyOptionsDialog dialog = new PropertyOptionsDialog(this, currentProperty, selectedOptions);
                dialog.show();
                dialog.setCallback(new AbsBottomDialog.Callback<Pair<String, List<PlPropertyOptions>>>() {
                    @Override
                    public void onSave(Pair<String, List<PlPropertyOptions>> result) {

                        String key = result.first;
                        // This local shadows the field, so saving here leaves the field
                        // selectedOptions as it was.
                        List<PlPropertyOptions> selectedOptions = result.second;

                        putOptions(key, selectedOptions);

                        if (currentProperty.resultProperty == null) {
                            currentProperty.resultProperty = new ArrayList<>();
                        }

                        currentProperty.resultProperty.clear();
                        currentProperty.resultProperty.addAll(selectedOptions);


                        // The photo adapter receives the dialog's list, the same options just
                        // copied into resultProperty.
                        if (currentProperty.hasImage && !selectedOptions.isEmpty()) { // obtain variant image info
                            showAddPhotoLayout();
                            allImgAdapter.setData2(selectedOptions);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean deleteItem(int pos, PlPropertyOptions data) {
        // Creates the list if missing so the removal below never meets null.
        if (currentProperty.resultProperty == null) {
            currentProperty.resultProperty = new ArrayList<>();
        }

        // Removal goes by equality with the tapped option, then that option's photos leave the
        // photo adapter; true is returned in every case.
        currentProperty.resultProperty.remove(data);

        allImgAdapter.removeVariant(data);

        return true;
    }

    @Override
    public void obtainSizeChartDetail(boolean success, final SizeChartDetailBean sizeChartDetailBean, String msg) {
        // Loading is hidden straight away, while the name and detail are set later through
        // mHandler on the main looper.
        hideLazLoading();
        if (success && sizeChartDetailBean != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sizeChartValueView.setText(sizeChartDetailBean.name);
                    sizeChartDetail = sizeChartDetailBean;
                }
            });
            // Success and failure are reported to AppMonitor under the same module and point,
            // failures with code -1 and the message.
            AppMonitor.Alarm.commitSuccess("product_listing", "request_size_chart_detail");
        } else {
            ToastUtils2.showShortToast(this, msg);
            AppMonitor.Alarm.commitFail("product_listing", "request_size_chart_detail", "-1", msg);
        }
    }

    @Override
    public void obtainSizeChartList(boolean success, List<SizeChartListBean> sizeChartListBeans, String msg, final boolean updateSizeChart) {

        if (success) {
            // The section update runs through runOnUiThread and the list is stored for the picker;
            // a failure leaves any earlier list in place.
            PlModifyVariantsActivity.this.runOnUiThread(() -> restoreSizeChartFromMember(updateSizeChart));
            sizeChartList = sizeChartListBeans;
            AppMonitor.Alarm.commitSuccess("product_listing", "request_size_chart_list");
        } else {
            ToastUtils2.showShortToast(this, getString(AppResources.StringRes.product_listing_error_obtain_size_chart_list));
            AppMonitor.Alarm.commitFail("product_listing", "request_size_chart_list", "-1", msg);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, but a cancelled pick still takes its queued label off.
        // For the size chart, the list is reloaded with refresh true before the returned chart is
        // applied.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CROP_IMAGE) {
                // Loading is shown before the intent goes to the view model, for both taken and
                // picked photos.
                PlModifyVariantsActivity.this.showLazLoading();
                skuPropertyViewModel.onTakePhotoResult(data);
            } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
                PlModifyVariantsActivity.this.showLazLoading();
                skuPropertyViewModel.onPickPhotoResult(data);
            } else if (requestCode == REQUEST_CODE_SIZE_CHART) {
                // refresh true makes restoreSizeChartFromMember skip the saved member, so the
                // chart set by handleSizeChartResult just after is kept.
                sizeChartModel.obtainSizeChartList(true);
                handleSizeChartResult(data);
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            skuPropertyViewModel.onPickPhotoResult(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(AppResources.Layout.activity_modify_variants);

        // Views must be found first, since initData writes titles into them and binds the
        // property.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An exposure event is tracked on every resume, not only the first.
        TrackUtil.trackEvent("Page_Product_Variants", "Variants_Expose");
    }

    @Override
    public void onDestroy() {
        // Detaches the forever observer before super so events stop once the activity is gone; the
        // null check covers a destroy before initData ran.
        if (eventObserver != null) {
            skuPropertyViewModel.getEventLiveData().removeObserver(eventObserver);
        }
        super.onDestroy();
    }
}
