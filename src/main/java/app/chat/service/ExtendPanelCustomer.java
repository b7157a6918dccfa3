/*
 * Builds the list of tools shown in the chat's extend panel. Camera and photo album entries come
 * first unless a config flag forbids sending pictures. Product and order entries are always
 * appended after them, so the list holds either two or four tools, in that order.
 */
package app.chat.service;

import com.zalnotra.msg.ui.open.IExtendPanelCustomer;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;

import java.util.ArrayList;
import java.util.List;

public class ExtendPanelCustomer implements IExtendPanelCustomer
{
    /**
     * Counts as prohibited only when the config value for "prohibitSendingPictures" is exactly
     * "1"; a missing value falls back to "0", so pictures are allowed by default.
     */
    public final boolean isPictureSendingProhibited()
    {
        return "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("prohibitSendingPictures", "0"));
    }

    @Override
    public List<ExtendTool> getExtendToolList()
    {
        // A capacity of four matches the most tools this method can add.
        List<ExtendTool> extendToolList = new ArrayList<>(4);
        if (!isPictureSendingProhibited())
        {
            ExtendTool toolCamera = new ExtendTool(Env.getApplication().getResources().getString(R.string.lazada_im_function_camera), Env.getApplication().getResources().getString(R.string.icon_font_photo),
                    false, 1, "photo");
            extendToolList.add(toolCamera);
            ExtendTool toolPhotos = new ExtendTool(Env.getApplication().getResources().getString(R.string.lazada_im_function_photos), Env.getApplication().getResources().getString(R.string.icon_font_album),
                    false, 1, "album");
            extendToolList.add(toolPhotos);
        }
        ExtendTool toolProduct = new ExtendTool(Env.getApplication().getResources().getString(R.string.lazada_im_function_product), Env.getApplication().getResources().getString(R.string.icon_font_products),
                false, 1, "products");
        extendToolList.add(toolProduct);

        ExtendTool toolOrder = new ExtendTool(Env.getApplication().getResources().getString(R.string.lazada_im_function_order), Env.getApplication().getResources().getString(R.string.icon_font_orders),
                false, 1, "orders");
        extendToolList.add(toolOrder);

        return extendToolList;
    }
}
