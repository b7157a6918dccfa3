/*
 * Demo screen that gathers picker options from form controls into one shared Config.Builder. It
 * then opens the camera, the album, camera-or-album or the editor through an IService. Radio
 * groups and check boxes write to the builder as soon as they change, while the text fields are
 * read only when buildConfig runs at launch time. Every launch reports back through mCallback,
 * which shows the returned images and keeps them for the edit and preview buttons. The builder
 * lives as long as the activity, so a value set for one launch stays for later ones unless a
 * control overrides it.
 */
package com.taobao.android.pissarro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.pissarro.PissarroResources;
import app.util5.CollectionUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Created in onCreate with this activity and handed the destroy call in onDestroy; the click
     * handlers expect it to be set.
     */
    public IService mPissarro;
    /**
     * One builder shared by all listeners and buildConfig, so settings accumulate across launches
     * instead of being rebuilt from defaults.
     */
    public Config.Builder mBuilder = new Config.Builder();
    public EditText mEditMultiMax;
    public EditText mEditStickerCount;
    public EditText mEditStickerIds;
    public EditText mEditHeight;
    public EditText mEditWidth;
    public EditText mEditRatioY;
    public EditText mEditRatioX;
    public TextView mTextView;
    /**
     * Images from the last onComplete; null until the first result arrives, and read by the edit
     * and preview buttons.
     */
    public List<Image> mCheckImages;

    /**
     * Copies the current text fields into mBuilder and builds a Config; settings from the radio
     * groups and check boxes are already in the builder by then.
     */
    private Config buildConfig() {
        // An empty field skips the setter and keeps the earlier value. Non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(mEditMultiMax.getText().toString())) {
            mBuilder.setMaxMultiCount(Integer.parseInt(mEditMultiMax.getText().toString()));
        }
        // An empty ratio field is read as 0, and a 0 in either field leaves the aspect ratio as it
        // was; for example X=16, Y=9 sets 16:9, while X=16 with Y empty sets nothing.
        String strRatioX = TextUtils.isEmpty(mEditRatioX.getText().toString()) ? "0" : mEditRatioX.getText().toString();
        String strRatioY = TextUtils.isEmpty(mEditRatioY.getText().toString()) ? "0" : mEditRatioY.getText().toString();
        int x = Integer.parseInt(strRatioX);
        int y = Integer.parseInt(strRatioY);
        if (x != 0 && y != 0) {
            mBuilder.setAspectRatio(new AspectRatio(x, y));
        }
        String strWidth = TextUtils.isEmpty(mEditWidth.getText().toString()) ? "0" : mEditWidth.getText().toString();
        String strHeight = TextUtils.isEmpty(mEditHeight.getText().toString()) ? "0" : mEditHeight.getText().toString();
        // The x and y variables are reused here: y now holds the width and x the height, so
        // BitmapSize gets the width first; both must be above 0, such as 1080 and 1920, or the
        // size is left unchanged.
        y = Integer.parseInt(strWidth);
        x = Integer.parseInt(strHeight);
        if (y > 0 && x > 0) {
            mBuilder.setBitmapSize(new BitmapSize(y, x));
        }
        // Like the multi max, an empty field is skipped; other text must be an integer or parseInt throws.
        if (!TextUtils.isEmpty(mEditStickerCount.getText().toString())) {
            mBuilder.setMaxStickerCount(Integer.parseInt(mEditStickerCount.getText().toString()));
        }
        // Only the outer text is trimmed, so "1, 2" splits into "1" and " 2" with the space kept;
        // an empty field leaves the earlier sticker IDs in place.
        String ids = mEditStickerIds.getText().toString().trim();
        if (!TextUtils.isEmpty(ids)) {
            mBuilder.setStickerIds(Arrays.asList(ids.split(",")));
        }
        return mBuilder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PissarroResources.Layout.pissarro_activity_main);
        setupView();
        // All editing tools start enabled; each check box can switch its tool off later through
        // onCheckedChanged.
        mBuilder.setMosaicEnabled(true);
        mBuilder.setCropperEnabled(true);
        mBuilder.setFilterEnabled(true);
        mBuilder.setGraffitiEnabled(true);
        mBuilder.setStickerEnabled(true);
        mBuilder.setPoseEnabled(true);

        mPissarro = new ServiceImpl(this);

        // Each launch button rebuilds the Config first, so the latest text field values are used.
        findViewById(PissarroResources.Id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config config = buildConfig();
                mPissarro.openCamera(config, mCallback);
            }
        });

        findViewById(PissarroResources.Id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config config = buildConfig();
                mPissarro.openAlbum(config, mCallback);
            }
        });

        findViewById(PissarroResources.Id.camera_or_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config config = buildConfig();
                mPissarro.openCameraOrAlbum(config, mCallback);
            }
        });

        // Edits only the first image of the last result, and does nothing until a result with at
        // least one image has arrived.
        findViewById(PissarroResources.Id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(mCheckImages)) {
                    Config config = buildConfig();
                    mPissarro.editPicture(config, mCheckImages.get(0).getPath(), mCallback);
                }
            }
        });
    }

    private void setupView() {
        RadioGroup mRadioGroupMode = (RadioGroup) findViewById(PissarroResources.Id.radio_group_mode);
        mRadioGroupMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves the builder unchanged.
                if (checkedId == PissarroResources.Id.radio_multi) {
                    mBuilder.setMultiple(true);
                } else if (checkedId == PissarroResources.Id.radio_single) {
                    mBuilder.setMultiple(false);
                }
            }
        });

        RadioGroup mRadioGroupFacing = (RadioGroup) findViewById(PissarroResources.Id.facing_group);
        mRadioGroupFacing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == PissarroResources.Id.facing_back) {
                    // The back camera maps to facing 0 and the front camera to 1.
                    mBuilder.setFacing(0);
                } else if (checkedId == PissarroResources.Id.facing_front) {
                    mBuilder.setFacing(1);
                }
            }
        });

        RadioGroup mRadioGroupPage = (RadioGroup) findViewById(PissarroResources.Id.radio_group_window);
        mRadioGroupPage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == PissarroResources.Id.radio_dialog) {
                    // Dialog maps to window mode 0 and full page to 1.
                    mBuilder.setWindowMode(0);
                } else if (checkedId == PissarroResources.Id.radio_page) {
                    mBuilder.setWindowMode(1);
                }
            }
        });

        // The text fields are only read in buildConfig; typing in them changes nothing until a
        // launch button is pressed.
        mEditMultiMax = (EditText) findViewById(PissarroResources.Id.multi_max);

        CheckBox checkBox = (CheckBox) findViewById(PissarroResources.Id.check_cropper);
        // Every tool check box shares this activity as its listener, and onCheckedChanged tells
        // them apart by view id.
        checkBox.setOnCheckedChangeListener(this);
        mEditRatioX = (EditText) findViewById(PissarroResources.Id.edit_ratio_x);
        mEditRatioY = (EditText) findViewById(PissarroResources.Id.edit_ratio_y);
        mEditWidth = (EditText) findViewById(PissarroResources.Id.bitmap_width);
        mEditHeight = (EditText) findViewById(PissarroResources.Id.bitmap_height);

        checkBox = (CheckBox) findViewById(PissarroResources.Id.check_fliter);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = (CheckBox) findViewById(PissarroResources.Id.check_sticker);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = (CheckBox) findViewById(PissarroResources.Id.check_mosaic);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = (CheckBox) findViewById(PissarroResources.Id.check_graffiti);
        checkBox.setOnCheckedChangeListener(this);
        checkBox = (CheckBox) findViewById(PissarroResources.Id.check_pose);
        checkBox.setOnCheckedChangeListener(this);

        mEditStickerCount = (EditText) findViewById(PissarroResources.Id.sticker_max);

        mTextView = (TextView) findViewById(PissarroResources.Id.text);

        findViewById(PissarroResources.Id.preview).setOnClickListener(this);
        mEditStickerIds = (EditText) findViewById(PissarroResources.Id.stickerIds);
    }

    /**
     * Shared by all launches and the editor: a cancel shows a toast, and a completion replaces
     * both the shown text and mCheckImages.
     */
    public Callback mCallback = new Callback() {
        @Override
        public void onCancel() {
            Toast.makeText(MainActivity.this, "cancel", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(List<Image> list) {
            // The list's toString output is shown as is, and the new list replaces any earlier
            // selection.
            mTextView.setText(list.toString());
            mCheckImages = list;
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Routes each tool check box to its builder flag by id; unknown ids are ignored.
        int id = buttonView.getId();
        if (id == PissarroResources.Id.check_cropper) {
            mBuilder.setCropperEnabled(isChecked);
        } else if (id == PissarroResources.Id.check_fliter) {
            mBuilder.setFilterEnabled(isChecked);
        } else if (id == PissarroResources.Id.check_sticker) {
            mBuilder.setStickerEnabled(isChecked);
        } else if (id == PissarroResources.Id.check_graffiti) {
            mBuilder.setGraffitiEnabled(isChecked);
        } else if (id == PissarroResources.Id.check_mosaic) {
            mBuilder.setMosaicEnabled(isChecked);
        } else if (id == PissarroResources.Id.check_pose) {
            mBuilder.setPoseEnabled(isChecked);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is told about the destroy after the activity's own teardown has run.
        mPissarro.onDestory();
    }

    @Override
    public void onClick(View v) {
        // Only the preview button is handled, and only when the last result holds at least one
        // image.
        if (v.getId() == PissarroResources.Id.preview && mCheckImages != null && !mCheckImages.isEmpty()) {
            List<MediaImage> images = new ArrayList<>();
            // Only each image's path is copied into a MediaImage for the preview screen.
            for (Image image : mCheckImages) {
                MediaImage mediaImage = new MediaImage();
                mediaImage.setPath(image.getPath());
                images.add(mediaImage);
            }
            Intent intent;
            intent = new Intent(MainActivity.this, ImagePreviewActivity.class);
            // The whole list is serialized by fastjson into one JSON string stored under the
            // PREVIEW_ALL extra.
            intent.putExtra("PREVIEW_ALL", JSON.toJSONString(images));
            MainActivity.this.startActivityForResult(intent, 132);
        }
    }
}
