package module.message.ui.kit.chatsetting.colortag;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import java.util.ArrayList;
import java.util.List;

import startag.StarTagConfig;

/**
 * The star colour tags the chat settings offer, in {@link StarTagConfig}'s order: each with its
 * code, the name of its colour, its icon, and the tick and background of a picked row.
 */
public class ColorTagRepository {

    public static List<ColorTagInfo> getColorTags() {
        List<ColorTagInfo> tags = new ArrayList<>();
        for (StarTagConfig.StarTag tag : StarTagConfig.getTags()) {
            tags.add(new ColorTagInfo(tag.code, tag.nameRes, tag.iconRes, R.drawable.icon_check_red,
                    R.drawable.shape_dialog_star_tag_checked_background));
        }
        return tags;
    }
}
