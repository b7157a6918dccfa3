/*
 * Shows a bottom-sheet dialog with one or two scrolling option columns. Callers set the title,
 * button text, option arrays, starting indices and listeners through the setters before the dialog
 * is created, because onCreateDialog reads them only once. onCreateDialog loads the layout, binds
 * the title and buttons, then builds one picker per column from the string arrays. Each string
 * becomes an item whose value is its array index. Scrolling highlights the current row and reports
 * its label and index, flagged first or second column, to the data-changed listener. The close and
 * confirm buttons report false or true to the confirm listener and then dismiss.
 */
package com.alibaba.triver.basic.picker.tb;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.picker.option.OptionItem;
import app.picker.option.OptionViewProvider;

import com.alibaba.triver.basic.picker.PickerFragment;
import com.alibaba.triver.basic.picker.library.adapter.ScrollPickerAdapter;
import com.alibaba.triver.basic.picker.library.view.ScrollPickerView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器弹层
 */
public class OptionSelectDialog extends DialogFragment {

    /**
     * When true, only options and selectedIndex are used and the single picker goes straight into
     * the container. When false, both arrays are used and each picker goes into its own frame
     * inside the container.
     */
    public boolean singleColumn = true;

    public String title;
    public String buttonText;
    public String subtitle;
    public String[] options;
    public String[] secondOptions;
    public int selectedIndex;
    public int secondSelectedIndex;
    public PickerFragment.OnConfirmListener confirmListener;
    public PickerFragment.OnDataChangedListener dataChangedListener;

    public LinearLayout container;
    public TextView titleView;
    public TextView buttonView;
    public ImageView closeButton;
    public ScrollPickerView pickerView;

    public OptionSelectDialog() {
    }

    /**
     * A null or empty array gives an empty list. Otherwise {"A","B","C"} becomes items with values
     * 0, 1, 2 and labels A, B, C, and a repeated label still gets its own index.
     */
    public final List<OptionItem> toItems(String[] strings) {
        if (strings == null || strings.length == 0) {
            return new ArrayList<>();
        }

        final int len = strings.length;
        final List<OptionItem> items = new ArrayList<>(len);
        int index = 0;
        for (String string: strings) {
            OptionItem item = new OptionItem();
            item.value = index;
            item.label = string;
            index ++;
            items.add(item);
        }
        return items;
    }

    /**
     * getActivity() must be non-null, so this runs only while the fragment is attached, as it is
     * inside onCreateDialog. firstColumn is handed on to the data-changed listener so the caller
     * can tell the columns apart.
     */
    public final ScrollPickerView createPickerView(boolean firstColumn, List<OptionItem> items, int selectedIndex) {
        final ScrollPickerView pickerView = new ScrollPickerView(getActivity());
        pickerView.setTbPicker(true);
        pickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pickerView.setAdapter(
                new ScrollPickerAdapter.Builder<OptionItem>(getActivity())
                        .setDataList(items)
                        .selectedItemOffset(1)
                        .visibleItemNumber(4)
                        .setDivideLineColor("#ED5275")
                        .setItemViewProvider(new OptionViewProvider())
                        .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {

                            /**
                             * item点击回调
                             *
                             * @param view 点击的选中View
                             */
                            @Override
                            public void onSelectedItemClicked(View view) {
                            }
                        })
                        .setOnScrolledListener(new ScrollPickerAdapter.OnScrollListener() {

                            // Belongs to this one listener instance, so each column tracks its own
                            // highlighted row.
                            public View selectedView = null;

                            /**
                             * 滑动回调
                             *
                             * @param view 选中的View
                             */
                            @Override
                            public void onScrolled(View view) {
                                // Colours are changed only when the selection moves to a different
                                // row view. The old row is reset and the new one highlighted.
                                if (!view.equals(selectedView)) {
                                    if (selectedView != null) {
                                        selectedView.setBackgroundColor(Color.parseColor("#EFEFEF"));
                                    }
                                    view.setBackgroundColor(Color.parseColor("#EFD9D0"));
                                    selectedView = view;
                                }
                                // Runs on every scroll callback, even when the row has not
                                // changed. A tag that is not an OptionItem, or a null tag, throws
                                // inside the try and is only printed, so no data change is
                                // reported for that callback.
                                if (dataChangedListener != null) {
                                    try {
                                        OptionItem optionItem = (OptionItem) view.getTag();
                                        dataChangedListener.onDataChanged(firstColumn, optionItem.label, optionItem.value);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }).build());
        pickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager manager = (LinearLayoutManager) pickerView.getLayoutManager();
        // Scrolls so the starting row sits at offset 0; selectedIndex is passed through unchecked.
        manager.scrollToPositionWithOffset(selectedIndex, 0);
        return pickerView;
    }

    /**
     * container is set in onCreateDialog. If it is null, the pickers are built but never attached.
     */
    public final void addPickerViews() {
        if (singleColumn) {
            ScrollPickerView pickerView = createPickerView(true, toItems(options), selectedIndex);
            if (container != null) {
                container.addView(pickerView);
            }
        } else {
            List<OptionItem> items1 = toItems(options);
            List<OptionItem> items2 = toItems(secondOptions);
            ScrollPickerView pickerView1 = createPickerView(true, items1, selectedIndex);
            ScrollPickerView pickerView2 = createPickerView(false, items2, secondSelectedIndex);
            if (container != null) {
                // In two-column mode the layout must contain both frame ids; a missing frame makes
                // findViewById return null and addView throw.
                FrameLayout layout1 = container.findViewById(R.id.garbero_tb_option_select_list_container_1);
                layout1.addView(pickerView1);
                FrameLayout layout2 = container.findViewById(R.id.garbero_tb_option_select_list_container_2);
                layout2.addView(pickerView2);
            }
        }
    }

    public final void bindViews(Dialog dialog) {
        // Title and button text are guarded against missing views. The click listeners below are
        // set without checks, so the layout must contain both the close view and the confirm view.
        titleView = dialog.findViewById(R.id.garbero_tb_option_select_title);
        buttonView = dialog.findViewById(R.id.garbero_tb_option_select_button);
        closeButton = dialog.findViewById(R.id.garbero_tb_option_select_close_button);

        if (titleView != null) {
            titleView.setText(title);
        }
        if (buttonView != null) {
            buttonView.setText(buttonText);
        }

        // Close reports false and confirm reports true. The chosen values reach the caller only
        // through the data-changed listener, never through onConfirmClick.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(false);
                }
                dismiss();
            }
        });
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick(true);
                }
                dismiss();
            }
        });
    }

    /**
     * The setters only store values, so they affect the dialog only when called before
     * onCreateDialog runs.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setConfirmListener(PickerFragment.OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDataChangedListener(PickerFragment.OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void setSecondOptions(String[] secondOptions) {
        this.secondOptions = secondOptions;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSecondSelectedIndex(int secondSelectedIndex) {
        this.secondSelectedIndex = secondSelectedIndex;
    }

    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TbBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView must come before the findViewById calls. container must be set before
        // addPickerViews, which reads it.
        dialog.setContentView(R.layout.view_tb_option_select_dialog);
        container = dialog.findViewById(R.id.garbero_tb_option_select_list_container);

        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom at full width and content height. The transparent
            // window background lets the layout's own background show.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // A back press or outside tap cancels without calling confirmListener.
        dialog.setCancelable(true);
        bindViews(dialog);
        addPickerViews();
        return dialog;
    }
}
