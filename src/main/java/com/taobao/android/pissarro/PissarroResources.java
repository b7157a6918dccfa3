package com.taobao.android.pissarro;

import com.shop.sellercenter.R;

/**
 * The image picker's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class PissarroResources {

    public static class Anim extends R.anim {
    }

    public static class Color extends R.color {
    }

    public static class Dimen extends R.dimen {
    }

    public static class Drawables extends R.drawable {
    }

    public static class Id extends R.id {
    }

    public static class Layout extends R.layout {
    }

    public static class Raw extends R.raw {
    }

    public static class Strings extends R.string {
    }

    public static class Style extends R.style {
    }
}
