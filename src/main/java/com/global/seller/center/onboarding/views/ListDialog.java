/*
 * Bottom-anchored selection dialog for a list of options, with a search box only in bank mode.
 * onCreate sets the content, sizes the window, binds views and then attaches the adapter, in that
 * order because later steps use views found by earlier ones. Typing changes only the list handed
 * to the adapter, while the full options list stays the source for the save action. Saving hands
 * the selected option to the callback and closes the dialog.
 */
package com.global.seller.center.onboarding.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.onboarding.adapters.ListAdapter;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {
    public Context context;
    public String title;
    public TextView titleView;
    public TextView saveView;
    public FrameLayout searchLayout;
    public EditText searchEdit;
    public ImageView clearButton;
    public RecyclerView recyclerView;
    public ListAdapter adapter;
    public boolean isBank;
    public List<UIEntity.Option> options;
    public OnListDialogCallback callback;


    public interface OnListDialogCallback {
        void onCallback(UIEntity.Option o);
    }

    public ListDialog(@NonNull Context context, boolean isBank, String title, List<UIEntity.Option> options, OnListDialogCallback callback) {
        super(context, R.style.OnboardingDialog);
        this.context = context;
        this.title = title;
        this.isBank = isBank;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews needs setContentView to have run to find its views, and initAdapter needs the
        // recyclerView that bindViews assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        setCanceledOnTouchOutside(true);
        setupWindow();
        bindViews();
        initAdapter();
    }

    public final void setupWindow() {
        // 底部弹出，高度为屏幕的一半
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mm);
        final Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Example: a 1080 by 2340 pixel display gives a dialog 1080 wide and 1170 tall.
        lp.height = mm.heightPixels / 2;
        lp.width = mm.widthPixels;
        lp.windowAnimations = R.style.DialogStyle;
        window.setAttributes(lp);
        //必须设置透明背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);

        saveView = findViewById(R.id.tv_save);
        searchLayout = findViewById(R.id.search_layout);
        searchEdit = findViewById(R.id.edit_text);
        clearButton = findViewById(R.id.clear);

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        // The search box and its listeners are set up only for bank lists; otherwise the search
        // layout keeps the visibility set in the layout file.
        if (isBank) {
            clearButton.setOnClickListener(view -> {
                clearSearch(view);
            });
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int len = s.length();
                    // The clear button is visible only while the box holds text.
                    clearButton.setVisibility(len == 0 ? View.GONE : View.VISIBLE);
                    filterOptions(s.toString());
                }
            });

        }
    }

    private void clearSearch(View view) {
        // Setting empty text fires afterTextChanged, which hides the clear button and filters
        // again with an empty string.
        searchEdit.setText("");
    }

    /**
     * Scans the full options list, not the filtered one, so a selection hidden by the current
     * filter still counts, and with several selected options the last one wins. With none selected
     * it returns and the dialog stays open.
     */
    public final void confirmSelection() {
        UIEntity.Option option = null;
        for (UIEntity.Option op : options) {
            if (op.isSelect) {
                option = op;
            }
        }

        if (option == null) {
            return;
        }

        if (callback != null) {
            callback.onCallback(option);
        }

        // Uses searchEdit's window token; searchEdit is looked up in bindViews for every list,
        // bank or not.
        hideKeyboard(getContext());
        this.dismiss();
    }

    public final void initAdapter() {
        adapter = new ListAdapter(context, options);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new list for the adapter and leaves options untouched; it does nothing until
     * initAdapter has set the adapter. When the filter is empty, the whole options list is also
     * appended to the result.
     */
    public final void filterOptions(String filter) {
        if (options != null && adapter != null) {
            List<UIEntity.Option> result = new ArrayList<>();
            for (UIEntity.Option option : options) {
                if (StringUtils2.contains(option.label, filter)) {
                    result.add(option);
                }
            }

            if (TextUtils.isEmpty(filter)) {
                result.addAll(options);
            }
            adapter.setData(result);
        }
    }

    public final void hideKeyboard(@NonNull Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }
}
