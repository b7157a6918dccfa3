/*
 * Lets the user pick one or more values for a product property from a searchable list, optionally
 * typing in custom values, and hands the picks back to the caller as an activity result. onCreate
 * wires the screen in a fixed order: initView finds the views and builds the save action, initData
 * parses the options JSON and restores earlier picks or recent history, and bindListeners attaches
 * the adapter, the search watcher and the item-click handler. Three lists share the same option
 * objects: allOptions holds the parsed options plus custom ones, displayOptions holds what the
 * list shows, and selectedOptions holds the picks. Each option's selected flag and a chip in the
 * selected strip mirror that state. When launched without a serialized property, returnResult also
 * saves the picks as recent history per country and property name, and initData later shows that
 * history as tappable chips.
 */
package com.sc.lazada.addproduct.revamppage;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.adapter.PlSingleVariationListAdapter;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import com.global.seller.center.middleware.kit.PreferenceUtil;
import prefs.ImSettingStore;
import common.middleware.core.base.kit.host.config.CountryConfig;
import app.product.main.module.AppResources;
import com.sc.lazada.addproduct.view.StatusBarUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class PlMultiEnumInputActivity extends AbsBaseActivity {

    /**
     * Decides the keyboard in initData: "NumberPicker", or "select" with a label matching
     * labelPattern, gets numeric input; any other value gets text input with the separator filter.
     */
    private String uiType;

    private EditText searchEdit;
    private TitleBarAction saveAction;

    private ListView selectList;
    private PlSingleVariationListAdapter adapter;

    private FlexboxLayout selectedItemLayout;
    private FlexboxLayout recentLayout;

    /**
     * Parsed options plus custom entries created from the add row; the search filter always starts
     * from this list.
     */
    private ArrayList<PlPropertyOptions> allOptions = new ArrayList<>();
    /**
     * What the adapter shows: the filtered options, then an optional add row at index 0, then the
     * selected options appended at the end.
     */
    private ArrayList<PlPropertyOptions> displayOptions = new ArrayList<>();
    /**
     * Picks in the order they were made; returnResult sends this list back as "result".
     */
    private ArrayList<PlPropertyOptions> selectedOptions = new ArrayList<>();

    /**
     * When false, the save action is removed and any tap on an option or recent chip returns at
     * once.
     */
    private boolean multiSelect;
    /**
     * When true, the search watcher offers an "add_new_item" row for text that matches no existing
     * option.
     */
    private boolean customizable;

    private String propertyLabel;
    private String propertyName;

    /**
     * Needs three or more letters, whitespace, then letters in parentheses: "Size (cm)" matches,
     * "Size" and "Sz (cm)" do not.
     */
    private static final String labelPattern = "^[a-zA-Z]{3,}\\s+\\([a-zA-Z]+\\)$";
    /**
     * Comma and underscore are the record and field delimiters of the stored history format, so
     * typed text must not contain them.
     */
    private static final List<Character> separators = Arrays.asList(',', '_', '\n', '\t');
    /**
     * If any character in the inserted range is a separator, the whole insertion is dropped by
     * returning ""; null keeps the input unchanged, so pasting "a,b" inserts nothing.
     */
    private static final InputFilter separatorFilter = (sequence, i, i1, spanned, i2, i3) -> {
        for (int j = i; j < i1; j++) {
            char c = sequence.charAt(j);
            if (separators.contains(c)) {
                return "";
            }
        }
        return null;
    };
    private TitleBar titleBar;
    private ImageView mIvSearch;
    private LinearLayout selectedLayout;
    private boolean fromProperty = false;
    private ProductPropertyMember property;

    /**
     * Static pass-throughs used from the anonymous TextWatcher in bindListeners; each only
     * forwards to a field or private method of the given activity.
     */
    public static void callHideKeyboard(PlMultiEnumInputActivity activity) {
        activity.hideKeyboard();
    }

    public static ArrayList<PlPropertyOptions> getAllOptions(PlMultiEnumInputActivity activity) {
        return activity.allOptions;
    }

    public static ArrayList<PlPropertyOptions> getSelectedOptions(PlMultiEnumInputActivity activity) {
        return activity.selectedOptions;
    }

    /**
     * True only when the first option whose trimmed text equals text also has the given value.
     */
    public static boolean containsOption(List<PlPropertyOptions> options, String text, String value) {
        return containsTextAndValue(options, text, value);
    }

    public static ArrayList<PlPropertyOptions> getDisplayOptions(PlMultiEnumInputActivity activity) {
        return activity.displayOptions;
    }

    public static boolean isCustomizable(PlMultiEnumInputActivity activity) {
        return activity.customizable;
    }

    public static boolean containsLabel(List<PlPropertyOptions> options, String text) {
        return containsText(options, text);
    }

    public static PlSingleVariationListAdapter getAdapter(PlMultiEnumInputActivity activity) {
        return activity.adapter;
    }

    public static void showEmptyState(PlMultiEnumInputActivity activity) {
        activity.showEmptyResult();
    }

    public static void hideEmptyState(PlMultiEnumInputActivity activity) {
        activity.dismissEmptyResult();
    }

    /**
     * Must run after initView, because it uses searchEdit, titleBar, saveAction and the chip
     * layouts, and before bindListeners, because it creates the adapter.
     */
    private void initData() {
        String options;
        // A serialized property in "data" supplies every setting and later routes the result back
        // with that property; without it, each setting comes from its own extra.
        if (getIntent().getSerializableExtra("data") != null) {
            fromProperty = true;
            property = (ProductPropertyMember) getIntent().getSerializableExtra("data");
            options = property.dataSource;
            propertyLabel = property.label;
            propertyName = property.name;
            uiType = property.uiType;
            multiSelect = property.multiple;
            customizable = property.customize;
        } else {
            fromProperty = false;
            options = getIntent().getStringExtra("options");
            propertyLabel = getIntent().getStringExtra("label");
            propertyName = getIntent().getStringExtra("name");
            uiType = getIntent().getStringExtra("type");
            multiSelect = getIntent().getBooleanExtra("multiSelect", false);
            customizable = getIntent().getBooleanExtra("customize", false);
        }

        // With no options JSON there is nothing to choose from, so the screen closes.
        if (TextUtils.isEmpty(options)) {
            finish();
            return;
        }

        boolean isNumberInput = false;
        JSONArray data = JSON.parseArray(options);

        // Each array element is read back as a string and parsed on its own; an option with empty
        // text falls back to its label so the text comparisons below have something to match.
        for (int i = 0; i < data.size(); i++) {
            String optionStr = data.getString(i);
            PlPropertyOptions option = JSON.parseObject(optionStr, PlPropertyOptions.class);
            if (TextUtils.isEmpty(option.text)) {
                option.text = option.label;
            }
            allOptions.add(option);
        }

        if ("NumberPicker".equalsIgnoreCase(uiType)
                || ("select".equalsIgnoreCase(uiType) && isEnumLabel(propertyLabel))) {
            // setFilters replaces the filter list, so only the text branch blocks separators;
            // numeric input needs no such filter.
            searchEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            isNumberInput = true;
        } else {
            searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // block separator characters
            searchEdit.setFilters(new InputFilter[]{separatorFilter});
        }

        // Single select returns on the first tap, so it needs no save button.
        if (!multiSelect) {
            titleBar.removeAction(saveAction);
        }

        titleBar.setTitle(propertyLabel);

        adapter = new PlSingleVariationListAdapter(this);
        displayOptions.addAll(allOptions);

        // Restores earlier picks on the property path: each result gets a chip tagged with the
        // result object, and every parsed option with the same value is marked selected and added
        // to selectedOptions. A result that matches no option still gets a chip but adds nothing
        // to selectedOptions.
        if (property != null && property.resultProperty != null) {
            for (PlPropertyOptions selected : property.resultProperty) {
                View item = LayoutInflater.from(this).inflate(AppResources.Layout2.item_variation_selected_button, null);
                TextView tvContent = (TextView) item.findViewById(AppResources.Id.tv_content);
                tvContent.setText(selected.text);
                item.setTag(selected);
                selectedItemLayout.addView(item);

                for (PlPropertyOptions option : allOptions) {
                    if (TextUtils.equals(option.value, selected.value)) {
                        option.selected = true;
                        option.name = selected.name;
                        selectedOptions.add(option);
                    }
                }
            }

            if (selectedOptions.size() > 0) {
                selectedLayout.setVisibility(View.VISIBLE);
                saveAction.setEnabled(true);
            } else {
                selectedLayout.setVisibility(View.GONE);
                saveAction.setEnabled(false);
            }
        }

        adapter.updateItemList(displayOptions);

        // load history
        String history = ImSettingStore.getString("addProduct" + CountryConfig.getCountryCode(), propertyName);
        if (!TextUtils.isEmpty(history) && !fromProperty) {
            // Records are comma-separated, each "text_value", for example "Red_5,Navy_-123".
            String[] historyRecords = history.split(",");
            if (historyRecords != null && historyRecords.length > 0) {
                recentLayout.setVisibility(View.VISIBLE);

                for (String record : historyRecords) {
                    // A record whose text holds an underscore splits into more than two parts and
                    // is skipped; under number input, a record with non-digit text is skipped too.
                    String[] content = record.split("_");
                    String text = content[0].trim();
                    // number input only accepts numeric records
                    if (content.length != 2 || (isNumberInput && !TextUtils.isDigitsOnly(text)))
                        continue;

                    // A negative value marks a custom entry, whose value is rebuilt from its text
                    // with negativeHash; for example "Navy_-123" gets value negativeHash("Navy").
                    long value = Long.parseLong(content[1]);
                    PlPropertyOptions options1 = new PlPropertyOptions();
                    options1.name = propertyName;
                    options1.text = text;
                    options1.value = value < 0 ? (negativeHash(text) + "") : (value + "");
                    View item = LayoutInflater.from(this).inflate(AppResources.Layout2.item_variation_selected_button, null);
                    TextView tvContent = (TextView) item.findViewById(AppResources.Id.tv_content);
                    tvContent.setText(options1.text);
                    item.setTag(options1);
                    recentLayout.addView(item);

                    item.setOnClickListener((v) -> {
                        selectRecentItem(options1, v);
                    });
                }
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps text to a value that is never positive: a positive String.hashCode is negated, while a
     * zero or negative one is kept; empty text gives -1. For example "ab" hashes to 97*31+98 =
     * 3105 and returns -3105.
     */
    private long negativeHash(String str) {
        if (!TextUtils.isEmpty(str)) {
            int hashcode = str.hashCode();
            return hashcode > 0 ? -hashcode : hashcode;
        }

        return -1;
    }

    /**
     * Only hides the keyboard when some view has focus, since the window token comes from that
     * view.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    private void initView() {
        titleBar = findViewById(AppResources.Id.title_bar);
        titleBar.setPadding(0, 0, 0, 0);

        searchEdit = findViewById(AppResources.Id.et_search);
        selectList = findViewById(AppResources.Id.select_list);
        selectedItemLayout = findViewById(AppResources.Id.layout_selected_item);
        selectedLayout = findViewById(AppResources.Id.layout_selected);
        recentLayout = findViewById(AppResources.Id.layout_recent_item);

        // The save action only returns when something is picked; it starts disabled, and
        // selections enable it.
        saveAction = new TitleBarAction(getString(AppResources.StringRes2.lazada_light_publish_save),
                (view) -> {
                    if (selectedOptions.size() > 0) {
                        returnResult();
                    }
                });
        titleBar.addRightAction(saveAction);
        saveAction.setEnabled(false);

        mIvSearch = (ImageView) findViewById(AppResources.Id.iv_search);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
    }

    /**
     * Runs after initData, since the adapter it attaches is created there.
     */
    private void bindListeners() {
        selectList.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds displayOptions on every edit: keep options whose trimmed text starts
                // with the trimmed key, ignoring case, and that are not already selected. An empty
                // key keeps every unselected option. For example, with options Red, Rose and Blue,
                // Rose selected, and key "r", the filter keeps only Red.
                String filterKey = s.toString();
                filterKey = filterKey.trim();
                List<PlPropertyOptions> filter = new ArrayList<>();

                final ArrayList<PlPropertyOptions> textMatchPrefixes = allOptions;
                for (PlPropertyOptions option : textMatchPrefixes) {
                    String text = option.text.trim();
                    String value = option.value;
                    if (!text.toLowerCase().startsWith(filterKey.toLowerCase())
                            || containsOption(getSelectedOptions(PlMultiEnumInputActivity.this), text, value)) {
                        continue;
                    }

                    filter.add(option);
                }

                getDisplayOptions(PlMultiEnumInputActivity.this).clear();
                if (!filter.isEmpty()) {
                    getDisplayOptions(PlMultiEnumInputActivity.this).addAll(filter);
                }

                // The add row appears only for a non-empty key that no selected or filtered option
                // has as its exact trimmed text; this check is case-sensitive, unlike the prefix
                // match. In the example, "r" is not "Red", so the row is added.
                if (isCustomizable(PlMultiEnumInputActivity.this) && filterKey.length() > 0
                        && !containsLabel(getSelectedOptions(PlMultiEnumInputActivity.this), filterKey)
                        && !containsLabel(filter, filterKey)) {
                    // onOptionItemClick recognises this placeholder row by its text being
                    // "add_new_item".
                    PlPropertyOptions newOption = new PlPropertyOptions("add_new_item");
                    getDisplayOptions(PlMultiEnumInputActivity.this).add(0, newOption);
                }

                // Selected options are kept at the end of the list so they can still be tapped to
                // unselect.
                getDisplayOptions(PlMultiEnumInputActivity.this).addAll(getSelectedOptions(PlMultiEnumInputActivity.this));

                getAdapter(PlMultiEnumInputActivity.this).updateItemList(getDisplayOptions(PlMultiEnumInputActivity.this));

                if (getDisplayOptions(PlMultiEnumInputActivity.this).isEmpty()) {
                    showEmptyState(PlMultiEnumInputActivity.this);
                } else {
                    hideEmptyState(PlMultiEnumInputActivity.this);
                }
            }
        });

        selectList.setOnItemClickListener((parent, view, position, id) -> {
            onOptionItemClick(parent, view, position, id);
        });
    }

    private static boolean containsText(List<PlPropertyOptions> options, String textToCheck) {
        return containsTextAndValue(options, textToCheck, null);
    }

    /**
     * Returns false for empty text or an empty list; options with empty text are skipped, and
     * matching compares trimmed text, case-sensitive. With a null value, any text match is enough.
     */
    private static boolean containsTextAndValue(List<PlPropertyOptions> options, String textToCheck, String valueToCheck) {
        if (TextUtils.isEmpty(textToCheck) || options.isEmpty()) {
            return false;
        }

        for (PlPropertyOptions option : options) {
            if (TextUtils.isEmpty(option.text)) {
                continue;
            }

            // only the first option with a matching text is checked
            if (TextUtils.equals(option.text.trim(), textToCheck.trim())) {
                if (valueToCheck == null) {
                    return true;
                }

                // A null value on the option never equals a non-null valueToCheck, so the result
                // is false.
                return valueToCheck.equals(option.value);
            }

        }

        return false;
    }

    /**
     * A null or empty label is never treated as an enum label.
     */
    private static boolean isEnumLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            return Pattern.matches(labelPattern, label.trim());
        }

        return false;
    }

    /**
     * In single select the recent item is returned at once. In multi select it joins the picks
     * unless an already selected option has the same trimmed text.
     */
    private void selectRecentItem(PlPropertyOptions selection, View v) {
        if (!multiSelect) {
            selectedOptions.add(selection);
            returnResult();
            return;
        }

        // check if already exists
        for (PlPropertyOptions option : selectedOptions) {
            if (option.text != null && selection.text != null && option.text.trim().equals(selection.text.trim()) && option.selected) {
                return; // item already selected, do nothing
            }
        }

        // A recent item that is also listed is taken from the list, so it is shown only once.
        for (PlPropertyOptions option : displayOptions) {
            if (TextUtils.equals(option.value, selection.value)) {
                option.name = propertyName;
                displayOptions.remove(option);
                selection = option;
                break;
            }
        }

        // The picked item moves to the top of the list and gets a chip. The recent area is then
        // hidden, so only one recent item can be picked from it per visit.
        selection.selected = true;
        selectedOptions.add(selection);
        View item = LayoutInflater.from(this).inflate(AppResources.Layout2.item_variation_selected_button, null);
        TextView tvContent = (TextView) item.findViewById(AppResources.Id.tv_content);
        tvContent.setText(selection.text);
        item.setTag(selection);
        selectedItemLayout.addView(item);

        displayOptions.add(0, selection);
        adapter.updateItemList(displayOptions);

        saveAction.setEnabled(true);
        selectedLayout.setVisibility(View.VISIBLE);
        recentLayout.setVisibility(View.GONE);
    }

    // 点击itemview时调用
    private void onOptionItemClick(AdapterView<?> parent, View view, int position, long id) {

        // handle add new item when the user use customize input
        if ("add_new_item".equals(displayOptions.get(position).text)) {
            // The custom value is negativeHash of the trimmed search text, so "Navy" gets
            // negativeHash("Navy") as its value. This matches what initData rebuilds for a
            // negative history value.
            String text = searchEdit.getText().toString().trim();

            // negative values are for the customise input
            PlPropertyOptions newItem = new PlPropertyOptions();
            newItem.name = propertyName;
            newItem.text = text;
            newItem.value = negativeHash(text) + "";

            // The new item is not selected yet: the list shows only it, and a second tap selects
            // it. Adding it to allOptions lets later searches find it.
            displayOptions.clear();
            displayOptions.add(newItem);
            allOptions.add(newItem);

            adapter.updateItemList(displayOptions);
        } else {
            PlPropertyOptions option = displayOptions.get(position);
            // In single select the tapped option replaces any earlier pick and is returned at
            // once.
            if (!multiSelect) {
                option.name = propertyName;
                selectedOptions.clear();
                selectedOptions.add(option);
                returnResult();
                return;
            }

            // The chip is found by value, not by tag identity, because chips restored from the
            // property's results are tagged with the result objects rather than the list options.
            if (option.selected) {
                option.selected = false;
                selectedOptions.remove(option);
                for (int i = 0; i < selectedItemLayout.getChildCount(); i++) {
                    View v = selectedItemLayout.getChildAt(i);
                    if (v.getTag() != null && TextUtils.equals(((PlPropertyOptions) v.getTag()).value, option.value)) {
                        selectedItemLayout.removeViewAt(i);
                        break;
                    }
                }
            } else {
                option.selected = true;
                option.name = propertyName;
                selectedOptions.add(option);
                View item = LayoutInflater.from(this).inflate(AppResources.Layout2.item_variation_selected_button, null);
                TextView tvContent = (TextView) item.findViewById(AppResources.Id.tv_content);
                tvContent.setText(option.text);
                item.setTag(option);
                selectedItemLayout.addView(item);
            }

            adapter.updateItemList(displayOptions);

            // The save action and selected strip follow whether anything is picked, so removing
            // the last pick disables saving again.
            if (selectedOptions.size() > 0) {
                selectedLayout.setVisibility(View.VISIBLE);
                saveAction.setEnabled(true);
            } else {
                selectedLayout.setVisibility(View.GONE);
                saveAction.setEnabled(false);
            }
        }
    }

    /**
     * Swaps the list for the empty-result layout when no row remains; dismissEmptyResult swaps
     * them back.
     */
    private void showEmptyResult() {
        selectList.setVisibility(View.GONE);
        findViewById(AppResources.Id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    private void dismissEmptyResult() {
        selectList.setVisibility(View.VISIBLE);
        findViewById(AppResources.Id.empty_result_lyt).setVisibility(View.GONE);
    }

    /**
     * With a property, the picks go back with the property under "tag" and no history is written.
     * Otherwise the picks are merged into history first, then returned with the label and name.
     */
    private void returnResult() {
        if (fromProperty) {
            Intent data = new Intent();
            data.putExtra("result", selectedOptions);
            data.putExtra("tag", property);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // record history
            String histories = ImSettingStore.getString("addProduct" + CountryConfig.getCountryCode(), propertyName);
            // Each picked option with non-empty text becomes a "text_value" record, and later
            // picks end up in front. For example, picking A then B with history "C_1" gives
            // "B_y,A_x,C_1".
            for (int i = 0; i < selectedOptions.size(); i++) {
                PlPropertyOptions selected = selectedOptions.get(i);
                if (selected != null && !TextUtils.isEmpty(selected.text)) {
                    String content = selected.text.trim() + "_" + selected.value;
                    // The duplicate check matches whole comma-separated records. New records are
                    // put in front. On an empty history this leaves a trailing comma, which split
                    // ignores when the history is loaded.
                    if (!("," + histories + ",").contains("," + content + ",")) {
                        histories = content + "," + histories;
                    }
                }
            }

            // Drops a leading comma so the first record is not empty.
            if (histories.startsWith(",")) {
                histories = histories.substring(1);
            }
            if (!TextUtils.isEmpty(histories)) {
                String[] historyRecordArray = histories.split(",");
                // Only the newest five records are kept; for seven records, the first five are
                // joined back with commas.
                if (historyRecordArray.length > 5) {
                    histories = historyRecordArray[0];
                    for (int i = 1; i < 5; i++) {
                        histories += "," + historyRecordArray[i];
                    }
                }

                ImSettingStore.putString("addProduct" + CountryConfig.getCountryCode(), propertyName, histories);
            }

            Intent data = new Intent();
            data.putExtra("result", selectedOptions);
            data.putExtra("label", propertyLabel);
            data.putExtra("name", propertyName);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * setContentView must come before initView's lookups, and the order initView, initData,
     * bindListeners is required by what each step uses from the one before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_multi_enum_input);
        setStatusBarTranslucent();

        initView();
        initData();
        bindListeners();
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(AppResources.ColorRes.color_eef0f4));
    }
}
