// Stand-in, under its shrunk name, for the SDK type of the debug page's debugHelper field, which the page
// declares and never uses; nothing is called on it.
package x80;

public class ShareSheetDialog {
}
