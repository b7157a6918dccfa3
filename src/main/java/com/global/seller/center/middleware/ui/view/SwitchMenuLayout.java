/*
 * A settings row that inflates lyt_switch_menu into a frame and forwards its own API to the
 * inflated children: the title, switch button, divider, mask view and red dot. Every method
 * null-checks its target view first, so calls do nothing when the layout lacks that id. Checked
 * state, clickability, tag and both listeners are held by the switch button, not by this frame.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class SwitchMenuLayout extends FrameLayout {
    private CommonSwitchButton mSwitchButton;
    private View mDivider;

    private TextView mTitle;
    /**
     * initView does not look this view up, so it stays null unless outside code assigns it. Both
     * subtitle methods do nothing while it is null.
     */
    public TextView mSubTitle;

    private View switchMask;
    private View mRedDot;

    public SwitchMenuLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Subclasses can override this to inflate another layout. Because it runs from the
     * constructor, before subclass fields are set, it should return a constant, and the new layout
     * needs the same ids.
     */
    public int getLayoutId() {
        return R.layout.lyt_switch_menu;
    }


    /**
     * findViewById returns null for an id the layout lacks, and the matching setters below then do
     * nothing.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        mTitle = findViewById(R.id.txt_title);
        mSwitchButton = findViewById(R.id.btn_switch);
        mDivider = findViewById(R.id.divider);
        switchMask = findViewById(R.id.btn_switch_mask);
        mRedDot = findViewById(R.id.dot_switch_red);
    }

    public boolean isChecked() {
        return mSwitchButton != null && mSwitchButton.isChecked();
    }

    public void setChecked(boolean isChecked) {
        if (mSwitchButton != null) {
            mSwitchButton.setChecked(isChecked);
        }
    }

    public void setSwitchButtonClickable(boolean clickable) {
        if (mSwitchButton != null) {
            mSwitchButton.setClickable(clickable);
        }
    }

    public void setSwitchButtonTag(int tag) {
        if (mSwitchButton != null) {
            mSwitchButton.setTag(tag);
        }
    }

    public void setCheckedNoEvent(boolean isChecked) {
        if (mSwitchButton != null) {
            mSwitchButton.setCheckedNoEvent(isChecked);
        }
    }


    public void setTitle(String content) {
        if (mTitle != null) {
            mTitle.setText(content);
        }
    }

    public void setTextBold() {
        if (mTitle != null) {
            mTitle.getPaint().setFakeBoldText(true);
        }

    }

    public void setSubTitle(String content) {
        if (mSubTitle != null) {
            mSubTitle.setText(content);
        }
    }

    public void updateSubTitleVisible(boolean visible) {
        if (mSubTitle != null) {
            mSubTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mSwitchButton != null) {
            mSwitchButton.setOnCheckedChangeListener(listener);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (mSwitchButton != null) {
            mSwitchButton.setOnClickListener(listener);
        }
    }

    /**
     * This listener is attached to the btn_switch_mask view and is separate from the switch
     * button's own click listener.
     */
    public void setMaskOnClickListener(View.OnClickListener listener) {
        if (switchMask != null) {
            switchMask.setOnClickListener(listener);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE, not a boolean.
     */
    public void setRedDotVisible(int visibility) {
        if (mRedDot != null) {
            mRedDot.setVisibility(visibility);
        }
    }

    /**
     * setMargins applies start and end as left and right, so they are not mirrored for
     * right-to-left layouts. The cast expects the divider's params to be FrameLayout.LayoutParams.
     */
    public void setDividerMargin(int start, int top, int end, int bottom) {
        if (mDivider != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDivider.getLayoutParams();
            params.setMargins(start, top, end, bottom);
        }
    }


}
