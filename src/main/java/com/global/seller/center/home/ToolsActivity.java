/*
 * Builds a tools page from a server widget protocol: one MyToolsWidget holds the user's selected
 * tools, and CommonGridViewWidget grids list the tools available to pick. The edit button or a
 * type-200 widget click toggles `mode`. Entering edit mode only switches the widgets' display;
 * leaving it posts the selected appkeys as a comma-joined list and returns to normal mode on
 * success. Pick and unpick clicks keep the grids and MyToolsWidget in step and push the "limit
 * reached" state to every grid. When a save has been sent, finish returns the selected tools as
 * JSON in the activity result.
 */
package com.global.seller.center.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.IWidgetCreatedListener;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.WidgetManager;
import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.home.tools.CommonGridViewWidget;
import com.global.seller.center.home.tools.MyToolsWidget;
import com.global.seller.center.home.tools.ToolsEntity;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

import util.ScreenUtil;
import service.ServiceLocator;

public class ToolsActivity extends AbsBaseActivity implements WidgetClickListener, View.OnClickListener {

    public static final String TAG = ToolsActivity.class.getSimpleName();

    public WidgetManager widgetManager;

    public View backButton;
    public TextView editButton;

    public MyToolsWidget myToolsWidget;
    /**
     * Stays null until onWidgetsCreated runs; toggleEditMode returns early until then.
     */
    public List<CommonGridViewWidget> gridWidgets;
    public RecyclerView recyclerView;

    public View rootView;

    // 1 = normal mode, 2 = edit mode
    public int mode = 1;
    /**
     * Set as soon as a save request is sent, whatever its outcome; finish reads it.
     */
    public boolean edited;

