package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A more flexible {@link AppCompatCheckBox}.
 * <p></p>
 * This class supports custom methods:
 * <p>
 * {@link #setChecked(boolean checked)}: A method set checked state for the checkbox and will fire the
 * checked change listener.
 * <p>
 * {@link #setChecked(boolean, boolean)}: Because {@link #setChecked(boolean checked)} fires the listener,
 * {@link #setChecked(boolean checked, boolean notify)} is introduced to solve this issue. notify == true means call
 * the {@link AppCompatCheckBox#setChecked(boolean)} to fire the callbacks. Just like what {@link AppCompatCheckBox#setChecked(boolean)} does.
 * <p>
 * {@link #setOnCheckedChangeListener(OnCheckedChangeListener)}: Call the super method but keep a reference for the {@link OnCheckedChangeListener}
 * so that the {@link #setChecked(boolean, boolean)} method can make use of the {@link OnCheckedChangeListener}.
 */
public class DarazCheckBox extends AppCompatCheckBox {

    /**
     * Mirrors the listener given to super, so the silent setChecked path can reattach it.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public DarazCheckBox(@NonNull Context context) {
        super(context);
    }

    public DarazCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DarazCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When notify is false and a listener exists, the listener is detached, the state is set and
     * the listener is reattached, so no callback fires. With no listener the flag makes no
     * difference.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (mOnCheckedChangeListener == null || notify) {
            super.setChecked(checked);
        } else {
            super.setOnCheckedChangeListener(null);
            super.setChecked(checked);
            super.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        // Both steps are needed: if the field were not updated, the silent path would reattach a
        // stale listener.
        super.setOnCheckedChangeListener(listener);
        mOnCheckedChangeListener = listener;
    }
}
