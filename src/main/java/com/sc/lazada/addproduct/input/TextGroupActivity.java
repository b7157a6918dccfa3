/*
 * Lets the user pick options from a flat JSON array passed in the "options" extra and type a
 * required text for each pick. Options can be picked by tapping the list or by tapping chips from
 * the recent history; each pick is added to selectedOptions and gets an input row in
 * selectedLayout. The search box filters the list by prefix and keeps the picks at the top. Saving
 * records the picks in a comma-separated "text_value" history in ImSettingStore, keeping five
 * entries, then copies each row's typed text into the matching option's alias and returns
 * selectedOptions.
 */
package com.sc.lazada.addproduct.input;

import app.titlebar.TitleBarColoredTextItem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.adapter.SingleVariationListAdapter;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import prefs.ImSettingStore;

import app.locale2.CountryLocale;

import java.util.ArrayList;

/**
 * Activity for managing text group content
 */
public class TextGroupActivity extends AbsBaseActivity {
    public EditText searchEdit;
    public ListView optionList;
    public SingleVariationListAdapter adapter;
    /**
     * Every option parsed from the intent; each search rebuilds displayedOptions from this list.
     */
    public ArrayList<PropertyOptions> allOptions = new ArrayList<>();
    /**
     * The list the adapter shows; it holds the same objects as allOptions, so selected flags set
     * through it are seen everywhere.
     */
    public ArrayList<PropertyOptions> displayedOptions = new ArrayList<>();
    /**
     * The options picked so far, in pick order; this list is returned as the result.
     */
    public ArrayList<PropertyOptions> selectedOptions = new ArrayList<>();
    public TitleBar titleBar;
    public LinearLayout selectedLayout;
    public String label;
    public String groupName;
    public String subName;
    public TitleBarColoredTextItem saveAction;
    public FlexboxLayout recentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_group);
        initView();
        initData();
        // initListeners comes last because it attaches the adapter that initData creates.
        initListeners();
    }

    /**
     * Initialize UI components
     */
    public final void initView() {
        searchEdit = findViewById(R.id.et_search);
        optionList = findViewById(R.id.select_list);
        selectedLayout = findViewById(R.id.layout_selected);
        recentLayout = findViewById(R.id.layout_recent_item);

    }

    /**
     * Initialize data from intent
     */
    public final void initData() {
        String optionsJson = getIntent().getStringExtra("options");
        label = getIntent().getStringExtra("label");
        groupName = getIntent().getStringExtra("name");
        subName = getIntent().getStringExtra("subname");
        // Setup title bar
        setupTitleBar(label);
        // The input is a JSON array; each element is parsed again from its string form into a
        // PropertyOptions.
        JSONArray optionsArray = JSON.parseArray(optionsJson);
        for (int i = 0; i < optionsArray.size(); i++) {
            PropertyOptions option = JSON.parseObject(optionsArray.getString(i), PropertyOptions.class);
            allOptions.add(option);
        }

        adapter = new SingleVariationListAdapter(this);
        // References are copied, not the options themselves, so both lists point at the same
        // objects.
        displayedOptions.addAll(allOptions);
        adapter.updateItemList(displayedOptions);

        // Update UI based on available options
        if (displayedOptions.size() == 0) {
            showEmptyState();
        } else {
            showResults();
        }

        // Load recently used options, stored as "text_value" entries
        String sizeNameStr = ImSettingStore.getString("addProduct" + CountryLocale.getCountryCode(), groupName);
        if(!TextUtils.isEmpty(sizeNameStr)) {
            String[] split = sizeNameStr.split(",");
            if(split != null && split.length > 0) {
                recentLayout.setVisibility(View.VISIBLE);
                for (String option : split) {
                    String[] split2 = option.split("_");
                    // Only two-part entries are used; for example "Red_7" gives text "Red" and
                    // value "7", while three-part category entries are skipped.
                    if(split2.length == 2) {
                        PropertyOptions propertyOptions = new PropertyOptions();
                        propertyOptions.name = groupName;
                        propertyOptions.text = split2[0];
                        propertyOptions.value = split2[1];
                        View typeSelected2 = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                        TextView name2 = typeSelected2.findViewById(R.id.tv_content);
                        name2.setText(propertyOptions.text);
                        typeSelected2.setTag(propertyOptions);
                        recentLayout.addView(typeSelected2);
                        // Each chip's option is a new object built from history, not one of the
                        // loaded options.
                        typeSelected2.setOnClickListener((v) -> {
                            addSelectedOption(propertyOptions, v);
                        });
                    }
                }
            }else{
                recentLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Update UI to show empty state
     */
    public final void showEmptyState() {
        optionList.setVisibility(View.GONE);
        View emptyView = findViewById(R.id.empty_result_lyt);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Update UI to show filtered results
     */
    public final void showResults() {
        optionList.setVisibility(View.VISIBLE);
        View emptyView = findViewById(R.id.empty_result_lyt);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Initialize event listeners
     */
    public final void initListeners() {
        optionList.setAdapter(adapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not needed
            }

            @Override
            public void afterTextChanged(Editable s) {
                displayedOptions.clear();
                String searchText = s.toString();
                for (int i = 0; i < allOptions.size(); i++) {
                    // Matches a case-insensitive prefix; for example "re" matches "Red" but not
                    // "Dark red".
                    if (allOptions.get(i).text.toLowerCase().startsWith(searchText.toLowerCase())) {
                        displayedOptions.add(allOptions.get(i));
                    }
                }
                // Selected options are always listed first
                for (int i = 0; i < selectedOptions.size(); i++) {
                    // Picks are removed and then inserted at the front, so each appears once and
                    // stays visible even when it does not match the prefix.
                    displayedOptions.remove(selectedOptions.get(i));
                }
                displayedOptions.addAll(0, selectedOptions);
                adapter.updateItemList(displayedOptions);
                if (displayedOptions.size() == 0) {
                    showEmptyState();
                } else {
                    showResults();
                }
            }
        });
        optionList.setOnItemClickListener(this::onOptionItemClick);
    }

    /**
     * Handle option item click
     *
     * @param parent   Parent adapter view
     * @param view     Clicked view
     * @param position Position of clicked item
     * @param id       ID of clicked item
     */
    private void onOptionItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes displayedOptions directly, which works because the adapter is
        // always given this same list.
        PropertyOptions clickedOption = displayedOptions.get(position);
        if (clickedOption.selected) { // Deselect
            clickedOption.selected = false;
            selectedOptions.remove(clickedOption);
            for (int i = 0; i < selectedLayout.getChildCount(); i++) {
                PropertyOptions option = (PropertyOptions) selectedLayout.getChildAt(i).getTag();
                // The input row is found by value only.
                if (option != null && TextUtils.equals(clickedOption.value, option.value)) {
                    selectedLayout.removeViewAt(i);
                    break;
                }
            }
        } else { // Select
            clickedOption.selected = true;
            // The group name is set on selection so that the returned option carries it.
            clickedOption.name = groupName;
            selectedOptions.add(clickedOption);
            View typeSelected = LayoutInflater.from(this).inflate(R.layout.item_text_group, null);
            TextView name = typeSelected.findViewById(R.id.item_content);
            name.setText(clickedOption.text);
            // Each pick gets an input row for its text; the option is stored in the row's tag so
            // saveSelection can match the row back to it.
            typeSelected.findViewById(R.id.item_input).requestFocus();
            typeSelected.setTag(clickedOption);
            selectedLayout.addView(typeSelected);
        }
        adapter.updateItemList(displayedOptions);

        // Update UI based on selection state
        if (selectedOptions.size() > 0) {
            selectedLayout.setVisibility(View.VISIBLE);
            saveAction.setEnabled(true);
        } else {
            selectedLayout.setVisibility(View.GONE);
            saveAction.setEnabled(false);
        }
    }

    /**
     * Handle save button click
     *
     * @param view The clicked view
     */
    private void onSaveClick(View view) {
        // With nothing picked the tap is ignored.
        if (selectedOptions.size() > 0) {
            saveSelection();
        }
    }

    /**
     * Add a selected option to the displayed list
     *
     * @param option Option to add
     * @param view   View associated with this option
     */
    private void addSelectedOption(PropertyOptions option, View view) {
        for (PropertyOptions selected : selectedOptions) {
            // A history chip is ignored if a selected option already has the same text.
            if (selected.text.equals(option.text) && selected.selected) {
                return;
            }
        }
        option.selected = true;
        selectedOptions.add(option);
        View typeSelected = LayoutInflater.from(this).inflate(R.layout.item_text_group, null);
        TextView name = typeSelected.findViewById(R.id.item_content);
        name.setText(option.text);
        typeSelected.findViewById(R.id.item_input).requestFocus();
        typeSelected.setTag(option);
        selectedLayout.addView(typeSelected);
        // The picked option is put at the top of the displayed list; a later search keeps it there
        // through selectedOptions.
        displayedOptions.add(0, option);
        adapter.updateItemList(displayedOptions);

        // Update UI based on available options
        if (displayedOptions.size() == 0) {
            showEmptyState();
        } else {
            showResults();
        }

        saveAction.setEnabled(true);
        selectedLayout.setVisibility(View.VISIBLE);
        // The recent row is hidden after a history chip is used.
        recentLayout.setVisibility(View.GONE);
    }

    /**
     * Setup the title bar
     *
     * @param title Title to display
     */
    public final void setupTitleBar(String title) {
        // Set translucent status bar
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setPadding(0, 0, 0, 0);
        // The title is "Add " followed by the label passed in the intent.
        titleBar.setTitle("Add " + title);
        saveAction = new TitleBarColoredTextItem(getString(R.string.lazada_light_publish_save), this::onSaveClick);
        titleBar.addRightAction(saveAction);
        saveAction.setEnabled(false);
    }

    /**
     * Save selected options and return result
     */
    public final void saveSelection() {
        String sizeNameStr = ImSettingStore.getString("addProduct" + CountryLocale.getCountryCode(), groupName);
        for (int i = 0; i < selectedOptions.size(); i++) {
            // The stored string is wrapped in commas on both sides so only whole entries match;
            // for example ",Red_7,Blue_2," contains ",Red_7," but not ",Red_70,".
            if (!("," + sizeNameStr + ",").contains("," + selectedOptions.get(i).text + "_" + selectedOptions.get(i).value + ",")) {
                // New entries are prepended, so the cap below keeps the newest.
                sizeNameStr = selectedOptions.get(i).text + "_" + selectedOptions.get(i).value  + "," + sizeNameStr;
            }
        }
        if(sizeNameStr.startsWith(",")) {
            sizeNameStr = sizeNameStr.substring(1);
        }
        if(!TextUtils.isEmpty(sizeNameStr)){
            // Keep at most five recent entries
            String[] split = sizeNameStr.split(",");
            // Only the first five entries are kept.
            if(split.length > 5) {
                String retStr=split[0];
                for (int j=1;j<5;j++) {
                    retStr += "," + split[j];
                }
                sizeNameStr = retStr;
            }
            ImSettingStore.putString("addProduct" + CountryLocale.getCountryCode(), groupName, sizeNameStr);
        }
        // Rows are read from child index 1 onward.
        for (int j = 1; j < selectedLayout.getChildCount(); j++) {
            View childAt = selectedLayout.getChildAt(j);
            EditText editText = childAt.findViewById(R.id.item_input);
            // A blank input stops the save, focuses that input and shows a toast asking for
            // content.
            if(TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.requestFocus();
                ToastUtils2.showShortPostToastText(this, getString(R.string.lazada_addproduct_please_input_content));
                return;
            }
            PropertyOptions tag = (PropertyOptions) childAt.getTag();
            for (PropertyOptions selected : selectedOptions) {
                // The row's typed text becomes the alias of the selected option with the same
                // value and text, and is stored as typed, not trimmed.
                if(TextUtils.equals(selected.value,tag.value) && TextUtils.equals(selected.text,tag.text)){
                    selected.alias = editText.getText().toString();
                    selected.aliasEditable = true;
                }
            }
        }
        Intent resultIntent = new Intent();
        // The caller gets the selected options with their aliases under "result" and its own label
        // under "label".
        resultIntent.putExtra("result", selectedOptions);
        resultIntent.putExtra("label", label);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
