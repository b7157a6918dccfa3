/*
 * Shows a titled grid of tools parsed from the widget's JSON model and lets the user pick or
 * unpick tools in edit mode. createContentView has to run before bindData, because bindData ends
 * in updateView, which writes to titleView and adapter. bindData drops tools tagged "hidden",
 * records every remaining appkey in pickedAppkeys and hands that same tool list to
 * GridViewAdapter. In normal mode a tap sends action 111 to the shared WidgetClickListener; in
 * edit mode the corner button flips tool.picked and sends 202. mode is read whenever rows are
 * rebuilt, while limitReached is read at the moment of each add tap.
 */
package com.global.seller.center.home.tools;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.DensityUtil;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import imageprocess.ImageLoadHelper;

public class CommonGridViewWidget extends BaseWidget {

    public static final String TAG = CommonGridViewWidget.class.getSimpleName();
    public static final int NORMAL_MODE = 1;
    public static final int EDIT_MODE = 2;

    public GridView gridView;
    public TextView titleView;
    public GridViewAdapter adapter;
    /**
     * Used as the tool name's text size in sp, not as a column count: 13, or 12 when DensityUtil
     * reports a screen width of 720 or less.
     */
    public int columns = 13;

    public ToolsEntity entity;
    public int mode = NORMAL_MODE;

    // Appkeys of the tools listed in this widget
    public Set<String> pickedAppkeys = new HashSet<>();
    /**
     * Set from outside through setLimitReached; while true, tapping add in edit mode shows a toast
     * and leaves the tool unpicked.
     */
    public boolean limitReached;

    public CommonGridViewWidget(Context context, WidgetClickListener clickListener) {
        super(context, "CommonGridViewWidget", clickListener);
        if (DensityUtil.getScreenWidth(context) <= 720) {
            columns = 12;
        }
    }

