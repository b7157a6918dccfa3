/*
 * Lets the user pick one or several options from a JSON list, narrow the list by typing a prefix
 * and, when allowed, add a custom value, then hands the choice back through setResult. Input
 * arrives either as a serialized PropertyMember under "data" or as separate string and boolean
 * extras, and fromData records which one was used. allOptions holds every known option,
 * displayOptions is what the list shows, and selectedOptions holds the picks, which also appear as
 * chips in selectedItemsLayout. Without "data", each returned pick is also saved to a per-country
 * history of up to five "text_value" entries, which is shown as recent chips on the next open.
 */
package com.sc.lazada.addproduct.input;

import app.titlebar.TitleBarColoredTextItem;

import android.app.Activity;
import android.content.Context;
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
import com.alibaba.fastjson.JSONException;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.adapter.SingleVariationListAdapter;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import prefs.ImSettingStore;

import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class MultiEnumInputActivity extends AbsBaseActivity
{
    public TitleBar titleBar;
    public ImageView searchIcon;
    public EditText searchInput;
    public ListView selectList;
    public SingleVariationListAdapter adapter;
    /**
     * Every option parsed from the input plus custom ones created from the "add_new_item" row; the
     * search filter always starts from this list.
     */
    public ArrayList<PropertyOptions> allOptions = new ArrayList<>();
    /**
     * The list the adapter shows; the filter rebuilds it, and it may start with the "add_new_item"
     * row.
     */
    public ArrayList<PropertyOptions> displayOptions = new ArrayList<>();
    /**
     * Picked options; a pick from the list is the same instance as its entry in allOptions, so
     * setting its selected flag changes both lists. Returned under "result".
     */
    public ArrayList<PropertyOptions> selectedOptions = new ArrayList<>();

    public FlexboxLayout selectedItemsLayout;
    public LinearLayout selectedLayout;

    public FlexboxLayout recentItemsLayout;
    public TitleBarColoredTextItem saveAction;

    public PropertyMember member;
    public String uiType;
    public String label;
    public String name;
    public boolean multiple;//是否为多选
    public boolean customize;//是否可自定义选项值

    /**
     * Set in initData; returnResult uses it to choose which result extras to send and whether to
     * write history.
     */
    public boolean fromData = false;

    /**
     * Comma and underscore are the delimiters of the stored history string, so typed text
     * containing them would split wrongly when the history is read back.
     */
    public static final List<Character> SEPARATORS = Arrays.asList(',', '_', '\n', '\t');

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_enum_input);
        setStatusBarTranslucent();
        // initView must run first because initData writes to the views it looks up, and
        // setupListeners runs last because it attaches the adapter that initData creates.
        initView();
        initData();
        setupListeners();
    }

    @Override
    public void setStatusBarTranslucent()
    {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    public final void showResultList()
    {
        selectList.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);
    }

    public final void showEmptyView()
    {
        selectList.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    /**
     * Compares trimmed texts, and only the first option whose text matches decides: a null value
     * means any text match counts, otherwise that first match must also have an equal value.
     * Example: with [Red/1, Red/2], text "Red" and value "2" gives false, because Red/1 is found
     * first. Empty text or an empty list gives false.
     */
    @SuppressWarnings("SameParameterValue")
    public static boolean containsOptionWithValue(List<PropertyOptions> list, String text, String value)
    {
        if (TextUtils.isEmpty(text) || list.isEmpty())
        {
            return false;
        }
        for (PropertyOptions option : list)
        {
            if (!TextUtils.isEmpty(option.text) && TextUtils.equals(option.text.trim(), text.trim()))
            {
                return value == null || TextUtils.equals(value, option.value);
            }
        }
        return false;
    }

    public static boolean containsOption(List<PropertyOptions> list, String text)
    {
        return containsOptionWithValue(list, text, null);
    }

    public final void initView()
    {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setPadding(0, 0, 0, 0);
        searchInput = findViewById(R.id.et_search);
        selectList = findViewById(R.id.select_list);
        searchIcon = findViewById(R.id.iv_search);
        searchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
            }
        });
        selectedItemsLayout = findViewById(R.id.layout_selected_item);
        selectedLayout = findViewById(R.id.layout_selected);
        recentItemsLayout = findViewById(R.id.layout_recent_item);
        // Save button for multi-select; it stays disabled until something is selected, and
        // initData removes it in single-select mode.
        saveAction = new TitleBarColoredTextItem(getString(R.string.lazada_light_publish_save), this::onSaveClicked);
        this.titleBar.addRightAction(saveAction);
        saveAction.setEnabled(false);
    }

    /**
     * Handles three cases in turn: the "add_new_item" row creates a custom option, a tap in
     * single-select returns at once, and a tap in multi-select toggles the option and its chip.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id)
    {
        if ("add_new_item".equals(displayOptions.get(position).text))
        {
            String text = searchInput.getText().toString().trim();
            //以支持自定义选项
            PropertyOptions option = new PropertyOptions();
            option.name = name;
            option.text = text;
            // hashValue never gives a positive number, and initData treats a negative stored value
            // as custom and recomputes it from the text. The new option is only shown, not
            // selected, so the user must tap it again to pick it.
            option.value = String.valueOf(hashValue(text));

            displayOptions.clear();
            displayOptions.add(option);
            allOptions.add(option);
            adapter.updateItemList(displayOptions);
            return;
        }
        PropertyOptions option = displayOptions.get(position);
        if (!multiple)
        {
            //单选,不更新显示层项，直接确认结果
            option.name = name;
            selectedOptions.clear();
            selectedOptions.add(option);
            returnResult();
            return;
        }
        //多选，处理已选择部分
        if (option.selected)
        {
            //跟已选择框中取消
            option.selected = false;
            // Removal from selectedOptions depends on how PropertyOptions defines equality; the
            // chip below is found separately by comparing values.
            selectedOptions.remove(option);

            // Only the first chip whose value equals the option's value is removed.
            for (int i = 0; i < selectedItemsLayout.getChildCount(); i++)
            {
                View child = selectedItemsLayout.getChildAt(i);
                PropertyOptions toRemove = (PropertyOptions) child.getTag();
                if (toRemove != null && TextUtils.equals(option.value, toRemove.value))
                {
                    selectedItemsLayout.removeViewAt(i);
                    break;
                }
            }
        }
        else
        {
            //添加到已选择框中
            option.selected = true;
            option.name = name;
            selectedOptions.add(option);


            View tagItem = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
            TextView tagContent = tagItem.findViewById(R.id.tv_content);
            tagContent.setText(option.text);
            tagItem.setTag(option);

            selectedItemsLayout.addView(tagItem);
        }

        // Redraws the list after the option's selected flag has changed.
        adapter.updateItemList(displayOptions);
        // The chip area and the save button follow whether anything is selected, so deselecting
        // the last chip hides the area and disables save.
        if (selectedOptions.size() > 0)
        {
            selectedLayout.setVisibility(View.VISIBLE);
            saveAction.setEnabled(true);
        }
        else
        {
            selectedLayout.setVisibility(View.GONE);
            saveAction.setEnabled(false);
        }
    }

    private void onSaveClicked(View v)
    {
        //保存结果
        if (selectedOptions.size() > 0)
        {
            returnResult();
        }
    }

    public final void returnResult()
    {
        // With "data", the result is returned together with the original member under "tag", and
        // no history is written.
        if (fromData)
        {
            Intent content = new Intent();
            content.putExtra("result", selectedOptions);
            content.putExtra("tag", member);
            setResult(Activity.RESULT_OK, content);
            finish();
        }
        else
        {
            // History is stored per country code, with name as the second key, so each attribute
            // keeps its own list.
            String historyKey = "addProduct" + CountryLocale.getCountryCode();
            String historyValue = ImSettingStore.getString(historyKey, name);
            for (int i = 0; i < selectedOptions.size(); i++)
            {
                PropertyOptions pOption = selectedOptions.get(i);
                if (pOption != null && !TextUtils.isEmpty(pOption.text))
                {
                    // Entry format is trimmed text, an underscore, then the value; for example
                    // text " Red " with value "-9" gives "Red_-9".
                    String newValue = pOption.text.trim() + "_" + pOption.value;
                    // The duplicate check matches whole comma-separated entries.
                    if (!("," + historyValue + ",").contains("," + newValue + ","))
                    {
                        // New entries are prepended, so the newest come first; history "Blue_5"
                        // plus pick Red_-9 becomes "Red_-9,Blue_5".
                        historyValue = newValue + "," + historyValue;
                    }
                }
            }
            // An empty stored history leaves a trailing comma, such as "Red_-9,", which split
            // drops on the next read; only a leading comma is stripped here.
            if (historyValue.startsWith(","))
            {
                historyValue = historyValue.substring(1);
            }
            if (!TextUtils.isEmpty(historyValue))
            {
                String[] allValue = historyValue.split(",");
                //最多保留5条最近输入
                if (allValue.length > 5)
                {
                    String saveValue = allValue[0];
                    for (int i = 1; i < 5; i++)
                    {
                        saveValue = saveValue + "," + allValue[i];
                    }
                    historyValue = saveValue;
                }
                ImSettingStore.putString(historyKey, name, historyValue);
            }

            Intent content = new Intent();
            content.putExtra("result", selectedOptions);
            content.putExtra("label", label);
            content.putExtra("name", name);

            setResult(Activity.RESULT_OK, content);
            finish();
        }
    }

    /**
     * Turns text into a value of zero or below: a positive hashCode is negated, and zero or a
     * negative one is kept. For example "a" hashes to 97 and gives -97. Null or empty text gives
     * -1.
     */
    public final long hashValue(String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            int hashCode = text.hashCode();
            if (hashCode > 0)
            {
                return -hashCode;
            }
            else
            {
                return hashCode;
            }
        }
        return -1;
    }

    public final void initData()
    {
        String optionStr;
        // A "data" extra takes precedence; every other extra is read only when it is absent.
        if (getIntent().getSerializableExtra("data") != null)
        {
            fromData = true;
            member = (PropertyMember) getIntent().getSerializableExtra("data");
            optionStr = member.dataSource;
            label = member.label;
            name = member.name;
            uiType = member.uiType;
            multiple = member.multiple;
            customize = member.customize;
        }
        else
        {
            fromData = false;
            optionStr = getIntent().getStringExtra("options");
            label = getIntent().getStringExtra("label");
            name = getIntent().getStringExtra("name");
            uiType = getIntent().getStringExtra("type");
            multiple = getIntent().getBooleanExtra("multiSelect", false);
            customize = getIntent().getBooleanExtra("customize", false);
        }

        JSONArray options = null;
        try
        {
            // Empty option text, or JSON that fails to parse, leaves options null. The activity
            // then finishes, and the early return skips the rest of the setup.
            if (!TextUtils.isEmpty(optionStr))
            {
                options = JSON.parseArray(optionStr);
            }
        }
        catch (JSONException e)
        {

        }
        if (options == null)
        {
            finish();
            return;
        }
        for (int i = 0; i < options.size(); i++)
        {
            // Each array element is converted back to a string and bound to PropertyOptions on its
            // own.
            PropertyOptions option = JSON.parseObject(options.getString(i), PropertyOptions.class);
            allOptions.add(option);
        }

        //NumberPicker 类型
        boolean isNumberPicker = false;
        // Numeric input is used for the NumberPicker type or for a select type whose label looks
        // like "Size (EU)"; text input gets separatorFilter instead.
        if ("NumberPicker".equalsIgnoreCase(uiType) || ("select".equalsIgnoreCase(uiType) && isValidLabelFormat(label)))
        {
            isNumberPicker = true;
            searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        else
        {
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
            searchInput.setFilters(new InputFilter[]{separatorFilter});
        }
        // Single-select returns as soon as a row is tapped, so it has no save button.
        if (!multiple)
        {
            titleBar.removeAction(saveAction);
        }
        this.titleBar.setTitle(this.label);
        adapter = new SingleVariationListAdapter(this);
        displayOptions.addAll(allOptions);
        //handle selected result
        if (member != null && member.value != null)
        {
            // member.value holds an earlier selection as a JSON array. Each entry gets a chip, and
            // every entry in allOptions with an equal value is marked selected and added to
            // selectedOptions. An earlier value with no match in allOptions gets a chip but is not
            // selected.
            List<PropertyOptions> alreadyOptions = null;
            try
            {
                alreadyOptions = JSON.parseArray(member.value, PropertyOptions.class);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (alreadyOptions != null && !alreadyOptions.isEmpty())
            {
                for (PropertyOptions aOption : alreadyOptions)
                {
                    View tagItem = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                    TextView tagContent = tagItem.findViewById(R.id.tv_content);
                    tagContent.setText(aOption.text);
                    tagItem.setTag(aOption);
                    selectedItemsLayout.addView(tagItem);
                    //选择的result都在allOptions中
                    for (PropertyOptions option : allOptions)
                    {
                        if (TextUtils.equals(option.value, aOption.value))
                        {
                            option.selected = true;
                            option.name = aOption.name;
                            selectedOptions.add(option);
                        }
                    }
                }
                if (selectedOptions.size() > 0)
                {
                    selectedLayout.setVisibility(View.VISIBLE);
                    saveAction.setEnabled(true);
                }
                else
                {
                    selectedLayout.setVisibility(View.GONE);
                    saveAction.setEnabled(false);
                }
            }
        }
        adapter.updateItemList(displayOptions);
        // Recent entries are read and shown only when started without "data", which is also the
        // only case where returnResult writes them.
        String historyKey = "addProduct" + CountryLocale.getCountryCode();
        String cacheValue = ImSettingStore.getString(historyKey, name);
        if (!TextUtils.isEmpty(cacheValue) && !fromData)
        {
            String cacheStr[] = cacheValue.split(",");
            if (cacheStr != null && cacheStr.length > 0)
            {
                //最近输入
                recentItemsLayout.setVisibility(View.VISIBLE);
                for (String aCacheStr : cacheStr)
                {
                    // "Red_-9" splits into "Red" and "-9"; an entry that does not split into
                    // exactly two parts is skipped.
                    String aStr[] = aCacheStr.split("_");
                    String aText = aStr[0].trim();
                    if (aStr.length == 2)
                    {
                        // In numeric mode, recent texts that are not all digits are skipped.
                        if (isNumberPicker && !TextUtils.isDigitsOnly(aText))
                        {
                            continue;
                        }
                        // A second part that is not a whole number throws NumberFormatException
                        // here.
                        long aValue = Long.parseLong(aStr[1]);
                        PropertyOptions aOption = new PropertyOptions();
                        aOption.name = name;
                        aOption.text = aText;
                        // A negative value marks a custom entry, so it is recomputed from the
                        // trimmed text; for the same text this gives the value that was stored.
                        if (aValue < 0)
                        {
                            aValue = hashValue(aText);
                        }
                        aOption.value = String.valueOf(aValue);
                        View tagItem = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
                        TextView tagContent = tagItem.findViewById(R.id.tv_content);
                        tagContent.setText(aOption.text);
                        tagItem.setTag(aOption);
                        recentItemsLayout.addView(tagItem);
                        tagItem.setOnClickListener(v -> addSelectedOption(aOption, v));
                    }
                }
            }
            else
            {
                recentItemsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 最近输入中的处理逻辑，点击之后，将选取项加入到已选择列表，如果已选择则无效果
     */
    private void addSelectedOption(PropertyOptions option, View tagItem)
    {
        if (!multiple)
        {
            selectedOptions.add(option);
            returnResult();
            return;
        }
        //多选，处理已选择部分
        for (PropertyOptions pOp : selectedOptions)
        {
            // A recent chip whose trimmed text matches a selected option is ignored, even if its
            // value differs.
            if (pOp.text != null && option.text != null && pOp.text.trim().equals(option.text.trim()))
            {
                if (pOp.selected)
                {
                    return;
                }
            }
        }
        {
            //添加到已选择框中
            option.selected = true;
            selectedOptions.add(option);
            View tagItem1 = LayoutInflater.from(this).inflate(R.layout.item_variation_selected_button, null);
            TextView tagContent = tagItem1.findViewById(R.id.tv_content);
            tagContent.setText(option.text);
            tagItem1.setTag(option);
            selectedItemsLayout.addView(tagItem1);
        }
        // The recent option is shown at the top of the list but is not added to allOptions, so a
        // later search shows it only through selectedOptions, which the filter appends.
        displayOptions.add(0, option);
        adapter.updateItemList(displayOptions);
        saveAction.setEnabled(true);
        selectedLayout.setVisibility(View.VISIBLE);
        /**
         * 隐藏最近输入
         */
        recentItemsLayout.setVisibility(View.GONE);
    }

    public final void setupListeners()
    {
        selectList.setAdapter(adapter);
        // Each edit rebuilds displayOptions from allOptions. Options whose trimmed text starts
        // with the typed text, ignoring case, are kept unless already selected. Then the add row
        // is placed first, and selected options are appended. Example: options Red, Rose, Blue
        // with Rose selected; typing "r" gives Red, then Rose. With customize on, "r" matches no
        // option text exactly, so the add row comes first.
        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString().trim();
                List<PropertyOptions> temp = new ArrayList<>();
                for (PropertyOptions option : allOptions)
                {
                    String optionText = option.text.trim();
                    String optionValue = option.value;
                    if (optionText.toLowerCase().startsWith(text.toLowerCase()) && !containsOptionWithValue(selectedOptions, optionText, optionValue))
                    {
                        temp.add(option);
                    }
                }
                displayOptions.clear();
                if (!temp.isEmpty())
                {
                    displayOptions.addAll(temp);
                }
                if (customize && text.length() > 0 && !containsOption(selectedOptions, text) && !containsOption(temp, text))
                {
                    // onItemClicked treats a row with the text "add_new_item" as the request to
                    // create a custom option from the search text.
                    PropertyOptions option = new PropertyOptions("add_new_item");
                    displayOptions.add(0, option);
                }
                displayOptions.addAll(selectedOptions);
                adapter.updateItemList(displayOptions);
                // The empty view appears only when there are no matches, no add row and no
                // selections.
                if (displayOptions.isEmpty())
                {
                    showEmptyView();
                }
                else
                {
                    showResultList();
                }
            }
        });
        selectList.setOnItemClickListener(this::onItemClicked);
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public final void hideKeyboard()
    {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null)
        {
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * If any inserted character is a separator, returning "" discards the whole insertion, so
     * pasting "a,b" adds nothing. Returning null accepts the input as typed.
     */
    public static final InputFilter separatorFilter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++)
        {
            char orgChar = source.charAt(i);
            if (SEPARATORS.contains(orgChar))
            {
                return "";
            }
        }
        return null;
    };

    /**
     * 判断标签是否为 "单词 (单位)" 的格式，如 Size (EU)
     */
    public static boolean isValidLabelFormat(String label)
    {
        if (!TextUtils.isEmpty(label))
        {
            String formatAgo = label.trim();
            String format = "^[a-zA-Z]{3,}\\s+\\([a-zA-Z]+\\)$";
            return Pattern.matches(format, formatAgo);
        }
        return false;
    }
}
