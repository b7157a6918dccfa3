// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the exposure kit's holder
// of exposed data, under the package name the app imports it by, with only what the app names.
package exposedata;

public class ExposeDataHolder {

    /** One exposed item's data. */
    public static class Item<D> {
    }
}
