/*
 * Lists the five conversation colour tags, each with its name and colour value, in a fixed order.
 */
package colortag;

import com.taobao.message.common.inter.service.model.pdo.ColorTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour tags a seller can put on a conversation (the star colours).
 */
public class ColorTagRegistry {

    public static List<ColorTagInfo> getAll() {
        // A new list is built on each call, so a caller that changes it affects no other caller.
        List<ColorTagInfo> tags = new ArrayList<>();
        tags.add(new ColorTagInfo("star-rd", 0xFFE02020, 0, 0, 0));
        tags.add(new ColorTagInfo("star-yl", 0xFFFFB800, 0, 0, 0));
        tags.add(new ColorTagInfo("star-gn", 0xFF00A870, 0, 0, 0));
        tags.add(new ColorTagInfo("star-bu", 0xFF1A71FF, 0, 0, 0));
        tags.add(new ColorTagInfo("star-pl", 0xFF8A3FFC, 0, 0, 0));
        return tags;
    }
}
