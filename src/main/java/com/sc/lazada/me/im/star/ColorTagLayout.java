/*
 * Lets the user pick one of five color tags from radio buttons inflated into this group, turning
 * the checked button id into a tag string through a fixed id-to-tag map. The group listens to its
 * own check changes and passes the new and previous tags to an optional listener. setColorTag
 * selects a button by tag without notifying that listener.
 */
package com.sc.lazada.me.im.star;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 颜色标记选择
 */
public class ColorTagLayout extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    /**
     * Keyed by radio button id; getColorTag and the callback read tags by id, and setColorTag
     * searches the values.
     */
    @NonNull
    private static final Map<Integer, String> MAPPING = new HashMap<>();

    static {
        MAPPING.put(R.id.rb_star_red, "star-rd");
        MAPPING.put(R.id.rb_star_yellow, "star-yl");
        MAPPING.put(R.id.rb_star_green, "star-gn");
        MAPPING.put(R.id.rb_star_blue, "star-bu");
        MAPPING.put(R.id.rb_star_purple, "star-pl");
    }

    @Nullable
    private OnColorTagChangeListener mColorTagChangeListener;

    /**
     * 记录旧的 CheckedId，用于判断是否变化
     */
    private int mOldCheckedId = 0;

    public ColorTagLayout(Context context) {
        this(context, null);
    }

    /**
     * Registers itself as the check listener after inflating, so user taps reach onCheckedChanged.
     */
    public ColorTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_color_tags, this);
        setOnCheckedChangeListener(this);
    }

    /**
     * 给出旧、新 tag，由外部处理选择情况
     *
     * 手动设置 tag 时，会覆盖旧的 tag
     */
    public interface OnColorTagChangeListener {
        void onColorTagChanged(String newColorTag, String oldColorTag);
    }

    public String getColorTag() {
        // Before any selection mOldCheckedId is 0, which is not a resource id, so this returns
        // null.
        return MAPPING.get(mOldCheckedId);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (mOldCheckedId == id) {
            return;
        }

        if (mColorTagChangeListener != null) {
            // An id with no mapping, such as -1 after clearCheck, is reported as a null tag.
            mColorTagChangeListener.onColorTagChanged(MAPPING.get(id), MAPPING.get(mOldCheckedId));
        }

        // 记录当前 checkedId
        mOldCheckedId = id;
    }

    /**
     * 设置颜色标记
     * 容错性较高，如果不能识别 tag，会设置默认 tag
     *
     * @param colorTag 颜色标记
     */
    public void setColorTag(String colorTag) {
        // A match stores the id before calling check, so the resulting onCheckedChanged sees no
        // change and the listener stays silent.
        for (int rbId : MAPPING.keySet()) {
            if (TextUtils.equals(MAPPING.get(rbId), colorTag)) {
                mOldCheckedId = rbId;
                check(rbId);
                return;
            }
        }

        // 兜底设置默认标记
        mOldCheckedId = R.id.rb_star_yellow;
        // Null and empty tags land here too, and mOldCheckedId is again set first so nothing is
        // reported.
        check(R.id.rb_star_yellow);
    }

    public void setColorTagChangeListener(@Nullable OnColorTagChangeListener listener) {
        this.mColorTagChangeListener = listener;
    }
}
