/*
 * BaseAdapter for an AdapterView that renders tools as a name plus a 32dp icon loaded from the
 * tool's URL. The entry whose callbackUrl is more_btn gets a fixed local icon instead. setData
 * swaps in the list, gives each tool a 1-based localIndex and redraws. Clicks are forwarded to the
 * constructor's WidgetClickListener with the tool and the code 111.
 */
package com.global.seller.center.home.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.imageloader.api.IImageLoaderService;
import service.ServiceLocator;

import java.util.List;

public class ToolsAdapter extends BaseAdapter {

  public List<ToolsEntity.Tool> mTools;

  private WidgetClickListener mClickListener;

  public ToolsAdapter(WidgetClickListener clickListener) {
    mClickListener = clickListener;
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
    // A fresh row is inflated on every call, and convertView is never reused.
    View toolItemView = LayoutInflater.from(parent.getContext())
            .inflate(ResourceIds.LayoutRes2.home_tools_item_layout, parent, false);
    TextView toolName = toolItemView.findViewById(ResourceIds.IdRes2.tool_name);
    ImageView toolIcon = toolItemView.findViewById(ResourceIds.IdRes2.icon);

    final ToolsEntity.Tool tool = mTools.get(position);
    toolName.setText(tool.name);
    if ("more_btn".equals(tool.callbackUrl)){
      toolIcon.setImageResource(ResourceIds.DrawableRes.home_tools_more_icon);
    } else {
      // home_tools_default serves as both the placeholder and the failure image, so a bad URL
      // shows the default icon.
      ServiceLocator.getInstance().getService(IImageLoaderService.class).displayImageWidthSize(toolIcon, tool.iconUrl, DisplayUtils.dpToPxInt(32), DisplayUtils.dpToPxInt(32),
              ResourceIds.DrawableRes.home_tools_default, ResourceIds.DrawableRes.home_tools_default);
    }
    toolItemView.setOnClickListener(v -> mClickListener.onClick(v, tool, 111));

    return toolItemView;
  }

  public void setData(List<ToolsEntity.Tool> tools) {
    mTools = tools;
    if (mTools != null) {
      for (int i = 0; i < mTools.size(); i++) {
        ToolsEntity.Tool tool = mTools.get(i);
        // Positions are 1-based, so a three-tool list gets localIndex 1, 2 and 3. The Tool objects
        // in the caller's list are modified in place.
        tool.localIndex = i + 1;
      }
    }
    notifyDataSetChanged();
  }
}
