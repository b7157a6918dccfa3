/*
 * Builds one settings-style menu row as a vertical stack: an optional title, a top divider, a
 * content row, a bottom divider and an optional annotation line. The constructor first sets
 * fallback defaults, then reads styled attributes into fields, then creates every child view from
 * those fields. After that, the public setters update both the stored field and the matching child
 * view. Inside the content row, a RelativeLayout places a left icon, a main text block, a
 * drill-down (nav) indicator and right-side text, icon-font and image views, anchored to one
 * another by view ids. Whenever right-side visibility or the nav flag changes,
 * adjustSettingRightTextRightMargin recomputes the right margins, the right text's maximum width
 * and the main text's anchor.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;

import com.shop.sellercenter.R;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeIconFontTextView;

import util.ScreenUtil;

/**
 * A vertical LinearLayout whose fields hold both the configured values and references to the child
 * views it creates. Most setters check their view for null because a view field stays null until
 * its setup method has run in the constructor.
 */
public class CoMenuNavView extends LinearLayout {
    /**
     * Read while the views are built and again on every margin recalculation. It is still true
     * during construction, because the constructor never changes it, so the style must supply a
     * nav drawable: setupRightViews reads that drawable's minimum width.
     */
    public boolean needNav = true;
    private int mItemHeight;// 设置项高度  settingItemHeight
    private int mItemPaddingLeft;// 设置项左内边距
    private int mItemPaddingTop;// 设置项上内边距
    private int mItemPaddingRight;// 设置项右内边距
    private int mItemPaddingBottom;// 设置项下内边距
    private int mItemBackgroundColor;// 设置项背景色 settingItemBackground
    private Drawable mItemBackgroundDrawable;// 设置项背景 settingItemBackgroundDrawable
    private int mBottomLineHeight;// 底部线条高度
    private int mBottomLineMarginLeft;// 底部线条左侧边距
    private int mBottomLineMarginRight;// 底部线条右侧边距
    private int mBottomLineColor;// 底部线条颜色
    private int mTopLineMarginLeft;// 顶部线段左边距
    private int mTopLineMarginRight;// 顶部线段右边距
    private int mTopLineHeight;// 顶部线段高度
    private int mTopLineColor;// 顶部线段颜色
    private int mTitleTextMarginLeft;// 标题文字左侧边距
    private int mTitleTextMarginRight;// 标题文字右侧边距
    private int mTitleTextMarginTop;// 标题文字上边距
    private int mTitleTextMarginBottom;// 标题文字下边距
    private int mTitleTextSize;// 标题文字大小
    private int mTitleTextColor;// 标题文字颜色
    private CharSequence mTitleText;// 标题文字内容
    private CharSequence mText;// 文字内容 settingItemText
    private int mTextSize;// 文字大小 settingItemTextSize
    private int mIconHeight;// 图标高度 settingItemIconHeight
    private int mIconWidth;// 图标宽度 settingItemIconWidth
    private int mTextColor;// 文字颜色 settingItemTextColor
    private int mIconTextSize;// 图标字体大小
    private CharSequence mIconText;// 图标文字 settingItemIconText
    private int mIconTextColor;// 图标字体颜色
    private int mIconRightMargin;// 图标右边距
    private CharSequence mSubText;// 子标题内容
    private int mSubTextColor;// 子标题颜色
    private int mSubTextSize;// 子标题大小
    private int mSubTextMarginTop;// 子标题上边距
    private Drawable mRightTextLeftIcon;// 右侧文字左侧图标
    private Drawable mNavDrawable;// 下钻图标
    /**
     * Passed straight into the nav image's layout params, so it holds either pixels or
     * WRAP_CONTENT.
     */
    private int mNavDrawableWidth;// 下钻图标宽度
    /**
     * Read with getLayoutDimension, so the attribute may also be match_parent or wrap_content; the
     * default is WRAP_CONTENT.
     */
    private int mNavDrawableHeight; // 下钻图标高度
    private CharSequence mNavImageIconText;// 下钻图标文字
    private int mNavImageIconTextSize;// 下钻图标大小
    private int mNavImageIconTextColor;// 下钻图标颜色
    private Drawable mIcon;// 图标
    private CharSequence mRightText;// 右侧文字
    private int mRightTextSize; // 右侧文字大小
    private Drawable mRightTextBg; // 右侧文字背景
    private int mRightTextColor;// 右侧文字颜色
    private Drawable mRightImageDrawable;// 右侧图标
    private int mRightImageWidth;// 右侧图标宽度
    private int mRightImageHeight;// 右侧图标高度
    private int mRightViewMarginRight;// 右侧视图右边距
    private CharSequence mRightTextLeftIconText;// 右侧文字左侧图标内容
    private int mRightTextLeftIconTextSize;// 右侧文字左侧图标大小
    private int mRightTextLeftIconTextColor;// 右侧文字左侧图标颜色
    private CharSequence mAnnotationText;// 注释文字内容 settingItemAnnotationText
    private int mAnnotationTextSize;// 注释文字大小
    private int mAnnotationTextTopMargin;// 注释文字上边距
    private int mAnnotationTextBottomMargin;// 注释文字下边距
    private int mAnnotationTextLeftMargin;// 注释文字左侧边距
    private int mAnnotationTextRightMargin;// 注释文字右侧边距
    private int mAnnotationTextColor;// 注释文字颜色
    private boolean mNeedBottomLine;// 是否需要底部线条
    private boolean mNeedBottomLineLeftMargin;// 底部线条是否左侧边距
    private boolean mNeedBottomLineRightMargin;// 底部线条是否有右侧边距
    private boolean mNeedTopLine;// 是否需要顶部线条
    private boolean mNeedTopLineLeftMargin;// 顶部线条是否有左侧边距
    private boolean mNeedTopLineRightMargin;// 顶部线条是否有右侧边距
    private CeDivider mTopLineView;// 顶部线条
    private CeDivider mBottomLineView;// 底部线条view
    private TextView mTextView;
    /**
     * Holds the main text and, below it, the sub text; sits to the right of the left icon inside
     * itemLayout, and its right anchor moves with the right-side views.
     */
    private RelativeLayout textLayout;
    private TextView mSubTextView;
    private ImageView mNavImage;
    private CeIconFontTextView mNavImageIconView;
    private TextView mAnnotationTextView;
    /**
     * The row that holds the icon, the text block, the nav views and the right-side views. Every
     * child is positioned by RelativeLayout rules that refer to sibling ids.
     */
    private RelativeLayout itemLayout;
    private CeIconFontTextView mIconView;
    private TextView mRightTextView;
    private CeIconFontTextView mRightTextLeftIconView;
    private ImageView mRightImageView;
    private TextView mTitleTextView;
    /**
     * Screen width in pixels, captured once in initDefaultAttrs; half of it caps how wide the
     * right text can grow.
     */
    private int screenWidth;

