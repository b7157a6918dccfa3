/*
 * Lets the user pick several text options for a property, give each one an alias, and return them
 * to the caller. initView binds the views, then initData reads the "options", "label", "name" and
 * "subname" extras. initData also builds the title bar with a disabled save action, fills the list
 * and shows recently used options read from ImSettingStore. bindListeners then attaches the
 * adapter and the search and click handlers, so initView must run before the other two.
 * selectedOptions is shared by list clicks, recent chips and the search filter, and each selected
 * option gets a row in selectedLayout with an input for its alias. Saving writes the picks into
 * the recent store and returns them with the label.
 */
package com.sc.lazada.addproduct.input;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.google.android.flexbox.FlexboxLayout;
import com.sc.lazada.addproduct.revamppage.adapter.PlSingleVariationListAdapter;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.toast.ToastUtils2;
import prefs.ImSettingStore;
import common.middleware.core.base.kit.host.config.CountryConfig;
import app.resources.bundle.main.R;

import java.util.ArrayList;

public class PlTextGroupActivity extends AbsBaseActivity {

    private TitleBar titleBar;
    private ListView listView;
    private EditText searchInput;
    private LinearLayout selectedLayout;
    private FlexboxLayout recentLayout;
    /**
     * All options parsed from the "options" extra, in their original order.
     */
    private ArrayList<PlPropertyOptions> allOptions = new ArrayList<PlPropertyOptions>();
    /**
     * The list shown by the adapter: the selected options first, then the matches for the current
     * search.
     */
    private ArrayList<PlPropertyOptions> displayedOptions = new ArrayList<PlPropertyOptions>();
    /**
     * Options picked so far, in pick order; each entry has a matching row in selectedLayout that
     * holds its alias input.
     */
    private ArrayList<PlPropertyOptions> selectedOptions = new ArrayList<PlPropertyOptions>();
    private PlSingleVariationListAdapter adapter;
    private String label;
    /**
     * Property name, used as the key for recent options in ImSettingStore and copied onto each
     * option picked from the list or from recents.
     */
    private String name;
    private String subname;
    private TitleBarAction saveAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_group);
        initView();
        initData();
        bindListeners();
    }

    private void bindListeners() {
        listView.setAdapter(adapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The list is rebuilt from case-insensitive prefix matches, with already-selected
                // options removed and then put back at the front, so picks stay visible whatever
                // the query. For example, with Red, Rose and Blue and Blue selected, typing "r"
                // gives Red, Rose, and Blue is prepended to give Blue, Red, Rose.
                displayedOptions.clear();
                String prefix = s.toString();
                for (int i = 0; i < allOptions.size(); i++) {
                    PlPropertyOptions option = allOptions.get(i);
                    if (option.text.toLowerCase().startsWith(prefix.toLowerCase())) {
                        displayedOptions.add(allOptions.get(i));
                    }
                }
                for (int i = 0; i < selectedOptions.size(); i++) {
                    displayedOptions.remove(selectedOptions.get(i));
                }

                displayedOptions.addAll(0, selectedOptions);
                adapter.updateItemList(displayedOptions);

                if (displayedOptions.size() == 0) {
                    showEmptyResult();
                } else {
                    dismissEmptyResult();
                }
            }


        });

        listView.setOnItemClickListener((parent, view, position, id) -> onOptionClicked(parent, view, position, id));
    }

    private void dismissEmptyResult() {
        listView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);
    }

    private void showEmptyResult() {
        listView.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    private void setupTitleBar(String label) {
        setStatusBarTranslucent();
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setTitle("Add " + label);
        saveAction = new TitleBarAction(getString(R.string.lazada_light_publish_save), v -> onSaveClicked(v));
        titleBar.addRightAction(saveAction);

        // Save stays off until the first pick; selectOption and onOptionClicked turn it on.
        saveAction.setEnabled(false);
    }

    private void initData() {
        String optionsJsonStr = getIntent().getStringExtra("options");
        label = getIntent().getStringExtra("label");
        name = getIntent().getStringExtra("name");
        subname = getIntent().getStringExtra("subname");

        setupTitleBar(label);
        // Each element is read back as a string and parsed by fastjson into an option.
        JSONArray options = JSON.parseArray(optionsJsonStr);
        for (int i = 0; i < options.size(); i++) {
            PlPropertyOptions option = JSON.parseObject(options.getString(i), PlPropertyOptions.class);
            allOptions.add(option);
        }
        adapter = new PlSingleVariationListAdapter(this);

        displayedOptions.addAll(allOptions);
        adapter.updateItemList(displayedOptions);

        if (displayedOptions.size() == 0) {
            showEmptyResult();
        } else {
            dismissEmptyResult();
        }

        // recently used options are stored as "text_value" entries separated by commas
        String string = ImSettingStore.getString("addProduct" + CountryConfig.getCountry(), name);

        if (!TextUtils.isEmpty(string)) {
            // For example, "Red_1,Blue_2" gives two chips, Red and Blue, with values 1 and 2; an
            // entry such as "Dark_Red_3" splits into three parts and is skipped.
            String[] odSet = string.split(",");
            if (odSet != null && odSet.length > 0) {
                recentLayout.setVisibility(View.VISIBLE);
                for (String od : odSet) {
                    String[] split = od.split("_");
                    if (split.length == 2) {
                        // A chip builds a fresh option that carries only name, text and value,
                        // rather than using one taken from allOptions.
                        PlPropertyOptions option = new PlPropertyOptions();
                        option.name = name;
                        option.text = split[0];
                        option.value = split[1];

                        View recentItem = LayoutInflater.from(this)
                                .inflate(R.layout.item_variation_selected_button, null);

                        TextView tvContent = (TextView) recentItem.findViewById(R.id.tv_content);
                        tvContent.setText(option.text);
                        recentItem.setTag(option);
                        recentLayout.addView(recentItem);
                        recentItem.setOnClickListener((view) -> {
                            selectOption(option, view);
                        });
                    }
                }
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        }

    }

    private void selectOption(PlPropertyOptions option, View v) {
        // Duplicates are judged by text among the selected options, so tapping a chip whose text
        // is already picked does nothing.
        for (PlPropertyOptions selected : selectedOptions) {
            if (selected.text.equals(option.text) && selected.selected) {
                return;
            }
        }

        option.selected = true;
        selectedOptions.add(option);
        View selectedItem = LayoutInflater.from(this).inflate(R.layout.item_text_group, null);
        TextView tvContent = (TextView) selectedItem.findViewById(R.id.item_content);
        tvContent.setText(option.text);
        View inputLyt = selectedItem.findViewById(R.id.item_input);
        inputLyt.requestFocus();
        selectedItem.setTag(option);
        selectedLayout.addView(selectedItem);

        // The chip's option is prepended directly, outside the search filter, so it appears in the
        // list as selected.
        displayedOptions.add(0, option);
        adapter.updateItemList(displayedOptions);
        if (displayedOptions.size() == 0) {
            showEmptyResult();
        } else {
            dismissEmptyResult();
        }

        saveAction.setEnabled(true);
        selectedLayout.setVisibility(View.VISIBLE);
        // Once anything is picked from the recent chips, the chips are hidden.
        recentLayout.setVisibility(View.GONE);
    }

    private void initView() {
        searchInput = ((EditText) this.findViewById(R.id.et_search));
        listView = ((ListView) this.findViewById(R.id.select_list));
        selectedLayout = (LinearLayout) this.findViewById(R.id.layout_selected);
        recentLayout = (FlexboxLayout) this.findViewById(R.id.layout_recent_item);
    }

    private void onOptionClicked(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes displayedOptions, which is the list the adapter was last given.
        PlPropertyOptions option = this.displayedOptions.get(position);
        if (option.selected) {
            option.selected = false;
            this.selectedOptions.remove(option);

            // The row in selectedLayout is matched by option value, and only the first match is
            // removed.
            for (int i = 0; i < this.selectedLayout.getChildCount(); i++) {
                View itemView = this.selectedLayout.getChildAt(i);
                if (itemView.getTag() != null && TextUtils.equals(option.value, ((PlPropertyOptions) itemView.getTag()).value)) {
                    this.selectedLayout.removeViewAt(i);
                    break;
                }
            }
        } else {
            option.selected = true;
            option.name = name;
            this.selectedOptions.add(option);
            View selectedItem = LayoutInflater.from(this).inflate(R.layout.item_text_group, null);
            TextView tvContent = (TextView) selectedItem.findViewById(R.id.item_content);
            tvContent.setText(option.text);
            View inputLyt = selectedItem.findViewById(R.id.item_input);
            inputLyt.requestFocus();
            selectedItem.setTag(option);
            this.selectedLayout.addView(selectedItem);
        }
        // The adapter is refreshed so the changed selected flag is drawn; the list order stays as
        // it is.
        adapter.updateItemList(this.displayedOptions);

        // The selected area and the save button follow whether any pick remains.
        if (this.selectedOptions.size() > 0) {
            this.selectedLayout.setVisibility(View.VISIBLE);
            saveAction.setEnabled(true);
        } else {
            this.selectedLayout.setVisibility(View.GONE);
            saveAction.setEnabled(false);
        }
    }

    private void onSaveClicked(View view) {
        if (this.selectedOptions.size() > 0) {
            saveSelection();
        }
    }

    private void saveSelection() {
        // Recent entries are merged newest first, and each selected "text_value" not already found
        // between commas is prepended. For example, a stored "Red_1" with picks Blue/2 then
        // Green/3 becomes "Green_3,Blue_2,Red_1".
        String string = ImSettingStore.getString("addProduct" + CountryConfig.getCountry(), name);
        for (int i = 0; i < selectedOptions.size(); i++) {
            if (!("," + string + ",").contains("," + selectedOptions.get(i).text + "_" + selectedOptions.get(i).value + ",")) {
                string = selectedOptions.get(i).text + "_" + selectedOptions.get(i).value + "," + string;
            }
        }
        if (string.startsWith(",")) {
            string = string.substring(1);
        }
        if (!TextUtils.isEmpty(string)) {
            // keep only the five most recent entries
            String[] odSet = string.split(",");
            // For example, seven entries keep only the first five, which after prepending are the
            // newest.
            if (odSet.length > 5) {
                string = odSet[0];
                for (int i = 1; i < 5; i++) {
                    string += "," + odSet[i];
                }
            }
            // The recent list is stored before the alias check below, so it is saved even when
            // that check stops the save.
            ImSettingStore.putString("addProduct" + CountryConfig.getCountry(), name, string);
        }
        for (int i = 1; i < this.selectedLayout.getChildCount(); i++) {
            View itemView = this.selectedLayout.getChildAt(i);
            EditText inputLyt = (EditText) itemView.findViewById(R.id.item_input);
            // A blank alias focuses that input, shows a toast and returns without setting a
            // result, which leaves the screen open for correction.
            if (TextUtils.isEmpty(inputLyt.getText().toString().trim())) {
                inputLyt.requestFocus();
                ToastUtils2.showShortToast(this, getString(R.string.lazada_addproduct_please_input_content));
                return;
            }
            PlPropertyOptions tagOption = (PlPropertyOptions) itemView.getTag();
            // The alias is copied onto every selected option with the same value and text as the
            // row's tag, and that option is marked as having an editable alias.
            for (PlPropertyOptions selectedOption : selectedOptions) {
                if (TextUtils.equals(selectedOption.value, tagOption.value) && selectedOption.text.equals(tagOption.text)) {
                    selectedOption.alias = inputLyt.getText().toString();
                    selectedOption.aliasEditable = true;
                }
            }
        }

        Intent intent = new Intent();
        // The whole selected list goes back under "result", with the title label under "label".
        intent.putExtra("result", this.selectedOptions);
        intent.putExtra("label", label);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
