/*
 * Lets the user pick options from a category tree passed as a JSON object in the "options" extra,
 * then returns the picks to the caller. initData turns each JSON key into a category list in
 * optionsByCategory and builds the "All" list from one placeholder per category, whose text is the
 * category key. Tapping a row either drills into a category, adding a breadcrumb tab, or toggles
 * the row's selection; selections are kept in selectedByCategory and shown as chips in
 * selectedItemsLayout. Typing in the search box is debounced through handler and filters the
 * current category, and searchStates keeps each category's search text and list across tab
 * switches. Saving returns the selections and prepends them to a comma-separated recent list in
 * ImSettingStore, capped at five entries.
 */
package com.sc.lazada.addproduct.input;

import app.titlebar.TitleBarColoredTextItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import java.util.AbstractMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.adapter.MultiVariationListAdapter;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import prefs.ImSettingStore;

import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SizeGroupActivity extends AbsBaseActivity {

    public MultiVariationListAdapter adapter;
    public LinearLayout tabContainer;
    public ListView labelList;
    /**
     * Not used for display here; onSaveClick passes it back unchanged in the result under "label".
     */
    public String label;

    public TitleBar titleBar;
    public LinearLayout searchBar;
    public EditText searchEdit;
    public ImageView searchButton;
    public TitleBarColoredTextItem saveAction;
    public LinearLayout selectedLayout;
    public FlexboxLayout selectedItemsLayout;
    public FlexboxLayout recentLayout;

    public Handler handler;
    /**
     * Reads the search box when it runs, not when it is posted, so only the text present after the
     * last 200 ms pause is filtered.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            filterOptions(searchEdit.getText().toString());
        }
    };

    public String groupName;

    /**
     * The list most recently given to the adapter; after a search it is a filtered subset of the
     * current category's list.
     */
    public List<PropertyOptions> currentOptions;
    public String currentCategoryId;
    /**
     * Keyed by category id from the input JSON, plus allCategoryKey for the top-level list of
     * category placeholders.
     */
    public Map<String, List<PropertyOptions>> optionsByCategory = new HashMap<>();
    /**
     * A list tap that selects an option clears every other category, leaving a single key, but
     * onRecentItemClick can add options under further keys.
     */
    public Map<String, List<PropertyOptions>> selectedByCategory = new HashMap<>();

    public String allCategoryKey = "All";
    /**
     * Each entry holds the search text as key and the list shown for that category as
     * value. It is written when leaving a category and read back on return.
     */
    public HashMap<String, AbstractMap.SimpleEntry<String, List<PropertyOptions>>> searchStates = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_group);
        // initView must run first because initData uses labelList, recentLayout and searchEdit,
        // which initView looks up.
        initView();
        initData();
    }

    public final void initData() {
        String optionsJson = getIntent().getStringExtra("options");
        label = getIntent().getStringExtra("label");
        groupName = getIntent().getStringExtra("name");
        // Initialize and setup title bar
        initTitleBar();
        // The JSON is expected to be an object whose keys are category ids and whose values are
        // arrays of options.
        JSONObject optionsObj = JSON.parseObject(optionsJson);
        List<PropertyOptions> allOptions = new ArrayList<>();
        for (String categoryId : optionsObj.keySet()) {
            List<PropertyOptions> currentList = new ArrayList<>();
            JSONArray currentArray = optionsObj.getJSONArray(categoryId);
            for (int i = 0; i < currentArray.size(); i++) {
                // Each array element is read back as a JSON string and parsed again into a
                // PropertyOptions.
                currentList.add(JSON.parseObject(currentArray.getString(i), PropertyOptions.class));
            }
            // Store options for current category
            optionsByCategory.put(categoryId, currentList);
            // Add an entry for this category to the "All" list
            PropertyOptions allCategoryOption = new PropertyOptions();
            // Setting text to the category key is what lets onLabelItemClick recognise this row as
            // a category to enter rather than an option to select.
            allCategoryOption.text = categoryId;
            allOptions.add(allCategoryOption);
        }
        optionsByCategory.put(allCategoryKey, allOptions);
        adapter = new MultiVariationListAdapter(this);
        labelList.setAdapter(adapter);
        labelList.setOnItemClickListener(this::onLabelItemClick);

        // The screen starts on the "All" list, which matches the "All" tab that initView creates.
        currentCategoryId = allCategoryKey;
        currentOptions = optionsByCategory.get(currentCategoryId);
        adapter.updateItemList(currentOptions);
        // Load recently used options, stored as "text_value_category" entries
        String sizeNameStr = ImSettingStore.getString("addProduct" + CountryLocale.getCountryCode(), groupName);
        if (!TextUtils.isEmpty(sizeNameStr)) {
            String[] sizes = sizeNameStr.split(",");
            if (sizes != null && sizes.length > 0) {
                recentLayout.setVisibility(View.VISIBLE);
                for (String sizeItem : sizes) {
                    String[] split = sizeItem.split("_");
                    // Only entries with exactly three parts are used; for example "M_12_Tops"
                    // gives text "M", value "12" and category "Tops", while a text that contains
                    // an underscore splits into more parts and the entry is skipped.
                    if (split.length == 3) {
                        // Entries whose category is not in this screen's input data are dropped,
                        // so the chips offered always point at a loaded category.
                        if (optionsByCategory.get(split[2]) == null) {
                            continue;
                        }
                        PropertyOptions recentOption = new PropertyOptions();
                        recentOption.name = groupName;
                        recentOption.text = split[0];
                        recentOption.value = split[1];
                        View recentView = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                        TextView contentText = recentView.findViewById(R.id.tv_content);
                        contentText.setText(recentOption.text);
                        recentView.setTag(recentOption);
                        recentLayout.addView(recentView);
                        // The lambda captures this entry's split parts so that a tap can find the
                        // matching option in the category given by split[2].
                        recentView.setOnClickListener(v -> onRecentItemClick(split, recentOption, v));
                    }
                }
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        }

    }

    public final void filterOptions(String searchText) {
        // This check only logs; the lookup below then finds no list and the method returns without
        // filtering.
        if (StringUtils2.isEmpty(currentCategoryId)){
            LogHelper.info("SizeGroupActivity","mCurCategoryId is empty");
        }
        List<PropertyOptions> categoryOptions = optionsByCategory.get(currentCategoryId);
        if(categoryOptions == null || categoryOptions.size() == 0){
            return;
        }
        List<PropertyOptions> filteredList = new ArrayList<>();
        for (PropertyOptions options : categoryOptions) {
            // Matches a case-insensitive substring; for example "xl" matches both "XL" and "2XL".
            boolean match = StringUtils2.contains(options.text.toLowerCase(),searchText.toLowerCase());
            if (match) {
                filteredList.add(options);
            }
        }
        currentOptions = filteredList;
        adapter.updateItemList(currentOptions);
        // An empty result hides the list and shows the empty-result view instead.
        if(currentOptions.size() == 0){
            showEmptyState();
        }else{
            showResults();
        }
    }

    public final void showEmptyState(){
        labelList.setVisibility(View.GONE);
        View emptyView = findViewById(R.id.empty_result_lyt);
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void showResults(){
        labelList.setVisibility(View.VISIBLE);
        View emptyView = findViewById(R.id.empty_result_lyt);
        emptyView.setVisibility(View.GONE);
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void initView() {
        tabContainer = findViewById(R.id.tab_label);
        labelList = findViewById(R.id.label_list);
        selectedLayout = findViewById(R.id.layout_selected);
        selectedItemsLayout = findViewById(R.id.layout_selected_item);
        recentLayout = findViewById(R.id.layout_recent_item);
        searchBar = findViewById(R.id.category_search_bar);
        searchEdit = findViewById(R.id.category_search_edt);
        searchButton = findViewById(R.id.category_search_btn);
        // Bound to the main looper so that the debounced search runnable runs on the UI thread.
        handler = new Handler(getMainLooper());

        // The "All" tab is the first child of tabContainer; category tabs carry their category key
        // as a tag, while separator views carry none.
        View allTab = LayoutInflater.from(this).inflate(R.layout.item_category_tab_text, null);
        TextView tabLabel = allTab.findViewById(R.id.tv_tab_category);
        tabLabel.setText(getString(R.string.lazada_light_publish_all));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce filtering while typing
                handler.removeCallbacks(searchRunnable);
                // Each keystroke cancels the pending filter and schedules a new one, so filtering
                // runs only 200 ms after typing stops.
                handler.postDelayed(searchRunnable, 200);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        tabContainer.addView(allTab);
        allTab.setTag(allCategoryKey);
        allTab.setOnClickListener(this::onAllTabClick);
    }

    public final void initTitleBar() {
        // Set translucent status bar
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setPadding(0, 0, 0, 0);
        saveAction = new TitleBarColoredTextItem(getString(R.string.lazada_light_publish_save), this::onSaveClick);
        titleBar.addRightAction(saveAction);
        // Save starts disabled and is enabled only once something is selected.
        saveAction.setEnabled(false);
    }

    private void onAllTabClick(View view) {
        selectTab(view);
    }

    private void onTabClick(View view) {
        selectTab(view);
    }

    public final void selectTab(View view) {
        // Untagged views, such as separators, are not tabs and are ignored.
        if (view.getTag() == null) {
            return;
        }
        // Tapping the tab that is already current does nothing, which keeps its search state from
        // being overwritten.
        if (!view.getTag().equals(currentCategoryId)) {
            // Save current state before switching
            saveSearchState();
            // Update UI selection in tabs
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                // Only tagged children are tabs; every tab is reset to the unselected look before
                // the tapped tab is highlighted.
                if (tabContainer.getChildAt(i).getTag() != null) {
                    View tabView = tabContainer.getChildAt(i);
                    tabView.findViewById(R.id.hint_bar).setVisibility(View.GONE);
                    TextView tabText = tabView.findViewById(R.id.tv_tab_category);
                    tabText.setTextColor(getResources().getColor(R.color.black));
                }
            }
            view.findViewById(R.id.hint_bar).setVisibility(View.VISIBLE);
            TextView selectedTabText = view.findViewById(R.id.tv_tab_category);
            selectedTabText.setTextColor(getResources().getColor(R.color.qn_00bfc6));
            currentCategoryId = (String) view.getTag();
            // Restores the new category's saved search text and list, or its full list with an
            // empty search box.
            switchCategory(currentCategoryId);
            adapter.updateSelectedItemList(selectedByCategory);
            adapter.updateItemList(currentOptions);
        }
    }

    public final void switchCategory(String categoryId) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        AbstractMap.SimpleEntry<String, List<PropertyOptions>> searchState = searchStates.get(categoryId);
        // Restoring the text fires the TextWatcher, so about 200 ms later filterOptions rebuilds
        // currentOptions from the category's full list using that text.
        if (searchStates.containsKey(categoryId)) {
            currentOptions = searchState.getValue();
            searchEdit.setText(searchState.getKey());
        } else {
            currentOptions = optionsByCategory.get(categoryId);
            // A category visited for the first time shows its full list and an empty search.
            searchEdit.setText("");
        }
    }

    public final void saveSearchState() {
        AbstractMap.SimpleEntry<String, List<PropertyOptions>> searchState = new AbstractMap.SimpleEntry<>(searchEdit.getText().toString(), currentOptions);
        searchStates.put(currentCategoryId, searchState);
        // Clearing the box also fires the TextWatcher; the resulting filter runs later against
        // whichever category is current by then.
        searchEdit.setText("");
    }

    private void onLabelItemClick(AdapterView<?> parent, View view, int position, long id) {
        PropertyOptions selectedOption = (PropertyOptions) parent.getItemAtPosition(position);
        // Runs before either branch, so the search text and list of the category being left are
        // kept even when the tap only toggles a selection.
        saveSearchState();
        // A row whose text is a category key is a placeholder from the "All" list, so the tap
        // drills into that category.
        if (optionsByCategory.get(String.valueOf(selectedOption.text)) != null) { // Navigate into category
            int lastSelectedIndex = -1;
            // Finds the index of the current category's tab and resets every tab to the unselected
            // look.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                Object tag = tabContainer.getChildAt(i).getTag();
                if (tag != null) {
                    if (tabContainer.getChildAt(i).getTag().equals(currentCategoryId)) {
                        lastSelectedIndex = i;
                    }
                    TextView tabText = tabContainer.getChildAt(i).findViewById(R.id.tv_tab_category);
                    tabText.setTextColor(getResources().getColor(R.color.black));
                    tabContainer.getChildAt(i).findViewById(R.id.hint_bar).setVisibility(View.GONE);
                }
            }
            if (lastSelectedIndex != -1) {
                // Cuts the breadcrumb back to the current tab. For example, with children [All,
                // sep, Tops] while All is current, indices 2 and 1 are removed, leaving [All]
                // before the new separator and tab are added.
                for (int i = tabContainer.getChildCount() - 1; i > lastSelectedIndex; i--) {
                    tabContainer.removeViewAt(i);
                }
            }
            // The separator is added without a tag, so tab handlers and the loops above skip it.
            View splitView = LayoutInflater.from(this).inflate(R.layout.item_category_tab_split, null);
            tabContainer.addView(splitView);
            View newTab = LayoutInflater.from(this).inflate(R.layout.item_category_tab_text, null);
            TextView tabLabel = newTab.findViewById(R.id.tv_tab_category);
            tabLabel.setText(selectedOption.text);
            tabContainer.addView(newTab);
            currentCategoryId = String.valueOf(selectedOption.text);
            newTab.setTag(currentCategoryId);
            newTab.setOnClickListener(this::onTabClick);
            // Clean the item list
            adapter.cleanItemList();
            switchCategory(currentCategoryId);

        } else { // Toggle selection state
            // The option object's own selected flag decides whether this tap deselects or selects
            // it.
            if (selectedOption.selected) {
                if (selectedByCategory.get(currentCategoryId) != null) {
                    selectedByCategory.get(currentCategoryId).remove(selectedOption);
                    for (int i = 0; i < selectedItemsLayout.getChildCount(); i++) {
                        PropertyOptions tagOption = (PropertyOptions) selectedItemsLayout.getChildAt(i).getTag();
                        // The chip to remove is found by matching both value and text against the
                        // option stored in its tag.
                        if (tagOption != null && TextUtils.equals(selectedOption.value, tagOption.value) && TextUtils.equals(tagOption.text, selectedOption.text)) {
                            selectedItemsLayout.removeViewAt(i);
                            break;
                        }
                    }
                    // An emptied category is removed so that the size check below sees that
                    // nothing is selected.
                    if (selectedByCategory.get(currentCategoryId).size() == 0) {
                        selectedByCategory.remove(currentCategoryId);
                    }
                }
                selectedOption.selected = false;
            } else {
                selectedOption.selected = true;
                if (selectedByCategory.get(currentCategoryId) == null) {
                    selectedByCategory.put(currentCategoryId, new ArrayList<>());
                }
                selectedByCategory.get(currentCategoryId).add(selectedOption);
                // Only the current category's selection is kept
                List<PropertyOptions> newSelectionList = selectedByCategory.get(currentCategoryId);
                // Selecting here keeps only the current category's list; selections from other
                // categories are dropped from the map and their chips are rebuilt from this list
                // alone.
                selectedByCategory.clear();
                selectedByCategory.put(currentCategoryId,newSelectionList);
                selectedItemsLayout.removeAllViews();
                for (int i = 0; i < newSelectionList.size(); i++) {
                    PropertyOptions option = newSelectionList.get(i);
                    View selectedItemView = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                    TextView selectedText = selectedItemView.findViewById(R.id.tv_content);
                    selectedText.setText(option.text);
                    selectedItemView.setTag(option);
                    selectedItemsLayout.addView(selectedItemView);
                }
            }
            // Save and the selected-chips area are available only while some category still holds
            // a selection.
            if (selectedByCategory.size() > 0) {
                saveAction.setEnabled(true);
                selectedLayout.setVisibility(View.VISIBLE);
            } else {
                saveAction.setEnabled(false);
                selectedLayout.setVisibility(View.GONE);
            }
        }
        // Both branches end by showing the full, unfiltered list of the current category.
        adapter.updateItemList(optionsByCategory.get(currentCategoryId));
    }

    private void onRecentItemClick(String[] historyItem, PropertyOptions recentOption, View item) {
        // historyItem[2] is the category part of the stored history entry.
        if (optionsByCategory == null || optionsByCategory.get(historyItem[2]) == null) {
            return;
        } else {
            for (PropertyOptions propertyOptions : optionsByCategory.get(historyItem[2])) {
                // The stored entry is matched to a loaded option by both text and value.
                if (!TextUtils.equals(propertyOptions.text, recentOption.text) || !TextUtils.equals(propertyOptions.value, recentOption.value)) {
                    continue;
                }
                // An option that is already selected is skipped, so the same chip is not added
                // twice.
                if(!propertyOptions.selected){
                    propertyOptions.selected = true;
                }else{
                    continue;
                }
                if (selectedByCategory.get(historyItem[2]) == null) {
                    selectedByCategory.put(historyItem[2], new ArrayList<>());
                }
                // Unlike a list tap, this adds to the entry's category without clearing selections
                // in other categories.
                selectedByCategory.get(historyItem[2]).add(propertyOptions);
                adapter.updateSelectedItemList(selectedByCategory);
                adapter.updateItemList(optionsByCategory.get(currentCategoryId));
                saveAction.setEnabled(true);
                View selectedItemView = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                TextView selectedText = selectedItemView.findViewById(R.id.tv_content);
                selectedText.setText(propertyOptions.text);
                selectedItemView.setTag(propertyOptions);
                selectedItemsLayout.addView(selectedItemView);
                selectedLayout.setVisibility(View.VISIBLE);
                // The recent row is hidden after the first successful pick, and the method returns
                // so only one option is selected per tap.
                recentLayout.setVisibility(View.GONE);
                return;
            }
        }
    }

    private void onSaveClick(View view) {
        // With nothing selected the tap is ignored; Save is normally disabled in that state
        // anyway.
        if (selectedByCategory.size() <= 0) {
            return;
        }
        Intent resultIntent = new Intent();
        ArrayList<PropertyOptions> resultList = new ArrayList<>();
        String sizeNameStr = ImSettingStore.getString("addProduct" + CountryLocale.getCountryCode(), groupName);
        for (String categoryKey : selectedByCategory.keySet()) {
            List<PropertyOptions> selectedInCategory = selectedByCategory.get(categoryKey);
            for (int i = 0; i < selectedInCategory.size(); i++) {
                // The result holds new objects carrying only value, text and the group name, not
                // the options shown in the list.
                PropertyOptions resultOption = new PropertyOptions(selectedInCategory.get(i).value, selectedInCategory.get(i).text);
                resultOption.name = groupName;
                resultList.add(resultOption);
                // The test prefixes a comma so it matches "text_value_" only at the start of an
                // entry; for example, with stored "M_12_Tops,L_13_Tops", option M with value 12 is
                // found and not added again, whatever its category.
                if (!("," + sizeNameStr).contains("," + selectedInCategory.get(i).text + "_" + selectedInCategory.get(i).value + "_")) {
                    // New entries are prepended, so the newest ones come first and survive the cap
                    // below.
                    sizeNameStr = selectedInCategory.get(i).text + "_" + selectedInCategory.get(i).value+"_"+categoryKey + "," + sizeNameStr;
                }
            }
        }
        if (sizeNameStr.startsWith(",")) {
            sizeNameStr = sizeNameStr.substring(1);
        }
        if (!TextUtils.isEmpty(sizeNameStr)) {
            // Keep at most five recent entries
            String[] sizeTexts = sizeNameStr.split(",");
            // Keeps the first five entries; for example, seven stored entries are cut to the five
            // newest.
            if (sizeTexts.length > 5) {
                String finalStr = sizeTexts[0];
                for (int i = 1; i < 5; i++) {
                    finalStr += "," + sizeTexts[i];
                }
                sizeNameStr = finalStr;
            }
            ImSettingStore.putString("addProduct" + CountryLocale.getCountryCode(), groupName, sizeNameStr);
        }
        // The caller gets the picks under "result" and its own label back under "label".
        resultIntent.putExtra("result", resultList);
        resultIntent.putExtra("label", label);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
