/*
 * Marks a Route2 as a fragment route: both constructors set type to TYPE_FRAGMENT, and
 * Router.addFragmentRoute stores only instances of this class.
 */
package router;

/**
 * @Description 可以根据 tag 打开的fragment
 */
public class FragmentRoute extends Route2 {

    public FragmentRoute() {
        this.type = TYPE_FRAGMENT;
    }

    public FragmentRoute(String tag, String className) {
        super(tag, className);
        this.type = TYPE_FRAGMENT;
    }
}
