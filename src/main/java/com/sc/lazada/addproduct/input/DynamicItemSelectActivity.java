/*
 * Shows a searchable single-choice list for one dynamic product property and returns the picked
 * option to the caller. The property arrives as a Serializable extra named data. Its dataSource
 * JSON array is parsed once into allOptions, and filteredOptions is the subset the adapter shows.
 * Typing rebuilds filteredOptions and switches between the list and an empty-result view. Tapping
 * a row sets RESULT_OK with the option and the property, then finishes.
 */
package com.sc.lazada.addproduct.input;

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
import com.sc.lazada.addproduct.adapter.SingleSelectListAdapter;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DynamicItemSelectActivity extends AbsBaseActivity {

    public EditText searchEditText;//搜索框
    public ListView listView;

    public ArrayList<PropertyOptions> allOptions = new ArrayList<>();
    public ArrayList<PropertyOptions> filteredOptions = new ArrayList<>();
    public SingleSelectListAdapter adapter;
    public PropertyMember propertyMember;
    public TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_item_select);
        setStatusBarTranslucent();

        propertyMember = (PropertyMember) getIntent().getSerializableExtra("data");

        // Without the property there are neither options nor a title to show, so the screen closes
        // at once; initTitleBar relies on this check having run first.
        if (propertyMember == null) {
            finish();
            return;
        }

        initTitleBar();
        listView = findViewById(R.id.category_list);
        searchEditText = findViewById(R.id.et_search);
        JSONArray jsonArray;
        try {
            // Each element is read back as a string and handed to fastjson. If parsing fails
            // partway, the options added before the error are kept and the screen shows only
            // those.
            jsonArray = new JSONArray(propertyMember.dataSource);
            for (int i = 0; i < jsonArray.length(); i++) {
                allOptions.add(JSON.parseObject(jsonArray.getString(i), PropertyOptions.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        filteredOptions.addAll(allOptions);
        adapter = new SingleSelectListAdapter(this);
        listView.setAdapter(adapter);
        adapter.updateItemList(filteredOptions);

        listView.setOnItemClickListener((parent, view, position, id) -> returnSelectedItem(parent, view, position, id));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filteredOptions.clear();
                String str = s.toString();
                // Matches by case-insensitive prefix: with options Red, Rose and Blue, typing "r"
                // keeps Red and Rose, and an empty text keeps all three.
                for (int i = 0; i < allOptions.size(); i++) {
                    if (allOptions.get(i).text.toLowerCase().startsWith(str.toLowerCase())) {
                        filteredOptions.add(allOptions.get(i));
                    }
                }
                if (filteredOptions.size() == 0) {
                    showEmptyView();
                } else {
                    showList();
                }
                adapter.updateItemList(filteredOptions);
            }
        });

    }

    public final void showList() {
        listView.setVisibility(View.VISIBLE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.GONE);
    }

    public final void showEmptyView() {
        listView.setVisibility(View.GONE);
        findViewById(R.id.empty_result_lyt).setVisibility(View.VISIBLE);
    }

    public final void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(propertyMember.label);
    }

    /**
     * 选中后返回选中结果
     */
    private void returnSelectedItem(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position refers to the rows the adapter shows, which come from filteredOptions and not
        // allOptions, so the tapped row is the one returned under result, with the property under
        // tag.
        intent.putExtra("result", (PropertyOptions) adapter.getItem(position));
        intent.putExtra("tag", propertyMember);
        setResult(RESULT_OK, intent);
        finish();
    }
}
