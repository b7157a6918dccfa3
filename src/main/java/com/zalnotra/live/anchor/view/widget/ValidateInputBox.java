/*
 * Shows a titled form field with a check icon that appears while its content passes a Validator.
 * Layout attributes choose between an editable text field, a read-only text view, a spinner of
 * fixed entries, or a tappable cover-image slot. The constructor repoints valueEditText at
 * whichever text view is shown. Text changes and spinner picks run checkValid, which acts only
 * when the result flips: it toggles the icon and tells the listener, passing the caller's key.
 * data holds the spinner position or whatever setData stored, and isValid() tests data rather than
 * the text.
 */
package com.zalnotra.live.anchor.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.R;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;

import app.resources.generated.AppResourceIds;

public class ValidateInputBox extends RelativeLayout {

    public interface Validator {
        boolean test(Object data);
    }

    /**
     * null fails and a CharSequence needs at least one character. Any other non-null object
     * passes, so an Integer position of 0 passes.
     */
    public class NonEmptyValidator implements Validator {
        @Override
        public boolean test(Object data) {
            return data != null && (!(data instanceof CharSequence) || ((CharSequence) data).length() > 0);
        }
    }

    public interface OnValidStateChangeListener {
        void onValidStateChanged(int key, boolean isValid);
    }

    public interface OnCoverImageSelectListener {
        void onCoverImageSelect();
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(int position, String item);
    }

    private TextView titleTextView;
    private TextView valueEditText;
    private ImageView checkStateOkIcon;
    private Spinner spinner;
    private TUrlImageView tUrlImageView;
    private RatioWidthFrameLayout ipCoverContainer;

    private Validator validator = new NonEmptyValidator();

    /**
     * Last result from checkValid. Since only a change acts, a first check that fails changes
     * nothing.
     */
    private boolean isValid = false;

    private Object data;

    private OnValidStateChangeListener onValidStateChangeListener = null;

    /**
     * Passed back to the listener so one listener can tell several boxes apart.
     */
    private int key = 0;

    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener = null;

    private OnCoverImageSelectListener onCoverImageSelectListener = null;

    /**
     * Shared by the read-only text view and the cover container. A tap on either asks the caller
     * to choose a cover image.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((v.getId() == AppResourceIds.ViewIds.disableEditTextView || v.getId() == AppResourceIds.ViewIds.ipCoverContainer) && onCoverImageSelectListener != null) {
                onCoverImageSelectListener.onCoverImageSelect();
            }
        }
    };

    public ValidateInputBox(Context context) {
        this(context, null);
    }

    public ValidateInputBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidateInputBox(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutIds.view_live_validate_inputbox, this, true);

        checkStateOkIcon = findViewById(AppResourceIds.ViewIds.checkStateImageView);
        titleTextView = findViewById(AppResourceIds.ViewIds.titleTextView);
        valueEditText = findViewById(AppResourceIds.ViewIds.valueEditText);
        FontTextView optionalTipView = findViewById(AppResourceIds.ViewIds.optionalTipView);
        spinner = findViewById(AppResourceIds.ViewIds.spinner);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableIds.ValidateInputBox);
        String title = a.getString(AppResourceIds.StyleableIds.ValidateInputBox_title);
        String value = a.getString(AppResourceIds.StyleableIds.ValidateInputBox_value);
        String hint = a.getString(AppResourceIds.StyleableIds.ValidateInputBox_hint);
        boolean enableEdit = a.getBoolean(AppResourceIds.StyleableIds.ValidateInputBox_enableEdit, true);
        Drawable okIcon = a.getDrawable(AppResourceIds.StyleableIds.ValidateInputBox_checkStateOkIcon);
        boolean showOptional = a.getBoolean(AppResourceIds.StyleableIds.ValidateInputBox_showOptional, false);
        final CharSequence[] entries = a.getTextArray(AppResourceIds.StyleableIds.ValidateInputBox_entries);
        boolean showTriangle = a.getBoolean(AppResourceIds.StyleableIds.ValidateInputBox_showTriangle, false);
        boolean showCoverImg = a.getBoolean(AppResourceIds.StyleableIds.ValidateInputBox_showCoverImg, false);
        a.recycle();

        if (showTriangle){
            findViewById(AppResourceIds.ViewIds.spinner_triangle).setVisibility(VISIBLE);
        }

        if (showOptional) {
            optionalTipView.setVisibility(VISIBLE);
        }

        // Spinner mode. data starts at position 0 and the first entry is checked right away,
        // before any listener can be set, so a listener set later never hears this first result.
        if (entries != null && entries.length > 0) {
            data = 0;
            checkValid(entries[0]);
            ArrayAdapter<CharSequence> aa = new ArrayAdapter<>(context, AppResourceIds.LayoutIds.item_live_create_spinner, entries);
            aa.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner.setAdapter(aa);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // data becomes the Integer position, not the entry text.
                    data = position;
                    checkValid(entries[position]);
                    // The pick is forwarded only when the entry passed validation.
                    if (isValid && onSpinnerItemSelectedListener != null) {
                        onSpinnerItemSelectedListener.onItemSelected(position, entries[position].toString());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            valueEditText.setVisibility(GONE);
            spinner.setVisibility(VISIBLE);
        } else if (!enableEdit) {
            valueEditText.setVisibility(GONE);
            // From here on, getValue, setValue and the text watcher all work on the read-only
            // view.
            valueEditText = findViewById(AppResourceIds.ViewIds.disableEditTextView);
            valueEditText.setVisibility(VISIBLE);
        }

        // Cover mode reuses the read-only view as a non-focusable tap target that opens the cover
        // picker. The image container stays hidden until setIpCoverImage gets a URL.
        if (showCoverImg) {
            // stays enabled so that taps reach the click listener
            enableEdit = true;
            valueEditText.setVisibility(GONE);
            valueEditText = findViewById(AppResourceIds.ViewIds.disableEditTextView);
            valueEditText.setVisibility(VISIBLE);

            valueEditText.setCursorVisible(false);
            valueEditText.setFocusable(false);
            valueEditText.setFocusableInTouchMode(false);
            valueEditText.setOnClickListener(onClickListener);

            ipCoverContainer = findViewById(AppResourceIds.ViewIds.ipCoverContainer);
            ipCoverContainer.setOnClickListener(onClickListener);

            tUrlImageView = findViewById(AppResourceIds.ViewIds.ipCoverImageView);
            ipCoverContainer.setVisibility(GONE);
        }

        // Attached after any swap, so it watches the view actually shown. The setText below fires
        // it, so the initial value gets validated.
        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkValid(s);
            }
        });

        titleTextView.setText(title);
        valueEditText.setText(value);
        valueEditText.setHint(hint);
        valueEditText.setEnabled(enableEdit);
        if (okIcon != null) {
            checkStateOkIcon.setImageDrawable(okIcon);
        } else {
            // default drawable
            checkStateOkIcon.setImageResource(AppResourceIds.DrawableIds.ic_lazlive_live_create_check);
        }

    }

    @UiThread
    private void checkValid(CharSequence value) {
        // A null validator counts as invalid.
        boolean newValid = validator != null && validator.test(value);
        if (isValid != newValid) {
            isValid = newValid;
            checkStateOkIcon.setVisibility(newValid ? VISIBLE : INVISIBLE);
            if (onValidStateChangeListener != null) {
                onValidStateChangeListener.onValidStateChanged(key, newValid);
            }
        }
    }

    /**
     * Text edits never update data. In text mode, isValid() sees only what setData stored.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Returns 0 when the layout has no spinner.
     */
    public int getSpinnerSelection() {
        if (spinner != null) {
            return spinner.getSelectedItemPosition();
        }
        return 0;
    }