    /**
     * Passes the map through RequestParamsBuilder.buildParams before serializing it as the request
     * data string.
     */
    public final String buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientSysName", "Android");
        return ReflectUtil.convertMapToDataStr(RequestParamsBuilder.buildParams(params));
    }

    private void enableEditButton() {
        editButton.setEnabled(true);
    }

    public final void toggleEditMode() {
        if (myToolsWidget == null || gridWidgets == null) {
            return;
        }

        // Disables the button for 1500 ms to absorb repeated taps; the delayed runnable re-enables
        // it.
        editButton.setEnabled(false);
        editButton.postDelayed(() -> enableEditButton(), 1500);

        // Mode 2 means a save is due; mode 1 enters edit mode without any network call.
        if (mode != 1) {
            edited = true;
            List<ToolsEntity.Tool> tools = myToolsWidget.getTools();
            int size = tools.size();
            StringBuilder toolsString = new StringBuilder();
            // Appends every appkey but the last with a trailing comma, then the last bare: keys a,
            // b, c give "a,b,c", and no tools give "".
            for (int i = 0; i < size - 1; i++) {
                toolsString.append(tools.get(i).appkey).append(",");
            }
            if (size >= 1) {
                toolsString.append(tools.get(size - 1).appkey);
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pluginAppkeys", toolsString.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<>();
            params.put("clientSysName", "Android");
            params.put("params", jsonObject.toString());
            // Only the success callback returns to normal mode; after an error mode stays 2, so
            // the next toggle sends the save again.
            NetUtil.request("mtop.global.merchant.mobile.homepage.tool.addorupdate", params, new AbsMtopListener() {
                @Override
                public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                    LogHelper.debug(TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
                    Toast.makeText(ToolsActivity.this, getResources().getString(R.string.new_home_tools_save_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject data) {
                    LogHelper.debug(TAG, "onResponseSuccess, dataJson = " + data);
                    editButton.setText(getResources().getString(R.string.new_home_tools_edit));
                    editButton.setTextColor(0xff416ef4);
                    // Resource id 0 removes the save-button background set on entering edit mode.
                    editButton.setBackgroundResource(0);
                    myToolsWidget.setNormalMode();
                    for (CommonGridViewWidget widget : gridWidgets) {
                        widget.setNormalMode();
                    }
                    mode = 1;
                    Toast.makeText(ToolsActivity.this, getResources().getString(R.string.new_home_tools_save_succeeded), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mode = 2;

            editButton.setText(getResources().getString(R.string.new_home_tools_save));
            editButton.setTextColor(0xffffffff);
            editButton.setBackgroundResource(R.drawable.tools_page_save_btn_bg);
            if (myToolsWidget != null) {
                myToolsWidget.setEditMode();
            }
            for (CommonGridViewWidget widget : gridWidgets) {
                widget.setEditMode();
            }
        }
    }

    /**
     * Only after a save attempt is RESULT_OK returned with the tools as JSON; otherwise no result
     * is set.
     */
    @Override
    public void finish() {
        if (edited) {
            Intent data = new Intent();
            data.putExtra("tools", JSON.toJSONString(myToolsWidget.getTools()));
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    public String getUTPageName() {
        return "Page_tools";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.toolsPage;
    }

    @Override
    public void onClick(View v, Object extra, int type) {
        // 201 unpicks the tool in every grid and clears the limit; 202 adds or removes it in
        // MyToolsWidget; 111 opens its URL; 200 toggles edit mode.
        switch (type) {
            case 201:
                ToolsEntity.Tool tool = (ToolsEntity.Tool) extra;
                for (CommonGridViewWidget widget : gridWidgets) {
                    widget.setLimitReached(false);
                    if (widget.isPicked(tool.appkey)) {
                        widget.unpick(tool.appkey);
                    }
                }
                break;
            case 202:
                tool = (ToolsEntity.Tool) extra;
                if (tool.picked) {
                    // addTool's return value becomes every grid's limit state, so a true return
                    // blocks further picks in all grids.
                    boolean full = myToolsWidget.addTool(tool);
                    for (CommonGridViewWidget widget : gridWidgets) {
                        widget.setLimitReached(full);
                    }
                } else {
                    myToolsWidget.removeTool(tool);
                    for (CommonGridViewWidget widget : gridWidgets) {
                        widget.setLimitReached(false);
                    }
                }
                break;
            case 111:
                tool = (ToolsEntity.Tool) extra;
                // Live URLs open the livestream push screen; every other URL goes through the
                // navigator service.
                if (LivestreamUtils.isLiveUrl(tool.callbackUrl)) {
                    LivestreamUtils.openLivestreamPush(this, tool.callbackUrl);
                } else {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, tool.callbackUrl);
                }
                break;
            case 200:
                toggleEditMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTranslucent();

        setContentView(R.layout.tools_layout);

        rootView = findViewById(R.id.root_view);
        // The status bar is translucent, so the root is padded by its height to keep content below
        // it.
        rootView.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        widgetManager = new WidgetManager(this, this, null);
        widgetManager.registerWidget("my_grid_view", MyToolsWidget.class);
        widgetManager.registerWidget("common_grid_view", CommonGridViewWidget.class);
        widgetManager.createRecyclerViewWithListener(recyclerView, "mtop.global.merchant.mobile.homepage.tool.index.page", buildParams(), true, new IWidgetCreatedListener() {
            @Override
            public void onWidgetsCreated(List<IWidget> widgets) {
                LogHelper.debugWithTag("dynamic_fw", TAG, "onWidgetsCreated, size = " + widgets.size());
                // Rebuilt on every callback, which also makes the edit button visible.
                gridWidgets = new ArrayList<>(widgets.size());
                editButton.setVisibility(View.VISIBLE);
                for (IWidget widget : widgets) {
                    if (widget instanceof MyToolsWidget) {
                        myToolsWidget = (MyToolsWidget) widget;
                    } else if (widget instanceof CommonGridViewWidget) {
                        // Reads myToolsWidget, so the MyToolsWidget must come before any
                        // CommonGridViewWidget in the list.
                        boolean isFull = myToolsWidget.isFull();
                        CommonGridViewWidget gridViewWidget = (CommonGridViewWidget) widget;
                        gridViewWidget.setLimitReached(isFull);
                        // Marks grid tools already in MyToolsWidget as picked; it never clears the
                        // flag on others.
                        for (ToolsEntity.Tool tool : gridViewWidget.getTools()) {
                            if (myToolsWidget.isPicked(tool.appkey)) {
                                tool.picked = true;
                            }
                        }
                        gridWidgets.add(gridViewWidget);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back goes through finish, so a sent save still returns its result.
        if (v == backButton) {
            finish();
        } else if (v == editButton) {
            toggleEditMode();
        }
    }
}
