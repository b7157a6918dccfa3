/*
 * Runs a bottom-sheet picker for the options of one property, with the options grouped under
 * category keys and an "All" list as the root. setData or setDataWithLimit fills the option maps,
 * title and limit. setContentView then builds the views and the adapter from those maps, so the
 * data must be set first. Tapping an option whose text is itself a category key opens a breadcrumb
 * tab for it; tapping any other option toggles it, and selecting keeps only the current tab's
 * choices. Search text and its filtered list are saved per tab. getData returns the title with the
 * selected options and records up to five recent picks.
 */
package com.sc.lazada.addproduct;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.KeyEvent;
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
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;


import app.toast.ToastUtils2;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.adapter.MultiVariationListAdapter;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.view.ScrollViewWithMaxHeight;
import com.shop.sellercenter.R;

import prefs.ImSettingStore;

import app.locale2.CountryLocale;

import watcher.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * custom size selector dialog
 */
public class SizeGroupDialog extends KeyboardAwareBottomDialog<Pair<String, List<PropertyOptions>>> {

    protected String                     title;
    protected String                     propertyName;
    /**
     * Options per category key, with "All" as the root list. putAll copies only the map entries,
     * so these lists are the caller's list objects, and custom options added here go into them.
     */
    private final Map<String, List<PropertyOptions>>   allOptions = new HashMap<>();
    /**
     * Selected options per category. After any selecting toggle this holds a single key, the
     * current tab. Each option in it also carries selected = true.
     */
    private final Map<String, List<PropertyOptions>> selectedOptions = new HashMap<>();
    /**
     * Zero or below, such as the default -1, means no limit; see isMaxReached.
     */
    private       int                    maxSelect                 = -1;

    // ui start
    private LinearLayout                  tabLayout;
    private ListView                      labelList;
    private TextView                      emptyResultView;
    private EditText                      searchEdit;
    private Handler                       handler;

    private MultiVariationListAdapter variationAdapter;


    /**
     * List the adapter currently shows for the active tab: either the category's full list or the
     * latest search result. It is null when allOptions has no entry for the category.
     */
    private List<PropertyOptions>         currentOptions;
    /**
     * Tag of the active tab, which is also its key into allOptions and selectedOptions;
     * initAdapter sets it to "All".
     */
    private String curCategory;
    /**
     * Per-tab search text and filtered list, saved when leaving a tab, as a (first, second)
     * pair.
     */
    private HashMap<String, kotlin.Pair> tabStates = new HashMap<>();

    private ScrollViewWithMaxHeight optionsContainer;
    private FlexboxLayout           selectedFlexBox;
    private ImageView               addIcon;
    private LinearLayout            addLayout;
    private TextView                addText;
    private EditText                addInput;
    private TextView                addDone;
    /**
     * Decides whether a tap on the add icon opens the custom-option input or closes it; see
     * onClick.
     */
    private boolean                 addInputVisible = false;

    public SizeGroupDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentHeight() {
        // The content takes three quarters of the screen height; for example, a 2000 px screen
        // gives 1500 px.
        return (int) (DisplayUtils.getScreenHeight() * 0.75);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_product_size_select;
    }

    @Override
    public ViewGroup createContentView() {
        ViewGroup viewGroup = super.createContentView();

        TextView titleTv = viewGroup.findViewById(R.id.tv_title);
        // title comes from setDataWithLimit, so it is empty unless the data was set before this
        // view is built.
        titleTv.setText(title);

        return viewGroup;
    }

    /**
     * Binds the views, installs the character filter and debounced search, and adds the root "All"
     * tab. setContentView calls it before initAdapter, which needs labelList.
     */
    private void initViews() {
        tabLayout = ((LinearLayout) findViewById(R.id.tab_label));
        labelList = findViewById(R.id.label_list);

        emptyResultView = (TextView) findViewById(R.id.tv_empty_result);
        ViewCompat.setNestedScrollingEnabled(labelList, true);
        searchEdit = (EditText) findViewById(R.id.category_search_edt);

        handler = new Handler(Looper.getMainLooper());

        // The root tab gets the tag "All", the same key used for the root list in allOptions;
        // selectTab ignores untagged views.
        View categoryTabRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_category_tab_text, null);
        ((TextView)categoryTabRoot.findViewById(R.id.tv_tab_category)).setText(getContext().getString(R.string.lazada_light_publish_all));

