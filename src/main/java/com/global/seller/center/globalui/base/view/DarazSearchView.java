/*
 * Combines a type spinner, a text field and a search button into one horizontal bar, and reports
 * searches and type changes to a single OnSearchListener. The constructor inflates the child
 * layout into this view and reads the hint and any spinner entries from XML. It then wires both
 * the keyboard search action and the button to the same search path. search() reads the trimmed
 * keyword, asks the listener, and hides the keyboard unless the listener returns false. Padding
 * and size changes are passed on to the spinner, so its drop-down lines up with the whole bar
 * rather than with the spinner itself.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

import java.util.List;

public class DarazSearchView extends LinearLayout {

    public DarazSearchView(Context context) {
        this(context, null);
    }

    public DarazSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private AppCompatSpinner mSpinner;

    private AppCompatEditText mSearchEt;

    private AppCompatImageButton mSearchBtn;

    private OnSearchListener mOnSearchListener;

    public DarazSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Lets the bar's own drawable state follow its children, so a background can show a
        // focused or pressed look while the text field or the button is focused or pressed.
        setAddStatesFromChildren(true);

        setGravity(Gravity.CENTER_VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.layout_daraz_search_view, this);

        mSpinner = contentView.findViewById(R.id.type_spinner);
        // The spinner sits inside this view's padding, so shifting the drop-down left by that
        // padding starts it at the bar's left edge; with a left padding of 12 the offset is -12.
        mSpinner.setDropDownHorizontalOffset(-getPaddingLeft());
        mSearchEt = contentView.findViewById(R.id.search_et);
        mSearchBtn = contentView.findViewById(R.id.search_btn);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DarazSearchView, defStyleAttr, 0);
        mSearchEt.setHint(ta.getString(R.styleable.DarazSearchView_android_hint));
        CharSequence[] entries = ta.getTextArray(R.styleable.DarazSearchView_android_entries);
        // Without entries no adapter is set and the spinner stays empty.
        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new Adapter<>(context, R.layout.item_daraz_search_spinner_item_view, entries, mSpinner);
            adapter.setDropDownViewResource(R.layout.item_daraz_search_spinner_drop_down_item_view);
            mSpinner.setAdapter(adapter);
        }
        ta.recycle();

        // A Spinner also reports its initial selection once it is laid out, so onTypeChanged can
        // arrive without any user action; nothing is reported while no listener is set.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSearchListener != null) {
                    mOnSearchListener.onTypeChanged(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event covers soft-keyboard actions; for a hardware Enter only the
                // key-down counts, so one press does not search twice. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

    }

    private void hideSoftInput() {
        final InputMethodManager imm = ContextCompat.getSystemService(getContext(), InputMethodManager.class);
        // isActive checks that the input method is serving the text field, so the call is skipped
        // when the keyboard belongs to another view. The button's window token works because both
        // children share this window.
        if (imm != null && imm.isActive(mSearchEt)) {
            imm.hideSoftInputFromWindow(mSearchBtn.getWindowToken(), 0);
        }
    }

    private void search() {
        String keyword = getKeyword();
        // With no listener the keyboard is always hidden; a listener that returns false keeps it
        // open.
        if (mOnSearchListener == null || mOnSearchListener.onSearch(keyword)) {
            hideSoftInput();
        }
    }

    public String getKeyword() {
        Editable e = mSearchEt.getText();
        // Strips leading and trailing whitespace, so "  shoes " becomes "shoes" and an all-space
        // entry becomes an empty string; the result is null only when the field has no Editable.
        return e != null ? e.toString().trim() : null;
    }

    public int getTypePosition() {
        // Index into the entries read in the constructor; AdapterView.INVALID_POSITION (-1) when
        // nothing is selected.
        return mSpinner.getSelectedItemPosition();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // Matches the drop-down width to the whole bar each time its size changes, and works
        // together with the negative horizontal offset.
        mSpinner.setDropDownWidth(w);
    }

    /**
     * 请求输入框焦点
     */
    public void requestEditTextFocus() {
        mSearchEt.requestFocus();
    }

    public void setHint(@StringRes int resid) {
        mSearchEt.setHint(resid);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);

        // Keeps the drop-down offset equal to the new left padding, for example -16 after
        // setPadding(16, ...).
        mSpinner.setDropDownHorizontalOffset(-left);
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);

        // Relative padding is resolved against the layout direction, so the left padding is read
        // back after the call instead of using start directly.
        mSpinner.setDropDownHorizontalOffset(-getPaddingLeft());
    }

    /**
     * The result of onSearch decides whether search() hides the soft keyboard; onTypeChanged
     * receives the spinner position.
     */
    public interface OnSearchListener {
        boolean onSearch(String keyword);

        void onTypeChanged(int position);
    }

    /**
     * Spinner adapter that marks the drop-down row of the current selection as selected, so a row
     * layout with a selected-state drawable or color can highlight it.
     */
    public static class Adapter<T> extends ArrayAdapter<T> {

        private final AppCompatSpinner mSpinner;

        public Adapter(@NonNull Context context, int resource, @NonNull T[] objects, AppCompatSpinner spinner) {
            super(context, resource, objects);
            mSpinner = spinner;
        }

        public Adapter(@NonNull Context context, int resource, @NonNull List<T> objects, AppCompatSpinner spinner) {
            super(context, resource, objects);
            mSpinner = spinner;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            // Set on every row, true or false, because convertView may be a recycled row that was
            // highlighted earlier.
            view.setSelected(position == mSpinner.getSelectedItemPosition());
            return view;
        }
    }
}
