/*
 * Shows the user's own tools, at most 8, with an add-more link and an edit mode that removes
 * tools. createContentView has to run before bindData. bindData parses the model, puts an empty
 * list in place of a missing tools array, drops "hidden" tools, rebuilds pickedAppkeys and passes
 * the list to GridViewAdapter. The adapter holds that same list object as entity.tools, so
 * addTool, removeTool and the edit-mode delete button all change entity.tools directly, and isFull
 * and getTools see the result. Actions reach the shared WidgetClickListener as 200 for add more,
 * 201 for a removal and 111 for a normal tap.
 */
package com.global.seller.center.home.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My tools module
 */
public class MyToolsWidget extends BaseWidget {
    public static final String TAG = MyToolsWidget.class.getSimpleName();
    public static final int NORMAL_MODE = 1;
    public static final int EDIT_MODE = 2;

    public GridView gridView;
    public TextView titleView;
    public TextView descView;
    public TextView addMoreView;
    public GridViewAdapter adapter;

    public ToolsEntity entity;
    public int mode = NORMAL_MODE;

    /**
     * Tracks the appkeys now in the list; bindData rebuilds it, and every add and removal through
     * the adapter updates it.
     */
    public Set<String> pickedAppkeys = new HashSet<>();

    public MyToolsWidget(Context context, WidgetClickListener clickListener) {
        super(context, "MyToolsWidget", clickListener);
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG,"bindData()");
        entity = JSON.parseObject(widgetEntity.data.model.toString(), ToolsEntity.class);
        // A missing tools array becomes an empty list, so the size checks and the adapter below
        // still have a list to work on.
        if (entity.tools == null) {
            entity.tools = new ArrayList<>();
        }
        // Drop tools tagged as hidden
        for (int i = entity.tools.size() - 1; i >= 0; i--) {
            // The backward scan lets remove(i) run safely during the loop, and the break ends the
            // tag check once the tool is gone.
            List<String> tags = entity.tools.get(i).tags;
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    if ("hidden".equals(tag)) {
                        entity.tools.remove(i);
                        break;
                    }
                }
            }
        }
        // Cleared before refilling so keys from an earlier bind do not remain.
        pickedAppkeys.clear();
        for (ToolsEntity.Tool tool : entity.tools) {
            pickedAppkeys.add(tool.appkey);
        }
        updateView(entity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", TAG,"onCreateView()");
        rootView = inflater.inflate(R.layout.my_tools_grid_view_layout, container, false);
        titleView = rootView.findViewById(R.id.title);
        descView = rootView.findViewById(R.id.desc);
        gridView = rootView.findViewById(R.id.grid_view);
        addMoreView = rootView.findViewById(R.id.add_more);
        // Add-more sends action 200 with no tool.
        addMoreView.setOnClickListener(v -> onAddMoreClick(v));

        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Returns whether the list is full after the call, not whether the tool was added; see
     * addData.
     */
    public boolean addTool(ToolsEntity.Tool tool) {
        return adapter.addData(tool);
    }

    public boolean isPicked(String appkey) {
        return pickedAppkeys.contains(appkey);
    }

    public void removeTool(ToolsEntity.Tool tool) {
        adapter.deleteData(tool);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public boolean isFull() {
        // Full means 8 or more tools; entity must already be set by bindData.
        return entity.tools.size() >= 8;
    }

    public void setNormalMode() {
        mode = NORMAL_MODE;
        // For example, with 8 tools add-more stays hidden when edit mode ends; with 7 tools it
        // shows again.
        if (entity != null && entity.tools != null && entity.tools.size() >= 8) {
           addMoreView.setVisibility(View.GONE);
        } else {
            addMoreView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void setEditMode() {
        mode = EDIT_MODE;
        // Hidden for the whole of edit mode, whatever the count.
        addMoreView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

	public List<ToolsEntity.Tool> getTools() {
		return entity.tools;
	}

    private void onAddMoreClick(View v) {
        clickListener.onClick(v, null, 200);
    }

    /**
     * Can only hide add-more, at 8 or more tools; it never shows it again, so that is left to
     * setNormalMode.
     */
    public final void updateView(ToolsEntity entity) {
        LogHelper.debugWithTag("dynamic_fw", TAG,"updateView()");
        if (entity == null) {
            return;
        }

        titleView.setText(entity.title);
        descView.setText(entity.desc);
        if (entity.tools.size() >= 8) {
            addMoreView.setVisibility(View.GONE);
        }
        adapter.setData(entity.tools);
    }

    public class GridViewAdapter extends BaseAdapter {
        public List<ToolsEntity.Tool> mTools;

        private GridViewAdapter() {
        }

        /**
         * Adds only while there are fewer than 8 tools. For example, from 7 the tool is added and
         * true is returned (now 8); from 5 it goes to 6 and returns false; at 8 nothing is added
         * and true is returned.
         */
        public boolean addData(ToolsEntity.Tool tool) {
            if (mTools.size() < 8) {
                mTools.add(tool);
                pickedAppkeys.add(tool.appkey);
                notifyDataSetChanged();
            }

            return mTools.size() >= 8;
        }

        /**
         * Removes every entry with the tool's appkey, then drops that appkey from pickedAppkeys;
         * the listener is not called.
         */
        public void deleteData(ToolsEntity.Tool tool) {
            for (int i = mTools.size() - 1; i >= 0; i--) {
                if (tool.appkey.equals(mTools.get(i).appkey)) {
                    mTools.remove(i);
                }
            }
            pickedAppkeys.remove(tool.appkey);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTools == null ? 0 : mTools.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "getView(), position = " + position);
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tools_item_layout, parent, false);

            ImageView iconImg = view.findViewById(R.id.icon);
            TextView titleView = view.findViewById(R.id.tool_name);
            View btnContainer = view.findViewById(R.id.btn_container);
            ImageView rightTopBtn = view.findViewById(R.id.right_top_btn);

            ToolsEntity.Tool tool = mTools.get(position);
            titleView.setText(tool.name);
            Phenix.instance().load(tool.iconUrl).placeholder(R.drawable.home_tools_default).into(iconImg, 1);
            if (mode == EDIT_MODE) {
                view.setOnClickListener(null);
                view.setBackgroundResource(R.drawable.tools_item_bg);
                if (tool.editEnable) {
                    btnContainer.setVisibility(View.VISIBLE);
                    // Every editable tool in this list shows only a delete button.
                    rightTopBtn.setImageResource(R.drawable.tools_item_delete_btn);
                    // Avoid clicking too fast
                    btnContainer.setOnClickListener(v -> {
                        final View copyBtn = v;
                        copyBtn.setEnabled(false);
                        copyBtn.postDelayed(() -> copyBtn.setEnabled(true), 1500);
                        // Removes the tool inline just as deleteData does, so the listener is
                        // called with 201 after the list has already shrunk and the grid has been
                        // told to redraw.
                        for (int i = mTools.size() - 1; i >= 0; i--) {
                            if (mTools.get(i).appkey.equals(tool.appkey)) {
                                mTools.remove(i);
                            }
                        }
                        pickedAppkeys.remove(tool.appkey);
                        notifyDataSetChanged();
                        clickListener.onClick(copyBtn, tool, 201);
                    });
                } else {
                    btnContainer.setVisibility(View.GONE);
                }
            } else {
                // A normal tap sends action 111 with the tapped tool; clearing the background
                // removes the edit-mode frame.
                view.setOnClickListener((v -> clickListener.onClick(v, tool, 111)));
                view.setBackgroundResource(0);
                btnContainer.setVisibility(View.GONE);
            }

            return view;
        }

        public void setData(List<ToolsEntity.Tool> tools) {
            mTools = tools;
            notifyDataSetChanged();
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static int getMode(MyToolsWidget instance) {
        return instance.mode;
    }

    public static WidgetClickListener getItemClickListener(MyToolsWidget instance) {
        return instance.clickListener;
    }

    public static WidgetClickListener getRemoveListener(MyToolsWidget instance) {
        return instance.clickListener;
    }
}
