/*
 * Finds the registered color tag for a conversation, returning the first registry entry whose tag
 * id appears inside the conversation's current color tag string, or null when the conversation,
 * tag string or registry is empty.
 */
package sessiontag;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.List;

import colortag.ColorTagRegistry;

public class ColorTagMatcher {

    public static ColorTagInfo findColorTag(ConversationDO conversationDO) {
        if (conversationDO == null) {
            return null;
        }

        String colorTag = SessionTagsUtil.curSessionColorTag(conversationDO);
        if (TextUtils.isEmpty(colorTag)) {
            return null;
        }

        List<ColorTagInfo> allColorTags = ColorTagRegistry.getAll();
        if (allColorTags == null || allColorTags.isEmpty()) {
            return null;
        }

        for (int i = 0; i < allColorTags.size(); i++) {
            ColorTagInfo colorTagInfo = allColorTags.get(i);
            // Substring match, so registry order decides: "vip,new" matches whichever of "vip" or
            // "new" comes first.
            if (colorTag.indexOf(colorTagInfo.getTagId()) >= 0) {
                return colorTagInfo;
            }
        }
        return null;
    }

}
