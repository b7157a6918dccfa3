/*
 * Lists attribute property members received under "data" and sends each tapped member to an editor
 * chosen by its type, then writes the edited value back into the member as a string and refreshes
 * the list. A cascade child is stored inside its parent member's JSON object, and the brand member
 * is picked on a separate screen whose result arrives in onActivityResult. Every other member uses
 * a text dialog or a combobox dialog, depending on UIValueHelper.getValueType. Save returns the
 * same list with RESULT_OK under "data". initViews must run before initDatas, because initDatas
 * attaches the adapter to the view found in initViews.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.addproduct.adapter.AttributesListAdapter;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.view.ComboboxDialog;
import com.sc.lazada.addproduct.view.InputDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.sc.lazada.addproduct.view.UIPropertyCascadeDialog;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class AttributesActivity extends AbsBaseActivity {

    public RecyclerView recyclerView;
    public View saveButton;
    /**
     * Every editor callback edits this list in place; the adapter is built on the same list, so
     * notifyDataSetChanged is enough to show new values.
     */
    public ArrayList<PropertyMember> members;
    public AttributesListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attributes);
        setStatusBarTranslucent();
        initViews();
        initDatas();
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    public final void initViews() {
        ((TitleBar) findViewById(R.id.title_bar)).setBackActionListener(this::onBackAction);
        recyclerView = findViewById(R.id.recyclerView);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // If the "data" extra was missing, members is null and the result carries null.
                data.putExtra("data", members);
                AttributesActivity.this.setResult(Activity.RESULT_OK, data);
                AttributesActivity.this.finish();
            }
        });
    }

    private void onBackAction(View view) {
        this.onBackPressed();
    }

    public final void initDatas() {
        Intent intent = getIntent();
        final String categoryId = intent.getStringExtra("categoryId");
        ArrayList<PropertyMember> data = (ArrayList<PropertyMember>) intent.getSerializableExtra("data");
        members = data;
        // With no "data" extra no adapter is set, so the list stays empty and taps never reach
        // openEditor.
        if (members != null) {
            adapter = new AttributesListAdapter(this, members);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // categoryId is captured here for the cascade dialog and for the brand picker route.
            adapter.setItemClickListener(member -> AttributesActivity.this.openEditor(categoryId, member));
        }
    }

    private void applyTextValue(PropertyMember member, String text) {
        member.value = text;
        adapter.notifyDataSetChanged();
    }

    /**
     * pair.second holds the selected options, and a null or empty selection clears the value. When
     * getValueType returns 1, only the first selection is kept, as one JSON object string;
     * otherwise every selection goes into a JSON array string, so two picks give "[{...},{...}]".
     */
    private void applyPairValue(PropertyMember member, Pair pair) {
        PropertyMember target = (PropertyMember) pair.first;
        List selectedValues = (List) pair.second;
        if (selectedValues == null || selectedValues.isEmpty()) {
            member.value = null;
        } else {
            if (UIValueHelper.getValueType(member) == 1) {
                member.value = ((JSONObject) JSON.toJSON(selectedValues.get(0))).toJSONString();
            } else {
                JSONArray array = new JSONArray();
                array.addAll(selectedValues);
                member.value = array.toJSONString();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void openEditor(String categoryId, PropertyMember member) {
        // A cascade child keeps no value of its own: its inputs live under its name inside the
        // parent's JSON object, so child "a" reads parent.value {"a":{...}}. If no parent is found
        // the tap is ignored, and a non-empty parent.value must parse as a JSON object.
        if (TextUtils.equals(member.uiType, "propCascade")) {
            PropertyMember parent = getPropCascadeParent(member);
            if (parent == null) return;
            JSONObject root;
            if (!TextUtils.isEmpty(parent.value)) {
                root = JSON.parseObject(parent.value);
            } else {
                root = new JSONObject();
            }
            // The member is passed as a JSONObject copy made by serializing and parsing it again;
            // the child's current entry is null when the parent has none.
            UIPropertyCascadeDialog.show(this, categoryId, JSON.parseObject(JSON.toJSONString(member)), root.getJSONObject(member.name),  new AbsBottomDialog.Callback<JSONObject>() {
                @Override
                public void onSave(JSONObject inputs) {
                    JSONObject tmp;
                    // parent.value is parsed afresh at save time instead of reusing root, so only
                    // this child's key is replaced and any other keys in the parent's JSON are
                    // kept.
                    if (!TextUtils.isEmpty(parent.value)) {
                        tmp = JSON.parseObject(parent.value);
                    } else {
                        tmp = new JSONObject();
                    }
                    tmp.put(member.name, inputs);
                    parent.value = tmp.toJSONString();
                    adapter.notifyDataSetChanged();
                }
            });
            return;
        }
        // The brand member opens the brand picker route, filtered by categoryId, with request code
        // 1; its result is applied in onActivityResult.
        if (TextUtils.equals(ProductFieldKeys.p20000PropertyId, member.name)) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigateForResult(this, 1,
                    NavUri.get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("/flutter/products/brand")
                            .param("categoryId", categoryId)
                            .build().toString(), null);
            return;
        }

        // Value type 0 takes free text and stores it as is; every other value type goes through
        // the combobox dialog.
        if (UIValueHelper.getValueType(member) == 0) {
            InputDialog inputDialog = new InputDialog(this, member);
            inputDialog.show();
            inputDialog.setCallback(text -> applyTextValue(member, text));
        } else {
            ComboboxDialog comboboxDialog = new ComboboxDialog(this, member);
            comboboxDialog.show();
            comboboxDialog.setCallback(pair -> applyPairValue(member, pair));
        }
    }

    /**
     * Returns the first propCascadeParent member whose dataSource, a JSON array of objects, has an
     * entry whose "name" equals the child's name. Members with an empty dataSource are skipped,
     * and null is returned when nothing matches.
     */
    public PropertyMember getPropCascadeParent(PropertyMember child) {
        if (members == null || members.isEmpty()) {
            return null;
        }
        for (PropertyMember member : members) {
            if (TextUtils.equals(member.uiType, "propCascadeParent")) {
                JSONArray config = null;
                if (!TextUtils.isEmpty(member.dataSource)) {
                    config = JSON.parseArray(member.dataSource);
                }
                if (config != null && !config.isEmpty()) {
                    for (int i = 0; i < config.size(); i++) {
                        JSONObject con = config.getJSONObject(i);
                        if (TextUtils.equals(con.getString("name"), child.name)) {
                            return member;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the brand picker
        if (resultCode == Activity.RESULT_OK &&  requestCode == 1) {
            PropertyMember brandMember = null;
            if (members != null && !members.isEmpty()) {
                // Only the first member named with the brand key receives the picked value.
                for (PropertyMember member : members) {
                    if (ProductFieldKeys.p20000PropertyId.equals(member.name)) {
                        brandMember = member;
                        break;
                    }
                }
            }
            // The picker returns a map with "text" and "value" entries, and each non-null entry is
            // turned into a string, so a value of 12 becomes "12".
            Map<String, Object> brandNameValue = (Map<String, Object>) data.getSerializableExtra("data");
            if (brandMember != null && brandNameValue != null) {
                PropertyOptions options = new PropertyOptions();
                options.text = brandNameValue.get("text") != null ? String.valueOf(brandNameValue.get("text")) : null;
                options.value = brandNameValue.get("value") != null ? String.valueOf(brandNameValue.get("value")) : null;
                // hasValue leaves out null properties, so a map without "text" gives JSON with no
                // text key at all, not "text":null.
                String jsonValue = JSON.toJSONString(options, (PropertyFilter) AttributesActivity::hasValue, SerializerFeature.EMPTY);
                brandMember.value = jsonValue;
                refreshMember(brandMember);
            }
        }
    }

    /**
     * Copies the target's value into every member whose id matches, then redraws the list. A null
     * target or an empty list returns early without a redraw.
     */
    public final void refreshMember(PropertyMember target) {
        if (target == null) {
            return;
        }
        if (members == null || members.isEmpty()) {
            return;
        }
        for (PropertyMember member : members) {
            if (member.id == target.id) {
                member.value = target.value;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // Skips properties whose value is null when serializing
    public static boolean hasValue(Object object, String name, Object value) {
        return value != null;
    }
}
