/*
 * Edits a product description as HTML. The HTML arrives in the "data" intent extra and goes into a
 * RichEditor view, toolbar buttons apply formatting, and Save returns the editor's HTML under the
 * same "data" key with RESULT_OK. Images come from the camera (request 10001) or the photo picker
 * (request 10002), and both routes end in uploadImages. A non-empty URL from a successful upload
 * is inserted into the editor. Camera capture keeps its target path in cameraImagePath between
 * launching the camera and onActivityResult. Toolbar highlighting follows the cursor: the
 * decoration-change listener compares each toolbar child's R.id.type tag against the types the
 * editor reports.
 */
package com.sc.lazada.addproduct;

import app.titlebar.TitleBarTextItem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import utils.AliyunOssFileManager;
import app.toast.ToastUtils2;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetworkUtil2;
import jp.wasabeef.richeditor.RichEditor;
import com.shop.sellercenter.R;

import app.imagecompress.CameraIntentHelper;

import product.input.ImageFileUtils;

import upload.DocumentUploadBiz;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加产品：支持图文描述编辑
 */
public class RichEditorActivity extends AbsBaseActivity implements View.OnClickListener {


    public ImageView undoButton;
    public RichEditor editor;
    public ViewGroup actionsLayout;
    public ImageView insertImageButton;
    public ImageView numbersButton;
    public ImageView bulletsButton;
    public ImageView boldButton;
    public ImageView italicButton;
    public ImageView underlineButton;
    public ImageView alignLeftButton;
    public ImageView alignCenterButton;
    public ImageView alignRightButton;
    public TextView heading1Button;
    public TextView heading2Button;
    public TextView heading3Button;
    public TextView heading4Button;


    /**
     * 原始html字符串
     */
    public String html;
    /**
     * 相机拍照图片路径
     */
    public String cameraImagePath = null;

    /**
     * The layout must be set before initViews looks up views, and initViews must run before
     * initDatas because initDatas uses the editor field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸状态栏
        setStatusBarTranslucent();
        setContentView(R.layout.activity_rich_editor);
        AliyunOssFileManager.init(this);
        fixSystemWebViewLocaleBug();
        initViews();
        initDatas();

    }

    /**
     * Each formatting button is tagged with its RichEditor.Type so updateToolbarState can match it
     * against the editor's decoration types; onClick dispatches by view identity, not by tag.
     */
    public final void initViews() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(this::onBackClicked);

        TitleBarTextItem save = new TitleBarTextItem(getString(R.string.lazada_light_publish_save));
        save.setOnClickListener2(this::onSaveClicked);
        titleBar.addRightAction(save);


        undoButton = findViewById(R.id.action_undo);
        // The undo icon gets an opaque grey tint and no type tag, so it never takes part in the
        // tag-based highlighting.
        undoButton.setColorFilter(0xFF999999);
        undoButton.setOnClickListener(this);



        actionsLayout = findViewById(R.id.vw_actions);

        insertImageButton = findViewById(R.id.action_insert_image);
        insertImageButton.setOnClickListener(this);

        numbersButton = findViewById(R.id.action_insert_numbers);
        numbersButton.setOnClickListener(this);
        // Any child of actionsLayout that lacks this tag is always set unselected by
        // updateToolbarState.
        numbersButton.setTag(R.id.type, RichEditor.Type.ORDEREDLIST);

        bulletsButton = findViewById(R.id.action_insert_bullets);
        bulletsButton.setOnClickListener(this);
        bulletsButton.setTag(R.id.type, RichEditor.Type.UNORDEREDLIST);

        boldButton = findViewById(R.id.action_bold);
        boldButton.setOnClickListener(this);
        boldButton.setTag(R.id.type, RichEditor.Type.BOLD);

        italicButton = findViewById(R.id.action_italic);
        italicButton.setOnClickListener(this);
        italicButton.setTag(R.id.type, RichEditor.Type.ITALIC);

        underlineButton = findViewById(R.id.action_underline);
        underlineButton.setOnClickListener(this);
        underlineButton.setTag(R.id.type, RichEditor.Type.UNDERLINE);

        alignLeftButton = findViewById(R.id.action_align_left);
        alignLeftButton.setOnClickListener(this);
        alignLeftButton.setTag(R.id.type, RichEditor.Type.JUSTIFYLEFT);

        alignCenterButton = findViewById(R.id.action_align_center);
        alignCenterButton.setOnClickListener(this);
        alignCenterButton.setTag(R.id.type, RichEditor.Type.JUSTIFYCENTER);

