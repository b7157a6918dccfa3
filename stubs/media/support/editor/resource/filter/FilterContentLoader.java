// Stand-in for the tixel media framework's resource support (not served by any registry): the reader of a colour
// filter's downloaded content. The filter engine and its content format are not here, so no content is read: load
// says so with an IOException.
package media.support.editor.resource.filter;

import java.io.File;
import java.io.IOException;

public final class FilterContentLoader {

    private FilterContentLoader() {
    }

    /** The filter described by the content in dir. */
    public static Object load(File dir) throws IOException {
        throw new IOException("no filter content reader: " + dir);
    }
}