    /**
     * Code-only constructor; it passes a null AttributeSet, so every value comes from the default
     * style and the defaults below.
     */
    public CoMenuNavView(Context context) {
        this(context, null);
    }

    /**
     * Uses the CoMenuItemStyle theme attribute as the default style, so a theme can restyle every
     * row without per-view attributes.
     */
    public CoMenuNavView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CoMenuItemStyle);
    }

    /**
     * The order matters. initDefaultAttrs must run first, because init passes the current field
     * values as fallbacks to the TypedArray getters. initViews must run last, because every setup
     * method reads the fields that init filled in.
     */
    public CoMenuNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultAttrs();
        init(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Keeps a tall right image from stretching the row. A BitmapDrawable taller than the max is
     * rescaled, keeping its aspect ratio. For example, with a 40px max and a 120x60 bitmap, the
     * ratio is 2.0, so the new bitmap is 80x40. Any other drawable only gets a max height on the
     * ImageView. In every case the row's vertical padding is then set to 0.
     */
    private void adjustRightImageSize(Drawable mRightImageDrawable) {
        int maxHeight = getResources().getDimensionPixelSize(R.dimen.setting_item_right_image_max_size);// 图标最大尺寸
        // 图片过大会撑开item尺寸
        if (mRightImageDrawable instanceof BitmapDrawable) {
            if (mRightImageDrawable.getIntrinsicHeight() > maxHeight) {
                Bitmap bitmap = ((BitmapDrawable) mRightImageDrawable).getBitmap();
                // The ratio comes from the bitmap's pixel size, while the trigger above compares
                // the drawable's intrinsic height, which can differ from it once density scaling
                // applies.
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                int bitmapWidth = (int) (maxHeight * ratio);
                int bitmapHeight = maxHeight;
                // The scaled bitmap goes only into the ImageView; mRightImageDrawable keeps
                // pointing at the unscaled drawable, which setRightTextMaxWidth and
                // setRightTextLeftIcon still read.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
                BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(), bitmap);
                mRightImageView.setImageDrawable(scaledDrawable);
            }
        } else {
            mRightImageView.setMaxHeight(maxHeight);
        }
        itemLayout.setPadding(mItemPaddingLeft, 0, mItemPaddingRight, 0);
    }

    /**
     * Repositions the right text relative to the right image, then caps the text's width, then
     * re-anchors the main text. This sequence must run again whenever right-side visibility or
     * needNav changes. Each nav-dependent margin adds the nav drawable's minimum width: for
     * example, 12px of right margin plus a 24px nav icon gives 36px.
     */
    private void adjustSettingRightTextRightMargin() {// 调整右侧文字右边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightTextView.getLayoutParams();
        if (mRightImageView.getVisibility() == VISIBLE) {// 右侧图标可见
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightImageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = needNav ? mRightViewMarginRight + mNavDrawable.getMinimumWidth() : 0;
            // Passing 0 as the anchor removes the parent-right alignment, so the text can sit
            // LEFT_OF the image instead of overlapping it.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
            params.rightMargin = dp2px(8);
        } else {// 右侧文字右边距
            // Only ALIGN_PARENT_RIGHT is added here; a LEFT_OF rule already on these params stays
            // in place. If the right image is GONE, RelativeLayout then aligns the text to the
            // parent's right edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = needNav ? mRightViewMarginRight + mNavDrawable.getMinimumWidth() : 0;
        }
        mRightTextView.setLayoutParams(params);
        setRightTextMaxWidth();

        // Runs after the right views are placed, because the main text picks its anchor from the
        // right views' current visibility.
        adjustSettingTextRightMargin();
    }

    /**
     * Anchors the main text block to the left of the first visible right-side view, checked in
     * this order: right-text left icon, right text, right image, then the nav image. addRule
     * replaces the earlier LEFT_OF value for the same verb, so switching anchors needs no explicit
     * removal. When nothing is shown and needNav is false, only the margin is cleared and any
     * earlier anchor stays.
     */
    private void adjustSettingTextRightMargin() {// 调整文字右边距
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        if (mRightTextLeftIconView.getVisibility() == VISIBLE) {// 有左侧图标
            params.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text_left_icon_font_view);
            params.rightMargin = mRightViewMarginRight;
        } else if(mRightTextView.getVisibility() == VISIBLE){
            params.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text);
            params.rightMargin = mRightViewMarginRight;
        } else if(mRightImageView.getVisibility() == VISIBLE){
            params.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);
            params.rightMargin = mRightViewMarginRight;
        } else if (needNav) {// 需要下钻
            params.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_nav);
            // With only the nav image to the right, the gap is doubled; for example, a 12px margin
            // becomes 24px.
            params.rightMargin = mRightViewMarginRight * 2;
        } else { // 不需要下钻
            params.rightMargin = 0;
        }
        textLayout.setLayoutParams(params);
    }

    /**
     * Returns how far a divider must be shifted so it starts under the main text instead of under
     * the left icon. The value is the wider of the icon's measured width and mIconWidth, plus the
     * icon's right margin. For example, measured 20, configured 24 and margin 8 give 32. With no
     * icon view, or a hidden one, the result is 0.
     */
    private int getLineLeftMarginOffset() {// 分割线左侧边距偏移量
        if (mIconView == null) {
            return 0;
        }
        if (mIconView.getVisibility() == VISIBLE) {// 主标题文字前有icon
            mIconView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return (mIconView.getMeasuredWidth() >= mIconWidth ? mIconView.getMeasuredWidth() : mIconWidth) +
                    (mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0);
        } else {// 没有icon
            return 0;
        }
    }

    /**
     * Reads every supported attribute from the XML attrs, then from the default style attribute,
     * then from the CoMenuItemTheme style. Each numeric index below is the position of that
     * attribute in the array passed here, so inserting or reordering an entry shifts every later
     * index. Getters that take a fallback keep the current field value when an attribute is
     * absent, while getString and getDrawable return null.
     */
    private void init(Context context, AttributeSet attributeSet, int theme) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet,
                new int[]{R.attr.setting_item_annotation_text, R.attr.setting_item_annotation_text_color,
                R.attr.setting_item_annotation_text_margin_bottom, R.attr.setting_item_annotation_text_margin_left,
                R.attr.setting_item_annotation_text_margin_right, R.attr.setting_item_annotation_text_margin_top,
                R.attr.setting_item_annotation_text_size, R.attr.setting_item_background,
                R.attr.setting_item_background_color, R.attr.setting_item_bottom_line_color,
                R.attr.setting_item_bottom_line_height, R.attr.setting_item_bottom_line_left_margin,
                R.attr.setting_item_bottom_line_right_margin, R.attr.setting_item_height, R.attr.setting_item_icon,
                R.attr.setting_item_icon_height, R.attr.setting_item_icon_right_margin, R.attr.setting_item_icon_text,
                R.attr.setting_item_icon_text_color, R.attr.setting_item_icon_text_size, R.attr.setting_item_icon_width,
                R.attr.setting_item_nav_drawable, R.attr.setting_item_nav_drawable_height,
                R.attr.setting_item_nav_drawable_width, R.attr.setting_item_nav_icon_text,
                R.attr.setting_item_nav_icon_text_color, R.attr.setting_item_nav_icon_text_size,
                R.attr.setting_item_need_bottom_line, R.attr.setting_item_need_bottom_line_left_margin,
                R.attr.setting_item_need_bottom_line_right_margin, R.attr.setting_item_need_top_line,
                R.attr.setting_item_need_top_line_left_margin, R.attr.setting_item_need_top_line_right_margin,
                R.attr.setting_item_padding_bottom, R.attr.setting_item_padding_left, R.attr.setting_item_padding_right,
                R.attr.setting_item_padding_top, R.attr.setting_item_right_drawable,
                R.attr.setting_item_right_drawable_height, R.attr.setting_item_right_drawable_width,
                R.attr.setting_item_right_margin, R.attr.setting_item_right_text,
                R.attr.setting_item_right_text_background, R.attr.setting_item_right_text_color,
                R.attr.setting_item_right_text_icon, R.attr.setting_item_right_text_left_icon_text,
                R.attr.setting_item_right_text_left_icon_text_color, R.attr.setting_item_right_text_left_icon_text_size,
                R.attr.setting_item_right_text_size, R.attr.setting_item_sub_text, R.attr.setting_item_sub_text_color,
                R.attr.setting_item_sub_text_size, R.attr.setting_item_sub_text_top_margin, R.attr.setting_item_text,
                R.attr.setting_item_text_color, R.attr.setting_item_text_size, R.attr.setting_item_title_text,
                R.attr.setting_item_title_text_color, R.attr.setting_item_title_text_margin_bottom,
                R.attr.setting_item_title_text_margin_left, R.attr.setting_item_title_text_margin_right,
                R.attr.setting_item_title_text_margin_top, R.attr.setting_item_title_text_size,
                R.attr.setting_item_top_line_color, R.attr.setting_item_top_line_height,
                R.attr.setting_item_top_line_left_margin, R.attr.setting_item_top_line_right_margin}, theme,
                R.style.CoMenuItemTheme);
        mTitleText = ta.getString(56);
        mTitleTextColor = ta.getColor(57, mTitleTextColor);
        mTitleTextSize = ta.getDimensionPixelSize(62, mTitleTextSize);
        mTitleTextMarginTop = ta.getDimensionPixelSize(61, mTitleTextMarginTop);
        mTitleTextMarginBottom = ta.getDimensionPixelSize(58, mTitleTextMarginBottom);
        mTitleTextMarginLeft = ta.getDimensionPixelSize(59, mTitleTextMarginLeft);
        mTitleTextMarginRight = ta.getDimensionPixelSize(60, mTitleTextMarginRight);


        mNeedTopLine = ta.getBoolean(30, mNeedTopLine);
        mNeedTopLineLeftMargin = ta.getBoolean(31, mNeedTopLineLeftMargin);
        mNeedTopLineRightMargin = ta.getBoolean(32, mNeedTopLineRightMargin);

        mTopLineColor = ta.getColor(63, mTopLineColor);
        // The fallback is mBottomLineHeight, which at this point still holds the value from
        // initDefaultAttrs, because the bottom-line attributes are read further down.
        mTopLineHeight = ta.getDimensionPixelSize(64, mBottomLineHeight);
        mTopLineMarginLeft = ta.getDimensionPixelSize(65, mTopLineMarginLeft);
        mTopLineMarginRight = ta.getDimensionPixelSize(66, mTopLineMarginRight);

        mNeedBottomLine = ta.getBoolean(27, mNeedBottomLine);//设置项底部线条
        mNeedBottomLineLeftMargin = ta.getBoolean(28, mNeedBottomLineLeftMargin); //设置顶底部线条左侧边距
        mNeedBottomLineRightMargin = ta.getBoolean(29, mNeedBottomLineRightMargin); //设置底部线条右侧边距

        mBottomLineColor = ta.getColor(9, mBottomLineColor);//底部线条颜色
        mBottomLineHeight = ta.getDimensionPixelSize(10, mBottomLineHeight);//底部线条高度
        mBottomLineMarginLeft = ta.getDimensionPixelSize(11, mBottomLineMarginLeft);//底部线条左侧边距
        mBottomLineMarginRight = ta.getDimensionPixelSize(12, mBottomLineMarginRight);//底部线条右侧边距

        mItemHeight = ta.getDimensionPixelSize(13, mItemHeight);//设置项高度

        mItemBackgroundDrawable = ta.getDrawable(7);//设置项背景图
        // Unlike the other colors, the fallback here is a color resource instead of the field's
        // current value.
        mItemBackgroundColor = ta.getColor(8, getResources().getColor(R.color.setting_item_background));//设置项背景色

        mItemPaddingLeft = ta.getDimensionPixelSize(34, mItemPaddingLeft);
        mItemPaddingRight = ta.getDimensionPixelSize(35, mItemPaddingRight);
        mItemPaddingTop = ta.getDimensionPixelSize(36, mItemPaddingTop);
        mItemPaddingBottom = ta.getDimensionPixelSize(33, mItemPaddingBottom);


        mIconText = ta.getString(17);
        mIconTextSize = ta.getDimensionPixelSize(19, mIconTextSize);
        mIconTextColor = ta.getColor(18, mIconTextColor);
        mIcon = ta.getDrawable(14);//设置项图标
        mIconWidth = ta.getDimensionPixelSize(20, mIconWidth);
        mIconHeight = ta.getDimensionPixelSize(15, mIconHeight);
        mIconRightMargin = ta.getDimensionPixelSize(16, mIconRightMargin);

        mText = ta.getString(53);//设置项文字
        mTextColor = ta.getColor(54, mTextColor);
        mTextSize = ta.getDimensionPixelSize(55, mTextSize);

        mSubText = ta.getString(49);// 子标题文字

        mSubTextSize = ta.getDimensionPixelSize(51, mSubTextSize);
        mSubTextColor = ta.getColor(50, mSubTextColor);
        mSubTextMarginTop = ta.getDimensionPixelSize(52, mSubTextMarginTop);

        mRightTextLeftIcon = ta.getDrawable(44);// 右侧文字左侧图标
        mRightTextLeftIconText = ta.getString(45);
        mRightTextLeftIconTextSize = ta.getDimensionPixelSize(47, mRightTextLeftIconTextSize);
        mRightTextLeftIconTextColor = ta.getColor(46, mRightTextLeftIconTextColor);

        mRightText = ta.getString(41);//设置项右侧文字
        mRightTextSize = ta.getDimensionPixelSize(48, mRightTextSize);
        mRightTextColor = ta.getColor(43, mRightTextColor);
        mRightTextBg = ta.getDrawable(42);

        mRightImageDrawable = ta.getDrawable(37);//设置项右侧图片
        mRightImageWidth = ta.getDimensionPixelSize(39, mRightImageWidth);
        // getLayoutDimension accepts match_parent and wrap_content as well as dimensions, so the
        // height can stay WRAP_CONTENT; the width above is read with getDimensionPixelSize.
        mRightImageHeight = ta.getLayoutDimension(38, mRightImageHeight);
        mRightViewMarginRight = ta.getDimensionPixelSize(40, mRightViewMarginRight);//设置项右侧文字或图片关于页面右边的margin

        mNavDrawable = ta.getDrawable(21);//设置项下钻图片
        mNavDrawableWidth = ta.getDimensionPixelSize(23, mNavDrawableWidth);//设置项下钻图片宽度
        mNavDrawableHeight = ta.getLayoutDimension(22, mNavDrawableHeight);//设置项下钻图片高度

        mNavImageIconText = ta.getString(24);
        mNavImageIconTextSize = ta.getDimensionPixelSize(26, mNavImageIconTextSize);
        mNavImageIconTextColor = ta.getColor(25, mNavImageIconTextColor);

        mAnnotationText = ta.getString(0);//注释文字
        mAnnotationTextSize = ta.getDimensionPixelSize(6, mAnnotationTextSize);
        mAnnotationTextColor = ta.getColor(1, mAnnotationTextColor);
        mAnnotationTextTopMargin = ta.getDimensionPixelSize(5, mAnnotationTextTopMargin);
        mAnnotationTextBottomMargin = ta.getDimensionPixelSize(2, mAnnotationTextBottomMargin);
        mAnnotationTextLeftMargin = ta.getDimensionPixelSize(3, mAnnotationTextLeftMargin);
        mAnnotationTextRightMargin = ta.getDimensionPixelSize(4, mAnnotationTextRightMargin);

        // The TypedArray must be recycled once all values are copied into fields; nothing reads it
        // after this point.
        ta.recycle();
    }

    /**
     * The order of these calls decides the vertical order of the children: title, top line,
     * content row, bottom line, annotation.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        setupTitle();
        setupTopLine();
        setupContent();
        setupBottomLine();
        setupAnnotation();
    }

    /**
     * Caps the right text at half the screen width, minus the width of the other views that share
     * the right side. For example, on a 1080px screen the cap starts at 540. A visible 48px image
     * plus the 8dp gap (24px at 3x density) takes 72, right padding takes 36 and the nav icon
     * takes 24, which leaves 408. The left icon's measured width is 0 until that view has been
     * measured.
     */
    private void setRightTextMaxWidth() {
        int maxWidth = screenWidth/2;
        int viewWidth = 0;
        if (mRightImageView.getVisibility() == VISIBLE) {
            int dp8 = dp2px(8); //默认8dp
            if (mRightImageDrawable != null) {
                dp8 += mRightImageDrawable.getMinimumWidth();
            }
            viewWidth += dp8;
        }
        if (mRightTextLeftIconView.getVisibility() == VISIBLE) {
            viewWidth += mRightTextLeftIconView.getMeasuredWidth();
            viewWidth += mIconRightMargin;
        }

        // The row's right padding always counts, whether or not any other right-side view is
        // visible.
        viewWidth += mItemPaddingRight;

        //下钻的宽度
        if(mNavDrawable != null) {
            viewWidth += mNavDrawable.getMinimumWidth();
        }

        maxWidth =maxWidth- viewWidth;
        mRightTextView.setMaxWidth(maxWidth);

    }

    /**
     * 注释文字
     */
    private void setupAnnotation() {
        // Created and added even when the text is empty, so that later calls to setAnnotationText
        // only need to toggle its visibility.
        mAnnotationTextView = new TextView(getContext());
        mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        mAnnotationTextView.setTextColor(mAnnotationTextColor);
        // The margin values are applied as padding, so the annotation's background, if any, covers
        // the gap as well.
        mAnnotationTextView.setPadding(mAnnotationTextLeftMargin, mAnnotationTextTopMargin, mAnnotationTextRightMargin, mAnnotationTextBottomMargin);
        addView(mAnnotationTextView);

        if (TextUtils.isEmpty(mAnnotationText)) {
            mAnnotationTextView.setVisibility(GONE);
        } else {
            mAnnotationTextView.setText(mAnnotationText);
            mAnnotationTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * The divider is always added so that later setters can toggle it. Each side's margin applies
     * only when its flag is set; otherwise that side is 0.
     */
    private void setupBottomLine() {// 创建底部线条
        mBottomLineView = new CeDivider(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        // The height is set in pixels, and the default from initDefaultAttrs is 1.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams
                (ViewGroup.MarginLayoutParams.MATCH_PARENT, mBottomLineHeight);
        addView(mBottomLineView, marginLayoutParams);

        if (mNeedBottomLine) {// 需要底部线条
            mBottomLineView.setVisibility(VISIBLE);
        } else {// 不需要底部线条
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * Builds the main text and sub text inside textLayout and adds the block to itemLayout. Both
     * texts are single-line and end with an ellipsis when they overflow.
     */
    private void setupCenterText() {// 创建中间文字
        mTextView = new TextView(getContext());
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        // The sub text below anchors to this id; the right-side views do not use it.
        mTextView.setId(R.id.setting_item_text);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // setupLeftIcon must run before this method, so the icon id already exists as a sibling in
        // itemLayout.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.setting_item_icon);
        textLayout = new RelativeLayout(getContext());
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.addView(mTextView);
        mSubTextView = new TextView(getContext());
        mSubTextView.setSingleLine(true);
        mSubTextView.setEllipsize(TextUtils.TruncateAt.END);
        mSubTextView.setText(mSubText);
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
        mSubTextView.setTextColor(mSubTextColor);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the sub text under the main text; its top margin sets the gap between the two
        // lines.
        params1.addRule(RelativeLayout.BELOW, R.id.setting_item_text);
        params1.topMargin = mSubTextMarginTop;
        mSubTextView.setLayoutParams(params1);
        textLayout.addView(mSubTextView);
        itemLayout.addView(textLayout, layoutParams);
        // Empty sub text is GONE, so it takes no space in the text block.
        if (TextUtils.isEmpty(mSubText)) {
            mSubTextView.setVisibility(GONE);
        } else {
            mSubTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Creates the content row and fills it. The sub-steps must run in this order: the icon id is
     * referenced by the text block, and the right-view setup reads the nav state when it computes
     * margins.
     */
    private void setupContent() {// 创建内容
        itemLayout = new RelativeLayout(getContext());
        // A sub text with a positive top margin needs room for two lines, so a fixed item height
        // is replaced by WRAP_CONTENT.
        if (!TextUtils.isEmpty(mSubText) && mSubTextMarginTop > 0) {// 有子标题
            mItemHeight = LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemLayout.setBackgroundDrawable(mItemBackgroundDrawable);
        // When the height is WRAP_CONTENT, this value is negative and so sets no real minimum;
        // otherwise it is the row's minimum height in pixels.
        itemLayout.setMinimumHeight(mItemHeight);
        // A wrapping row with no vertical padding borrows the left padding for its top and bottom.
        // For example, a left padding of 16 gives 16 above and below.
        if (mItemHeight == LayoutParams.WRAP_CONTENT && mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
            mItemPaddingTop = mItemPaddingBottom = mItemPaddingLeft;
        }
        itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(itemLayout, layoutParams);
        setupLeftIcon();
        setupCenterText();
        setupNav();
        setupRightViews();
    }

    /**
     * Shows the icon-font text if one is set, and otherwise the drawable as a background; with
     * neither, the icon is GONE. The view is added even when hidden, because the main text anchors
     * to its id.
     */
    private void setupLeftIcon() {// 创建左侧图标
        mIconView = new CeIconFontTextView(getContext());
        mIconView.setGravity(Gravity.CENTER);
        mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        mIconView.setTextColor(mIconTextColor);
        mIconView.setId(R.id.setting_item_icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = mIconRightMargin;

        // A custom size is applied only when both width and height are positive; otherwise the
        // icon wraps its content.
        if (mIconWidth > 0 && mIconHeight > 0) {// 自定义图片尺寸
            params.height = mIconHeight;
            params.width = mIconWidth;
        }

        if (mIcon != null || !TextUtils.isEmpty(mIconText)) {
            if (!TextUtils.isEmpty(mIconText)) {
                mIconView.setText(mIconText);
            } else {
                // This branch runs only when mIcon is non-null, because the outer check requires
                // either a drawable or icon text.
                mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
                mIconView.setBackgroundDrawable(mIcon);
            }
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }

        itemLayout.addView(mIconView, params);
    }

    /**
     * Adds two nav indicators at the right edge, an image and an icon-font glyph, and shows at
     * most one of them.
     */
    private void setupNav() {// 设置右侧下钻图标
        mNavImage = new ImageView(getContext());
        mNavImage.setId(R.id.setting_item_nav);
        mNavImage.setImageDrawable(mNavDrawable);
        RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams
                (mNavDrawableWidth, mNavDrawableHeight);
        navParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        navParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mNavImage, navParams);
        // The image is shown only when a nav drawable exists and needNav is true.
        if (mNavDrawable != null && needNav) {// 需要下钻
            mNavImage.setVisibility(VISIBLE);
        } else {
            mNavImage.setVisibility(GONE);
        }


        mNavImageIconView = new CeIconFontTextView(getContext());
        mNavImageIconView.setGravity(Gravity.CENTER);
        navParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        navParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        navParams.addRule(RelativeLayout.CENTER_VERTICAL);
        itemLayout.addView(mNavImageIconView, navParams);
        // When the ic_enter glyph string is non-empty and nav is wanted, the glyph wins. The image
        // becomes INVISIBLE, so it keeps its space for the views that anchor to the nav id.
        if (!TextUtils.isEmpty(getResources().getString(R.string.ic_enter)) && needNav) {
            //需要下钻并且添加了下钻的字体
            mNavImageIconView.setText(R.string.ic_enter);
            mNavImageIconView.setVisibility(VISIBLE);
            mNavImage.setVisibility(INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavImageIconView.getLayoutParams();
            // A negative margin of 4dp pulls the glyph slightly past the row's right padding.
            params.rightMargin =  -ScreenUtil.dp2px(getContext(), 4.0F);
        } else if(!needNav && !TextUtils.isEmpty(mNavImageIconText) && !TextUtils.equals(mNavImageIconText,getResources().getString(R.string.ic_enter))) {
            //不需要下钻，但是需要添加其他图标
            mNavImageIconView.setText(mNavImageIconText);
            mNavImageIconView.setVisibility(VISIBLE);
        }
        mNavImageIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNavImageIconTextSize);
        mNavImageIconView.setTextColor(mNavImageIconTextColor);
    }

    /**
     * Builds the right image, the right text and the icon-font glyph on the text's left, chaining
     * them leftward from the row's right edge. The margins are settled at the end by
     * adjustSettingRightTextRightMargin.
     */
    private void setupRightViews() {// 设置右侧文字与图标
        // 右侧图片
        // 图片右外边距
        mRightImageView = new ImageView(getContext());
        mRightImageView.setId(R.id.setting_item_right_image);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (mRightImageWidth, mRightImageHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // needNav is true here, so mNavDrawable must be non-null, since its minimum width is read
        // for this margin.
        layoutParams.rightMargin = needNav ? mRightViewMarginRight + mNavDrawable.getMinimumWidth() : 0;
        itemLayout.addView(mRightImageView, layoutParams);

        if (mRightImageDrawable == null) {
            mRightImageView.setVisibility(GONE);
        } else {
            mRightImageView.setImageDrawable(mRightImageDrawable);
            mRightImageView.setVisibility(VISIBLE);

            // Scaling happens only after the drawable is set and the view is attached, because
            // adjustRightImageSize may replace the image in the view.
            adjustRightImageSize(mRightImageDrawable);
        }


        // 右侧文字
        RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        typeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The right image's id already exists at this point, because that view was added above.
        typeParams.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_image);//位于右侧图片左侧
        typeParams.rightMargin = needNav ? mRightViewMarginRight + mNavDrawable.getMinimumWidth() : 0;
        mRightTextView = new TextView(getContext());
        mRightTextView.setSingleLine(true);
        mRightTextView.setEllipsize(TextUtils.TruncateAt.END);
        mRightTextView.setId(R.id.setting_item_right_text);
        mRightTextView.setText(mRightText);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTextView.setTextColor(mRightTextColor);
        if (mRightTextBg != null) {
            mRightTextView.setBackgroundDrawable(mRightTextBg);
        }
        // Right gravity keeps short text flush against the image or nav side.
        mRightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (TextUtils.isEmpty(mRightText)) {
            mRightTextView.setVisibility(GONE);
        } else {
            mRightTextView.setVisibility(VISIBLE);
        }
        itemLayout.addView(mRightTextView, typeParams);


        mRightTextLeftIconView = new CeIconFontTextView(getContext());
        mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        mRightTextLeftIconView.setId(R.id.setting_item_right_text_left_icon_font_view);
        // Without icon text the glyph is GONE; with text, its visibility is left at the default.
        if (!TextUtils.isEmpty(mRightTextLeftIconText)) {
            mRightTextLeftIconView.setText(mRightTextLeftIconText);
        } else {
            mRightTextLeftIconView.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors to the right text's id, so the right text view must be added before this view.
        params.addRule(RelativeLayout.LEFT_OF, R.id.setting_item_right_text);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = dp2px(8);//默认8dp
        itemLayout.addView(mRightTextLeftIconView, params);
        // Runs once every right-side view exists, because it reads all of their visibilities.
        adjustSettingRightTextRightMargin();
    }

    /**
     * The title sits above the top line. Its margins are applied as padding, and it is GONE when
     * the title text is empty.
     */
    private void setupTitle() {
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setText(mTitleText);
        mTitleTextView.setTextColor(mTitleTextColor);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTitleTextView.setPadding(mTitleTextMarginLeft, mTitleTextMarginTop, mTitleTextMarginRight, mTitleTextMarginBottom);
        addView(mTitleTextView, layoutParams);
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setVisibility(VISIBLE);
        } else {
            mTitleTextView.setVisibility(GONE);
        }
    }

    /**
     * Mirrors setupBottomLine: the divider is always added, and each side margin applies only when
     * its flag is set.
     */
    private void setupTopLine() {// 创建顶部线条
        mTopLineView = new CeDivider(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams
                (ViewGroup.MarginLayoutParams.MATCH_PARENT, mTopLineHeight);
        addView(mTopLineView, marginLayoutParams);

        if (mNeedTopLine) {// 需要顶部线条
            mTopLineView.setVisibility(VISIBLE);
        } else {// 不需要顶部线条
            mTopLineView.setVisibility(GONE);
        }
    }

    /**
     * Converts a dp value to pixels using the screen density from ScreenUtil.
     */
    public int dp2px(int paramInt) {
        return ScreenUtil.dp2px(getContext(), paramInt);
    }

    public ImageView getRightImageView() {
        return mRightImageView;
    }

    /**
     * Sets the fallbacks that init passes to the TypedArray getters. It is public, but calling it
     * after construction only resets fields and does not update existing views.
     */
    public void initDefaultAttrs() {
        this.mBottomLineHeight = 1;
        this.mTopLineHeight = 1;
        this.mItemHeight = LayoutParams.WRAP_CONTENT;
        this.mRightImageWidth = LayoutParams.WRAP_CONTENT;
        this.mRightImageHeight = LayoutParams.WRAP_CONTENT;
        this.mNavDrawableWidth = LayoutParams.WRAP_CONTENT;
        this.mNavDrawableHeight = LayoutParams.WRAP_CONTENT;
        this.mNeedTopLine = false;
        this.mNeedBottomLine = false;
        // Read once here, so a later change in screen width is not reflected in the right text's
        // width cap.
        this.screenWidth = ScreenUtil.getScreenSize(getContext()).x;
    }

    /**
     * With true, the left icon's width and margin are added to the stored margin. For example, 16
     * plus an offset of 32 gives 48. Each true call adds the offset again to the already-updated
     * value.
     */
    public void needBottomLineLeftMargin(boolean needLeftMargin) {
        if (needLeftMargin) {
            setBottomLineMarginLeft(mBottomLineMarginLeft + getLineLeftMarginOffset());
        } else {
            setBottomLineMarginLeft(0);
        }
    }

    /**
     * Reapplies or clears the stored right margin. Either path also sets the right-margin flag, so
     * false yields a zero margin, not a disabled one.
     */
    public void needBottomLineRightMargin(boolean needRightMargin) {
        if (needRightMargin) {
            setBottomLineMarginRight(mBottomLineMarginRight);
        } else {
            setBottomLineMarginRight(0);
        }
    }

    /**
     * 显示右侧图标
     */
    public void needShowRightImage(boolean show){
        // Showing the image without a drawable throws, because the view would have nothing to
        // display. Margins and the main text anchor are recomputed either way.
        if(mRightImageView != null) {
            if(show) {
                if(mRightImageDrawable != null) {
                    mRightImageView.setVisibility(VISIBLE);
                } else {
                    throw new IllegalArgumentException("RightImageDrawable is Null");
                }
            } else {
                mRightImageView.setVisibility(GONE);
            }
        }

        adjustSettingRightTextRightMargin();
    }


    /**
     * Same as needBottomLineLeftMargin, applied to the top divider; repeated true calls also
     * accumulate the offset.
     */
    public void needTopLineLeftMargin(boolean needLeftMargin) {
        if (needLeftMargin) {
            setTopLineMarginLeft(mTopLineMarginLeft + getLineLeftMarginOffset());
        } else {
            setTopLineMarginLeft(0);
        }
    }

    public void needTopLineRightMargin(boolean needRightMargin) {
        if (needRightMargin) {
            setTopLineMarginRight(mTopLineMarginRight);
        } else {
            setTopLineMarginRight(0);
        }
    }

    /**
     * Resolves the string resource and then delegates, so both overloads end with the same
     * visibility rules.
     */
    public void setAnnotationText(int annotationTextResId) {
        mAnnotationText = getResources().getText(annotationTextResId);
        setAnnotationText(mAnnotationText);
    }

    /**
     * Empty text hides the annotation instead of showing a blank line; the field keeps the new
     * value either way.
     */
    public void setAnnotationText(CharSequence annotationText) {
        mAnnotationText = annotationText;
        if (mAnnotationTextView != null) {
            if (TextUtils.isEmpty(annotationText)) {
                mAnnotationTextView.setVisibility(GONE);
            } else {
                mAnnotationTextView.setText(mAnnotationText);
                mAnnotationTextView.setVisibility(VISIBLE);
            }
        }
    }

    public void setAnnotationTextColor(int color) {
        mAnnotationTextColor = color;
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextColor(color);
        }
    }

    /**
     * The argument is in sp; it is stored as pixels and applied with the pixel unit.
     */
    public void setAnnotationTextSize(int size) {
        mAnnotationTextSize = sp2px(size);
        if (mAnnotationTextView != null) {
            mAnnotationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAnnotationTextSize);
        }
    }

    public void setBottomLineColor(int color) {
        mBottomLineColor = color;
        if (mBottomLineView != null) {
            mBottomLineView.setBackgroundColor(mBottomLineColor);
        }
    }

    /**
     * Setting any value, 0 included, turns the left-margin flag on, so this margin is applied from
     * now on. The right side keeps its own flag.
     */
    public void setBottomLineMarginLeft(int leftMargin) {
        mBottomLineMarginLeft = leftMargin;
        mNeedBottomLineLeftMargin = true;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(mBottomLineMarginLeft, mNeedBottomLineRightMargin ? mBottomLineMarginRight : 0);
        }
    }

    /**
     * Setting any value, 0 included, turns the right-margin flag on; the left side is reapplied
     * only if its own flag is set.
     */
    public void setBottomLineMarginRight(int rightMargin) {
        mBottomLineMarginRight = rightMargin;
        mNeedBottomLineRightMargin = true;
        if (mBottomLineView != null) {
            mBottomLineView.setMargin(mNeedBottomLineLeftMargin ? mBottomLineMarginLeft : 0, mBottomLineMarginRight);
        }
    }


    /**
     * A non-null drawable becomes the icon's background and makes the icon visible. With null, the
     * icon is hidden only if there is no icon text either. The icon's right margin follows its
     * final visibility, so a hidden icon leaves no gap before the text.
     */
    public void setIconDrawable(Drawable icon) {
        this.mIcon = icon;

        if (mIconView != null) {
            if (this.mIcon != null) {
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                mIconView.setBackgroundDrawable(icon);

                mIconView.setVisibility(VISIBLE);
            } else {
                if (TextUtils.isEmpty(mIconText)) {
                    mIconView.setVisibility(GONE);
                }
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layoutParams.rightMargin = mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0;
        }


    }

    /**
     * Sets the icon's layout size directly, so the positive-only check used during setup does not
     * apply here.
     */
    public void setIconSize(int width, int height) {
        if (mIconView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            mIconView.setLayoutParams(layoutParams);
        }
    }
    public void setIconText(int iconTextResId) {
        mIconText = getResources().getText(iconTextResId);
        setIconText(mIconText);
    }

    /**
     * Empty text hides the icon even if a drawable is set as its background. The right margin is
     * then 0, so the main text moves flush left.
     */
    public void setIconText(CharSequence iconText) {
        mIconText = iconText;
        if (mIconView != null) {
            if (!TextUtils.isEmpty(iconText)) {
                mIconView.setText(mIconText);
                mIconView.setVisibility(VISIBLE);
            } else {
                mIconView.setVisibility(GONE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIconView.getLayoutParams();
            layoutParams.rightMargin = mIconView.getVisibility() == VISIBLE ? mIconRightMargin : 0;
            mIconView.setLayoutParams(layoutParams);
        }
    }

    /**
     * A color of 0 (fully transparent) is stored but not applied to the view.
     */
    public void setIconTextColor(@ColorInt int color) {
        mIconTextColor = color;
        if (mIconView != null && color != 0) {
            mIconView.setTextColor(mIconTextColor);
        }
    }

    /**
     * Unlike the other size setters, the value is taken as pixels, not sp.
     */
    public void setIconTextSize(int size) {
        mIconTextSize = size;
        if (mIconView != null) {
            mIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconTextSize);
        }
    }

    /**
     * Shows or hides the glyph based only on whether the text is empty; needNav is not consulted.
     */
    public void setNavImageIconText(CharSequence navImageIconText) {
        mNavImageIconText = navImageIconText;
        mNavImageIconView.setText(mNavImageIconText);
        if (TextUtils.isEmpty(navImageIconText)) {
            mNavImageIconView.setVisibility(GONE);
        } else {
            mNavImageIconView.setVisibility(VISIBLE);
        }
    }

    public void setNavImageIconTextColor(@ColorInt int navImageIconTextColor) {
        mNavImageIconTextColor = navImageIconTextColor;
        mNavImageIconView.setTextColor(mNavImageIconTextColor);
    }

    public void setNavImageIconTextSize(@Px int navImageIconTextSize) {
        mNavImageIconTextSize = navImageIconTextSize;
        mNavImageIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNavImageIconTextSize);
    }

    /**
     * The divider view is created during construction, so this can be called at any time after
     * that.
     */
    public void setNeedBottomLine(boolean needBottomLine) {
        mNeedBottomLine = needBottomLine;

        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * Switching nav on shows the glyph if the ic_enter string is non-empty, and otherwise the
     * image. Switching it off makes the image INVISIBLE, so it keeps its space, and the glyph
     * GONE. Turning it on needs a non-null nav drawable, because the margin update reads its
     * width.
     */
    public void setNeedNav(boolean needNav) {
        this.needNav = needNav;
        if (needNav) {
            if(!TextUtils.isEmpty(getResources().getString(R.string.ic_enter))) {
                mNavImageIconView.setVisibility(VISIBLE);
            } else {
                mNavImage.setVisibility(VISIBLE);
            }
        } else {
            mNavImage.setVisibility(INVISIBLE);
            mNavImageIconView.setVisibility(GONE);
        }

        adjustSettingRightTextRightMargin();
    }

    public void setNeedTopLine(boolean needTopLine) {
        mNeedTopLine = needTopLine;

        if (mNeedTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }


    /**
     * A null drawable is only stored; the view keeps its current image and visibility. The margins
     * are recomputed in both cases.
     */
    public void setRightImageDrawable(Drawable rightDrawable) {
        if (mRightImageView != null) {
            this.mRightImageDrawable = rightDrawable;
            if (mRightImageDrawable != null) {
                mRightImageView.setImageDrawable(mRightImageDrawable);
                mRightImageView.setVisibility(VISIBLE);

                adjustRightImageSize(mRightImageDrawable);
            }
        }

        adjustSettingRightTextRightMargin();
    }

    /**
     * A bitmap is rescaled to exactly width by height, so the aspect ratio can change. For
     * example, 100x50 asked to become 40x40 becomes 40x40. Any other drawable, or none, gets its
     * size through the view's layout params.
     */
    public void setRightImageSize(int width, int height) {
        this.mRightImageWidth = width;
        this.mRightImageHeight = height;

        if (mRightImageDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mRightImageDrawable).getBitmap();

            if (bitmap.getHeight() != height || bitmap.getWidth() != width) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                BitmapDrawable newDrawable = new BitmapDrawable(getResources(), bitmap);
                mRightImageView.setImageDrawable(newDrawable);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = mRightImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mRightImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Empty text hides the right text. The margins and anchors are then recomputed, because the
     * main text may need to anchor to the next visible view.
     */
    public void setRightText(CharSequence rightText) {
        mRightText = rightText;
        if (mRightTextView != null) {
            if (!TextUtils.isEmpty(mRightText)) {
                mRightTextView.setText(mRightText);
                mRightTextView.setVisibility(VISIBLE);
            } else {
                mRightTextView.setVisibility(GONE);
            }
        }

        adjustSettingRightTextRightMargin();
    }

    /**
     * A null background is passed through and clears the text's background.
     */
    public void setRightTextBackground(Drawable background) {
        mRightTextBg = background;

        if(mRightTextView != null) {
            mRightTextView.setBackgroundDrawable(background);
        }
    }



    public void setRightTextColor(int color) {
        mRightTextColor = color;

        if (mRightTextView != null) {
            mRightTextView.setTextColor(mRightTextColor);
        }
    }

    /**
     * Draws the icon inside the right text, to the left of the words, and draws
     * mRightImageDrawable on the text's right, with an 8dp gap. A null icon is only stored and
     * changes nothing on screen. Only the main text's anchor is recomputed afterward.
     */
    public void setRightTextLeftIcon(Drawable leftIcon) {
        if (mRightTextView != null) {
            mRightTextLeftIcon = leftIcon;
            if (mRightTextLeftIcon != null) {
                mRightTextLeftIcon.setBounds(0, 0, mRightTextLeftIcon.getMinimumWidth(), mRightTextLeftIcon.getMinimumHeight());
                mRightTextView.setCompoundDrawables(mRightTextLeftIcon, null, mRightImageDrawable, null);
                mRightTextView.setCompoundDrawablePadding(dp2px(8));// 默认8dp
                mRightTextView.setVisibility(VISIBLE);
            }
        }
        adjustSettingTextRightMargin();
    }

    /**
     * Empty text is ignored: a glyph that is already showing stays visible and keeps its old text.
     */
    public void setRightTextLeftIconText(CharSequence rightTextIconText) {
        if(!TextUtils.isEmpty(rightTextIconText)) {
            mRightTextLeftIconText = rightTextIconText;

            mRightTextLeftIconView.setText(rightTextIconText);
            mRightTextLeftIconView.setVisibility(VISIBLE);
        }

        adjustSettingTextRightMargin();
    }

    /**
     * A color of 0 is stored but not applied, as in setIconTextColor.
     */
    public void setRightTextLeftIconTextColor(int rightTextIconTextColor) {
        mRightTextLeftIconTextColor = rightTextIconTextColor;

        if (mRightTextLeftIconView != null && rightTextIconTextColor != 0) {
            mRightTextLeftIconView.setTextColor(mRightTextLeftIconTextColor);
        }
    }

    /**
     * The size is taken as pixels.
     */
    public void setRightTextLeftIconTextSize(int rightTextIconTextSize) {
        mRightTextLeftIconTextSize = rightTextIconTextSize;

        if (mRightTextLeftIconView != null) {
            mRightTextLeftIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextLeftIconTextSize);
        }
    }

    /**
     * The argument is in sp. The field stores the pixel value, while the view receives the raw sp
     * value through TextView's default unit.
     */
    public void setRightTextSize(int size) {
        mRightTextSize = sp2px(size);
        if (mRightTextView != null) {
            mRightTextView.setTextSize(size);
        }
    }


    /**
     * The right text view exists after construction, so from then on only its margin changes here.
     * That margin is overwritten by the next margin recalculation.
     */
    public void setRightViewMarginRight(int rightViewMarginRight) {
        mRightViewMarginRight = rightViewMarginRight;

        if (mRightTextView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mRightTextView.getLayoutParams();
            layoutParams.rightMargin = rightViewMarginRight;
            mRightTextView.setLayoutParams(layoutParams);
        } else if (mRightImageView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mRightImageView.getLayoutParams();
            layoutParams.rightMargin = rightViewMarginRight;
            mRightImageView.setLayoutParams(layoutParams);
        }
    }


    public void setSubText(int subTextResId) {
        mSubText = getResources().getText(subTextResId);
        setSubText(mSubText);
    }

    /**
     * Non-empty sub text makes the row wrap its height, and copies the left padding to the top and
     * bottom when both are 0. Empty text is stored, but the view's visibility and text are left
     * unchanged.
     */
    public void setSubText(CharSequence subText) {
        mSubText = subText;
        if (mSubTextView != null) {
            if (!TextUtils.isEmpty(subText)) {
                mSubTextView.setText(mSubText);
                mSubTextView.setVisibility(VISIBLE);

                if (mItemPaddingTop == 0 && mItemPaddingBottom == 0) {
                    mItemPaddingTop = mItemPaddingBottom = mItemPaddingLeft;
                }
                ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                itemLayout.setLayoutParams(layoutParams);

                itemLayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
            }
        }
    }

    public void setSubTextColor(int color) {
        mSubTextColor = color;
        if (mSubTextView != null) {
            mSubTextView.setTextColor(color);
        }
    }

    /**
     * Changes only the gap above the sub text; the row height rule from setupContent is not
     * re-evaluated.
     */
    public void setSubTextMarginTop(int marginTop) {
        mSubTextMarginTop = marginTop;
        if (mSubTextView != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mSubTextView.getLayoutParams();
            layoutParams.topMargin = marginTop;
            mSubTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The argument is in sp, stored as pixels; the view gets the sp value through the default
     * unit.
     */
    public void setSubTextSize(int size) {
        mSubTextSize = sp2px(size);
        if (mSubTextView != null) {
            mSubTextView.setTextSize(size);
        }
    }

    public void setText(int textRestId) {
        mText = getResources().getText(textRestId);
        setText(mText);
    }

    /**
     * Empty text is stored but not shown, so the previous text remains visible.
     */
    public void setText(CharSequence text) {
        mText = text;

        if (mTextView != null && !TextUtils.isEmpty(mText)) {
            mTextView.setText(text);
            mTextView.setVisibility(VISIBLE);
        }
    }

    /**
     * Sets bold on the default typeface, which replaces any typeface set earlier.
     */
    public  void setTextBold(){
        if(mTextView != null){
            mTextView.setTypeface(null, Typeface.BOLD);
        }
    }
    public void setTextColor(int color) {
        mTextColor = color;
        if (mTextView != null) {
            mTextView.setTextColor(mTextColor);
        }
    }

    /**
     * The argument is in sp, stored as pixels; the view receives the sp value through the default
     * unit.
     */
    public void setTextSize(int size) {
        mTextSize = sp2px(size);
        if (mTextView != null) {
            mTextView.setTextSize(size);
        }
    }

    public void setTitleText(int titleTextResId) {
        mTitleText = getResources().getText(titleTextResId);
        setTitleText(mTitleText);
    }

    /**
     * Empty text hides the title, so it takes no space above the top line.
     */
    public void setTitleText(CharSequence titleText) {
        mTitleText = titleText;
        if (mTitleTextView != null) {
            if(!TextUtils.isEmpty(mTitleText)) {
                mTitleTextView.setText(mTitleText);
                mTitleTextView.setVisibility(VISIBLE);
            } else {
                mTitleTextView.setVisibility(GONE);
            }
        }
    }


    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(mTitleTextColor);
        }
    }

    /**
     * The argument is in sp, stored as pixels; the view receives the sp value through the default
     * unit.
     */
    public void setTitleTextSize(int size) {
        mTitleTextSize = sp2px(size);
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(size);
        }
    }

    public void setTopLineColor(int color) {
        mTopLineColor = color;
        if (mTopLineView != null) {
            mTopLineView.setBackgroundColor(color);
        }
    }

    /**
     * Like setBottomLineMarginLeft: any value turns the left-margin flag on, and the right margin
     * is applied only if its flag is set.
     */
    public void setTopLineMarginLeft(int leftMargin) {
        mTopLineMarginLeft = leftMargin;
        mNeedTopLineLeftMargin = true;
        if (mTopLineView != null) {
            mTopLineView.setMargin(mTopLineMarginLeft, mNeedTopLineRightMargin ? mTopLineMarginRight : 0);
        }
    }

    /**
     * Like setBottomLineMarginRight: any value turns the right-margin flag on, and the left margin
     * is applied only if its flag is set.
     */
    public void setTopLineMarginRight(int rightMargin) {
        mTopLineMarginRight = rightMargin;
        mNeedTopLineRightMargin = true;
        if (mTopLineView != null) {
            mTopLineView.setMargin(mNeedTopLineLeftMargin ? mTopLineMarginLeft : 0, mTopLineMarginRight);
        }
    }

    /**
     * Converts an sp value to pixels using the font scale from ScreenUtil; the text-size setters
     * use it to keep their fields in pixels.
     */
    public int sp2px(int spValue) {
        return ScreenUtil.sp2px(getContext(), spValue);
    }
}