    public void setSpinnerSelection(int position) {
        if (spinner != null) {
            // false selects without animation. The spinner's own listener still updates data and
            // validity.
            spinner.setSelection(position, false);
        }
    }

    public String getValue() {
        return valueEditText.getText().toString();
    }

    /**
     * setText already fires the watcher, so this second check usually finds no change.
     */
    public void setValue(String value) {
        valueEditText.setText(value);
        checkValid(value);
    }

    /**
     * Works only for boxes built with showCoverImg, since ipCoverContainer and tUrlImageView are
     * assigned only there. An empty or null URL brings the text field back. For example, 750 by
     * 420 makes the image slot 0.56 times as tall as it is wide.
     */
    public void setIpCoverImage(String imgUrl, int width, int height) {
        if (TextUtils.isEmpty(imgUrl)) {
            valueEditText.setVisibility(VISIBLE);
            ipCoverContainer.setVisibility(GONE);
        } else {
            valueEditText.setVisibility(GONE);
            ipCoverContainer.setVisibility(VISIBLE);
            ipCoverContainer.setRatio(width, height);
            tUrlImageView.setImageUrl(imgUrl);
        }
    }

    public boolean isValid() {
        // Tests data, not the text, so spinner boxes are judged on their Integer position.
        return validator != null && validator.test(getData());
    }

    public void setValidator(Validator validator) {
        // A null validator makes every check fail. The current text, or the selected entry of a
        // spinner box, is revalidated immediately.
        this.validator = validator;
        if (spinner != null && spinner.getVisibility() == VISIBLE && spinner.getSelectedItem() instanceof CharSequence) {
            checkValid((CharSequence) spinner.getSelectedItem());
        } else {
            checkValid(valueEditText.getText());
        }
    }

    /**
     * The key is stored with the listener and passed back on every change of state.
     */
    public void setOnValidStateChangeListener(int key, OnValidStateChangeListener listener) {
        this.key = key;
        onValidStateChangeListener = listener;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    public void setCoverImageEditListener(OnCoverImageSelectListener listener) {
        onCoverImageSelectListener = listener;
    }

}
