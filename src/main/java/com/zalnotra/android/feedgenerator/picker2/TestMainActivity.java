/*
 * A test screen that gathers picker options from radio groups, check boxes and text fields into
 * one shared Config.Builder. It opens the camera, the album, either one, or the editor through
 * FeedGeneratorServiceImpl, and each button builds a new Config at click time. Listeners change
 * the builder whenever the user toggles a control, while buildConfig reads the text fields only at
 * build time. Results come back through mCallback, which shows them and stores them in
 * mCheckImages for the preview and edit buttons. onCreate must call setupView first, because
 * buildConfig reads the EditText fields that setupView assigns.
 */
package com.zalnotra.android.feedgenerator.picker2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.feedgenerator.picker2.album.ImagePreviewActivity;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.external.Callback;
import com.zalnotra.android.feedgenerator.picker2.external.Config;
import com.zalnotra.android.feedgenerator.picker2.external.FeedGeneratorServiceImpl;
import com.zalnotra.android.feedgenerator.picker2.external.Image;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestMainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Shared by every listener and by buildConfig, and never reset, so values set by earlier
     * builds carry over: an aspect ratio set once stays even after its fields are cleared.
     */
    private Config.Builder mBuilder = new Config.Builder();

    private FeedGeneratorServiceImpl mPissarro;

    private EditText mEditMultiMax;

    private EditText mEditRatioX;
    private EditText mEditRatioY;

    private EditText mEditWidth;
    private EditText mEditHeight;
    private TextView mTextView;
    /**
     * Null until the first onComplete; the preview and edit buttons read it.
     */
    private List<Image> mCheckImages;
    private EditText mEditStickerCount;
    private EditText mEditStickerIds;

    private Callback mCallback = new Callback() {
        @Override
        public void onCancel() {
            Toast.makeText(TestMainActivity.this, "cancel", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(List<Image> images) {
            mTextView.setText(images.toString());
            mCheckImages = images;
            // Views are only ever added, so each result's images are appended after those from
            // earlier results.
            LinearLayout container = findViewById(R.id.image_container);
            for (Image image : images) {
                if (image == null) {
                    continue;
                }
                TUrlImageView itemImage = new TUrlImageView(TestMainActivity.this);

                itemImage.setImageUrl(image.getPath());
                container.addView(itemImage);
            }
        }
    };

    private Config buildConfig() {
        // The field must hold an integer, because this value has no "0" fallback for empty input,
        // unlike the ratio and size fields below.
        int maxSize = Integer.parseInt(mEditMultiMax.getText().toString());

        mBuilder.setMaxSelectCount(maxSize);

        // An empty field becomes "0", which the check below treats as not set.
        String rx = TextUtils.isEmpty(mEditRatioX.getText().toString()) ? "0" : mEditRatioX.getText().toString();
        String ry = TextUtils.isEmpty(mEditRatioY.getText().toString()) ? "0" : mEditRatioY.getText().toString();
        int ratioX = Integer.parseInt(rx);
        int ratioY = Integer.parseInt(ry);
        // Both sides must be non-zero: 16 and 0 leaves the builder's ratio unchanged, while -1 and
        // 2 passes this check.
        if (ratioX != 0 && ratioY != 0) {
            mBuilder.setAspectRatio(new AspectRatio(ratioX, ratioY));
        }

        String sWidth = TextUtils.isEmpty(mEditWidth.getText().toString()) ? "0" : mEditWidth.getText()
                .toString();
        String sHeight = TextUtils.isEmpty(mEditHeight.getText().toString()) ? "0" : mEditHeight.getText()
                .toString();
        int targetWidth = Integer.parseInt(sWidth);
        int targetHeight = Integer.parseInt(sHeight);
        // Unlike the ratio check, both values must be positive: width 720 with height 0 sets
        // nothing, and an earlier bitmap size stays.
        if (targetWidth > 0 && targetHeight > 0) {
            mBuilder.setBitmapSize(new BitmapSize(targetWidth, targetHeight));
        }

        // As with the max count, this field needs an integer and has no default.
        int stickerMax = Integer.parseInt(mEditStickerCount.getText().toString());
        mBuilder.setMaxStickerCount(stickerMax);
        String stickerStr = mEditStickerIds.getText().toString().trim();
        if(!TextUtils.isEmpty(stickerStr)){
            // Only the whole string is trimmed, so "a, b" gives the ids "a" and " b".
            String[] strs = stickerStr.split(",");
            mBuilder.setStickerIds(Arrays.asList(strs));
        }

        return mBuilder.build();
    }

    private void setupView() {

        RadioGroup mode = (RadioGroup) findViewById(R.id.radio_group_mode);
        // The listener fires only on a change, so the layout's first checked button is not applied
        // to the builder until the user switches.
        mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_multi) {
                    mBuilder.setMultiple(true);
                } else if (checkedId == R.id.radio_single) {
                    mBuilder.setMultiple(false);
                }
            }
        });

        RadioGroup facing = (RadioGroup) findViewById(R.id.facing_group);
        facing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.facing_back) {
                    // Back maps to 0 and front to 1; until the user picks one, the builder keeps
                    // its own default facing.
                    mBuilder.setFacing(0);
                } else if (checkedId == R.id.facing_front) {
                    mBuilder.setFacing(1);
                }
            }
        });

        RadioGroup windowrdo = (RadioGroup) findViewById(R.id.radio_group_window);
        windowrdo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_dialog) {
                    // Dialog maps to 0 and page to 1; onCreate sets 1 as the starting value.
                    mBuilder.setWindowMode(0);
                } else if (checkedId == R.id.radio_page) {
                    mBuilder.setWindowMode(1);
                }
            }
        });

        mEditMultiMax = (EditText) findViewById(R.id.multi_max);

        CheckBox crop = (CheckBox) findViewById(R.id.check_cropper);
        // Every check box shares this activity's onCheckedChanged, which tells them apart by view
        // id.
        crop.setOnCheckedChangeListener(this);

        mEditRatioX = (EditText) findViewById(R.id.edit_ratio_x);
        mEditRatioY = (EditText) findViewById(R.id.edit_ratio_y);

        mEditWidth = (EditText) findViewById(R.id.bitmap_width);
        mEditHeight = (EditText) findViewById(R.id.bitmap_height);

        CheckBox filter = (CheckBox) findViewById(R.id.check_fliter);
        filter.setOnCheckedChangeListener(this);

        CheckBox cbSticker = (CheckBox) findViewById(R.id.check_sticker);
        cbSticker.setOnCheckedChangeListener(this);

        CheckBox cbMosaic = (CheckBox) findViewById(R.id.check_mosaic);
        cbMosaic.setOnCheckedChangeListener(this);

        CheckBox cbGraffiti = (CheckBox) findViewById(R.id.check_graffiti);
        cbGraffiti.setOnCheckedChangeListener(this);

        CheckBox cbPose = (CheckBox) findViewById(R.id.check_pose);
        cbPose.setOnCheckedChangeListener(this);

        CheckBox cbAspectRatio = (CheckBox) findViewById(R.id.check_init_aspect_ratio);
        cbAspectRatio.setOnCheckedChangeListener(this);

        CheckBox cbForceClip = (CheckBox) findViewById(R.id.check_forceclip);
        cbForceClip.setOnCheckedChangeListener(this);

        mEditStickerCount = (EditText) findViewById(R.id.sticker_max);
        mTextView = (TextView) findViewById(R.id.text);
        TouchFeedbackUtils.addTouchFeedback(findViewById(R.id.preview), true, false);
        // Preview opens only after a result is stored; see onClick.
        findViewById(R.id.preview).setOnClickListener(this);

        mEditStickerIds = findViewById(R.id.stickerIds);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        // Ids not listed here are ignored.
        if (id == R.id.check_cropper) {
            mBuilder.setEnableClip(isChecked);
        } else if (id == R.id.check_fliter) {
            mBuilder.setEnableFilter(isChecked);
        } else if (id == R.id.check_sticker) {
            mBuilder.setEnableSticker(isChecked);
        } else if (id == R.id.check_graffiti) {
            mBuilder.setEnableGraffiti(isChecked);
        } else if (id == R.id.check_mosaic) {
            mBuilder.setEnableMosaic(isChecked);
        } else if (id == R.id.check_pose) {
            mBuilder.setEnablePosture(isChecked);
        } else if (id == R.id.check_init_aspect_ratio) {
            // Unchecking sets the list to null rather than an empty list.
            mBuilder.setAspectRatioList(isChecked ? FeedGeneratorUtils.initRatioList() : null);
        } else if (id == R.id.check_forceclip) {
            mBuilder.setForceClip(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.preview) {
            // Does nothing until a result exists; each Image is copied into a MediaImage that
            // carries only its path, and the list goes to ImagePreviewActivity as JSON under
            // "PREVIEW_ALL".
            if (mCheckImages != null && !mCheckImages.isEmpty()) {
                List<MediaImage> images = new ArrayList<>();
                for (Image image : mCheckImages) {
                    MediaImage mediaImage = new MediaImage();
                    mediaImage.setPath(image.getPath());
                    images.add(mediaImage);
                }
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra("PREVIEW_ALL", JSON.toJSONString(images));
                startActivityForResult(intent, 132);
                // Used to update next page's ut param
                Map<String, String> utParam = new HashMap<>();
                // The spm value reads "<spmA>.yhftest2.1.1", with spmA taken from
                // CommonUtils.getSpmA().
                utParam.put("spm", CommonUtils.getSpmA() + "." + "yhftest2" + "." + "1" + "." + "1");
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(utParam);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_feed_generator_picker_activity_test_main);
        setupView();

        //init default values.
        mBuilder.setEnableSticker(false);
        mBuilder.setEnableFilter(true);
        mBuilder.setEnableClip(true);
        mBuilder.setEnableMosaic(false);
        mBuilder.setEnableGraffiti(false);
        mBuilder.setEnablePosture(false);
        mBuilder.setWindowMode(1);
        mBuilder.setAspectRatioList(FeedGeneratorUtils.initRatioList());
        mBuilder.setForceClip(false);

        // Created with this activity and released in onDestroy.
        mPissarro = new FeedGeneratorServiceImpl(this);

        Button camera = (Button) findViewById(R.id.camera);
        TouchFeedbackUtils.addTouchFeedback(camera, true, false);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new Config from the builder's current state and the text
                // fields, so changes apply without any save step.
                mPissarro.openCamera(buildConfig(), mCallback);
            }
        });

        TouchFeedbackUtils.addTouchFeedback(findViewById(R.id.album), true, false);
        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPissarro.openAlbum(buildConfig(), mCallback);
            }
        });

        TouchFeedbackUtils.addTouchFeedback(findViewById(R.id.camera_or_gallery), true, false);
        findViewById(R.id.camera_or_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPissarro.openCameraOrAlbum(buildConfig(), mCallback);
            }
        });

        TouchFeedbackUtils.addTouchFeedback(findViewById(R.id.edit), true, false);
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing acts only on the first image of the last result.
                if (CheckUtils.checkListIfValid(mCheckImages)) {
                    mPissarro.editPicture(buildConfig(),
                            mCheckImages.get(0).getPath(), mCallback);
                }
            }
        });

        TouchFeedbackUtils.addTouchFeedback(findViewById(R.id.editprew), true, false);
        findViewById(R.id.editprew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckUtils.checkListIfValid(mCheckImages)) {
                    List<String> mImagePaths = new ArrayList<String>();
                    for (Image img : mCheckImages) {
                        mImagePaths.add(img.getPath());
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the service created in onCreate.
        mPissarro.onDestory();
    }
}
