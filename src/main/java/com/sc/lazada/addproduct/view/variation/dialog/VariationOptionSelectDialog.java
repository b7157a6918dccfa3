/*
 * Runs a bottom sheet in which the seller picks values for one variation property, up to a limit,
 * and may type custom values. setData must be called before the dialog is created, because
 * onCreate runs initViews and then loadInitialData, and both read member. The options come from
 * the JSON array in member.dataSource plus any preselected ones missing from it, and are kept in
 * data. The chosen ones are kept in selected, shown as removable chips in the flex box and flagged
 * in the list. Each user tap is recorded in unconfirmedSelectedValue: Save sends selected to the
 * listener and forgets the taps, while any other dismissal replays them to undo them.
 */
package com.sc.lazada.addproduct.view.variation.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.view.ScrollViewWithMaxHeight;
import com.shop.sellercenter.R;

import watcher.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class VariationOptionSelectDialog extends BaseBottomDialog {

    public RecyclerView recyclerView;
    public VariationOptionAdapter adapter;
    public EditText searchInput;
    public ScrollViewWithMaxHeight container;
    public FlexboxLayout selectedFlexBox;

    public LinearLayout addLayout;
    public ImageView addIcon;
    public TextView addText;
    public EditText addInput;
    public TextView addDoneButton;
    public TextView emptyResultText;

    /**
     * True while the custom-value input and done button are shown; onClick uses it to decide
     * whether the add icon opens or closes the input.
     */
    public boolean addMode;

    public VariationOptionSelectListener listener;
    public PropertyMember member;
    /**
     * Supplied by setData and changed in place by this dialog, so the caller's list sees every
     * selection change; loadInitialData replaces it with an empty list when it is null.
     */
    public List<PropertyOptions> selected = null;

    /**
     * Every option the list can show: parsed data-source entries first, then preselected options
     * not found there, then custom values added while the dialog is open.
     */
    public List<PropertyOptions> data = new ArrayList<>();
    /**
     * Reused buffer for search results; it is cleared and refilled on every change of the search
     * text and then handed to the adapter.
     */
    public ArrayList<PropertyOptions> filterData = new ArrayList<>();
    /**
     * Options the user toggled or added since the dialog opened, in tap order, so dismiss can
     * replay them backwards.
     */
    public List<PropertyOptions> unconfirmedSelectedValue = new ArrayList<>();

    /**
     * Raw limit from setData; a value of 0 or below means no cap beyond the number of options, as
     * worked out in getLimit.
     */
    public int limit;

    public VariationOptionSelectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_options_select;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the icon while the input is open closes it without adding anything.
        if (addIcon == v && addMode) {
            setAddMode(false);
        } else if ((addIcon == v || addText == v) && !addMode) {
            setAddMode(true);
        } else if (addDoneButton == v && !TextUtils.isEmpty(addInput.getText().toString().trim())) {
            String name = addInput.getText().toString().trim();
            addInput.getText().clear();
            if (addCustomOption(name)) {
                setAddMode(false);
            } else {
                ToastUtils2.showShortToastText(getContext(), getContext().getString(R.string.global_addproduct_variant_already_exist));
            }
        }
    }

    @Override
    public int getDialogHeight() {
        // Three quarters of the screen height, for example 1500 pixels on a screen 2000 pixels
        // high.
        return (int) (DisplayUtils.getScreenHeight() * 0.75);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found first, because loadInitialData fills the flex box, the adapter and
        // the search field.
        initViews();
        loadInitialData();
    }

    /**
     * Custom options get a value one below the lowest value already in data, so they stay below
     * every existing value; with values 5 and -2 the next one is -3, and with no negative values
     * it is -1.
     */
    public final long getValue() {
        return findMinValue(data) - 1;
    }

    public static long findMinValue(List<PropertyOptions> from) {
        // Starting at 0 keeps the result at or below zero, so positive values never raise it; the
        // parser is given 0L as its default.
        long min = 0;
        if (from != null && !from.isEmpty()) {
            for (PropertyOptions opt : from) {
                long value = NumberParser.parseLong(opt.value, 0L);
                min = Math.min(value, min);
            }
        }
        return min;
    }

    /**
     * Compares trimmed text and returns on the first text match: true when value is null,
     * otherwise whether that entry's value equals value, without looking at later entries with the
     * same text.
     */
    public final boolean hasOption(List<PropertyOptions> options, @Nullable String name, @Nullable String value) {
        if (TextUtils.isEmpty(name) || options.isEmpty()) {
            return false;
        }
        for (PropertyOptions each : options) {
            if (!TextUtils.isEmpty(each.text) && TextUtils.equals(each.text.trim(), name.trim())) {
                if (value != null) {
                    return TextUtils.equals(value, each.value);
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean addCustomOption(String name) {
        // find if name existed
        if (!TextUtils.isEmpty(name)) {
            // The duplicate check compares text exactly and case-sensitively, and only against
            // options in selected.
            for (PropertyOptions option : selected) {
                if (option.text.equals(name)) {
                    return false;
                }
            }
        }
        // The new option starts selected, goes into both the chips and data, and is recorded as an
        // unsaved tap, so closing without Save deselects it again through the replay in dismiss.
        PropertyOptions option = createOption(name);
        selected.add(option);
        selectedFlexBox.addView(createSelectedButton(option));
        // add the value to option data
        this.data.add(option);
        // While search text is present the list shows filterData, so replacing it with data here
        // would drop the filter.
        if (searchInput == null || searchInput.getText() == null
                || TextUtils.isEmpty(searchInput.getText().toString())) {
            // only change data when no search filter
            adapter.setItems(this.data);
        }
        container.setVisibility(selected.size() == 0 ? View.GONE : View.VISIBLE);
        setTitleText(getTitle(selected.size(), getLimit()));
        unconfirmedSelectedValue.add(option);
        return true;
    }

    public final PropertyOptions createOption(String name) {
        PropertyOptions option = new PropertyOptions();
        option.text = name;
        option.value = String.valueOf(getValue());
        option.selected = true;
        return option;
    }

    public final int getLimit() {
        if (data == null || data.isEmpty()) {
            return this.limit;
        }
        // For example a limit of 3 with 10 options gives 3, a limit of 0 with 10 options gives 10,
        // and with no options the raw limit is returned unchanged.
        return limit <= 0 ? data.size() : Math.min(limit, data.size());
    }

    public final String getTitle(int selectCount, int selectLimit) {
        // The format string receives the property label, the selected count and the cap as its
        // arguments.
        Resources res = getContext().getResources();
        return res.getString(
                R.string.lazada_addproduct_self_customize_options_name,
                member.label,
                selectCount,
                selectLimit);
    }

    /**
     * Inflates one chip for a selected option; its tag holds the option so deselectOption can find
     * the chip again by value.
     */
    public final View createSelectedButton(PropertyOptions option) {
        View optionView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_variation_selected_button, selectedFlexBox, false);
        TextView name = optionView.findViewById(R.id.tv_content);
        name.setText(option.text);
        optionView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing through the close icon counts as a user tap, so it is recorded and
                // undone on dismiss without Save.
                onSelectClick(true, option);
            }
        });
        optionView.setTag(option);
        return optionView;
    }

    /**
     * Toggles one option: deselecting always works, while selecting is skipped once isFull is
     * true. user is true for row taps and chip closes and false for replays from dismiss and for
     * selectOption, so only user actions are recorded.
     */
    public final void onSelectClick(boolean user, PropertyOptions data) {
        if (data.selected || !isFull()) {
            if (data.selected) {
                deselectOption(data);
            } else {
                data.selected = true;
                selected.add(data);
                selectedFlexBox.addView(createSelectedButton(data));
            }
            // The adapter is reset to the full data list, which also drops any search filter from
            // the displayed rows.
            adapter.setItems(this.data);
            container.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
            setTitleText(getTitle(selected.size(), getLimit()));
            if (user) {
                unconfirmedSelectedValue.add(data);
            }
        }
    }

    public final void loadInitialData() {
        JSONArray array = null;
        // An empty data source gives an empty array, so only preselected options are listed and
        // the search box is hidden.
        if (!TextUtils.isEmpty(member.dataSource)) {
            array = JSON.parseArray(member.dataSource);
        }
        if (array == null) {
            array = new JSONArray();
        }

        if (selected == null) {
            selected = new ArrayList<>();
        }
        // tempList starts as every preselected option; those found in the data source are removed
        // from it below, leaving only the ones the data source lacks.
        List<PropertyOptions> tempList = new ArrayList<>(selected);
        for (PropertyOptions temp : tempList) {
            temp.selected = true;
        }

        for (int i = 0; i < array.size(); i++) {
            String obj = array.getString(i);
            // Each element is read as a string and parsed on its own. The parsed copy, not the
            // preselected instance, goes into data, so later code uses equals-based lookups to
            // reach both lists.
            PropertyOptions data = JSON.parseObject(obj, PropertyOptions.class);
            for (PropertyOptions opt : selected) {
                if (opt.equals(data)) {
                    tempList.remove(opt);
                    data.selected = true;
                    break;
                }
            }
            this.data.add(data);
        }
        for (PropertyOptions option : selected) {
            selectedFlexBox.addView(createSelectedButton(option));
        }
        // Preselected options absent from the data source, such as custom values, are appended
        // after the source options so they still appear and can be deselected.
        this.data.addAll(tempList);
        adapter.setItems(this.data);
        container.setVisibility(selected.size() == 0 ? View.GONE : View.VISIBLE);
        searchInput.setVisibility(array.size() <= 0 ? View.GONE : View.VISIBLE);
        setTitleText(getTitle(selected.size(), getLimit()));
    }

    public final boolean isFull() {
        // Compares against getLimit rather than limit, so with a limit of 0 the dialog is full
        // only when every option is selected.
        return selected != null && selected.size() >= getLimit();
    }

    public void selectOption(PropertyOptions option) {
        onSelectClick(false, option);
    }

    public final void deselectOption(PropertyOptions option) {
        // selected and data can hold different but equal instances, so both are searched by equals
        // and each match gets its flag cleared.
        int index = selected.indexOf(option);
        if (index != -1) {
            PropertyOptions deselect = selected.remove(index);
            deselect.selected = false;
        }
        index = data.indexOf(option);
        if (index != -1) {
            PropertyOptions opt = data.get(index);
            opt.selected = false;
        }
        // The chip is matched by value, not by instance, and only the first match is removed.
        for (int i = 0; i < selectedFlexBox.getChildCount(); i++) {
            View view = selectedFlexBox.getChildAt(i);
            PropertyOptions opt = (PropertyOptions) view.getTag();
            if (opt != null && TextUtils.equals(option.value, opt.value)) {
                selectedFlexBox.removeViewAt(i);
                break;
            }
        }
    }

    public final void initViews() {
        setSaveVisible(true);
        setSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelected();
            }
        });
        searchInput = findViewById(R.id.dialog_options_select_input);

        container = findViewById(R.id.dialog_options_select_container);
        selectedFlexBox = findViewById(R.id.dialog_options_select_flex_box);
        addLayout = findViewById(R.id.dialog_options_select_add_layout);
        emptyResultText = findViewById(R.id.tv_empty_result);
        // The add controls are looked up and wired only for customizable properties; otherwise
        // addIcon, addText, addInput and addDoneButton stay null and the add row is hidden.
        if (member.customize || member.customInput) {
            addIcon = findViewById(R.id.dialog_options_select_add);
            addText = findViewById(R.id.dialog_options_select_add_text);
            addInput = findViewById(R.id.dialog_options_select_add_input);
            addDoneButton = findViewById(R.id.dialog_options_select_add_done);
            addIcon.setOnClickListener(this);
            addText.setOnClickListener(this);
            addDoneButton.setOnClickListener(this);
            // Returns true for Enter key events, so the listener consumes them.
            addInput.setOnEditorActionListener((v, actionId, event) -> {
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            });
            addInput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // The done button's color follows whether the input is empty.
                    addDoneButton.setTextColor(getContext().getResources().getColor(
                            TextUtils.isEmpty(s.toString()) ? R.color.color_cbced5 : R.color.variation_blue));
                }
            });
            addInput.setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter multiLine = (source, start, end, dest, dstart, dend) ->
                    stripSpecialChars(source, start, end, dest, dstart, dend);

            // The strip filter is appended after any filters the input already has, so those keep
            // working.
            InputFilter[] filters = addInput.getFilters();
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            if (filters.length > 0) {
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
            }
            newFilters[newFilters.length - 1] = multiLine;
            addInput.setFilters(newFilters);
            // The search box gets the same array, so it strips these characters only when the
            // property is customizable.
            searchInput.setFilters(newFilters);

            addLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.GONE);
        }
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive prefix test on trimmed text, and options already
                // in selected are left out; an empty search matches every unselected option.
                String search = s.toString().trim();
                List<PropertyOptions> newFilterData = new ArrayList<>();
                for (PropertyOptions option : data) {
                    String name = option.text.trim();
                    String value = option.value;
                    if (name.toLowerCase().startsWith(search.toLowerCase())
                            && !hasOption(selected, name, value)) {
                        newFilterData.add(option);
                    }
                }
                filterData.clear();
                if (!newFilterData.isEmpty()) {
                    filterData.addAll(newFilterData);
                }
                adapter.setItems(filterData);
                // No match hides the list and the add row and shows the no-result text with its
                // add link.
                if (filterData.size() == 0) {
                    showEmptyState();
                } else {
                    showResultState();
                }
            }
        });
        // The no-result message is followed by a tappable phrase; tapping it adds the current
        // search text as a custom option.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.global_products_noresultfound));
        int start = builder.length();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String name = null;
                if (searchInput != null && searchInput.getText() != null) {
                    name = searchInput.getText().toString().trim();
                    // Clearing the box runs the search watcher again before the add, and
                    // addCustomOption then sees an empty search and shows the full data list.
                    searchInput.getText().clear();
                }
                if (!TextUtils.isEmpty(name)) {
                    // The return value is ignored, so a duplicate name is dropped without a toast.
                    addCustomOption(name);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the tappable phrase without an underline.
                ds.setUnderlineText(false);
            }
        };
        builder.append(getContext().getString(R.string.global_products_addascustomvariant));
        builder.setSpan(clickSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        emptyResultText.setText(builder);
        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan.
        emptyResultText.setMovementMethod(LinkMovementMethod.getInstance());

        initRecycler();
    }

    public static CharSequence stripSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Removes square brackets, braces, single and double quotes, colons, commas, newlines,
        // carriage returns and tabs from the inserted text, and the result is inserted instead.
        return source.toString().replaceAll("[\\[\\]{}'\":,]|\\n|\\r|\\t", "");
    }

    /**
     * Needs the add views found in initViews, which exist only for customizable properties.
     */
    public final void setAddMode(boolean addMode) {
        addInput.setVisibility(addMode ? View.VISIBLE : View.GONE);
        addDoneButton.setVisibility(addMode ? View.VISIBLE : View.GONE);
        addText.setVisibility(addMode ? View.GONE : View.VISIBLE);
        addIcon.setImageDrawable(
                ContextCompat.getDrawable(getContext(), addMode ? R.drawable.ic_variation_remove : R.drawable.ic_variation_add)
        );
        this.addMode = addMode;
    }

    public final void initRecycler() {
        recyclerView = findViewById(R.id.dialog_options_select_recycler_view);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_variation_select));
        recyclerView.addItemDecoration(decoration);
        adapter = new VariationOptionAdapter(getContext());
        adapter.setItemClickListener(new VariationOptionAdapter.OnRecyclerViewItemClickListener<PropertyOptions>() {
            @Override
            public void onItemClick(View view, PropertyOptions data) {
                // Row taps count as user taps and are recorded so they can be undone.
                onSelectClick(true, data);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public final void confirmSelected() {
        // Save does nothing when nothing is selected, leaving the dialog open.
        if (selected.size() > 0) {
            if (listener != null) {
                listener.selected(selected);
            }
            // The unsaved taps are cleared before dismiss, so its replay has nothing to undo and
            // the saved selection stays.
            unconfirmedSelectedValue.clear();
            dismiss();
        }
    }

    /**
     * Replays the unsaved taps in reverse order, without recording them again, so closing without Save
     * restores the earlier selection.
     */
    @Override
    public void dismiss() {
        for (int i = unconfirmedSelectedValue.size() - 1; i >= 0; i--) {
            this.onSelectClick(false, unconfirmedSelectedValue.get(i));
        }
        unconfirmedSelectedValue.clear();
        super.dismiss();
    }

    /**
     * Must be called before the dialog is created; the selected list is kept by reference and
     * edited in place.
     */
    public void setData(PropertyMember member, List<PropertyOptions> selected, int limit) {
        this.member = member;
        this.selected = selected;
        this.limit = limit;
    }

    public void setSelectListener(VariationOptionSelectListener listener) {
        this.listener = listener;
    }

    public final void showResultState() {
        recyclerView.setVisibility(View.VISIBLE);
        // The add row comes back only for customizable properties, matching initViews.
        addLayout.setVisibility(member.customize || member.customInput ? View.VISIBLE : View.GONE);
        emptyResultText.setVisibility(View.GONE);
    }

    public final void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        emptyResultText.setVisibility(View.VISIBLE);
    }

    public interface VariationOptionSelectListener {
        void selected(List<PropertyOptions> option);
    }
}
