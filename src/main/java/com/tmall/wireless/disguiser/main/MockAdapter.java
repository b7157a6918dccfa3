/*
 * Shows test cases as list rows and lets the user filter them by name. Tapping a row opens
 * MockCaseActivity with that case's id. The list on screen is data, while backData keeps the full
 * list given at construction, which is the list that MyFilter searches. Each query builds a new
 * matching list and swaps it into data, and an empty query puts the full list back.
 */
package com.tmall.wireless.disguiser.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.disguiser.main.bean.TestCase;

import java.util.ArrayList;
import java.util.List;

public class MockAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public List<TestCase> data;
    /**
     * Starts as the very same list object as data. Filtering only reassigns data, so backData
     * keeps pointing at the unfiltered list.
     */
    public List<TestCase> backData; // 备份列表
    public MyFilter mFilter;

    public MockAdapter(Context context, List<TestCase> data) {
        this.context = context;
        this.data = data;
        this.backData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return (data != null) ? data.size() : 0;
    }

    @Override
    public TestCase getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so every getFilter call returns the same filter.
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        return mFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new layout and two new text views.
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(30, 30, 30, 30);

        final TestCase testCase = getItem(position);
        TextView contentView = new TextView(parent.getContext());
        // An open case (isOpenCase equal to 1) is drawn larger and green. A null flag or any other
        // value gets the normal black style.
        if(null!=testCase.isOpenCase&&testCase.isOpenCase==1){
            contentView.setTextColor(Color.parseColor("#55FF33"));
            contentView.setTextSize(25.0f);
        }else{
            contentView.setTextColor(Color.parseColor("#000000"));
            contentView.setTextSize(20.0f);
        }

        TextView countView = new TextView(parent.getContext());
        countView.setTextColor(Color.parseColor("#666666"));
        countView.setTextSize(14.0f);

        if (!TextUtils.isEmpty(testCase.name)) {
            contentView.setText(testCase.name);
        }

        // The count line gets text only when isOpenCase is null. Otherwise countView is still
        // added, but it stays empty.
        if(null == testCase.isOpenCase ) {
            countView.setText("共"+ testCase.c +"条用例");
        }

        layout.addView(contentView);

        countView.setPadding(0, 12, 0, 0);
        layout.addView(countView);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the adapter's own context. The id extra is read back by
                // MockCaseActivity.loadFromIntent.
                Intent intent = new Intent(context, MockCaseActivity.class);
                intent.putExtra("id", testCase.id);
                context.startActivity(intent);
            }
        });

        return layout;
    }

    public class MyFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence searchInput) {
            FilterResults results = new FilterResults();

            List<TestCase> list;
            // Empty or null input returns the backData list object itself, not a copy.
            if (TextUtils.isEmpty(searchInput)) { // 当搜索口为空时，恢复
                list = backData;
            } else { // 过滤出新数据
                list = new ArrayList<>();
                for (TestCase test : backData) {
                    // This is a case-sensitive substring test, so the query "log" matches "login"
                    // but not "Login".
                    if (test.name.contains(searchInput)) {
                        list.add(test);
                    }
                }
            }

            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            data = (List<TestCase>)filterResults.values;
            // A zero count invalidates the data set instead of only reporting a change.
            if(filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
