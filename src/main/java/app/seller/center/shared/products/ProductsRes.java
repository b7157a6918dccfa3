/*
 * Gives the generated R classes local names by subclassing them, so an id such as
 * ProductsRes.layout.x resolves to the inherited static field of R.layout.
 */
package app.seller.center.shared.products;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ProductsRes {

    public static class color extends R.color {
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

    /**
     * From here on each class aliases one of the same six R classes again, so every alias shows
     * exactly the ids of its lowercase counterpart (Ids and IdRes2 both match id).
     */
    public static class ColorRes extends R.color {
    }

    public static class DrawableRes2 extends R.drawable {
    }

    public static class IdRes2 extends R.id {
    }

    public static class Ids extends R.id {
    }

    public static class LayoutRes2 extends R.layout {
    }

    public static class Layouts extends R.layout {
    }

    public static class StringRes extends R.string {
    }

    public static class StringRes2 extends R.string {
    }

    public static class StyleRes extends R.style {
    }

    public static class StyleRes2 extends R.style {
    }
}
