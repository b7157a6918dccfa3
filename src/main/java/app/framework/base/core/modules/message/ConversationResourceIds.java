package app.framework.base.core.modules.message;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ConversationResourceIds {

    public static class LayoutIds extends R.layout {
    }

    public static class ViewIds extends R.id {
    }
}