    @Override
    public void bindData() {
        LogHelper.debugWithTag("dynamic_fw", TAG,"bindData()");
        // fastjson builds the entity from the string form of the widget's model.
        entity = JSON.parseObject(widgetEntity.data.model.toString(), ToolsEntity.class);
        // Drop tools tagged as hidden
        for (int i = entity.tools.size() - 1; i >= 0; i--) {
            // Walking backwards lets remove(i) run without shifting the indexes still to be
            // visited; the break stops at the first "hidden" tag because the tool is already gone.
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
        // Every remaining tool's appkey is recorded whatever its picked flag, so isPicked reports
        // whether a tool is listed in this widget.
        for (ToolsEntity.Tool tool : entity.tools) {
            pickedAppkeys.add(tool.appkey);
        }
        updateView(entity);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        LogHelper.debugWithTag("dynamic_fw", TAG,"onCreateView()");
        // Inflated without attaching; the returned rootView is handed to the widget framework.
        rootView = inflater.inflate(R.layout.common_grid_view_layout, container, false);
        titleView = rootView.findViewById(R.id.title);
        gridView = rootView.findViewById(R.id.grid_view);

        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Clears picked on every tool with this appkey and redraws, so its button shows add again;
     * pickedAppkeys is left as it is, so isPicked still returns true for that key.
     */
    public void unpick(String appkey) {
        for (ToolsEntity.Tool tool : entity.tools) {
            if (tool.appkey.equals(appkey)) {
                tool.picked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the flag matters only when an add button is next tapped.
     */
    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    /**
     * Redraws every row so its listeners, background and button match normal mode.
     */
    public void setNormalMode() {
        mode = NORMAL_MODE;
        adapter.notifyDataSetChanged();
    }

    /**
     * Redraws every row so editable tools show their add or delete button.
     */
    public void setEditMode() {
        mode = EDIT_MODE;
        adapter.notifyDataSetChanged();
    }

    public boolean isPicked(String appkey) {
        return pickedAppkeys.contains(appkey);
    }

    /**
     * Returns the same list the adapter displays, so changes to it show in the grid after the next
     * refresh.
     */
    public List<ToolsEntity.Tool> getTools() {
        return entity.tools;
    }

    /**
     * A null entity is ignored; the adapter is given entity.tools by reference.
     */
    public final void updateView(ToolsEntity entity) {
        LogHelper.debugWithTag("dynamic_fw", TAG,"updateView()");
        if (entity == null) {
            return;
        }

        titleView.setText(entity.title);
        adapter.setData(entity.tools);
    }

    public class GridViewAdapter extends BaseAdapter {
        public List<ToolsEntity.Tool> mTools;

        private GridViewAdapter() {
        }

        /**
         * Expects setData to have supplied a list already, since it appends to mTools directly.
         */
        public void addData(ToolsEntity.Tool tool) {
            mTools.add(tool);
            notifyDataSetChanged();
        }

        /**
         * Removes every entry whose appkey matches, scanning backwards so a removal does not skip
         * the next element; the list is the one entity also holds.
         */
        public void deleteData(ToolsEntity.Tool tool) {
            for (int i = mTools.size() - 1; i >= 0; i--) {
                if (tool.appkey.equals(mTools.get(i).appkey)) {
                    mTools.remove(i);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTools == null ? 0 : mTools.size();
        }

        @Override
        public Object getItem(int position) {
            // Always null, so row data is read from mTools by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogHelper.debugWithTag("dynamic_fw", TAG, "getView(), position = " + position);
            // Inflates a new row on every call and ignores convertView, so each row's listeners
            // are tied to exactly one tool.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tools_item_layout, parent, false);

            ImageView iconImg = view.findViewById(R.id.icon);
            ImageView newIcon = view.findViewById(R.id.icon_new);
            TextView titleView = view.findViewById(R.id.tool_name);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columns);
            View btnContainer = view.findViewById(R.id.btn_container);
            ImageView rightTopBtn = view.findViewById(R.id.right_top_btn);

            ToolsEntity.Tool tool = mTools.get(position);
            titleView.setText(tool.name);
            List<String> tags = tool.tags;
            // Only one badge is shown: "new" wins over "hot"; with neither tag the badge keeps the
            // visibility set in the layout.
            if (tags != null && tags.size() > 0) {
                if (tool.tags.contains("new")) { // Mark this item as a new function
                    newIcon.setVisibility(View.VISIBLE);
                    newIcon.setImageResource(R.drawable.icon_tools_new);
                } else if (tool.tags.contains("hot")) { // Mark this item as a popular function
                    newIcon.setVisibility(View.VISIBLE);
                    newIcon.setImageResource(R.drawable.icon_tools_hot);
                }
            }

            // Loads the icon into a 32dp square, passing the default tool drawable for both
            // fallback images.
            ImageLoadHelper.showSizedImageWithPlaceholder(iconImg, tool.iconUrl,
                    DisplayUtils.dpToPxInt(32), DisplayUtils.dpToPxInt(32),
                    R.drawable.home_tools_default, R.drawable.home_tools_default);

            if (mode == EDIT_MODE) {
                // In edit mode the row itself does nothing when tapped; only the corner button
                // acts, and only on tools with editEnable.
                view.setOnClickListener(null);
                view.setBackgroundResource(R.drawable.tools_item_bg);
                if (tool.editEnable) {
                    btnContainer.setVisibility(View.VISIBLE);
                    if (tool.picked) {
                        rightTopBtn.setImageResource(R.drawable.tools_item_delete_btn);
                    } else {
                        rightTopBtn.setImageResource(R.drawable.tools_item_add_btn);
                    }
                    // Avoid clicking too fast
                    btnContainer.setOnClickListener(v -> {
                        final View copyBtn = v;
                        // postDelayed on the button turns it back on after 1500 ms, so repeat taps
                        // in that window are ignored.
                        copyBtn.setEnabled(false);
                        copyBtn.postDelayed(() -> copyBtn.setEnabled(true), 1500);

                        // Removal and addition both send action 202; picked is already updated
                        // when the listener runs, so the listener can tell which one happened from
                        // tool.picked.
                        if (tool.picked) { // removed
                            tool.picked = false;
                            rightTopBtn.setImageResource(R.drawable.tools_item_add_btn);
                            clickListener.onClick(v, tool, 202);
                        } else { // Add
                            if (!limitReached) {
                                tool.picked = true;
                                rightTopBtn.setImageResource(R.drawable.tools_item_delete_btn);
                                clickListener.onClick(v, tool, 202);
                            } else {
                                // At the limit nothing changes and the listener is not called.
                                Toast.makeText(context, R.string.new_home_tools_exceed_tip, Toast.LENGTH_SHORT).show();
                            }
                        }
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
            // Stores the list by reference and does not copy it.
            mTools = tools;
            notifyDataSetChanged();
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static int getColumns(CommonGridViewWidget instance) {
        return instance.columns;
    }

    public static int getMode(CommonGridViewWidget instance) {
        return instance.mode;
    }

    /**
     * getItemClickListener, getRemoveListener and getAddListener all return the same
     * clickListener; only the action code passed to onClick tells the cases apart.
     */
    public static WidgetClickListener getItemClickListener(CommonGridViewWidget instance) {
        return instance.clickListener;
    }

    public static WidgetClickListener getRemoveListener(CommonGridViewWidget instance) {
        return instance.clickListener;
    }

    public static boolean isLimitReached(CommonGridViewWidget instance) {
        return instance.limitReached;
    }

    public static WidgetClickListener getAddListener(CommonGridViewWidget instance) {
        return instance.clickListener;
    }

    public static Context getContext(CommonGridViewWidget instance) {
        return instance.context;
    }
}
