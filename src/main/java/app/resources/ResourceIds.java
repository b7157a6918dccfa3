/*
 * Exposes the app's resource ids under many class names: each nested class extends one generated R
 * class and declares nothing, so an id is read through it as an inherited static field. For
 * example, ResourceIds.Ids.x is the same int as R.id.x. Several nested classes extend the same R
 * class, so they all give the same values.
 */
package app.resources;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ResourceIds {

    /**
     * One of six aliases of R.id here, with IdRes2, Id, ViewIds, id and Ids.
     */
    public static class IdRes extends R.id {
    }

    public static class IdRes2 extends R.id {
    }

    public static class LayoutRes extends R.layout {
    }

    public static class LayoutRes2 extends R.layout {
    }

    public static class ColorIds extends R.color {
    }

    public static class ColorRes extends R.color {
    }

    public static class ColorRes2 extends R.color {
    }

    public static class DrawableIds extends R.drawable {
    }

    public static class DrawableRes extends R.drawable {
    }

    public static class DrawableRes2 extends R.drawable {
    }

    public static class Id extends R.id {
    }

    public static class Layout extends R.layout {
    }

    public static class LayoutIds extends R.layout {
    }

    public static class StringIds extends R.string {
    }

    public static class StringRes extends R.string {
    }

    public static class StringRes2 extends R.string {
    }

    public static class StyleIds extends R.style {
    }

    public static class StyleRes2 extends R.style {
    }

    public static class ViewIds extends R.id {
    }

    public static class drawable extends R.drawable {
    }

    public static class id extends R.id {
    }

    public static class layout extends R.layout {
    }

    public static class string extends R.string {
    }

    public static class style extends R.style {
    }

    public static class color extends R.color {
    }

    public static class Colors extends R.color {
    }

    public static class Ids extends R.id {
    }

    public static class Strings extends R.string {
    }

    /**
     * The only alias of R.styleable, whose members are attribute arrays and the int indexes into
     * them.
     */
    public static class StyleableRes2 extends R.styleable {
    }
}
