/*
 * Binds template attributes to a TUrlImageView. The engine calls each @DinamicAttr method with the
 * view and the raw string values of the attributes that method lists. The methods map those
 * strings to an image URL, a scale type, a blur processor, a gradient background, or a rounded
 * shape with a border. Numbers that fail to parse fall back to fixed defaults instead of throwing.
 * The private parseColor normalizes loose hex strings for the gradient colors.
 */
package com.zalnotra.android.dinamic.constructor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.LazSafeParseUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;

import java.util.Locale;

import dinamicview.DinamicConstructor;

import dinamicutils.AliyunOssFileManager;
import dinamicutils.FileUploadInfo;

public class LAImageViewConstructor extends DinamicConstructor {
    @Override
    public View initializeView(String viewType, Context context, AttributeSet attrs) {
        // Every setter below receives the view created here, typed as TUrlImageView.
        return new TUrlImageView(context, attrs);
    }

    /**
     * 图片地址
     */
    @DinamicAttr(attrSet = {"hImageUrl"})
    public void setImageUrl(TUrlImageView tUrlImageView, String imageUrl) {
        tUrlImageView.setImageUrl(imageUrl);
    }

    /**
     * <p>
     * 填充方式
     * <p>
     * fit_xy=0,
     * fit_center=1, //默认方式
     * center_crop=2;
     */
    @DinamicAttr(attrSet = {"hScaleType"})
    public void setImageScaleType(TUrlImageView tUrlImageView, String scaleType) {
        if (TextUtils.isEmpty(scaleType)) {
            tUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // st starts at 1, so text that fails to parse, such as "abc", ends in FIT_CENTER. For
            // example, "2" selects CENTER_CROP and "7" goes to the default, also FIT_CENTER.
            int st = 1;
            try {
                st = Integer.valueOf(scaleType);
            } catch (Exception e) {
            }

            switch (st) {
                case 0: {
                    tUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                break;

                case 1: {
                    tUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                break;

                case 2: {
                    tUrlImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                break;

                default: {
                    tUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                break;
            }
        }
    }

    /**
     * 图片高斯模糊效果，使用利用Phenix扩展实现
     * 这里传递一个Integer值进行模糊效果， 如果不传统一 默认加载25的模糊效果
     */
    @DinamicAttr(attrSet = {"blurEffect"})
    public void setImageBlurEffect(TUrlImageView tUrlImageView, String blurRadius) {
        // The radius starts at 25. A null or non-numeric value makes parseInt throw
        // NumberFormatException, which is swallowed, so the radius stays 25; "10" gives a radius
        // of 10.
        Integer radius = 25;
        try {
            radius = Integer.parseInt(blurRadius);
        } catch (Exception e) {

        }
        radius = radius != null ? radius : 25;
        // Builds fresh PhenixOptions that hold only the blur processor, using the parsed radius.
        tUrlImageView.setPhenixOptions(new PhenixOptions().bitmapProcessors(new BlurBitmapProcessor(tUrlImageView.getContext(), radius.intValue())));
    }


    /**
     * 渐变色，使用Background Drawable 实现
     */
    @DinamicAttr(attrSet = {"hStartColor", "hEndColor", "hGradientOri"})
    public void setGradientColor(TUrlImageView tUrlImageView, String hStartColor, String hEndColor, String gradientOrientation) {
        // Both colors are required; if either is missing, the method returns and the view's
        // current background is left unchanged.
        if (TextUtils.isEmpty(hStartColor) || TextUtils.isEmpty(hEndColor)) {
            return;
        }

        GradientDrawable.Orientation orien = GradientDrawable.Orientation.LEFT_RIGHT;
        // The index defaults to 0, which is LEFT_RIGHT. "1" selects TOP_BOTTOM, "2" selects TL_BR
        // and "3" selects BL_TR. Any other number, or text that fails to parse, falls back to
        // LEFT_RIGHT.
        int index = 0;
        try {
            if(!TextUtils.isEmpty(gradientOrientation))
                index = Integer.valueOf(gradientOrientation);
        } catch (Exception e) {
        }
        switch (index) {
            case 0:
                orien = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 1:
                orien = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 2:
                orien = GradientDrawable.Orientation.TL_BR;
                break;
            case 3:
                orien = GradientDrawable.Orientation.BL_TR;
                break;
            default:
                orien = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
        }

        // A color string that parseColor rejects becomes opaque white 0xffffffff, so a single bad
        // value still yields a white-to-color gradient.
        int startColor = parseColor(hStartColor, 0xffffffff);
        int endColor = parseColor(hEndColor, 0xffffffff);

        // The gradient is set as the view's background, so it shows behind the image and in any
        // area the image does not cover.
        GradientDrawable gd = new GradientDrawable(orien, new int[]{startColor, endColor});
        tUrlImageView.setBackground(gd);
    }

    @DinamicAttr(attrSet = {"hCornerRadius", "hBorderColor", "hBorderWidth"})
    public void setImageShapeFeature(TUrlImageView tUrlImageView, String hCornerRadius, String hBorderColor, String hBorderWidth) {


       // When all three attributes are empty, any shape feature added by an earlier bind is
       // removed, so old corners or borders do not remain.
       if (TextUtils.isEmpty(hCornerRadius) && TextUtils.isEmpty(hBorderColor) && TextUtils.isEmpty(hBorderWidth)) {
           if (tUrlImageView.findFeature(ImageShapeFeature.class) != null) {
                tUrlImageView.removeFeature(ImageShapeFeature.class);
           }
           return;
       }

       // The corner radius and border width come from FileUploadInfo.url with 0 as the fallback;
       // the border color comes from AliyunOssFileManager.parseColor, also defaulting to 0.
       int cornerRadius = FileUploadInfo.url(tUrlImageView.getContext(), hCornerRadius, 0);
       int bw = FileUploadInfo.url(tUrlImageView.getContext(), hBorderWidth, 0);
       int bc = AliyunOssFileManager.parseColor(hBorderColor, 0);
       // A shape is kept only if the radius or the width is positive. For example, a border color
       // with radius 0 and width 0 takes the else branch and removes the feature.
       if (cornerRadius > 0 || bw > 0) {
           ImageShapeFeature imageShapeFeature = (ImageShapeFeature) tUrlImageView.findFeature(ImageShapeFeature.class) ;
           // An existing feature is reused, so binding again updates one feature instead of adding
           // another.
           if (imageShapeFeature == null) {
               imageShapeFeature = new ImageShapeFeature();
               tUrlImageView.addFeature(imageShapeFeature);
           }

           imageShapeFeature.setShape(1);
           // The same radius is applied to all four corners.
           imageShapeFeature.setCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

           // The stroke is enabled only for a positive width; otherwise the border color is
           // ignored and the stroke is turned off.
           if (bw > 0) {
               imageShapeFeature.setStrokeEnable(true);
               imageShapeFeature.setStrokeWidth(bw);
               imageShapeFeature.setStrokeColor(bc);
           } else {
               imageShapeFeature.setStrokeEnable(false);
           }
       } else {
           if (tUrlImageView.findFeature(ImageShapeFeature.class) != null) {
               tUrlImageView.removeFeature(ImageShapeFeature.class);
           }
       }
    }

    /**
     * Normalizes a loose hex color before parsing it. The string gets a leading # if missing and
     * is lowercased. Only the first eight characters after the # are examined, and only hex digits
     * among them are kept. The result is parsed only if exactly 6 or 8 digits remain. For example,
     * "FF0000" becomes "#ff0000", "#ff00zz00" loses its z's and becomes "#ff0000", and "#12345"
     * has five digits and returns the default.
     */
    private int parseColor(@Nullable String color, int defaultValue) {
        if (color == null || color.length() <= 0) {
            return defaultValue;
        }

        String newColor = color;
        //支持不带#的颜色值
        if (!newColor.startsWith("#")) {
            newColor = "#" + newColor;
        }
        // Lowercasing lets uppercase A–F pass the a–f test below.
        newColor = newColor.toLowerCase(Locale.SIMPLIFIED_CHINESE);
        if (newColor != null && newColor.length() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            // The loop covers indexes 1 to 8, so any digits past the eighth are dropped;
            // "#1122334455" becomes "#11223344".
            for (int i = 1; i < 9; i++) {
                if (i < newColor.length()) {
                    char c = newColor.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')) {
                        sb.append(c);


                    }
                } else {
                    break;
                }
            }
            newColor = sb.toString();
            // A length of 7 or 9 means # plus 6 or 8 hex digits; any other count returns the
            // default without calling the parser.
            if (newColor.length() == 7 || newColor.length() == 9) {
                return LazSafeParseUtil.parseColor(newColor, defaultValue);
            } else {
                return defaultValue;
            }
        }
        return defaultValue;
    }

}