        // add view and data
        optionsContainer = (ScrollViewWithMaxHeight)findViewById(R.id.dialog_options_select_container);
        selectedFlexBox = (FlexboxLayout)findViewById(R.id.dialog_options_select_flex_box);
        addIcon = findViewById(R.id.dialog_options_select_add);
        addLayout = findViewById(R.id.dialog_options_select_add_layout);
        addText = findViewById(R.id.dialog_options_select_add_text);
        addInput = ((EditText) findViewById(R.id.dialog_options_select_add_input));
        addDone = ((TextView) findViewById(R.id.dialog_options_select_add_done));
        addIcon.setOnClickListener(this);
        addText.setOnClickListener(this);
        addDone.setOnClickListener(this);
        addInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events for Enter are consumed, so Enter does nothing in this field. IME
                // actions that arrive with a null event return false and keep their default
                // handling.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
        addInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // The Done label is grey while the input is empty and blue once it holds text.
                addDone.setTextColor(getContext().getResources().getColor(TextUtils.isEmpty(editable.toString()) ? R.color.color_cbced5 : R.color.variation_blue));
            }
        });
        addInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // The same filter is appended after any existing filters on both the add input and the
        // search box, so filters already set, such as a length limit, still apply.
        InputFilter specialCharsFilter = (source, start, end, dest, dstart, dend) -> filterSpecialChars(source, start, end, dest, dstart, dend);
        InputFilter[] filters = addInput.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
        }
        newFilters[newFilters.length - 1] = specialCharsFilter;
        addInput.setFilters(newFilters);
        filters = searchEdit.getFilters();
        newFilters = new InputFilter[filters.length + 1];
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
        }
        newFilters[newFilters.length - 1] = specialCharsFilter;
        searchEdit.setFilters(newFilters);

        // debounce search on text change
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: each edit cancels the pending search and reschedules it 200 ms later,
                // so typing "abc" quickly runs one filter, for "abc".
                handler.removeCallbacks(searchRunnable);
                handler.postDelayed(searchRunnable, 200);
            }
        });

        tabLayout.addView(categoryTabRoot);
        categoryTabRoot.setTag("All");
        categoryTabRoot.setOnClickListener(v->onAllTabClick(v));
    }

    private void onAllTabClick(View v) {
        selectTab(v);
    }

    /**
     * Switches to a tapped breadcrumb tab. Taps on untagged views and on the tab already active
     * are ignored. The old tab's state is saved before curCategory changes, because saveTabState
     * stores under curCategory and then clears the search box.
     */
    private void selectTab(View v) {
        if (v.getTag() == null || v.getTag().equals(curCategory)) {
            return;
        }

        // 保存原tab状态
        saveTabState();

        // Separator views have no tag, so only real tabs are reset to black with the hint bar
        // hidden.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            if (tabLayout.getChildAt(i).getTag() != null) {
                View lastView = tabLayout.getChildAt(i);
                lastView.findViewById(R.id.hint_bar).setVisibility(View.GONE);
                ((TextView)lastView.findViewById(R.id.tv_tab_category)).setTextColor(getContext().getResources().getColor(R.color.black));
            }
        }

        v.findViewById(R.id.hint_bar).setVisibility(View.VISIBLE);
        ((TextView)v.findViewById(R.id.tv_tab_category)).setTextColor(getContext().getResources().getColor(R.color.color_theme_light));
        curCategory = (String) v.getTag();
        setAddInputVisible(false);
        // The add row is hidden on "All" because a custom option is stored under the current
        // category.
        if (TextUtils.equals("All", curCategory)) {
            addLayout.setVisibility(View.GONE);
        } else {
            addLayout.setVisibility(View.VISIBLE);
        }

        // 加载新的选中状态
        loadTabState(curCategory);

        // The selection map is pushed to the adapter before the list, so the rows are drawn with
        // the current selection.
        variationAdapter.updateSelectedItemList(selectedOptions);
        variationAdapter.updateItemList(currentOptions);
    }

    /**
     * Strips brackets, braces, both quote kinds, colons, commas, newlines, carriage returns and
     * tabs from inserted text; the returned string replaces the insert. Pasting "a,b" gives "ab".
     * Keeping commas out matters because getData joins cached entries with commas.
     */
    private static CharSequence filterSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.toString().replaceAll("[\\[\\]{}'\":,]|\\n|\\r|\\t", "");
    }



    /**
     * Disabled options are ignored. An option whose text is a key in allOptions opens a new tab
     * without toggling; any other option toggles. Afterwards the list shows the category's full
     * list, or currentOptions while search text is present.
     */
    private void onLabelItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped option is read from the list on screen: the full list, or the search result.
        final PropertyOptions category = (PropertyOptions) parent.getItemAtPosition(position);

        // 当前属性已禁用
        if (category.disabled) {
            return;
        }

        // 保存当前tab数据
        saveTabState();

        // String.valueOf turns a null text into the key "null".
        Object subCategoriesObj = allOptions.get(String.valueOf(category.text));
        if (subCategoriesObj!=null) {
            // 如果属性下已经有数据,就跳转到属性, 并且不对属性进行勾选/反选
            int selectIndex = -1;
            // Finds the active tab's index while resetting every tab's highlight. Everything after
            // that index is then removed, so the breadcrumb is cut back to the active tab before
            // the new one is appended. Example: with [All, |, Tops] and Tops active, tapping
            // "Sizes" keeps those three views and adds "|" and "Sizes".
            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                if (tabLayout.getChildAt(i).getTag() != null) {
                    if (tabLayout.getChildAt(i).getTag().equals(curCategory)) {
                        selectIndex = i;
                    }
                    // 恢复tab原状态
                    ((TextView)tabLayout.getChildAt(i).findViewById(R.id.tv_tab_category)).setTextColor(getContext().getResources().getColor(R.color.black));
                    tabLayout.getChildAt(i).findViewById(R.id.hint_bar).setVisibility(View.GONE);
                }
            }
            if (selectIndex != -1) {
                //删除selectIndex之后的所有tab
                for (int i = tabLayout.getChildCount()-1; i>selectIndex; i--) {
                    tabLayout.removeViewAt(i);
                }
            }

            View categoryTabSplit = LayoutInflater.from(getContext()).inflate(R.layout.item_category_tab_split, null);
            tabLayout.addView(categoryTabSplit);
            View categoryTabRoot = LayoutInflater.from(getContext()).inflate(R.layout.item_category_tab_text, null);
            ((TextView)categoryTabRoot.findViewById(R.id.tv_tab_category)).setText(category.text);
            tabLayout.addView(categoryTabRoot);
            curCategory = String.valueOf(category.text);
            categoryTabRoot.setTag(curCategory);
            categoryTabRoot.setOnClickListener(v->onTabClick(v));
            // The old rows are cleared before the new tab's state loads; loadTabState restores or
            // empties the search box, which schedules a fresh search.
            variationAdapter.cleanItemList();

            // 加载新的选中状态
            loadTabState(curCategory);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            // 没数据, 则对选项进行勾选/反选
            toggleOption(category);
        }

        variationAdapter.updateItemList(TextUtils.isEmpty(searchEdit.getText()) ? allOptions.get(curCategory) : currentOptions);
        // The chip area is shown only while some category has a selection list.
        optionsContainer.setVisibility(this.selectedOptions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onTabClick(View v) {
        selectTab(v);
    }

    /**
     * Appends a custom option, already selected, to the current category's selected list and its
     * full list. It returns false without change when a selected option in this category has
     * exactly the same text; the check is skipped for empty content. The visible list is refreshed
     * only when no search is active, so a filtered view stays as it is.
     */
    private boolean addOption(String content) {
        List<PropertyOptions> curSelectList = getOrCreateOptions(selectedOptions, curCategory);
        // 已存在, 不需要新增
        if (!TextUtils.isEmpty(content) && !curSelectList.isEmpty()) {
            for (PropertyOptions option : curSelectList) {
                if (option.text.equals(content)) {
                    return false;
                }
            }
        }

        List<PropertyOptions> curOptionList = getOrCreateOptions(allOptions, curCategory);
        PropertyOptions newOption = createOption(content);
        curSelectList.add(newOption);
        curOptionList.add(newOption);

        // getOrCreateOptions also inserts the category into allOptions when it is missing, so the
        // new option always has a list to join.
        if (this.searchEdit == null || this.searchEdit.getText() == null || TextUtils.isEmpty(this.searchEdit.getText().toString())) {
            this.variationAdapter.updateItemList(curOptionList);
        }
        refreshSelectedChips();
        return true;
    }

    /**
     * Keeps the current category's options whose lower-cased text contains the lower-cased filter.
     * A category with no options returns early, leaving the list and the empty-result view
     * unchanged.
     */
    private void filterOptions(String filter) {
        if (StringUtils2.isEmpty(curCategory)) {
            LogHelper.info("SizeGroupActivity", "mCurCategoryId is empty");
        }
        List<PropertyOptions> filteredCategories = allOptions.get(curCategory);

        if (filteredCategories == null || filteredCategories.size() == 0) {
            return;
        }

        ArrayList<PropertyOptions> searchList = new ArrayList<>();

        for (PropertyOptions category : filteredCategories) {
            if (StringUtils2.contains(category.text.toLowerCase(), filter.toLowerCase())) {
                searchList.add(category);
            }
        }

        this.currentOptions = searchList;
        variationAdapter.updateItemList(currentOptions);
        // An empty result hides the list and the add row and shows the no-result text instead.
        if (currentOptions.size() == 0) {
            hideResults();
            showNoResult();
        } else {
            showOptionList();
        }
    }

    private void showOptionList() {
        labelList.setVisibility(View.VISIBLE);
        // The add row is never shown on the "All" tab.
        if (!TextUtils.equals(curCategory, "All")) {
            addLayout.setVisibility(View.VISIBLE);
        }
        emptyResultView.setVisibility(View.GONE);
    }

    /**
     * Builds the no-result message. Only outside "All", and only for a trimmed search of 1 to 20
     * characters, does it add a clickable link that turns the search text into a custom option.
     */
    private void showNoResult() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.global_products_noresultfound));

        String input = null;
        if (searchEdit != null && searchEdit.getText() != null) {
            input = searchEdit.getText().toString().trim();
        }
        if (!TextUtils.equals("All", curCategory) && !TextUtils.isEmpty(input) && input.length()<=20) {
            int spanFrom = builder.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    String option = null;
                    if (searchEdit != null && searchEdit.getText() != null) {
                        option = searchEdit.getText().toString().trim();
                        // Clearing the search first makes addOption see an empty search box, so it
                        // shows the category's full list with the new option. The cleared text
                        // also schedules a debounced refilter.
                        searchEdit.getText().clear();
                    }

                    if (!TextUtils.isEmpty(option)) {
                        addOption(option);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            builder.append(getContext().getString(R.string.global_products_addascustomvariant));
            builder.setSpan(clickableSpan, spanFrom, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        emptyResultView.setText(builder);
        //make link work
        emptyResultView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void hideResults() {
        labelList.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);
        emptyResultView.setVisibility(View.VISIBLE);
    }

    /**
     * Selecting is refused once the limit is reached; deselecting is always allowed. The limit
     * counts selections in all categories before the others are cleared, so with max 1 and "S"
     * selected under one tab, tapping "38" under another does nothing.
     */
    private void toggleOption(PropertyOptions option) {
        if (!option.selected && isMaxReached()) {
            return;
        }
        if (option.selected) {
            // Removes the option from the first selected list that holds it and drops that list
            // when it becomes empty.
            Iterator<Map.Entry<String, List<PropertyOptions>>> selIter = selectedOptions.entrySet().iterator();
            while (selIter.hasNext()) {
                List<PropertyOptions> selList = selIter.next().getValue();
                if (selList != null && selList.remove(option)) {
                    if (selList.size() == 0) {
                        selIter.remove();
                    }
                    break;
                }
            }
            option.selected = false;
        } else {
            option.selected = true;
            if (selectedOptions.get(curCategory) == null) {
                selectedOptions.put(curCategory, new ArrayList<>());
            }

            selectedOptions.get(curCategory).add(option);

            // 只保留当前tab的选中数据
            List<PropertyOptions> finalOptions = selectedOptions.get(curCategory);
            // Only the current category's selection is kept. Example: with "S" selected under
            // Letters, selecting "38" under EU leaves {EU: [38]}.
            selectedOptions.clear();
            selectedOptions.put(curCategory, finalOptions);

            // 其他tab的选项取消选中
            Iterator<Map.Entry<String, List<PropertyOptions>>> iter = allOptions.entrySet().iterator();
            while(iter.hasNext()) {
                Map.Entry<String, List<PropertyOptions>> entry = iter.next();
                String key = entry.getKey();
                List<PropertyOptions> otherPropertyOptionList = entry.getValue();
                if (!key.equals(curCategory)) {
                    for (PropertyOptions otherPropertyOption: otherPropertyOptionList) {
                        otherPropertyOption.selected = false;
                    }
                }
            }
        }

        refreshSelectedChips();
    }

    /**
     * Rebuilds the chips from scratch on each call: one chip per selected option, grouped by
     * category in the map's iteration order. Empty lists give no chip.
     */
    protected void refreshSelectedChips() {
        optionsContainer.setVisibility(selectedOptions.size() == 0 ? View.GONE : View.VISIBLE);

        selectedFlexBox.removeAllViews();
        Set<String> selectedCategoryIds = selectedOptions.keySet();
        if (selectedCategoryIds.isEmpty()) {
            return;
        }

        for (String key : selectedCategoryIds) {
            List<PropertyOptions> categoryOptionList = selectedOptions.get(key);
            // 当前类别没有选项选中
            if (categoryOptionList == null || categoryOptionList.isEmpty()) {
                continue;
            }

            for (PropertyOptions option : categoryOptionList) {
                selectedFlexBox.addView(createSelectedChip(option));
            }
        }
    }

    /**
     * Inflates a chip for one selected option. Its close button deselects through toggleOption and
     * refreshes the list; a tap on an option that is no longer selected is ignored.
     */
    private View createSelectedChip(PropertyOptions option) {

        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_variation_selected_button, selectedFlexBox, false);
        ((TextView) itemView.findViewById(R.id.tv_content)).setText(option.text);

        itemView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!option.selected) {
                    return;
                }
                toggleOption(option);
                variationAdapter.updateItemList(TextUtils.isEmpty(searchEdit.getText()) ? getOrCreateOptions(allOptions, curCategory) : currentOptions);
                optionsContainer.setVisibility(selectedOptions.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        itemView.setTag(option);
        return itemView;
    }

    /**
     * Clears the flag and removes the option from the current category's selected list only, then
     * redraws the list. The chips are not rebuilt here.
     */
    public void removeOption(PropertyOptions option) {
        option.selected = false;
        List<PropertyOptions> holderList = selectedOptions.get(curCategory);
        if (holderList != null) {
            holderList.remove(option);
        }

        variationAdapter.updateItemList(currentOptions);
    }

    /**
     * Merges the preselected options into allOptions before the adapter is built. A selected
     * option missing from its category's list, as judged by equals, is appended. One already in
     * the list instead has the list's copy flagged as selected. The dialog then opens on the "All"
     * tab.
     */
    protected void initAdapter() {
        // 构建已选中列表
        if (!selectedOptions.isEmpty()) {
            for (String key : selectedOptions.keySet()) {
                List<PropertyOptions> dataList = getOrCreateOptions(allOptions, key);
                List<PropertyOptions> selectList = getOrCreateOptions(selectedOptions, key);
                if (!selectList.isEmpty()) {
                    for (PropertyOptions option : selectList) {
                        if (!dataList.contains(option)) {
                            dataList.add(option);
                        } else {
                            dataList.get(dataList.indexOf(option)).selected = true;
                        }
                    }
                }
            }
        }

        variationAdapter = new MultiVariationListAdapter(getContext());
        labelList.setAdapter(variationAdapter);
        labelList.setOnItemClickListener((parent, view, position, id) -> SizeGroupDialog.this.onLabelItemClick(parent, view, position, id));

        curCategory = "All";
        // Stays null when the caller passed no "All" entry.
        currentOptions = allOptions.get("All");
        variationAdapter.updateSelectedItemList(selectedOptions);
        variationAdapter.updateItemList(currentOptions);

        refreshSelectedChips();
    }

    /**
     * Same as setDataWithLimit with no selection limit.
     */
    public void setData(PropertyMember property, Map<String, List<PropertyOptions>> categories, Map<String, List<PropertyOptions>> selectOptions) {
        setDataWithLimit(property, categories, selectOptions, -1);
    }

    /**
     * Replaces the maps' contents and reads the title and name from the property. It has to run
     * before setContentView, because initAdapter reads both maps there.
     */
    public void setDataWithLimit(PropertyMember property, Map<String, List<PropertyOptions>> categories, Map<String, List<PropertyOptions>> selectOptions, int maxSelect) {
        this.maxSelect = maxSelect;
        this.title =  property.label;
        this.propertyName = property.name;

        allOptions.clear();
        allOptions.putAll(categories);

        selectedOptions.clear();
        selectedOptions.putAll(selectOptions);
    }

    // 添加选项方面会调用
    private long nextCustomValue() {
        // Custom options get a value one below the smallest numeric value in the current category.
        // Values "12", "-2" and "x" parse to 12, -2 and 0, so the next value is -3. An empty or
        // missing list gives -1, because the minimum starts at 0.
        return minValueOf(allOptions.get(curCategory)) - 1;
    }

    /**
     * Returns the list for the key, inserting and returning a new empty list when the key is
     * absent, so callers can add to the result directly.
     */
    private static List<PropertyOptions> getOrCreateOptions(Map<String, List<PropertyOptions>> allOptions, String key) {
        List<PropertyOptions> fromAll = allOptions.get(key);
        if (fromAll == null){
            fromAll = new ArrayList<>();
            allOptions.put(key, fromAll);
        }
        return fromAll;
    }

    private static long minValueOf(List<PropertyOptions> items) {
        long min = 0L;
        if (items != null && !items.isEmpty()) {
            for (PropertyOptions item : items) {
                // Values that do not parse count as 0.
                long value = NumberParser.parseLong(item.value, 0L);
                min = Math.min(value, min);
            }
        }
        return min;
    }

    private PropertyOptions createOption(String content) {
        PropertyOptions option = new PropertyOptions();
        option.text = content;
        option.value = String.valueOf(nextCustomValue());
        option.selected = true;

        return option;
    }

    /**
     * A tap on the add icon while the input is open closes it. A tap on the icon or the add text
     * while it is closed opens it. Done with text trims it, clears the box and adds it. If the
     * option already exists, a toast is shown and the input stays open. Every other view goes to
     * the superclass handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_options_select_add && addInputVisible) {
            setAddInputVisible(false);
        } else if ((v.getId() != R.id.dialog_options_select_add && R.id.dialog_options_select_add_text != v.getId()) || addInputVisible) {
            if (addDone == v && !TextUtils.isEmpty(addInput.getText().toString())) {
                String text = addInput.getText().toString().trim();
                addInput.getText().clear();
                if (addOption(text)) {
                    setAddInputVisible(false);
                } else {
                    ToastUtils2.showShortToastText(getContext(), getContext().getString(R.string.global_addproduct_variant_already_exist));
                }
            } else {
                super.onClick(v);
            }
        } else {
            // to add custom
            setAddInputVisible(true);
        }
    }

    private void setAddInputVisible(boolean visible) {
        addInput.setVisibility(visible ? View.VISIBLE : View.GONE);
        addDone.setVisibility(visible ? View.VISIBLE : View.GONE);
        addText.setVisibility(visible ? View.GONE : View.VISIBLE);
        addIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), visible ? R.drawable.ic_variation_remove : R.drawable.ic_variation_add));
        // The input is cleared on every change of visibility, so reopening it always starts empty.
        addInput.getText().clear();
        addInputVisible = visible;
    }


    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        // initViews must run first, since initAdapter attaches the adapter to labelList and
        // refreshSelectedChips uses the chip views.
        initViews();
        initAdapter();
    }

    @Override
    public int getTitleResId() {
        return R.string.add_product_select_size;
    }


    public boolean isMaxReached() {
        // Sums the selected lists across all categories; with maxSelect 3 and lists of sizes 2 and
        // 1, the count of 3 reaches the limit.
        if (maxSelect <= 0) {
            // 没有给最大值
            return false;
        }
        int selectedCount = 0;
        for (String key : selectedOptions.keySet()) {
            List<PropertyOptions> options = selectedOptions.get(key);
            if (options != null) {
                selectedCount += options.size();
            }
        }
        return selectedCount >= maxSelect;
    }

    /**
     * Restores the saved search text and filtered list for the tab, or its full list with an empty
     * search. setText fires the search watcher, so a debounced refilter follows.
     */
    private void loadTabState(String category) {
        if (TextUtils.isEmpty(category)) {
            return;
        }
        if (tabStates.containsKey(category)) {
            this.currentOptions = (List<PropertyOptions>) tabStates.get(category).getSecond();
            this.searchEdit.setText((CharSequence) tabStates.get(category).getFirst());
        } else {
            this.currentOptions = allOptions.get(category);
            this.searchEdit.setText("");
        }
    }

    /**
     * Stores the search text and shown list under curCategory. Clearing the box afterwards also
     * schedules a search, which runs 200 ms later against whatever tab is active then.
     */
    private void saveTabState() {
        // 当前tab搜索和options都可能发生变化
        kotlin.Pair<String, List<PropertyOptions>> curTabInfo = new kotlin.Pair<>(
                searchEdit.getText().toString(),
                currentOptions
        );
        tabStates.put(curCategory, curTabInfo);
        this.searchEdit.setText("");
    }

    /**
     * Reads the search text when it runs, not when it was posted, so only the latest text is
     * filtered.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String filter = SizeGroupDialog.this.searchEdit.getText().toString();
            filterOptions(filter);
        }
    };

    /**
     * Stamps each selected option with the property name and its category key as origin, and
     * returns them with the title. New picks go to the front of a comma-separated cache of
     * "text_value_origin" entries; a pick is skipped when an entry already starts with its
     * "text_value_".
     */
    @Override
    public Pair<String, List<PropertyOptions>> getData() {
        List<PropertyOptions> dataList = new ArrayList<>();
        if (selectedOptions.size()>0) {
            String cache = ImSettingStore.getString("addProduct" + CountryLocale.getCountryCode(), propertyName);
            for (String origin: selectedOptions.keySet()) {
                List<PropertyOptions> selectedOptionsOf = selectedOptions.get(origin);
                for (int i=0; i<selectedOptionsOf.size(); i++) {
                    selectedOptionsOf.get(i).name = propertyName;
                    selectedOptionsOf.get(i).origin = origin;
                    dataList.add(selectedOptionsOf.get(i));

                    // 更新缓存
                    if (!("," + cache).contains("," + selectedOptionsOf.get(i).text + "_" + selectedOptionsOf.get(i).value + "_")) {
                        cache = selectedOptionsOf.get(i).text + "_" +
                                selectedOptionsOf.get(i).value + "_" +
                                origin + "," + cache;
                    }
                }
            }
            if (cache.startsWith(",")) {
                cache = cache.substring(1);
            }

            if (!TextUtils.isEmpty(cache)) {
                String[] cacheList = cache.split(",");
                // Only the five newest entries are kept. With "A,B,C,D,E,F" the cache becomes
                // "A,B,C,D,E".
                if (cacheList.length > 5) {
                    cache = cacheList[0];
                    for (int i=1; i<5;i++) {
                        cache = cache + "," + cacheList[i];
                    }
                }

                ImSettingStore.putString("addProduct" + CountryLocale.getCountryCode(), propertyName, cache);
            }
        }
        // When nothing is selected the list is empty and the cache is left untouched.
        return new Pair<>(title, dataList);
    }
}
