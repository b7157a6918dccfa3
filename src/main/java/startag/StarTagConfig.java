package startag;

import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The star tags a conversation can carry, with the codes the chat settings use ("star-rd"...), and
 * "star-empty" for no star. The chat's star popup lists them in this order.
 */
public final class StarTagConfig {

    public static final String STAR_EMPTY = "star-empty";

    private static final List<StarTag> TAGS;

    static {
        List<StarTag> tags = new ArrayList<>();
        tags.add(new StarTag(STAR_EMPTY, R.string.im_star_tag_none, R.drawable.ic_star_empty));
        tags.add(new StarTag("star-rd", R.string.im_star_tag_red, R.drawable.ic_star_tag_rd));
        tags.add(new StarTag("star-yl", R.string.im_star_tag_yellow, R.drawable.ic_star_tag_yl));
        tags.add(new StarTag("star-gn", R.string.im_star_tag_green, R.drawable.ic_star_tag_gn));
        tags.add(new StarTag("star-bu", R.string.im_star_tag_blue, R.drawable.ic_star_tag_bu));
        tags.add(new StarTag("star-pl", R.string.im_star_tag_purple, R.drawable.ic_star_tag_pl));
        TAGS = Collections.unmodifiableList(tags);
    }

    private StarTagConfig() {
    }

    public static List<StarTag> getTags() {
        return TAGS;
    }

    /** The icon of the tag with this code; an unknown or missing code shows the empty star. */
    public static int getIconResource(String code) {
        for (StarTag tag : TAGS) {
            if (tag.code.equals(code)) {
                return tag.iconRes;
            }
        }
        return R.drawable.ic_star_empty;
    }

    public static class StarTag {
        public final String code;
        public final int nameRes;
        public final int iconRes;

        public StarTag(String code, int nameRes, int iconRes) {
            this.code = code;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
        }
    }
}
