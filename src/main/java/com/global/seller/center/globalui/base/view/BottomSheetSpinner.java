/*
 * Replaces the spinner's own popup with a bottom sheet. Each performClick builds a new
 * BottomSheetDialog around a ListView whose rows come from the adapter's drop-down views, and a
 * tap on a row selects that position and dismisses the sheet. The last sheet shown is kept in
 * mSheet so that onDetachedFromWindow can dismiss it if it is still open.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Spinner whose options open in a bottom sheet instead of a drop-down: the sheet lists the adapter's drop-down
 * views, and picking one selects it and closes the sheet.
 */
public class BottomSheetSpinner extends AppCompatSpinner {

    /**
     * Holds the most recently shown sheet; it stays referenced after dismissal and is replaced on
     * the next click.
     */
    private BottomSheetDialog mSheet;

    public BottomSheetSpinner(@NonNull Context context) {
        super(context);
    }

    public BottomSheetSpinner(@NonNull Context context, int mode) {
        super(context, mode);
    }

    public BottomSheetSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomSheetSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public BottomSheetSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode,
            Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    @Override
    public boolean performClick() {
        // With no adapter there is nothing to list, so the click is reported as unhandled and no
        // sheet opens.
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        // A fresh sheet and list are built on every click, and super.performClick is never called,
        // so the spinner's own drop-down never opens.
        final BottomSheetDialog sheet = new BottomSheetDialog(getContext());
        ListView list = new ListView(getContext());
        // Wraps the spinner adapter so that the list shows getDropDownView rows, the same views
        // the standard drop-down would use, while count, items and ids pass through unchanged.
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getDropDownView(position, convertView, parent);
            }
        });
        // List positions equal adapter positions, so tapping the third row calls setSelection(2)
        // and picks the adapter's item at index 2.
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(position);
            sheet.dismiss();
        });
        sheet.setContentView(list);
        sheet.show();
        mSheet = sheet;
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing here keeps an open sheet from outliving the window the spinner was shown in.
        if (mSheet != null && mSheet.isShowing()) {
            mSheet.dismiss();
        }
    }
}
