/*
 * Lets the user pick one option for a product property and hands it back to the calling screen.
 * onCreate takes the property from the "data" extra and parses its dataSource JSON array into
 * allOptions. A copy of those options, held in filteredOptions, is shown through a single-select
 * adapter. Typing in the search box rebuilds filteredOptions and switches between the list and an
 * empty-result layout. Tapping a row sets RESULT_OK with the chosen option under "result" and the
 * property under "tag", then closes the screen.
 */
package com.sc.lazada.addproduct.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.sc.lazada.addproduct.adapter.PlSingleSelectListAdapter;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import app.toast.ToastUtils2;
import app.resources.bundle.main.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class PlDynamicItemSelectActivity extends AbsBaseActivity {

    /**
     * Every parsed option in dataSource order; the search filter reads it but never changes it.
     */
    private ArrayList<PlPropertyOptions> allOptions = new ArrayList<>();
    /**
     * The subset currently handed to the adapter; it is cleared and refilled in place on each
     * search change.
     */
    private ArrayList<PlPropertyOptions> filteredOptions = new ArrayList<>();
    private PlSingleSelectListAdapter adapter;
    private ListView listView;
    private EditText searchInput;
    private TitleBar titleBar;

    private ProductPropertyMember property;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_item_select);
        setStatusBarTranslucent();
        // Without a property there is nothing to list or to use as the title, so the screen closes
        // before any view lookup.
        property = (ProductPropertyMember) getIntent().getSerializableExtra("data");
        if (property == null) {
            finish();
            return;
        }
        initTitleBar();
        listView = ((ListView) findViewById(R.id.category_list));
        searchInput = ((EditText) findViewById(R.id.et_search));

        try {
            // Each array element is read back as a string and parsed by fastjson; if an element
            // fails, the options parsed before it are kept and the rest are dropped.
            JSONArray options = new JSONArray(property.dataSource);
            for (int i = 0; i < options.length(); i++) {
                PlPropertyOptions option = JSON.parseObject(options.getString(i), PlPropertyOptions.class);
                allOptions.add(option);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty array, or a failure on the very first element, leaves nothing to pick, so the
        // user gets a toast and the screen is asked to close.
        if (allOptions.isEmpty()) {
            ToastUtils2.showShortToast(this, "data is empty");
            this.finish();
        }

        filteredOptions.addAll(allOptions);

        adapter = new PlSingleSelectListAdapter(this);
        listView.setAdapter(adapter);

        adapter.updateItemList(filteredOptions);
        listView.setOnItemClickListener((parent, view, position, id) -> onOptionSelected(parent, view, position, id));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive prefix test on the option text, so an empty box
                // matches every option; for example "ca" keeps "Cat" and "CAP" but not "Scale".
                filteredOptions.clear();
                String prefix = s.toString();
                for (int i = 0; i < allOptions.size(); i++) {
                    PlPropertyOptions option = allOptions.get(i);
                    if (option.text.toLowerCase().startsWith(prefix.toLowerCase())) {
                        filteredOptions.add(allOptions.get(i));
                    }
                }

                if (filteredOptions.size() == 0) {
                    showEmptyResult();
                } else {
                    dismissEmptyResult();
                }

                adapter.updateItemList(filteredOptions);
            }
        });
    }

    private void dismissEmptyResult() {
        listView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);
    }

    private void showEmptyResult() {
        listView.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(property.label);
    }

    private void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter by position, so after a search the position refers to
        // the filtered order.
        PlPropertyOptions option = (PlPropertyOptions) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("result", option);
        intent.putExtra("tag", property);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

}
