/*
 * Lets a seller edit a product's rich-text description or highlights in two RichEditor views: one
 * for English and one for the language from LanguageManager, switched by a two-tab layout. The
 * starting HTML comes from the launching intent. Back or Done writes both editors' HTML onto that
 * same intent as "text" and "localText" and returns RESULT_OK. Every toolbar action and image
 * insert goes to the editor chosen by isLocalSelected. A picked or captured image is compressed on
 * an IO scheduler, uploaded with a ten-second timeout, and inserted into the active editor back on
 * the main thread.
 */
package com.sc.lazada.addproduct.bean.revamp.view;

import io.reactivex.Observable;
import app.titlebar.TitleBarItem;
import com.sc.lazada.addproduct.TitleBarAction;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.motu.crashreporter.LogUtil;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.sc.lazada.addproduct.AddProductUtil;
import com.sc.lazada.addproduct.GravityLeftTitleBar;
import jp.wasabeef.richeditor.RichEditor;

import platform.shared.base.kit.ui.util.StatusBarUtils;
import app.toast.ToastUtils2;
import platform.shared.base.kit.common.config.language.LanguageManager;
import i18n.ContextLocaleWrapper;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import platform.shared.base.kit.common.layout.metrics.DensityUtils;
import com.shop.sellercenter.R;
import platform.product.listing.editor.UtConfig;
import platform.product.listing.editor.upload.ImageCompressTask;
import platform.product.listing.editor.upload.UploadImageTask;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PlRichEditorActivity extends AbsBaseActivity implements View.OnClickListener, CommonTabLayout.OnTabSelectListener {

    /**
     * The two request codes let onActivityResult route the gallery result and the camera result to
     * separate handlers.
     */
    private static final int REQUEST_PICK_PHOTO = 10002;
    private static final int REQUEST_CAMERA = 10001;
    private RichEditor editor;
    private RichEditor localEditor;
    /**
     * Holds the initial English HTML read from the intent. It is used only to seed the editor, and
     * the live content is always read back from the editor itself.
     */
    private String text;
    private String localText;
    private PopupWindow popupWindow;
    public static final String BIZ_TYPE_DESCRIPTION = "description";
    public static final String BIZ_TYPE_HIGHLIGHTS = "highlights";
    /**
     * This default is overwritten in readIntent by the "bizType" extra, which may be null. A null
     * value still falls into the description branch, because only an exact "highlights" match is
     * treated differently.
     */
    private String bizType = BIZ_TYPE_DESCRIPTION;

    private GravityLeftTitleBar titleBar;
    private TextView descriptionTip;
    private CommonTabLayout descriptionTab;
    private LinearLayout popupContainer;
    private ImageButton insertImageButton;
    private ImageButton numbersButton;
    private ImageButton bulletsButton;
    private TextView heading1Text;
    private TextView heading2Text;
    private TextView heading3Text;
    private TextView heading4Text;
    private ImageButton boldButton;
    private ImageButton italicButton;
    private ImageButton underlineButton;
    private ImageButton alignLeftButton;
    private ImageButton alignCenterButton;
    private ImageButton alignRightButton;
    private View actionContainer;

    /**
     * Stays false until tab position 1 is chosen, so the English editor is the default target for
     * formatting buttons and inserted images.
     */
    private boolean isLocalSelected;

    /**
     * Records where the camera app was told to write its photo. It is saved in onSaveInstanceState
     * so handleCameraResult can still find the file if the activity is recreated while the camera
     * is in front.
     */
    private String cameraImagePath;

    /**
     * Set only when the "type" extra equals "ListEditor", ignoring case. In that mode the image
     * button is hidden, so the image flow cannot start.
     */
    private boolean isListEditor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path first, so a camera result delivered after recreation
        // can still be handled.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("rich_editor_camera_image_path");
        }

        setStatusBarTranslucent();
        setContentView(R.layout.activity_rich_editor_revamp);
        StatusBarUtils.applyStatusBarStyle(this);

        initViews();

        // Must run after initViews, because it writes into the title bar, tip text, image button
        // and both editors.
        readIntent();

    }

    @Override
    public String getUTPageName() {
        return "Page_description_edit";
    }

    @Override
    public String getUTSpm() {
        return UtConfig.SPM;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both sources, so no upload starts.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_PHOTO) {
                handlePhotoPickResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                handleCameraResult(data);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("rich_editor_camera_image_path", cameraImagePath);
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // Reuses the launching intent as the result, so any extras the caller passed in go back to
        // it along with the edited HTML of both tabs.
        intent.putExtra("text", editor.getHtml());
        intent.putExtra("localText", localEditor.getHtml());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Each formatting button makes the same RichEditor call on whichever editor
        // isLocalSelected points to. The four heading texts pass levels 1 to 4.
        if (v == insertImageButton) {
            showImageSourceDialog();
        } else if (v == numbersButton) {
            if (isLocalSelected) {
                localEditor.setNumbers();
            } else {
                editor.setNumbers();
            }

        } else if (v == bulletsButton) {
            if (isLocalSelected) {
                localEditor.setBullets();
            } else {
                editor.setBullets();
            }

        } else if (v == boldButton) {
            if (isLocalSelected) {
                localEditor.setBold();
            } else {
                editor.setBold();
            }

        } else if (v == italicButton) {
            if (isLocalSelected) {
                localEditor.setItalic();
            } else {
                editor.setItalic();
            }

        } else if (v == underlineButton) {
            if (isLocalSelected) {
                localEditor.setUnderline();
            } else {
                editor.setUnderline();
            }

        } else if (v == alignLeftButton) {
            if (isLocalSelected) {
                localEditor.setAlignLeft();
            } else {
                editor.setAlignLeft();
            }

        } else if (v == alignCenterButton) {
            if (isLocalSelected) {
                localEditor.setAlignCenter();
            } else {
                editor.setAlignCenter();
            }

        } else if (v == alignRightButton) {
            if (isLocalSelected) {
                localEditor.setAlignRight();
            } else {
                editor.setAlignRight();
            }

        } else if (v == heading1Text) {
            if (isLocalSelected) {
                localEditor.setHeading(1);
            } else {
                editor.setHeading(1);
            }

        } else if (v == heading2Text) {
            if (isLocalSelected) {
                localEditor.setHeading(2);
            } else {
                editor.setHeading(2);
            }

        } else if (v == heading3Text) {
            if (isLocalSelected) {
                localEditor.setHeading(3);
            } else {
                editor.setHeading(3);
            }

        } else if (v == heading4Text) {
            if (isLocalSelected) {
                localEditor.setHeading(4);
            } else {
                editor.setHeading(4);
            }

        }
    }

    @Override
    public void onTabSelect(int position) {
        // Shows the editor of the selected tab and hides the other one.
        isLocalSelected = position == 1;
        localEditor.setVisibility(isLocalSelected ? View.VISIBLE : View.GONE);
        editor.setVisibility(isLocalSelected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Used before inserting an uploaded image, so the insertion happens in the editor that is
     * currently visible.
     */
    private void focusActiveEditor() {
        if (isLocalSelected) {
            localEditor.focusEditor();
        } else {
            editor.focusEditor();
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            text = intent.getStringExtra("text");
            localText = intent.getStringExtra("localText");
            // Calling equalsIgnoreCase on the constant means a missing "type" extra gives false
            // instead of throwing.
            isListEditor = "ListEditor".equalsIgnoreCase(intent.getStringExtra("type"));
            if (isListEditor) {
                //是多属性编辑，则不展示多数编辑的图片输入
                insertImageButton.setVisibility(View.GONE);
            }
            bizType = intent.getStringExtra("bizType");
        }
        // A null or empty string shows the placeholder instead of loading HTML. The same rule
        // applies separately to the local editor below.
        if (!TextUtils.isEmpty(text)) {
            editor.setHtml(text);
        } else {
            editor.setPlaceholder(getString(R.string.lazada_addproduct_desc_type));
        }
        if (!TextUtils.isEmpty(localText)) {
            localEditor.setHtml(localText);
        } else {
            localEditor.setPlaceholder(getString(R.string.lazada_addproduct_desc_type));
        }
        // Only highlights mode changes the title. The tip text joins a guidance string and a
        // sample string with a blank line between them.
        if (TextUtils.equals(bizType, BIZ_TYPE_HIGHLIGHTS)) {
            descriptionTip.setText(getString(R.string.product_listing_des_tip_high_lights) + "\n\n" + getString(R.string.product_listing_des_tip_high_lights_sample));
            titleBar.setTitle(getString(R.string.product_listing_highlights_title));
        } else {
            descriptionTip.setText(getString(R.string.product_listing_des_tip_description) + "\n\n" + getString(R.string.product_listing_des_tip_description_sample));
        }
        descriptionTip.setTextSize(DensityUtils.dp(4.0F));
        headingTitles = new ArrayList<String>();
        headingTitles.add("Normal");
        headingTitles.add("H1");
        headingTitles.add("H2");
        headingTitles.add("H3");
        headingTitles.add("H4");
    }

    private void initPopupWindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_rich_editor_popup, null);
        // Passing true makes the popup focusable, and together with outside-touchable a tap
        // outside the popup dismisses it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(null);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupContainer = (LinearLayout) popupView.findViewById(R.id.llyt_container);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onDoneClicked(View v) {
        onBackPressed();
    }

    private void initViews() {

        titleBar = (GravityLeftTitleBar) findViewById(R.id.title_bar);
        // The back arrow and Done both route to onBackPressed, so either one returns the edited
        // HTML with RESULT_OK; there is no discard path.
        titleBar.setBackActionListener(v -> onBackClicked(v));
        TitleBarAction doneAction = new TitleBarAction(getString(R.string.product_listing_done));
        doneAction.setOnClickListener2(v -> onDoneClicked(v));
        titleBar.addRightAction(doneAction);

        actionContainer = findViewById(R.id.action_container);
        descriptionTab = (CommonTabLayout) findViewById(R.id.description_tab);
        // Tab 0 is English and tab 1 is the local language; onTabSelect relies on this order when
        // it treats position 1 as local.
        String[] tabTitles = {getString(R.string.product_listing_description_lan_english), LanguageManager.getLanguageName()};
        descriptionTab.setTitles(tabTitles);
        descriptionTab.setOnTabSelectListener(this);

        insertImageButton = (ImageButton) findViewById(R.id.action_insert_image);
        insertImageButton.setOnClickListener(this);

        numbersButton = (ImageButton) findViewById(R.id.action_insert_numbers);
        numbersButton.setOnClickListener(this);

        bulletsButton = (ImageButton) findViewById(R.id.action_insert_bullets);
        bulletsButton.setOnClickListener(this);

        boldButton = (ImageButton) findViewById(R.id.action_bold);
        boldButton.setOnClickListener(this);

        italicButton = (ImageButton) findViewById(R.id.action_italic);
        italicButton.setOnClickListener(this);

        underlineButton = (ImageButton) findViewById(R.id.action_underline);
        underlineButton.setOnClickListener(this);

        alignLeftButton = (ImageButton) findViewById(R.id.action_align_left);
        alignLeftButton.setOnClickListener(this);

        alignCenterButton = (ImageButton) findViewById(R.id.action_align_center);
        alignCenterButton.setOnClickListener(this);

        alignRightButton = (ImageButton) findViewById(R.id.action_align_right);
        alignRightButton.setOnClickListener(this);

        heading1Text = (TextView) findViewById(R.id.action_heading1);
        heading1Text.setOnClickListener(this);

        heading2Text = (TextView) findViewById(R.id.action_heading2);
        heading2Text.setOnClickListener(this);

        heading3Text = (TextView) findViewById(R.id.action_heading3);
        heading3Text.setOnClickListener(this);

        heading4Text = (TextView) findViewById(R.id.action_heading4);
        heading4Text.setOnClickListener(this);

        descriptionTip = (TextView) findViewById(R.id.description_tip);
        editor = (RichEditor) findViewById(R.id.editor);
        // Both editors get identical sizing, font, colour and padding, so switching tabs looks the
        // same apart from the content.
        editor.setEditorHeight(200);
        editor.setEditorFontSize(16);
        editor.setEditorFontColor(Color.BLACK);
        editor.setBackgroundColor(Color.WHITE);
        editor.setPadding(10, 10, 10, 10);

        // Both editors start with software layers. The Handler below is created on the main thread
        // during onCreate, so the delayed switch also runs on the main thread, 1000 ms later.
        editor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        localEditor = (RichEditor) findViewById(R.id.editor_local);
        localEditor.setEditorHeight(200);
        localEditor.setEditorFontSize(16);
        localEditor.setEditorFontColor(Color.BLACK);
        localEditor.setBackgroundColor(Color.WHITE);
        localEditor.setPadding(10, 10, 10, 10);

        localEditor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Switch both editors to hardware layers after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                localEditor.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }, 1000);

        // Applies the add-product locale to this activity.
        ContextLocaleWrapper.applyLocale(this, AddProductUtil.getLocale());
    }

    private void onCameraItemClicked(Dialog dialog, View v) {
        // openCamera returns the output path, and it is kept so handleCameraResult can find the
        // file once the camera reports RESULT_OK.
        cameraImagePath = AddProductUtil.openCamera(this, REQUEST_CAMERA);
        dialog.dismiss();
    }

    private void onPhotoItemClicked(Dialog dialog, View v) {

        // Limits the picker to one image, leaves out its built-in camera because the dialog
        // already offers one, and excludes GIFs.
        PhotoPicker.from()
                .pickMode(1)
                .needCamera(false)
                .maxCount(1)
                .setExcludeGif(true)
                .startForResult(PlRichEditorActivity.this, REQUEST_PICK_PHOTO);
        dialog.dismiss();
    }

    private void dismissPopup(View view) {
        popupWindow.dismiss();
    }

    @SuppressLint("CheckResult")
    private void compressAndUpload(String path) {
        // Compression runs on the IO scheduler and delivers its result on the main thread. A
        // compression error is only logged: no toast is shown, and no progress indicator has been
        // shown yet at this point.
        Observable.create(new ImageCompressTask(path))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(imagePath -> onImageCompressed(imagePath),
                        error -> LogUtil.d(error.getMessage()));
    }

    private void onImageCompressed(String imagePath) throws Exception {
        // An empty compressed path ends the flow silently, without uploading.
        if (!TextUtils.isEmpty(imagePath)) {
            uploadImage(imagePath);
        }
    }

    @SuppressLint("CheckResult")
    private void uploadImage(String imagePath) {
        // The progress indicator shown here is hidden in both the success callback and the error
        // callback, so it cannot stay on screen after either outcome.
        showProgress();
        // If no result arrives within 10000 ms, the chain fails with a TimeoutException, which
        // onUploadFailed reports with its own message.
        Observable.create(new UploadImageTask(imagePath))
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(image -> onImageUploaded(image),
                        error -> {
                            onUploadFailed(error);
                        });
    }

    private void onImageUploaded(String image) throws Exception {
        hideProgress();
        if (!TextUtils.isEmpty(image)) {
            focusActiveEditor();
            // isLocalSelected is read when the upload finishes, not when it started. If the user
            // switches tabs during the upload, the image goes into the newly visible editor.
            if (isLocalSelected) {
                localEditor.insertImage(image, "Image");
            } else {
                editor.insertImage(image, "Image");
            }
        } else {
            // An empty upload result counts as a failure even though no error was raised.
            ToastUtils2.showShortToast(getApplication(), "Image upload failed!");
        }
    }

    private void onUploadFailed(Throwable ex) throws Exception {
        hideProgress();
        // Timeouts get a fixed message; any other error shows its own message text.
        String message = ex instanceof TimeoutException ? "Image upload timeout!" : ex.getMessage();
        ToastUtils2.showShortToast(getApplication(), message);
    }

    private void handlePhotoPickResult(Intent data) {
        if (data == null) {
            return;
        }
        // The picker returns its selection under "k_photo_list". Only the first entry is used,
        // which matches maxCount(1).
        List<String> list = data.getStringArrayListExtra("k_photo_list");
        if (list == null || list.isEmpty()) {
            return;
        }

        String path = list.get(0);
        compressAndUpload(path);
    }

    private void showImageSourceDialog() {
        Dialog dialog = new Dialog(this, R.style.AlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_product_image, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 90% of the screen width; for example, a 1080 px screen gives (int) 972.0 =
        // 972 px.
        params.width = (int) (DisplayUtils.getScreenWidth() * 0.9);
        window.setAttributes(params);

        TextView cameraView = (TextView) view.findViewById(R.id.tv_camera);
        TextView photoView = (TextView) view.findViewById(R.id.tv_photo);
        // Each option closes the dialog itself after starting the camera or the picker.
        cameraView.setOnClickListener(v -> onCameraItemClicked(dialog, v));
        photoView.setOnClickListener(v -> onPhotoItemClicked(dialog, v));

        dialog.show();
    }

    private List<String> headingTitles;

    /**
     * Shows the given items in the popup below the anchor view, highlighting the selected one.
     */
    private void showPopupList(View view, List<String> listItem, String selectedTitle) {
        // Clears items from any earlier call, so showing the popup again does not stack duplicate
        // entries.
        popupContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int index = 0; index < listItem.size(); index++) {
            String item = listItem.get(index);
            View itemView = inflater.inflate(R.layout.layout_rich_editor_popup_item, null);
            TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
            titleView.setText(item);
            // The match is exact and case-sensitive; for example, a selectedTitle of "H2"
            // highlights only the third of the Normal/H1-H4 titles.
            if (item.equals(selectedTitle)) {
                titleView.setTextColor(Color.parseColor("#416EF4"));
            } else {
                titleView.setTextColor(Color.parseColor("#333333"));
            }
            // Tapping any item only dismisses the popup; the item's title is not applied to either
            // editor here.
            itemView.setOnClickListener(v -> dismissPopup(v));
            popupContainer.addView(itemView);
        }
        popupWindow.showAsDropDown(view);
    }

    private void handleCameraResult(Intent data) {
        // Returns when the path was never recorded or no file exists there, which covers a camera
        // that reports OK without writing the photo.
        if (TextUtils.isEmpty(cameraImagePath) || !new File(cameraImagePath).exists()) {
            return;
        }
        compressAndUpload(cameraImagePath);
    }

}
