/*
 * Lets the user pick one or several options for a property from a list parsed out of the member's
 * JSON data source. The list narrows by prefix as the user types in a search box, and members
 * whose uiType is "combobox" also get a row for typing a new option. setContentView runs the setup
 * in a fixed order: bindViews finds the views and builds the add row, initOptions parses the
 * options and preselects the member's current value, and bindListeners wires up the search box and
 * list clicks. allOptions holds every parsed option, filteredOptions backs the visible list, and
 * selectedOptions is what getData hands back with the member. In single-select mode a pick saves
 * at once; in multi-select mode each pick becomes a removable chip.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.adapter.UIComboboxListAdapter;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;
import watcher.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ComboboxDialog extends KeyboardAwareBottomDialog<Pair<PropertyMember, List<PropertyOptions>>> {

    /**
     * Comma, underscore, newline and tab; a chunk of input that holds any of these is refused by
     * the search box's text filter.
     */
    public static final List<Character> SEPARATORS = Arrays.asList(',', '_', '\n', '\t');
    /**
     * Applied only to the text-type search box in initOptions; the number-type search box gets no
     * filter.
     */
    public static final InputFilter SEPARATOR_FILTER = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) ->
            filterSeparators(source, start, end, dest, dstart, dend);

    public PropertyMember member;
    public LinearLayout addLayout;
    public ImageView addIcon;
    public TextView addText;
    public EditText addInput;
    public TextView addDone;
    public String dataSource;
    public EditText searchInput;
    public ListView resultList;
    /**
     * Filled once in initOptions and never filtered; the search always runs against this full
     * list.
     */
    public ArrayList<PropertyOptions> allOptions = new ArrayList<>();
    /**
     * Backs the adapter, and onItemSelected indexes into it by list position, so its order must
     * match what the list shows; the search rebuilds it on each change.
     */
    public ArrayList<PropertyOptions> filteredOptions = new ArrayList<>();
    /**
     * The current choice, returned by reference through getData; in multi-select mode each entry
     * also has a chip in selectedFlexbox.
     */
    public ArrayList<PropertyOptions> selectedOptions = new ArrayList<>();
    public String label;
    public String name;
    public String uiType;

    public UIComboboxListAdapter adapter;
    public LinearLayout selectedLayout;
    public FlexboxLayout selectedFlexbox;
    /**
     * True only when UIValueHelper.getValueType returns 2; it decides between instant save on pick
     * and chip-based selection.
     */
    public boolean multiSelect;
    /**
     * Controls whether the add-your-own-option row is built and shown.
     */
    public boolean comboboxMode;

    /**
     * Reads member's fields directly, so member must be non-null here even though later methods
     * check it for null.
     */
    public ComboboxDialog(Context context, PropertyMember member) {
        super(context);
        this.member = member;
        this.dataSource = member.dataSource;
        this.label = member.label;
        this.name = member.name;
        this.uiType = member.uiType;
        this.multiSelect = UIValueHelper.getValueType(member) == 2;
        this.comboboxMode = isComboboxType(member);
    }

    // Rejects any input chunk that contains a separator character.
    public static CharSequence filterSeparators(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning an empty string drops the whole inserted chunk, not just the separator:
        // pasting "a,b" inserts nothing. Returning null keeps the input as typed.
        for (int i = start; i < end; i++) {
            char digitChar = source.charAt(i);
            if (SEPARATORS.contains(digitChar)) {
                return "";
            }
        }
        return null;
    }

    public static boolean containsOption(List<PropertyOptions> options, String text, String value) {
        return hasMatchingOption(options, text, value);
    }

    /**
     * Matches on trimmed text, and the first option whose text matches decides the result. If a
     * value is given and differs from that option's value, the method returns false without
     * looking further. For example, with [{text "Red", value "1"}], the query ("Red ", "2") gives
     * false and ("Red", null) gives true. Empty text or an empty list gives false.
     */
    public static boolean hasMatchingOption(List<PropertyOptions> options, String optionText, String value) {
        if (TextUtils.isEmpty(optionText)||options.isEmpty()) {
            return false;
        }
        for (PropertyOptions opt : options) {
            if(TextUtils.isEmpty(opt.text)){
                continue;
            }
            if(TextUtils.equals(opt.text.trim(),optionText.trim())){
                if(value !=null && !TextUtils.equals(value,opt.value)){
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public static boolean isNameWithCode(String label) {
        if (TextUtils.isEmpty(label)) {
            return false;
        }
        // 使用正则表达式匹配带有括号的情况，且括号内的内容必须是字母
        String regex = "^[a-zA-Z]{3,}\\s+\\([a-zA-Z]+\\)$";
        // The label is trimmed first, so "Size (EU)" matches and "EU (cm)" does not, because the
        // first word needs at least three letters; digits or extra words also fail.
        return Pattern.matches(regex, label.trim());
    }
    /**
     * Runs when a chip is tapped. It clears the option's flag, refreshes the list so its mark goes
     * away, and drops both the chip and the option; the selected area hides once nothing is left.
     */
    private void onSelectedItemRemoved(PropertyOptions option, View chipView,View clickedView) {
        option.selected = false;
        adapter.updateItemList(filteredOptions);
        selectedFlexbox.removeView(chipView);
        selectedOptions.remove(option);
        if (selectedOptions.isEmpty() || !multiSelect) {
            selectedLayout.setVisibility(View.GONE);
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position comes from the list, so it indexes filteredOptions as the adapter last received it.
     */
    private void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PropertyOptions selectedOption = filteredOptions.get(position);
        if (!multiSelect) {
            // Single-select: the previous choice is dropped, and tapping the already chosen option
            // deselects it, so clickSave then saves an empty selection.
            selectedOptions.clear();
            if (selectedOption.selected) {
                selectedOption.selected = false;
            } else {
                selectedOption.selected = true;
                selectedOption.name = this.name;
                selectedOptions.add(selectedOption);
            }
            clickSave();
        } else {
            if (selectedOption.selected) {
                selectedOption.selected = false;
                selectedOptions.remove(selectedOption);
                // Chips carry their option as a tag; the first chip with the same value is
                // removed.
                for (int i = 0; i < selectedFlexbox.getChildCount(); i++) {
                    View childView = selectedFlexbox.getChildAt(i);
                    PropertyOptions child = (PropertyOptions) childView.getTag();
                    if (child != null) {
                        if (TextUtils.equals(selectedOption.value, child.value)) {
                            selectedFlexbox.removeViewAt(i);
                            break;
                        }
                    }
                }
            } else {
                selectedOption.selected = true;
                selectedOption.name = this.name;
                selectedOptions.add(selectedOption);
                View newView = createSelectedView(selectedOption);
                selectedFlexbox.addView(newView);
            }
            // Refreshes the list so each row's selected flag shows.
            adapter.updateItemList(filteredOptions);
            if (selectedOptions.isEmpty() || !multiSelect) {
                selectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ignores text that exactly equals the text of any known option or current selection
     * (case-sensitive; only the typed text is trimmed). The input is cleared only when the option
     * is accepted. The new option is not put into allOptions, so the search shows it only through
     * the selected options it appends.
     */
    public final void addTypedOption() {
        String text = addInput.getText().toString().trim();
        for (PropertyOptions symbol :
                allOptions) {
            if (TextUtils.equals(symbol.text, text)) {
                return;
            }
        }
        for (PropertyOptions symbol :
                selectedOptions) {
            if (TextUtils.equals(symbol.text, text)) {
                return;
            }
        }
        addInput.setText("");
        PropertyOptions newOption = new PropertyOptions();
        newOption.name = this.name;
        newOption.text = text;
        // Typed options get a value derived from their text instead of one from the data source.
        newOption.value = String.valueOf(computeOptionValue(text));
        if (!multiSelect) {
            selectedOptions.clear();
            selectedOptions.add(newOption);
            // Single-select saves straight away with the new option as the only choice.
            clickSave();
        } else {
            newOption.selected = true;
            selectedOptions.add(newOption);
            View newView = createSelectedView(newOption);
            selectedFlexbox.addView(newView);
            if (selectedOptions.isEmpty() || !multiSelect) {
                selectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The chip is inflated with selectedFlexbox as parent only for layout params, and it is not
     * attached here. The option is stored as its tag so onItemSelected can find the chip by value,
     * and tapping the chip removes it.
     */
    public final View createSelectedView(PropertyOptions newOption) {
        View newView = LayoutInflater.from(getContext()).inflate(R.layout.item_uicombobox_selected, selectedFlexbox, false);
        TextView contentTextView = newView.findViewById(R.id.tv_content);
        contentTextView.setText(newOption.text);
        newView.setOnClickListener(v -> {
            onSelectedItemRemoved(newOption, newView,v);
        });
        newView.setTag(newOption);
        return newView;
    }

    /**
     * showResults and hideResults swap between the result list and the empty-state view.
     */
    public final void showResults() {
        resultList.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);
    }

    /**
     * Matches by value and returns the first hit. It returns null when nothing matches, so the
     * caller keeps its own object.
     */
    public final PropertyOptions findExistingOption(PropertyOptions option) {
        for (PropertyOptions item :
                allOptions) {
            if (TextUtils.equals(option.value, item.value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive comparison with "combobox".
     */
    public final boolean isComboboxType(PropertyMember member) {
        if (member.uiType.equals("combobox")) {
            return true;
        }
        return false;
    }

    // Derives a non-positive value from the text's hash code.
    public final long computeOptionValue(String text) {
        // A positive hash is negated and a negative one kept, so a hash of 1234 gives -1234 and
        // -1234 stays -1234. A hash of 0 stays 0, and empty text gives -1.
        if (!TextUtils.isEmpty(text)) {
            int hashCode = text.hashCode();
            return hashCode < 0 ? hashCode : -hashCode;
        }
        return -1;
    }

    @Override
    public Pair<PropertyMember, List<PropertyOptions>> getData() {
        // Pairs the member with the live selectedOptions list, so later changes to the selection
        // show through the returned pair.
        return new Pair<PropertyMember, List<PropertyOptions>>(member, selectedOptions);
    }

    /**
     * Needs the content view in place. When comboboxMode is off, the row is hidden and addIcon,
     * addText, addInput and addDone stay null, so setAddMode must not be called.
     */
    public final void initAddViews() {
        addLayout = findViewById(R.id.llyt_add);
        if (!this.comboboxMode) {
            addLayout.setVisibility(View.GONE);
            return;
        }
        addLayout.setVisibility(View.VISIBLE);
        addIcon = findViewById(R.id.iv_add_icon);
        addIcon.setOnClickListener(this);
        addText = findViewById(R.id.tv_add_content);
        addText.setOnClickListener(this);
        addInput = findViewById(R.id.et_add_input);
        addInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The done button is enabled, and drawn blue instead of grey, only while the
                // trimmed input is non-empty.
                if (TextUtils.isEmpty(addInput.getText().toString().trim())) {
                    addDone.setEnabled(false);
                    addDone.setTextColor(Color.parseColor("#CBCED5"));
                } else {
                    addDone.setEnabled(true);
                    addDone.setTextColor(Color.parseColor("#4070F4"));
                }
            }
        });
        // The watcher above reads addDone only when the text changes later, by which time this
        // assignment has run.
        addDone = findViewById(R.id.tv_add_done);
        addDone.setOnClickListener(this);
        // Starts collapsed, showing the add label; tapping it switches to the input.
        setAddMode(true);


    }

    /**
     * Needs bindViews to have run, since it uses searchInput, selectedFlexbox and selectedLayout.
     */
    public final void initOptions() {
        JSONArray dataArray = JSON.parseArray(this.dataSource);
        // When the data source parses to null, allOptions stays empty.
        if (dataArray != null) {
            for (int i = 0; i < dataArray.size(); i++) {
                PropertyOptions item = JSON.parseObject(dataArray.getString(i), PropertyOptions.class);
                allOptions.add(item);
            }
        }
        // A number keyboard is used for NumberPicker members, and for select members whose label
        // looks like "Size (EU)". Every other member gets a text keyboard with the separator
        // filter.
        if ("NumberPicker".equalsIgnoreCase(uiType) || ("select".equalsIgnoreCase(uiType) && isNameWithCode(this.label))) {
            searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
            searchInput.setFilters(new InputFilter[]{SEPARATOR_FILTER});
        }
        adapter = new UIComboboxListAdapter(getContext());
        filteredOptions.addAll(allOptions);
        // Preselects the member's stored value, which can come back as one option or a list. Each
        // stored option is swapped for the entry in allOptions with the same value, so that row
        // shows as selected. Stored options with no match, such as earlier typed ones, are kept as
        // they are.
        if (this.member != null && !TextUtils.isEmpty(this.member.value)) {
            List<PropertyOptions> current = new ArrayList<>();
            Object value = UIValueHelper.getTypedMemberValue(this.member, true);
            if (value instanceof PropertyOptions) {
                current.add((PropertyOptions) value);
            } else if (value instanceof List) {
                current.addAll((List) value);
            }
            for (PropertyOptions option : current) {
                PropertyOptions existing = findExistingOption(option);
                if (existing != null) {
                    existing.selected = true;
                    existing.name = option.name;
                    option = existing;
                }
                selectedOptions.add(option);
                if (multiSelect) {
                    View childView = createSelectedView(option);
                    selectedFlexbox.addView(childView);
                }
            }
            if (selectedOptions.isEmpty() || !multiSelect) {
                selectedLayout.setVisibility(View.GONE);
            } else {
                selectedLayout.setVisibility(View.VISIBLE);
            }
        }
        // The list is attached to resultList only later, in bindListeners.
        adapter.updateItemList(filteredOptions);
    }

    /**
     * Registers the search watcher and the list click handler once the adapter exists.
     */
    public final void bindListeners() {
        resultList.setAdapter(adapter);
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The list is rebuilt as unselected options whose trimmed text starts with the
                // query, ignoring case, followed by every selected option whether it matches or
                // not. With Red, Rose and Blue and only Rose selected, typing "r" shows [Red,
                // Rose]. An empty query shows every unselected option and then the selected ones.
                String newText = s.toString().trim();
                List<PropertyOptions> filtered = new ArrayList<>();
                for (PropertyOptions item : allOptions) {
                    String label = item.text.trim();
                    String value = item.value;
                    if (label.toLowerCase().startsWith(newText.toLowerCase())) {
                        // If the current item not contains in the selectedItems.
                        if (!containsOption(selectedOptions, label,value)) {
                            filtered.add(item);
                        }
                    }
                }
                filteredOptions.clear();
                if (!filtered.isEmpty()) {
                    filteredOptions.addAll(filtered);
                }
                filteredOptions.addAll(selectedOptions);

                adapter.updateItemList(filteredOptions);

                if (filteredOptions.isEmpty()) {
                    hideResults();
                } else {
                    showResults();
                }
            }
        });

        resultList.setOnItemClickListener((parent, view, position, id) -> {
            onItemSelected(parent, view, position, id);
        });
    }

    /**
     * The views must be found before initAddViews and initOptions use them.
     */
    public final void bindViews() {
        searchInput = findViewById(R.id.et_search);
        resultList = findViewById(R.id.select_list);
        selectedLayout = findViewById(R.id.layout_selected);
        selectedFlexbox = findViewById(R.id.layout_selected_item);

        initAddViews();
    }

    public final void hideResults() {
        resultList.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    /**
     * The mode is stored as the icon's tag so onClick can flip it. true shows the icon with the
     * add label; false shows the input and the done button.
     */
    public final void setAddMode(boolean mode) {
        addIcon.setTag(mode);
        addIcon.setImageResource(mode ? R.drawable.ic_variation_add : R.drawable.ic_variation_remove);
        addText.setVisibility(mode ? View.VISIBLE : View.GONE);
        addInput.setVisibility(mode ? View.GONE : View.VISIBLE);
        addDone.setVisibility(mode ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_ui_combobox;
    }

    @Override
    public boolean shouldHandleKeyboard() {
        return false;
    }

    @Override
    public int getSaveVisibility() {
        // INVISIBLE keeps the button's space while hiding it in single-select mode, where a pick
        // saves by itself.
        return multiSelect ? View.VISIBLE : View.INVISIBLE;
    }

    @Override
    public String getTitleText() {
        return member != null && member.label != null ? member.label : "";
    }

    @Override
    public ViewGroup createRootView() {
        ViewGroup rootView = (ViewGroup) inflateLayout(R.layout.dialog_common_bottom_simple_layout, null);
        ViewGroup content = rootView.findViewById(R.id.vw_container);
        content.setBackgroundColor(getBackgroundColor());
        // Height and background come from the base dialog's getContentHeight and
        // getBackgroundColor.
        content.getLayoutParams().height = getContentHeight();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == addIcon || v == addText) {
            // Tapping the icon or the label flips the mode read back from the icon's tag.
            setAddMode(!(boolean) addIcon.getTag());
        } else if (v == addDone) {
            addTypedOption();
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        // The base class sets the view first, then views, options and listeners are set up in that
        // order, since each step uses what the one before prepared.
        super.setContentView(view);
        bindViews();
        initOptions();
        bindListeners();
    }
}