        alignRightButton = findViewById(R.id.action_align_right);
        alignRightButton.setOnClickListener(this);
        alignRightButton.setTag(R.id.type, RichEditor.Type.JUSTIFYRIGHT);

        heading1Button = findViewById(R.id.action_heading1);
        heading1Button.setOnClickListener(this);
        heading1Button.setTag(R.id.type, RichEditor.Type.H1);

        heading2Button = findViewById(R.id.action_heading2);
        heading2Button.setOnClickListener(this);
        heading2Button.setTag(R.id.type, RichEditor.Type.H2);

        heading3Button = findViewById(R.id.action_heading3);
        heading3Button.setOnClickListener(this);
        heading3Button.setTag(R.id.type, RichEditor.Type.H3);

        heading4Button = findViewById(R.id.action_heading4);
        heading4Button.setOnClickListener(this);
        heading4Button.setTag(R.id.type, RichEditor.Type.H4);

        editor = findViewById(R.id.editor);
        editor.setEditorHeight(200);
        editor.setEditorFontSize(16);
        editor.setEditorFontColor(Color.BLACK);
        editor.setBackgroundColor(Color.WHITE);
        editor.setPadding(10, 10, 10, 10);
        editor.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        editor.focusEditor();


        // The editor calls back whenever the formatting at the cursor changes, so the toolbar
        // highlighting is recomputed from the editor rather than from clicks alone.
        editor.setOnDecorationChangeListener(this::onDecorationChanged);
    }




    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSaveClicked(View view) {
        returnHtmlResult();
    }

    /**
     * A null intent or a missing or empty "data" extra shows the placeholder and focuses the
     * editor; otherwise the given HTML is loaded as the starting content.
     */
    public final void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            html = intent.getStringExtra("data");
        }

        if (!TextUtils.isEmpty(html)) {
            editor.setHtml(html);
        } else {
            editor.setPlaceholder(getString(R.string.lazada_addproduct_desc_type));
            editor.requestFocus();
        }
    }

    /**
     * 返回Html结果
     */
    public final void returnHtmlResult() {
        Intent intent = new Intent();
        // Uses the same "data" key that initDatas reads, so a caller can pass the result back in
        // to continue editing.
        intent.putExtra("data", editor.getHtml());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private void onDecorationChanged(final String text, final List<RichEditor.Type> types) {
        updateToolbarState(types);
    }

    @Override
    public String getUTPageName() {
        return "Page_description_edit";
    }

    @Override
    public String getUTSpm() {
        return AddProductConstants.descriptionEditAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 10002) {

                handlePickedPhotos(data);
            } else if (requestCode == 10001) {

                handleCameraResult(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == insertImageButton) {
            showImageSourceDialog();
        } else if (v == numbersButton) {
            editor.setNumbers();
        } else if (v == bulletsButton) {
            editor.setBullets();
        } else if (v == alignLeftButton) {
            editor.setAlignLeft();
        } else if (v == alignCenterButton) {
            editor.setAlignCenter();
        } else if (v == alignRightButton) {
            editor.setAlignRight();
        } else if (v == heading1Button) {
            editor.setHeading(1);
        } else if (v == heading2Button) {
            editor.setHeading(2);
        } else if (v == heading3Button) {
            editor.setHeading(3);
        } else if (v == heading4Button) {
            editor.setHeading(4);
        } else if (v == boldButton) {
            editor.setBold();
            // This immediate toggle can be overwritten by the next updateToolbarState call, which
            // sets the state from the editor's reported types.
            toggleSelected(boldButton);
        } else if (v == italicButton) {
            editor.setItalic();
            toggleSelected(italicButton);
        } else if (v == underlineButton) {
            editor.setUnderline();
            toggleSelected(underlineButton);
        } else if (v == undoButton) {
            editor.undo();
        }
    }

    /**
     * 显示图片来源对话框【相册|相机】
     */
    public final void showImageSourceDialog() {
        //自定义对话框
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_product_image, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);//触摸外部，对话框会消失
        dialog.setCancelable(true);//是否可以被取消
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置对话框的位置在底部
        window.setWindowAnimations(R.style.bottom_dialog_anim);//设置对话框从底部弹出的动画效果
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth();//设置对话框布局宽度
        window.setAttributes(lp);
        dialog.show();

        TextView cancelView = view.findViewById(R.id.tv_cancel);
        // Each of the three options dismisses the dialog; camera and photo also launch their
        // picker first.
        cancelView.setOnClickListener(v -> dismissDialog(dialog, v));

        TextView cameraView = (TextView) view.findViewById(R.id.tv_camera);
        cameraView.setOnClickListener(v -> onCameraClicked(dialog, v));

        TextView photoView = (TextView) view.findViewById(R.id.tv_photo);
        photoView.setOnClickListener(v -> onPhotoClicked(dialog, v));
    }

    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * 准备访问相机
     */
    private void onCameraClicked(final Dialog dialog, View view) {
        // The returned path is where the camera will write the photo. It is stored because
        // handleCameraResult finds the image through this path and does not read the result
        // intent.
        cameraImagePath = CameraIntentHelper.captureImage(RichEditorActivity.this, 10001);
        dialog.dismiss();
    }

    /**
     * 准备图库选取图片
     */
    private void onPhotoClicked(final Dialog dialog, View view) {
        // The picker allows at most 5 images, excludes GIFs and hides its own camera entry; its
        // result arrives as request 10002.
        PhotoPicker.from()
                .pickMode(1)
                .needCamera(false)
                .maxCount(5)
                .setExcludeGif(true)
                .startForResult(RichEditorActivity.this, 10002);

        dialog.dismiss();
    }

    /**
     * 处理选取的图片
     */
    public final void handlePickedPhotos(Intent data) {
        // A null intent, or a missing or empty "k_photo_list" extra, ends the flow with no upload
        // and no message.
        if (data == null) return;

        ArrayList<String> pickedPhotos = data.getStringArrayListExtra("k_photo_list");
        if (pickedPhotos == null || pickedPhotos.isEmpty()) return;

        //下载图片数据到临时目录下
        List<String> localImages = ImageFileUtils.downloadToCacheDir2(pickedPhotos);
        if (localImages == null || localImages.isEmpty()) return;

        //压缩图片
        ImageFileUtils.compressFileList(localImages);

        // The list is turned into an array only to match uploadImages' varargs parameter; the
        // paths that were compressed are the ones uploaded.
        String[] imageArray = new String[localImages.size()];
        localImages.toArray(imageArray);
        //上传图片
        uploadImages(imageArray);
    }


    /**
     * 当相机拍照回来处理
     */
    public final void handleCameraResult(Intent data) {
        //处理相机拍照
        if (!TextUtils.isEmpty(cameraImagePath)) {
            File file = new File(cameraImagePath);
            if (file.exists()) {
                String localImage = file.getAbsolutePath();
                //压缩图片
                ImageFileUtils.compressFiles(localImage);
                //上传图片
                uploadImages(localImage);
            }
            //置空
            cameraImagePath = null;
        }
    }

    /**
     * 点击后按钮状态改变
     */
    public final void toggleSelected(View v) {
        v.setSelected(!v.isSelected());
    }

    /**
     * 根据给定的类型改变按钮状态【高亮或非高亮】
     */
    public final void updateToolbarState(List<RichEditor.Type> types) {

        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View child = actionsLayout.getChildAt(i);
            Object obj = child.getTag(R.id.type);

            if (obj != null && types.contains(obj)) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param images 本地图片路径
     */
    public final void uploadImages(String... images) {
        showLazLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("business", "rich_editor");
        TelviLixSDK.uploadImagesByModuleNoTimeout(DocumentUploadBiz.class,
                params,
                new TelviLixSDK.Callback() {
                    @Override
                    public void onFail(String from, Throwable throwable) {
                        hideLazLoading();
                        //toast 提示失败
                        ToastUtils2.showShortResToast(getApplication(),
                                NetworkUtil2.isNetworkAvailable(getApplication()) ? R.string.lazada_addproduct_image_upload_fail : R.string.lazada_mtop_networkerror);
                    }

                    @Override
                    public void onSuccess(String from, TelviLixUploadResult result) {
                        hideLazLoading();
                        // A success result without a URL is treated as a failure and nothing is
                        // inserted.
                        if (!TextUtils.isEmpty(result.url)) {
                            insertUploadedImage(result.url);
                        } else {
                            //toast 提示失败
                            ToastUtils2.showShortResToast(getApplication(), R.string.lazada_addproduct_image_upload_fail);
                        }
                    }

                    @Override
                    public void onTimeout(String from, Throwable throwable) {
                        hideLazLoading();
                        //toast 提示失败
                        ToastUtils2.showShortResToast(getApplication(), R.string.lazada_addproduct_image_upload_timeout);
                    }
                }, images);
    }

    /**
     * 拼接上传成功后的图片
     */
    public final void insertUploadedImage(final String url) {
        // The null check skips insertion if the editor field was never set. The editor is focused
        // before insertImage adds the image with alt text "Image".
        if (editor != null) {

            editor.focusEditor();
            editor.insertImage(url, "Image");
        }
    }



}
