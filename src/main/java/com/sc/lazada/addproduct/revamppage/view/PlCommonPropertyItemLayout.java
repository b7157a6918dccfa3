/*
 * A read-only form row that shows a title with an optional red required asterisk, a content text,
 * an error line and a disable overlay. The required flag and title come from XML attributes read
 * before initView inflates the layout. Any change to the content text clears the error line.
 * isRequiredButNotSelected lets a form check the row against a requirement carried in its view tag
 * or under require_tag, combined with the view's selected state.
 */
package com.sc.lazada.addproduct.revamppage.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.PropertyMember;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import shared.app.module.base.AppResources;
import watcher.SimpleTextWatcher;

public class PlCommonPropertyItemLayout extends FrameLayout {
    private static final String REQUIRED_STRING = " <font color='#f4495d'>*</font>";
    private TextView mTvTitle;

    /**
     * Raises the label to a fixed 5 dp from the top, shrunk to 60% scale and 70% alpha over 200
     * ms; unlike the input layout's collapse, the offset is not a parameter.
     */
    public static void collapseTitle(TextView vwLabel) {
        vwLabel.setPivotX(0);
        vwLabel.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(vwLabel, View.Y, DisplayUtils.dpToPx(5));
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_X, 0.6f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_Y, 0.6f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(vwLabel, View.ALPHA, 0.7f);
        set.play(oa1).with(oa2).with(oa3).with(oa4);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Animates the label back to its laid-out top at full scale and opacity, pivoting at the
     * top-left corner.
     */
    public static void expandTitle(TextView vwLabel) {
        vwLabel.setPivotX(0);
        vwLabel.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(vwLabel, View.Y, vwLabel.getTop());
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_X, 1);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_Y, 1);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(vwLabel, View.ALPHA, 1);
        set.play(oa1).with(oa2).with(oa3).with(oa4);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    private float mOffset;
    private TextView mTvError;
    private TextView mTvContent;
    private View mVwDisable;
    private String mTitle;
    private boolean mIsReqiured;

    public PlCommonPropertyItemLayout(Context context) {
        this(context, null);
    }

    public PlCommonPropertyItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlCommonPropertyItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes default to required and no title; no length attribute is read here.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.PublishSkuProp);
        mIsReqiured = array.getBoolean(AppResources.Styleable.PublishSkuProp_prop_required, true);
        mTitle = array.getString(AppResources.Styleable.PublishSkuProp_prop_title);
        array.recycle();
        initView();
    }

    public void clearErrorMessage() {
        mTvError.setText("");
    }

    public void clearView() {
        mTvContent.setText("");
    }

    public String getText() {
        return mTvContent.getText().toString().trim();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.pl_common_item_details_layout, this, true);
        mVwDisable = this.findViewById(AppResources.Id.vw_disable);
        mTvTitle = this.findViewById(AppResources.Id.tv_title);
        mTvContent = this.findViewById(AppResources.Id.et_content);
        mTvError = this.findViewById(AppResources.Id.tv_error_msg);
        mOffset = DisplayUtils.dpToPx(5);

        // Because every content change clears the error, an error set before a later setContent
        // call is wiped by it.
        this.mTvContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int len = mTvContent.getText().length();
                clearErrorMessage();
            }
        });

        // The title from XML is rendered with the required marker decided in the constructor.
        if (!TextUtils.isEmpty(mTitle)) {
            this.setTitle(mTitle);
        }
    }

    public boolean isEmpty() {
        return mTvContent.getText().toString().trim().length() == 0;
    }

    /**
     * Returns true only for a visible row that is marked required and whose View selected flag is
     * false. The requirement is read first from a PropertyMember tag's required field, then from a
     * Boolean stored under require_tag; either being true is enough. A gone or invisible row, or a
     * row with neither tag, passes.
     */
    public boolean isRequiredButNotSelected() {
        if (getVisibility() == VISIBLE) {
            Object tag = getTag();
            if (tag instanceof PropertyMember && ((PropertyMember) tag).required && !isSelected()) {
                return true;
            }
            Object customTag = getTag(AppResources.Id.require_tag);
            if (customTag instanceof Boolean && ((Boolean) customTag).booleanValue() && !isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void setContent(int content) {
        String str = getResources().getString(content);
        this.setContent(str);
    }

    /**
     * A null string leaves the current content unchanged instead of clearing it; clearView does
     * the clearing.
     */
    public void setContent(String content) {
        if (content == null) {
            return;
        }
        this.mTvContent.setText(content);
    }

    public void setDisable(boolean disable) {
        if (disable) {
            this.mVwDisable.setVisibility(VISIBLE);
        } else {
            this.mVwDisable.setVisibility(GONE);
        }
    }

    /**
     * Null or empty messages are ignored; clearErrorMessage is the way to blank the line.
     */
    public void setErrorMessage(String strErrMsg) {
        if (!TextUtils.isEmpty(strErrMsg)) {
            this.mTvError.setText(strErrMsg);
        }
    }

    /**
     * Null is ignored; otherwise the string is parsed as HTML, so markup such as bold tags is
     * rendered in the content.
     */
    public void setHTMLContent(String html) {
        if (html != null) {
            this.mTvContent.setText(Html.fromHtml(html));
        }
    }

    /**
     * Unlike the input layout, this redraws an existing title at once, so the asterisk appears or
     * disappears immediately.
     */
    public void setRequired(boolean required) {
        this.mIsReqiured = required;
        if (this.mTitle != null) {
            this.setTitle(this.mTitle);
        }
    }

    public void setTitle(int title) {
        String str = getResources().getString(title);
        this.setTitle(str);
    }

    /**
     * The title goes through Html.fromHtml only when required, so HTML markup in a title renders
     * in that case and shows as literal text otherwise.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        if (mIsReqiured) {
            this.mTvTitle.setText(Html.fromHtml(title + REQUIRED_STRING));
        } else {
            this.mTvTitle.setText(title);
        }
    }
}
